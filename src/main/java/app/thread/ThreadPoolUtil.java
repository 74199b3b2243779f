/*
 * Holds one lazily created shared ThreadPool, whose ThreadPoolExecutor is itself built on first
 * use and rebuilt after a shutdown. execute hands a Runnable over as it is. submit wraps a Task so
 * its exceptions are swallowed and returns a FutureHolder. shutdown stops the current executor,
 * and the next execute or submit then creates a fresh one.
 */
package app.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    public static volatile ThreadPool pool = null;

    public static ThreadPool getPool() {
        if (pool == null) {
            synchronized (ThreadPool.class) {
                if (pool == null) {
                    // 5 core threads, at most 15, and idle extra threads kept for 1000 ms. With an
                    // unbounded queue, tasks wait in the queue once the 5 core threads are busy
                    // instead of starting extra threads.
                    pool = new ThreadPool(5, 15, 1000L);
                }
            }
        }
        return pool;
    }

    public static class ThreadPool {
        public int corePoolSzie;
        public int maxPoolSize;
        public long keepAliveTime;
        public ThreadPoolExecutor executor;

        public ThreadPool(int corePoolSzie, int maxPoolSize, long keepAliveTime) {
            this.corePoolSzie = corePoolSzie;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        // The executor is created lazily and recreated after a shutdown
        public void execute(Runnable runnable) {
            if (executor == null || executor.isShutdown()) {
                executor = new ThreadPoolExecutor(corePoolSzie, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory()
                );
            }
            try {
                // Any exception from the hand-off, such as a rejection, is swallowed, and the
                // runnable then never runs.
                executor.execute(runnable);
            } catch (Exception e) {
            }

        }

        public FutureHolder submit(final Task task) {
            if (executor == null || executor.isShutdown()) {
                executor = new ThreadPoolExecutor(corePoolSzie, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory()
                );
            }
            try {
                return new FutureHolder(executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null task still yields a future that completes normally rather
                            // than an error.
                            if (task == null)
                                return;
                            task.call();
                        } catch (Exception e) {

                        }
                    }
                }));
            } catch (Exception e) {

            }
            // null is returned only when submission threw, so callers must check the holder before
            // using it.
            return null;
        }

        public void shutdown() {
            try {
                if (executor != null) {
                    // shutdownNow interrupts running tasks and drops queued ones; the pool object
                    // stays usable because the next call rebuilds the executor.
                    executor.shutdownNow();
                }
            } catch (Exception e) {
            }
        }
    }
}
