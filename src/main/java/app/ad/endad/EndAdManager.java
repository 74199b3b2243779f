/*
 * Runs an ordered list of ad type codes as a fallback chain on one process-wide instance, either
 * preloading (load2) or loading and showing (loadAndPlay2). Each step removes the head code from a
 * working copy of the list and posts it to a Handler, whose switch routes it to the strategy
 * interstitial, a native interstitial, an AdMob interstitial or an offer request. A step moves the
 * chain on only when its provider reports total failure or the step is skipped; a successful load
 * or show stops the chain there. Provider events are translated into calls on one shared
 * InterstitialListener, and onAllAdsFailed fires once the working copy runs empty. cancel()
 * silences both Handlers and stops both ad managers.
 */
package app.ad.endad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListenerAdapter;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.FyberManager;
import ad.nativeinterstitial.EmptyInterstitialListener;
import ad.nativeinterstitial.InterstitialListener;
import ad.nativeinterstitial.NativeInterstitialManager;
import app.ad.banner.BannerTrickUtil;
import app.ads.stats.AdListManager;
import app.analytics.AnalyticsTracker;
import app.alvirio.SkyAppInfo;
import app.tools.AdDataPrefs;
import app.util.NativeAdTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AdInstallRewardController;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class EndAdManager {
    private static final String TAG = "EndAdManager";

    private String logPrefix = "";

    /**
     * Held weakly so this singleton does not keep a finished Activity alive; getActivity() returns
     * null once it has been collected or before the first load2/loadAndPlay2 call.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The caller's list, stored by reference and not copied; it is the ordered source for both
     * queues and is handed back whole in onAllAdsFailed. It must not be null when load2 or
     * loadAndPlay2 runs, since both log its contents.
     */
    private List<Integer> adList = new ArrayList<>();
    /**
     * Working copy consumed by the show chain. Example: adList [98, 22] posts 98, then 22 if 98
     * fails, then calls onAllAdsFailed([98, 22]) if 22 fails too.
     */
    private List<Integer> showList = new ArrayList<>();
    /**
     * Working copy consumed by the load chain, kept apart from showList so a preload and a show
     * can each walk adList from its start.
     */
    private List<Integer> loadList = new ArrayList<>();
    /**
     * Cleared by cancel() and set again by load2/loadAndPlay2; both Handlers drop every message
     * while it is false, which halts whichever chain is running.
     */
    private boolean active = true;
    private int currentLoadAdType = 0;

    /**
     * Placement id passed to AdConfig, AdListManager, the ad managers and the analytics labels.
     */
    private int adPosition;
    /**
     * Single receiver for all forwarded events; every response method checks it for null and does
     * nothing without it.
     */
    private InterstitialListener callback;

    /**
     * The instance is created lazily through InstanceHolder on the first call.
     */
    public static EndAdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the singleton. The first getInstance() call must therefore come from a thread
     * that has a Looper, or construction throws. Each message carries an ad type code in what.
     */
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!active) {
                return;
            }

            DTLog.i(TAG, "mkl test end mShowAdHandler handleMessage currentLoadAdType = " + msg.what);

            // Codes not listed here, unknown ones included, fall to default and simply move on to
            // the next entry.
            switch (msg.what) {
                case 129:
                    loadFyberAd();
                    break;
                case 22:
                case 34:
                case 39:
                case 112:
                    DTLog.i(TAG, logPrefix + "handleMessage show native interstitial with type = " + msg.what);
                    // The single code is wrapped in a list because the native interstitial path
                    // takes a list of types.
                    List type1list = new ArrayList<Integer>();
                    type1list.add(msg.what);
                    showNativeInterstitialAds(type1list);
                    break;
                // Code 999 uses the position's native list from AdListManager instead of a single
                // type.
                case 999:
                    DTLog.i(TAG, logPrefix + "handleMessage show nativeinterstitial");
                    showNativeInterstitialByPosition();
                    break;
                case 98:
                    DTLog.i(TAG, logPrefix + "handleMessage show insterstitial");
                    showInterstitialAd();
                    break;
                case 28:
                    DTLog.i(TAG, logPrefix + "handleMessage show admob interstitial");
                    showAdmobInterstitial();
                    break;
                default:
                    showNextEndAd();
                    break;
            }
        }
    };

    /**
     * Uses the same code scheme as showHandler, but for preloading; codes with no load branch
     * here, such as 28 and 129, hit default and are skipped.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!active) {
                return;
            }
            currentLoadAdType = msg.what;
            DTLog.i(TAG, "mkl test end handleMessage currentLoadAdType = " + currentLoadAdType);

            switch (msg.what) {
                case 22:
                case 34:
                case 39:
                case 112:
                    DTLog.i(TAG, logPrefix + "handleMessage show native interstitial with type = " + msg.what);
                    List type1list = new ArrayList<Integer>();
                    type1list.add(msg.what);
                    loadNativeInterstitialAds(type1list);
                    break;
                case 999:
                    DTLog.i(TAG, logPrefix + "handleMessage load nativeinterstitial");
                    loadNativeInterstitialByPosition();
                    break;
                case 98:
                    DTLog.i(TAG, logPrefix + "handleMessage load insterstitial");
                    loadInterstitialAd();
                    break;
                default:
                    loadNextEndAd();
                    break;
            }
        }
    };

    /**
     * Holder idiom: the JVM initialises this class, and so the singleton, only on first access,
     * and class initialisation is thread-safe.
     */
    private static class InstanceHolder {
        private static EndAdManager instance = new EndAdManager();
    }

    private EndAdManager() {

    }

    /**
     * Preloads without showing. A null callback keeps the previously registered one, unlike
     * loadAndPlay2, so events keep going to an earlier listener.
     */
    public void load2(Activity activity, List<Integer> adList, int adPosition, InterstitialListener callback) {
        activityRef = new WeakReference<>(activity);
        this.adList = adList;
        if (callback != null) {
            this.callback = callback;
        }

        this.adPosition = adPosition;
        active = true;
        DTLog.i(TAG, "mkl test end load mAdList = " + Arrays.toString(this.adList.toArray()));
        startLoadQueue();
    }

    /**
     * Replaces the callback even when null is passed, which silences all events for this run, then
     * starts the show chain.
     */
    public void loadAndPlay2(Activity activity, List<Integer> adList, int adPosition, InterstitialListener callback) {
        activityRef = new WeakReference<>(activity);
        this.adList = adList;
        this.callback = callback;
        this.adPosition = adPosition;
        active = true;
        DTLog.i(TAG, "mkl test end loadAndPlay mAdList = " + Arrays.toString(this.adList.toArray()));
        showEndAd();
    }

    /**
     * Copies adList so that removing queue entries never changes the caller's list, which
     * onAllAdsFailed still needs.
     */
    private void startLoadQueue() {
        loadList = new ArrayList<>();
        loadList.addAll(adList);
        loadNextEndAd();
    }

    /**
     * Works in a fixed order: filter types, init, register the listener, then load, so the filter
     * and the listener are in place before loading starts. If AdConfig does not allow code 98 for
     * this position, the step is skipped.
     */
    private void loadInterstitialAd() {
        DTLog.i(TAG, logPrefix + "loadInterstitial");

        //判断这个广告位置，是不是在白名单中
        if (AdConfig.getSharedInstance().isAdInServerListForPlacement(98, adPosition)) {
            int[] blackTypeArray = AdConfig.getSharedInstance().getBlackAdTypes();
            InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(blackTypeArray));

            InterstitialStrategyManager.getInstance().init(getActivity(), adPosition);
            InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(new VideoInterstitialStategyListenerAdapter() {

                // A cached ad counts as loaded; success leaves the chain stopped, and only
                // onAdAllFailed moves it on.
                @Override
                public void onAdCached(AdInstanceConfiguration adInstanceConfiguration) {
                    DTLog.i(TAG, logPrefix + "loadInterstitial onAdCached adProviderType = " + adInstanceConfiguration.adProviderType);
                    responseOnAdLoaded(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdShowing(AdInstanceConfiguration adInstanceConfiguration) {
                    DTLog.i(TAG, logPrefix + "loadInterstitial onAdShowing adProviderType = " + adInstanceConfiguration.adProviderType);
                    responseOnAdShowed(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration) {
                    DTLog.i(TAG, logPrefix + "loadInterstitial onAdStartLoading adProviderType = " + adInstanceConfiguration.adProviderType);
                    responseOnAdStartLoad(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
                    DTLog.i(TAG, logPrefix + "loadInterstitial onAdClosed adProviderType = " + adInstanceConfiguration.adProviderType + "  adPosition = " + adPosition);
                    responseOnAdClose(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdAllStartLoading() {

                }

                @Override
                public void onAdAllFailed() {
                    // With loadList empty, this ends in onAllAdsFailed.
                    DTLog.i(TAG, logPrefix + "loadInterstitial onAdAllFailed interstitial is not shown, showing next end ad");
                    loadNextEndAd();
                }

                @Override
                public void onAdComplete(AdInstanceConfiguration adInstanceConfiguration) {
                    DTLog.i(TAG, logPrefix + "loadInterstitial onAdComplete adProviderType = " + adInstanceConfiguration.adProviderType);
                    responseOnAdComplete(adInstanceConfiguration.adProviderType);
                }

            });
            InterstitialStrategyManager.getInstance().load(adPosition);
        } else {
            loadNextEndAd();
        }
    }

    private void loadNativeInterstitialByPosition() {
        // The native type list comes from AdListManager for the current position, not from adList.
        List<Integer> nativeAdList = AdListManager.generateNativeAdList(adPosition);
        loadNativeInterstitialAds(nativeAdList);
    }

    private void loadNativeInterstitialAds(List<Integer> nativeAdList) {
        // When BannerTrickUtil.isSpecialAdEnabled() is true, no native preload is made and the
        // step is skipped.
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            DTLog.i(TAG, " black_user loadNativeInterstitial loadNextEndAd and return");
            loadNextEndAd();
            return;
        }

        NativeInterstitialManager.getInstance().preload(new EmptyInterstitialListener() {

            @Override
            public void onAdLoaded(int type) {
                responseOnAdLoaded(type);
            }

            @Override
            public void onAdPreloaded(int type) {
                responseOnAdLoadFailed(type);
            }

            @Override
            public void onAdOpened(int type) {
                responseOnAdShowed(type);
            }

            @Override
            public void onAdImpression(int type) {
                responseOnAdImpression(type);
            }

            @Override
            public void onAdClosed(int type) {
                responseOnAdClose(type);
            }

            @Override
            public void onAdClicked(int type) {
                responseOnAdClicked(type);
            }

            // Only this total-failure event moves on; onAdLoaded leaves the chain stopped with the
            // ad preloaded.
            @Override
            public void onAllAdsFailed(List<Integer> adPositions) {
                loadNextEndAd();
            }
        }, nativeAdList);
    }

    /**
     * Posts rather than calling the handler directly, so each step runs on a later loop turn and a
     * long run of skipped codes never nests calls. An empty queue reports onAllAdsFailed with the
     * full adList, not the remaining entries.
     */
    private void loadNextEndAd() {
        if (loadList.size() > 0) {
            loadHandler.sendEmptyMessage(loadList.remove(0));
        } else {
            responseOnAllAdLoadFailed(adList);
        }
    }

    /**
     * Reward handling runs only when a callback is set. A displayed ad height of 1 schedules a
     * delayed reward through NativeAdTools, 2 saves an offer click for this position, and any
     * other value does neither.
     */
    private void responseOnAdClicked(int adType) {
        DTLog.d(TAG, "responseOnAdClicked adType = " + adType);
        if (callback != null) {
            callback.onAdClicked(adType);
            DTLog.i(TAG, "ted yddj initViewByAdPlacement responseOnAdClicked adPosition = " + adPosition + " adType = " + adType);
            if (NativeInterstitialManager.getInstance().getDisplayedAdHeight() == 1) {
                NativeAdTools.grantRewardDelayed(adType);
            } else if (NativeInterstitialManager.getInstance().getDisplayedAdHeight() == 2) {
                AdInstallRewardController.Companion.getInstance().saveOfferClick(adType, adPosition);
            }

        }
    }

    private void responseOnAdClose(int adType) {
        DTLog.d(TAG, "responseOnAdClose adType = " + adType);
        if (callback != null) {
            callback.onAdClosed(adType);
        }
    }

    private void responseOnAdComplete(int adType) {
        DTLog.d(TAG, "responseOnAdComplete adType = " + adType);
        if (callback != null) {
            callback.onAdFocusLost(adType);
        }
    }

    private void responseOnAdImpression(int adType) {
        DTLog.d(TAG, "responseOnAdImpression adType = " + adType);
        if (callback != null) {
            callback.onAdImpression(adType);
        }
    }

    /**
     * Called for both preload and failure events; it forwards to callback.onAdLoadFailed, which
     * the end ad's callers (GetCreditsActivity, WatchVideoManager, AdVpnManager) listen on.
     */
    private void responseOnAdLoadFailed(int adType) {
        DTLog.d(TAG, "responseOnAdLoadFaild adType = " + adType);
        if (callback != null) {
            callback.onAdLoadFailed(adType);
        }
    }

    private void responseOnAdLoaded(int adType) {
        DTLog.d(TAG, "responseOnAdLoaded adType = " + adType);
        if (callback != null) {
            callback.onAdLoaded(adType);
        }
    }

    private void responseOnAdShowed(int adType) {
        DTLog.d(TAG, "responseOnAdShowed adType = " + adType);
        if (callback != null) {
            callback.onAdOpened(adType);
        }
    }

    private void responseOnAdStartLoad(int adType) {
        DTLog.d(TAG, "responseOnAdStartLoad adType = " + adType);
        if (callback != null) {
            callback.onAdShowFailed(adType);
        }
    }

    /**
     * Both chains pass the whole adList, so the listener sees every code that was tried, skipped
     * ones included.
     */
    private void responseOnAllAdLoadFailed(List<Integer> adType) {
        DTLog.d(TAG, "responseOnAllAdLoadFailed");
        if (callback != null) {
            callback.onAllAdsFailed(adType);
        }
    }

    /**
     * Public, and also reached through showHandler code 28. Start-load is reported before the
     * request. A failure reports a load failure for 28 and moves showList on, while success stops
     * the chain.
     */
    public void showAdmobInterstitial() {
        responseOnAdStartLoad(28);
        AdManager.getInstance().showAdmobInterstitial(getActivity(), 31, new AdManager.InterstitialCallback() {

            @Override
            public void onShown(int adProviderType, int id) {
                DTLog.i(TAG, "showAdmobInterstitial onInterstitialSuccessful adProviderType = " + adProviderType);
                responseOnAdShowed(28);
            }

            @Override
            public void onClosed(int id) {
            }

            @Override
            public void onAllFailed() {
                DTLog.i(TAG, "showAdmobInterstitial onInterstitialFailed");
                responseOnAdLoadFailed(28);
                showNextEndAd();
            }
        });
    }

    /**
     * Refills showList from adList, restarting the show chain from its first code.
     */
    private void showEndAd() {
        showList = new ArrayList<>();
        showList.addAll(adList);
        DTLog.i(TAG, "mkl test end showEndAd adList = " + Arrays.toString(this.adList.toArray()));
        showNextEndAd();
    }

    /**
     * Uses DTApplication's current activity rather than activityRef. Each outcome is tracked under
     * the advpn category, and only failure moves the show chain on.
     */
    private void loadFyberAd() {
        AnalyticsTracker.getInstance().trackEvent("advpn", "fyber_load", null, 0L);
        FyberManager fyberManager = new FyberManager(DTApplication.getInstance().getCurrentActivity());
        fyberManager.requestOffers(DTApplication.getInstance().getCurrentActivity(), new FyberManager.OfferCallback() {
            @Override
            public void onSuccess() {
                AnalyticsTracker.getInstance().trackEvent("advpn", "fyber_success", null, 0L);
            }

            @Override
            public void onFailure() {
                AnalyticsTracker.getInstance().trackEvent("advpn", "fyber_fail", null, 0L);
                showNextEndAd();
            }
        });
    }

    /**
     * cancel() runs first, stopping both managers and clearing active. A cached native ad is then
     * shown directly, bypassing the Handler's check on active. If that show reports total failure,
     * showNextEndAd posts a message that the inactive showHandler drops, so no fallback follows.
     */
    public void showImmediatelyIfCached() {
        DTLog.i(TAG, "showImmediatelyIfCached");
        cancel();
        if (NativeInterstitialManager.getInstance().hasLoadedAd()) {
            showNativeInterstitialByPosition();
        }

    }

    /**
     * Mirrors loadInterstitialAd, but calls loadAndPlay and reports show and close events to
     * AdEventReporter and AnalyticsTracker.
     */
    private void showInterstitialAd() {
        DTLog.i(TAG, logPrefix + "showInterstitial");

        if (AdConfig.getSharedInstance().isAdInServerListForPlacement(98, adPosition)) {
            int[] blackTypeArray = AdConfig.getSharedInstance().getBlackAdTypes();
            InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(blackTypeArray));

            InterstitialStrategyManager.getInstance().init(getActivity(), adPosition);
            InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(new VideoInterstitialStategyListenerAdapter() {

                @Override
                public void onAdCached(AdInstanceConfiguration adInstanceConfiguration) {
                    DTLog.i(TAG, logPrefix + "showInterstitial onAdCached adProviderType = " + adInstanceConfiguration.adProviderType + "  adPosition = " + adPosition);
                    responseOnAdLoaded(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration) {
                    responseOnAdStartLoad(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdShowing(AdInstanceConfiguration adInstanceConfiguration) {
                    AdEventReporter.reportEvent(
                            "adInterstitialCategory",
                            "show_success",
                            AdEventReporter.buildAdPlacementKey(adInstanceConfiguration.adProviderType, "" + adPosition));
                    DTLog.i(TAG, logPrefix + "showInterstitial onAdShowing adProviderType = " + adInstanceConfiguration.adProviderType);
                    AnalyticsTracker.getInstance().trackEvent("end_ad", "advpn_native_ad_impression",
                            "adType =" + adInstanceConfiguration.adProviderType + " mAdPosition = " + adPosition, 0L);
                    responseOnAdShowed(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
                    AdEventReporter.reportEvent(
                            "adInterstitialCategory",
                            "close",
                            AdEventReporter.buildAdPlacementKey(adInstanceConfiguration.adProviderType, adPosition + ""));
                    AnalyticsTracker.getInstance().trackEvent("end_ad", "ad_close",
                            "adType =" + adInstanceConfiguration.adProviderType + " mAdPosition = " + adPosition, 0L);
                    DTLog.i(TAG, logPrefix + "showInterstitial onAdClosed adProviderType = " + adInstanceConfiguration.adProviderType + "  adPosition = " + adPosition);
                    responseOnAdClose(adInstanceConfiguration.adProviderType);
                    // Records the provider type whose interstitial was closed most recently.
                    AdDataPrefs.setLastTimeShowInterstitialType(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdComplete(AdInstanceConfiguration adInstanceConfiguration) {
                    DTLog.i(TAG, logPrefix + "showInterstitial onAdComplete adProviderType = " + adInstanceConfiguration.adProviderType + "  adPosition = " + adPosition);
                    responseOnAdComplete(adInstanceConfiguration.adProviderType);
                }

                @Override
                public void onAdAllStartLoading() {
                }

                @Override
                public void onAdAllFailed() {
                    DTLog.i(TAG, logPrefix + "onAdAllFailed interstitial is not shown, showing next end ad");
                    // With showList empty, this ends in onAllAdsFailed.
                    showNextEndAd();
                }

            });
            InterstitialStrategyManager.getInstance().loadAndPlay(adPosition);
        } else {
            showNextEndAd();
        }


    }

    /**
     * When SkyAppInfo says a proxy is required, the method returns without showing, moving
     * showList on or notifying the callback, so the chain ends without any event.
     */
    private void showNativeInterstitialByPosition() {
        if (SkyAppInfo.getInstance().isProxyRequired()) {
            return;
        }
        List<Integer> nativeAdList = AdListManager.generateNativeAdList(adPosition);
        showNativeInterstitialAds(nativeAdList);
    }

    private void showNativeInterstitialAds(List<Integer> nativeAdList) {
        // The flagged case is tracked under black_user and the step is skipped.
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            AnalyticsTracker.getInstance().trackEvent(
                    "black_user",
                    "native_Interstitial_in_black",
                    "adPosition =" + adPosition,
                    0L);
            showNextEndAd();
            return;
        }

        DTLog.i(TAG, "showNativeInterstitial adPosition = " + adPosition + " nativeAdList = " + Arrays.toString(nativeAdList.toArray()));
        EmptyInterstitialListener nativeInterstitialListener = new EmptyInterstitialListener() {

            @Override
            public void onAdLoaded(int type) {
                responseOnAdLoaded(type);
            }

            @Override
            public void onAdOpened(int type) {
                responseOnAdShowed(type);
            }

            @Override
            public void onAdImpression(int type) {
                responseOnAdImpression(type);
            }

            @Override
            public void onAdClicked(int type) {
                responseOnAdClicked(type);
            }

            @Override
            public void onAdClosed(int type) {
                responseOnAdClose(type);
            }

            @Override
            public void onAdPreloaded(int type) {
                responseOnAdLoadFailed(type);
            }

            @Override
            public void onAllAdsFailed(List<Integer> adPositions) {
                showNextEndAd();
            }
        };

        // A cached native ad is shown at once; otherwise the manager loads and then shows, using
        // the same listener.
        if (NativeInterstitialManager.getInstance().hasLoadedAd()) {
            DTLog.i(TAG, "mkl test end showNativeInterstitial show immediately");
            NativeInterstitialManager.getInstance().show(getActivity(), nativeInterstitialListener, nativeAdList, adPosition);
        } else {
            DTLog.i(TAG, "mkl test end showNativeInterstitial load and play");
            NativeInterstitialManager.getInstance().loadAndShow(getActivity(), nativeInterstitialListener, nativeAdList, adPosition);
        }
    }

    /**
     * Applies the same posting rule as loadNextEndAd to showList.
     */
    private void showNextEndAd() {
        if (showList.size() > 0) {
            showHandler.sendEmptyMessage(showList.remove(0));
        } else {
            DTLog.i(TAG, logPrefix + "showNextEndAd do not have next ad");
            responseOnAllAdLoadFailed(adList);
        }
    }

    /**
     * Stops both managers whichever chain is running; the queues are left as they are, and a later
     * load2 or loadAndPlay2 sets active again.
     */
    public void cancel() {
        DTLog.i(TAG, "cancel");
        active = false;
        InterstitialStrategyManager.getInstance().stopAll();
        NativeInterstitialManager.getInstance().stop();
    }

    /**
     * May return null before any load call or after the Activity has been collected; the result
     * goes straight to the ad managers.
     */
    private Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }

        return null;
    }

    /**
     * True when either the native interstitial manager or the strategy manager reports a loaded
     * ad.
     */
    public boolean isAdReady(List<Integer> adList) {
        return NativeInterstitialManager.getInstance().hasLoadedAd() || InterstitialStrategyManager.getInstance().isAdLoaded();
    }

}
