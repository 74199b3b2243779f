package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import me.elrania.app.im.log.DTLog;

/**
 * The application's service helper (DTApplication.getServiceHelper): runs submitted tasks one
 * after another on its own background thread, in the order they were submitted. A task that
 * throws is logged and does not stop the next one.
 */
public class DTTaskManager {
    private static final String TAG = "DTTaskManager";

    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DTTaskManager");
            // The thread is a daemon, so it never keeps the process alive, and queued tasks may
            // not run when the process exits.
            thread.setDaemon(true);
            return thread;
        }
    });

    public void submitTask(final Runnable task) {
        // A null task is dropped without a log.
        if (task == null) {
            return;
        }
        DTLog.d(TAG, "submitTask " + task.getClass().getSimpleName());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Catching here keeps one failing task from stopping the queue. Errors that are
                // not Exceptions are not caught.
                try {
                    task.run();
                } catch (Exception e) {
                    DTLog.e(TAG, "task " + task.getClass().getSimpleName() + " failed " + e);
                }
            }
        });
    }

    public void shutdown() {
        // Tasks already queued still run. A submitTask after this throws
        // RejectedExecutionException.
        executor.shutdown();
    }
}
