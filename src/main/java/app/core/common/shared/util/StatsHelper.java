package app.core.common.shared.util;

import android.os.Handler;
import android.os.Looper;

import app.analytics.AnalyticsTracker;

/**
 * Counts a screen stay: after recordTime the event is sent once the screen has stayed the given
 * number of seconds, unless stop() came first.
 */
public class StatsHelper {
    /**
     * Tied to the main looper, so the event is sent on the main thread whatever thread calls
     * recordTime.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    /**
     * Sends the event (category, action) after seconds; a stay already being timed starts over.
     */
    public void recordTime(int seconds, final String category, final String action) {
        stop();
        pending = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a later stop() finds nothing left to remove.
                pending = null;
                AnalyticsTracker.getInstance().trackEvent(category, action, null, 0L);
            }
        };
        handler.postDelayed(pending, seconds * 1000L);
    }

    /**
     * The stay ended: a pending event is dropped.
     */
    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
