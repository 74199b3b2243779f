/*
 * Wraps a rewarded video ad from the com.facebook.ads SDK in the same status-driven lifecycle as
 * the other ad instances. init creates the ad for the configured activity and key. startLoad
 * requests the ad unless it is missing, loading or already loaded, and startPlay shows it only
 * when it is loaded and still valid. Neither call returns a result: each step, and each callback
 * in FbVideoAdListener, records an EnumAdStatus, including a playing status when the impression is
 * logged and a closed status when the video closes.
 */
package com.example.adlibrary.ad.adinstance.fb;

import com.example.adlibrary.ad.abstracts.AbstractAdInstanceService;
import com.example.adlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import me.elrania.app.im.log.DTLog;

public class FbVideoServiceImpl extends AbstractVideoAdInstanceService {

    private static final String TAG = "FbVideoServiceImpl";

    private static final String AD_NAME = "FbVideoServiceImpl";

    /**
     * Null before init and after destroyInstance; that null is what the load and play checks
     * report as not initialised.
     */
    private RewardedVideoAd rewardedVideoAd;

    public static class FbServiceImplHolder {
        private static FbVideoServiceImpl INSTANCE = new FbVideoServiceImpl();

        private FbServiceImplHolder() {}
    }

    /**
     * Every call returns the same instance, created once by the holder class, so load state is
     * shared app-wide.
     */
    public static FbVideoServiceImpl getInstance() {
        return FbServiceImplHolder.INSTANCE;
    }

    @Override
    public void destroyInstance() {
        // Releasing and nulling the ad returns the instance to its pre-init state.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public String getAdName() {
        return AD_NAME;
    }

    @Override
    public void init() {
        DTLog.e(TAG, "FbVideoServiceImpl init key: " + getAdInstanceConfiguration().key);
        // Replaces any current ad with a new one and a new listener, so status callbacks from then
        // on come from this ad.
        rewardedVideoAd = new RewardedVideoAd(getAdInstanceConfiguration().activity, getAdInstanceConfiguration().key);
        rewardedVideoAd.setAdListener(new FbVideoAdListener());
    }

    @Override
    public void startLoad() {
        // A status of LOAD_START means a request is still in flight, so a repeat call reports
        // LOAD_IS_LOADING instead of calling loadAd twice.
        if (null == rewardedVideoAd) {
            DTLog.i(TAG, "FbVideoServiceImpl null == mInterstitialAd");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "FbVideoServiceImpl is Loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (rewardedVideoAd.isAdLoaded()) {
            DTLog.i(TAG, "FbVideoServiceImpl is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            rewardedVideoAd.loadAd();
            DTLog.i(TAG, "FbVideoServiceImpl start load");
            // Once loadAd is called the status stays LOAD_START until onAdLoaded or onError
            // replaces it.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        }
    }

    @Override
    public void startPlay() {
        if (rewardedVideoAd == null) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }

        // Not yet loaded: report not ready and leave the status for the caller to trigger a load.
        if (!rewardedVideoAd.isAdLoaded()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        // A loaded but invalidated ad is not shown and counts as not ready.
        if (rewardedVideoAd.isAdInvalidated()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        rewardedVideoAd.show();

        // Playback then advances through onLoggingImpression to PLAY_IS_PLAYING and through
        // onRewardedVideoClosed to PLAY_CLOSED.
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
    }

    public class FbVideoAdListener implements RewardedVideoAdListener {

        @Override
        public void onError(Ad ad, AdError adError) {
            DTLog.i(TAG, "FbVideoServiceImpl onError " + adError.getErrorMessage());
            // Errors become LOAD_FAIL, so a later startLoad falls through to a new loadAd.
            FbVideoServiceImpl.this.setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            DTLog.i(TAG, "FbVideoServiceImpl onAdLoaded");
            // The two-argument setAdStatus also passes AD_CALL_BACK_LOAD_READY, used only on load
            // success.
            FbVideoServiceImpl.this.setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onAdClicked(Ad ad) {
            DTLog.i(TAG, "FbVideoServiceImpl onAdClicked");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            DTLog.i(TAG, "FbVideoServiceImpl onLoggingImpression");
            // The impression is taken as the point the video is playing, moving the status from
            // PLAY_START to PLAY_IS_PLAYING.
            FbVideoServiceImpl.this.setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion only logs, so the status stays at playing until the close callback.
            DTLog.i(TAG, "FbVideoServiceImpl onRewardedVideoCompleted");
        }

        @Override
        public void onRewardedVideoClosed() {
            DTLog.i(TAG, "FbVideoServiceImpl onRewardedVideoClosed");
            FbVideoServiceImpl.this.setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }
    }
}
