/*
 * Loads one native ad by trying the ad types in a list one after another. startLoading stores the
 * list, listener and a weak context, resets index and calls loadNextAd. loadNextAd takes the next
 * type and hands it to preloadAd, which asks the matching loader: 34 goes to AdMobNativeAdLoader2,
 * 39 to FbNativeAdLoader and 133 to AmazonBigNativeAdLoader. A failure reports onAdTypeFailed and
 * advances the list; a success reports onAdLoaded and the chain ends. getCachedAdData draws ready
 * ads from the same loaders. Since the singleton holds only one list, listener and index, a new
 * startLoading takes over from any earlier run.
 */
package ad.nativeloader;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdLayout;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ad.nativeloader.data.AdMobNativeData;
import ad.nativeloader.data.AmazonNativeData;
import ad.nativeloader.data.FacebookNativeData;
import ad.nativeloader.data.NativeAdData;
import app.ad.install.admob.AdMobNativeAdLoader2;
import app.ad.install.admob.NativeAdCallback;
import me.elrania.app.im.ad.amazon.AmazonAdLoadListener;
import me.elrania.app.im.ad.amazon.AmazonBigNativeAdLoader;
import app.ads.facebook.FbNativeAdLoader;
import app.ads.facebook.FbNativeAdLoaderListener;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

/**
 * -------------------------------------------------------------
 * Native ad loader for load nativead
 * -------------------------------------------------------------
 */

public class NativeAdLoader {

    /**
     * Each loader is created on the first preloadAd for its type and then reused. Until then
     * getCachedAdData skips that type.
     */
    public AdMobNativeAdLoader2 admobLoader = null;
    public FbNativeAdLoader facebookLoader = null;
    public AmazonBigNativeAdLoader amazonLoader = null;

    /**
     * Position in adList of the next type to request. It advances before each request, so after a
     * failure it already points at the following type.
     */
    public int index = 0;

    /**
     * A weak reference, so the context is not kept alive. Once it is gone, preloadAd does nothing
     * and the chain stops without any callback.
     */
    public WeakReference<Context> contextRef = null;

    /**
     * Both adList and listener are replaced by each startLoading. Callbacks read the listener
     * field when they fire, so late results from an earlier request reach the current listener.
     */
    public List<Integer> adList;
    public NativeAdLoaderListener listener;
    /**
     * Checked only by loadNextAd before it requests the next type.
     */
    public boolean alive = false;
    public boolean useCache = false;

    /**
     * * Singleton pattern
     * **/
    public static class InstanceHolder {
        /**
         * Created once when InstanceHolder is first initialised; all callers share its loaders and
         * state.
         */
        public static NativeAdLoader instance =  new NativeAdLoader();
        public static NativeAdLoader getInstance() {
            return instance;
        }
    }
    public static NativeAdLoader getInstance() {
        return NativeAdLoader.InstanceHolder.getInstance();
    }

    /**
     * Stop loading
     */
    public void stop() {
        // A request already in flight still reports its result. Only the move to the next type is
        // blocked.
        alive = false;
    }

