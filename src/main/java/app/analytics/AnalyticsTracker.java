/*
 * Forwards app analytics to several back ends through one lazily created instance:
 * FacebookTracker, Firebase, the DTEvent system and AppsFlyer. The enabled flag comes from the
 * config switch at construction and gates only the Facebook calls. The FBALike methods first check
 * userFilter, then pair up their varargs into a parameter map and attach user properties.
 * sendFbLikeEvent queues events per type and flushes a queue to DTEvent when forced, while
 * sendFbLikeEventNow sends at once. Callers share the queues and the filter through the single
 * instance.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.dt.client.android.analytics.events.DTEvent;
import com.dt.client.android.analytics.events.DTEventManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.pref.SkyPreferences;
import app.alvirio.SkyAppInfo;

import zalvidex.manager2.SubsManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.manager.PurchaseManager;

public class AnalyticsTracker {
    /**
     * Gates the calls to FacebookTracker; the constructor overwrites it from config, where only a
     * flag of 1 enables.
     */
    private boolean enabled = true;
    /**
     * Substring filter read by isEventAllowed; null or empty lets every event with a non-empty
     * category pass.
     */
    private String userFilter;

    /**
     * Pending FBALike events for type 1, keyed by event name, each holding "CustomEventParams" and
     * "UserProperties" maps. Insertion order sets flush order, and queuing the same name again
     * replaces the earlier entry; typeTwoEvents has the same shape for type 2.
     */
    private LinkedHashMap<String, HashMap<String, HashMap<String, String>>> typeOneEvents = new LinkedHashMap<>();
    private LinkedHashMap<String, HashMap<String, HashMap<String, String>>> typeTwoEvents = new LinkedHashMap<>();


    public static AnalyticsTracker getInstance() {
        return Holder.instance;
    }

    FirebaseAnalytics mFirebaseAnalytics;

    private static final class Holder {
        private static final AnalyticsTracker instance = new AnalyticsTracker();
    }

    /**
     * setEnabled reads SkyAppInfo config, so that config must be ready before the first
     * getInstance call.
     */
    private AnalyticsTracker() {
        setEnabled(SkyAppInfo.getInstance().getConfig().getFbLogSwitch());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(DTApplication.getInstance());
    }

    /**
     * An empty category is always rejected. With filter "FBALike_all", every FBALike event is
     * blocked. With filter "FBALike_open", event "open" is blocked and event "close" passes.
     */
    private boolean isEventAllowed(String category, String event) {
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        if (TextUtils.isEmpty(userFilter)) {
            return true;
        }

        String all = category + "_all";
        if (userFilter.indexOf(all) >= 0) {
            return false;
        }

        // Reached only when "category_all" is absent, so an event with no name passes.
        if (TextUtils.isEmpty(event)) {
            return true;
        }

        String evFilter = category + "_" + event;
        return userFilter.indexOf(evFilter) < 0;
    }

    public void trackCustom(String category, String event, Object... parms) {
    }

    public void setFlag(int flag) {
    }

    /**
     * Returns null for any type other than 1 or 2, and callers then skip queuing.
     */
    private LinkedHashMap<String, HashMap<String, HashMap<String, String>>> getEventMap(int type) {
        switch (type) {
            case 1:
                return typeOneEvents;
            case 2:
                return typeTwoEvents;
        }
        return null;
    }

    /**
     * UserMode is "sub" when a plan loads, else "ad" with a valid session, else "free".
     * UserChannel falls back to "Organic". An exception stops the filling, so a partial or empty
     * map can be returned.
     */
    private HashMap<String, String> buildUserProperties() {
        HashMap<String, String> user_properties = new HashMap<>();
        try {
            String userMode = "free";
            if (SubsManager.getInstance().ensurePlanLoaded()) {
                userMode = "sub";
            } else if (SkyAppInfo.getInstance().hasValidSession()) {
                userMode = "ad";
            }
            user_properties.put("UserMode", userMode);
            String channel = SkyPreferences.getNormalChannelUser();
            if (!TextUtils.isEmpty(channel)) {
                user_properties.put("UserChannel", channel);
            } else {
                user_properties.put("UserChannel", "Organic");
            }
            user_properties.put("isSub", SubsManager.getInstance().ensurePlanLoaded() ? "yes" : "no");
        } catch (Exception ignored) {

        }
        return user_properties;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Currency and price are looked up by sku, and the call is sent whatever the enabled flag
     * says.
     */
    public void trackStartTrial(String orderId, String sku) {
        String currency = PurchaseManager.getInstance().getPriceCurrency(sku);
        double price = PurchaseManager.getInstance().getPriceAmount(sku);
        FacebookTracker.getInstance().trackStartTrial(orderId, currency, price);
    }

    public void trackSubscribe(String orderId, String sku) {
        // orderId must be non-null. The order id "mac" skips the sku lookup and reports a fixed
        // USD 35.99.
        if (orderId.equals("mac")) {
            FacebookTracker.getInstance().trackSubscribe(orderId, "USD", 35.99);
        } else {
            String currency = PurchaseManager.getInstance().getPriceCurrency(sku);
            double price = PurchaseManager.getInstance().getPriceAmount(sku);
            FacebookTracker.getInstance().trackSubscribe(orderId, currency, price);
        }
    }

    public void trackContentView(String contentType) {
        FacebookTracker.getInstance().trackContentView(contentType);
    }

    /**
     * parms alternate key and value. The Facebook copy goes out at once, subject to enabled, and
     * then the event is queued under type; an unknown type stops after the Facebook send.
     */
    public void sendFbLikeEvent(String event, boolean force, int type, String... parms) {
        try {
            if (!isEventAllowed("FBALike", event)) {
                DTLog.i("DTTracker", "不允许上报：" + event);
                return;
            }

            // An odd count such as ("a","1","b") is logged and dropped here, so parms[i + 1] below
            // never runs past the end.
            if ((parms.length % 2) != 0) {
                DTLog.i("DTTracker", "sendEvent parms nums is error");
                return;
            }

            HashMap<String, String> ev_map = new HashMap<>();
            int len = parms.length;
            // Advances by two per pair; a repeated key overwrites its earlier value.
            for (int i = 0; i < len; ) {
                String key = parms[i];
                String value = parms[i + 1];
                i++;
                i++;
                ev_map.put(key, value);
            }

            trackEventMap(event, ev_map);

            LinkedHashMap<String, HashMap<String, HashMap<String, String>>> eventMap = getEventMap(type);
            if (eventMap == null) {
                return;
            }

            // CustomEventParams is added only when at least one pair was given, while
            // UserProperties is added every time.
            HashMap<String, HashMap<String, String>> mapMap = new HashMap<>();
            if (ev_map.size() > 0) {
                mapMap.put("CustomEventParams", ev_map);
            }
            mapMap.put("UserProperties", buildUserProperties());
            eventMap.put(event, mapMap);

            if (force) {
                // The threshold is 1 and the queue already holds the event just put, so any forced
                // call flushes.
                int cache_num = 1;
                if (eventMap.size() >= cache_num) {
                    Set<String> eventSet = eventMap.keySet();
                    for (String ev : eventSet) {
                        if (eventMap.containsKey(ev) && eventMap.get(ev) != null) {
                            DTEvent.event("FBALike", ev, null, 0, eventMap.get(ev));
                            DTLog.i("DTTracker", "FBALikeForRobin--->" + ev + ",mapMap = " + eventMap.get(ev).toString());
                        }
                    }
                    // Cleared after the loop, because removing entries while iterating the key set
                    // would throw ConcurrentModificationException.
                    eventMap.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filtering and pairing as sendFbLikeEvent, but nothing is queued.
     */
    public void sendFbLikeEventNow(String event, String... parms) {
        try {
            if (!isEventAllowed("FBALike", event)) {
                DTLog.i("DTTracker", "不允许上报：" + event);
                return;
            }

            if ((parms.length % 2) != 0) {
                DTLog.i("DTTracker", "sendEvent parms nums is error");
                return;
            }

            Map<String, String> ev_map = new HashMap<>();
            int len = parms.length;
            if (len > 0) {
                for (int i = 0; i < len; ) {
                    String key = parms[i];
                    String value = parms[i + 1];
                    i++;
                    i++;
                    ev_map.put(key, value);
                }
            }

            if (isEnabled()) {
                trackEventMap(event, ev_map);
            }

            Map<String, Map<String, String>> mapMap = new HashMap<>();
            if (ev_map.size() > 0) {
                mapMap.put("CustomEventParams", ev_map);
            }
            mapMap.put("UserProperties", buildUserProperties());
            // Sent to DTEvent whether or not enabled is set; only the Facebook copy above is
            // gated.
            DTEvent.event("FBALike", event, null, 0, mapMap);
            DTLog.i("DTTracker", "category = FBALike , event = " + event + ",mapMap = " + mapMap.toString());
        } catch (Exception e) {
            DTLog.i("DTTracker", "exception = " + e.getMessage());
        }
    }

    @Deprecated
    public void trackEventLegacy(String category, String action, String label, long value) {
        trackEventImpl(category, action, label, value);
    }

    @Deprecated
    public void trackEventImpl(String category, String action, String label, long value) {
    }

    /**
     * Every call is logged. Firebase gets the event only when category and action are non-null;
     * category becomes the Firebase event name, with Action, Label and Value as bundle strings.
     */
    public void logSkyGA(String category, String action, String label, String value) {
        DTLog.i("SkyGA", "category: " + category + " action: " + action + " label: " + label + " value: " + value);
        if (null != category && null != action) {
            Bundle bundle = new Bundle();
            bundle.putString("Action", action);
            bundle.putString("Label", label);
            bundle.putString("Value", value);
            mFirebaseAnalytics.logEvent(category, bundle);
        }
    }

    public void trackEvent(String category, String action, String label, long value) {
        trackEventImpl(category, action, label, value);
    }

    void trackEventMap(String event, Map<String, String> map) {
        if (isEnabled()) {
            FacebookTracker.getInstance().logEventWithMap(event, map);
        }
    }

    public void trackExceptionFlag(String exceptionStatus, boolean fatalState) {
        if (isEnabled()) {
            FacebookTracker.getInstance().logException(exceptionStatus, fatalState);
        }
    }

    /**
     * Logcat output happens only when the traffic limit equals 1, independent of the enabled flag.
     */
    public void trackEventWithLog(String category, String action, String label, long value) {
        if (SkyAppInfo.getInstance().getTrafficLimit() == 1) {
            Log.i("SkyGA", "category: " + category + " action: " + action + " label: " + label + " value: " + value);
        }

        if (isEnabled()) {
            FacebookTracker.getInstance().logEventWithParams(category, action, label, value);
        }
    }

    /**
     * The screen name becomes the Facebook event name, with the tracker's prefix added.
     */
    public void trackScreenView(String screenName) {
        DTLog.i("DTTracker", "sendView appScreen: " + screenName);
        if (isEnabled()) {
            FacebookTracker.getInstance().logEvent(screenName);
        }
    }

    /**
     * Any value other than 1, such as 0 or 2, disables.
     */
    public void setEnabled(int nFlag) {
        enabled = (nFlag == 1);
    }

    /**
     * userId must parse as a long; otherwise Long.parseLong throws after the Facebook user id may
     * already be set.
     */
    public void setUserId2(String userId) {
        if (isEnabled()) {
            FacebookTracker.getInstance().setUserId(userId);
        }
        new DTEventManager.Builder(null).setUserId(Long.parseLong(userId));
    }

    /**
     * Not gated by enabled, so AppsFlyer receives events even when Facebook forwarding is off.
     */
    public void trackAppsFlyerEvent(String name, Map values) {
        DTLog.i("AppsFlyerTrack", "trackAppsFlyerEvent eventName: " + name + " eventValues: " + values);
        AppsFlyerLib.getInstance().logEvent(DTApplication.getInstance(), name, values);
    }

    /**
     * Takes effect on the next isEventAllowed check; null clears filtering.
     */
    public void setUserFilter(String filter) {
        userFilter = filter;
    }

}
