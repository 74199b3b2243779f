package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.alvirio.SkyAppInfo;
import app.pref.SkyPreferences;
import me.elrania.app.im.ad.AdConfig;
import start.AppDriver;
import zalvidex.ui.activity.SplashActivity;

/**
 * With the launch ad switched on in the ad config, the splash screen shows a native ad, its
 * skip button comes after the skip time and its timer leads on to the next screen; the launch ad
 * keeps to the config's limits (gap between two shows, shows a day, days of a new user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchAdTest {

    /**
     * For example (0, 3, 10): ad on, no new-user days, at most 3 shows a day, at least 10 minutes
     * apart.
     */
    private static String launchAdConfig(int newUserDays, int timesADay, int gapMinutes) {
        return "{\"launchAdConfig\":{\"enable\":1,\"newUserDaysLimit\":" + newUserDays + ",\"showTimesLimit\":"
                + timesADay + ",\"showDurationLimit\":" + gapMinutes + "}}";
    }

    @Before
    public void setUp() {
        AppDriver.server();
        // an ordinary user: the last login switched the ads on (isHostOnR 0; a new install has them off)
        SkyAppInfo.getInstance().updateHostOnR(0);
        // a screen that is not small (the launch ad skips small screens)
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        AdsApp.freshAdNetworks();
    }

    @After
    public void tearDown() {
        // The shared config outlives the test; emptying it switches the launch ad off for later
        // tests.
        AdConfig.getSharedInstance().setCommonConfig("");
    }

    @Test
    public void launchAdShowsAndItsTimerLeadsOn() {
        AdConfig.getSharedInstance().setCommonConfig(launchAdConfig(0, 3, 10));
        SplashActivity splash = launch();
        // The first launch can find nothing preloaded and lead on without an ad.
        if (!splash.adShown) {
            // nothing was preloaded yet: this launch led on at once, and the network refills its
            // cache 2 s after a miss, for the next launch
            assertNotNull(AppDriver.nextStarted());
            // 2.5 s covers the network's 2 s refill.
            AppDriver.run(2500);
            splash = launch();
        }
        SplashActivity shown = splash;
        assertTrue("the launch ad shows", shown.adShown);
        assertEquals(1, shown.fl_container.getChildCount());
        // The stored count of launch ads played is now 1.
        assertEquals(1, SkyPreferences.getSplashAdPlayedCount());
        // While the ad shows, no next screen is started.
        assertNull("the ad holds the splash screen", AppDriver.nextStarted());
        assertTrue("skip comes after the skip time",
                AppDriver.runUntil(() -> shown.tv_skip.getVisibility() == View.VISIBLE, 5000));
        AppDriver.show(shown, "launch-ad");

        Activity next = AppDriver.follow(8000);
        assertNotNull("the ad's timer leads on", next);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void launchAdKeepsToItsLimits() {
        // One show a day, 10 minutes apart.
        AdConfig.getSharedInstance().setCommonConfig(launchAdConfig(0, 1, 10));
        // (a launch that finds nothing preloaded yet leads on at once and fetches the next ad)
        assertTrue(launchShowsAd() || launchShowsAd());
        assertFalse("not again within the gap", launchShowsAd());
        // The last show is moved 11 minutes back, past the 10-minute gap, so the next refusal can
        // only come from the limit of one show a day.
        SkyPreferences.setSplashAdPlayedTime(System.currentTimeMillis() - 11 * 60 * 1000);
        assertFalse("not past the shows of a day", launchShowsAd());

        // A 30-day new-user limit, 3 a day and no gap: only the new-user rule can refuse.
        AdConfig.getSharedInstance().setCommonConfig(launchAdConfig(30, 3, 0));
        // First launch a day ago: still within the 30 days.
        SkyPreferences.setFirstLaunchAppTime(System.currentTimeMillis() - 24L * 3600 * 1000);
        assertFalse("not in a new user's first days", launchShowsAd());
        // First launch 31 days ago: past the limit.
        SkyPreferences.setFirstLaunchAppTime(System.currentTimeMillis() - 31 * 24L * 3600 * 1000);
        // Two tries, since the first can find nothing preloaded.
        assertTrue(launchShowsAd() || launchShowsAd());
    }

    /** Starts the splash screen and waits until it shows a launch ad or leads on. */
    private static SplashActivity launch() {
        SplashActivity splash = AppDriver.start(SplashActivity.class, null);
        // Neither may happen within the 5 s; the callers check which one did.
        AppDriver.runUntil(() -> splash.adShown || splash.isFinishing(), 5000);
        return splash;
    }

    /** Starts the splash screen; true when it shows a launch ad, false when it leads on at once. */
    private static boolean launchShowsAd() {
        // Drops a start left from earlier, so the check below sees this launch's next screen.
        AppDriver.nextStarted();
        SplashActivity splash = launch();
        boolean shown = splash.adShown;
        if (shown) {
            // skipped once it may be (an ad skipped earlier does not count)
            assertTrue(AppDriver.runUntil(() -> splash.tv_skip.getVisibility() == View.VISIBLE, 5000));
            splash.tv_skip.performClick();
        }
        assertNotNull("the splash screen leads on", AppDriver.nextStarted());
        // Gives the network time to refill its cache after a miss.
        AppDriver.run(2500);
        return shown;
    }
}
