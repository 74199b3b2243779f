/*
 * Keeps a process-wide cache of 300x250 Amazon AdLayout banners and enforces a daily show cap
 * stored in SkyPreferences. init stores the context, creates both lists and sets the app key.
 * requestAd then checks the cap, hands out the oldest cached banner (counting it against today's
 * total) or reports an error, and, unless capped, calls preCacheAds. preCacheAds schedules
 * loadNewAd on the main looper 2 seconds later only when both lists are empty. AdListenerImpl
 * drops one pending entry when a load ends and, on success, caches currentAdLayout; requestAd and
 * preCacheAds read the lists unguarded, so init must run first.
 */
package me.elrania.app.im.ad.amazon;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.DefaultAdListener;

import app.ads.stats.AppConfig;
import app.config.AppConstants;
import app.tools.ScreenMetrics;
import app.pref.SkyPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DtUtil;

public class AmazonBigNativeAdLoader {
    /**
     * Loaded banners waiting to be handed out; the oldest is taken from index 0.
     */
    public List<AdLayout> amazonAdQueue;
    /**
     * One entry per load in flight; only its size matters, since finished loads remove index 0
     * rather than their own layout.
     */
    public List<AdLayout> requestQueue;
    /**
     * Set only when requestAd finds the cache empty; onAdExpanded forwards every later banner
     * expand to it as onAdClicked.
     */
    public AmazonAdLoadListener loadCallback;
    public WeakReference<Context> contextRef = null;
    /**
     * Becomes true only after setAppKey succeeds, so init keeps retrying until then.
     */
    public boolean initialized = false;
    /**
     * Screen size in dp, measured lazily by isSmallScreen; 0 means not yet measured.
     */
    public int dpWidth = 0;
    public int dpHeight = 0;
    public ExpandCallback expandListener;
    /**
     * Newest layout built by loadNewAd; onAdLoaded caches this field, not the Ad it is given.
     */
    public AdLayout currentAdLayout;

    public static AmazonBigNativeAdLoader getInstance() {
        return AmazonBigNativeAdLoader.InstanceHolder.get();
    }

    /**
     * Holder class whose static field is created on first access, giving one shared loader.
     */
    public static class InstanceHolder {

        public static AmazonBigNativeAdLoader instance = new AmazonBigNativeAdLoader();

        public static AmazonBigNativeAdLoader get() {
            return instance;
        }
    }

    /**
     * Reads today's count and compares it to the configured limit, e.g. limit 3: played 2 times
     * today gives true, 3 times gives false. When the last played time falls on another day, the
     * stored count is reset to 0 and the result is true whatever the limit.
     */
    public final boolean canShowAmazon() {
        int playCountLimit = AppConfig.getInstance().getAppCommonConfig().showAmazonAdCount;
        long amazonNativePlayedTime = SkyPreferences.getAmazonNativePlayedTime();
        int amazonNativePlayedCount = SkyPreferences.getAmazonNativePlayedCount();
        DTLog.i("AmazonBigNativeAdLoader", "canShowAmazon - playCountLimit = " + playCountLimit);
        if (DtUtil.areSameDay(new Date(System.currentTimeMillis()), new Date(amazonNativePlayedTime))) {
            DTLog.i("AmazonBigNativeAdLoader", "canShowAmazon - playCountLimit - played in the same day, played "
                    + amazonNativePlayedCount + " times");
            // 当天播放次数已达上限
            if (amazonNativePlayedCount >= playCountLimit) {
                return false;
            }

        } else {
            // Only the count is reset; the played time is updated later, when requestAd hands out
            // a banner.
            SkyPreferences.setAmazonNativePlayedCount(0);
            DTLog.i("AmazonBigNativeAdLoader", "canShowAmazon - playCountLimit - played in different day, played 0 times");
        }
        return true;
    }

    /**
     * True when today's Amazon shows reached the configured count (see canShowAmazon).
     */
    public boolean isLimitReached() {
        return !canShowAmazon();
    }

    /**
     * Takes the oldest banner without counting it toward the daily cap, unlike requestAd; null
     * when the cache is empty or not yet created.
     */
    public AdLayout takeCachedAd() {
        if (amazonAdQueue != null && amazonAdQueue.size() > 0) {
            return amazonAdQueue.remove(0);
        }
        return null;
    }

