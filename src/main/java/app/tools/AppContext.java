package app.tools;

import android.content.Context;

import app.vpn.diagnosis.VpnUtils;

/**
 * The app-side access to the Application: app.vpn.diagnosis.AppContext (getApplication,
 * setApplication, getContext, the main-thread Handler) plus the shortcuts the app code uses.
 */
public class AppContext extends app.vpn.diagnosis.AppContext {

    public static String getString(int resId) {
        // The string is resolved through the application context, so no Activity is needed.
        return getContext().getString(resId);
    }

    /**
     * Whether the screen is on.
     */
    public static boolean isScreenOn2() {
        return VpnUtils.isScreenOn3(getContext());
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public static void postDelayed2(Runnable task, long delayMillis) {
        // The delay counts from now, and the task always runs on the main thread, never on the
        // caller's.
        getMainHandler().postDelayed(task, delayMillis);
    }
}
