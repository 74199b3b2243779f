package app.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * One background thread with its own Looper that runs the tasks given to execute, one after
 * another in order. Tasks given before the thread is started run once it is.
 */
public class BackgroundExecutor extends Thread {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile BackgroundExecutor instance;

    private Handler handler;
    private final ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    private BackgroundExecutor() {
        super("BackgroundExecutor");
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        synchronized (pendingTasks) {
            // handler is set under this same lock in run(), so a task either joins the pending
            // list or is posted after every pending task, and order is kept.
            if (handler == null) {
                pendingTasks.add(task);
                return;
            }
        }
        handler.post(task);
    }

    @Override
    public void run() {
        Looper.prepare();
        // Pending tasks are posted and cleared under the lock, so none is lost or posted twice
        // while execute runs concurrently.
        synchronized (pendingTasks) {
            handler = new Handler(Looper.myLooper());
            for (Runnable task : pendingTasks) {
                handler.post(task);
            }
            pendingTasks.clear();
        }
        // This blocks for the thread's life, and posted tasks run here one at a time.
        Looper.loop();
    }
}
