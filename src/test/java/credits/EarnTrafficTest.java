package credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ad.manager.AdManager;
import app.checkin.dialog.FeelingLuckyDialog;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.activity.LorvilorActivity;
import standin.server.Checkins;
import standin.server.LocalServer;
import start.AppDriver;
import zalvidex.js.WatchVideoJsInterface;
import zalvidex.ui.activity.BasicVsPreActivity;
import zalvidex.ui.activity.SubsActivity;
import zalvidex.ui.activity.WebVideoActivity;

/**
 * The earn-traffic hub shows the server's balance and its tiles open their screens;
 * feeling lucky draws once a day; a watched video adds its credit once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EarnTrafficTest {

    /**
     * Opens the hub from the main screen and asserts its class. Its looper then runs for a second
     * before the hub is returned.
     */
    static GetCreditsActivity openHub(Activity main) {
        main.findViewById(ViewIds.ll_Earn_traffic).performClick();
        Activity hub = AppDriver.follow(5000);
        assertEquals(GetCreditsActivity.class, hub.getClass());
        AppDriver.run(1000);
        return (GetCreditsActivity) hub;
    }

    /** Clicks the tile and answers the screen it started (the intent is taken, not brought up). */
    static String opens(Activity hub, int tile) {
        // Each nextStarted call takes one queued intent, so the loop empties the queue. The intent
        // read after the click is then the tile's own and not one queued earlier.
        while (AppDriver.nextStarted() != null) {
            // drop what the screen started before
        }
        hub.findViewById(tile).performClick();
        AppDriver.run(500);
        Intent next = AppDriver.nextStarted();
        // Returns null when nothing was started or the intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void hubShowsTheBalanceAndItsTilesOpenTheirScreens() {
        LocalServer server = AppDriver.server();
        Activity main = CreditsApp.startToMain(server);
        // The original ad order is kept so it can be put back once the hub has read the seeded
        // one.
        String order = server.state().config.getString("screenADList");
        synchronized (server.state()) {
            CreditsApp.user(server).balance = 345;
            // The seeded list has a space after the comma, and the queue must still hold [28,
            // 1236].
            server.state().config.put("screenADList", "28, 1236");
        }
        GetCreditsActivity hub = openHub(main);
        TextView balance = hub.findViewById(ViewIds.get_credits_my_balance);
        // The balance of 345 seeded on the server must show on the hub as text starting with
        // "345MB".
        assertTrue("the server's balance", AppDriver.runUntil(() -> balance.getText().toString().startsWith("345MB"), 5000));
        assertEquals("the server's interstitial order, spaces and all", Arrays.asList(28, 1236),
                AdManager.getInstance().interstitialQueue.requestedAdCodes);
        synchronized (server.state()) {
            server.state().config.put("screenADList", order);
        }
        AppDriver.show(hub, "earn-traffic");

        // Each tile is checked by the class name of the activity its click starts.
        assertEquals(CheckinActivity.class.getName(), opens(hub, ViewIds.get_credits_checkin));
        assertEquals(BasicVsPreActivity.class.getName(), opens(hub, ViewIds.rl_help));
        assertEquals(SubsActivity.class.getName(), opens(hub, ViewIds.ll_subs));
        assertEquals(LorvilorActivity.class.getName(), opens(hub, ViewIds.ll_complete_offer));
    }

    @Test
    public void feelingLuckyDrawsOnceADay() {
        LocalServer server = AppDriver.server();
        Activity main = CreditsApp.startToMain(server);
        GetCreditsActivity hub = openHub(main);
        float before = CreditsApp.balance(server);

        hub.findViewById(ViewIds.ll_feeling_lucky).performClick();
        // Waits for both the dialog and its response. The dialog can be shown before the server's
        // answer is set on it.
        assertTrue("the draw is shown", AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof FeelingLuckyDialog
                && ((FeelingLuckyDialog) ShadowDialog.getLatestDialog()).response != null, 10000));
        FeelingLuckyDialog won = (FeelingLuckyDialog) ShadowDialog.getLatestDialog();
        int credits = won.response.rewardCredits;
        // The win must fall between 5 and 29 credits inclusive, and the balance rises by credits ×
        // CREDIT_MB.
        assertTrue("a win of 5 to 29 credits: " + credits, credits >= 5 && credits <= 29);
        assertEquals(before + credits * Checkins.CREDIT_MB, CreditsApp.balance(server), 0.001);
        // The hub's lucky marker is hidden once the day's draw is used.
        assertEquals(View.GONE, hub.luckyPoint.getVisibility());
        won.dismiss();

        hub.findViewById(ViewIds.ll_feeling_lucky).performClick();
        AppDriver.run(500);
        Dialog again = ShadowDialog.getLatestDialog();
        // The second click opens a new dialog, not the dismissed one.
        assertTrue(again instanceof FeelingLuckyDialog && again != won);
        // The new dialog shows the not-ready title, and the balance stays where the first draw
        // left it.
        assertEquals("no second draw today", StringResources.feeling_lucky_title_text_not_ready, ((FeelingLuckyDialog) again).getTitleText());
        assertEquals(before + credits * Checkins.CREDIT_MB, CreditsApp.balance(server), 0.001);
    }

    @Test
    public void watchedVideoAddsItsCreditOnce() {
        LocalServer server = AppDriver.server();
        CreditsApp.startToMain(server);
        float before = CreditsApp.balance(server);
        WebVideoActivity video = AppDriver.start(WebVideoActivity.class, null);
        // Takes the JavaScript bridge object registered on the WebView, so the test can call it
        // directly as the page would.
        WatchVideoJsInterface page = (WatchVideoJsInterface) shadowOf(video.webView).getJavascriptInterface(WatchVideoJsInterface.KEY_INTERFACE);
        assertNotNull("the page's bridge", page);
        // What the page does when its 15 s have run and "Get my traffic" is tapped.
        page.sendEvent("webVideo", "claim", "finished", 0);
        page.exit(true);
        assertTrue(video.isFinishing());
        // Only a rise is required here; the amount read here becomes the baseline for the repeat.
        assertTrue("the video's credit", AppDriver.runUntil(() -> CreditsApp.balance(server) > before, 10000));
        float after = CreditsApp.balance(server);

        WebVideoActivity second = AppDriver.start(WebVideoActivity.class, null);
        ((WatchVideoJsInterface) shadowOf(second.webView).getJavascriptInterface(WatchVideoJsInterface.KEY_INTERFACE)).exit(true);
        AppDriver.run(2000);
        assertEquals("the video pays once", after, CreditsApp.balance(server), 0.001);
    }
}
