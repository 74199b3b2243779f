/*
 * Drives a watch-video session for one activity: performWatchVideo shows a countdown loading
 * dialog, initialises the strategy and either shows an offer dialog or starts a new video, and the
 * ads that may follow (new1 and new2 dialogs, an interstitial, an end ad, then the last ad) chain
 * through this class and VideoAdListener. Session state sits in this instance (activity, dialog,
 * timer, Wi-Fi flag) and in VideoAdManager's current video lock, toggled by lockVideo and
 * unlockVideo. The lock marks that an ad is on screen, and showLastAd checks it to avoid stacking
 * ads. The loading dialog and the timeout timer are created and destroyed together, and the timer
 * falls back to showEndAd if nothing plays in time.
 */
package app.watchvideo;

import android.app.Activity;

import com.example.adlibrary.ad.abstracts.interfaces.VideoPlayListener;
import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListenerAdapter;
import com.example.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ad.manager.AdEventReporter;
import app.ad.banner.BannerTrickUtil;
import ads.offer.EndOfferManager;
import app.ad.video.VideoAdManager;
import app.ad.video.VideoDialogManager;
import app.ad.video.VideoPlayNextListener;
import app.ad.watchvideo.manager.WatchVideoStrategyManager;
import app.ad.watchvideo.callback.ResultCallback;
import app.ad.endad.EndAdManager;
import ad.nativeinterstitial.EmptyInterstitialListener;
import ad.nativeinterstitial.InterstitialListener;
import f.a.a.a.adtest.TestAdConfig;
import app.analytics.AnalyticsTracker;
import app.analytics.BannerLabels;
import app.tools.AdDataPrefs;
import app.tools.LoginChecker;
import app.tools.PrefsStore;
import app.tools.ScreenMetrics;
import app.res.dimen.StringResources;
import app.ui.dialog.ProgressDialog2;
import app.ads.stats.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.activity.LorvilorActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DTTimer;

public class WatchVideoManager {
    /**
     * Set by performWatchVideo; startNewVideo and showVideoAfterVideoDialog fill it from the
     * application's current activity when null. Every dialog and ad load uses it.
     */
    public DTActivity activity;
    /**
     * Cleared by dismissProgressDialog only when it is showing.
     */
    public ProgressDialog2 progressDialog;

    /**
     * Reset to 0 at the start of each performWatchVideo.
     */
    public int adSequenceIndex;
    /**
     * Rebuilt by every showEndAd call before any early return, then handed to EndAdManager.
     */
    public List<Integer> endAdTypes;
    /**
     * Time of the last showEndAd call that passed the 800 ms guard; it starts at 0, so the first
     * call on this instance always passes.
     */
    public long lastEndAdShowTime = 0l;

    /**
     * At most one timer exists, because createWatchVideoTimer destroys any previous one first.
     */
    public DTTimer watchVideoTimer;
    /**
     * Set when startCheckVideoAvailability starts an auto play.
     */
    public long autoPlayStartTime = 0l;

    /**
     * Captured once per session in performWatchVideo; auto play of a cached video requires it, and
     * showEndAd adds type 98 only when it is false.
     */
    public boolean isNetworkWifi = false;

    /**
     * The lock lives in the VideoAdManager singleton, so its state is shared beyond this instance.
     */
    public final void lockVideo() {
        VideoAdManager.getInstance().setCurrentVideoLock(true);
    }

    public final void unlockVideo() {
        VideoAdManager.getInstance().setCurrentVideoLock(false);
    }

    /**
     * Counts a click, locks, and registers a listener with source 1 and end-ad fallback before
     * loading. With a VideoPlayListener the strategy's listener variant is used, otherwise plain
     * loadAndPlay.
     */
    public final void startNewVideo(VideoPlayListener videoPlayListener) {
        DTLog.i("WatchVideoManager", "startNewVideo");
        VideoAdManager.getInstance().clickVideo();
        lockVideo();
        registerVideoListener(true, 1);
        if (activity == null) {
            activity = DTApplication.getInstance().getCurrentActivity();
        }
        if (videoPlayListener != null) {
            WatchVideoStrategyManager.getInstance().loadAndPlayWithListener(activity, videoPlayListener);
        } else {
            WatchVideoStrategyManager.getInstance().loadAndPlay(activity);
        }
    }

