/*
 * Wraps Google Mobile Ads' RewardedVideoAd as one shared AbstractVideoAdInstanceService. init
 * initializes MobileAds with the configured key, binds a LifecycleHelper to the activity, fetches
 * the rewarded ad for the inherited mContext and attaches the inner listener. onPause and onResume
 * forward to that ad with the activity captured in init. startLoad and startPlay combine the ad's
 * isLoaded flag with the stored status, and the listener callbacks update the status as loading
 * and playback proceed. Rewards are only logged.
 */
package com.example.adlibrary.ad.adinstance.admob;

import android.app.Activity;

import com.lifecycle.ad.helper.LifecycleHelper;

import com.example.adlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.utils.CheckUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import me.elrania.app.im.log.DTLog;

public class AdmobVideoServiceImpl extends AbstractVideoAdInstanceService {
    private static final String TAG = "AdmobVideoServiceImpl";
    private static final String AD_NAME = "AdmobVideoServiceImpl";
    /**
     * Null until init and again after destroyInstance. startLoad, startPlay, onPause and onResume
     * all test it.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private LifecycleHelper lifecycleManager;
    private Activity mActivity;
    /**
     * The placement id captured in init. It is passed again on every loadAd call, because the
     * rewarded ad is not tied to an ad unit up front.
     */
    private String adUnitId;

    public static AdmobVideoServiceImpl getInstance() {
        return AdmobServiceImplHolder.INSTANCE;
    }

    @Override
    public void destroyInstance() {
        this.mRewardedVideoAd = null;
    }

    @Override
    public void init() {
        // Both the activity and the placement id go through checkNotNull with messages before
        // MobileAds is touched.
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity, "admob  rewarded activity cannot be null");
        adUnitId = CheckUtils.checkNotNull(getAdInstanceConfiguration().adPlacementId, "admob  rewarded adUnitId cannot be null");
        // MobileAds is initialized here, before the rewarded ad instance is fetched below.
        MobileAds.initialize(mActivity, getAdInstanceConfiguration().key);
        DTLog.i(TAG, "bill key admob video key = " + getAdInstanceConfiguration().key);
        DTLog.i(TAG, "bill key admob adPlacementId =" + getAdInstanceConfiguration().adPlacementId);
        lifecycleManager = new LifecycleHelper(getAdName());
        // If bind fails, the error is only logged and init continues, so the rewarded ad is still
        // created and its listener attached.
        try {
            lifecycleManager.bind(mActivity, this);
        } catch (Exception e) {
            DTLog.e(TAG, "e = " + e.getMessage());
        }
        // The rewarded instance comes from the inherited mContext, while pause and resume pass
        // mActivity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(new AdRewardedVideoAdListener());
    }

    @Override
    public void onPause() {
        // Does nothing to the ad before init or after destroyInstance has cleared mRewardedVideoAd.
        super.onPause();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRewardedVideoAd != null) {
            // Uses the same mActivity captured in init that onPause passes to pause.
            mRewardedVideoAd.resume(mActivity);
        }
    }

    @Override
    public void startLoad() {
        // An in-flight request is detected from the stored LOAD_START status, because the ad is
        // only asked isLoaded. A repeat call during loading moves the status to LOAD_IS_LOADING. A
        // later call then matches neither LOAD_START nor a loaded ad, so it reaches the branch
        // that calls loadAd.
        if (null == mRewardedVideoAd) {
            DTLog.i(TAG, "admob rewarded null == mInterstitialAd");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "admob rewarded is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (mRewardedVideoAd.isLoaded()) {
            DTLog.i(TAG, "admob rewarded is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            DTLog.i(TAG, "Admob rewarded start load");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The status was set to LOAD_START just above, so a second startLoad before a result
            // takes the loading branch instead.
            mRewardedVideoAd.loadAd(adUnitId, adRequest);
        }
    }

    @Override
    public void startPlay() {
        // Showing depends on the ad's isLoaded, not on the stored status.
        if (null == mRewardedVideoAd) {
            DTLog.i(TAG, "Admob rewarded mRewardedVideoAd == null");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (!mRewardedVideoAd.isLoaded()) {
            DTLog.i(TAG, "Admob rewarded is not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            DTLog.i(TAG, "Admob rewarded start show");
            mRewardedVideoAd.show();
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        }
    }

    @Override
    public String getAdName() {
        return AD_NAME;
    }

    public static class AdmobServiceImplHolder {
        private static AdmobVideoServiceImpl INSTANCE = new AdmobVideoServiceImpl();

        private AdmobServiceImplHolder() {}
    }

    /**
     * An inner, non-static class, so its callbacks can call the outer service's setAdStatus.
     */
    public class AdRewardedVideoAdListener implements RewardedVideoAdListener {

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // The reward amount is only logged; no status changes and nothing is passed on.
            DTLog.i(TAG, "admob  rewarded  onRewarded=" + rewardItem.getAmount());
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            DTLog.i(TAG, "admob  rewarded  rewarded  onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            DTLog.i(TAG, "admob  rewarded  onRewardedVideoAdClosed");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            DTLog.i(TAG, "admob  rewarded  onRewardedVideoAdFailedToLoad,i=" + i);
            // The error code is logged, and every failure becomes LOAD_FAIL, so the next startLoad
            // requests again.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            DTLog.i(TAG, "admob  rewarded  onRewardedVideoAdLoaded");
            // Only this real load event uses the two-argument ready callback form.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            DTLog.i(TAG, "admob  rewarded  onRewardedVideoAdOpened");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRewardedVideoStarted() {
            // The started and completed callbacks change no status. Only opened and closed carry
            // playback state.
            DTLog.i(TAG, "admob  rewarded  onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    }
}
