package ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.adlibrary.ad.adinstance.admob.AdmobVideoServiceImpl;
import com.example.adlibrary.ad.adinstance.vungle.VungleVideoServiceImpl;
import com.example.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;

import ad.manager.SplashAdManager;
import app.ad.install.admob.AdMobNativeAdLoader2;
import app.ad.video.VideoLoadingAdConfig;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.ad.amazon.AmazonBigNativeAdLoader;
import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;

/** Brings the app to its main screen or its credits screen with a logged-in device (a new one each test). */
final class AdsApp {
    /**
     * Holds static helpers only; it is never instantiated.
     */
    private AdsApp() {
    }

    static Activity startToMain(LocalServer server) {
        freshAdNetworks();
        return AppDriver.startToMain();
    }

    /**
     * A new process starts the ad networks and the video chain afresh; Robolectric keeps them
     * between tests, with requests the last test's main looper dropped still counted as pending.
     */
    static void freshAdNetworks() {
        // A new holder instance gives a strategy with no pending requests.
        WatchVideoStrategy.WatchVideoStrategyHolder.INSTANCE = new WatchVideoStrategy();
        AdmobVideoServiceImpl.getInstance().destroy();
        VungleVideoServiceImpl.newInstance().destroy();
        // Otherwise requests dropped in the last test would still count against the loader.
        AdMobNativeAdLoader2.totalRequestCount = 0;
        AmazonBigNativeAdLoader amazon = AmazonBigNativeAdLoader.getInstance();
        // Marks the Amazon loader uninitialised and drops its queues, so it builds them again.
        amazon.initialized = false;
        amazon.amazonAdQueue = null;
        amazon.requestQueue = null;
        // the next-video dialog's shows of today (kept in memory once read)
        VideoLoadingAdConfig.getInstance().setVideoAfterVideoPlayCount(0);
        // No splash ad preloaded and no retries carried over from the last test.
        SplashAdManager.getInstance().loadedAd = null;
        SplashAdManager.getInstance().retryCount = 0;
        // the screen is measured again
        SplashAdManager.getInstance().screenWidthDp = 0;
    }

    /** The main screen's "earn traffic" tile opens the credits screen. */
    static GetCreditsActivity openCredits(Activity main) {
        main.findViewById(ViewIds.ll_Earn_traffic).performClick();
        Activity credits = AppDriver.follow(5000);
        assertEquals(GetCreditsActivity.class, credits.getClass());
        // Lets the credits screen settle for 1.5 s.
        AppDriver.run(1500);
        return (GetCreditsActivity) credits;
    }

    /** The server's account of this device. */
    static ServerState.User user(LocalServer server) {
        synchronized (server.state()) {
            // The server keys its device records by the device id the client logged in with.
            ServerState.Device d = server.state().devices.get(TpClient.getInstance().getDeviceId());
            return server.state().user(d.userId);
        }
    }

    /** What the account earned from ads so far, read under the server's lock. */
    static float adEarnings(LocalServer server) {
        // user() takes and releases the lock itself; the balance is then read under a second hold.
        ServerState.User user = user(server);
        synchronized (server.state()) {
            return user.adEarnBalance;
        }
    }

    /** Rewards the server gave today for this ad type. */
    static int rewardsToday(LocalServer server, int adType) {
        ServerState.User user = user(server);
        synchronized (server.state()) {
            // The key is the day followed by "/" and the ad type; a missing key counts as 0.
            return user.rewardsPerDay.getOrDefault(ServerState.day(System.currentTimeMillis()) + "/" + adType, 0);
        }
    }
}
