package app.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device facts the reports (app.reporting) depend on.
 */
public class DeviceUtils {
    /**
     * volatile, so a context set on one thread is seen by report code on another.
     */
    private static volatile Context appContext;

    /**
     * Reports are sent from Android 4.1 (API 16) on.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * Keeps the application context for the report that follows.
     */
    public static void initialize(Context context) {
        if (context != null) {
            // Keeps the application context, not the given one, so an Activity passed in is not
            // held. A null argument keeps the earlier value.
            appContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        // Null until initialize has been called with a non-null context.
        return appContext;
    }
}
