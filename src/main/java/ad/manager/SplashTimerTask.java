package ad.manager;

import me.elrania.app.im.util.DTTimer;

/**
 * Timer callback that does nothing when the timer fires.
 */
public class SplashTimerTask implements AdSlot, DTTimer.TimerCallback {

    @Override
    public void onTimer(int timerId) {

    }
}
