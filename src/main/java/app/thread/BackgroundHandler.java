/*
 * Provides one process-wide background thread with its own Looper and a Handler bound to it.
 * Posted Runnables run one at a time, in post order, off the main thread. The thread is started in
 * the constructor, so the instance from getInstance is ready for post, which dereferences handler.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BackgroundHandler {
    public final String threadName = "HandlerThreadUtil";

    public HandlerThread thread = null;
    public Handler handler = null;

    public static BackgroundHandler instance = null;

    public BackgroundHandler() {
        startThread();
    }

    /**
     * The whole check runs under the class lock, so concurrent first calls still create only one
     * instance.
     */
    public static BackgroundHandler getInstance() {
        synchronized (BackgroundHandler.class) {
            if (instance == null) {
                synchronized (BackgroundHandler.class) {
                    if (instance == null) {
                        instance = new BackgroundHandler();
                    }
                }
            }
            return instance;
        }
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void startThread() {
        if (thread == null) {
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
