/*
 * Finds the process's Application without being handed one and gives a lazily created Handler for
 * the main thread. getApplication first calls the framework's ActivityThread.currentApplication
 * through reflection and falls back to AppGlobals.getInitialApplication, caching the result in a
 * static field. setApplication can fill that field directly, so later lookups skip reflection. The
 * lock object guards both the Application lookup and the Handler creation.
 */
package app.vpn.diagnosis;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class AppContext {
    public static Application application = null;

    public final static Object lock = new Object();
    public static Handler mainHandler = null;

    /**
     * Returns null when no Application could be found by any route.
     */
    public static Context getContext() {
        Application application = getApplication();
        if (application != null) {
            return application.getApplicationContext();
        }
        return null;
    }

    public static Application getApplication() {
        // Checked again inside the lock, so concurrent first callers do the reflective lookup only
        // once.
        if (null == application) {
            synchronized (lock) {
                if (null == application) {
                    try {
                        Class cls = Class.forName("android.app.ActivityThread");
                        Method method = cls.getDeclaredMethod("currentApplication");
                        method.setAccessible(true);
                        application = (Application) method.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Return straight away when ActivityThread gave a result, so the AppGlobals
                    // lookup runs only as a fallback.
                    if (null != application) {
                        return application;
                    }

                    // ActivityThread 取不到时，改用 AppGlobals 获取
                    try {
                        Class cls = Class.forName("android.app.AppGlobals");
                        Method method = cls.getDeclaredMethod("getInitialApplication");
                        method.setAccessible(true);
                        application = (Application) method.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return application;
    }

    public static Handler getMainHandler() {
        // Locks on every call, not only the first, so each caller sees the one Handler created
        // here.
        synchronized (lock) {
            if (null == mainHandler) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }

        return mainHandler;
    }

    public static void runOnMainThread(Runnable run) {
        // The Runnable runs later on the main looper, even when the caller is already on the main
        // thread.
        getMainHandler().post(run);
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }
}
