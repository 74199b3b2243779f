package credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import app.checkin.dialog.LorviLorDialog;
import app.lorvilor.LorviLorManager;
import app.pref.TopInfoPrefs;
import app.ralravik.data.OfferCache;
import app.ralravik.data.OfferDetail;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.FeedbackMissingCreditsActivity;
import me.elrania.app.im.activity.FeedbackMissingCreditsOfferListActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.activity.LorvilorActivity;
import me.elrania.app.im.activity.LorviLorTestActivity;
import standin.server.Checkins;
import standin.server.LocalServer;
import start.AppDriver;
import zalvidex.js.TopJsInterface;
import zalvidex.manager2.TopOfferManager;
import zalvidex.ui.activity.Html5Activity;

/**
 * The super offer wall lists its offers (from the test case picked on the app's own
 * test screen, the only offer source the app has) and a launched offer becomes a missing-credit
 * candidate; a top offer's article pays once it was read, and the task page's check-in task checks
 * in at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffersTest {

    @Test
    public void offerWallListsOffersAndALaunchedOneCanBeReportedMissing() {
        LocalServer server = AppDriver.server();
        Activity main = CreditsApp.startToMain(server);
        try {
            LorviLorTestActivity test = AppDriver.start(LorviLorTestActivity.class, null);
            // Robolectric lists the files under assets/lorvilor instead of its case folders, so the
            // case is read the way the test screen reads one and picked.
            OfferDetail one = new OfferDetail();
            one.testCaseName = "one_offer_complete";
            one.sponsorPayOffers = test.loadSponsorPayOffers("lorvilor/one_offer_complete/");
            OfferCache.currentOffer = one;
            test.finish();

            GetCreditsActivity hub = EarnTrafficTest.openHub(main);
            hub.findViewById(ViewIds.ll_complete_offer).performClick();
            LorvilorActivity wall = (LorvilorActivity) AppDriver.follow(5000);
            ListView list = wall.findViewById(ViewIds.offer_wall_list);
            assertTrue("the wall lists the offer", AppDriver.runUntil(
                    () -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
            AppDriver.show(wall, "offer-wall");
            shadowOf(list).performItemClick(0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof LorviLorDialog);
            dialog.findViewById(ViewIds.dialog_btn).performClick();
            AppDriver.run(500);
            assertEquals("the launched offer is kept as clicked", 1, LorviLorManager.getInstance().getOfferList().size());

            wall.findViewById(ViewIds.offer_wall_help).performClick();
            FeedbackMissingCreditsActivity missing = (FeedbackMissingCreditsActivity) AppDriver.follow(5000);
            ((RadioButton) missing.findViewById(ViewIds.missing_credits_choose_radio1)).setChecked(true);
            missing.findViewById(ViewIds.missing_credits_choose_continue_btn).performClick();
            Activity offers = AppDriver.follow(5000);
            assertEquals(FeedbackMissingCreditsOfferListActivity.class, offers.getClass());
            ListView missed = offers.findViewById(ViewIds.offer_wall_list);
            assertEquals(1, missed.getAdapter().getCount());
            AppDriver.show(offers, "missing-credits");

            // "Other credits" continues to the same list.
            ((RadioButton) missing.findViewById(ViewIds.missing_credits_choose_radio2)).setChecked(true);
            missing.findViewById(ViewIds.missing_credits_choose_continue_btn).performClick();
            Activity others = AppDriver.follow(2000);
            assertTrue("other credits opens the list", others instanceof FeedbackMissingCreditsOfferListActivity);
        } finally {
            OfferCache.currentOffer = null;
            LorviLorManager.getInstance().resetOfferState();
            LorviLorManager.getInstance().clearCache();
        }
    }

    @Test
    public void topOfferArticlePaysOnceReadAndTheTaskPageChecksIn() {
        LocalServer server = AppDriver.server();
        JSONObject article = new JSONObject(true);
        article.put("adType", 3600 + (int) (System.nanoTime() % 100));
        article.put("placement", 3006);
        article.put("timeout", 0);
        article.put("topShowTimes", 3);
        article.put("specialOfferWord", "Read the news");
        article.put("specialOfferTraffic", 50);
        article.put("pkgName", "");
        article.put("topClickUrl", server.baseUrl() + "/article");
        JSONArray top = new JSONArray();
        top.add(article);
        // TopInfoPrefs keeps the preferences of the first test that used them; a new process opens them afresh.
        TopInfoPrefs.prefs = null;
        TopInfoPrefs.editor = null;
        synchronized (server.state()) {
            server.state().config.put("topOfferList", top);
        }
        Activity main;
        try {
            // The app reads its config (/config/get, with the top offers) once it has logged in.
            main = CreditsApp.startToMain(server);
            assertTrue(AppDriver.runUntil(() -> TopOfferManager.getInstance().getOffer(3006) != null, 5000));
        } finally {
            synchronized (server.state()) {
                server.state().config.remove("topOfferList");
            }
        }
        GetCreditsActivity hub = EarnTrafficTest.openHub(main);
        assertEquals("the article tile", View.VISIBLE, hub.top3006Layout.getVisibility());
        assertEquals("Read the news", ((TextView) hub.findViewById(ViewIds.tv_top_inapp_title)).getText().toString());
        float before = CreditsApp.balance(server);

        hub.top3006Layout.performClick();
        Html5Activity page = (Html5Activity) AppDriver.follow(5000);
        WebView web = page.webView;
        // A link of the article's site stays in the page; another site's goes to the browser.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, server.baseUrl() + "/article?page=2"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/"));
        assertEquals("http://example.org/", AppDriver.nextStarted().getDataString());
        // The article has loaded.
        client.onPageFinished(web, server.baseUrl() + "/article");
        AppDriver.run(500);
        TopJsInterface bridge = (TopJsInterface) shadowOf(web).getJavascriptInterface(Html5Activity.JS_INTERFACE_NAME);
        bridge.exit();
        assertTrue(page.isFinishing());
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(hub);
        instrumentation.callActivityOnResume(hub);
        assertTrue("the article pays", AppDriver.runUntil(() -> CreditsApp.balance(server) == before + 50, 10000));
        assertTrue("and is not offered again", AppDriver.runUntil(() -> !TopOfferManager.getInstance().canShowTop(3006), 5000));

        // The task page's check-in task checks in at once.
        Html5Activity tasks = AppDriver.start(Html5Activity.class, new android.content.Intent(hub, Html5Activity.class)
                .putExtra(Html5Activity.EXTRA_URL, server.baseUrl() + "/tasks").putExtra(Html5Activity.EXTRA_TYPE, 1));
        TopJsInterface taskBridge = (TopJsInterface) shadowOf(tasks.webView).getJavascriptInterface(Html5Activity.JS_INTERFACE_NAME);
        taskBridge.launchSkyLink("{\"functionName\":\"doTask\",\"paramsDic\":{\"taskId\":13}}");
        Activity checkin = AppDriver.follow(5000);
        assertEquals(CheckinActivity.class, checkin.getClass());
        assertTrue("checked in", AppDriver.runUntil(
                () -> CreditsApp.balance(server) == before + 50 + 10 * Checkins.CREDIT_MB, 10000));

        // The invite task asks for the app's invite page, which this page has none of: the app stays up.
        taskBridge.launchSkyLink("{\"functionName\":\"doTask\",\"paramsDic\":{\"taskId\":16}}");
        AppDriver.run(500);
        assertFalse(tasks.isFinishing());
    }
}
