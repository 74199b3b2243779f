/*
 * Checks SubsManager's plan rules without opening its screens. Each test feeds updateBalance a
 * /queryBalance answer built by balance, then reads back the mode, the premium flag, the current
 * plan and the subscriber check. SubsManager is a singleton that outlives each test, so noPlan
 * resets its plan, balance and call-plan flag afterwards.
 */
package subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.alvirio.SkyAppInfo;
import app.util.JsonUtils2;
import start.AppDriver;
import zalvidex.bean.QueryBalanceBean;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.SubsManager;
import zalvidex.ui.activity.SubsActivity;

/** SubsManager's rules: plan types to modes, premium modes, and the purchase check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubsRulesTest {

    /**
     * Without this, a plan set here would make later tests see a subscriber.
     */
    @After
    public void noPlan() {
        SubsManager.getInstance().setCurrentPlan(null);
        SubsManager.getInstance().balance = null;
        SubsManager.getInstance().callPlanActive = false;
    }

    /** A /queryBalance answer with one active plan of this type, or none (type 0). */
    static QueryBalanceBean balance(int planType) {
        // Type 0 gives an empty callPlans list; any other type gives one plan with id 1 and
        // product p.
        String plans = planType == 0 ? "[]" : "[{\"id\":1,\"type\":" + planType + ",\"productId\":\"p\"}]";
        return JsonUtils2.fromJson("{\"Result\":1,\"balance\":0,\"isBasic\":1,\"callPlans\":" + plans + "}",
                QueryBalanceBean.class);
    }

    @Test
    public void planTypesMapToModesAndThePremiumModes() {
        SubsManager subs = SubsManager.getInstance();
        // Each row holds plan type, expected mode and premium flag: 504 gives mode 3 with premium,
        // 501 gives mode 7 without.
        int[][] typeModePremium = {{504, 3, 1}, {501, 7, 0}};
        for (int[] c : typeModePremium) {
            subs.updateBalance(balance(c[0]));
            assertEquals("type " + c[0], c[1], subs.getSubsMode());
            assertEquals("type " + c[0], c[2] == 1, subs.isPremiumMode());
            assertEquals(c[0], subs.currentPlan.getType());
            assertTrue(subs.ensurePlanLoaded());
        }
        // An empty plan list falls back to mode 1 without premium and clears currentPlan.
        subs.updateBalance(balance(0));
        assertEquals(1, subs.getSubsMode());
        assertFalse(subs.isPremiumMode());
        assertNull(subs.currentPlan);
    }

    @Test
    public void withoutAPlanTheUserIsNoSubscriberAndTheGatesStayShut() {
        // A started activity supplies the Context that openWithSource uses to start the next
        // screen.
        Context app = Robolectric.buildActivity(Activity.class).setup().get();
        SubsManager subs = SubsManager.getInstance();
        subs.updateBalance(balance(0));
        assertFalse("no plan: not a subscriber", subs.ensurePlanLoaded());
        assertFalse("no premium mode without plan or traffic", ModeSwitchManager.upgradeToPre(null, null));
        assertEquals(SkyAppInfo.defaultState, SkyAppInfo.getInstance().getQuota());
        SubsActivity.openWithSource(app, "test");
        assertEquals("the subscription page is offered", SubsActivity.class.getName(),
                AppDriver.nextStarted().getComponent().getClassName());

        // With a 504 plan the same call must start nothing, so nextStarted gives null.
        subs.updateBalance(balance(504));
        assertTrue(subs.ensurePlanLoaded());
        SubsActivity.openWithSource(app, "test");
        assertNull("a subscriber is offered no subscription", AppDriver.nextStarted());
    }
}