    /**
     * A capped request reports "Load failed limited" and returns without pre-caching. A miss
     * reports "Load failed no cache" and does not call the listener again when a banner arrives;
     * the next call receives it.
     */
    public void requestAd(AmazonAdLoadListener listener) {
        if (!canShowAmazon()) {
            DTLog.i("AmazonBigNativeAdLoader", "canShowAmazon false");
            listener.onAdLoadError("Load failed limited");
            return;
        }

        if (amazonAdQueue != null && amazonAdQueue.size() > 0) {
            // A cached ad is handed out: update the played time and count
            SkyPreferences.setAmazonNativePlayedTime(System.currentTimeMillis());
            SkyPreferences.setAmazonNativePlayedCount(SkyPreferences.getAmazonNativePlayedCount() + 1);
            listener.onAdLoaded(amazonAdQueue.remove(0));
        } else {
            // Only this path stores the listener, making it the target of expand events from any
            // banner.
            loadCallback = listener;
            listener.onAdLoadError("Load failed no cache");

        }
        // Runs after both a hit and a miss so the cache is refilled for the next request.
        preCacheAds();
    }


    /**
     * Runs only until initialized is true. If setAppKey fails, a later init replaces contextRef
     * and retries, while the lists survive because they are created only when null.
     */
    public void init(Context context) {
        if (!initialized) {
            contextRef = new WeakReference<Context>(context);
            DTLog.i("AmazonBigNativeAdLoader", "init");
            if (amazonAdQueue == null) {
                amazonAdQueue = new ArrayList<AdLayout>();
            }
            if (requestQueue == null) {
                requestQueue = new ArrayList<AdLayout>();
            }
            initSdk();
        }
    }

    /**
     * Needs a live context; an IllegalArgumentException from setAppKey is logged and leaves
     * initialized false.
     */
    public final void initSdk() {
        if (contextRef != null && contextRef.get() != null) {
            try {
                AdRegistration.setAppKey(AppConstants.hexIdI);
                initialized = true;
            } catch (IllegalArgumentException e) {
                Log.e("AmazonBigNativeAdLoader", "IllegalArgumentException thrown: " + e.toString());
            }
        }
    }

    /**
     * Measures the current activity's display once, publishes pixels and density to ScreenMetrics,
     * and caches dp sizes. Example: 720x1280 px at density 2.0 gives 360x640 dp, not small; width
     * under 320 dp or height under 500 dp counts as small. A current activity must exist while
     * dpWidth is 0.
     */
    public boolean isSmallScreen() {

        if (dpWidth == 0) {
            DisplayMetrics outMetrics =
                    new DisplayMetrics();

            DTApplication.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            ScreenMetrics.widthPx = outMetrics.widthPixels;
            ScreenMetrics.heightPx = outMetrics.heightPixels;
            ScreenMetrics.density = outMetrics.density;

            dpWidth = (int) (ScreenMetrics.widthPx / ScreenMetrics.density);
            dpHeight = (int) (ScreenMetrics.heightPx / ScreenMetrics.density);
        }

        DTLog.i("AmazonBigNativeAdLoader", "alex test 1023 canShowAmazon isSmallScreen dpWidth = " + dpWidth + " dpHeight = " + dpHeight);


        return dpWidth < 320 || dpHeight < 500;
    }

    /**
     * Returns silently without a live context or current activity; the scheduled refill is then
     * dropped until preCacheAds runs again. The banner is built on the current activity, not the
     * stored context.
     */
    public final void loadNewAd() {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }

