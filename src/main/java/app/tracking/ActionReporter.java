/*
 * Builds analytics events for connecting and for fetching IPs. Each method collects its values
 * into a new string map and hands a category, an action, a label and that map to
 * Tracker.getInstance().connectWithParams. Numbers and flags become text through String.valueOf,
 * while strings are put in as given, null included. A connect strategy is named by its simple
 * class name. Nothing is stored between calls, so the methods depend on no call order.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.vpn.proxy.IConnectStrategy;

/**
 * The connect and get-IP events of the VPN side (BaseConnectService, VpnStateService,
 * ConnectInfo). Each goes out through Tracker.connectWithParams, which adds the VPN and user
 * properties and sends it only while tracking is enabled.
 */
public class ActionReporter {

    /**
     * Category of every connect, disconnect, reset and error event below; the three get-IP methods
     * use CATEGORY_GET_IP instead.
     */
    public static final String CATEGORY_CONNECT = "do_connect";
    public static final String CATEGORY_GET_IP = "do_get_ip";

    /**
     * Generic event whose category, action and label are chosen by the caller; userAction is sent
     * as "true" or "false" and extra is sent as given, null included.
     */
    public static void reportEvent(String category, String action, String label, boolean userAction, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("userAction", String.valueOf(userAction));
        params.put("extra", extra);
        Tracker.getInstance().connectWithParams(category, action, label, params);
    }

    /**
     * The caller's from becomes the label; for example, 5 IPs from host h give the params
     * ipCount="5" and host="h".
     */
    public static void reportGetIpSuccess(int ipCount, String host, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("ipCount", String.valueOf(ipCount));
        params.put("host", host);
        Tracker.getInstance().connectWithParams(CATEGORY_GET_IP, "get_ip_success", from, params);
    }

    /**
     * A failure sends the reason and the raw response text alongside the host, with from again as
     * the label.
     */
    public static void reportGetIpFailed(String reason, String host, String response, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        params.put("host", host);
        params.put("response", response);
        Tracker.getInstance().connectWithParams(CATEGORY_GET_IP, "get_ip_failed", from, params);
    }

    /**
     * An attempt begins: why, the session's task id and the source of the IP list in use.
     */
    public static void reportConnectStart(String reason, String taskId, GetVideoIpBean ipData) {
        // taskId is always sent, but the three IP fields are added only when ipData is present.
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        if (ipData != null) {
            params.put("ipSource", String.valueOf(ipData.ipTypeSource));
            params.put("zone", ipData.getZone());
            // A null IP list counts as "0" instead of throwing, so a bean holding three IPs sends
            // ipCount="3" and one with no list sends "0".
            params.put("ipCount", ipData.getIps() == null ? "0" : String.valueOf(ipData.getIps().size()));
        }
        // The caller's reason becomes the label, not a parameter.
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "connect_start", reason, params);
    }

    /**
     * This method and the next two send no parameters; the strategy's simple class name is the
     * label, so strategies are told apart only by their class.
     */
    public static void reportFirstConnect(IConnectStrategy strategy) {
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "first_connect", strategyName(strategy), new HashMap<String, String>());
    }

    public static void reportConnectSuccess(IConnectStrategy strategy) {
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "connect_success", strategyName(strategy), new HashMap<String, String>());
    }

    public static void reportConnectFailed(IConnectStrategy strategy) {
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "connect_failed", strategyName(strategy), new HashMap<String, String>());
    }

    /**
     * Seconds from the start of the attempt to the connect.
     */
    public static void reportConnectDuration(String taskId, long seconds) {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        // The duration is the label itself, so 12 seconds gives the label "12", and taskId is the
        // only parameter.
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "connect_duration", String.valueOf(seconds), params);
    }

    /**
     * A connected session ended; action names the kind (first_disconnect, passive_disconnect,
     * user_disconnect, ...), seconds is how long it had been connected.
     */
    public static void reportDisconnectEvent(String action, int errorCode, String reason, String taskId, long seconds) {
        Map<String, String> params = new HashMap<>();
        params.put("errorCode", String.valueOf(errorCode));
        params.put("reason", reason);
        params.put("taskId", taskId);
        params.put("duration", String.valueOf(seconds));
        // errorCode goes into the params and, as text, into the label as well; the action name
        // comes from the caller, so one method serves every kind of disconnect.
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, action, String.valueOf(errorCode), params);
    }

    /**
     * The native side dropped an attempt that had not connected yet.
     */
    public static void reportConnectingDisconnect(IConnectStrategy strategy, int errorCode, String reason, String taskId, long seconds) {
        Map<String, String> params = new HashMap<>();
        params.put("strategy", strategyName(strategy));
        params.put("reason", reason);
        params.put("taskId", taskId);
        params.put("duration", String.valueOf(seconds));
        // Unlike reportDisconnectEvent, the code appears only as the label, and the strategy name
        // is added as a parameter.
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "connecting_disconnect", String.valueOf(errorCode), params);
    }

    /**
     * errorCode is already text here and is used unchanged as the label; reportReset and
     * reportError follow the same shape with their own actions.
     */
    public static void reportDisconnect(String errorCode, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "disconnect", errorCode, params);
    }

    /**
     * What the native client answered to a disconnect.
     */
    public static void reportNativeDisconnect(int errorCode, String reason, String nativeReason) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        params.put("nativeReason", nativeReason);
        // The app-side reason and the native reason are sent side by side under one error-code
        // label.
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "native_disconnect", String.valueOf(errorCode), params);
    }

    public static void reportReset(String errorCode, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "reset", errorCode, params);
    }

    /**
     * VpnService.Builder.establish threw.
     */
    public static void reportEstablishFailed(String error) {
        // The error text itself is the label, and the parameter map is empty.
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "establish_failed", error, new HashMap<String, String>());
    }

    public static void reportError(String errorCode, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        Tracker.getInstance().connectWithParams(CATEGORY_CONNECT, "connect_error", errorCode, params);
    }

    /**
     * A null strategy gives the text "null", so a label built here is never null.
     */
    private static String strategyName(IConnectStrategy strategy) {
        return strategy == null ? "null" : strategy.getClass().getSimpleName();
    }
}
