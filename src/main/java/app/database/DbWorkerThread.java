/*
 * Runs database tasks one after another on a single background thread with its own Looper, reached
 * through a lazily built, double-checked singleton. post and the flush inside run() hold the same
 * lock, so a task cannot slip in between the handler check and the flush, and tasks keep their
 * arrival order. getInstance only constructs the thread; queued tasks run once it has been
 * started.
 */
package app.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public class DbWorkerThread extends Thread {
    public volatile static DbWorkerThread instance;
    public Handler handler;
    public ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    public static DbWorkerThread getInstance() {
        if (instance == null) {
            synchronized (DbWorkerThread.class) {
                if (instance == null)
                    instance = new DbWorkerThread();

            }
        }
        return instance;
    }

    // Tasks posted before the looper is ready are queued and flushed in run()
    public synchronized void post(Runnable r) {
        if (handler == null) {
            pendingTasks.add(r);
        } else
            handler.post(r);
    }

    @Override
    public void run() {
        // Handler() with no arguments binds to the current thread's Looper, so prepare must come
        // first.
        Looper.prepare();

        synchronized (this) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            };

            for (Runnable r : pendingTasks) {
                handler.post(r);
            }
            pendingTasks.clear();
        }

        Looper.loop();
    }
}
