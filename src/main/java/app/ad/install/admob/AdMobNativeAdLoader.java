/*
 * Loads AdMob native ads through one shared instance and keeps up to three of them in a static
 * cache for download-style offers. getNextAdWithListener either serves the caller from the cache
 * at once or parks the listener in mAdLoaderListener, then always calls prefetchAds and starts a
 * timeout. prefetchAds schedules loadNextAd, which checks screen, foreground, VPN, context and
 * install cool-down before building an AdLoader. Its callbacks feed onAdLoaded, which caches and
 * possibly fulfils the parked listener, or onAdLoadFailed, which retries. The parked listener is
 * cleared to null once it has been answered, so each request is answered at most once by whichever
 * path reaches it first: the cache, a load, the retry limit or the timer.
 */
package app.ad.install.admob;

import android.content.Context;

import com.example.adlibrary.ad.loader.base.DownloadNativeAdInfo;
import com.example.adlibrary.ad.loader.base.DownloadNativeAdLoaderListener;
import com.example.adlibrary.ad.loader.base.NativeDownloadAdLoader;
import com.example.adlibrary.ad.tool.ToolsForAd;
import com.example.adlibrary.manager.NativeAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ad.banner.BannerTrickUtil;
import app.ad.download.listener.DownloadStatusListener;
import app.ad.install.InstallOfferConfig;
import app.analytics.AdSourceNames;
import app.analytics.AnalyticsTracker;
import ad.manager.AdEventReporter;
import app.ads.stats.AppConfig;
import app.tools.AppContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.util.DTTimer;

public class AdMobNativeAdLoader implements NativeDownloadAdLoader {
    private int retryCount = 0;
    /**
     * This list is static, so the cache is shared by every user of the loader. Ads are appended at
     * the end and taken from the end.
     */
    private static List<UnifiedNativeAd> cachedAds = new ArrayList<UnifiedNativeAd>();
    /**
     * This counts reserved or in-flight loads. prefetchAds refuses to schedule while it is above
     * zero, which keeps the request chain to one at a time.
     */
    private static int pendingRequests = 0;
    /**
     * Holds the System.nanoTime() of the last issued load. It is used for the spacing delay and
     * for the repeated-title throttle.
     */
    private static long lastRequestNanos = 0;

    private int timeoutSecond = 1000;

    private WeakReference<Context> contextRef = new WeakReference<Context>(null);
    private DownloadStatusListener impressionListener = null;
    private DownloadNativeAdLoaderListener mAdLoaderListener = null;
    private boolean initialized = false;
    private boolean loadRequested = false;
    private String lastAdTitle = "";
    /**
     * Counts consecutive loads that returned the same headline as lastAdTitle. At 5 or more it
     * throttles prefetchAds.
     */
    private int sameTitleCount = 0;

    private int requestCount;

    /**
     * Maps an AdLoader.Builder's hash to the ad it delivered, so that the impression and leave-app
     * callbacks of that builder can find their ad.
     */
    private Map<Integer, UnifiedNativeAd> adsById = new HashMap<Integer, UnifiedNativeAd>();
    private DTLorviLorObject offerWall = null;

    private DTTimer timer;

    private static class SingletonHolder {
        private static AdMobNativeAdLoader instance = new AdMobNativeAdLoader();

        public static AdMobNativeAdLoader getInstance() {
            return instance;
        }
    }


    public static AdMobNativeAdLoader getInstance() {
        return SingletonHolder.getInstance();
    }


