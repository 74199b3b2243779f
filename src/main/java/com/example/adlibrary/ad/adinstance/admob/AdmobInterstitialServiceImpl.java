/*
 * Wraps a Google Mobile Ads InterstitialAd as one shared AbstractInterstitialAdInstanceService.
 * init builds the ad from the inherited mContext, sets the configured placement id as its ad unit
 * and attaches a listener. startLoad and startPlay use the ad's own isLoading and isLoaded flags
 * to decide whether to request or show, and the listener maps load and display events to the
 * inherited status. destroyInstance drops the ad, and afterwards both entry points report a
 * not-initialized status until init runs again.
 */
package com.example.adlibrary.ad.adinstance.admob;

import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.utils.CheckUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import me.elrania.app.im.log.DTLog;

public class AdmobInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {
    private static final String TAG = "AdmobInterstitialServiceImpl";
    private static final String AD_NAME = "AdmobInterstitialServiceImpl";
    /**
     * Null before init and after destroyInstance. Both startLoad and startPlay check for that
     * first.
     */
    private InterstitialAd mInterstitialAd;

    public static AdmobInterstitialServiceImpl getInstance() {
        return AdmobServiceImplHolder.INSTANCE;
    }

    @Override
    public void destroyInstance() {
        this.mInterstitialAd = null;
    }

    @Override
    public void init() {
        DTLog.i(TAG, "bill key admob ADMOB_INTERSITTIAL_APPID = " + getAdInstanceConfiguration().adPlacementId);
        // Built from the inherited mContext; no activity is read from the configuration here.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(CheckUtils.checkNotNull(getAdInstanceConfiguration().adPlacementId, "admob adPlacementId cannot be null"));
        // This must follow the construction above, because the listener is attached to
        // mInterstitialAd.
        setInterstitialAdListener();
    }

    @Override
    public void startLoad() {
        // The decision comes from the ad object, not the stored status. A request in progress or a
        // loaded ad skips loading, so loadAd runs only when the ad is idle, for example after
        // onAdFailedToLoad.
        if (null == mInterstitialAd) {
            DTLog.i(TAG, "admob null == mInterstitialAd");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (mInterstitialAd.isLoading()) {
            DTLog.i(TAG, "admob is Loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (mInterstitialAd.isLoaded()) {
            DTLog.i(TAG, "admob is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            DTLog.i(TAG, "Admob start load");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void startPlay() {
        // This checks isLoaded rather than the stored status, so a LOAD_READY status alone never
        // leads to show().
        if (null == mInterstitialAd) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (!mInterstitialAd.isLoaded()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            mInterstitialAd.show();
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        }
    }

    @Override
    public String getAdName() {
        return AD_NAME;
    }

    /**
     * Holds the single instance returned by getInstance; it is created when getInstance first
     * reads INSTANCE.
     */
    public static class AdmobServiceImplHolder {
        private static AdmobInterstitialServiceImpl INSTANCE = new AdmobInterstitialServiceImpl();

        private AdmobServiceImplHolder() {}
    }

    private void setInterstitialAdListener() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DTLog.i(TAG, "admob  onAdLoaded");
                // Only a real load completion uses the two-argument setAdStatus with
                // AD_CALL_BACK_LOAD_READY. The already-loaded branch in startLoad uses the
                // one-argument form.
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The error code is only logged, and every failure becomes LOAD_FAIL.
                DTLog.i(TAG, "admob  onAdFailedToLoad error = " + i);
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                DTLog.i(TAG, "admob  onAdOpened");
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                DTLog.i(TAG, "admob  onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                DTLog.i(TAG, "admob  onAdClosed");
                // Closing sets PLAY_CLOSED. A later startLoad still asks the ad itself whether a
                // load is needed.
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
            }
        });
    }
}
