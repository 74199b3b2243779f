/*
 * Keeps a small prefetch pool of Facebook Audience Network native ads for one placement and hands
 * them out one at a time. init stores the Context, creates the cache and in-flight lists and
 * starts prefetching. Each getNextAd or getNextAdWithListener call takes the oldest cached ad,
 * releases the previous ad's view and calls preCacheAds to refill the pool. preCacheAds schedules
 * a delayed loadNextAd, whose SDK callbacks give the ad to the shared pendingListener or add it to
 * the cache, then prefetch again. Loading is skipped while the app is in the background, while
 * checkVpnConnected returns true, and for five minutes after a rate-limit error.
 */
package app.ads.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;

import ad.manager.AdEventReporter;
import app.analytics.AnalyticsTracker;
import app.tools.AdDataPrefs;
import app.ads.stats.AppConfig;

import java.util.ArrayList;
import java.util.List;

import zalvidex.manager2.ZalviDexManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import f.a.a.a.adtest.TestAdConfig;

public class FbNativeAdLoader {

	/**
	 * Returns the single loader; the holder class is initialized on the first call, which is when
	 * the placement id is read from AppConfig.
	 */
	public static FbNativeAdLoader getInstance() {
        return InstanceHolder.instance;
    }

    private Context context;
    /**
     * Error-triggered retries since the last successful load or init; retryLoad stops at 2.
     */
    private int retryCount = 0;

    /**
     * Ad last handed out; its view is unregistered when the next ad replaces it.
     */
    private NativeAd currentAd;
    private String placementId;
    /**
     * Loaded ads waiting to be handed out, oldest first; null until init.
     */
    private List<NativeAd> cachedAds;
    /**
     * One entry per outstanding load request. The callbacks remove the oldest entry rather than
     * the matching ad, so only its size matters. preCacheAds does nothing while this is null or
     * holds 3 or more entries.
     */
    private List<NativeAd> requestQueue;
    /**
     * preCacheAds subtracts the cached and in-flight counts from this to decide whether to load.
     */
    private int prefetchLimit = 3;    // max number of ads to prefetch
    /**
     * Set when a request starts; preCacheAds uses it to keep consecutive loads at least 3000 ms
     * apart.
     */
    private long lastLoadTime = 0;
	/**
	 * Time of the last error whose message contains "frequently"; 0 means no five-minute block is
	 * active.
	 */
	private long lastRateLimitTime;
    /**
     * Single static slot for a caller waiting on a load. The next loaded ad goes to it instead of
     * the cache, and a newer caller overwrites it.
     */
    private static FbNativeAdLoaderListener pendingListener = null;

    private static class InstanceHolder {
        /**
         * Built from the placement id in AppConfig's common config at first access; placementId is
         * not changed afterwards.
         */
        private static FbNativeAdLoader instance = new FbNativeAdLoader(AppConfig.getInstance().getAppCommonConfig().kFBNativeAdPlacementId);
    }
    
    /**
     * Number of ready ads; 0 before init.
     */
    public int getCachedCount() {
        if (cachedAds != null) {
            return cachedAds.size();
        }
        return 0;
    }
    
    public NativeAd getNextAd() {
        // When checkVpnConnected returns true, no ad is handed out and any pending listener is
        // told the load failed.
        if (ZalviDexManager.getInstance().checkVpnConnected()) {
            DTLog.i("FBNativeAdLoader", "getNextAd VPN is connected,no show fb");
            notifyLoadFailed();
            return null;
        }
        if (cachedAds != null && cachedAds.size() > 0) {
            // Releases the previous ad's registered view before its reference is dropped.
            if (currentAd != null) {
                currentAd.unregisterView();
                currentAd = null;
            }
            currentAd = cachedAds.remove(0);
            // Refills after a take, e.g. 3 cached becomes 2 cached, so 3 - 2 - 0 = 1 and one load
            // is scheduled.
            preCacheAds();
            DTLog.i("FBNativeAdLoader", "getNextAd mCurrentNativeAd = " + currentAd);
            return currentAd;
        }
        // Empty pool: start loading so that a later call can succeed.
        preCacheAds();
        DTLog.i("FBNativeAdLoader", "getNextAd mCurrentNativeAd = " + null);
        return null;
    }

    /**
     * Delivers the oldest cached ad synchronously through listener. With an empty pool it reports
     * an error at once but also stores listener in pendingListener, so the same listener can later
     * receive onNativeAdReady when a load completes.
     */
    public void getNextAdWithListener(FbNativeAdLoaderListener listener, int timeOutMillisecond) {
        DTLog.i("FBNativeAdLoader", "getNextAdWithListener FBNativeAdLoaderListener = " + listener + " ; timeOutMillisecond = " + timeOutMillisecond);
        if (ZalviDexManager.getInstance().checkVpnConnected()) {
            DTLog.i("FBNativeAdLoader", "getNextAdWithListener VPN is connected,no show fb");
            listener.onAdLoadError("VPN is connected,no show fb");
            return;
        }
        if (cachedAds != null && cachedAds.size() > 0) {
            if (currentAd != null) {
                currentAd.unregisterView();
                currentAd = null;
            }
            currentAd = cachedAds.remove(0);
            listener. onNativeAdReady(currentAd);
        } else {
            pendingListener = listener;
            listener.onAdLoadError("Load failed no cache");
        }
        // Runs on both paths, so the pool is topped up after a take or loading starts after a
        // miss.
        preCacheAds();
    }

