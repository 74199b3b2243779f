/*
 * Runs on the main thread 800 ms after a source 1 video ad closes, posted by
 * VideoAdListener.onAdClosed, and decides what follows that video. When a video is cached and
 * special ad mode is off, it shows the new1 dialog at most once per click, passing a
 * NewVideoCallbackImpl that can fall back to an interstitial. Otherwise it goes straight to
 * playInterstitialAfterVideo. Each branch tracks an analytics label built from the closed ad's
 * provider type.
 */
package app.watchvideo;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

import app.ad.video.VideoAdManager;
import app.ad.watchvideo.manager.WatchVideoStrategyManager;
import app.analytics.AnalyticsTracker;
import app.analytics.BannerLabels;
import app.ad.banner.BannerTrickUtil;

import me.elrania.app.im.log.DTLog;

public class NewVideoRunnable implements Runnable {
    public final VideoAdListener videoAdListener;
    public final AdInstanceConfiguration configuration;

    public NewVideoRunnable(VideoAdListener videoAdListener, AdInstanceConfiguration adInstanceConfiguration) {
        this.videoAdListener = videoAdListener;
        configuration = adInstanceConfiguration;
    }

    @Override
    public void run() {
        DTLog.i("WatchVideoManager", "registerVideoInterstitialListener startNewVideo onAdClosed show new1 hasAvailableAdInstance = "
                + WatchVideoStrategyManager.getInstance().getCachedVideoType());
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            AnalyticsTracker.getInstance().trackEvent("black_user", "new_1_in_black", "", 0);
        }
        // A negative cached type takes the no-cache branch; with special ad mode on, the else
        // branch runs even when a video is cached, so an interstitial may still be tried.
        if (WatchVideoStrategyManager.getInstance().getCachedVideoType() >= 0 && !BannerTrickUtil.isSpecialAdEnabled()) {
            boolean hadNotShowed = VideoAdManager.getInstance().isVideoAfterVideoAdHadNotShowedForCurrentClick();
            AnalyticsTracker.getInstance().trackEventLegacy("video", "video_complete_judge_video_offer", "" + hadNotShowed, 0);
            // If new1 already showed for this click, nothing follows: no dialog and no
            // interstitial.
            if (hadNotShowed) {
                DTLog.i("WatchVideoManager", "");
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new1_judge_show", BannerLabels.getBannerLabel(configuration.adProviderType, 17) + "1", 0);
                videoAdListener.watchVideoManager.showVideoAfterVideoDialog(new NewVideoCallbackImpl(this));
            } else {
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new1_judge_show", BannerLabels.getBannerLabel(configuration.adProviderType, 17) + "0 had showed new1", 0);
                DTLog.i("WatchVideoManager", "registerVideoInterstitialListener startNewVideo onAdClosed current click has showed new1, so not show it again");
            }
        } else {
            DTLog.i("WatchVideoManager", "startNewVideo but no cache video");
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new1_judge_show", BannerLabels.getBannerLabel(configuration.adProviderType, 17) + "0 not cache", 0);
            videoAdListener.watchVideoManager.playInterstitialAfterVideo(configuration.adProviderType);
        }
    }
}
