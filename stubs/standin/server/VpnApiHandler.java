// Stand-in for the app's servers: channel D, the VPN-service API of app/net/diagnose/ServerApi:
//   GET /ip/get?userId=&zone=&srcCountry=&isBasic=&deviceId=&excludeIps=&...&appType=&signType=&sign=
//   GET /ip/getDefault?appVersion=&srcCountry=&userId=&deviceId=&...                  (IPs of every zone)
//   GET /report/diagnose/success?..., GET /report/diagnose/failed?..., POST /report/diagnose (form)
// The only VPN server address it ever gives is this machine's (127.0.0.1).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class VpnApiHandler extends ChannelHandler {

    public VpnApiHandler(ServerState state) {
        super(state);
    }

    @Override
    protected String handle(String path, Map<String, String> params, String body) {
        JSONObject reply;
        if (path.startsWith("/ip/") && !signatureValid(params)) {
            return fail(0, -3, "sign does not match the parameters").toJSONString();
        }
        switch (path) {
            case "/ip/get":
                reply = getIp(params);
                break;
            case "/ip/getDefault":
                reply = getDefault(params);
                break;
            case "/report/diagnose/success":
            case "/report/diagnose/failed":
            case "/report/diagnose":
                state.reports.add(path + " " + param(params, "userId") + " " + params.size() + " fields");
                reply = ok();
                break;
            default:
                reply = null;
                break;
        }
        return reply == null ? null : reply.toJSONString();
    }

    /** The key the app signs these requests with (the same text as app.net.diagnose.RequestSigner.SIGN_KEY). */
    static final String SIGN_KEY = "vpn-service-api-sign-1";

    /**
     * The app signs these requests (RequestSigner): "sign" is the MD5 hex of the other parameters
     * (not sign or ksign) as "name=value" pairs sorted by name and joined with "&", followed by
     * the shared key.
     */
    static boolean signatureValid(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("sign") || entry.getKey().equals("ksign")) {
                continue;
            }
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sign.equalsIgnoreCase(ServerState.md5(plain.toString() + SIGN_KEY));
    }

    /**
     * IpBean (me.elrania.app.vpn.beans.vpn.IpBean) of the zone's server on this machine: the VPN
     * server stand-in's TCP port.
     */
    static JSONObject ipBean(ServerState.Zone zone, int port) {
        JSONObject ip = new JSONObject(true);
        ip.put("ip", ServerState.VPN_SERVER_IP);
        ip.put("port", port);
        ip.put("protocol", "tcp");
        ip.put("tcpPort", String.valueOf(port));
        ip.put("udpPort", String.valueOf(port));
        ip.put("sslPort", String.valueOf(port));
        ip.put("zone", zone.zone);
        ip.put("isBasic", zone.isBasic);
        ip.put("serverId", zone.zone + "-1");
        ip.put("type", "0");
        JSONArray ips = new JSONArray();
        ips.add(ServerState.VPN_SERVER_IP);
        ip.put("ips", ips);
        return ip;
    }

    static boolean premium(ServerState.User u) {
        return u.balance > 0 || !u.plans.isEmpty();
    }

    JSONObject getIp(Map<String, String> params) {
        ServerState.User u = state.user(param(params, "userId"));
        if (u == null || !u.deviceIds.contains(param(params, "deviceId"))) {
            return fail(0, 60401, "unknown user or device");
        }
        state.expirePlans(u);
        ServerState.Zone zone = state.zone(param(params, "zone"));
        if (zone == null) {
            return fail(0, 60403, "unknown zone " + param(params, "zone"));
        }
        if (zone.isBasic == 0 && !premium(u)) {
            return fail(0, 60402, "zone " + zone.zone + " needs premium traffic");
        }
        // The zone's only server is offered even when excludeIps (the servers that failed the
        // app) names it: there is no other to give.
        JSONArray ips = new JSONArray();
        ips.add(ipBean(zone, state.vpnPort));
        JSONObject r = ok();
        r.put("clientIp", "127.0.0.1");
        r.put("zone", zone.zone);
        r.put("ids", zone.zone + "-1");
        r.put("isBasic", zone.isBasic);
        r.put("ips", ips);
        return r;
    }

    /** CachedIpsBeans: per zone a GetVideoIpBean; premium zones only for a user who has traffic. */
    JSONObject getDefault(Map<String, String> params) {
        ServerState.User u = state.user(param(params, "userId"));
        if (u == null || !u.deviceIds.contains(param(params, "deviceId"))) {
            return fail(0, 60401, "unknown user or device");
        }
        state.expirePlans(u);
        boolean premium = premium(u);
        JSONArray zoneList = new JSONArray();
        for (ServerState.Zone zone : state.zones) {
            if (zone.isBasic == 0 && !premium) {
                continue;
            }
            JSONObject bean = ok();
            bean.put("clientIp", "127.0.0.1");
            bean.put("zone", zone.zone);
            bean.put("ids", zone.zone + "-1");
            bean.put("isBasic", zone.isBasic);
            bean.put("timeStamp", System.currentTimeMillis());
            JSONArray ips = new JSONArray();
            ips.add(ipBean(zone, state.vpnPort));
            bean.put("ips", ips);
            zoneList.add(bean);
        }
        JSONObject r = ok();
        r.put("zoneList", zoneList);
        return r;
    }
}
