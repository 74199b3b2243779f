// Stand-in for the Fyber SDK 8/9 logger (obfuscated method names): c debug, i info, f warning,
// g() whether logging is on; everything goes to android.util.Log.
package com.fyber.utils;

import android.util.Log;

public class FyberLogger {
    public static boolean g() {
        return true;
    }

    public static void c(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
