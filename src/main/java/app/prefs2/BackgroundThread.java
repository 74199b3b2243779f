/*
 * Lazily creates one HandlerThread named YmHandlerThreadUtil with a Handler on its looper. Posted
 * Runnables run one at a time, in posting order, off the caller's thread. BasePrefs queues its
 * writes here.
 */
package app.prefs2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BackgroundThread {
    public static BackgroundThread instance = null;
    public final String threadName = "YmHandlerThreadUtil";
    public HandlerThread thread = null;
    public Handler handler = null;

    public BackgroundThread() {
    }

    public static BackgroundThread getInstance() {
        if (null == instance) {
            instance = new BackgroundThread();
            instance.startThread();
        }
        return instance;
    }

    public void post(Runnable  runnable) {
        // Only startThread sets handler, so an instance built with the constructor alone drops
        // every runnable.
        if (null == handler) {
            return;
        }
        handler.post(runnable);
    }

    public void startThread() {
        if (null == thread) {
            thread = new HandlerThread(threadName);
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
        }
    }
}
