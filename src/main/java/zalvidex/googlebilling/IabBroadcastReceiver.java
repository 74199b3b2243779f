package zalvidex.googlebilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for in-app billing updates.
 */

public class IabBroadcastReceiver extends BroadcastReceiver {
    /**
     * Callback the owner supplies to hear about billing update broadcasts.
     */
    public interface BroadcastListener {

        /**
         * Called whenever this receiver gets a broadcast.
         */
        void onBroadcast();
    }

    /**
     * Public and unsynchronised; it may be set or cleared at any time, and a broadcast that
     * arrives while it is null is dropped.
     */
    public BroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guard so a broadcast before a listener is attached, or after it is cleared, does nothing
        // instead of throwing.
        if (listener != null) {
            listener.onBroadcast();
        }
    }
}
