/*
 * Abstract base for showcase ad views that holds their type, placement and a ready flag, plus a
 * DTTimer that calls back into this object. Subclasses supply the view and the loaded state.
 * setShowSeconds replaces the timer with one for the new period and restarts it only if
 * timerRunning is set.
 */
package ad.manager;

import android.view.View;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;

public abstract class ShowcaseAdView implements DTTimer.TimerCallback {
    public int adType;
    public int placement;
    public DTTimer timer;
    public boolean timerRunning = false;
    public long showSeconds;

    public boolean adReady = false;
    public int getAdType() {
        return adType;
    }

    public int getPlacement() {
        return placement;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public abstract boolean isLoaded();
    public abstract View getView();

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdReady(boolean ready) {
        this.adReady = ready;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    /**
     * The timer is rebuilt only when seconds is positive and a timer already exists; otherwise
     * just the stored value changes and no timer is created.
     */
    public void setShowSeconds(long seconds) {
        this.showSeconds = seconds;
        DTLog.i("ShowcaseAdView", "setShowSecondes this.showSecondes = " + this.showSeconds + " ; placement = " + placement);

        if (seconds > 0 && timer != null) {
            timer.stop();
            timer = new DTTimer(this.showSeconds, true, this);
            // The new timer is started only when the old one was marked running, so a stopped view
            // stays stopped.
            if (timerRunning) {
                timer.stop();
                timer.start();
            }
        }
    }

    /**
     * Tolerates a null timer, and always clears timerRunning so a later setShowSeconds does not
     * restart it.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.stop();
        }

        timerRunning = false;
    }
}
