/*
 * Keeps a random value from 0 to 100 for each ad type and placement pair, which
 * NativeAdRatioControl compares with its configured ratios. Each value is stored in AdPrefs as
 * "timestamp_value" and mirrored in a static in-memory cache. getRadio reads the cache first, then
 * prefs. It draws a new value through createOrUpdateRadio when nothing usable is stored or when
 * the cached value is older than the configured refresh time.
 */
package ad.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.pref.AdPrefs;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

public class NativeRadio {
    //key:adType_adPlacement value:RadioEntry
    public static Map<String, RadioEntry> radioCache = new HashMap<>();

    public static int createOrUpdateRadio(int adType, int adPlacement) {
        String localRadioKey = adType + "_" + adPlacement;
        // Rounds a uniform draw in [0, 100). For example, Math.random() of 0.734 gives 73.4 + 0.5
        // = 73.9, truncated to 73. Results span 0 to 100 inclusive, with the two end values about
        // half as likely as the others.
        int ratio = (int) (Math.random() * 100 + 0.5);
        long createTime = System.currentTimeMillis();
        String adRadioValue = createTime + "_" + ratio;
        AdPrefs.getInstance().putString("nativeAdRadio_" + localRadioKey, adRadioValue);

        RadioEntry entry = new RadioEntry();
        entry.createTime = createTime;
        entry.adType = adType;
        entry.adPlacement = adPlacement;
        entry.radio = ratio;
        radioCache.put(localRadioKey, entry);
        DTLog.i("nativeRadio", "createOrUpdate: " + entry.toString());
        return ratio;
    }

    public static int getRadio(int adType, int adPlacement) {
        String localRadioKey = adType + "_" + adPlacement;
        DTLog.d("nativeRadio", "getLocalRadio" + localRadioKey);
        RadioEntry entry = radioCache.get(localRadioKey);
        int radio;
        if (null == entry) {
            String adRadioStringValue = AdPrefs.getInstance().getString("nativeAdRadio_" + localRadioKey, "");
            if (!TextUtils.isEmpty(adRadioStringValue)) {
                int index = adRadioStringValue.indexOf("_");
                // A stored timestamp has many digits, so an underscore before index 2 marks a
                // malformed value, which is replaced by a new draw.
                if (index < 2) {
                    radio = createOrUpdateRadio(adType, adPlacement);
                } else {
                    radio = Integer.valueOf(adRadioStringValue.substring(index + 1));
                    RadioEntry tempEntry = new RadioEntry();
                    tempEntry.adType = adType;
                    tempEntry.adPlacement = adPlacement;
                    tempEntry.radio = radio;
                    // The stored creation time is kept, so the refresh period counts from when the
                    // value was first drawn, even across restarts. The age check runs only on
                    // later calls, once the entry is cached.
                    tempEntry.createTime = Long.parseLong(adRadioStringValue.substring(0, index));
                    radioCache.put(localRadioKey, tempEntry);
                }
            } else {
                radio = createOrUpdateRadio(adType, adPlacement);
            }
        } else {
            long timeDif = System.currentTimeMillis() - entry.createTime;
            // The refresh time from settings is in minutes; for example, 20 gives 1,200,000 ms.
            long period = 60 * 1000 * AdConfig.getSharedInstance().getAdConfigSettings().getRadioRefreshTime();
            if (timeDif > period) {
                radio = createOrUpdateRadio(adType, adPlacement);
                DTLog.i("nativeRadio", "时间大于20分钟，重新上生成灰度值 " + radio);
            } else {
                radio = entry.radio;
            }
        }
        return radio;
    }

    public static class RadioEntry {
        public int adType;
        public int adPlacement;
        public int radio;
        public long createTime;

        @Override
        public String toString() {
            return "adType:" + adType + "adPlacement:" + adPlacement + " radio:" + radio + " createTime:" + createTime + " ";
        }
    }
}
