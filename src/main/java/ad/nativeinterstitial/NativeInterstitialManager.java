/*
 * Keeps one shared native interstitial ad and shows it in a dialog. preload asks the
 * NativeAdLoader singleton to walk the ad type list and stores the first ad that loads in
 * loadedAdData. show uses that ad, or one already cached by the loader, to build a
 * NativeInterstitialDialog. It wires the dialog's close and open events and the ad's impression
 * and click events to the caller's listener and to analytics. loadAndShow chains the two, and
 * release tears the state down. loadedAdData, adView, inUse and adHeight are shared by all callers
 * through the singleton instance.
 */
package ad.nativeinterstitial;

import android.app.Activity;
import android.view.View;

import ad.manager.AdEventReporter;
import ad.nativeloader.NativeAdLoader;
import ad.nativeloader.NativeAdLoaderListener;
import ad.nativeloader.data.NativeAdData;
import ad.nativeloader.data.NativeAdEventListener2;
import ad.nativeloader.view.NativeViewFactory;
import app.ad.install.admob.AdMobNativeAdLoader2;
import app.ads.interstitial.NativeInterstitialDialog;
import app.ads.interstitial.NativeInterstitialListener;
import app.ads.stats.AdCacheManager;
import app.analytics.AdSourceNames;
import app.analytics.AnalyticsTracker;

import java.util.List;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTTimer;

/**
 * ---------------------------------------------------------------------------------------
 * Manager class to manage native interstitial ads related operations
 * <p/>
 * Operations
 * <li> Load ad : preloadNativeInterstitialWithAdlist </li>
 * <li> Show ad : showNativeInterstitialIfCached </li>
 * <p/>
 * --------------------------------------------------------------------------------------
 */
public class NativeInterstitialManager {

    /**
     * Timer, cancelled on reset
     */

    public DTTimer timer = null;

    /**
     * Holds native ad data result
     */
    public NativeAdData loadedAdData = null;

    /**
     * Holds dialog view for native interstitial ad
     */
    public NativeInterstitialDialog adView = null;


    /**
     * Read from adView.getBonusType() right after a dialog is shown, and passed into the type 34
     * impression and click reports. It stays 0 until the first dialog is shown and keeps the last
     * value after that.
     */
    public int  adHeight = 0;

    /**
     * Any ad loading is in progress or not
     */
    public boolean inUse = false;

    /**
     * Singleton pattern
     *
     */
    public static class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder is first initialised, which happens on the first
         * getInstance call, so every caller shares this one manager and its loaded ad.
         */
        public static NativeInterstitialManager instance = new NativeInterstitialManager();

