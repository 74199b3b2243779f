/*
 * Keeps one process-wide pool of AdMob unified native ads and hands them out either directly or
 * through a callback. getNextAd and getNextAdWithListener take the oldest cached ad and then call
 * preCacheAds. preCacheAds starts one request through loadNextAd when no request is in flight and
 * the cache is below targetCacheSize. A loaded ad goes straight to loadListener when one is
 * waiting, and into cachedAds otherwise; failures go through retryLoad. Screen-off, background and
 * VPN checks gate both requests and delivery, and init supplies the context and creates the cache
 * list that loaded ads are appended to.
 */
package app.ad.install.admob;

import android.content.Context;

import com.example.adlibrary.manager.NativeAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ad.manager.AdEventReporter;
import app.ads.stats.AppConfig;
import app.analytics.AnalyticsTracker;
import app.tools.AppContextHolder;
import app.util.NativeAdTools;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

public class AdMobNativeAdLoader2 {
	/**
	 * The ad most recently handed out or delivered; the click and impression callbacks read its
	 * headline and call to action from here.
	 */
	public UnifiedNativeAd nextAd;
	/**
	 * FIFO queue of ready ads, with the oldest at index 0; it stays null until init runs.
	 */
	public List<UnifiedNativeAd> cachedAds;
	public AdInteractionListener interactionListener;
	/**
	 * Kept after delivery so that later clicks and impressions still reach the caller, unlike the
	 * one-shot loadListener.
	 */
	public NativeAdCallback callbackListener;

	/**
	 * Counts failed loads since the last success or init; retryLoad stops retrying once it reaches
	 * 3.
	 */
	public int retryCount = 0;

	/**
	 * One-shot receiver for the next loaded ad or error; it is cleared after a direct delivery and
	 * after a gate in loadNextAd rejects a request.
	 */
	public NativeAdCallback loadListener;

	public Context context;

	public String callToAction;

	public String title;

	/**
	 * The fill level that preCacheAds tops the cache up to.
	 */
	public int targetCacheSize = 2;
	// number of ad requests currently in flight
	public static volatile int totalRequestCount = 0;

	/**
	 * The holder idiom creates the single instance the first time InstanceHolder is touched.
	 */
	public static AdMobNativeAdLoader2 getInstance() {
		return InstanceHolder.getInstance();
	}

	public static class InstanceHolder {
		public static AdMobNativeAdLoader2 instance = new AdMobNativeAdLoader2();

		public static AdMobNativeAdLoader2 getInstance() {
			return instance;
		}
	}

	public void setInteractionListener(AdInteractionListener interactionListener) {
		this.interactionListener = interactionListener;
	}

	public void clearLoadListener(){
		this.loadListener = null;
	}

