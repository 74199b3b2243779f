/*
 * Decides whether to show a native ad dialog after a video ends or after an interstitial, creates
 * that dialog, and turns its load, timeout and close callbacks into analytics events and caller
 * notifications. The two dialog fields hold the current dialog of each kind. The close callbacks
 * set a field back to null, and the after-video timeout does too, so isDialogShowing only sees
 * dialogs that are still current. Both paths check an AdConfig count limit and need a native ad
 * parser before any ad is requested. The after-video path reports failure through ResultCallback
 * with false and continues playback through VideoPlayNextListener.
 */
package app.ad.video;

import android.app.Activity;
import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.ad.watchvideo.callback.ResultCallback;
import app.ads.stats.AdListManager;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

/**
 * 管理两个广告窗口：视频播放后的广告窗口和插屏广告后的广告窗口。
 */
public class VideoDialogManager {
    /**
     * Current after-video dialog. Each showNativeVideoAfterVideoDialog call that passes the count
     * limit replaces it, and its close and timeout callbacks set it to null.
     */
    public VideoHasCacheVideoDialog videoAfterVideoDialog = null;
    /**
     * Current after-interstitial dialog. It is created before the parser check and set to null
     * only by its close callback.
     */
    public VideoAfterInterstitialDialog videoAfterInterstitialDialog = null;

    /**
     * Holder-class singleton: the single instance is created when InstanceHolder is first
     * initialized.
     */
    public static class InstanceHolder {
        public static VideoDialogManager instance = new VideoDialogManager();

        public static VideoDialogManager getInstance() {
            return instance;
        }
    }

    public static VideoDialogManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Checks the after-video dialog first, then the after-interstitial one. A null field counts as
     * not showing, so the result is true if either current dialog is on screen.
     */
    public boolean isDialogShowing() {
        if (videoAfterVideoDialog != null && videoAfterVideoDialog.isShowing()) {
            DTLog.i("VideoDialogManager", "isDialogShow new1 is showing");
            return true;
        }

        if (videoAfterInterstitialDialog != null && videoAfterInterstitialDialog.isShowing()) {
            DTLog.i("VideoDialogManager", "isDialogShow new2 is showing");
            return true;
        }

        DTLog.i("VideoDialogManager", "isDialogShow not showing new1 or new2");
        return false;
    }

    /**
     * 显示新打开的视频播完后的广告, 看视频又消费了一次广告
     */
    public void showVideoAfterVideoDialog(final Activity context, final VideoPlayNextListener listener, final ResultCallback callback) {
        // While a native ad interstitial is showing, this returns early and the callback is not
        // invoked, so the caller gets no result on this path.
        if (VideoAdManager.getInstance().isShowNativeAdInterstitial()) {
            DTLog.i("VideoDialogManager", "showVideoAfterVideoDialog current is showing native ad interstitial , don't show video after video");
            AnalyticsTracker.getInstance().trackEventLegacy("video", "video_after_video_current_showing_dialog", "", 0);
            return ;
        }

        DTLog.i("VideoDialogManager", "new1 judgeAndShowNew1 new1 native ad can play, show new1 native ad dialog");
        // Wraps the caller's listener: play-next is forwarded, but close is only logged and never
        // reaches the caller. The caller's listener must be non-null, since onPlayNext is
        // forwarded without a null check.
        getInstance().showNativeVideoAfterVideoDialog(context, new VideoPlayNextListener() {
            @Override
            public void onPlayNext() {
                DTLog.i("VideoDialogManager", "new1 showVideoAfterVideoDialog native play next video");
                listener.onPlayNext();
            }

            @Override
            public void onClose() {
                DTLog.i("VideoDialogManager", "new1 showVideoAfterVideoDialog native click close");
            }
        }, callback);
    }