    /**
     * Private, so instances come only from InstanceHolder.
     */
    private FbNativeAdLoader(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Must run before any load, because loadNextAd needs context and preCacheAds returns early
     * while requestQueue is null. Calling it again keeps the existing lists and cached ads, resets
     * retries and prefetches.
     */
    public void init(Context context) {
        this.context = context;
        initTestDevices();
        DTLog.i("FBNativeAdLoader", "init");
        if  (cachedAds == null) {
            cachedAds = new ArrayList<>();
        }
        if  (requestQueue == null) {
            requestQueue = new ArrayList<>();
        }
        clearRetryCount();
        preCacheAds();
    }

    /**
     * Registers test device ids with the SDK only in debug builds or when both test mode and
     * Facebook test mode are on; the first id is the one saved in AdDataPrefs.
     */
    private static void initTestDevices() {
		if (DTLog.DBG || (TestAdConfig.getInstance().isTestMode() && TestAdConfig.getInstance().isFbTestMode())) {
			List<String> testDeviceIdList = new ArrayList<>();
			testDeviceIdList.add(AdDataPrefs.getShared().getSaveFbTestId());
			testDeviceIdList.add("877bf21b-e481-4c97-b825-7075ac400f6b");
			testDeviceIdList.add("36fc8797686216185ef6acd8d1a92dc8");
			testDeviceIdList.add("211cbf20-e03f-49f8-9af5-684bdd4bdb4a");
			testDeviceIdList.add("02c7f0adb35729f58d6d07dc020d01a1");
			testDeviceIdList.add("351736e55bbcc5561b3ec0241dc1d6dd");
			testDeviceIdList.add("eea5e9d02f788138b35df1450651b61f");
			testDeviceIdList.add("1588627ac0fdcfb43577b6aaf1b62378");
			testDeviceIdList.add("2b4c938770f3ebd02c30d1020d0bc8b2");
			testDeviceIdList.add("5f288e270291da411eced2696046c80a");
			testDeviceIdList.add("0915242b-9fc4-4bf9-bfaa-860fd41289a4");
			AdSettings.addTestDevices(testDeviceIdList);
			DTLog.i("FBNativeAdLoader", "AdInternalSettings.getMediationService() = " + AdInternalSettings.getMediationService());
			DTLog.i("FBNativeAdLoader", "AdSettings.getMediationService() = " + AdSettings.getMediationService());
		}
	}

    /**
     * Creates and starts one native ad request. Without a context nothing is requested, and the
     * pending listener, if any, receives an error and is cleared.
     */
    private void loadNextAd() {
        if (context == null) {
            if (pendingListener != null) {
                pendingListener.onAdLoadError("Load failed");
                pendingListener = null;
            }
            return;
        }

        // Recorded before the request, so preCacheAds can space the next request 3000 ms after
        // this one.
        lastLoadTime = System.currentTimeMillis();

        DTLog.i("FBNativeAdLoader", "loadNextAd fabookId = " + placementId);
        NativeAd nextNativeAd = new NativeAd(context, placementId);
        // Counted as in flight until one of the callbacks below removes an entry.
        requestQueue.add(nextNativeAd);

        nextNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (requestQueue.size() > 0) {
                    // Ends this request's in-flight count.
                    requestQueue.remove(0);
                }

                DTLog.i("FBNativeAdLoader", "FB loadNextAd onError:" + adError.getErrorMessage());
                AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "facebook_request_failed", adError.getErrorMessage(), 0);
                // An error text containing "frequently" blocks prefetching for five minutes in
                // preCacheAds.
                if (adError.getErrorMessage().contains("frequently")) {
					lastRateLimitTime = System.currentTimeMillis();
				}

                // Counts toward the retry cap: the first two consecutive errors each trigger
                // preCacheAds and raise retryCount to 2. A third error schedules nothing until a
                // success or init resets the count.
                retryLoad();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (requestQueue.size() > 0) {
                    requestQueue.remove(0);
                }
                AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "facebook_request_success", null, 0);
                // A success restores the full retry allowance.
                clearRetryCount();
                DTLog.i("FBNativeAdLoader", "FB loadNextAd onAdLoaded  ad = " + ad);
                if (ad instanceof NativeAd) {
                    DTLog.i("FBNativeAdLoader", "onAdLoaded is NativeAd sFBNativeAdLoaderListener = " + pendingListener);
                    NativeAd nativeAd = (NativeAd) ad;
                    nativeAd.setAdListener(null);

					// A waiting caller gets the ad directly and the slot is cleared. Otherwise the
					// ad goes to the cache, including when checkVpnConnected returns true.
					if (pendingListener != null && (!ZalviDexManager.getInstance().checkVpnConnected())) {
						pendingListener.onNativeAdReady(nativeAd);
						pendingListener = null;
					}else {
                    	cachedAds.add(nativeAd);
					}
                }
				// Chains the next prefetch, so loads continue until cached plus in-flight ads
				// reach prefetchLimit.
				preCacheAds();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AdEventReporter.reportEvent("adNativeCategory", "all_click", AdEventReporter.buildAdTypeKey(39, "00001"));
                AdEventReporter.reportVpnEvent("NativeADViewClick", 39);
                DTLog.i("FBNativeAdLoader", "loadNextAd onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                AdEventReporter.reportEvent("adNativeCategory", "all_impression", AdEventReporter.buildAdTypeKey(39, "00001"));
                AdEventReporter.reportVpnEvent("NativeADViewShow", 39);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        // Initiate a request to load an ad.
		AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "facebook_request", null, 0);
        try {
            // Asks the SDK to cache all media with the ad; any exception from the call is caught
            // and ignored.
            nextNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        } catch (Exception e) {
        }
    }

    /**
     * Tells the pending listener the load failed without clearing it, so it can still receive a
     * later ad.
     */
    private void notifyLoadFailed() {
        if (pendingListener != null) {
            pendingListener.onAdLoadError("Load failed");
        }
    }

    /**
     * Schedules at most one loadNextAd per call. It returns early before init, with 3 or more
     * requests in flight, while in background, when checkVpnConnected returns true, when cached
     * plus in-flight ads already reach prefetchLimit, or within five minutes of a rate-limit
     * error.
     */
    private void preCacheAds() {
        if (requestQueue == null) {
            return;
        }
        if (requestQueue.size() >= 3) {
            DTLog.i("FBNativeAdLoader", "preCacheAds max request queue size = " + requestQueue.size());
            return;
        }
        if (DTApplication.getInstance().isInBackground()) {
			if (DTApplication.getInstance().isInBackground()) {
				DTLog.i("FBNativeAdLoader", "preCacheAds not cache , app is in background");
			}
			return;
		}

		if (ZalviDexManager.getInstance().checkVpnConnected()) {
			notifyLoadFailed();
			DTLog.i("FBNativeAdLoader", "VPN is connected,no load fb");
            return;
        }

		// E.g. 1 cached and 1 in flight leaves 3 - 1 - 1 = 1, so one load is scheduled; 2 cached
		// and 1 in flight leave 0 and nothing happens.
		int requestNumber = prefetchLimit;

        if (cachedAds != null) {
            requestNumber -= cachedAds.size();
            requestNumber -= requestQueue.size();
        }

        DTLog.i("FBNativeAdLoader", "preCacheAds requestNumber = " + requestNumber);

        if (requestNumber > 0) {
        	long curTime = System.currentTimeMillis();
        	// 5 * 60 * 1000 = 300000 ms; once that has passed, the marker is reset to 0.
        	if (lastRateLimitTime != 0 && curTime - lastRateLimitTime < 5 * 60 * 1000) {
				DTLog.i("FBNativeAdLoader", "fb load too frequently, return ");
				return;
			}else {
        		lastRateLimitTime = 0;
			}

        	// The delay is 3000 ms minus the time since the last request, floored at 0. E.g. 1200
        	// ms elapsed gives 1800 ms, and 5000 ms elapsed is capped to 3000, giving 0.
        	long timeSinceLastLoad = System.currentTimeMillis() - lastLoadTime;
        	long loadInterval = 3000;
        	if (timeSinceLastLoad >= loadInterval) {
        		timeSinceLastLoad = loadInterval;
			}

        	long timerDelay = loadInterval - timeSinceLastLoad;
            //load next ad
            DTApplication.getInstance().postDelayedTask(new Runnable() {
                public void run() {
                    loadNextAd();
                }
            }, timerDelay);

        }
    }

    private void clearRetryCount() {
        retryCount = 0;
    }
    
    /**
     * Retries only after init and at most twice before a reset, each time through preCacheAds with
     * its usual checks and spacing.
     */
    private void retryLoad() {
        DTLog.i("FBNativeAdLoader", "retry mCurrentRetryCounts = " + retryCount);
        
        if (retryCount < 2 && context != null) {
            retryCount++;
            preCacheAds();
        }
    }
    
    /**
     * Drops the waiting caller, so a later loaded ad goes to the cache instead.
     */
    public void clearPendingListener() {
        pendingListener = null;
    }
    
}
