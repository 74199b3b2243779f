/*
 * Sends app events to the Facebook SDK through one shared AppEventsLogger, reached via a lazily
 * created instance. Purchase and paywall events use fixed names, with currency and order id.
 * Generic events get the "And_" prefix, and their parameters are copied into a Bundle. In debug
 * builds each send is also logged, using bundleToString for the parameters.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;
import java.util.concurrent.Executors;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class FacebookTracker {
    /**
     * Built when the instance is created, from the application context.
     */
    AppEventsLogger logger = AppEventsLogger.newLogger(DTApplication.getInstance().getApplicationContext());
    /**
     * Prepended by logEvent, logEventWithParams and logEventWithMap, but not by the purchase and
     * content-view events.
     */
    String eventPrefix = "And_";
    String userId = "";

    public static FacebookTracker getInstance() {
        return Holder.getInstance();
    }

    private FacebookTracker() {
        // Makes the SDK run its background work one task at a time on a single thread.
        FacebookSdk.setExecutor(Executors.newSingleThreadExecutor());

    }

    private static class Holder {
        private static FacebookTracker instance = new FacebookTracker();

        private static FacebookTracker getInstance() {
            return instance;
        }
    }

    // 内购统计
    public void trackStartTrial(String orderId, String currencyCode, double price) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyCode);
        parameters.putString("fb_order_id", orderId);
        // The price is passed as the event's value to sum, and the currency and order id as
        // parameters.
        logger.logEvent("StartTrial", price, parameters);
        if (DTLog.isDbg()) {
            DTLog.i("FbAnalytics", "StartTrial currency:" + currencyCode + " price:" + price);
        }
    }

    public void trackSubscribe(String orderId, String currencyCode, double price) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyCode);
        parameters.putString("fb_order_id", orderId);
        logger.logEvent("Subscribe", price, parameters);
        if (DTLog.isDbg()) {
            DTLog.i("FbAnalytics", "Subscribe currency:" + currencyCode + " price:" + price);
        }
    }

    /**
     * 付费墙统计
     */
    public void trackContentView(String contentType) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_type", contentType);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, parameters);
        if (DTLog.isDbg()) {
            DTLog.i("FbAnalytics", AppEventsConstants.EVENT_NAME_VIEWED_CONTENT + " contentType:" + contentType);
        }
    }

    public void logEvent(String name) {
        if (DTLog.isDbg()) {
            DTLog.i("FbAnalytics", "event:" + eventPrefix + name);
        }
        logger.logEvent(eventPrefix + name);
    }

    public void logEventWithParams(String name, String action, String label, long value) {
        // An empty action or label is omitted, but value is put every time. For example name
        // "Home" with an empty action sends "And_Home" with only value.
        if (logger == null || TextUtils.isEmpty(name)) {
            return;
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(action)) {
            bundle.putString("action", action);
        }

        if (!TextUtils.isEmpty(label)) {
            bundle.putString("label", label);
        }

        bundle.putLong("value", value);

        logger.logEvent(eventPrefix + name, bundle);

        if (DTLog.isDbg()) {
            DTLog.i("FbAnalytics", "eventName=" + eventPrefix + name + bundleToString(bundle));
        }
    }

    public void logEventWithMap(String name, Map<String, String> map) {
        if (logger == null || TextUtils.isEmpty(name)) {
            return;
        }

        Bundle param = new Bundle();
        // A null or empty map still sends the event, with an empty Bundle.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                param.putString(entry.getKey(), entry.getValue());
            }
        }
        logger.logEvent(eventPrefix + name, param);

        if (DTLog.isDbg()) {
            DTLog.i("FbAnalytics", "eventName=" + eventPrefix + name + "," + bundleToString(param));
        }
    }

    public void logException(String exceptionStatus, boolean fatalState) {
        // The fatal flag becomes the label "true" or "false", and value is 0.
        logEventWithParams("exception", exceptionStatus, "" + fatalState, 0);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Also sets the user id on AppEventsLogger, which the SDK applies to the events it sends.
        AppEventsLogger.setUserID(userId);
    }

    /**
     * Produces text such as "Bundle{ a => 1; }Bundle"; a null bundle gives "".
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "";
        }

        String result = "Bundle{";
        for (String key : bundle.keySet()) {
            result += " " + key + " => " + bundle.get(key) + ";";
        }
        result += " }Bundle";
        return result;
    }
}