	public void setCallbackListener(NativeAdCallback callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCachedAdCount() {
		return cachedAds != null ? cachedAds.size() : 0;
	}

	public String getCallToAction2() {
		return callToAction;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns null when the cache is empty or the screen is off; in both cases it only triggers a
	 * refill.
	 */
	public UnifiedNativeAd getNextAd() {
		DTLog.d("AdMobNativeAdLoader", "begin getNextAd");
		if (cachedAds != null && cachedAds.size() > 0) {
			if(!NativeAdManager.getInstance().canShow(34) &&  NativeAdManager.getInstance().isVpnConnected()){
				DTLog.i("nativeVpnConfig", "admob can not show in vpn getNextAd");
				preCacheAds();
			}
			if(!AppContextHolder.isScreenOn2()) {
				DTLog.i("nativeVpnConfig", "admob can not screen off getNextAd");
				preCacheAds();
			}else {
				if (nextAd != null) {
					nextAd = null;
				}
				// Takes the oldest ad, then preCacheAds requests a replacement for it.
				nextAd = cachedAds.remove(0);
				preCacheAds();
				DTLog.d("AdMobNativeAdLoader", "end getNextAd has cached");
				return nextAd;
			}
		} else {
			preCacheAds();
		}
		return null;
	}

	/**
	 * Answers synchronously from the cache, with either onAdLoaded or onAdLoadError, and never
	 * waits for a network load.
	 */
	public void getNextAdWithListener(NativeAdCallback nativeAdCallback ,int timeOutSecond) {
		this.callbackListener = nativeAdCallback;
		this.loadListener = nativeAdCallback;
		DTLog.d("AdMobNativeAdLoader", "begin getNextAdWithListener   timeOutSecond = " + timeOutSecond);
		// A null callback falls into the else branch, where loadListener is also null, so only a
		// refill happens.
		if (cachedAds != null && cachedAds.size() > 0  && nativeAdCallback != null) {
			if(!NativeAdManager.getInstance().canShow(34) &&  NativeAdManager.getInstance().isVpnConnected()){
				DTLog.i("nativeVpnConfig", "admob  can not show in vpn getNextAdWithListener");
				if(loadListener !=null) {
					loadListener.onAdLoadError("can not show on vpn");
				}
			}else if(!AppContextHolder.isScreenOn2()) {
				DTLog.i("nativeVpnConfig", "admob can not show screen off getNextAdWithListener");
				if(loadListener !=null) {
					loadListener.onAdLoadError("can not request screen offer");
				}
			}else {
				if (nextAd != null) {
					nextAd = null;
				}
				nextAd = cachedAds.remove(0);
				setTitle(nextAd.getHeadline());
				callToAction = nextAd.getCallToAction();
				DTLog.i("AdMobNativeAdLoader", "nativeReward load cached title:" + title + " callAction:" + callToAction);
				// Cleared before delivery so that the refill at the end of this method fills the
				// cache instead of handing a second ad to this callback.
				loadListener = null;
				nativeAdCallback.onAdLoaded(nextAd);
			}
		} else {
			DTLog.d("AdMobNativeAdLoader", "dev test getNextAdWithListener no has cached ");
			if(loadListener !=null) {
				loadListener.onAdLoadError("Load failed no cache");
			}
		}
		// In the error branches loadListener stays set, so an ad fetched by this refill is
		// delivered to the same callback instead of being cached.
		preCacheAds();
	}

	/**
	 * Calling this again keeps the existing cache and only resets retries and triggers a refill.
	 */
	public void init(Context context) {
		this.context = context;
		DTLog.d("AdMobNativeAdLoader", "init");
		if (cachedAds == null) {
			cachedAds = new ArrayList<>();
		}
		resetRetryCount();
		preCacheAds();
	}

	public final void loadNextAd() {
		// Each gate rejects the request, reports the reason once to any pending loadListener and
		// clears it so it is not told twice.
		if(!AppContextHolder.isScreenOn2()){
			DTLog.i("nativeVpnConfig", "can not request admob loadNexAd screen off preCacheAds ", false);
			if(loadListener !=null){
				loadListener.onAdLoadError("can not request screen off");
				loadListener = null;
			}
			return;
		}
		if(NativeAdManager.getInstance().isAppBackGround()){
			DTLog.i("nativeVpnConfig", "can not request admob loadNexAd background preCacheAds ", false);
			if(loadListener !=null){
				loadListener.onAdLoadError("can not request background");
				loadListener = null;
			}
			return;
		}
		if(NativeAdManager.getInstance().isVpnConnected() && !NativeAdManager.getInstance().canRequest(34)){
			DTLog.i("nativeVpnConfig", "can not request admob loadNexAd  inVpn preCacheAds ");
			if(loadListener !=null) {
				loadListener.onAdLoadError("can not request on vpn");
				loadListener = null;
			}
			return;
		}
		// Incremented before the request; both the success and failure callbacks decrement it,
		// which is what keeps preCacheAds from overlapping requests.
		totalRequestCount ++;
		DTLog.isLocalDebug();
		DTLog.i("AdMobNativeAdLoader", "sTotalRequestAdNumber " + totalRequestCount);
		DTLog.d("AdMobNativeAdLoader", "begin loadNext bill key admob native id = " + AppConfig.getInstance().getAppCommonConfig().amNativeAdAppkey);
		AdEventReporter.reportEventByRatio("adNativeCategory", "request", 34);
		AdLoader.Builder builder = new AdLoader.Builder(context, AppConfig.getInstance().getAppCommonConfig().amNativeAdAppkey);

		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				totalRequestCount --;
				DTLog.i("AdMobNativeAdLoader", "sTotalRequestAdNumber " + totalRequestCount);
				AdEventReporter.reportEventByRatio("adNativeCategory", "request_success", 34);
				if (unifiedNativeAd != null) {
					DTLog.i("AdMobNativeAdLoader","dev test loadNextAd onAdLoaded ad = " + unifiedNativeAd.getHeadline() + " ; getCallToAction() = " + unifiedNativeAd.getCallToAction());
				}
				// With a waiting listener the ad is delivered directly and never cached; if a gate
				// blocks delivery here, the ad is dropped and the listener kept.
				if (loadListener != null) {
					DTLog.i("AdMobNativeAdLoader","dev test loadNextAd onAdLoaded adMobNativeAdLoaderListener = " + loadListener);
					if(!NativeAdManager.getInstance().canShow(34) &&  NativeAdManager.getInstance().isVpnConnected()){
						DTLog.i("nativeVpnConfig", "admob can not show in vpn loadNextAd Success");
						loadListener.onAdLoadError("can not show on vpn");
					}else if(!AppContextHolder.isScreenOn2()) {
						DTLog.i("nativeVpnConfig", "admob can not show in screen off loadNextAd Success");
						loadListener.onAdLoadError("can not request screen offer");
					}else {
						if (unifiedNativeAd != null) {
							setTitle(unifiedNativeAd.getHeadline());
							callToAction = unifiedNativeAd.getCallToAction();
							DTLog.i("AdMobNativeAdLoader", "nativeReward fetch ad title:" + title + " callAction:" + callToAction);
							loadListener.onAdLoaded(unifiedNativeAd);
							loadListener = null;
							// Recorded so that click and impression events report this ad's text.
							nextAd = unifiedNativeAd;
						}
					}
				} else {
					DTLog.i("AdMobNativeAdLoader", "dev test Admob loadNextAd onAdLoaded  null add cache ");
					if(unifiedNativeAd !=null) {
						cachedAds.add(unifiedNativeAd);
					}
				}
				// A success resets retries and chains another refill; with targetCacheSize 2 the
				// cache fills one request at a time, 0 to 1 to 2, then stops.
				resetRetryCount();
				preCacheAds();

			}
		});

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setAdChoicesPlacement(0)
				.build();

