package ad.manager;

import android.content.Context;

import me.elrania.app.im.util.DTTimer;

/**
 * Timer callback that does nothing when the timer fires. As the showcase's primary ad slot it has
 * no ad of its own: showing it reports a failure for type 28.
 */
public class SplashTimerTask implements AdSlot, DTTimer.TimerCallback {

    private AdEventListener listener;
    private int placement = -1;

    @Override
    public void onTimer(DTTimer timer) {

    }

    @Override
    public void setCallback(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlacement(int placement) {
        this.placement = placement;
    }

    @Override
    public void showAd(Context context) {
        if (listener != null) {
            listener.onAdFailed(28);
        }
    }
}
