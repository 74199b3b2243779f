package subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.alvirio.SkyAppInfo;
import app.res.dimen.ViewIds;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager.PurchaseManager;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.SubsManager;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SubsActivity;

/**
 * The Play purchase flow and restoring purchases against the billing stand-in, which
 * answers unpaid, and the server stand-in, which confirms only what a test registered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

    @After
    public void forgetPurchases() {
        BillingClient.clearTestPurchases();
        PurchaseManager.getInstance().purchases = null;
        SubsManager.getInstance().setCurrentPlan(null);
        SkyAppInfo.getInstance().setPage(SkyAppInfo.defaultState);
        ModeSwitchManager.switchToBasic();
    }

    /** A Play subscription purchase of the test's own, not yet acknowledged. */
    static Purchase playPurchase(String sku, String token, boolean acknowledged) throws Exception {
        // The token goes into both the order id and the purchase token, so purchases from
        // different tests in one run never share an id.
        JSONObject json = new JSONObject().put("productId", sku).put("orderId", "GPA.play-" + token)
                .put("purchaseToken", token).put("purchaseState", 0).put("acknowledged", acknowledged);
        // The signature is derived only from the token.
        return new Purchase(json.toString(), "signature-" + token);
    }

    @Test
    public void purchaseWithBillingUnpaidEndsUnpaidAndUserStaysBasic() {
        SkyMainActivity main = SubsApp.openMain();
        main.findViewById(ViewIds.rl_subs).performClick();
        Activity subs = AppDriver.follow(5000);
        assertEquals(SubsActivity.class, subs.getClass());
        // Waits until billing has delivered this plan's details before the month button is
        // clicked.
        assertTrue(AppDriver.runUntil(
                () -> PurchaseManager.getInstance().getSkuDetails("highvpn_unlimited_plan_004") != null, 5000));

        subs.findViewById(ViewIds.rl_sub_month).performClick();
        // Exactly one order is expected; the extra two seconds let any later reply from billing or
        // the server be handled before the checks.
        assertTrue("the app orders the plan on the server", AppDriver.runUntil(() -> SubsApp.orders().size() == 1, 10000));
        AppDriver.run(2000);

        // The order keeps status 1, against 8 after the verified purchase in the next test.
        assertEquals("the order is never paid", 1, SubsApp.orders().get(0).status);
        assertFalse(SubsApp.user().hasPurchased);
        assertTrue(SubsApp.user().plans.isEmpty());
        assertFalse("not a subscriber", SubsManager.getInstance().ensurePlanLoaded());
        assertEquals(1, SubsManager.getInstance().getSubsMode());
        // The unpaid purchase leaves the subscription screen open.
        assertFalse(subs.isFinishing());
    }

    @Test
    public void purchaseOfTheTestIsVerifiedByTheServerAndOpensPremium() throws Exception {
        SkyMainActivity main = SubsApp.openMain();
        String token = "tok" + System.nanoTime();
        // A fresh token per run; unacknowledged, so the restore below takes the new-purchase path
        // of acknowledge and order rather than a plain restore.
        BillingClient.addTestPurchase(BillingClient.SkuType.SUBS, playPurchase("highvpn_unlimited_plan_005", token, false));

        // The drawer's restore asks Play for the owned purchases; the app acknowledges the new one
        // and orders it on the server. The store (the test) tells the server the order was paid
        // before the app asks the server to verify it.
        main.findViewById(ViewIds.ll_restore).performClick();
        // stepUntil rather than runUntil stops before the app handles the order reply, so the
        // payment is registered before the app asks the server to verify.
        assertTrue("the app orders the purchase", stepUntil(() -> SubsApp.orders().size() == 1, 10000));
        ServerState.Order order = SubsApp.orders().get(0);
        // Registering the order's id with the same product is what lets the server's verification
        // succeed.
        AppDriver.server().state().registerPurchase(order.orderId, "highvpn_unlimited_plan_005");

        assertTrue("premium after the verified purchase",
                AppDriver.runUntil(() -> SubsManager.getInstance().isPremiumMode(), 15000));
        assertEquals(8, order.status);
        assertTrue(SubsApp.user().hasPurchased);
        List<ServerState.Plan> plans = SubsApp.user().plans;
        assertEquals(1, plans.size());
        assertEquals(plans.get(0).type, SubsManager.getInstance().currentPlan.getType());
        assertTrue(SubsManager.getInstance().ensurePlanLoaded());
        // Premium shows the crown and hides the earn-traffic row.
        assertEquals("the main screen shows the subscriber's crown", View.VISIBLE, main.crownIcon.getVisibility());
        assertEquals(View.GONE, main.earnTrafficLayout.getVisibility());
        // After the purchase the main screen is started again.
        Intent next = AppDriver.nextStarted();
        assertEquals(SkyMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void restoreWithNothingToRestoreSaysSo() {
        SkyMainActivity main = SubsApp.openMain();
        main.findViewById(ViewIds.ll_restore).performClick();
        // Both texts come from the dialog the failed restore shows; no order is created when
        // billing owns nothing.
        assertTrue(AppDriver.runUntil(() -> SubsApp.dialogTexts().contains("Restore failed"), 15000));
        assertTrue(SubsApp.dialogTexts().contains("No purchase was found to restore."));
        assertTrue(SubsApp.orders().isEmpty());
        assertFalse(SubsManager.getInstance().ensurePlanLoaded());
    }

    @Test
    public void restoreRestoresASubscriptionTheServerKnows() throws Exception {
        SkyMainActivity main = SubsApp.openMain();
        String token = "tok" + System.nanoTime();
        // Already acknowledged, and the server holds this user's token for the product, so restore
        // succeeds without a new order.
        BillingClient.addTestPurchase(BillingClient.SkuType.SUBS, playPurchase("highvpn_unlimited_plan_004", token, true));
        AppDriver.server().state().registerRestorable(SubsApp.user().userId, "highvpn_unlimited_plan_004", token);

        main.findViewById(ViewIds.ll_restore).performClick();
        assertTrue(AppDriver.runUntil(() -> SubsApp.dialogTexts().contains("Restored"), 15000));
        // The plan may load after the dialog appears, hence the second wait.
        assertTrue(AppDriver.runUntil(() -> SubsManager.getInstance().ensurePlanLoaded(), 5000));
        assertEquals("highvpn_unlimited_plan_004", SubsManager.getInstance().currentPlan.getProductId());
        assertTrue(SubsApp.user().hasPurchased);
    }

    /**
     * Runs the main looper one task at a time until the condition holds, testing it before each
     * task: a reply the condition waits for is then not yet handled by the app.
     */
    static boolean stepUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // Works on the main looper only; replies from other threads arrive as tasks posted to it.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            // When the looper is idle it sleeps 5 ms so background threads can post their replies,
            // instead of spinning.
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                Thread.sleep(5);
            }
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts.
        return condition.getAsBoolean();
    }
}
