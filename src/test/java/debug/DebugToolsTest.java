/*
 * Holds four independent Robolectric tests of debug-only screens and of the mediation test ad. The
 * offer wall test builds one asset case with the screen's loaders and makes it the only entry in
 * OfferCache. It then selects that case through the spinner's listener and clicks the completion
 * button, checking the unread count and the secretary's message. The dialog test walks the main
 * screen's spinner and records each item after which no new dialog or popup was showing. The
 * HyprMediate test gives the adapter a counting delegate, builds the player from the next started
 * intent and fires its completion listener; shared state such as OfferCache, LorviLorManager and
 * DTLog.DBG is restored in finally blocks.
 */
package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.draratix.mediate.HyprMediateAdapter;
import com.draratix.mediate.HyprMediateAdapterDelegate;
import com.draratix.mediate.HyprMediateError;
import com.draratix.mediate.HyprMediateTestModeActivity;
import com.draratix.mediate.HyprMediate_HyprAdapter;

import app.ads.stats.AppConfig;
import app.ads.stats.UnreadManager;
import app.alvirio.SkyAppInfo;
import app.lorvilor.LorviLorManager;
import app.ralravik.data.OfferCache;
import app.ralravik.data.OfferDetail;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.LorviLorTestActivity;
import me.elrania.app.im.datatype.AutoLaunchOffer;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.secretary.UtilSecretary;
import start.AppDriver;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.TestActivity;

