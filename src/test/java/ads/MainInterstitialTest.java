package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import ad.manager.AdManager;
import app.pref.AdPrefs;
import app.res.dimen.ViewIds;
import standin.server.LocalServer;
import start.AppDriver;

/**
 * The interstitial chain of the main screen: each time the screen comes back to the front
 * with ads on, it has the shared interstitial chain (AdVpnManager.loadInterstitial, position 2022
 * of InterstitialStrategyManager) cache an interstitial of the server's list; the remove-ad tap
 * turns the banner off and plays the cached interstitial, whose close is counted for its network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainInterstitialTest {

    @Test
    public void mainScreenCachesAnInterstitialAndRemoveAdPlaysIt() {
        LocalServer server = AppDriver.server();
        Activity main = AdsApp.startToMain(server);
        // the first resume came before the login (ads still off); the user comes back to the screen
        Instrumentation inst = ShadowInstrumentation.getInstrumentation();
        // A pause and a resume run the screen's resume hook again, now with the ads on.
        inst.callActivityOnPause(main);
        inst.callActivityOnResume(main);
        assertTrue("an interstitial is cached",
                AppDriver.runUntil(() -> InterstitialStrategyManager.getInstance().isAdLoaded(), 10000));
        // The count is stored in the app's prefs and can carry over from earlier tests, so the
        // check is relative to it.
        int closed = closedCount();

        main.findViewById(ViewIds.rl_remove_ad).performClick();
        assertFalse("the banner is off", AdManager.getInstance().bannerEnabled);
        assertTrue("the cached interstitial (AdMob 28) played and closed",
                AppDriver.runUntil(() -> closedCount() == closed + 1, 10000));
        // Switches the banner back on for later tests.
        AdManager.getInstance().setBannerEnabled(true);
    }

    private static int closedCount() {
        // Closes are counted per network; 28 in the key is the network's number.
        return AdPrefs.getInstance().getInt("ad_closed_count_28", 0);
    }
}
