// Stand-in for com.zhy.http.okhttp.utils.Platform (zhy okhttputils 2.6, not served): runs
// callbacks on the Android main thread.
package com.zhy.http.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    /**
     * Always posts to the main looper; the library falls back to a thread pool off Android.
     */
    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
