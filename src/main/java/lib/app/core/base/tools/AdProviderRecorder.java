package lib.app.core.base.tools;

import app.pref.AdPrefs;

/**
 * Counts per ad provider how often its ads were closed, in the ad preferences ("SpForAd"):
 * "ad_closed_count_<provider>" and the time of the last close, "ad_closed_time_<provider>".
 */
public class AdProviderRecorder {

    public static void recordAdClosed(int adProviderType) {
        AdPrefs prefs = AdPrefs.getInstance();
        String countKey = "ad_closed_count_" + adProviderType;
        // A provider with no stored count starts at 0, so its first close writes 1.
        prefs.putInt(countKey, prefs.getInt(countKey, 0) + 1);
        // Wall-clock milliseconds, so the stored time moves with changes to the device clock.
        prefs.putLong("ad_closed_time_" + adProviderType, System.currentTimeMillis());
    }
}