/**
 * The debug tools and HyprMediate's test mode: the offer wall test screen replays its asset cases, the
 * debug build's dialog spinner on the main screen shows each dialog it lists, the Facebook test
 * screen adds its banner, and the mediation's test ad plays its video and rewards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugToolsTest {

    @Test
    public void offerWallTestScreenPicksACaseAndReplaysItsCompletedOffers() {
        DebugApp.startToMain();
        try {
            LorviLorTestActivity test = AppDriver.start(LorviLorTestActivity.class, null);
            // Robolectric's AssetManager lists the files below assets/lorvilor where a device lists
            // its case folders; the one case is read again as enumerateTestCases reads a case.
            String path = "lorvilor/one_offer_complete/";
            OfferDetail one = new OfferDetail();
            one.testCaseName = "one_offer_complete";
            one.sponsorPayOffers = test.loadSponsorPayOffers(path);
            one.webMessagesData = test.loadWebMessagesData(path);
            one.duplicateOfferNames = test.loadDuplicateOfferNames(path);
            one.autoLaunchOffers = test.loadAutoLaunchOffers(path);
            // Clearing first makes this case the only one, which the spinner count of 1 below
            // relies on.
            OfferCache.offerList.clear();
            OfferCache.offerList.add(one);
            // This call comes after the add; the count of 1 below shows that the spinner reflects
            // OfferCache.offerList.
            test.setupTestCaseSpinner();
            AppDriver.show(test, "debug-offer-wall-test");
            assertEquals(1, test.testCaseSpinner.getAdapter().getCount());
            // The listener is invoked directly at position 0, and the next checks show that
            // selecting a case sets OfferCache.currentOffer and passes its auto-launch offers to
            // LorviLorManager.
            test.testCaseSpinner.getOnItemSelectedListener().onItemSelected(test.testCaseSpinner, null, 0, 0);
            assertEquals("one_offer_complete", OfferCache.currentOffer.testCaseName);
            List<AutoLaunchOffer> auto = LorviLorManager.getInstance().getAutoLaunchOffers();
            assertEquals(1, auto.size());
            assertEquals("com.example.sampleapp", auto.get(0).packageName);
            // The whole text is the message, so a failed match shows what was loaded.
            assertTrue(test.sponsorPayText.getText().toString(), test.sponsorPayText.getText().toString().contains("Sample App"));

            // The case's completed offer (50 credits) is handled as if the server had sent it.
            int unread = UnreadManager.getInstance().getUnreadCount(UtilSecretary.SECRETARY_ID);
            test.offerCompleteButton.performClick();
            // run(500) lets work posted by the click complete before the unread count is read
            // again.
            AppDriver.run(500);
            assertEquals(unread + 1, (int) UnreadManager.getInstance().getUnreadCount(UtilSecretary.SECRETARY_ID));
            // The expected traffic is derived rather than fixed: with a ratio of 2.0, 50 credits
            // give (int) 100.0, which is 100 MB, and the cast drops any fraction.
            int traffic = (int) (50 * AppConfig.getInstance().getCreditToTrafficRatio());
            assertEquals("You completed an offer. You got " + traffic + " MB of traffic!",
                    UtilSecretary.getSecretaryConversation().getLastMessage().getContent());
        } finally {
            // These resets run even on failure, leaving no selected case, an empty case list and
            // cleared offer state for later tests.
            OfferCache.currentOffer = null;
            OfferCache.offerList.clear();
            LorviLorManager.getInstance().resetOfferState();
            LorviLorManager.getInstance().clearCache();
        }
    }

    @Test
    public void debugSpinnerOnTheMainScreenShowsEachDialog() {
        DebugApp.startToMain();
        // DBG is set before the main screen starts, and the spinner is checked as visible right
        // after that start.
        DTLog.DBG = true;
        try {
            SkyMainActivity main = AppDriver.start(SkyMainActivity.class, null);
            Spinner spinner = main.findViewById(ViewIds.spinner);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            List<String> none = new ArrayList<>();
            // The loop starts at 1 and skips the adapter's first item.
            for (int i = 1; i < spinner.getAdapter().getCount(); i++) {
                String item = String.valueOf(spinner.getAdapter().getItem(i));
                // The latest dialog and popup are captured before each selection, and the identity
                // comparisons below count only something newly shown.
                Dialog before = ShadowDialog.getLatestDialog();
                PopupWindow popupBefore = shadowOf(main.getApplication()).getLatestPopupWindow();
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                AppDriver.run(200);
                Dialog shown = ShadowDialog.getLatestDialog();
                PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
                // A new showing dialog is checked first, then a new popup, and either one is
                // dismissed so the next item starts clean; an item that showed neither is added to
                // none.
                if (shown != null && shown != before && shown.isShowing()) {
                    shown.dismiss();
                } else if (popup != null && popup != popupBefore && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    none.add(item);
                }
            }
            // BossPush shows once its page reports loaded, which Robolectric's WebView never does;
            // the rating dialog is left out while the proxy (ad switch) is required.
            List<String> expected = new ArrayList<>();
            // List equality is positional, so expected must list the items in the same order the
            // loop added them to none.
            if (SkyAppInfo.getInstance().isProxyRequired()) {
                expected.add("RateUs");
            }
            expected.add("BossPush");
            expected.add("InviteRedeem");
            assertEquals("items that showed nothing", expected, none);
        } finally {
            // Reset even on failure so DBG stays off for other tests.
            DTLog.DBG = false;
        }
    }

    @Test
    public void facebookTestScreenAddsItsBanner() {
        TestActivity test = AppDriver.start(TestActivity.class, null);
        test.clickButton.performClick();
        assertEquals(1, test.adContainer.getChildCount());
        assertEquals(test.bannerAdView, test.adContainer.getChildAt(0));
    }

    @Test
    public void hyprTestModeAdPlaysItsVideoAndRewards() {
        Activity host = AppDriver.start(Activity.class, null);
        // Each callback is counted by name: merge starts a name at 1 and adds 1 on repeats, so a
        // missing key means that callback never fired.
        Map<String, Integer> calls = new HashMap<>();
        HyprMediateAdapterDelegate delegate = new HyprMediateAdapterDelegate() {
            void count(String name) {
                calls.merge(name, 1, Integer::sum);
            }
            public void mediateAdapterErrorOccurred(HyprMediateAdapter a, HyprMediateError e) { count("error"); }
            public void mediateAdapterFailedToDisplay(HyprMediateAdapter a, HyprMediateError e) { count("failed"); }
            public void mediateAdapterFailedToInitializeWithError(HyprMediateAdapter a, String m) { count("initFailed"); }
            public void mediateStartedDisplaying(HyprMediateAdapter a) { count("started"); }
            public void mediateAdapterFinishedDisplaying(HyprMediateAdapter a) { count("finished"); }
            public void mediateAdapterRewardReceived(HyprMediateAdapter a) { count("reward"); }
        };
        HyprMediate_HyprAdapter adapter = new HyprMediate_HyprAdapter();
        Map<String, Object> config = new HashMap<>();
        // The video URL points at the local test server, which lets the player's URI be compared
        // exactly below.
        config.put(HyprMediate_HyprAdapter.VIDEO_URL_KEY, AppDriver.server().baseUrl() + "/test-ad.mp4");
        // init returns the adapter itself, and that is checked before any ad is shown.
        assertEquals(adapter, adapter.init(host, config, "user-1", delegate));

        // The "started" count is 1 right after showAd, before the player activity has been built.
        adapter.showAd(host);
        assertEquals(Integer.valueOf(1), calls.get("started"));
        ActivityController<HyprMediateTestModeActivity> player =
                Robolectric.buildActivity(HyprMediateTestModeActivity.class, AppDriver.nextStarted()).setup();
        // The video view is the first child of the content frame.
        VideoView video = (VideoView) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppDriver.server().baseUrl() + "/test-ad.mp4", shadowOf(video).getVideoURIString());
        // While its ad is playing, the adapter's canShowAd reports false.
        assertEquals("one ad at a time", false, adapterCanShow(adapter));

        // Played to its end: the reward, then the close.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Completion finishes the player, and the controller is then driven through pause, stop
        // and destroy before the callback counts are read.
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        assertEquals(Integer.valueOf(1), calls.get("reward"));
        assertEquals(Integer.valueOf(1), calls.get("finished"));
        // After the player is gone, canShowAd reports true again, and no failure was reported.
        assertEquals(true, adapterCanShow(adapter));
        assertEquals(null, calls.get("failed"));
    }

    /**
     * canShowAd's result is collected through a one-slot array because a lambda can only capture
     * effectively final locals. The value is read right after the call, so a callback that has not
     * yet run leaves the default false.
     */
    private static boolean adapterCanShow(HyprMediate_HyprAdapter adapter) {
        boolean[] can = new boolean[1];
        adapter.canShowAd(result -> can[0] = result);
        return can[0];
    }
}