    @Override
    public void getNextAdWithListener(final DownloadNativeAdLoaderListener l, int timeOutSecond, final int count) {
        loadRequested = true;
        if (initialized) {
            // The number kept for later deliveries is capped at 3, the cache's fill target. The
            // immediate path further down still uses the uncapped count.
            if (count <= 3) {
                requestCount = count;
            } else {
                requestCount = 3;
            }

            resetRetryCount();

            DTLog.i("AMNativeDownloadAdLoader", "getNextAdWithListener AdMobNativeAdLoaderListener = " + l + " ; timeOutSecond = " + timeOutSecond);
            timeoutSecond = timeOutSecond;

            /**
             * 1. 缓存为空，直接发起请求；
             * 2. 要拿的数量 > 缓存， 发起请求；
             * 3. 要拿的数量 <= 缓存，返回缓存中的，并发起请求；
             * */
            // 1. 判断是否有缓存
            if (cachedAds == null || cachedAds.size() < count && cachedAds.size() < 3) {
                mAdLoaderListener = l;
            } else {
                if (NativeAdManager.getInstance().isVpnConnected() && !NativeAdManager.getInstance().canShow(34)) {
                    l.onAdLoadError("can not show on vpn");
                    mAdLoaderListener = null;
                    DTLog.i("nativeVpnConfig", "admob can not show in vpn download getNextAdWithListener ");
                } else if (!AppContext.isScreenOn2()) {
                    l.onAdLoadError("can not request screen offer");
                    mAdLoaderListener = null;
                    DTLog.i("nativeVpnConfig", "admob  can not show screen off download getNextAdWithListener");

                } else {
                    // Because takeAds stops at the cache size, asking for 5 with 3 cached returns
                    // 3.
                    List<DownloadNativeAdInfo> nativeAds = takeAds(cachedAds, count);

                    if (nativeAds != null) {
                        int size = nativeAds.size();
                        AnalyticsTracker.getInstance().trackEvent("admob_native", "offer_size", "" + size, 0);
                    }

                    l.onAdLoadSuccess(nativeAds);
                    mAdLoaderListener = null;
                }
            }
            // 2. 发起异步预取请求
            prefetchAds();

            // The timer is started even when the listener was already answered. onTimer then finds
            // mAdLoaderListener null and does nothing.
            startTimeout();
        } else {

            AnalyticsTracker.getInstance().trackEvent("admob_native", "offer_error", "not init, please call init(Context)", 0);

            l.onAdLoadError("not init, please call init(Context)");
        }
    }

    private boolean isNewAd(UnifiedNativeAd ad) {
        return isUniqueHeadline(ad);
    }

    /**
     * The AdMob native ad unit this loader requests.
     */
    public String getAdUnitId() {
        return AppConfig.getInstance().getAppCommonConfig().amNativeAdAppkey;
    }

    /**
     * Name of the network serving the ads, for the analytics labels.
     */
    public String getAdSource() {
        return AdSourceNames.getSourceName(34);
    }

    public DTLorviLorObject getOfferWall() {
        return offerWall;
    }

    private String getPackageName(UnifiedNativeAd ad) {
        return ToolsForAd.getAdmobPackageName(ad);
    }

    /**
     * Returns false for a null ad or headline, and for a headline already present in the cache.
     * This keeps duplicate titles out and keeps null ads out of the caller in onAdLoaded.
     */
    private boolean isUniqueHeadline(UnifiedNativeAd newAd) {
        if (newAd == null || newAd.getHeadline() == null) {
            return false;
        }

        String newHeadline = newAd.getHeadline();
        for (UnifiedNativeAd ad : cachedAds) {
            if (newHeadline.equals(ad.getHeadline())) {
                // 存在同名的
                return false;
            }
        }

        return true;
    }

