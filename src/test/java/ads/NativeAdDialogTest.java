package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ad.video.VideoHasCacheVideoDialog;
import app.ads.stats.AppConfig;
import app.pref.SkyPreferences;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.ad.AdConfig;
import standin.server.Checkins;
import standin.server.LocalServer;
import start.AppDriver;

/**
 * After a watched video, while the next video is already loaded, a native-ad dialog shows an
 * AdMob native ad with a "play now" countdown; at its end the dialog closes and the loaded video
 * plays (its reward reaches the server too). The area-click ratio control of the ad config limits
 * the ad's clicks to its upper-left area for the users in its ratio (100: everyone).
 * A download ad there shows the install bonus; once it was clicked, the next installed app
 * is rewarded by the server, once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdDialogTest {

    /** The stored ad config: the after-video dialog shows AdMob native ads, area-click ratio 100. */
    private static final String AD_CONFIG = "{\"nativeAdList\":{\"videoAfterVideoNativeAdList\":[34]},"
            + "\"areaClickControl\":[{\"nativeAdType\":\"34\",\"AdPlacementRatio\":[{\"adPlacement\":\"29\",\"Ratio\":\"100\"}]}]}";

    /** Watches a video on the credits page and waits for the next-video dialog that follows it. */
    private static VideoHasCacheVideoDialog watchVideoToNextVideoDialog(LocalServer server, GetCreditsActivity credits) {
        credits.findViewById(ViewIds.ll_watch_video).performClick();
        // The server's first reward for type 118 today marks the video as watched; the dialog
        // follows.
        assertTrue(AppDriver.runUntil(() -> AdsApp.rewardsToday(server, 118) == 1, 20000));
        assertTrue("the next-video dialog shows", AppDriver.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof VideoHasCacheVideoDialog && d.isShowing();
        }, 10000));
        return (VideoHasCacheVideoDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void nextVideoDialogShowsANativeAdThenPlaysTheLoadedVideo() {
        LocalServer server = AppDriver.server();
        // The config is set before the app starts; the finally block empties it again.
        AdConfig.getSharedInstance().setCommonConfig(AD_CONFIG);
        try {
            GetCreditsActivity credits = AdsApp.openCredits(AdsApp.startToMain(server));
            VideoHasCacheVideoDialog dialog = watchVideoToNextVideoDialog(server, credits);
            assertEquals("it holds the native ad", 1, dialog.interceptLayout.getChildCount());
            // 34 matches the only type in videoAfterVideoNativeAdList.
            assertEquals(34, dialog.adType3);
            // A ratio of 100 puts every user in, so exactly one clickable area is set.
            assertEquals("clicks are limited to the ad's upper-left area", 1, dialog.interceptLayout.clickableRects.size());

            assertTrue("the countdown closes it", AppDriver.runUntil(() -> !dialog.isShowing(), 10000));
            assertTrue("and the loaded video plays",
                    AppDriver.runUntil(() -> AdsApp.rewardsToday(server, 118) == 2, 15000));
        } finally {
            AdConfig.getSharedInstance().setCommonConfig("");
        }
    }

    @Test
    public void clickedDownloadAdIsRewardedWhenAnAppIsInstalled() {
        LocalServer server = AppDriver.server();
        // No area-click control here: placement 29 is not configured, so no user is in its ratio
        // and the call-to-action button stays clickable.
        AdConfig.getSharedInstance().setCommonConfig("{\"nativeAdList\":{\"videoAfterVideoNativeAdList\":[34]}}");
        // The test ad's call to action reads "Download", which makes it a download ad; the finally
        // block clears it.
        UnifiedNativeAd.setTestCallToAction("Download");
        try {
            GetCreditsActivity credits = AdsApp.openCredits(AdsApp.startToMain(server));
            // install offers are for users past their first 3 days
            SkyPreferences.setFirstLaunchAppTime(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
            VideoHasCacheVideoDialog dialog = watchVideoToNextVideoDialog(server, credits);
            // The bonus shows the int part of offer value times CREDIT_MB; for example an offer of
            // 2 and a CREDIT_MB of 10 show "+20MB".
            float reward = AppConfig.getInstance().getVideoOfferValue(34) * Checkins.CREDIT_MB;
            String bonus = ((TextView) dialog.findViewById(ViewIds.tv_bonus)).getText().toString();
            assertTrue("the download ad shows its bonus: " + bonus, bonus.endsWith("+" + (int) reward + "MB"));

            float before = AdsApp.adEarnings(server);
            dialog.interceptLayout.findViewById(ViewIds.iv_call_to_action).performClick();
            assertTrue("the click closes it", AppDriver.runUntil(() -> !dialog.isShowing(), 2000));
            // A package-added broadcast for a sample app stands for the install.
            Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sample.app"));
            RuntimeEnvironment.getApplication().sendBroadcast(added);
            // Exact float equality: the expected sum is the same product added to the same
            // balance.
            assertTrue("the install is rewarded", AppDriver.runUntil(() -> AdsApp.adEarnings(server) == before + reward, 10000));
            // The same install again must not be rewarded a second time.
            RuntimeEnvironment.getApplication().sendBroadcast(added);
            AppDriver.run(1000);
            assertEquals("once", before + reward, AdsApp.adEarnings(server), 0.001);
        } finally {
            UnifiedNativeAd.setTestCallToAction(null);
            AdConfig.getSharedInstance().setCommonConfig("");
        }
    }
}