        public static NativeInterstitialManager getInstance() {
            return instance;
        }
    }

    /**
     * Delegates to the holder, so both getInstance methods return the same object.
     */
    public static NativeInterstitialManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Stop any ad loading process if in progress
     */
    public void stop() {
        // Clearing inUse keeps a pending loadAndShow from showing when its ad arrives. The
        // loader's stop only prevents the next ad type from being requested: a request already in
        // flight can still call back and set loadedAdData.
        inUse = false;
        NativeAdLoader.getInstance().stop();
    }

    /**
     * Reset timer and dismiss ad view
     */

    public void reset() {
        cancelTimer();

        dismissAdView();
    }

    /**
     * Dismiss ad view
     */
    public final void dismissAdView() {
        // The dialog is dismissed only while it is still alive, but the reference is dropped
        // either way, so the next show always builds a fresh dialog.
        if (adView != null) {
            if (adView.isAlive()) {
                adView.dismiss();
            }
            adView = null;
        }
    }

    /**
     * The screen using the interstitials goes away: stops loading, dismisses the ad view and
     * releases the loaded ad.
     */
    public void release() {
        // Runs stop first so the loader requests no further ad types, then closes the dialog and
        // releases the ad. Nulling loadedAdData makes hasLoadedAd false and makes the next preload
        // start a real load.
        stop();
        reset();
        destroyAdData(loadedAdData);
        loadedAdData = null;
    }

    /**
     * Whether ad data is loaded successfully or not
     * @return true for loaded successfully, false otherwise
     */
    public boolean hasLoadedAd() {
        // Only checks the stored ad: show can still find an ad in the loader's cache when this
        // returns false.
        return loadedAdData != null;
    }

    /**
     * Get dialog ad view height
     * @return height
     */
    public int getDisplayedAdHeight() {
        return adHeight;
    }

    /**
     * ---------------------------------------------------------------------------
     * Load and show a native interstitial ad based on adList priority
     * ---------------------------------------------------------------------------
     *
     * @param activity Activity to display the ad view in it
     * @param listener Interstitial ad listener
     * @param adList Ad list in the sequence of precedence
     * @param source Consume source
     */
    public void loadAndShow(final Activity activity, final InterstitialListener listener, final List<Integer> adList, final int source) {
        // The anonymous listener's shown flag limits each loadAndShow to one show call, even if
        // onAdLoaded fires more than once. The inUse check skips the show if stop ran while
        // loading. If an ad is already stored, preload calls onAdLoaded at once, so the show
        // happens inside this call. The focus callbacks are not forwarded and keep the empty
        // bodies from EmptyInterstitialListener.
        inUse = true;

        preload(new EmptyInterstitialListener() {

            private boolean shown = false;
            @Override
            public void onAdLoaded(int adType) {
                if (!shown && inUse) {
                    shown = true;
                    show(activity, listener, adList, source);
                }
            }

            @Override
            public void onAllAdsFailed(List<Integer> adTypes) {
                listener.onAllAdsFailed(adTypes);
            }

            @Override
            public void onAdOpened(int adType) {
                listener.onAdOpened(adType);
            }

            @Override
            public void onAdClosed(int adType) {
                listener.onAdClosed(adType);
            }

            @Override
            public void onAdPreloaded(int adType) {
                // preload reports each ad type that failed through onAdPreloaded, so this forwards
                // per-type failures rather than successful preloads.
                listener.onAdPreloaded(adType);
            }

            @Override
            public void onAdImpression(int adType) {
                listener.onAdImpression(adType);
            }

            @Override
            public void onAdClicked(int adType) {
                listener.onAdClicked(adType);
            }

        }, adList);
    }

    /**
     * --------------------------------------------------------------
     * Preload native interstitial ad
     * --------------------------------------------------------------
     * @param listener Interstitial ad listener
     * @param adList Ad list in the sequence of precedence
     */
    public void preload(final InterstitialListener listener, final List<Integer> adList) {

        inUse = true;
        DTLog.i("NativeInterstitialManager", "abc test end preloadNativeInterstitialWithAdlist loadedAdData = " + loadedAdData);
        // With an ad already stored, nothing is requested and the listener hears onAdLoaded with
        // that ad's type straight away.
        if (loadedAdData == null) {
            // The load runs on the application context with useCache false; the loader calls back
            // on these methods once per type it tries.
            NativeAdLoader.getInstance().startLoading("NativeInterstitialManager", DTApplication.getInstance(), adList, false, new NativeAdLoaderListener() {
                @Override
                public void onAdTypeFailed(int adType) {
                    DTLog.i("NativeInterstitialManager", "abc test end preloadNativeInterstitialWithAdlist adType = " + adType);

                    if (listener != null) {
                        // A single failed type is reported as onAdPreloaded, and the loader then
                        // moves on to the next type in adList.
                        listener.onAdPreloaded(adType);
                    }
                }

                @Override
                public void onAllAdsFailed() {
                    DTLog.i("NativeInterstitialManager", "abc test end preloadNativeInterstitialWithAdlist onAllAdLoadFailed");

                    if (listener != null) {
                        // Reached only after every type in adList has failed, so the whole
                        // original list is passed on.
                        listener.onAllAdsFailed(adList);
                    }
                }

                @Override
                public void onAdLoaded(int adType, NativeAdData data) {
                    DTLog.i("NativeInterstitialManager", "abc test end onAdLoaded preloadNativeInterstitialWithAdlist adType = " + adType);

                    // Storing the ad here is what lets a later show or hasLoadedAd see it.
                    loadedAdData = data;

                    if (listener != null) {
                        listener.onAdLoaded(adType);
                    }

                    // Runs after the listener has been told, so a loadAndShow has already shown
                    // the ad before the cache refill begins.
                    AdCacheManager.getInstance().refillCache();
                }
            });
        } else {
            DTLog.i("NativeInterstitialManager", "abc test end preloadNativeInterstitialWithAdlist has already load adType = " + loadedAdData.getAdType());
            if (listener != null) {
                listener.onAdLoaded(loadedAdData.getAdType());
            }
        }
    }

    /**
     * Destroy ad data
     * @param adData data to destroy
     */
    public final void destroyAdData(NativeAdData adData) {
        // Accepts null, so callers can pass loadedAdData without checking it first.
        if (null != adData) {
            adData.release();
        }
    }

    /**
     * ------------------------------------------------------------------------------------------
     * Display a cached interstitial ad if there is one, otherwise, notify failure to listener
     * ------------------------------------------------------------------------------------------
     * @param activity Activity to display the ad view in it
     * @param listener Native interstitial ad listener
     * @param adList Ad list in the sequence of precedence
     * @param source Consume source
     */
    public void show(final Activity activity, final InterstitialListener listener, final List<Integer> adList, final int source) {
        // While the app is in the background, the listener gets onAllAdsFailed at once and any
        // stored ad is kept for a later call.
        inUse = true;
        if (DTApplication.getInstance().isInBackground()) {
            if (listener != null) {
                listener.onAllAdsFailed(adList);
            }
            return;
        }

        // Falls back to ads the loader already holds, tried in adList order. For example, with
        // adList [39, 34] and only a cached type 34 ad, the type 34 data is returned and stored
        // here.
        if (loadedAdData == null) {
            loadedAdData = NativeAdLoader.getInstance().getCachedAdData(adList);
        }
        DTLog.i("NativeInterstitialManager", "showNativeInterstitialIfCached loadedAdData = " + loadedAdData);
        // The dialog is built on the application's current DTActivity. Without one, the else
        // branch at the end reports a failure.
        final DTActivity dtActivity = DTApplication.getInstance().getCurrentActivity();
        if (loadedAdData != null && dtActivity != null) {

            try {
                // Any earlier dialog is closed first, so at most one interstitial is on screen.
                dismissAdView();

                adView = new NativeInterstitialDialog(dtActivity);
                adView.setAdData(loadedAdData);

                // On close, the event is forwarded first. The ad's listener is then cleared and
                // the ad released, and preload runs with a null listener so the next ad is only
                // stored. The close event label joins source and type, so source 5 with type 34
                // gives "5_34".
                adView.setListener(new NativeInterstitialListener() {
                    @Override
                    public void onAdClosed(int adType) {
                        DTLog.i("NativeInterstitialManager", "showNativeInterstitialIfCached onAdClosed adType = " + adType);
                        if (listener != null) {
                            listener.onAdClosed(adType);
                        }

                        // Clear the listener and drop the current loaded ad data
                        if (loadedAdData != null) {
                            // Clearing the event listener before release stops the impression and
                            // click handler set below from firing for a released ad.
                            loadedAdData.clearListener();
                            destroyAdData(loadedAdData);
                            loadedAdData = null;
                        }
                        preload(null, adList);

                        // Track ad close event
                        AnalyticsTracker.getInstance().trackEventLegacy("native_interstitial",
                                "native_interstitial_ad_close", (source + "_" + adType), 0L);
                    }

                    // The dialog's onAdCreated is what the caller receives as onAdOpened.
                    @Override
                    public void onAdCreated(int adType) {
                        DTLog.i("NativeInterstitialManager", "showNativeInterstitialIfCached onAdOpened adType = " + adType);
                        if (listener != null) {
                            listener.onAdOpened(adType);
                        }

                        // Track ad open event
                        AnalyticsTracker.getInstance().trackEventLegacy("native_interstitial",
                                "native_interstitial_ad_opened", (source + "_" + adType), 0L);
                    }
                });

                if (loadedAdData == null) {
                    return;
                }

                // Impressions and clicks come from the ad data itself, not from the dialog, so
                // they are wired separately here.
                loadedAdData.setListener(new NativeAdEventListener2() {
                    @Override
                    public void onImpression(int type, NativeAdData data) {
                        DTLog.i("NativeInterstitialManager", "showNativeInterstitialIfCached onImpression adType = " + type);
                        if (listener != null) {
                            listener.onAdImpression(type);
                        }

                        // Report ad impression
                        AdEventReporter.reportVpnEvent("NativeADViewShow", type);

                        // Type 34 also gets an extra report that carries the title and call to
                        // action read from the AdMobNativeAdLoader2 singleton, together with
                        // adHeight.
                        if (type == 34) {
                            AdEventReporter.reportAdEvent("adNativeCategory", "impression", 34, source, AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(), adHeight);
                        }
                        // The analytics event is sent only for types that AdSourceNames maps to a
                        // name, and its action is prefixed by
                        // BannerInfo.getGaActionPrefix(source).
                        String sourceName = AdSourceNames.getSourceName(type);
                        if (sourceName != null) {
                            AnalyticsTracker.getInstance().trackEventLegacy(sourceName, BannerInfo.getGaActionPrefix(source) + "native_ad_impression", "", 0L);
                        }
                    }

                    @Override
                    public void onClick(int type, NativeAdData data, boolean success) {
                        // Report ad clicked
                        AdEventReporter.reportVpnEvent("NativeADViewClick", type);

                        DTLog.i("NativeInterstitialManager", "showNativeInterstitialIfCached onClick adType = " + type);
                        if (listener != null) {
                            listener.onAdClicked(type);
                        }

                        // A click closes the interstitial. The caller gets onAdClicked and then
                        // onAdClosed, the dialog is dismissed, and preload is called again, but
                        // only when a listener was given.
                        if (adView != null) {
                            if (listener != null) {
                                listener.onAdClosed(type);

                                // reload interstitial
                                preload(null, adList);
                            }

                            // Dismiss ad view after ad clicked
                            adView.dismiss();
                        }

                        // Click analytics follow the same rule as impressions: they are sent only
                        // for types with a source name.
                        String sourceName = AdSourceNames.getSourceName(type);

                        if (sourceName != null) {
                            AnalyticsTracker.getInstance().trackEventLegacy(sourceName, BannerInfo.getGaActionPrefix(source) + "native_ad_clikced", "", 0L);
                        }

                        if (type == 34) {

                            AdEventReporter.reportAdEvent("adNativeCategory", "click", 34, source, AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(), adHeight);
                        }
                    }
                });

                // Produce view
                View view = new NativeViewFactory<>().createView(dtActivity, loadedAdData, 3, source);
                DTLog.i("NativeInterstitialManager", "abc test admob produceView success");
                // When the factory gives no view, the ad is released and cleared, so the next show
                // or preload starts over, and the dialog built above is never shown.
                if (view != null) {
                    // The ad type and source are set on the dialog before show. adHeight is read
                    // only after show, because the value comes from the shown dialog.
                    adView.setAdType(loadedAdData.getAdType());
                    adView.setSourceType(source);
                    adView.setAdView(view);
                    adView.show();
                    adHeight = adView.getBonusType();
                } else {
                    // Destroy loaded ad data
                    destroyAdData(loadedAdData);
                    loadedAdData = null;
                }
            } catch (Exception e) {
                // Any exception thrown while building or showing the dialog is printed and
                // swallowed, and the listener is not called.
                e.printStackTrace();
            }
        } else {
            // Reached when there is no ad, either stored or cached, or there is no current
            // activity.
            if (listener != null) {
                listener.onAllAdsFailed(adList);
            }
        }
    }

    /**
     * Cancel timer
     */
    public final void cancelTimer() {

        // Does nothing when no timer is set, so reset can call it every time.
        if (timer != null) {
            timer.stop();
            timer = null;
        }

    }
}
