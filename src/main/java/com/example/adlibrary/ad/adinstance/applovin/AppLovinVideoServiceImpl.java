/*
 * Serves rewarded video through a singleton AppLovinIncentivizedInterstitial. init passes the
 * configured user id through StringCipher.encode, initialises the SDK with the configured
 * activity, then creates the ad from the application context and tags it with that id. startLoad
 * decides from the stored status whether to preload, and the preload listener sets LOAD_READY or
 * LOAD_FAIL. startPlay checks the SDK's readiness, shows the ad with four listeners and sets
 * PLAY_START. The playback and display listeners then report IS_PLAYING, COMPLETE and CLOSED,
 * while the reward and click listeners only log. init must precede startLoad.
 */
package com.example.adlibrary.ad.adinstance.applovin;

import core.global.ads.tools.encoding.StringCipher;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.example.adlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;

import java.util.Map;

import me.elrania.app.im.log.DTLog;

public class AppLovinVideoServiceImpl extends AbstractVideoAdInstanceService {

    private static final String TAG = "AppLovinVideoServiceImpl";

    /**
     * Holds the user id after StringCipher.encode; init sets it as the ad's user identifier.
     */
    private String mUserId;
    /**
     * Created in init; startLoad calls preload on it without a null check, whereas startPlay
     * checks for null and reports PLAY_NOT_INIT.
     */
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    private static final String AD_NAME = "AppLovin";

    public static AppLovinVideoServiceImpl newInstance() {
        // Despite the name, every call returns the same holder-created instance.
        return AppLovinVideoServiceImpl.AppLovinVideoServiceImplHolder.INSTANCE;
    }

    public static class AppLovinVideoServiceImplHolder{
        private static AppLovinVideoServiceImpl INSTANCE = new AppLovinVideoServiceImpl();

        private AppLovinVideoServiceImplHolder() {
        }
    }

    @Override
    public void destroyInstance() {
        DTLog.i(TAG, "destroyInstance");
    }

    @Override
    public void init() {
        DTLog.i(TAG, "init");
        mUserId = StringCipher.encode(getAdInstanceConfiguration().userId);

        AppLovinSdk.initializeSdk(getAdInstanceConfiguration().activity);

        // Creation uses the activity's application context, while show later receives the activity
        // itself.
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(getAdInstanceConfiguration().activity.getApplicationContext());
        incentivizedInterstitial.setUserIdentifier(mUserId);
    }

    /**
     * 开始加载广告
     */
    @Override
    public void startLoad() {
        DTLog.i(TAG, "startLoad");
        // The decision rests on the stored status, not on the SDK; after a successful preload and
        // no play, a second startLoad re-sets LOAD_READY without the callback code and skips
        // preload.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "startLoad has already loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            // START is set before preload, so a READY or FAIL set by the load listener is not
            // overwritten by START afterwards.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    DTLog.i(TAG, "cacheVideo rewarded video loaded.");
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
                }

                @Override
                public void failedToReceiveAd(int i) {
                    DTLog.i(TAG, "Rewarded video failed to load with error code " + i);
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                }
            });
        }
    }

    /**
     * 开始播放广告
     */
    @Override
    public void startPlay() {
        DTLog.i(TAG, "startPlay");

        /**对象判断*/
        if (null == incentivizedInterstitial) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }

        // Here readiness comes from the SDK, unlike startLoad.
        if (incentivizedInterstitial.isAdReadyToDisplay()) {
            DTLog.i(TAG, "startPlay ad is ready");
            // Reward outcomes (declined, over quota, rejected, verified, validation failed) are
            // only logged and never change the status.
            AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                    DTLog.i(TAG, "userDeclinedToViewAd");
                }

                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                    DTLog.i(TAG, "userOverQuota");
                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                    DTLog.i(TAG, "userRewardRejected");
                }

                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                    DTLog.i(TAG, "userRewardVerified");
                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                    DTLog.i(TAG, "validationRequestFailed");
                }
            };

            // The ended callback ignores its double and boolean arguments, so any end of playback
            // is reported as COMPLETE.
            AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    DTLog.i(TAG, "Video Started");
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                    DTLog.i(TAG, "Video Ended");
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
                }
            };

            // Closing is reported here on adHidden, separately from the end of playback.
            AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    DTLog.i(TAG, "Ad Displayed");
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    DTLog.i(TAG, "Ad Dismissed");
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                }
            };

            AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    DTLog.i(TAG, "Ad Click");
                }
            };

            incentivizedInterstitial.show(getAdInstanceConfiguration().activity, rewardListener, playbackListener, displayListener, clickListener);
            // Set after show returns, not from a display callback.
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        } else {
            /**广告未加载*/
            DTLog.i(TAG, "startPlay ad is not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    /**
     * 获取广告名称
     */
    @Override
    public String getAdName() {
        return AD_NAME;
    }
}
