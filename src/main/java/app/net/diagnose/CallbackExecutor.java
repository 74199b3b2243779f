/*
 * Chooses once, when the class loads, where callbacks run. On Android each runnable is posted to
 * the main looper. Elsewhere each runnable goes to a new cached thread pool. getDefault hands the
 * one shared instance to every caller.
 */
package app.net.diagnose;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CallbackExecutor {
    public final static CallbackExecutor defaultExecutor ;
    static {
        defaultExecutor = createExecutor();
    }
    /**
     * The Class.forName probe comes first, so SDK_INT is read only when the Android class exists.
     * A plain JVM falls back to the thread-pool base class.
     */
    public static CallbackExecutor createExecutor() {
        try {
            Class.forName("android.os.Build");
            if(Build.VERSION.SDK_INT != 0){
                return new MainThreadExecutor();
            }
        }catch (ClassNotFoundException e) {

        }
        return new CallbackExecutor();
    }

    public static CallbackExecutor getDefault(){
        return defaultExecutor;
    }

    public Executor newExecutor(){
        return Executors.newCachedThreadPool();
    }

    /**
     * A new executor is built for every call, so the base class creates one cached pool per
     * runnable.
     */
    public void execute(Runnable runnable) {
        newExecutor().execute(runnable);
    }

    public static class MainThreadExecutor extends CallbackExecutor{
        @Override
        public Executor newExecutor() {
            return new MainHandlerExecutor();
        }

        public static class MainHandlerExecutor implements Executor {
            public final Handler handler = new Handler(Looper.getMainLooper());
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        }
    }
}