    /**
     * Get cached ad data according to admob, facebook, amazon ad type
     */
    public NativeAdData getCachedAdData(List<Integer> adList) {
        // Walks adList in order and returns the first ready ad, wrapped with its type. Types other
        // than 34, 133 and 39 are skipped, and null means no listed loader had an ad ready.
        DTLog.i("LogNativeAdLoader", "getNativeAdDataFromCachedAd");
        for (int adType : adList) {
            switch (adType) {
                case 34: {
                    if (admobLoader != null) {
                        UnifiedNativeAd admobNativeAd = admobLoader.getNextAd();
                        if (admobNativeAd != null) {
                            final AdMobNativeData data = new AdMobNativeData(admobNativeAd, 34);

                            // A new callback is registered on the AdMobNativeAdLoader2 instance,
                            // so clicks it reports are recorded on this data as type 34.
                            admobLoader.setCallbackListener(new NativeAdCallback() {
                                @Override
                                public void onAdLoaded(UnifiedNativeAd nativeAd) {

                                }

                                @Override
                                public void onAdLoadError(String errorMessage) {

                                }

                                @Override
                                public void onAdClicked() {
                                    if (data != null) {
                                        data.reportClick(34);
                                    }
                                }

                                @Override
                                public void onAdImpression() {

                                }
                            });
                            DTLog.i("LogNativeAdLoader", "getNativeAdDataFromCachedAd load am success");
                            return data;
                        }
                    }
                }
                break;

                case 133: {
                    if (amazonLoader != null) {
                        // takeCachedAd hands over the loader's ready ad, which is then wrapped as
                        // type 133.
                        AdLayout amazonNativeBundle = amazonLoader.takeCachedAd();
                        if (amazonNativeBundle != null) {
                            DTLog.i("LogNativeAdLoader", "getNativeAdDataFromCachedAd load amazon success");
                            return new AmazonNativeData(amazonNativeBundle, 133);
                        }
                    }
                }
                break;

                case 39: {
                    if (facebookLoader != null) {
                        NativeAd nativeAd = facebookLoader.getNextAd();
                        if (nativeAd != null) {
                            DTLog.i("LogNativeAdLoader", "getNativeAdDataFromCachedAd load fb success");
                            return new FacebookNativeData(nativeAd, 39);
                        }
                    }
                }
                break;
            }
        }

        return null;
    }

    /**
     * The log line reads the mAdList parameter. The listener and activity are unused.
     */
    public void prefetch(Activity dtActivity, List<Integer> mAdList, NativeAdLoaderListener listener) {

        // For each 34 in the list, the AdMobNativeAdLoader2 singleton is initialised and asked for
        // an ad with no callback and a 2000 timeout; other types are ignored. A list such as [34,
        // 39, 34] sends two requests.
        DTLog.d("LogNativeAdLoader", "abc test 1128 preloadNextAd mAdList = " + mAdList, false);

        // A null or empty list returns before any request is made.
        if (mAdList == null || mAdList.isEmpty()) return;

        for (int i = 0; i < mAdList.size(); i++) {
            if (Integer.valueOf(34).equals(mAdList.get(i))) {
            AdMobNativeAdLoader2 tmpAdmobLoader = AdMobNativeAdLoader2.getInstance();
            tmpAdmobLoader.init(DTApplication.getInstance());
            tmpAdmobLoader.getNextAdWithListener(null, 2000);
            }
        }
    }

    /**
     * All fields are set before loadNextAd, because the callbacks and loadNextAd read them. adList
     * must not be null, since the log line calls toArray on it outside any try block.
     */
    public void startLoading(String type, Context context, List<Integer> adList, boolean useCache, NativeAdLoaderListener listener) {
        this.alive = true;
        contextRef = new WeakReference<>(context);
        this.listener = listener;
        this.adList = adList;

        DTLog.d("LogNativeAdLoader", type + " abc test 1129 preloadNextAd mAdList = " + Arrays.toString(this.adList.toArray()));

        // Restarting at 0 makes each call try the list from its first type.
        index = 0;
        this.useCache = useCache;

        loadNextAd();
    }

