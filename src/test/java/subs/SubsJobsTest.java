/*
 * Drives the subscription screens from the main screen under Robolectric. Each test starts the app
 * with SubsApp.openMain, reaches one screen by a click or a direct start, then checks its texts,
 * the next started intent, or the orders the test server holds for the account. Config values go
 * to the server through serverConfig, which also makes the app fetch the config again.
 * dropServerConfig removes those keys and the app's loaded config after each test, so no later
 * test sees them. Prices are read from PurchaseManager's SKU details rather than written into the
 * test, so the checks hold whatever the billing setup reports.
 */
package subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.alvirio.SkyAppInfo;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.util.RequestUtils;
import me.elrania.app.im.activity.ChoosePaymentActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager.PurchaseManager;
import zalvidex.manager2.SubsManager;
import zalvidex.ui.activity.BasicTipActivity;
import zalvidex.ui.activity.BasicVsPreActivity;
import zalvidex.ui.activity.FreeTailActivity;
import zalvidex.ui.activity.GpActivity;
import zalvidex.ui.activity.Html5Activity;
import zalvidex.ui.activity.NetFreeSubsActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SubsActivity;
import zalvidex.ui.activity.UpgradeSubsActivity;
import zalvidex.ui.activity.WebGuideActivity;

/** The subscription screens from the main screen, billing unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubsJobsTest {
    /**
     * Product ids of the monthly and yearly plans: the tests put them into config plan lists,
     * expect them in intents and choice screens, and look up their store prices.
     */
    static final String MONTH = "highvpn_unlimited_plan_004";
    static final String YEAR = "highvpn_unlimited_plan_005";

    /**
     * Runs after every test, whether it passed or failed, because the server state is shared; a
     * key such as anForceEPR would otherwise change the screens that later tests see.
     */
    @After
    public void dropServerConfig() {
        ServerState state = AppDriver.server().state();
        synchronized (state) {
            // These are the four keys the tests of this class set; a key set by a new test needs
            // its own line here, or it outlives that test.
            state.config.remove("netFreeCallPlan");
            state.config.remove("androidPayMethod");
            state.config.remove("androidWebPurchaseUrl");
            state.config.remove("anForceEPR");
        }
        // Drops the config the app already loaded, which still holds the removed keys; removing
        // them on the server alone would leave them in the app.
        SkyAppInfo.getInstance().config = null;
    }

    /** The server's config gets these values and the app loads it. */
    static void serverConfig(String key, Object value) {
        ServerState state = AppDriver.server().state();
        // Takes the same lock on the state that the readers in SubsApp take.
        synchronized (state) {
            state.config.put(key, value);
        }
        // Asks the app to fetch the config now so the value reaches SkyAppInfo; the fetch
        // completes later, so callers still wait for the value with runUntil.
        RequestUtils.getConfig(null);
    }

    /**
     * Opens the subscription entry of the main screen. It then waits up to 5 s until
     * needsOrderCreation turns false, which the assertion treats as billing set up and prices
     * loaded. The cast throws unless the page is a GpActivity.
     */
    static Activity openSubsFromDrawer(SkyMainActivity main) {
        main.findViewById(ViewIds.rl_subs).performClick();
        Activity page = AppDriver.follow(5000);
        assertNotNull(page);
        assertTrue("billing set up and store prices loaded", AppDriver.runUntil(
                () -> !((GpActivity) page).needsOrderCreation, 5000));
        // Gives the page half a second to show the loaded prices before callers read its texts.
        AppDriver.run(500);
        return page;
    }

    /** Clicks the row of the list, or the view of that row with the given id (when not 0). */
    static void clickRow(Activity activity, int recyclerId, int row, int viewId) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Waits up to 3 s for more than row children; getChildAt counts the views laid out, so row
        // is a position on screen, not an adapter position.
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() > row, 3000));
        View item = list.getChildAt(row);
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    @Test
    public void subscriptionPageListsPlansWithStorePrices() {
        Activity page = openSubsFromDrawer(SubsApp.openMain());
        assertEquals(SubsActivity.class, page.getClass());
        // The expected prices come from the same SKU details the page uses, so the test holds for
        // any price the store setup gives.
        String month = PurchaseManager.getInstance().getSkuDetails(MONTH).getPrice();
        String year = PurchaseManager.getInstance().getSkuDetails(YEAR).getPrice();
        List<String> texts = AppDriver.texts(page);
        // Each price must appear inside its formatted string resource, not merely as a bare price.
        assertTrue(texts.toString(), texts.contains(page.getString(StringResources.subs_month_price, month)));
        assertTrue(texts.toString(), texts.contains(page.getString(StringResources.subs_year_price, year)));
        assertEquals("free trial offered to a user who never had a plan",
                View.VISIBLE, page.findViewById(ViewIds.tv_tree_trail).getVisibility());
    }

    @Test
    public void netFreePlansFromTheConfigAreListedAndOrdered() {
        SkyMainActivity main = SubsApp.openMain();
        // The yearly plan comes first and is the only one with a title. The page must keep this
        // order, which the indexOf check tests, and must show the store's prices in place of the
        // config's avg texts.
        JSONArray plans = new JSONArray();
        plans.add(JSONObject.parseObject("{\"id\":\"" + YEAR + "\",\"type\":504,\"sourceType\":101,\"month\":12,"
                + "\"title\":\"Best value\",\"name\":\"12 Months\",\"avg\":\"$2.99/month\"}"));
        plans.add(JSONObject.parseObject("{\"id\":\"" + MONTH + "\",\"type\":502,\"sourceType\":101,\"month\":1,"
                + "\"name\":\"1 Month\",\"avg\":\"$9.99/month\"}"));
        serverConfig("netFreeCallPlan", plans);
        // With a plan list in the config the drawer opens NetFreeSubsActivity instead of
        // SubsActivity, so the cast below depends on this wait.
        assertTrue(AppDriver.runUntil(() -> SkyAppInfo.getInstance().getConfig().getNetFreeCallPlan() != null, 5000));

        NetFreeSubsActivity page = (NetFreeSubsActivity) openSubsFromDrawer(main);
        // A second wait, apart from the billing flag: the page loads the SKUs of its own plan
        // list.
        assertTrue(AppDriver.runUntil(() -> page.skuLoaded, 5000));
        AppDriver.run(500);
        List<String> texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Best value", "12 Months", "1 Month")));
        assertFalse("the store's prices replace the config's", texts.contains("$2.99/month"));
        assertTrue(texts.indexOf("12 Months") < texts.indexOf("1 Month"));

        // Row 0 is the yearly plan; clicking its head layout must create one order for this
        // account.
        clickRow(page, ViewIds.net_free_recycler_list, 0, ViewIds.net_free_subs_head_item_layout);
        assertTrue("the chosen plan is ordered", AppDriver.runUntil(() -> SubsApp.orders().size() == 1, 10000));
        AppDriver.run(1000);
        // An order alone gives no plan: ensurePlanLoaded stays false, as it is for a user without
        // one.
        assertFalse(SubsManager.getInstance().ensurePlanLoaded());
    }

    @Test
    public void choosePaymentOffersGoogleAndTheWebMethods() {
        // The payment choice is for an app the config does not put in its restricted mode (anForceEPR).
        ServerState state = AppDriver.server().state();
        synchronized (state) {
            // Written before openMain so that the config the app loads at start already has the
            // value.
            state.config.put("anForceEPR", "0");
        }
        SkyMainActivity main = SubsApp.openMain();
        // The web URL points at the test server's /pay, so the URL of the started Html5Activity
        // can be checked; methods 1 and 2 are the configured web methods.
        serverConfig("androidWebPurchaseUrl", AppDriver.server().baseUrl() + "/pay");
        serverConfig("androidPayMethod", JSONArray.parseArray("[{\"type\":1,\"discount\":\"\"},{\"type\":2,\"discount\":\"-10%\"}]"));
        assertTrue(AppDriver.runUntil(() -> SkyAppInfo.getInstance().getConfig().getAndroidPayMethod() != null, 5000));

        Activity subs = openSubsFromDrawer(main);
        subs.findViewById(ViewIds.rl_sub_year).performClick();
        ChoosePaymentActivity choose = (ChoosePaymentActivity) AppDriver.follow(5000);
        assertNotNull("with web methods configured the user chooses how to pay", choose);
        assertEquals(YEAR, choose.productId);
        // The list starts with -1 ahead of the two config methods; row 0 is the Google Play choice
        // and row 2 is method type 2.
        assertEquals(List.of(-1, 1, 2), List.of(choose.payMethods.get(0).getType(),
                choose.payMethods.get(1).getType(), choose.payMethods.get(2).getType()));

        // Row 2 starts Html5Activity with the product id and the method type as URL parameters; it
        // creates no order.
        clickRow(choose, ViewIds.rv_recycler_payment, 2, 0);
        Intent web = AppDriver.nextStarted();
        assertEquals(Html5Activity.class.getName(), web.getComponent().getClassName());
        String url = String.valueOf(web.getExtras().get("url"));
        assertTrue(url, url.startsWith(AppDriver.server().baseUrl() + "/pay?") && url.contains("productid=" + YEAR)
                && url.contains("type=2"));

        // Clicks on the same choice screen again, this time the Google Play row, which creates an
        // order on the server.
        clickRow(choose, ViewIds.rv_recycler_payment, 0, 0);
        assertTrue("Google Play: the plan is ordered", AppDriver.runUntil(() -> SubsApp.orders().size() == 1, 10000));
        AppDriver.run(1000);
        // The one order must have status 1, the same status the trial test expects.
        assertEquals(1, SubsApp.orders().get(0).status);
        assertFalse(SubsManager.getInstance().ensurePlanLoaded());
    }

    @Test
    public void webGuideShowsOffersAndLeadsToThePaymentChoice() {
        SkyMainActivity main = SubsApp.openMain();
        WebGuideActivity.launch(main);
        Activity guide = AppDriver.follow(5000);
        assertEquals(WebGuideActivity.class, guide.getClass());
        assertTrue(AppDriver.texts(guide).containsAll(List.of("$2.99/month", "$9.99/month", "Save 70%")));

        guide.findViewById(ViewIds.rl_web_guide_month).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(ChoosePaymentActivity.class.getName(), next.getComponent().getClassName());
        // The month offer hands the plan id and source type 101 to the payment choice as extras;
        // the test reads the intent and does not open that screen.
        assertEquals(MONTH, next.getStringExtra("choose_productId"));
        assertEquals(101, next.getIntExtra("choose_sourceType", 0));
    }

    @Test
    public void drawerPcEntryOpensTheUpgradePageWithThePcCode() {
        SkyMainActivity main = SubsApp.openMain();
        main.findViewById(ViewIds.ll_pc).performClick();
        UpgradeSubsActivity page = (UpgradeSubsActivity) AppDriver.follow(5000);
        assertNotNull(page);
        // The drawer's PC entry passes Sidebar as the upgrade channel.
        assertEquals("Sidebar", page.upgradeChannel);
        // The 8-character code comes from the server for this account, so the test waits for it
        // instead of reading it once.
        assertTrue("the server's code for this account", AppDriver.runUntil(() -> page.codeText.getText().length() == 8, 5000));
        // With no plan the no-subscription layout shows and the mobile subscription layout stays
        // gone.
        assertEquals(View.VISIBLE, page.noSubsLayout.getVisibility());
        assertEquals(View.GONE, page.mobileSubsLayout.getVisibility());
    }

    @Test
    public void freeTrialPageOrdersTheTrialPlan() {
        SkyMainActivity main = SubsApp.openMain();
        // Started directly rather than from the main screen, with "test" as the
        // FreeTailActivity_in extra.
        Activity trial = AppDriver.start(FreeTailActivity.class,
                new Intent(main, FreeTailActivity.class).putExtra("FreeTailActivity_in", "test"));
        trial.findViewById(ViewIds.tv_tree_trail).performClick();
        // Clicking the trial button must create exactly one order for this account within 10 s.
        assertTrue("the trial plan is ordered", AppDriver.runUntil(() -> SubsApp.orders().size() == 1, 10000));
        AppDriver.run(1000);
        assertEquals(1, SubsApp.orders().get(0).status);
        assertFalse(SubsManager.getInstance().ensurePlanLoaded());
    }

    @Test
    public void basicVsPremiumLeadsToTheSubscriptionPage() {
        SkyMainActivity main = SubsApp.openMain();
        main.findViewById(ViewIds.rl_basic).performClick();
        Activity compare = AppDriver.follow(5000);
        assertEquals(BasicVsPreActivity.class, compare.getClass());
        assertTrue(AppDriver.texts(compare).contains("Basic vs Premium"));
        compare.findViewById(ViewIds.tv_go_unLimited).performClick();
        // Only the intent is checked; the subscription page itself is not opened here.
        assertEquals(SubsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void basicTipUpgradeOpensTheCreditsPage() {
        SkyMainActivity main = SubsApp.openMain();
        // Started with type 3 and position 0 as extras; with these the upgrade button leads to the
        // credits page.
        Activity tip = AppDriver.start(BasicTipActivity.class,
                new Intent(main, BasicTipActivity.class).putExtra("type", 3).putExtra("position", 0));
        tip.findViewById(ViewIds.tv_upgrade).performClick();
        assertEquals(GetCreditsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // The tip closes itself once it has started the credits page.
        assertTrue(tip.isFinishing());
    }
}
