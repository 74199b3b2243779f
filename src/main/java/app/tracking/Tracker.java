/*
 * Adds device, network, connection and user properties to analytics events, logs each event
 * through VpnLogger and forwards it to a registered VpnCallback listener. buildVpnProperties reads
 * connection state from ConnectManager, and buildUserProperties reads account and device data from
 * UserInfo. Both swallow exceptions and return whatever entries were filled before the failure.
 * Events are forwarded only when enabled is true and a listener has been set through setListener.
 * The singleton comes from a lazily initialised holder class.
 */
package app.tracking;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import net.callback.VpnCallback;
import app.vpn.connect.ConnectManager;
import app.net.diagnose.HostConfig;
import app.vpn.diagnosis.AppContext;
import app.vpn.diagnosis.VpnLogger;
import app.vpn.diagnosis.VpnUtils;
import app.thread.ThreadPoolUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import zalvidex.bean.ZalviDexResponse;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;

public class Tracker implements VpnCallback {
    /**
     * Gate for forwarding: when false, trackEvent returns early and connectWithNestedParams calls
     * stopVpn instead.
     */
    public boolean enabled = false;
    public VpnCallback listener = null;

    public Tracker() {
    }

    public static Tracker getInstance() {
        return TrackerHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE on the first access from getInstance, which is
     * thread-safe without explicit locks.
     */
    public static final class TrackerHolder {
        public static final Tracker INSTANCE = new Tracker();
    }

    /**
     * Every value is a String: flags become "yes"/"no" or "1"/"0", and durations are whole seconds
     * truncated by integer division.
     */
    private static HashMap<String, String> buildVpnProperties() {
        HashMap<String, String> properties = new HashMap();
        try {
            boolean isScreenOn = VpnUtils.isScreenOn3(AppContext.getContext());
            properties.put("isScreenOn", isScreenOn ? "yes" : "no");
            // The screen-off duration is measured from the last ping send time; for example, a
            // ping sent 90500 ms ago gives "90".
            if (!isScreenOn && ConnectManager.getInstance().getPingSentTime() > 0) {
                properties.put("screenOffTime", "" + (System.currentTimeMillis() - ConnectManager.getInstance().getPingSentTime()) / 1000);
            } else {
                properties.put("screenOffTime", "0");
            }

            boolean backgound = ConnectManager.getInstance().isBackground();
            properties.put("isBackground", backgound ? "yes" : "no");
            // Time since entering the background, in truncated seconds, reported only when the app
            // is in the background and a background time was recorded.
            if (backgound && ConnectManager.getInstance().getBackgroundTime() > 0) {
                properties.put("enterBackgroundTime", "" + (System.currentTimeMillis() - ConnectManager.getInstance().getBackgroundTime()) / 1000);
            } else {
                properties.put("enterBackgroundTime", "0");
            }
            properties.put("netState", NetworkUtils.isNetworkReachable() ? "1" : "0");
            properties.put("netType", NetworkUtils.getNetworkTypeName(AppContext.getContext()));
            // zone and isBasic are left out entirely when there is no user param bean, rather than
            // being set to defaults.
            if (UserInfo.getInstance().getUserParamBean() != null) {
                properties.put("zone", UserInfo.getInstance().getUserParamBean().getZone());
                properties.put("isBasic", UserInfo.getInstance().getUserParamBean().getIsBasic() + "");
            }
            String veresionRelease = Build.VERSION.RELEASE;
            properties.put("versionRelease", veresionRelease);

            properties.put("connectFrom", ConnectManager.getInstance().getSessionTag());
            properties.put("channelVpnMode", String.valueOf(ConnectManager.getInstance().getConnectionMode()));

            if (!TextUtils.isEmpty(ConnectManager.getInstance().getConnectIp())) {
                properties.put("ip", ConnectManager.getInstance().getConnectIp());
            } else {
                properties.put("ip", "0.0.0.0");
            }

            if (!TextUtils.isEmpty(ConnectManager.getInstance().getLocalIp6())) {
                properties.put("ipv6", ConnectManager.getInstance().getLocalIp6());
            } else {
                properties.put("ipv6", "0.0.0.0");
            }

            properties.put("state", ConnectManager.getInstance().getVpnState().name());

            // reconnect is the inverse of isVpnEnabled, so it reads "true" whenever the VPN is not
            // enabled.
            boolean reconnect = !ConnectManager.getInstance().isVpnEnabled();
            properties.put("reconnect", "" + reconnect);

            // The connected duration is counted from getConnectTag as a millisecond timestamp; for
            // example, connected 125999 ms ago gives "125".
            if (ConnectManager.getInstance().getVpnState() == VpnState.CONNECTED) {
                long ms = System.currentTimeMillis() - ConnectManager.getInstance().getConnectTag();
                properties.put("connectTime", "" + ms / 1000);
            } else {
                properties.put("connectTime", "0");
            }

            // sessionId is filled with the local IPv4 address taken from ConnectManager.
            String sessionId = ConnectManager.getInstance().getLocalIpv4();
            properties.put("sessionId", sessionId);

            properties.put("upIf", NetworkUtils.isVpnActive() ? "yes" : "no");

            properties.put("appName", VpnUtils.getAppName(AppContext.getContext()));

            properties.put("appVersion", VpnUtils.getAppVersionOrDefault());

            properties.put("appPackage", AppContext.getContext().getPackageName());

            // The imei key is absent when settings are null, and holds a fixed placeholder when
            // the stored value is null.
            if (UserInfo.getInstance().getSettings() != null) {
                String imei = UserInfo.getInstance().getSettings().getImei();
                if (imei != null) {
                    properties.put("imei", imei);
                } else {
                    properties.put("imei", "000000000000001");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void connectWithParams(String category, String action, String label,
                                  Map<String, String> properties) {
        String put = "event --  ";
        put += "category:  " + category;
        put += " action:  " + action;
        put += " label:  " + label;
        // A null map is replaced so the properties can be merged in; a map passed by the caller is
        // changed in place.
        if (properties == null) {
            properties = new HashMap<>();
        }
        try {
            // putAll overwrites caller entries that share a key, and user properties win over VPN
            // properties on a clash such as isBasic.
            properties.putAll(buildVpnProperties());
            properties.putAll(buildUserProperties());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is passed to the logger whether or not forwarding is enabled.
        VpnLogger.logConditional("DCTracker", put + properties.toString(), false);
        if (enabled && listener != null) {
            listener.connectWithParams(category, action, label, properties);
        }
    }

    @Override
    public void connectWithNestedParams(String category, String action, String label,
                                        Map<String, Map<String, String>> properties) {
        String put = "event --  ";
        put += "category:  " + category;
        put += " action:  " + action;
        put += " label:  " + label;
        // Existing VpnProperties or UserProperties entries are kept, so callers such as
        // trackIpHostFail can supply their own snapshots.
        if (properties != null) {
            if (!properties.containsKey("VpnProperties")) {
                properties.put("VpnProperties", buildVpnProperties());
            }
            if (!properties.containsKey("UserProperties")) {
                properties.put("UserProperties", buildUserProperties());
            }
        } else {
            properties = new HashMap<>();
            properties.put("VpnProperties", buildVpnProperties());
            properties.put("UserProperties", buildUserProperties());
        }

        VpnLogger.logConditional("DCTracker", put + properties.toString(), false);
        // When forwarding is not possible, the listener, if there is one, is asked to stop the VPN
        // instead; with no listener nothing happens.
        if (enabled && listener != null) {
            listener.connectWithNestedParams(category, action, label, properties);
        } else {
            stopVpn();
        }
    }

    @Override
    public void stopVpn() {
        if (listener != null) {
            listener.stopVpn();
        }
    }

    public void trackEvent(String category, String action, String label) {
        try {
            // Unlike the connect methods, nothing is logged or built while disabled.
            if (!enabled)
                return;
            String put = "event --  ";
            put += "category:  " + category;
            put += " action:  " + action;
            put += " label:  " + label;
            VpnLogger.logConditional("DCTracker", put, false);
            Map<String, Map<String, String>> map = new HashMap<>();
            map.put("VpnProperties", buildVpnProperties());
            map.put("UserProperties", buildUserProperties());

            // With enabled true but no listener, the event is only logged.
            if (listener != null) {
                listener.connectWithNestedParams(category, action, label, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Server time advanced by the elapsed time since it was received; -1 if not synced
    public long getServerTimeMillis() {
        long serverTime = UserInfo.getInstance().getServerTime();
        long systemOpenTime = UserInfo.getInstance().getSystemOpenTime();
        if (serverTime == 0 || systemOpenTime == 0)
            return -1;

        // Elapsed realtime is monotonic and ignores wall-clock changes; for example, a server time
        // of 1000000 received at elapsed 5000 and read at elapsed 8000 gives 1003000.
        long calTime = serverTime + (SystemClock.elapsedRealtime() - systemOpenTime);
        return calTime;
    }

    public HashMap<String, String> buildUserProperties() {
        HashMap<String, String> p = new HashMap<>();
        try {
            p.put("UserMode", UserInfo.getInstance().getUserMode());
            p.put("UserChannel", UserInfo.getInstance().getUserChannel());
            p.put("isSub", UserInfo.getInstance().isSub() ? "yes" : "no");
            // A null user param bean or null settings makes these lookups throw, and the catch
            // then returns the map with only the keys added so far, so vpnStatus and later keys
            // are missing.
            p.put("isBasic", UserInfo.getInstance().getUserParamBean().getIsBasic() <= 0 ? "no" : "yes");

            p.put("ApkSource", UserInfo.getInstance().getSettings().getApkSource());

            p.put("brand", Build.BRAND);
            p.put("model", Build.MODEL);
            p.put("installSession", UserInfo.getInstance().getSettings().getInstallSession());
            p.put("processSession", UserInfo.getInstance().getSettings().getProcessSession());
            p.put("fileVersion", UserInfo.getInstance().getSettings().getFileVersion());
            p.put("wifiMac", UserInfo.getInstance().getSettings().getWifiMac());

            // clientIp prefers ConnectManager's connect id (ipType 1) and falls back to the stored
            // client IP (ipType 2); when both are empty, neither key is set.
            String connectId = ConnectManager.getInstance().getConnectId();
            if (!TextUtils.isEmpty(connectId)) {
                p.put("clientIp", connectId);
                p.put("ipType", "1");
            } else {
                String ip = UserInfo.getInstance().getClientIp();
                if (!TextUtils.isEmpty(ip)) {
                    p.put("clientIp", ip);
                    p.put("ipType", "2");
                }
            }

            // utcZone is the short standard-time name in US English, ignoring daylight saving;
            // areaZone is the zone ID.
            p.put("utcZone", TimeZone.getDefault().getDisplayName(false, 0, Locale.US));
            p.put("areaZone", TimeZone.getDefault().getID());
            p.put("language", VpnUtils.getSystemLanguage());
            p.put("installTime", UserInfo.getInstance().getInstallTime() + "");

            long tm = getServerTimeMillis();
            if (tm != -1) {
                p.put("clientSyncTime", tm + "");
                // Debug builds also log the synced time as a local date string.
                if (HostConfig.isDebug()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    Log.d("clientSyncTime1", sdf.format((Long) tm));
                }
            }

            // vpnStatus is 1 when ConnectManager reports CONNECTED, 2 when it does not but
            // NetworkUtils reports an active VPN, and 0 otherwise.
            if (ConnectManager.getInstance().getVpnState() == VpnState.CONNECTED) {
                p.put("vpnStatus", "1");
            } else if (NetworkUtils.isVpnActive()) {
                p.put("vpnStatus", "2");
            } else {
                p.put("vpnStatus", "0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    public void trackIpHostFail(String url, int errorCode, String errorMsg) {
        try {
            int separateIndex = url.indexOf("?");
            String url0 = url;
            if (separateIndex >= 0) {
                url0 = url.substring(0, separateIndex);
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Map<String, String>> paramsNest = new HashMap<>();
            params.put("url", url0);
            params.put("errorCode", errorCode + "");
            params.put("errorMsg", errorMsg);
            paramsNest.put("CustomEventParams", params);
            paramsNest.put("VpnProperties", buildVpnProperties());
            paramsNest.put("UserProperties", buildUserProperties());

            // Goes through connectWithNestedParams, so the event is dropped, and stopVpn sent
            // instead, when forwarding is disabled.
            connectWithNestedParams("FBALike", "ip_host_fails", null, paramsNest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(VpnSettings settings) {
        // Only forwarded; without a listener the settings are ignored.
        if (listener != null) {
            listener.init(settings);
        }
    }

    public void trackIpHostResult(String url, String result) {
        try {
            int separateIndex = url.indexOf("?");
            String url0 = url;
            if (separateIndex >= 0) {
                url0 = url.substring(0, separateIndex);
            }
            // A null parse result or a result other than 1 is reported as a failure; for null the
            // code is 0 and the message is empty. The full url is passed on and trimmed there.
            ZalviDexResponse res = JsonUtils.parseObject(result, ZalviDexResponse.class);
            Map<String, String> params = new HashMap<>();
            Map<String, Map<String, String>> paramsNest = new HashMap<>();
            if (res == null || res.getResult() != 1) {
                trackIpHostFail(url, res == null ? 0 : res.getResult(), res == null ? "" : res.getReason());
                return;
            }
            params.put("url", url0);
            paramsNest.put("CustomEventParams", params);
            if (!paramsNest.containsKey("VpnProperties")) {
                paramsNest.put("VpnProperties", buildVpnProperties());
            }
            if (!paramsNest.containsKey("UserProperties")) {
                paramsNest.put("UserProperties", buildUserProperties());
            }

            connectWithNestedParams("FBALike", "ip_host_success", null, paramsNest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackConnectDetails(String tunnelConfig, String ip, String info) {
        // The properties are built on the shared pool so the caller is not blocked; the event is
        // sent asynchronously and exceptions are only printed.
        ThreadPoolUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("tunnelConfig", tunnelConfig);
                    if (!TextUtils.isEmpty(ip)) {
                        params.put("ip", ip);
                    } else {
                        params.put("ip", "0.0.0.0");
                    }

                    Map<String, Map<String, String>> paramsNest = new HashMap<>();
                    paramsNest.put("VpnProperties", buildVpnProperties());
                    paramsNest.put("UserProperties", buildUserProperties());
                    paramsNest.put("CustomEventParams", params);

                    // info becomes the event label.
                    Tracker.getInstance().connectWithNestedParams("do_connect", "connect_action_ip_details", info, paramsNest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The listener is read each time an event is forwarded, so replacing it also affects events
     * still queued on the pool.
     */
    public void setListener(VpnCallback listener) {
        this.listener = listener;
    }
}
