package app.ads.stats;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

/**
 * Bookkeeping of the preloaded ads and of the ads shown.
 *
 * - The cache counts ads that were preloaded and not shown yet: a successful preload refills it,
 *   showing a native or banner ad takes one out, clearCache empties it. isAvailable tells whether
 *   one is waiting.
 * - Shows are counted per ad type for this process; reorderAdList puts the ad types not shown yet
 *   before the ones already shown, keeping the configured order inside each group, so the
 *   networks take turns.
 */
public class AdCacheManager {

    private static final String TAG = "AdCacheManager";

    private int cachedAdCount = 0;
    private final SparseIntArray shownCountByType = new SparseIntArray();

    public static AdCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    // ---- preloaded ads

    /**
     * A native ad was preloaded.
     */
    public synchronized void refillCache() {
        cachedAdCount++;
        DTLog.i(TAG, "refillCache cached = " + cachedAdCount);
    }

    public synchronized void clearCache() {
        DTLog.i(TAG, "clearCache");
        cachedAdCount = 0;
    }

    public synchronized boolean isAvailable() {
        return cachedAdCount > 0;
    }

    /**
     * A cached native ad is put on screen.
     */
    public synchronized void takeCachedAd() {
        if (cachedAdCount > 0) {
            cachedAdCount--;
        }
    }

    // ---- shows per ad type

    public synchronized void recordImpression(int adType) {
        shownCountByType.put(adType, shownCountByType.get(adType) + 1);
        DTLog.d(TAG, "recordImpression adType = " + adType + " count = " + shownCountByType.get(adType));
    }

    /**
     * Reorders the list in place: types not shown yet first, then the shown ones, each group in
     * its configured order.
     */
    public synchronized void reorderAdList(int adPosition, List<Integer> adList) {
        if (adList == null || adList.size() < 2) {
            return;
        }
        List<Integer> notShown = new ArrayList<>();
        List<Integer> shown = new ArrayList<>();
        for (Integer adType : adList) {
            if (adType != null && shownCountByType.get(adType) > 0) {
                shown.add(adType);
            } else {
                notShown.add(adType);
            }
        }
        adList.clear();
        adList.addAll(notShown);
        adList.addAll(shown);
        DTLog.d(TAG, "reorderAdList adPosition = " + adPosition + " adList = " + adList);
    }
}
