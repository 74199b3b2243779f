/*
 * Adapts a DuAd interstitial to the shared ad-instance status machine and serves it as one lazily
 * created singleton. init sets up the ad network and creates the interstitial from the configured
 * placement id. startLoad turns the current status into a transition and starts a request only
 * when neither loading nor ready. loadAd's listener then reports load, display and dismissal
 * asynchronously. startPlay shows the ad only from LOAD_READY, and destroyInstance releases it so
 * the next init builds a new one.
 */
package com.example.adlibrary.ad.adinstance.baidu;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.list.DuNativeAdsManager;
import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;

import me.elrania.app.im.log.DTLog;

public class BaiduInterstitialServiceImpl extends AbstractInterstitialAdInstanceService{
	
	private static final String AD_NAME = "BaiduInterstitialServiceImpl";
    private static final String TAG = "BaiduInterstitial";
    
    /**
     * The single interstitial. Null means init has not run or destroyInstance has released it, and
     * both startLoad and startPlay check this first.
     */
    private InterstitialAd iad;
	
	/**
	 * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
	 * initialisation guarantees that happens once.
	 */
	private static class BaiduInterstitialServiceImplHolder {

        private static BaiduInterstitialServiceImpl INSTANCE = new BaiduInterstitialServiceImpl();
    }
	
	public static BaiduInterstitialServiceImpl getInstance() {
        return BaiduInterstitialServiceImplHolder.INSTANCE;
    }
	
	@Override
    protected String getAdName() {
        return AD_NAME;
    }
	
	@Override
    protected void init() {
        // listManager is only read here, so the network is initialised on every init call while it
        // stays null.
        if (null == listManager) {
            DuAdNetwork.init(getAdInstanceConfiguration().activity, DUAPPS_PID_JSON);
        }
        
        DTLog.i(TAG, "bill key Baidu Interstitial =" + getAdInstanceConfiguration().adPlacementId);

        if (iad == null) {
        	// Integer.parseInt throws NumberFormatException for a non-numeric placement id. Later
        	// init calls reuse the existing ad.
        	iad = new InterstitialAd(getAdInstanceConfiguration().activity, Integer.parseInt(getAdInstanceConfiguration().adPlacementId), InterstitialAd.Type.SCREEN);
        }
    }
	
	@Override
    protected void startLoad() {
        // Example: a second call while the status is LOAD_START only reports IS_LOADING, so two
        // requests never run at once.
        if (null == iad) {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "baidu is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "baidu is Loaded");
            // Already loaded: the READY status is re-reported and no new request is made.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            DTLog.i(TAG, "baidu start load");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            loadAd();
        }
    }
	
	@Override
    protected void startPlay() {
        if (null == iad) {
            DTLog.i(TAG, "baidu play，mMoPubInterstitial == null");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "baidu play，is not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            DTLog.i(TAG, "baidu play，start play");
            showAd();
            
            // PLAY_START is set after show is called, and onAdPresent later moves it to
            // IS_PLAYING.
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        }
    }
	
	@Override
    protected void destroyInstance() {
        if (null != iad) {
        	// Destroyed and nulled so the next init creates a fresh ad; until then startLoad
        	// reports LOAD_NOT_INIT.
        	iad.destroy();
        	iad =null;
        }
    }
	
	/**
	 * Placement lists passed to DuAdNetwork.init; the field is public and non-final, so other code
	 * can replace it before init runs.
	 */
	public static String DUAPPS_PID_JSON = "{\"native\":[{\"pid\":\"YOUR_PID_1\"},{\"pid\":\"YOUR_PID_2\"},{\"pid\":\"YOUR_PID_3\"}],\"list\":[{\"pid\":\"YOUR_PID_1\"},{\"pid\":\"YOUR_PID_2\"},{\"pid\":\"YOUR_PID_3\"}]}";
	
	private DuNativeAdsManager listManager;
	
	/**
	 * Creates the ad with a fixed placement id, not the configured one, when none exists.
	 */
	private InterstitialAd getIAD() {
		if (iad == null)
			iad = new InterstitialAd(getAdInstanceConfiguration().activity, 156993, InterstitialAd.Type.SCREEN);
		return iad;
	}
	
	private void loadAd() {
		// A new listener is attached on every load, before load() is called. Its callbacks drive
		// the asynchronous half of the status machine: receive leads to LOAD_READY, failure to
		// LOAD_FAIL, presenting to IS_PLAYING and dismissal to PLAY_CLOSED.
		iad.setInterstitialListener(new AbsInterstitialListener() {
			public void onAdFail(int errorCode) {
				DTLog.i("BaiduInterstitial", "baidu call to onAdFail, errorcode(" + errorCode + ")");
				setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
			}
			public void onAdReceive() {
				// Unlike the other transitions, this one also passes the ready callback constant.
				setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
				DTLog.i("BaiduInterstitial", "baidu call to onAdReceive()!");
			}

			public void onAdClicked() {
				super.onAdClicked();
			}

			public void onAdDismissed() {
				super.onAdDismissed();
				setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
			}
		
			@Override
			public void onAdPresent() {
				super.onAdPresent();
				setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
			}
		});
		
		iad.load();
	    iad.fill();
	}
	
	private void showAd() {
		iad.show();
		iad.fill();
	}

}