    /**
     * Called by VideoAdListener when an interstitial closes; in special ad mode it only tracks a
     * black_user event, otherwise it offers the new2 dialog.
     */
    public final void handleInterstitialClosed() {
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            AnalyticsTracker.getInstance().trackEvent("black_user", "new_2_in_black", "", 0);
            return;
        }
        DTLog.i("WatchVideoManager", "actionInterstitialClosed show new2");
        showVideoAfterInterstitialDialog();
    }

    /**
     * Auto plays the cached video as source 2 only if a video is cached, VideoAdManager says that
     * type can play, and the session is on Wi-Fi; otherwise nothing happens. The lock is set after
     * the play starts.
     */
    public void startCheckVideoAvailability() {
        boolean videoAvailable = WatchVideoStrategyManager.getInstance().isCachedVideo();
        DTLog.i("WatchVideoManager", "startCheckVideoAvailabilityTimer videoAvailable = " + videoAvailable + "  isNetworkWifi = " + isNetworkWifi);
        if (videoAvailable && VideoAdManager.getInstance().isCacheVideoCanPlay(WatchVideoStrategyManager.getInstance().getCachedVideoType()) && isNetworkWifi) {
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_auto_play_start", "", 0);
            DTLog.i("WatchVideoManager", "startCheckVideoAvailabilityTimer is cached video can play, auto play");
            autoPlayStartTime = System.currentTimeMillis();
            playCachedVideo(2);
            TestAdConfig.getInstance().showDebugToast(activity, "start auto play");
            lockVideo();
        }
    }

    /**
     * Session entry point: stores the activity, captures the Wi-Fi flag, initialises the strategy,
     * then shows the loading dialog with its timeout timer through updateLoadingName.
     */
    public void performWatchVideo(DTActivity activity, VideoPlayListener videoPlayListener) {
        this.activity = activity;
        // network type 16 is Wi-Fi
        isNetworkWifi = DTSystemContext.getNetworkType() == 16;
        adSequenceIndex = 0;

        WatchVideoStrategyManager.getInstance().initStrategy(activity, 17);
        updateLoadingName();

        // With no cached video an offer dialog may replace the video; a non-null result means it
        // was shown, so the loading dialog and timer are removed and no video starts. With a
        // cached video the offer is never tried.
        if (!WatchVideoStrategy.getInstance().isCachedVideo() && EndOfferManager.getInstance().showOfferDialog(activity, 28, null) != null) {
            dismissProgressDialog();
            return;
        }
        DTLog.i("WatchVideoManager", "performWatchVideo start new video");
        startNewVideo(videoPlayListener);
    }

    /**
     * Plays the already cached video for the given source with no end-ad fallback; the listener is
     * registered and the strategy initialised before playCached.
     */
    public void playCachedVideo(int playSource) {
        DTLog.i("WatchVideoManager", "playCachedVideo playSource = " + playSource);
        AnalyticsTracker.getInstance().trackEvent("watchvideo", "watchvideo_play_cache", "" + playSource, 0);
        registerVideoListener(false, playSource);
        WatchVideoStrategy.getInstance().init(activity, 17);
        WatchVideoStrategyManager.getInstance().playCached(activity, playSource);
    }

    /**
     * Decides whether an interstitial follows a closed video of the given provider type: it needs
     * a non-empty dynamic video list containing that type and the video-end interstitial switch on
     * in AdConfig, and each outcome is tracked with its own label. Example: with list [a, b], type
     * b and the switch on, showInterstitialAfterVideo runs; type c only tracks the not-in-list
     * label.
     */
    public void playInterstitialAfterVideo(int videoAdType) {
        DTLog.i("WatchVideoManager", "playInterstitialAfterVideo,adProviderType=" + videoAdType);
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "handle_interstital_after_video", "playInterstitialAfterVideo with type "+ videoAdType, 0);
        List<Integer> dynamicVideoAdList = VideoInterstitialConfig.getInstance().getDynamicVideoAdList();
        if (dynamicVideoAdList == null || dynamicVideoAdList.size() == 0) {
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "handle_interstital_after_video", "not config dynamicVideoAdList with type "+ videoAdType, 0);
            DTLog.i("WatchVideoManager", "playInterstitialAfterVideo, DynamicVideoAdList==null or size==0");
            return;
        }

        if (dynamicVideoAdList != null && dynamicVideoAdList.contains(videoAdType)) {
            if (AdConfig.getSharedInstance().isVideoEndInterstitialEnabled()) {
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "handle_interstital_after_video", "really handle playInterstitialAfterVideo with type "+ videoAdType, 0);
                showInterstitialAfterVideo();
            }
            else {
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "handle_interstital_after_video", "not enable with type "+ videoAdType, 0);
            }
        } else {
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "handle_interstital_after_video", "not in dynamicVideoAdList with type "+ videoAdType, 0);
            DTLog.i("WatchVideoManager", "playInterstitialAfterVideo,but the video isn't in the dynamicVideoAdList,so would not play interstitial");
        }
    }

    /**
     * Each call builds a fresh VideoAdListener and sets it on the shared strategy manager, so the
     * play source and end-ad flag follow the most recent play.
     */
    public final void registerVideoListener(boolean showLastAd, int playSource) {
        WatchVideoStrategyManager.getInstance().setStrategyListener(new VideoAdListener(this, playSource, showLastAd));
    }

    /**
     * Builds the end ad list and hands it to EndAdManager after guards that each return early: a
     * native interstitial already showing, a call within 800 ms of the last accepted one, or a
     * video showing or played. The time stamp and unlock happen before the later guards, so a call
     * blocked there still counts for the 800 ms window.
     */
    public final void showEndAd() {
        DTLog.i("WatchVideoManager", "showEndAd");
        // Reset even when a guard returns, so an earlier call's types never carry over.
        endAdTypes = new ArrayList<>();
        if (VideoAdManager.getInstance().isShowNativeAdInterstitial()) {
            DTLog.i("WatchVideoManager", "showEndAd current is showing end ad , not show it");
            AnalyticsTracker.getInstance().trackEventLegacy("video", "video_show_end_band_by_other_native_ad", "", 0);
            return;
        }
        // Example: a call 500 ms after the last accepted one returns here; one at 900 ms goes on.
        if (System.currentTimeMillis() - lastEndAdShowTime < 800) {
            DTLog.i("WatchVideoManager", "show end ad too fraquent, not show again in 800ms");
            AnalyticsTracker.getInstance().trackEventLegacy("video", "video_show_end_band_by_too_frequent", "", 0);
            return;
        }
        lastEndAdShowTime = System.currentTimeMillis();
        unlockVideo();
        // For a new user who should see video, any pending auto play is cancelled before the end
        // ad.
        if (PrefsStore.shouldShowVideo() && PrefsStore.isNewRegisterUser()) {
            VideoAdManager.getInstance().cancelAutoPlay();
        }
        if (VideoAdManager.getInstance().isShowVideo()) {
            DTLog.i("WatchVideoManager", "showLastAd video is playing or video is played,don't show end ad");
            return;
        }
        if (!isNetworkWifi) {
            // Off Wi-Fi the list starts with 98, followed by 999 if the user blacklist filter
            // keeps it; on Wi-Fi it holds at most 999.
            endAdTypes.addAll(new ArrayList<>(Arrays.asList(new Integer[]{98})));
        }
        List<Integer> videoEndAdTypeList = new ArrayList<>();
        videoEndAdTypeList.add(999);
        videoEndAdTypeList = AdConfig.filterAdListByUserBlacklist(videoEndAdTypeList);
        DTLog.i("WatchVideoManager", "showEndAd videoEndAdTypeList = " + Arrays.toString(videoEndAdTypeList.toArray()));
        endAdTypes.addAll(videoEndAdTypeList);
        DTLog.i("WatchVideoManager", "showEndAd getcredits end adList = " + Arrays.toString(endAdTypes.toArray()));
        EndAdManager.getInstance().loadAndPlay2(activity, endAdTypes, 17, new InterstitialListener() {
            // Set on impression so onAllAdsFailed falls through to showLastAd only when no end ad
            // was seen.
            public boolean adImpressed = false;
            @Override
            public void onAdOpened(int adProviderType) {
                dismissProgressDialog();
                lockVideo();
            }

            @Override
            public void onAdClosed(int adProviderType) {
                // Closing the end ad releases the lock before showLastAd, which returns early
                // while the lock is held.
                unlockVideo();
                showLastAd();
            }

            @Override
            public void onAdImpression(int adProviderType) {
                adImpressed = true;
            }

            // Per-ad load, click, show and focus events are ignored here; only the all-failed case
            // moves on.
            @Override
            public void onAdLoadFailed(int adProviderType) {

            }

            @Override
            public void onAdClicked(int adProviderType) {

            }

            @Override
            public void onAdShowFailed(int adProviderType) {

            }

            @Override
            public void onAdLoaded(int adProviderType) {

            }

            @Override
            public void onAdFocusLost(int adProviderType) {

            }

            @Override
            public void onAllAdsFailed(List<Integer> adList) {
                if (!adImpressed) {
                    showLastAd();
                }
            }
        });
    }

    // Plays an interstitial after a new video; if all interstitials fail, the video end ad is tried instead
    public final void showInterstitialAfterVideo() {
        DTLog.i("WatchVideoManager", "showInterstitialAfterVideo");
        // Returns before touching the lock when AdConfig does not allow type 98 for this list
        // type.
        if (!AdConfig.getSharedInstance().canShowAdForListType(98, AdConfig.VIDEOLISTTYPE.FELLING_LUCKY)) {
            return;
        }
        InterstitialStrategyManager.getInstance().init(activity, 17);
        // Locked before loading so showLastAd stays away while the interstitial loads; the
        // all-failed and closed callbacks below unlock again.
        lockVideo();
        InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(new VideoInterstitialStategyListenerAdapter() {
            @Override
            public void onAdAllFailed() {
                DTLog.i("WatchVideoManager", "onAdAllFailed interstitial is not shown, showing next end ad");
                unlockVideo();
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_all_failed_after_video", "interstitial", 0);
                // This 999 end ad uses a listener that only logs and tracks, so unlike showEndAd
                // nothing, showLastAd included, follows it.
                List<Integer> videoEndAdTypeList = new ArrayList<>();
                videoEndAdTypeList.add(999);
                EndAdManager.getInstance().loadAndPlay2(activity, videoEndAdTypeList, 17, new EmptyInterstitialListener() {
                    @Override
                    public void onAdOpened(int adProviderType) {
                        DTLog.i("WatchVideoManager", "showEndAd onAdShowed adType = " + adProviderType);
                        AnalyticsTracker.getInstance().trackEvent("watchvideo", "ad_show_success", AdProviderType.getName(adProviderType) + "_after_video", 0);
                    }

                    @Override
                    public void onAdClosed(int adProviderType) {
                        DTLog.i("WatchVideoManager", "showEndAd onAdClose adType = " + adProviderType);
                        AnalyticsTracker.getInstance().trackEvent("watchvideo", "ad_close", AdProviderType.getName(adProviderType) + "_after_video", 0);
                    }

                    @Override
                    public void onAdLoadFailed(int adProviderType) {
                        DTLog.i("WatchVideoManager", "showEndAd onAdLoadFaild adType = " + adProviderType);
                        AnalyticsTracker.getInstance().trackEvent("watchvideo", "ad_load_failed", AdProviderType.getName(adProviderType) + "_after_video", 0);
                    }

                    @Override
                    public void onAdImpression(int adProviderType) {
                        DTLog.i("WatchVideoManager", "showEndAd onAdImpression adType = " + adProviderType);
                        AnalyticsTracker.getInstance().trackEvent("watchvideo", "ad_impression", AdProviderType.getName(adProviderType) + "_after_video", 0);

                    }

                    @Override
                    public void onAdFocusLost(int adProviderType) {
                        DTLog.i("WatchVideoManager", "showEndAd onAdComplete adType = " + adProviderType);
                        AnalyticsTracker.getInstance().trackEvent("watchvideo", "ad_complete", AdProviderType.getName(adProviderType) + "_after_video", 0);

                    }

                    @Override
                    public void onAdLoaded(int adProviderType) {
                        DTLog.i("WatchVideoManager", "showEndAd onAdLoaded adType = " + adProviderType);
                        AnalyticsTracker.getInstance().trackEvent("watchvideo", "ad_load_success", AdProviderType.getName(adProviderType) + "_after_video", 0);
                    }

                    @Override
                    public void onAllAdsFailed(List<Integer> adList) {
                        DTLog.i("WatchVideoManager", "showEndAd onAllAdLoadFailed adList = " + (adList != null ? Arrays.toString(adList.toArray()) : adList));
                        AnalyticsTracker.getInstance().trackEvent("watchvideo", "ad_load_all_failed", "after_video", 0);
                    }

                    @Override
                    public void onAdClicked(int adProviderType) {
                        DTLog.i("WatchVideoManager", "showEndAd onAdClicked adType = " + adProviderType);
                        AnalyticsTracker.getInstance().trackEvent("watchvideo", "ad_click", AdProviderType.getName(adProviderType) + "_after_video", 0);
                    }
                });
            }

            @Override
            public void onAdCached(AdInstanceConfiguration loadAdInstanceConfig) {
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_load_success_after_video", BannerLabels.getBannerLabel(loadAdInstanceConfig.adProviderType, 17), 0);
            }

            @Override
            public void onAdStartLoading(AdInstanceConfiguration loadAdInstanceConfig) {

            }

            @Override
            public void onAdClosed(AdInstanceConfiguration closedAdInstanceConfig) {
                AdEventReporter.reportEvent("adInterstitialCategory", "close", AdEventReporter.buildAdPlacementKey(closedAdInstanceConfig.adProviderType, "17"));
                DTLog.i("WatchVideoManager", "showInterstitial onAdClosed adProviderType = " + closedAdInstanceConfig.adProviderType);
                unlockVideo();
                AdDataPrefs.setLastTimeShowInterstitialType(closedAdInstanceConfig.adProviderType);

                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_close_after_video", BannerLabels.getBannerLabel(closedAdInstanceConfig.adProviderType, 17), 0);
            }

            @Override
            public void onAdShowing(AdInstanceConfiguration showAdInstanceConfig) {
                AdEventReporter.reportEvent("adInterstitialCategory", "show_success", AdEventReporter.buildAdPlacementKey(showAdInstanceConfig.adProviderType, "17"));
                DTLog.i("WatchVideoManager", "showInterstitial onAdShowing adProviderType = " + showAdInstanceConfig.adProviderType);
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_ad_show_success_after_video", BannerLabels.getBannerLabel(showAdInstanceConfig.adProviderType, 17), 0);
                lockVideo();
            }

            @Override
            public void onAdAllStartLoading() {

            }

            @Override
            public void onAdComplete(AdInstanceConfiguration adInstanceConfiguration) {
            }
        });
        InterstitialStrategyManager.getInstance().loadAndPlay(17);
    }

    /**
     * Last step of the chain: calls VideoAdManager.playLastAd and then showLorviLor, unless the
     * video lock is set (which it clears), a video is showing or played, the user is not logged
     * in, or a cached video can auto play on Wi-Fi. The progress dialog and timer are dismissed
     * once the lock check passes.
     */
    public final void showLastAd() {
        if (VideoAdManager.getInstance().isCurrentVideoLock()) {
            DTLog.i("WatchVideoManager", "showLastAd current video is showing, so avoid showing last ad");
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_last_not_show", "current video lock", 0);
            // Clearing the lock here means a second call right after would pass this guard.
            unlockVideo();
            return;
        }
        dismissProgressDialog();
        if (VideoAdManager.getInstance().isShowVideo()) {
            DTLog.i("WatchVideoManager", "showLastAd video is playing or video is played, don't show last ad");
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_last_not_show", "video is showing", 0);
            return;
        }
        if (!LoginChecker.isLoggedIn()) {
            DTLog.i("WatchVideoManager", "showLastAd not login, don't show sow");
            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_last_not_show", "not login, not show end", 0);
            return;
        }
        if (WatchVideoStrategyManager.getInstance().isCachedVideo()) {
            // the lock is restored unless the cached video can auto play
            boolean lastLock = VideoAdManager.getInstance().isCurrentVideoLock();
            unlockVideo();
            // Returning here starts no play in this method; the lock stays cleared.
            if (VideoAdManager.getInstance().isCacheVideoCanPlay(WatchVideoStrategyManager.getInstance().getCachedVideoType()) && isNetworkWifi) {
                DTLog.i("WatchVideoManager", "showLastAd video is cached, start auto play, not show last ad");
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_last_not_show", "video is cached", 0);
                return;
            }
            VideoAdManager.getInstance().setCurrentVideoLock(lastLock);
            DTLog.i("WatchVideoManager", "showLastAd video is cached, but can not auto play");
        }
        DTLog.i("WatchVideoManager", "showLastAd auto play video lock = " + VideoAdManager.getInstance().isCurrentVideoLock());
        VideoAdManager.getInstance().playLastAd();
        AnalyticsTracker.getInstance().trackEvent("video_offer", "video_offer_can_not_show", "", 0);
        AnalyticsTracker.getInstance().trackEvent("watchvideo", "watchvideo_sow_show", "", 0);
        DTLog.i("WatchVideoManager", "showLastAd show showLorviLor");
        showLorviLor();
    }

    /**
     * Launches LorvilorActivity only when LoginChecker accepts the activity and the app is not in
     * the China region.
     */
    public final void showLorviLor() {
        if (LoginChecker.isActivityAvailable(activity) && !AppInfo.getInstance().isChinaRegion()) {
            LorvilorActivity.launchFrom(activity);
        }
    }

    /**
     * Replaces any running timer with one of ScreenMetrics.watchVideoTimeout; when it fires, all
     * strategy work is stopped and showEndAd takes over, which is how a load that never plays
     * ends.
     */
    public final void createWatchVideoTimer() {
        destroyWatchVideoTimer();
        watchVideoTimer = new DTTimer(ScreenMetrics.watchVideoTimeout, false, new DTTimer.TimerCallback() {
            @Override
            public void onTimer(DTTimer timer) {
                DTLog.i("WatchVideoManager", "video time out, show end ad");
                WatchVideoStrategyManager.getInstance().stopAll();
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_start_end", "watchvideotimer", 0);
                showEndAd();
            }
        });
        watchVideoTimer.start();
        DTLog.d("WatchVideoManager", "Watch video createWatchVideoTimer timer = " + watchVideoTimer);
    }

    /**
     * Does nothing when no timer exists; clearing the field lets createWatchVideoTimer and
     * dismissProgressDialog call it freely.
     */
    public final void destroyWatchVideoTimer() {
        if (watchVideoTimer != null) {
            DTLog.d("WatchVideoManager", "Watch video destroyWatchVideoTimer timer = " + watchVideoTimer);
            watchVideoTimer.stop();
            watchVideoTimer = null;
        }
    }

    /**
     * Shows a fresh loading dialog and timer, then replaces the wait text with the rewards loading
     * string, or the plain loading string for blacklisted users.
     */
    public final void updateLoadingName() {
        showProgressDialog();
        String loading_name = DTApplication.getInstance().getString(StringResources.loading_rewards);
        if (AdConfig.getSharedInstance().isUserInBlackList()) {
            loading_name = DTApplication.getInstance().getString(StringResources.loading);
        }
        if (progressDialog != null) {
            progressDialog.setMessageText(loading_name);
            DTLog.i("WatchVideoManager", "mHandler...updateAdName...Loading name = " + loading_name);
        }
    }

    /**
     * Dismisses any current dialog, then creates the timeout timer and a non-cancelable dialog
     * whose countdown is the timeout in seconds, e.g. 30000 ms shows 30. Failures such as a null
     * activity are logged and reported to Crashlytics instead of thrown, and by then the timer may
     * already be running.
     */
    public final void showProgressDialog() {
        dismissProgressDialog();
        try {
            createWatchVideoTimer();
            progressDialog = new ProgressDialog2(activity);
            progressDialog.setMessageText(activity.getString(StringResources.wait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCountdown(ScreenMetrics.watchVideoTimeout / 1000);
            progressDialog.show();
            DTLog.i("WatchVideoManager", "Watch video showWatchVideoProgressDialog dialog = " + progressDialog);
        } catch (Exception e) {
            DTLog.e("WatchVideoManager", "showWatchVideoProgressDialog failed e = " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The timer is destroyed whether or not a dialog is showing, so any path that dismisses the
     * dialog also cancels the timeout fallback.
     */
    public void dismissProgressDialog() {
        destroyWatchVideoTimer();
        if (progressDialog != null && progressDialog.isShowing()) {
            DTLog.i("WatchVideoManager", "Watch video dismissWatchVideoProgressDialog dialog = " + progressDialog);
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the new2 dialog in the stored activity and tracks an attempt; the InActivity variant
     * below takes the activity given and tracks nothing.
     */
    public void showVideoAfterInterstitialDialog() {
        DTLog.i("WatchVideoManager", "showVideoAfterInterstitialDialog");
        AnalyticsTracker.getInstance().trackEventLegacy("video", "video_after_interstitial_try_show", "", 0);
        VideoDialogManager.getInstance().showVideoAfterInterstitialDialog(activity);
    }

    public void showVideoAfterInterstitialDialogInActivity(Activity activity) {
        DTLog.i("WatchVideoManager", "showVideoAfterInterstitialDialog");
        VideoDialogManager.getInstance().showVideoAfterInterstitialDialog(activity);
    }

    /**
     * Shows the new1 dialog with the ResultCallback from NewVideoRunnable. On timeout (onPlayNext)
     * it shows the loading dialog again and plays the cached video as source 3; closing does
     * nothing here.
     */
    public void showVideoAfterVideoDialog(ResultCallback resultCallback) {
        DTLog.i("WatchVideoManager", "new1 showVideoAfterVideoDialog");
        AnalyticsTracker.getInstance().trackEventLegacy("video", "video_after_video_try_show", "", 0);
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new1_show_start", "", 0);
        if (activity == null) {
            activity = DTApplication.getInstance().getCurrentActivity();
        }
        final WeakReference<WatchVideoManager> managerRef = new WeakReference<>(this);
        VideoDialogManager.getInstance().showVideoAfterVideoDialog(activity, new VideoPlayNextListener() {
            @Override
            public void onPlayNext() {
                DTLog.i("WatchVideoManager", "new1 showVideoAfterVideoDialog onTimeOut showNext video");
                AnalyticsTracker.getInstance().trackEventLegacy("video", "video_after_video_time_out", "", 0);
                managerRef.get().updateLoadingName();
                playCachedVideo(3);
            }

            @Override
            public void onClose() {
            }
        }, resultCallback);
    }
}
