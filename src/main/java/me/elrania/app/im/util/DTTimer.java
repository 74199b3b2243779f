package me.elrania.app.im.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer on the main thread's Handler. After start() the callback's onTimer runs on the main
 * thread once the interval (in milliseconds) has passed; a repeating timer then runs again every
 * interval until stop(). Stopping a timer that is not running does nothing, and a stopped timer
 * can be started again.
 */
public class DTTimer {

    /**
     * Called on the main thread each time the timer fires, with the timer that fired.
     */
    public interface TimerCallback {
        void onTimer(DTTimer timer);
    }

    /**
     * Shared by all timers and bound to the main looper, so a timer can be built and started from
     * any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final long interval;
    private final boolean repeat;
    private final TimerCallback callback;
    /**
     * Volatile because start and stop may run off the main thread while tick reads it on the main
     * thread.
     */
    private volatile boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A stop on another thread can land after this tick was taken from the queue; this
            // check keeps it from firing.
            if (!running) {
                return;
            }
            if (repeat) {
                // Scheduled before the callback, so a callback that stops the timer cancels it.
                mainHandler.postDelayed(this, interval);
            } else {
                // Cleared before the callback, so a one-shot callback can call start() to run
                // again.
                running = false;
            }
            if (callback != null) {
                callback.onTimer(DTTimer.this);
            }
        }
    };

    /**
     * @param interval milliseconds until the first call and between calls
     * @param repeat   true to fire every interval, false to fire once
     * @param callback told on the main thread
     */
    public DTTimer(long interval, boolean repeat, TimerCallback callback) {
        // A negative interval is clamped to 0. With repeat, 0 fires on every pass of the main
        // loop.
        this.interval = interval < 0 ? 0 : interval;
        this.repeat = repeat;
        this.callback = callback;
    }

    /**
     * Starts counting from now; a running timer starts over.
     */
    public void start() {
        // Removed first, so a restart never leaves two pending ticks.
        mainHandler.removeCallbacks(tick);
        running = true;
        mainHandler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        mainHandler.removeCallbacks(tick);
    }
}
