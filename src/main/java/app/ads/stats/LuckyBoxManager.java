/*
 * Decides whether the lucky box ad may be shown by running checks in a fixed order: premium quota,
 * special ad setting, the config's enable flag, a per-process random ratio, the daily show limit,
 * and a loaded interstitial for entrance 37. The last check is skipped when DTLog.isDbg() is true.
 * If no ad is loaded, it starts a load and returns false; the LoadCallback then reports the
 * provider type once an ad is cached, so the caller can ask again. getNextShowDelay grows the
 * configured delay with the day's show count.
 */
package app.ads.stats;

import android.app.Activity;

import com.example.adlibrary.ad.scheme.watchvideo.InterstitialCacheListener;
import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import app.tools.AdDataPrefs;
import app.ad.banner.BannerTrickUtil;
import app.alvirio.SkyAppInfo;

import java.util.Date;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.entity.LuckyBoxAdConfig;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DtUtil;

public class LuckyBoxManager {
    public static String TAG = "LuckyBoxManager";
    public static volatile LuckyBoxManager instance;
    /**
     * Drawn once per instance, so with the singleton it stays fixed for the process; rounding
     * Math.random() * 100 gives a value from 0 to 100.
     */
    public int randomRadio = (int)Math.round((Math.random() * 100));

    public static LuckyBoxManager getInstance() {
        if (instance == null) {
            synchronized (LuckyBoxManager.class) {
                if (instance == null) {
                    instance = new LuckyBoxManager();
                }
            }
        }
        return instance;
    }

    public boolean canShowLuckyBox(final Activity activity, final LoadCallback callback) {
        LuckyBoxAdConfig adConfig = AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig();
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
            //premium user.
            DTLog.i(TAG, "LuckyBoxManager getCurrentVpnMode VPN_MODE_PREMIUM");
            return false;
        }
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            DTLog.i(TAG, "LuckyBoxManager isNativeAdInBlackList");
            return false;
        }

        if (adConfig.getNewEnable() == BOOL.FALSE) {
            DTLog.i(TAG, "LuckyBoxManager getNewEnable FALSE");
            return false;
        }

        // Passes when the configured radio is at least randomRadio. With radio 30, a randomRadio
        // of 20 passes and 45 fails; about 30.5% of processes pass, since values up to 30 come
        // from draws below 30.5.
        if (adConfig.getRadio() < randomRadio) {
            DTLog.i(TAG, "LuckyBoxManager radio >= randomRadio  radio = " + adConfig.getRadio() + " randomRadio = " + randomRadio);
            return false;
        }
        if (!canShowByTimes()) {
            DTLog.i(TAG, "LuckyBoxManager show count limit ");
            return false;
        }

        // When DTLog.isDbg() returns true, the cache check is skipped and the method returns true
        // without a loaded ad.
        if (!DTLog.isDbg()) {
            //ad cache not ready; 37 is the lucky box interstitial entrance
            InterstitialStrategyManager.getInstance().init(activity, 37);
            if (!InterstitialStrategyManager.getInstance().isAdLoaded()) {
                DTLog.i(TAG, "LuckyBoxManager isAdCached false");
                // Starts a load and returns false; callback.onLoaded fires once an ad is cached.
                LuckyBoxManager.getInstance().loadInterstitial(activity, 37, callback);
                return false;
            }
        }
        return true;

    }

    /**
     * Reads the stored count and resets it, but never increments it or updates the last show time.
     * On a different day from the last show, it zeroes the count and allows the show whatever the
     * limit. With a limit of 3, a count of 3 from today gives false, while the same count from
     * yesterday is reset to 0 and gives true.
     */
    public final boolean canShowByTimes() {
        int playCountLimit = AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig().getShowCount();
        long lastShowTime = AdDataPrefs.getShared().getShowLuckyBoxLastTime();
        int showCount = AdDataPrefs.getShared().getLuckyBoxShowCount();

        DTLog.i(TAG, "LuckyBox canShowVideoOfferByShowTimes playCountLimit = " + playCountLimit);
        DTLog.i(TAG, "LuckyBox canShowVideoOfferByShowTimes already show Count one day = " + showCount);
        boolean today = DtUtil.areSameDay(new Date(System.currentTimeMillis()), new Date(lastShowTime));
        if (today) {
            DTLog.i(TAG, "LuckyBox canShowVideoOfferByShowTimes playCountLimit - played in the same day, played " + showCount + " times");
            if (showCount >= playCountLimit) {
                return false;
            }
        } else {
            AdDataPrefs.getShared().setLuckyBoxShowCount(0);
            DTLog.i(TAG, "LuckyBox canShowVideoOfferByShowTimes playCountLimit - played in different day, played 0 times");
        }
        return true;
    }

    /**
     * The delay is the configured time plus showCount times the increment; a time of 60, an
     * increment of 30 and a count of 2 give 120.
     */
    public int getNextShowDelay() {
        int showCount = AdDataPrefs.getShared().getLuckyBoxShowCount();
        return AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig().getTime() + showCount * AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig().getIncrementTime();
    }

    /**
     * Sets the black-listed provider types as a filter before init and load. callback must not be
     * null, since onCache calls it without a check.
     */
    public void loadInterstitial(Activity activity, int entrance, final LoadCallback callback) {
        DTLog.i(TAG, "loadInterstitial");
        int[] black = AdConfig.getSharedInstance().getBlackAdTypes();
        InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(black));
        InterstitialStrategyManager.getInstance().init(activity, entrance);
        InterstitialStrategyManager.getInstance().setInterstitialCacheListener(new InterstitialCacheListener() {
            @Override
            public void onCache(AdInstanceConfiguration conf) {
                DTLog.i(TAG, "LuckyBox loadInterstitial onAdLoadSucceeded_adProviderType=" + conf.adProviderType);
                callback.onLoaded(conf.adProviderType);
            }

        });
        InterstitialStrategyManager.getInstance().load(entrance);

    }

    public interface LoadCallback {
        void onLoaded(int adProviderType);
    }
}