		builder.withNativeAdOptions(adOptions);

		AdLoader loader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				// Decrements before retrying, so retryLoad's own loadNextAd is counted fresh.
				totalRequestCount --;
				DTLog.i("AdMobNativeAdLoader", "sTotalRequestAdNumber " + totalRequestCount);
				AdEventReporter.reportEventByRatio("adNativeCategory", "request_fail", 34);
				DTLog.i("AdMobNativeAdLoader","dev test loadNextAd onAdFailedToLoad:" + i);
				AnalyticsTracker.getInstance().trackEventLegacy("admob_native", "native_ad_loading_failed", i+"", 0L);
				retryLoad();
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLoaded() {
				DTLog.i("AdMobNativeAdLoader","dev test loadNextAd onAdLoaded");
				AnalyticsTracker.getInstance().trackEventLegacy("admob_native", "native_ad_loading_success", "", 0L);
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();

				// A click goes only to the first listener set, in the order interaction, callback,
				// load.
				if (interactionListener != null) {
					interactionListener.onClick();
				} else if (callbackListener != null) {
					callbackListener.onAdClicked();
				} else if (loadListener != null) {
					loadListener.onAdClicked();
				}

				if (nextAd != null) {
					setTitle(nextAd.getHeadline());
					callToAction = nextAd.getCallToAction();
					DTLog.i("AdMobNativeAdLoader", "nativeReward onAdClick title:" + title + " callAction:" + callToAction);
					NativeAdTools.recordClick(34, getTitle());
				}
				AdEventReporter.reportVpnEvent("NativeADViewClick", 34);
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
				if (nextAd != null) {
					setTitle(nextAd.getHeadline());
					callToAction = nextAd.getCallToAction();
					DTLog.i("AdMobNativeAdLoader", "nativeReward onAdImpression title:" + title + " callAction:" + callToAction);
				}
				AdEventReporter.reportVpnEvent("NativeADViewShow", 34);
				// Unlike clicks, an impression is reported to every listener that is set.
				if (interactionListener != null) {
					interactionListener.onImpression();
				}
				if (callbackListener != null) {
					callbackListener.onAdImpression();
				}
				if (loadListener != null) {
					loadListener.onAdImpression();
				}
				DTLog.i("AdMobNativeAdLoader", "admob onAdImpression");
				AnalyticsTracker.getInstance().trackEvent("admob_native", "native_ad_impression","new impression", 0L);
			}

			@Override
			public void onAdLeftApplication() {
				DTLog.i("AdMobNativeAdLoader", "AM loadNextAd onAdLeftApplication");
			}
		}).build();

		loader.loadAd(new AdRequest.Builder().build());
		AnalyticsTracker.getInstance().trackEventLegacy("admob_native", "native_ad_loading_start", "", 0L);
	}

	public final void preCacheAds() {
		// At most one request is ever outstanding from here; while one is in flight, nothing new
		// starts.
		if(totalRequestCount > 0){
			DTLog.i("AdMobNativeAdLoader", "preCacheAds has loading because : sTotalRequestAdNumber " + totalRequestCount);
			return;
		}
		int requestNumber = targetCacheSize;
		if (cachedAds != null) {
			// Past the guard totalRequestCount is 0, so with one cached ad requestNumber is 2 - 1
			// - 0 = 1 and one load starts.
			requestNumber = targetCacheSize - cachedAds.size() - totalRequestCount;
		}
		DTLog.i("AdMobNativeAdLoader", "preCacheAds requestNumber = " + requestNumber);
		if (requestNumber > 0) {
			try {
				loadNextAd();
			}catch (OutOfMemoryError outOfMemoryError){
				outOfMemoryError.printStackTrace();
			}
		}
	}

	public final void resetRetryCount() {
		retryCount = 0;
	}

	/**
	 * Allows 3 retries after a failure, so 4 attempts in total; after that the pending listener
	 * gets an error and automatic loading stops until the next refill call.
	 */
	public final void retryLoad() {
		DTLog.d("AdMobNativeAdLoader", "dev test retry mCurrentRetryCounts = " + retryCount);
		if (retryCount < 3 && context != null) {
			retryCount ++;
			try {
				loadNextAd();
			}catch (OutOfMemoryError outOfMemoryError){
				outOfMemoryError.printStackTrace();
			}
		} else {
			if(loadListener !=null) {
				loadListener.onAdLoadError("Load failed");
			}
		}
	}

	/**
	 * Optional observer for impressions and clicks; for clicks it takes priority over both
	 * callback fields.
	 */
	public interface AdInteractionListener {
		void onImpression();

		void onClick();
	}
}