    /**
     * Shows an ad dialog after an interstitial, using placement and ad list 30. It has no result
     * callback, and timeout and load failure do nothing beyond the empty handlers.
     */
    public void showVideoAfterInterstitialDialog(final Context context) {
        DTLog.i("VideoDialogManager", "showVideoAfterInterstitialDialog");

        // Returns early when AdConfig reports the allowed count is used up, logging the limit
        // under both analytics categories.
        if (!AdConfig.getSharedInstance().canShowLoadingAdAfterInterstitial()) {
            DTLog.i("VideoDialogManager", "showVideoAfterInterstitialDialog count limit");
            AnalyticsTracker.getInstance().trackEventLegacy("video", "video_after_interstitial_count_limit", "", 0);
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new2_native_not_show", "count limit", 0);
            return ;
        }

        videoAfterInterstitialDialog = new VideoAfterInterstitialDialog(context);
        // Placement 30 must match the ad list passed to preload below.
        videoAfterInterstitialDialog.setPlacement(30);

        AnalyticsTracker.getInstance().trackEventLegacy("video", "video_after_interstitial_try_load", "", 0);
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new2_native_start", "", 0);
        // An ad is requested only when a native ad parser exists. Without one, nothing is loaded
        // and only the two start events above are sent.
        if (AdConfig.getSharedInstance().getNativeAdParser() != null) {
            videoAfterInterstitialDialog.preload(AdListManager.getAdList(30), new EmptyPreloadListener() {
                @Override
                public void onClosed() {
                    AnalyticsTracker.getInstance().trackEventLegacy("video", "close_credit_after_interstitial_ad", "", 0);
                    AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new2_native_close", "", 0);

                    // Clearing the field lets isDialogShowing report false and drops the reference
                    // to the closed dialog.
                    videoAfterInterstitialDialog = null;
                }

                @Override
                public void onPreloadAdComplete(int adType) {
                    DTLog.i("VideoDialogManager", "showVideoAfterInterstitialDialog onPreloadAdComplete adType = " + adType);
                    AnalyticsTracker.getInstance().trackEventLegacy("video", "loaded_credit_after_interstitial_ad", "" + adType, 0);
                    AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_load_success", "" + adType, 0);
                }

                @Override
                public void onTimeOut() {

                }
            });
        }
    }


    /**
     * 显示新打开的视频播完后的广告, 看视频又消费了一次广告
     */
    public void showNativeVideoAfterVideoDialog(final Context context, final VideoPlayNextListener listener, final ResultCallback callback) {
        // Loads the after-video ad with placement and ad list 29. callback receives false on count
        // limit, missing parser or load failure. A loaded ad triggers onPreloadAdComplete, and a
        // timeout continues playback through listener.onPlayNext.
        DTLog.i("VideoDialogManager", "new1 showVideoAfterVideoDialog");

        // callback must be non-null, because the count-limit, no-parser and load-failure branches
        // all call onResult(false) on it directly.
        if (!AdConfig.getSharedInstance().canShowLoadingAdAfterVideo()) {
            DTLog.i("VideoDialogManager", "new1 showVideoAfterVideoDialog count limit");
            AnalyticsTracker.getInstance().trackEventLegacy("video", "video_after_video_count_limit", "", 0);
            callback.onResult(false);
            return ;
        }

        AnalyticsTracker.getInstance().trackEventLegacy("video", "video_after_video_try_load", "", 0);

        videoAfterVideoDialog = new VideoHasCacheVideoDialog(context);
        // The placement number must equal the ad list id passed to loadAdWithListener below.
        videoAfterVideoDialog.setPlacement(29);
        if (AdConfig.getSharedInstance().getNativeAdParser() != null) {
            // The dialog stores this listener. It then calls onPreloadAdComplete from showAd and
            // onTimeOut from dismissAndNotify.
            videoAfterVideoDialog.loadAdWithListener(AdListManager.getAdList(29), new EmptyPreloadListener() {
                @Override
                public void onClosed() {
                    DTLog.i("VideoDialogManager", "new1 onClosed");
                    AnalyticsTracker.getInstance().trackEventLegacy("video", "close_more_video_after_video", "", 0);
                    AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new1_native_close", "", 0);

                    videoAfterVideoDialog = null;

                    // listener may be null here, unlike in the wrapper built by
                    // showVideoAfterVideoDialog.
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onPreloadAdComplete(int adType) {
                    DTLog.i("VideoDialogManager", "new1 showVideoAfterVideoDialog onPreloadAdComplete adType = " + adType);
                    AnalyticsTracker.getInstance().trackEventLegacy("video", "loaded_more_video_after_video", "" + adType, 0);

                    // Records the show in AdConfig as soon as the ad is loaded, which happens
                    // before the dialog calls show() in showAd.
                    AdConfig.getSharedInstance().setLoadingAdAfterVideoShowed();
                    VideoAdManager.getInstance().showVideoAfterVideoAd();
                }

                @Override
                public void onTimeOut() {
                    // The dialog fires this both when its countdown runs out and when Play now is
                    // tapped after the minimum wait, so both cases lead to the next video.
                    DTLog.i("VideoDialogManager", "new1 showVideoAfterVideoDialog onTimeOut showNext video");
                    AnalyticsTracker.getInstance().trackEventLegacy("video", "timeout_video_after_video_ad", "", 0);
                    AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new1_native_play_next_video", "", 0);
                    if (listener != null) {
                        listener.onPlayNext();
                    }

                    videoAfterVideoDialog = null;
                }

                @Override
                public void onLoadFailed() {
                    // A successful load never calls callback; only a failure reports false.
                    callback.onResult(false);
                }
            });
        } else {
            callback.onResult(false);
        }
    }

}
