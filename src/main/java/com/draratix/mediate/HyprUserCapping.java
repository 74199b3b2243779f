/*
 * Caps ad views per device per calendar day, keeping a count and the day it belongs to in the
 * helper's SharedPreferences. todaysViewCount treats a stored day that differs from today as a
 * count of zero, so the count resets without any explicit reset step. atViewLimit compares that
 * count with the helper's daily limit, and incrementTodaysViewCount records one more view,
 * stamping today's date.
 */
package com.draratix.mediate;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class for managing user capping on HyprMediate.
 */
class HyprUserCapping {

    static final String VIEW_COUNT = "VIEW_COUNT";
    static final String VIEW_DAY = "VIEW_DAY";

    /**
     * Day key such as "031524", formatted with the US locale in the device's default time zone.
     * Two dates only compare equal within the same local day.
     */
    private static String getFormattedDate() {
        return new SimpleDateFormat("MMddyy", Locale.US).format(new Date());
    }

    HyprMediateHelper helper;

    HyprUserCapping(HyprMediateHelper helper) {
        this.helper = helper;
    }

    boolean atViewLimit() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        // A null limit means no cap, so atViewLimit then always returns false.
        Number dailyViewLimit = this.helper.dailyViewLimit();

        HyprMediateLog.d("dailyViewLimit is " + ((dailyViewLimit != null)? dailyViewLimit.toString() : "unlimited") + ", todaysViewCount is " + todaysViewCount());
        boolean atViewLimit = false;
        if (dailyViewLimit != null) {
            // Limit 3 with 3 views today gives true (3 <= 3); with 2 views it gives false.
            if (dailyViewLimit.intValue() <= todaysViewCount()) {
                HyprMediateLog.d("This device is at the daily limit.");
                atViewLimit = true;
            } else {
                HyprMediateLog.d("This device has not reached the daily limit.");
            }
        } else {
            HyprMediateLog.d("There is no daily view limit.");
        }
        return atViewLimit;
    }

    void incrementTodaysViewCount() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        // On the first view of a new day, todaysViewCount returns 0, so the stored count becomes 1
        // and the day stamp is overwritten.
        int viewCount = todaysViewCount() + 1;
        String dateString = getFormattedDate();
        SharedPreferences.Editor editor = this.helper.getSharedPreferences().edit();
        editor.putString(VIEW_DAY, dateString);
        editor.putInt(VIEW_COUNT, viewCount);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate todaysViewCount already sees the new count.
        editor.apply();
    }

    int todaysViewCount() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        SharedPreferences prefs = this.helper.getSharedPreferences();
        // A missing day key yields null, which never equals the formatted date, so the result is
        // 0.
        return getFormattedDate().equals(prefs.getString(VIEW_DAY, null)) ? prefs.getInt(VIEW_COUNT, 0) : 0;
    }
}