        if (DTApplication.getInstance().getCurrentActivity() == null) {
            return;
        }
        currentAdLayout = new AdLayout(DTApplication.getInstance().getCurrentActivity(), AdSize.SIZE_300x250);
        // Recorded as pending before loading so preCacheAds does not schedule a second request
        // meanwhile.
        requestQueue.add(currentAdLayout);
        LinearLayout.LayoutParams adLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        currentAdLayout.setLayoutParams(adLayoutParam);
        currentAdLayout.loadAd();
        currentAdLayout.setListener(new AdListenerImpl());
    }

    /**
     * A new instance is attached to each layout, but all of them update the loader's shared lists
     * and callbacks.
     */
    public class AdListenerImpl extends DefaultAdListener {
        /*
         * (non-Javadoc)
         * @see com.amazon.device.ads.DefaultAdListener#onAdLoaded(com.amazon.device.ads.Ad, com.amazon.device.ads.AdProperties)
         */
        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            DTLog.i("AmazonBigNativeAdLoader", adProperties.getAdType().toString() + " ad loaded successfully.");
            // Clears one pending entry so preCacheAds may request again once the cache is used up.
            if (requestQueue.size() > 0) {
                DTLog.i("AmazonBigNativeAdLoader", "zqk test preCacheAds mAmazon onAdLoaded requestNumber remove ");
                requestQueue.remove(0);
            }
            amazonAdQueue.add(currentAdLayout);
        }

        /*
         * (non-Javadoc)
         * @see com.amazon.device.ads.DefaultAdListener#onAdFailedToLoad(com.amazon.device.ads.Ad, com.amazon.device.ads.AdError)
         */
        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError error) {
            DTLog.w("AmazonBigNativeAdLoader", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
            // A failure only clears the pending count; no retry is scheduled here, so the next
            // requestAd triggers one.
            if (requestQueue.size() > 0) {
                DTLog.i("AmazonBigNativeAdLoader", "zqk test preCacheAds mAmazon onAdFailedToLoad requestNumber remove ");
                requestQueue.remove(0);
            }

        }

        /*
         * (non-Javadoc)
         * @see com.amazon.device.ads.DefaultAdListener#onAdExpanded(com.amazon.device.ads.Ad)
         */
        @Override
        public void onAdExpanded(final Ad ad) {
            DTLog.i("AmazonBigNativeAdLoader", "Ad expanded.");
            if (loadCallback != null) {
                loadCallback.onAdClicked(ad);
            }
            if (expandListener != null) {
                expandListener.onExpand();
            }
        }

        /*
         * (non-Javadoc)
         * @see com.amazon.device.ads.DefaultAdListener#onAdCollapsed(com.amazon.device.ads.Ad)
         */
        @Override
        public void onAdCollapsed(final Ad ad) {
            DTLog.i("AmazonBigNativeAdLoader", "Ad collapsed.");
        }

        /*
         * (non-Javadoc)
         * @see com.amazon.device.ads.DefaultAdListener#onAdDismissed(com.amazon.device.ads.Ad)
         */
        @Override
        public void onAdDismissed(final Ad ad) {
            super.onAdDismissed(ad);
            DTLog.i("AmazonBigNativeAdLoader", "Ad onAdDismissed.");
        }

        /*
         * (non-Javadoc)
         * @see com.amazon.device.ads.DefaultAdListener#onAdResized(com.amazon.device.ads.Ad, android.graphics.Rect)
         */
        @Override
        public void onAdResized(final Ad ad, final Rect rect) {
            super.onAdResized(ad, rect);
            DTLog.i("AmazonBigNativeAdLoader", "Ad onAdResized.");
        }

        /*
         * (non-Javadoc)
         * @see com.amazon.device.ads.DefaultAdListener#onAdExpired(com.amazon.device.ads.Ad)
         */
        @Override
        public void onAdExpired(final Ad ad) {
            super.onAdExpired(ad);
            DTLog.i("AmazonBigNativeAdLoader", "Ad onAdExpired.");
        }
    }

    /**
     * Targets one banner, cached or pending. Example: cache 0, pending 0 gives requestNumber 1 and
     * a load posted 2000 ms later on the main looper; cache 1 or pending 1 returns at once.
     */
    public final void preCacheAds() {
        DTLog.i("AmazonBigNativeAdLoader", "zqk test preCacheAds mAmazonNativeAdRequestQueue.size() = " + requestQueue.size());
        DTLog.i("AmazonBigNativeAdLoader", "zqk test preCacheAds mAmazonNativeAdQueue.size() = " + amazonAdQueue.size());
        // Keep at most one cached ad or one pending request
        int requestNumber = 1;
        if (amazonAdQueue.size() >= requestNumber) {
            return;
        }

        if (requestQueue.size() >= 1) {
            DTLog.i("AmazonBigNativeAdLoader", "zqk test preCacheAds mAmazon max request queue size = " + requestQueue.size());
            return;
        }

        if (amazonAdQueue != null) {
            requestNumber = requestNumber - amazonAdQueue.size() - requestQueue.size();
        }
        DTLog.i("AmazonBigNativeAdLoader", "zqk test preCacheAds mAmazon requestNumber = " + requestNumber);

        if (requestNumber > 0) {
            // Posted to the main looper so the AdLayout view is built on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNewAd();
                }
            }, 2000);

        }
    }

    /**
     * The loader ignores the boolean returned by onExpand.
     */
    public static interface ExpandCallback {
        public boolean onExpand();
    }

    /**
     * Replaces any previous listener; null stops expand forwarding.
     */
    public void setExpandListener(ExpandCallback callback) {
        expandListener = callback;
    }

}
