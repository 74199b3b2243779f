/*
 * Wraps the AppLovin incentivized-interstitial object as a plain interstitial: init starts the SDK
 * and creates the object, startLoad preloads it, and startPlay shows it. Each SDK callback is
 * turned into an EnumAdStatus through setAdStatus, which the base class uses to notify listeners
 * and count plays, including the per-provider-type interstitial count. One process-wide instance
 * is reached through getInstance, so all callers share the ad object and its status. After
 * destroyInstance drops the object, startLoad and startPlay report the not-init statuses until
 * init runs again.
 */
package com.example.adlibrary.ad.adinstance.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;

import me.elrania.app.im.log.DTLog;

/**
 * AppLovin interstitial (provider type 1239) on the AppLovin interstitial object the video wrapper
 * uses, shown without a reward listener. Shared instance, like the other wrappers.
 */
public class AppLovinInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    private static final String TAG = "AppLovinInterstitialServiceImpl";
    private static final String AD_NAME = "AppLovinInterstitial";

    private AppLovinIncentivizedInterstitial interstitialAd;

    /**
     * Holder-class idiom: INSTANCE is built when the holder class is first loaded, on the first
     * getInstance call, and JVM class initialisation makes that happen only once.
     */
    public static AppLovinInterstitialServiceImpl getInstance() {
        return AppLovinInterstitialServiceImplHolder.INSTANCE;
    }

    public static class AppLovinInterstitialServiceImplHolder {
        private static AppLovinInterstitialServiceImpl INSTANCE = new AppLovinInterstitialServiceImpl();

        private AppLovinInterstitialServiceImplHolder() {
        }
    }

    @Override
    public void destroyInstance() {
        DTLog.i(TAG, "destroyInstance");
        // Only the reference is dropped; the null checks in startLoad and startPlay then lead to
        // the not-init statuses.
        interstitialAd = null;
    }

    @Override
    public void init() {
        DTLog.i(TAG, "init");
        // Both lines read activity from the configuration, so init needs a configuration with a
        // non-null activity. The ad object is built on the application context, not on the
        // activity.
        AppLovinSdk.initializeSdk(getAdInstanceConfiguration().activity);
        interstitialAd = AppLovinIncentivizedInterstitial.create(getAdInstanceConfiguration().activity.getApplicationContext());
    }

    @Override
    public void startLoad() {
        if (null == interstitialAd) {
            DTLog.i(TAG, "startLoad not init");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "startLoad is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (interstitialAd.isAdReadyToDisplay()) {
            DTLog.i(TAG, "startLoad has already loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            DTLog.i(TAG, "startLoad");
            // The status is set before preload, so a second startLoad made during the request
            // takes the loading branch above.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            interstitialAd.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    DTLog.i(TAG, "interstitial loaded");
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    DTLog.i(TAG, "interstitial failed to load with error code " + errorCode);
                    // The SDK's numeric code is passed into the error text as it is.
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, "error code " + errorCode);
                }
            });
        }
    }

    @Override
    public void startPlay() {
        if (null == interstitialAd) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }
        // Showing needs an ad that is already preloaded; this method does not start a load, it
        // only reports not ready.
        if (!interstitialAd.isAdReadyToDisplay()) {
            DTLog.i(TAG, "startPlay ad is not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }
        AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                DTLog.i(TAG, "playback began");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                DTLog.i(TAG, "playback ended");
                // percentViewed and fullyWatched are ignored, so any end of playback counts as
                // complete.
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
            }
        };
        AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                DTLog.i(TAG, "ad displayed");
                // Playing, complete or closed can each be the first sign of a real show; by the
                // listener contract, onAdPlaySucceeded follows once, on whichever arrives first.
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                DTLog.i(TAG, "ad hidden");
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
            }
        };
        AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                DTLog.i(TAG, "ad clicked");
            }
        };
        DTLog.i(TAG, "startPlay");
        // show only starts the display; its outcome arrives later through the three listeners
        // built above.
        interstitialAd.show(getAdInstanceConfiguration().activity, null, playbackListener, displayListener, clickListener);
        // PLAY_START is reported once show has been requested, which produces onAdPlayStart.
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
    }

    @Override
    public String getAdName() {
        return AD_NAME;
    }
}
