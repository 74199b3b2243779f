package com.example.adlibrary.utils;

import me.elrania.app.im.log.DTLog;

/**
 * Log calls of the ad library, written through the app log.
 */
public class L {

    /**
     * Each level passes tag and message unchanged to the same DTLog level.
     */
    public static void d(String tag, String msg) {
        DTLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        DTLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        DTLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        DTLog.e(tag, msg);
    }
}