    /**
     * Requests one ad type and tells the listener through onAdLoading first. uiTimeout reaches
     * only the type 34 and 39 loaders. When no context is left, the call returns without any
     * callback.
     */
    public void preloadAd(final int adType, int uiTimeout) {

        if (contextRef != null && contextRef.get() != null) {
            Context context = contextRef.get();

            DTLog.i("LogNativeAdLoader", "abc test end nativeAdloader preloadAdWithAdType adType = " + adType);
            if (listener != null) {
                listener.onAdLoading(adType);
            }

            switch (adType) {
                case 34: {
                    if (admobLoader == null) {
                        admobLoader = AdMobNativeAdLoader2.getInstance();
                        admobLoader.init(context);
                    }

                    admobLoader.getNextAdWithListener(new NativeAdCallback() {

                        // Holds the wrapped ad once it loads, so a later click from the loader is
                        // reported on the same data. Before a load it stays null and clicks are
                        // ignored.
                        private AdMobNativeData nativeData = null;

                        @Override
                        public void onAdLoaded(final UnifiedNativeAd nativeAd) {
                            DTLog.i("LogNativeAdLoader", "abc test end nativeAdloader preloadAdWithAdType am load success");

                            // The data object is created only when a listener exists, so without
                            // one a loaded ad is dropped.
                            if (listener != null) {
                                nativeData = new AdMobNativeData(nativeAd, adType);
                                listener.onAdLoaded(adType, nativeData);
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            DTLog.i("LogNativeAdLoader", "preloadAdWithAdType am onAdClicked");
                            if (nativeData != null) {
                                nativeData.reportClick(adType);
                            }
                        }

                        @Override
                        public void onAdImpression() {

                        }

                        @Override
                        public void onAdLoadError(String errorMessage) {

                            DTLog.i("LogNativeAdLoader", "abc test end nativeAdloader preloadAdWithAdType am load error");
                            if (listener != null) {
                                listener.onAdTypeFailed(adType);
                            }

                            // Each error handler moves on to the next type; loadNextAd then either
                            // requests it, stops if not alive, or reports that all ads failed.
                            loadNextAd();
                        }
                    }, uiTimeout);
                }
                break;

                case 39: {
                    if (facebookLoader == null) {
                        facebookLoader = FbNativeAdLoader.getInstance();
                        facebookLoader.init(context);
                    }

                    facebookLoader.getNextAdWithListener(new FbNativeAdLoaderListener() {
                        @Override
                        public void onNativeAdReady(NativeAd nativeAd) {
                            DTLog.i("LogNativeAdLoader", "abc test end nativeAdloader preloadAdWithAdType fb load success");

                            if (listener != null) {
                                listener.onAdLoaded(adType, new FacebookNativeData(nativeAd, adType));
                            }
                        }

                        @Override
                        public void onAdLoadError(String error) {
                            DTLog.i("LogNativeAdLoader", "abc test end nativeAdloader preloadAdWithAdType fb load error");

                            if (listener != null) {
                                listener.onAdTypeFailed(adType);
                            }

                            loadNextAd();
                        }
                    }, uiTimeout);
                }
                break;

                case 133: {
                    if (amazonLoader == null) {
                        amazonLoader = AmazonBigNativeAdLoader.getInstance();
                    }
                    // init is called on every type 133 request, while the other loaders are
                    // initialised only when first created.
                    amazonLoader.init(contextRef.get());

                    amazonLoader.requestAd(new AmazonAdLoadListener() {
                        @Override
                        public void onAdLoaded(AdLayout amazonNativeBundle) {
                            DTLog.i("LogNativeAdLoader", "abc test end nativeAdloader preloadAdWithAdType amazon load success");

                            if (listener != null) {
                                listener.onAdLoaded(adType, new AmazonNativeData(amazonNativeBundle, 133));
                            }
                        }

                        @Override
                        public void onAdLoadError(String error) {
                            DTLog.i("LogNativeAdLoader", "abc test end nativeAdloader preloadAdWithAdType amazon load error");

                            if (listener != null) {
                                listener.onAdTypeFailed(adType);
                            }

                            loadNextAd();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }
                    });
                }
                break;

                // An unknown type fails and advances at once, inside this same call. With adList
                // [7, 34], type 7 is reported failed and the type 34 request starts immediately.
                default: {
                    DTLog.i("LogNativeAdLoader", "Can't parse this ad type");
                    if (listener != null) {
                        listener.onAdTypeFailed(adType);
                    }

                    loadNextAd();
                }
                break;
            }
        }
    }

    public final void loadNextAd() {
        try {
            // The bounds check comes before the alive check, so an exhausted list still reports
            // onAllAdsFailed after stop. For example, with [34, 39] both failing, index goes 0 to
            // 1 to 2, and at 2 the listener gets onAllAdsFailed.
            if (index < adList.size()) {
                if (!alive) {
                    DTLog.i("LogNativeAdLoader", "preloadNextAd is not alive, return");
                    return;
                }

                int adModel = adList.get(index);
                // Incrementing before the request keeps a failure inside the same call from
                // requesting the same type again.
                index++;
                preloadAd(adModel, 2000);
            } else {
                if (listener != null) {
                    listener.onAllAdsFailed();
                }
            }
        } catch (Exception e) {
            // Exceptions from the list or from a synchronous preloadAd are printed and swallowed,
            // and no callback is made for them.
            e.printStackTrace();
        }

    }
}
