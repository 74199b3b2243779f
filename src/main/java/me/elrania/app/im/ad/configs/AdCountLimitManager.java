/*
 * Keeps one daily limit per ad type in a lazily created singleton; setting a type again replaces
 * its earlier limit.
 */
package me.elrania.app.im.ad.configs;

import android.util.SparseIntArray;

import me.elrania.app.im.log.DTLog;

/**
 * Daily show limits per ad type, set from the ad config (e.g. Mediabrix, type 17).
 */
public class AdCountLimitManager {

    private final SparseIntArray adCountLimits = new SparseIntArray();

    public static AdCountLimitManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The instance is created when getInstance first loads this holder, and class loading makes
     * that thread-safe.
     */
    private static final class InstanceHolder {
        private static final AdCountLimitManager INSTANCE = new AdCountLimitManager();
    }

    public synchronized void setAdCountLimit(int adType, int limitPerDay) {
        DTLog.i("AdCountLimitManager", "setAdCountLimit adType = " + adType + " limit = " + limitPerDay);
        adCountLimits.put(adType, limitPerDay);
    }
}
