/*
 * Runs at most one pending ad-wait timer at a time through a shared instance. startAdWaitTimer
 * cancels any earlier timer and then schedules a DTTimer that calls the given TimeoutListener when
 * it expires; stopAdWaitTimer cancels it.
 */
package app.ads.stats;

import android.app.Activity;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;

public class AdTimerManager {

    public AdTimerManager() {

    }

    public static AdTimerManager getInstance() {
        return AdTimerManager.SingletonHolder.getInstance();
    }

    public DTTimer adWaitTimer;

    public void startAdWaitTimer(final Activity activity, int time, final DTActivity.TimeoutListener timeoutListener) {
        DTLog.d("AdTimerManager", "startAdWaitTimer...");
        // Stopping first means a restart replaces the old timer, and a finishing activity is left
        // with no timer running.
        stopAdWaitTimer();
        if (activity.isFinishing()) {
            return;
        }
        adWaitTimer = new DTTimer(time, false, new DTTimer.TimerCallback() {
            @Override
            public void onTimer(DTTimer timer) {
                // With a null listener the timer expires silently.
                if (timeoutListener != null) {
                    timeoutListener.onTimeout();
                }
            }
        });
        adWaitTimer.start();
    }

    public void stopAdWaitTimer() {
        DTLog.d("AdTimerManager", "stopAdWaitTimer...");
        if (adWaitTimer != null) {
            adWaitTimer.stop();
            adWaitTimer = null;
        }
    }

    public static final class SingletonHolder {
        public static final AdTimerManager INSTANCE = new AdTimerManager();

        public static AdTimerManager getInstance() {
            return INSTANCE;
        }
    }
}
