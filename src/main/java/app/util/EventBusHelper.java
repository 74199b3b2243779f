package app.util;

import de.greenrobot.event.EventBus;

/**
 * Registration with the default EventBus.
 */
public class EventBusHelper {

    /**
     * Registers the subscriber unless it is already registered.
     */
    public static void register2(Object subscriber) {
        // A second call for the same subscriber does nothing, so callers may repeat it.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }
}
