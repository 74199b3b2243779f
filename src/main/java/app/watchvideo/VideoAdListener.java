/*
 * Receives the watch-video strategy's ad events for one play and turns them into analytics, video
 * lock changes and follow-up ads. WatchVideoManager.registerVideoListener creates a new one for
 * each play, fixing the play source and whether an end ad follows total failure. Showing a video
 * locks it and bumps the daily play count kept in AdConfig; closing a video unlocks it and, for
 * source 1, schedules NewVideoRunnable, while closing an interstitial hands off to
 * handleInterstitialClosed. The load, complete and error callbacks only log and track.
 */
package app.watchvideo;

import android.os.Handler;
import android.os.Looper;

import com.example.adlibrary.ad.data.EnumAdType;
import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import app.ad.video.VideoAdManager;
import app.ad.watchvideo.manager.WatchVideoListener;
import f.a.a.a.adtest.TestAdConfig;
import app.analytics.AnalyticsTracker;
import app.analytics.BannerLabels;

import java.util.Date;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DtUtil;

public class VideoAdListener implements WatchVideoListener {
    public final WatchVideoManager watchVideoManager;
    /**
     * Where the play began: startNewVideo passes 1, the auto play check 2 and the new1 timeout
     * path 3; label suffixes and the follow-ups after show and close depend on it.
     */
    public final int playSource;
    /**
     * True only for plays started by startNewVideo; makes onAdAllFailed fall back to showEndAd.
     */
    public final boolean showEndAdOnFailure;

    public VideoAdListener(WatchVideoManager manager, int source, boolean showEnd) {
        this.watchVideoManager = manager;
        this.playSource = source;
        this.showEndAdOnFailure = showEnd;
    }

    @Override
    public void onAdAllFailed() {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onAdAllFailed");
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_all_failed", "videointerstitial_" + playSource, 0);
        // The lock set by startNewVideo is released even when no end ad follows.
        watchVideoManager.unlockVideo();
        if (showEndAdOnFailure) {
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_start_end", "video_all_failed_" + showEndAdOnFailure, 0);
            watchVideoManager.showEndAd();
        }
    }

    @Override
    public void onAdAllStartLoading() {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onAdAllStartLoading");
    }

    @Override
    public void onAdCached(AdInstanceConfiguration cachedAdInstanceConfig) {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onAdCached adType = " + cachedAdInstanceConfig.adProviderType);
        // Labels end with the play source, e.g. the banner label followed by 1 for a startNewVideo
        // play.
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_load_success", BannerLabels.getBannerLabel(cachedAdInstanceConfig.adProviderType, 17) + playSource, 0);
    }

    @Override
    public void onAdStartLoading(AdInstanceConfiguration loadingAdInstanceConfig) {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onAdStartLoading adType = " + loadingAdInstanceConfig.adProviderType);
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_load_start", BannerLabels.getBannerLabel(loadingAdInstanceConfig.adProviderType, 17) + playSource, 0);
    }

