/*
 * Wraps one interstitial ad from the com.facebook.ads SDK in the shared ad-instance status model.
 * init creates the ad for the configured activity and key and attaches a listener. startLoad and
 * startPlay check that ad and then request a load or a show, reporting each outcome by setting an
 * EnumAdStatus instead of returning a value. The SDK's later callbacks arrive in FbAdListener,
 * which moves the status to load-ready, load-fail or play-closed. Before init, or after
 * destroyInstance, both calls report a not-init status.
 */
package com.example.adlibrary.ad.adinstance.fb;

import com.example.adlibrary.ad.abstracts.AbstractAdInstanceService;
import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import me.elrania.app.im.log.DTLog;

public class FbInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    private static final String TAG = "FbInterstitialServiceImpl";

    private static final String AD_NAME = "FbInterstitialServiceImpl";

    /**
     * Null until init and again after destroyInstance; startLoad and startPlay treat null as not
     * initialised.
     */
    private InterstitialAd interstitialAd;

    /**
     * Returns the one instance built when the holder class is first loaded, so every caller shares
     * the same ad and status.
     */
    public static FbInterstitialServiceImpl getInstance() {
        return FbInterstitialServiceImpl.FbServiceImplHolder.INSTANCE;
    }

    public static class FbServiceImplHolder {
        private static FbInterstitialServiceImpl INSTANCE = new FbInterstitialServiceImpl();

        private FbServiceImplHolder() {}
    }

    @Override
    public void destroyInstance() {
        // After the ad is destroyed and nulled, startLoad and startPlay report the not-init
        // statuses until init runs again.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void init() {
        DTLog.e(TAG, "FbInterstitialServiceImpl init key: " + getAdInstanceConfiguration().key);

        // Each call builds a new ad object with a fresh listener and replaces whatever the field
        // held.
        interstitialAd = new InterstitialAd(getAdInstanceConfiguration().activity, getAdInstanceConfiguration().key);
        interstitialAd.setAdListener(new FbAdListener());
    }

    @Override
    public void startLoad() {
        // Checks run in order: not initialised, load already in flight, ad already loaded, and
        // only otherwise a new loadAd. Two calls in a row therefore give LOAD_START and then
        // LOAD_IS_LOADING, without a second request.
        if (null == interstitialAd) {
            DTLog.i(TAG, "FbInterstitialServiceImpl null == mInterstitialAd");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "FbInterstitialServiceImpl is Loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (interstitialAd.isAdLoaded()) {
            DTLog.i(TAG, "FbInterstitialServiceImpl is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            interstitialAd.loadAd();
            DTLog.i(TAG, "FbInterstitialServiceImpl start load");
            // Set after loadAd is called; the result comes later through onAdLoaded or onError.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        }
    }

    @Override
    public void startPlay() {
        if (interstitialAd == null) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }

        // A show is attempted only for a loaded ad; each failed check reports PLAY_IS_NOT_READY
        // and returns without showing.
        if (!interstitialAd.isAdLoaded()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        // A loaded ad that the SDK marks invalidated is treated as not ready, so the caller has to
        // load again.
        if (interstitialAd.isAdInvalidated()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        interstitialAd.show();

        // PLAY_START is set as soon as show is called; the close arrives later through
        // onInterstitialDismissed.
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
    }

    @Override
    public String getAdName() {
        return AD_NAME;
    }

    /**
     * Inner class, so callbacks update this instance's status; only load success, error and
     * dismissal change it, and the other callbacks only log.
     */
    public class FbAdListener implements InterstitialAdListener {

        @Override
        public void onAdLoaded(Ad ad) {
            DTLog.i(TAG, "FbInterstitialServiceImpl onAdLoaded");
            FbInterstitialServiceImpl.this.setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            DTLog.i(TAG, "FbInterstitialServiceImpl onError adError " + adError.getErrorMessage());
            // Mapping errors to LOAD_FAIL moves the status off LOAD_START, so the next startLoad
            // issues a fresh loadAd.
            FbInterstitialServiceImpl.this.setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onAdClicked(Ad ad) {
            DTLog.i(TAG, "FbInterstitialServiceImpl onAdClicked");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            DTLog.i(TAG, "FbInterstitialServiceImpl onLoggingImpression");
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            DTLog.i(TAG, "FbInterstitialServiceImpl onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            DTLog.i(TAG, "FbInterstitialServiceImpl onInterstitialDismissed");
            FbInterstitialServiceImpl.this.setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }
    }

}
