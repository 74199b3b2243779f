/*
 * Each task wraps doInBackground in a FutureTask. Its callable records that it started, computes
 * the result and posts it through a main-thread Handler made on first use. There finish picks
 * onCancelled or onPostExecute from the cancelled flag and marks the task FINISHED. Status only
 * moves forward: executeOnExecutor sets RUNNING and finish sets FINISHED, so an instance starts
 * once. SerialExecutor holds its own queue and passes one wrapped runnable at a time to the shared
 * pool. The default executor is static, so setDefaultExecutor changes it for every later call to
 * execute.
 */
package me.elrania.app.im.imageutil;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The image loader's own background task: doInBackground runs on an executor, onPreExecute,
 * onProgressUpdate, onPostExecute and onCancelled run on the main thread. execute() runs the
 * tasks one at a time (SERIAL_EXECUTOR); executeOnExecutor(THREAD_POOL_EXECUTOR, ...) runs them
 * in parallel, as the bitmap loader does. A cancelled task gets onCancelled(result) instead of
 * onPostExecute.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    /**
     * POOL_WORK_QUEUE has no capacity, so ThreadPoolExecutor never needs threads past
     * CORE_POOL_SIZE. At most five tasks run at once and the rest wait in the queue in order.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE_SECONDS = 1;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named ImageAsyncTask #1, #2 and so on in creation order, and run at the
            // lowest priority.
            Thread thread = new Thread(r, "ImageAsyncTask #" + count.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>();

    /**
     * Runs tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Runs tasks one after another, in the order they were started, on the thread pool.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Volatile, so threads calling execute see an executor set by setDefaultExecutor on another
     * thread.
     */
    private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;

    /**
     * Created lazily by getMainHandler, which is synchronized so that only one Handler is ever
     * built.
     */
    private static Handler mainHandler;

    private final FutureTask<Result> future;
    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set when the callable starts. It lets done() tell a task cancelled before it ran, which has
     * posted nothing, from one that posted its own result.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    private static final class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // The wrapper's finally chains the next task even when r throws, so one failing task
            // does not stall the queue.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // The chain only starts when nothing is active. With A, B and C submitted together, A
            // runs at once, and B starts from A's finally, then C from B's.
            if (active == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            // active returns to null when the queue empties, so the next execute restarts the
            // chain.
            active = tasks.poll();
            if (active != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void setDefaultExecutor(Executor executor) {
        defaultExecutor = executor;
    }

    public AsyncTask() {
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                taskInvoked.set(true);
                // params is assigned in executeOnExecutor before the future reaches the executor,
                // so the value is visible on this thread.
                Result result = doInBackground(params);
                postResult(result);
                return result;
            }
        }) {
            @Override
            protected void done() {
                // A task cancelled before it ran still ends: onCancelled(null) is posted.
                if (!taskInvoked.get()) {
                    postResult(null);
                }
            }
        };
    }

    private Params[] params;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Forwards to the no-argument variant, so a subclass may override either one.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Marks the task cancelled; with mayInterruptIfRunning the running thread is interrupted. The
     * result then goes to onCancelled instead of onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        // The flag stays set even when future.cancel returns false because the work already ended.
        // A result still waiting on the main thread then goes to onCancelled.
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, java.util.concurrent.TimeoutException {
        return future.get(timeout, unit);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    /**
     * Runs onPreExecute on the calling thread, then doInBackground on the executor. A task runs
     * once: starting it again throws IllegalStateException.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException(status == Status.RUNNING
                    ? "Cannot execute task: the task is already running."
                    : "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }
        status = Status.RUNNING;
        // Runs on the caller's thread, before params is stored and before the task is queued.
        onPreExecute();
        this.params = params;
        executor.execute(future);
        return this;
    }

    /**
     * Hands values to onProgressUpdate on the main thread; ignored once cancelled.
     */
    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (!isCancelled()) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    /**
     * Called from the worker thread after doInBackground, or from done() with null. The callbacks
     * therefore always run on the main thread.
     */
    private void postResult(final Result result) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    private void finish(Result result) {
        // Guards against a second delivery; the first result to arrive here decides which callback
        // runs.
        if (status == Status.FINISHED) {
            return;
        }
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set after the callbacks, so getStatus still reports RUNNING inside onPostExecute or
        // onCancelled.
        status = Status.FINISHED;
    }
}
