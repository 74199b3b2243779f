package com.draratix.mediate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

/**
 * Checks of the mediation layer: its calls must run on the main thread. In a debuggable app a
 * call from another thread throws; otherwise it is only logged.
 */
final class HyprUtilities {

    private static final HyprUtilities INSTANCE = new HyprUtilities();

    /**
     * Off by default, so a wrong thread is only logged until setCanThrowException(true). volatile
     * so a change is seen on every thread.
     */
    private volatile boolean canThrowException = false;

    private HyprUtilities() {
    }

    static HyprUtilities getInstance() {
        return INSTANCE;
    }

    static boolean isAppDebuggable(Context context) {
        // A null context counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    boolean getCanThrowException() {
        return canThrowException;
    }

    void setCanThrowException(boolean canThrowException) {
        this.canThrowException = canThrowException;
    }

    void assertMyLooperIsMainLooper() {
        // myLooper() is null on a thread without a looper, so such a thread also fails this check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        String message = "HyprMediate must be called on the main thread, not on " + Thread.currentThread().getName();
        if (canThrowException) {
            throw new IllegalStateException(message);
        }
        HyprMediateLog.e(message);
    }
}
