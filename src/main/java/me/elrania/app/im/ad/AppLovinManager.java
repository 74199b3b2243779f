/*
 * Singleton that shows AppLovin rewarded (incentivized interstitial) video ads and reports each
 * stage to analytics and to an AdNotifier, always passing the code 36. init records the notifier,
 * builds the reward id from the user and device ids and creates the SDK objects once. showVideo
 * checks AdConfig and preloads. A successful load, unless canceled, notifies the notifier and
 * calls playRewardVideo, which shows the ad with reward, playback, display and click listeners. A
 * lock-guarded canceled flag, cleared by init and set by cancel, lets late load results be logged
 * as overtime instead of acted on.
 */
package me.elrania.app.im.ad;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import app.analytics.AnalyticsTracker;
import app.ads.stats.AppInfo;

import java.util.Map;

import me.elrania.app.im.adinterface.AdNotifier;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;

public class AppLovinManager {
    private static final String TAG = "AppLovinManager";

    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    private AdNotifier mAdNotifier;
    private String userId;
    private String deviceId;
    private String rewardId;

    /**
     * Holder idiom: the JVM creates INSTANCE when InstanceHolder is first initialized, which
     * getInstance triggers.
     */
    public static final class InstanceHolder {
        public static final AppLovinManager INSTANCE = new AppLovinManager();

        public static AppLovinManager getInstance() {
            return INSTANCE;
        }
    }

    public static AppLovinManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private boolean mCanceled = false;
    /**
     * Guards mCanceled so the flag written by cancel and init is read consistently inside the load
     * callbacks.
     */
    private Object mLock = new Object();

    private boolean isCanceled() {
        synchronized (mLock) {
            return mCanceled;
        }
    }

    private void setCanceled(boolean canceled) {
        synchronized (mLock) {
            mCanceled = canceled;
        }
    }

    /**
     * Marks any pending preload as abandoned; its callback then logs an overtime event instead of
     * playing or notifying.
     */
    public void cancel() {
        setCanceled(true);
    }

    /**
     * Drops the notifier; every callback null-checks it, so later events are only logged and
     * tracked.
     */
    public void deinit() {
        mAdNotifier = null;
    }

    /**
     * Nulls become empty strings, so userId "u1" and deviceId "d9" give "And.u1-d9", and two nulls
     * give "And.-".
     */
    public String getRewardId(String userId, String deviceId) {
        if (userId == null) userId = "";
        if (deviceId == null) deviceId = "";
        StringBuffer buf = new StringBuffer("And.");
        buf.append(userId).append("-").append(deviceId);
        return buf.toString();
    }

    /**
     * Must run before showVideo or playRewardVideo, which dereference the interstitial created
     * here.
     */
    public void init(Activity act, AdNotifier notifier) {
        mAdNotifier = notifier;

        userId = AppInfo.getInstance().getUserId();
        deviceId = TpClient.getInstance().getDeviceId();
        rewardId = getRewardId(userId, deviceId);

        // The SDK and interstitial are set up once. Later calls only refresh the notifier, the ids
        // and the cancel flag, so the user identifier on the interstitial stays the rewardId from
        // the first call.
        if (incentivizedInterstitial == null) {
            DTLog.i(TAG, "incentivizedInterstitial init");
            AppLovinSdk.initializeSdk(DTApplication.getInstance().getApplicationContext());
            incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(DTApplication.getInstance().getApplicationContext());
            incentivizedInterstitial.setUserIdentifier(rewardId);
        }

        // Re-arms the flow after an earlier cancel so the next preload result is played.
        setCanceled(false);
    }

    public void playRewardVideo() {
        // When no ad is ready, nothing is shown and no listener or notifier is called.
        if (incentivizedInterstitial.isAdReadyToDisplay()) {
            // A callback invoked with the reward validation result
            AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd ad, Map response) {
                    // Both values are cast to String; the reward is only logged here.
                    String currencyName = (String) response.get("currency");
                    String amountGivenString = (String) response.get("amount");
                    DTLog.i(TAG, "Rewarded " + amountGivenString + " " + currencyName);
                }

                @Override
                public void validationRequestFailed(AppLovinAd ad, int responseCode) {

                }

                @Override
                public void userOverQuota(AppLovinAd ad, Map response) {

                }

                @Override
                public void userRewardRejected(AppLovinAd ad, Map response) {

                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd ad) {

                }
            };

            // A callback invoked when the video begins and ends playing
            AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    DTLog.i(TAG, "Video Started");
                    AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show_start", null, 0L);
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean videoFullyWatched) {
                    DTLog.i(TAG, "Video Ended");
                    if (mAdNotifier != null) {
                        // Completion is reported whatever percentViewed and videoFullyWatched say.
                        mAdNotifier.onVideoComplete(36);
                    }

                    AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show_end", null, 1L);
                }
            };

            // A callback invoked when the ad is displayed on or hidden from the screen
            AppLovinAdDisplayListener adDisplayListener;
            adDisplayListener = new AppLovinAdDisplayListener() {
                @Override
                public void adHidden(AppLovinAd ad) {
                    DTLog.i(TAG, "Ad Dismissed");
                    AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show_close", null, 0L);

                    if (mAdNotifier != null) {
                        mAdNotifier.adViewDidClose(36);
                    }
                    // On network type 16 the manager cancels and then preloads again. Because the
                    // flag is already set, that preload's result is only tracked as overtime and
                    // is not played until init clears it.
                    if (DTSystemContext.getNetworkType() == 16) {
                        cancel();
                        showVideo();
                    }
                }

                @Override
                public void adDisplayed(AppLovinAd ad) {
                    DTLog.i(TAG, "Ad Displayed");
                }
            };

            // A callback invoked when the ad is clicked
            AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    DTLog.i(TAG, "Ad Click");
                }
            };
            // Use the AppLovin extension to the AdDisplayListener to display and set up click listener for the ad
            incentivizedInterstitial.show(DTApplication.getInstance().getCurrentActivity(), adRewardListener, videoPlaybackListener, adDisplayListener, adClickListener);
        }
    }

    public boolean showVideo() {
        DTLog.i(TAG, "showVideo");

        // When AdConfig forbids an AppLovin video, the failure is reported at once, yet the method
        // still returns true, as it does on every path.
        if (!AdConfig.getSharedInstance().canShowAppLovinVideo()) {
            if (mAdNotifier != null) {
                mAdNotifier.onStartVideoFailed(36);
            }
            return true;
        }

        AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show", null, 0L);

        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                DTLog.i(TAG, "Rewarded video loaded.");

                // A load that lands after cancel is only tracked, so a caller that gave up is not
                // handed a video.
                if (!isCanceled()) {
                    AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show_success", null, 0L);

                    if (mAdNotifier != null) {
                        mAdNotifier.onPlayingVideo(36);
                    }

                    playRewardVideo();
                    // Cached and shown are recorded right after playRewardVideo returns, whether
                    // or not an ad was ready to display.
                    AdConfig.getSharedInstance().markApplovinCached();
                    AdConfig.getSharedInstance().recordAppLovinVideoShowed();
                } else {
                    AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show_overtime_success", null, 0L);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                DTLog.i(TAG, "Rewarded video failed to load with error code " + errorCode);

                // Same cancel check as on success: the failure reaches the notifier only while the
                // request is still wanted.
                if (!isCanceled()) {
                    AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show_server_failed", null, 0L);

                    if (mAdNotifier != null) {
                        mAdNotifier.onStartVideoFailed(36);
                    }
                } else {
                    AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show_server_overtime_failed", null, 0L);
                }
            }
        });

        return true;
    }
}
