/*
 * Routes ad report results to at most one callback per ad type. Callbacks live in a shared map
 * that registerListener fills and unregisterListener empties. A notify call with no matching
 * callback does nothing.
 */
package app.ads.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    public static volatile EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (null == instance) {
            synchronized (EventDispatcher.class) {
                if (null == instance) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Notify calls box the int ad type to Integer, so a callback is only found if it was
     * registered under an Integer key; a Long with the same value does not match.
     */
    public Map<Number, AdReportCallback> listeners = new HashMap<>();

    public void notifyListener(int adType, Object data) {
        AdReportCallback c = listeners.get(adType);
        if (null != c) {
            c.onReportSuccess(adType, data);
        }
    }

    public void notifyListenerFailure(int adType, Object data) {
        AdReportCallback c = listeners.get(adType);
        if (null != c) {
            c.onReportFailure(adType, data);
        }
    }

    /**
     * A second registration for the same key replaces the earlier callback.
     */
    public void registerListener(Number adType, AdReportCallback callback) {
        listeners.put(adType, callback);
    }

    /**
     * Removes every ad type mapped to this exact instance, compared by reference. Keys are
     * gathered first and removed after the loop, because removing from a HashMap while iterating
     * its entry set throws ConcurrentModificationException.
     */
    public void unregisterListener(AdReportCallback callback) {
        List<Number> keys = new ArrayList<>();
        Iterator<Map.Entry<Number, AdReportCallback>> iter = listeners.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<Number,AdReportCallback> entry = iter.next();
            if (entry.getValue() == callback) {
                keys.add(entry.getKey());
            }
        }
        for(Number number : keys) {
            listeners.remove(number);
        }
    }
}
