package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.res.dimen.ViewIds;
import app.tools.PrefsStore;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.ad.AdConfig;
import standin.server.LocalServer;
import start.AppDriver;

/**
 * "watch video" on the credits screen plays the rewarded videos in the order the server's ad
 * list gives (AdMob 118, Vungle 120, ...) and the reward of a closed video reaches the balance
 * through the server; a video type past its play limit is left out of the chain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardedVideoTest {

    @Test
    public void watchedVideoRewardReachesTheBalanceThroughTheServer() {
        LocalServer server = AppDriver.server();
        GetCreditsActivity credits = AdsApp.openCredits(AdsApp.startToMain(server));
        // Read before the click, so the wait below counts only this click's reward.
        float before = AdsApp.adEarnings(server);

        credits.findViewById(ViewIds.ll_watch_video).performClick();

        assertTrue("the closed video's reward reaches the server",
                AppDriver.runUntil(() -> AdsApp.adEarnings(server) >= before + 1, 20000));
        // Taken after the earnings rose, so the app has to end on this exact value.
        float balance;
        synchronized (server.state()) {
            balance = AdsApp.user(server).balance;
        }
        assertTrue("the app learns the new balance",
                AppDriver.runUntil(() -> PrefsStore.getMyBalance() == balance, 10000));
    }

    @Test
    public void videoPastItsPlayLimitIsSkippedForTheNextInOrder() {
        LocalServer server = AppDriver.server();
        AdConfig adConfig = AdConfig.getSharedInstance();
        // the stored video limits: AdMob's rewarded video may play once
        adConfig.videoLimit = "118-1";
        // The stored limit counts only once it is synced into the video config.
        adConfig.syncVideoInterstitialConfig();
        try {
            GetCreditsActivity credits = AdsApp.openCredits(AdsApp.startToMain(server));
            credits.findViewById(ViewIds.ll_watch_video).performClick();
            assertTrue(AppDriver.runUntil(() -> AdsApp.rewardsToday(server, 118) == 1, 20000));
            // Gives the first play time to finish before the second click.
            AppDriver.run(3000);

            credits.findViewById(ViewIds.ll_watch_video).performClick();
            assertTrue("the next video of the order plays instead",
                    AppDriver.runUntil(() -> AdsApp.rewardsToday(server, 120) == 1, 25000));
            assertEquals("AdMob's video played no more", 1, AdsApp.rewardsToday(server, 118));
        } finally {
            // AdConfig is a shared instance that outlives the test, so the limit is cleared and
            // the videos stopped even when an assert fails.
            adConfig.videoLimit = null;
            adConfig.syncVideoInterstitialConfig();
            WatchVideoStrategy.getInstance().stopAll();
        }
    }
}
