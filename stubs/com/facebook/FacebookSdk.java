// Stand-in for the Facebook SDK core: keeps the context and reads the app id from the manifest's
// com.facebook.sdk.ApplicationId meta-data; executors and flags are kept but unused.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.Executor;

public final class FacebookSdk {
    private static Context applicationContext;
    private static Executor executor;
    private static boolean autoLogAppEventsEnabled = true;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized String getApplicationId() {
        // Gives null before sdkInitialize, where the Facebook SDK throws instead.
        if (applicationContext == null) {
            return null;
        }
        try {
            ApplicationInfo info = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("com.facebook.sdk.ApplicationId");
            // The value is kept as written, while the Facebook SDK strips a leading fb and throws
            // on a number.
            return id == null ? null : id.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static synchronized void setExecutor(Executor newExecutor) {
        executor = newExecutor;
    }

    public static synchronized void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
