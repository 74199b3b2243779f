package com.dt.client.android.analytics.utils;

import android.util.Log;

import com.dt.client.android.analytics.config.DTConstant;

/**
 * Log of the event uploader; quiet unless DTConstant.DEVELOP_MODE is set.
 */
public class DTLogger {

    public static void logWrite(String tag, String message) {
        // The flag is read on each call, so setDebug takes effect at once.
        if (DTConstant.DEVELOP_MODE) {
            Log.d(tag, message);
        }
    }
}