    private void loadNextAd() {
        // Releases the slot that prefetchAds reserved before posting this task. It is taken again
        // further down only if a load is actually issued.
        pendingRequests--;
        // 1. 无论如何，先判定是否是灭屏状态
        if (!AppContext.isScreenOn2()) {

            DTLog.i("nativeVpnConfig", "can not request admob  screen offer loadNextAd ");
            if (mAdLoaderListener != null) {
                mAdLoaderListener.onAdLoadError("can not request screen off");
                mAdLoaderListener = null;
            }
            return;
        }

        // 2. 是否是后台，如果是则不进行请求广告
        if (NativeAdManager.getInstance().isAppBackGround()) {
            DTLog.i("nativeVpnConfig", "can not request admob  backgrond loadNextAd ");
            if (mAdLoaderListener != null) {
                mAdLoaderListener.onAdLoadError("can not request background");
                mAdLoaderListener = null;
            }
            return;
        }

        // 3. VPN判定
        if (NativeAdManager.getInstance().isVpnConnected() && !NativeAdManager.getInstance().canRequest(34)) {
            DTLog.i("nativeVpnConfig", "can not request admob  inVpn loadNextAd ");
            if (mAdLoaderListener != null) {
                mAdLoaderListener.onAdLoadError("can not request on vpn");
                mAdLoaderListener = null;
            }
            return;
        }


        // 4. 是否手动调用过请求, 调用过的话才允许请求
        if (loadRequested) {

            if (contextRef == null)
                return;

            Context context = contextRef.get();

            if (null == context) {
                if (null != mAdLoaderListener) {

                    AnalyticsTracker.getInstance().trackEvent("admob_native", "offer_error", "Context is null", 0);

                    mAdLoaderListener.onAdLoadError("Context is null");
                    mAdLoaderListener = null;

                }
                return;
            }

            DTLog.i("AMNativeDownloadAdLoader", "qzt video offer loadNextAd");

            // 安装冷却期内不请求
            if (InstallOfferConfig.isInstallCoolingDown(34)) {
                DTLog.i("AMNativeDownloadAdLoader", "isOfferQuotaFullWithAdType true");
                return;
            }
            AdEventReporter.reportEventByRatio("adNativeCategory", "request", 34);

            DTLog.i("AMNativeDownloadAdLoader", "bill key admob native key = " + AppConfig.getInstance().getAppCommonConfig().amNativeAdAppkey);

            // Recorded just before building the request, so the next prefetchAds delay and the
            // repeated-title throttle measure from this load.
            lastRequestNanos = System.nanoTime();

            AdLoader.Builder builder;
            builder = new AdLoader.Builder(context, AppConfig.getInstance().getAppCommonConfig().amNativeAdAppkey);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    // builder is a fresh local for each load, so its hash identifies this
                    // request's ad for the listener callbacks that follow.
                    adsById.put(builder.hashCode(), ad);
                    onAdLoaded(ad);
                    AdEventReporter.reportEventByRatio("adNativeCategory", "request_success", 34);
                }
            });

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    onAdLoadFailed(errorCode);
                    AdEventReporter.reportEventByRatio("adNativeCategory", "request_fail", 34);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    DTLog.i("AMNativeDownloadAdLoader", "qzt video offer onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                    DTLog.i("AMNativeDownloadAdLoader", "qzt video offer adLoader onAdLeftApplication");

                    // The ad is looked up the same way as in onAdImpression. Here the leave-app
                    // event is reported as onDownloadFinished, while an impression is reported as
                    // onDownloadStarted.
                    UnifiedNativeAd ad = adsById.get(builder.hashCode());
                    if (ad != null) {
                        if (null != impressionListener) {
                            DownloadNativeAdInfo info = convertToInfo(ad);
                            impressionListener.onDownloadFinished(info, 34);
                            AnalyticsTracker.getInstance().trackEvent("admob_native", "native_ad_clikced", "new", 0);
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    DTLog.i("AMNativeDownloadAdLoader", "qzt video offer adLoader onAdClicked");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    DTLog.i("AMNativeDownloadAdLoader", "qzt video offer adLoader onAdImpression");
                    if (null != impressionListener) {
                        UnifiedNativeAd ad = adsById.get(builder.hashCode());
                        DownloadNativeAdInfo info = convertToInfo(ad);
                        impressionListener.onDownloadStarted(info, 34);

                        AnalyticsTracker.getInstance().trackEvent("admob_native", "native_ad_impression", "new", 0);
                    }
                }

            }).build();

            AdRequest adRequest = new AdRequest.Builder().build();

            // This re-reserves the slot for the in-flight load. onAdLoaded or onAdLoadFailed gives
            // it back.
            pendingRequests++;
            adLoader.loadAd(adRequest);
        }
    }

    /**
     * Wraps an AdMob ad in a StubNativeAdInfo, copying its text fields and the package name that
     * ToolsForAd extracts. It tags the result with offer type 8 and provider 34, and leaves both
     * images null.
     */
    private DownloadNativeAdInfo convertToInfo(UnifiedNativeAd originAd) {
        DownloadNativeAdInfo downloadNativeAdInfo = new StubNativeAdInfo();

        downloadNativeAdInfo.logo = null;
        downloadNativeAdInfo.bigImage = null;
        downloadNativeAdInfo.callToAction = originAd.getCallToAction();
        downloadNativeAdInfo.title = originAd.getHeadline();
        downloadNativeAdInfo.summary = originAd.getBody();
        downloadNativeAdInfo.originAd = originAd;

        String adPacketName = getPackageName(originAd);
        downloadNativeAdInfo.packageName = adPacketName;
        downloadNativeAdInfo.offerType = 8;
        downloadNativeAdInfo.adProviderType = 34;


        DTLog.i("AMNativeDownloadAdLoader", "title = " + downloadNativeAdInfo.title + " ; packageName = " + downloadNativeAdInfo.packageName);

        return downloadNativeAdInfo;
    }

    public void prefetchAds() {
        // Marks loading as wanted, so that onAdLoaded keeps the prefetch chain going after this
        // call.
        loadRequested = true;
        if (pendingRequests > 0) {
            return;
        }

        // After 5 identical headlines in a row, loading pauses until 30 seconds in nanoseconds
        // have passed since the last request. After that the counter resets and loading resumes.
        if (sameTitleCount >= 5) {
            long sameTitleDuration = System.nanoTime() - lastRequestNanos;
            if (sameTitleDuration < 30L * 1000 * 1000 * 1000) {
                DTLog.i("AMNativeDownloadAdLoader", "prefetchAd same ad load too frequently, stop loading!");
                return;
            } else {
                DTLog.i("AMNativeDownloadAdLoader", "prefetchAd same ad can load, reset sameAdTitleCount");
                sameTitleCount = 0;
            }
        }

        // 小于3的时候发起请求
        int requestNumber = 3;
        if (cachedAds != null) {
            // pendingRequests is zero at this point because of the early return above, so this is
            // effectively 3 minus the cache size. For example, one cached ad gives 2, yet only one
            // load is scheduled and onAdLoaded chains the next.
            requestNumber = 3 - cachedAds.size() - pendingRequests;
        }
        DTLog.i("AMNativeDownloadAdLoader", "prefetchAd requestNumber = " + requestNumber);
        if (requestNumber > 0) {
            // Incremented before posting. loadNextAd releases it when no request is issued, else
            // onAdLoaded or onAdLoadFailed decrements it.
            pendingRequests++;

            // The negative case is clamped, so a negative difference is treated as no time elapsed
            // and produces the full wait.
            long timeFromBegin = System.nanoTime() - lastRequestNanos;
            if (timeFromBegin < 0) {
                timeFromBegin = 0;
            }

            // The delay is 1000 minus the elapsed nanoseconds, floored at 0. For example, 400
            // elapsed gives 600, and 1000 or more gives no wait.
            long timeToWait = timeFromBegin < 1000L ? (1000L - timeFromBegin) : 0L;
            DTApplication.getInstance().postDelayedTask(new Runnable() {
                              @Override
                              public void run() {
                                  loadNextAd();
                              }
                          },
                    timeToWait);

        } else {

            DTLog.i("AMNativeDownloadAdLoader", "wait for loading am ad");
        }
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    private void onAdLoaded(UnifiedNativeAd ad) {
        pendingRequests--;
        DTLog.i("AMNativeDownloadAdLoader", "qzt video offer Admob loadNextAd onAdLoaded  ad = " + ad);

        // The repeated-title streak is tracked before the cache filter, so a duplicate that is not
        // cached still counts toward the throttle.
        if (ad != null && ad.getHeadline() != null) {
            String currentTitle = ad.getHeadline();

            if (currentTitle.equals(lastAdTitle)) {
                DTLog.i("AMNativeDownloadAdLoader", "qzt video offer onAdLoaded title is same title = " + lastAdTitle);
                sameTitleCount++;
            } else {
                DTLog.i("AMNativeDownloadAdLoader", "qzt video offer onAdLoaded title is not same currentTitle = " + currentTitle + " ; lastTitle = " + lastAdTitle);
                sameTitleCount = 0;
            }

            lastAdTitle = currentTitle;
        }

        // isNewAd is false for a null ad, so the call-to-action is read only on a non-null ad.
        // Only ads whose call-to-action passes isInstallText are cached.
        if (isNewAd(ad) && BannerTrickUtil.isInstallText(ad.getCallToAction())) {
            // 请求成功，缓存一个，并判定是否返回

            cachedAds.add(ad);
            // A waiting listener is answered once the cache reaches its requested count or the cap
            // of 3, whichever comes first.
            if (mAdLoaderListener != null && (cachedAds.size() >= requestCount || cachedAds.size() >= 3)) {
                //先去缓存中拿出预期的大小，并组装数据返回

                if (!NativeAdManager.getInstance().canShow(34) && NativeAdManager.getInstance().isVpnConnected()) {
                    DTLog.i("nativeVpnConfig", "admob  can not show in vpn download request success ");
                    mAdLoaderListener.onAdLoadError("can not show on vpn");
                } else if (!AppContext.isScreenOn2()) {
                    DTLog.i("nativeVpnConfig", "admob  can not show screen off  download request success");
                    mAdLoaderListener.onAdLoadError("can not request screen offer");
                } else {
                    List<DownloadNativeAdInfo> nativeAds = takeAds(cachedAds, requestCount);

                    if (nativeAds != null) {
                        int size = nativeAds.size();
                        AnalyticsTracker.getInstance().trackEvent("admob_native", "offer_size", "" + size, 0);
                    }
                    mAdLoaderListener.onAdLoadSuccess(nativeAds);
                }

                mAdLoaderListener = null;
                stopTimeout();
            }
        }

        // A successful load resets the retry budget, so the three retries apply only to
        // consecutive failures.
        resetRetryCount();

        if (loadRequested) {
            prefetchAds();
        }
    }

    private void onAdLoadFailed(int errorCode) {
        pendingRequests--;

        DTLog.i("AMNativeDownloadAdLoader", "qzt video offer loadNextAd onError:" + errorCode);
        AnalyticsTracker.getInstance().trackEvent("admob_native", AdProviderType.getName(34) + "_download_native_ad_loading_failed", "" + errorCode, 0);


        retryLoad();

    }

    /**
     * Each failure consumes one of three retries by prefetching again, as long as a context exists
     * and loading was requested. Once the retries are exhausted, the waiting listener receives
     * whatever is cached, or "Load failed" if the cache is empty, and the timer is stopped.
     */
    private void retryLoad() {
        DTLog.i("AMNativeDownloadAdLoader", "qzt video offer retry mCurrentRetryCounts = " + retryCount);
        if (contextRef == null)
            return;

        Context context = contextRef.get();
        if (retryCount < 3 && context != null && loadRequested) {
            retryCount++;
            prefetchAds();
        } else {

            if (mAdLoaderListener != null) {
                DTLog.i("AMNativeDownloadAdLoader", "qzt video offer sAdMobDownloadNativeAdQueue.size = " + cachedAds.size());

                if (!NativeAdManager.getInstance().canShow(34) && NativeAdManager.getInstance().isVpnConnected()) {
                    mAdLoaderListener.onAdLoadError("can not show on vpn");
                    DTLog.i("nativeVpnConfig", "admob  can not show in vpn download retry");
                } else if (!AppContext.isScreenOn2()) {
                    mAdLoaderListener.onAdLoadError("can not request screen offer");
                    DTLog.i("nativeVpnConfig", "admob  can not show screen off download retry");
                } else {
                    if (cachedAds != null && cachedAds.size() > 0) {
                        //先去缓存中拿出预期的大小，并组装数据返回
                        List<DownloadNativeAdInfo> nativeAds = takeAds(cachedAds, requestCount);

                        if (nativeAds != null) {
                            int size = nativeAds.size();
                            AnalyticsTracker.getInstance().trackEvent("admob_native", "offer_size", "" + size, 0);
                        }
                        mAdLoaderListener.onAdLoadSuccess(nativeAds);
                    } else {

                        AnalyticsTracker.getInstance().trackEvent("admob_native", "offer_error", "Load failed", 0);

                        mAdLoaderListener.onAdLoadError("Load failed");
                    }
                }

                mAdLoaderListener = null;

            }

            stopTimeout();
        }
    }


    public void setOfferWall(DTLorviLorObject offerwall) {
        offerWall = offerwall;
    }

    /**
     * stopTimeout clears the timer first, so every call builds a new DTTimer with the current
     * timeoutSecond instead of reusing the old one.
     */
    private void startTimeout() {
        stopTimeout();
        if (timer == null) {
            timer = new DTTimer(timeoutSecond, false, new AdTimeoutListener());
        }

        timer.start();
    }

    private void stopTimeout() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * Removes ads from the end of the queue, newest first, until count is reached or the queue is
     * empty, and returns them wrapped. For example, with [A, B, C] and count 2 it returns C then B
     * and leaves A. A null or empty queue yields an empty list.
     */
    private List<DownloadNativeAdInfo> takeAds(List<UnifiedNativeAd> fromQueue, int count) {

        List<DownloadNativeAdInfo> downloadNativeAdInfos = new ArrayList<DownloadNativeAdInfo>();
        if (fromQueue != null) {
            for (int i = fromQueue.size() - 1; i >= 0; i--) {
                if (downloadNativeAdInfos.size() >= count)
                    break;

                UnifiedNativeAd remove = fromQueue.remove(i);

                DownloadNativeAdInfo downloadNativeAdInfo = convertToInfo(remove);
                downloadNativeAdInfos.add(downloadNativeAdInfo);
            }
        }


        return downloadNativeAdInfos;
    }

    /**
     * If a listener is still waiting when the timer fires, it receives whatever is cached, or
     * "Time out" when the cache is empty. Either way it is then cleared.
     */
    private class AdTimeoutListener implements DTTimer.TimerCallback {

        @Override
        public void onTimer(DTTimer timer) {
            DTLog.i("AMNativeDownloadAdLoader", "onTimer mAdLoaderListener = " + mAdLoaderListener);
            if (mAdLoaderListener != null) {
                if (!NativeAdManager.getInstance().canShow(34) && NativeAdManager.getInstance().isVpnConnected()) {
                    mAdLoaderListener.onAdLoadError("can not show on vpn");
                    DTLog.i("nativeVpnConfig", "admob can not show in vpn" + "  download timeout ");
                } else if (!AppContext.isScreenOn2()) {
                    mAdLoaderListener.onAdLoadError("can not show on vpn");
                    DTLog.i("nativeVpnConfig", "admob can not show screen off download timeout");
                } else {
                    if (cachedAds == null || cachedAds.size() <= 0) {
                        AnalyticsTracker.getInstance().trackEvent("admob_native", "offer_error", "Time out", 0);

                        mAdLoaderListener.onAdLoadError("Time out");
                    } else {
                        //先去缓存中拿出预期的大小，并组装数据返回

                        List<DownloadNativeAdInfo> nativeAds = takeAds(cachedAds, requestCount);

                        if (nativeAds != null) {
                            int size = nativeAds.size();
                            AnalyticsTracker.getInstance().trackEvent("admob_native", "offer_size", "" + size, 0);
                        }

                        mAdLoaderListener.onAdLoadSuccess(nativeAds);
                    }
                }
                mAdLoaderListener = null;
            }
        }

    }
}
