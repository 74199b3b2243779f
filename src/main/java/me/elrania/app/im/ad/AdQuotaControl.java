/*
 * Parses a JSON array of per-ad-type quota settings and turns them into the minimum gap, in
 * milliseconds, between showings of one ad type. The constructor wraps each object entry in an
 * AdQuotaItem, which builds its nested AdQuota from the "adQuota" object.
 * getTimeDistanceMilliSecondWithAdType spreads dayLength days evenly over quota showings for the
 * first item whose adType matches. It falls back to one day when there is no match, the item is
 * disabled or quota is zero.
 */
package me.elrania.app.im.ad;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdQuotaControl implements Serializable {
    private static final String TAG = "AdQuotaControl";
    public static class AdQuotaItem implements Serializable {
        private static final String KEY_AD_TYPE = "adType";
        private static final String KEY_AD_QUOTA_ENABLE = "adQuotaEnable";
        private static final String KEY_AD_QUOTA = "adQuota";

        /**
         * These initial values hold only when no JSON object is given; with an object, optInt
         * yields 0 for a missing key, so an absent adQuotaEnable turns the quota off.
         */
        private int adType = 0;
        private  int adQuotaEnable = 1;
        private AdQuota adQuota;

        public AdQuotaItem(JSONObject adQuotaItemJson) {
            if (adQuotaItemJson != null) {
                DTLog.d(TAG, "adQuotaItemJson = " + adQuotaItemJson);
                adType = adQuotaItemJson.optInt(KEY_AD_TYPE);
                // A missing "adQuota" object reaches AdQuota as null, which keeps quota 1 and
                // dayLength 1, one showing per day.
                adQuota = new AdQuota(adQuotaItemJson.optJSONObject(KEY_AD_QUOTA));
                adQuotaEnable = adQuotaItemJson.optInt(KEY_AD_QUOTA_ENABLE);
            }
        }

    }

    public static class AdQuota implements Serializable {

        private static final String KEY_QUOTA = "quota";
        private static final String KEY_DAY_LENGTH = "dayLength";

        private int quota = 1;
        private long dayLength = 1;

        public AdQuota(JSONObject adQuatJson) {
            if (adQuatJson != null) {
                DTLog.d(TAG, "adQuataJson = " + adQuatJson);
                quota = adQuatJson.optInt(KEY_QUOTA);
                dayLength = adQuatJson.optInt(KEY_DAY_LENGTH);
            }

        }

    }

    public List<AdQuotaItem> adQuotaItemArray = new ArrayList<AdQuotaItem>();

    private final long DAT_HOUR = 24;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which is also the fallback result.
     */
    private final long DAY_MILLISECOND = DAT_HOUR * 3600 * 1000;

    //json array
    public AdQuotaControl(JSONArray adQuotaItemJArray) {
        DTLog.i(TAG, "adQuotaItemJArray = " + adQuotaItemJArray);
        if (adQuotaItemJArray != null) {
            // Entries that are not JSON objects come back as null from optJSONObject and are
            // skipped.
            for(int i = 0; i < adQuotaItemJArray.length(); i++) {
                JSONObject jsonItem = adQuotaItemJArray.optJSONObject(i);
                if (jsonItem != null) {
                    adQuotaItemArray.add(new AdQuotaItem(jsonItem));
                }
            }
        }
    }

    public long getTimeDistanceMilliSecondWithAdType(int adType) {
        DTLog.d(TAG, " AdQuotaControl = " + this);
        // Only the first item with a matching adType counts; later duplicates are never reached.
        for(AdQuotaItem adQuotaItem : adQuotaItemArray) {
            if (adQuotaItem.adType == adType) {
                if (adQuotaItem.adQuotaEnable == 1) {
                    AdQuota quota = adQuotaItem.adQuota;

                    // Guards the division below, which would throw ArithmeticException on a zero
                    // quota.
                    if (quota.quota != 0) {
                        // dayLength is multiplied as a long before the integer division; with
                        // dayLength 1 and quota 4 the gap is 86,400,000 / 4 = 21,600,000 ms, six
                        // hours.
                        long distanceTime =  quota.dayLength * DAY_MILLISECOND / quota.quota;
                        DTLog.d(TAG, "getTimeDistanceMilliSecondWithAdType use quota, distanceTime = " + distanceTime + " dayLength = " + quota.dayLength + " quota = " + quota.quota);
                        return distanceTime;
                    } else {
                        DTLog.e(TAG, "getTimeDistanceMilliSecondWithAdType Quota should not be zero");
                        return DAY_MILLISECOND;
                    }
                } else {
                    DTLog.d(TAG, "getTimeDistanceMilliSecondWithAdType enable = false");

                    return DAY_MILLISECOND;
                }
            }
        }

        DTLog.d(TAG, "getTimeDistanceMilliSecondWithAdType can't find config");

        return DAY_MILLISECOND;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
