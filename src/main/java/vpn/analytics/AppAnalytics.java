/*
 * Sends events to the Facebook app events logger through a lazily created singleton. The
 * constructor turns off the SDK's automatic app event logging and gives it a single-thread
 * executor. logEvent packs action, label, value and custom params into a Bundle and logs it under
 * a prefixed event name.
 */
package vpn.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;
import java.util.concurrent.Executors;

import me.elrania.app.im.manager.DTApplication;

public class AppAnalytics {

    public String eventPrefix = "And_";
    public String defaultValue = "";

    public AppEventsLogger logger = AppEventsLogger.newLogger(DTApplication.getInstance());

    /**
     * INSTANCE is created when the holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static AppAnalytics INSTANCE = new AppAnalytics();

        public static AppAnalytics getInstance() {
            return INSTANCE;
        }
    }

    public static AppAnalytics getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Events with an empty category are dropped. With the default prefix, category connect is
     * logged as And_connect. Empty action or label keys are left out, but value is always put.
     * Custom params are put last, so a key named action, label or value overwrites the earlier
     * entry.
     */
    public void logEvent(String eventCategory, String eventAction, String eventLabel, long value, Map<String, String> customParams) {
        if (logger == null || TextUtils.isEmpty(eventCategory)) {
            return;
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(eventAction)) {
            bundle.putString("action", eventAction);
        }

        if (!TextUtils.isEmpty(eventLabel)) {
            bundle.putString("label", eventLabel);
        }

        bundle.putLong("value", value);

        if (customParams != null && customParams.size() > 0) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        logger.logEvent(eventPrefix + eventCategory, bundle);
    }

    /**
     * A null prefix is ignored and the previous prefix is kept; an empty string is accepted.
     */
    public void setEventPrefix(String eventPrefix) {
        if (eventPrefix == null) {
            return;
        }
        this.eventPrefix = eventPrefix;
    }

    public AppAnalytics() {
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.setExecutor(Executors.newSingleThreadExecutor());
    }
}
