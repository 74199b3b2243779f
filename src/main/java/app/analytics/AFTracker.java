/*
 * Writes each tracking event and its value to the app log, through one instance created lazily;
 * logEvent passes the value "0".
 */
package app.analytics;

import android.content.Context;

import me.elrania.app.im.log.DTLog;

public class AFTracker {
    protected Context context = null;

    public static AFTracker getInstance() {
        return Holder.instance;
    }

    private AFTracker() {
    }

    /**
     * The JVM builds this holder's instance only on the first getInstance call.
     */
    private static final class Holder {
        private static final AFTracker instance = new AFTracker();
    }

    public void logEvent(String event) {
        logEventWithValue(event, "0");
    }

    public void logEventWithValue(String event, String value) {
        try {
            DTLog.i("AFTracker", "event=" + event + ", value=" + value);
        } catch (Throwable e) {
            DTLog.i("AFTracker", e.toString());
        }
    }
}
