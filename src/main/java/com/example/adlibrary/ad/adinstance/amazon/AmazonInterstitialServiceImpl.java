/*
 * Wraps an Amazon InterstitialAd in a singleton interstitial service. init creates the ad on
 * mContext, attaches the listener and registers the configured app key. startLoad and startPlay
 * ask the SDK object whether it is loading or ready before acting. Listener callbacks later report
 * load ready, load failure and dismissal through setAdStatus. init must run before either call,
 * otherwise they report NOT_INIT statuses, and destroyInstance returns the service to that state.
 */
package com.example.adlibrary.ad.adinstance.amazon;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;

import me.elrania.app.im.log.DTLog;

/**
 * 广告具体实现
 */
public class AmazonInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    private static final String TAG = "AmazonInterstitialServiceImpl";

    /**
     * Created in init and set back to null in destroyInstance; null is the signal that startLoad
     * and startPlay turn into their NOT_INIT statuses.
     */
    private InterstitialAd interstitialAd;

    private static final String AD_NAME = "AmazonInterstitialServiceImpl";

    /**
     * 获取单例
     */
    public static AmazonInterstitialServiceImpl getInstance() {
        // Holder idiom: INSTANCE is built when the holder class is first initialised, which
        // happens on the first getInstance call, and the JVM runs that initialisation once.
        return AmazonInterstitialServiceImpl.AdmobServiceImplHolder.INSTANCE;
    }

    public static class AdmobServiceImplHolder{
        private static AmazonInterstitialServiceImpl INSTANCE = new AmazonInterstitialServiceImpl();

        private AdmobServiceImplHolder() {
        }
    }

    /**释放资源*/
    @Override
    public void destroyInstance() {
        // After this, startLoad and startPlay report NOT_INIT until init runs again.
        interstitialAd = null;
    }

    /**初始化加载*/
    @Override
    public void init() {
        interstitialAd = new InterstitialAd(mContext);
        // The listener is attached before any loadAd call, so every load and dismiss callback
        // reaches it.
        interstitialAd.setListener(new AmazonAdListener());

        // An IllegalArgumentException from setAppKey is logged and swallowed, so init still
        // finishes with the ad object created even when the key is rejected.
        try {
            DTLog.e(TAG, "Amazon init key: " + getAdInstanceConfiguration().key);
            AdRegistration.setAppKey(getAdInstanceConfiguration().key);
        } catch (IllegalArgumentException e) {
            DTLog.e(TAG, "Amazon IllegalArgumentException thrown: " + e.toString());
        }
    }

    /**开始加载*/
    @Override
    public void startLoad() {
        if (null == interstitialAd) {
            DTLog.i(TAG, "Amazon null == mInterstitialAd");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
            return;
        }

        // Checks run in the order loading, ready, then load, so a repeated startLoad during a
        // request reports IS_LOADING instead of issuing a second loadAd.
        if (interstitialAd.isLoading()) {
            /**正在加载*/
            DTLog.i(TAG, "Amazon is Loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        }

        if (interstitialAd.isReady()) {
            DTLog.i(TAG, "Amazon is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }

        /**开始加载*/
        interstitialAd.loadAd();
        DTLog.i(TAG, "Amazon start load");
        // START only means the request was sent; onAdLoaded or onAdFailedToLoad later moves the
        // status to LOAD_READY or LOAD_FAIL.
        setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
    }

    /**开始播放*/
    @Override
    public void startPlay() {
        /**广告播放*/
        if (null == interstitialAd) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }

        // Readiness comes from the SDK object, not from the stored status.
        if (!interstitialAd.isReady()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        /**开始播放*/
        interstitialAd.showAd();
        /**开始*/
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
    }

    @Override
    public String getAdName() {
        return AD_NAME;
    }

    /**网络广告监听*/
    public class AmazonAdListener extends DefaultAdListener {
        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            DTLog.i(TAG, adProperties.getAdType().toString() + "Amazon ad loaded successfully.");
            /**广告被加载完成*/
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError adError) {
            DTLog.i(TAG, "Amazon Ad failed to load. Code: " + adError.getCode() + ", Message: " + adError.getMessage());
            /**广告加载失败响应*/
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onAdDismissed(final Ad ad) {
            DTLog.i(TAG, "Amazon Ad has been dismissed by the user.");
            /**播放关闭*/
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }
    }
}