    @Override
    public void onAdShowing(AdInstanceConfiguration showAdInstanceConfig) {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onAdShowing adType = " + showAdInstanceConfig.adProviderType);
        // Locking keeps showLastAd from showing over a playing ad; dismissing the loading dialog
        // also destroys its timeout timer, so that timer cannot fire showEndAd during play.
        watchVideoManager.lockVideo();
        watchVideoManager.dismissProgressDialog();
        AnalyticsTracker.getInstance().trackEventLegacy("video", "video_playing", "" + showAdInstanceConfig.adProviderType, 0);
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_show_success", BannerLabels.getBannerLabel(showAdInstanceConfig.adProviderType, 17) + playSource, 0);
        TestAdConfig.getInstance().showDebugToast(watchVideoManager.activity, "Current adType = " + showAdInstanceConfig.adProviderType);

        if (showAdInstanceConfig.adType == EnumAdType.AD_TYPE_VIDEO) {
            VideoAdManager.getInstance().videoPlayed(showAdInstanceConfig.adProviderType);
            int dailyVideoCount = AdConfig.getSharedInstance().getVideoPlayDailyTotalCounts();
            long lastVideoPlayTime = AdConfig.getSharedInstance().getVideoPlayLastTime();
            long currentTime = System.currentTimeMillis();
            // the daily count starts again on a new day
            if (!DtUtil.areSameDay(new Date(currentTime), new Date(lastVideoPlayTime))) {
                dailyVideoCount = 0;
            }
            // Example: a stored count of 3 from yesterday resets to 0 and becomes 1, while a count
            // of 3 from earlier today becomes 4. The count and the current time are saved together
            // so the next play compares against this one.
            dailyVideoCount++;
            DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onPlayingVideo adType = " + showAdInstanceConfig.adProviderType + "  ; videoPlayDailyTotalCounts = " + dailyVideoCount);
            AdConfig.getSharedInstance().setVideoPlayDailyTotalCounts(dailyVideoCount);
            AdConfig.getSharedInstance().setVideoPlayLastTime(currentTime);
            AdConfig.getSharedInstance().saveSharedPreferences();
        }
        // For a source 1 play whose provider is in the dynamic video list, an interstitial is
        // preloaded ahead of the one playInterstitialAfterVideo may request after close; a null or
        // empty list skips this.
        if (playSource == 1) {
            List<Integer> dynamicVideoAdList = VideoInterstitialConfig.getInstance().getDynamicVideoAdList();
            if (dynamicVideoAdList == null || dynamicVideoAdList.size() == 0) {
                return;
            }
            if (dynamicVideoAdList != null && dynamicVideoAdList.contains(showAdInstanceConfig.adProviderType)) {
                DTLog.i("WatchVideoManager", "preload one interstitial ad");
                InterstitialStrategyManager.getInstance().init(watchVideoManager.activity, 17);
                InterstitialStrategyManager.getInstance().load(17);
            }
        }
    }

    @Override
    public void onAdComplete(AdInstanceConfiguration completedAdInstanceConfig) {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onAdComplete adType = " + completedAdInstanceConfig.adProviderType);
        AnalyticsTracker.getInstance().trackEventLegacy("video", "video_complete", "" + completedAdInstanceConfig.adProviderType, 0);
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_complete", BannerLabels.getBannerLabel(completedAdInstanceConfig.adProviderType, 17) + playSource, 0);
    }

    @Override
    public void onAdClosed(final AdInstanceConfiguration closedAdInstanceConfig) {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener startNewVideo onAdClosed adType = " + closedAdInstanceConfig.adProviderType);
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_close", BannerLabels.getBannerLabel(closedAdInstanceConfig.adProviderType, 17) + playSource, 0);
        // The video is marked played on close as well as on show.
        if (closedAdInstanceConfig.adType == EnumAdType.AD_TYPE_VIDEO) {
            VideoAdManager.getInstance().videoPlayed(closedAdInstanceConfig.adProviderType);
        }

        // Any type other than interstitial, not only video, takes the path below.
        if (closedAdInstanceConfig.adType == EnumAdType.AD_TYPE_INTERSTITIAL) {
            watchVideoManager.handleInterstitialClosed();
        } else {
            DTLog.i("WatchVideoManager", "registerVideoInterstitialListener startNewVideo onAdClosed current ad is video，playSource= " + playSource);
            if (playSource == 1) {
                DTLog.i("WatchVideoManager", "registerVideoInterstitialListener startNewVideo onAdClosed current ad is video ");
                Handler uiHandler = new Handler(Looper.getMainLooper());
                // NewVideoRunnable runs on the main looper after the delay, so the unlock below
                // has already happened when it runs.
                uiHandler.postDelayed(new NewVideoRunnable(this, closedAdInstanceConfig), 800);
            }
            // Unlocked for every non-interstitial close, whatever the play source.
            watchVideoManager.unlockVideo();
        }
    }

    @Override
    public void onAdPlayError(AdInstanceConfiguration adInstanceConfiguration) {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onAdPlayError adProviderType = " + adInstanceConfiguration.adProviderType);
        // Only tracked; no lock or dialog change happens here.
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_show_failed", BannerLabels.getBannerLabel(adInstanceConfiguration.adProviderType, 17) + playSource, 0);
    }

    @Override
    public void onAdLoadError(AdInstanceConfiguration adInstanceConfiguration) {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener onAdLoadError adProviderType = " + adInstanceConfiguration.adProviderType);
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_load_failed", BannerLabels.getBannerLabel(adInstanceConfiguration.adProviderType, 17) + playSource, 0);
    }
}
