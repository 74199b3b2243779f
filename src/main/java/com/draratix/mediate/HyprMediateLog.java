package com.draratix.mediate;

import me.elrania.app.im.log.DTLog;

/**
 * Log of the mediation layer, written to the app log under the tag "HyprMediate".
 */
final class HyprMediateLog {

    private static final String TAG = "HyprMediate";

    /**
     * No instances; every helper is static.
     */
    private HyprMediateLog() {
    }

    static void d(String message) {
        DTLog.d(TAG, message);
    }

    static void i(String message) {
        DTLog.i(TAG, message);
    }

    static void w(String message) {
        DTLog.w(TAG, message);
    }

    static void e(String message) {
        DTLog.e(TAG, message);
    }

    static void e(String message, Throwable throwable) {
        // The throwable is appended through its toString, so no stack trace is written.
        DTLog.e(TAG, message + " " + throwable);
    }
}
