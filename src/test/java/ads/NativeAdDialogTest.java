package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ad.video.VideoHasCacheVideoDialog;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.ad.AdConfig;
import standin.server.LocalServer;
import start.AppDriver;

/**
 * K4: after a watched video, while the next video is already loaded, a native-ad dialog shows an
 * AdMob native ad with a "play now" countdown; at its end the dialog closes and the loaded video
 * plays (its reward reaches the server too). The area-click ratio control of the ad config limits
 * the ad's clicks to its upper-left area for the users in its ratio (100: everyone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdDialogTest {

    /** The stored ad config: the after-video dialog shows AdMob native ads, area-click ratio 100. */
    private static final String AD_CONFIG = "{\"nativeAdList\":{\"videoAfterVideoNativeAdList\":[34]},"
            + "\"areaClickControl\":[{\"nativeAdType\":\"34\",\"AdPlacementRatio\":[{\"adPlacement\":\"29\",\"Ratio\":\"100\"}]}]}";

    @Test
    public void nextVideoDialogShowsANativeAdThenPlaysTheLoadedVideo() {
        LocalServer server = AppDriver.server();
        AdConfig.getSharedInstance().setCommonConfig(AD_CONFIG);
        try {
            GetCreditsActivity credits = AdsApp.openCredits(AdsApp.startToMain(server));
            credits.findViewById(ViewIds.ll_watch_video).performClick();
            assertTrue(AppDriver.runUntil(() -> AdsApp.rewardsToday(server, 118) == 1, 20000));

            assertTrue("the next-video dialog shows", AppDriver.runUntil(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof VideoHasCacheVideoDialog && d.isShowing();
            }, 10000));
            VideoHasCacheVideoDialog dialog = (VideoHasCacheVideoDialog) ShadowDialog.getLatestDialog();
            assertEquals("it holds the native ad", 1, dialog.interceptLayout.getChildCount());
            assertEquals(34, dialog.adType3);
            assertEquals("clicks are limited to the ad's upper-left area", 1, dialog.interceptLayout.clickableRects.size());

            assertTrue("the countdown closes it", AppDriver.runUntil(() -> !dialog.isShowing(), 10000));
            assertTrue("and the loaded video plays",
                    AppDriver.runUntil(() -> AdsApp.rewardsToday(server, 118) == 2, 15000));
        } finally {
            AdConfig.getSharedInstance().setCommonConfig("");
        }
    }
}
