// Stand-in for the app's servers: channel B, the common rest call of CommonHttpCallManager:
//   GET /proxy/<apiName>?userId=&deviceId=&token=&TrackCode=&t=<millis>&<the encoder's params>
// Replies are JSON objects with Result, ErrCode and Reason and the fields each decoder reads
// (app/decoder, app/restcall).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * Answers the apiNames the app's encoders use: vpnbind, verifyAccessCode,
 * billing/user/checkIn/v2, zalvidex/ip/get, glb/banner/report, searchAdReport,
 * ad/uploadDeviceAppInfo.
 */
public class ProxyHandler extends ChannelHandler {

    public ProxyHandler(ServerState state) {
        super(state);
    }

    @Override
    protected String handle(String path, Map<String, String> params, String body) {
        String api = path.startsWith("/proxy/") ? path.substring(7) : "";
        JSONObject reply = answer(api, params);
        return reply == null ? null : reply.toJSONString();
    }

    /** The caller's account, when userId, deviceId and token belong together. */
    ServerState.User caller(Map<String, String> params) {
        ServerState.User u = state.loggedInUser(param(params, "deviceId"), param(params, "token"));
        if (u == null || !String.valueOf(u.userId).equals(param(params, "userId").trim())) {
            return null;
        }
        return u;
    }

    JSONObject answer(String api, Map<String, String> params) {
        switch (api) {
            case "vpnbind":
                return vpnBind(params);
            case "verifyAccessCode":
                return verifyAccessCode(params);
            case "billing/user/checkIn/v2": {
                ServerState.User u = caller(params);
                if (u == null) {
                    return fail(0, TpHandler.ERR_NOT_LOGGED_IN, "not logged in");
                }
                return Checkins.checkIn(u, intParam(params, "mode", 1), intParam(params, "auto", 0), param(params, "tz"));
            }
            case "zalvidex/ip/get":
                return getIp(params);
            case "glb/banner/report":
            case "ad/uploadDeviceAppInfo": {
                String json = param(params, "json");
                try {
                    JSON.parse(json);
                } catch (Exception e) {
                    return fail(0, -2, "json is not JSON");
                }
                state.reports.add(api + " " + param(params, "userId") + " " + json);
                return ok();
            }
            case "searchAdReport": {
                if (param(params, "reportContent").isEmpty()) {
                    return fail(0, -2, "no reportContent");
                }
                state.reports.add(api + " " + param(params, "sourceType") + " " + param(params, "reportType")
                        + " " + param(params, "reportContent"));
                return ok();
            }
            default:
                return null;
        }
    }

    /** bindType 1: e-mail and password (MD5) to the caller's account; 2: a Facebook id. */
    JSONObject vpnBind(Map<String, String> params) {
        ServerState.User u = caller(params);
        if (u == null) {
            return fail(0, TpHandler.ERR_NOT_LOGGED_IN, "not logged in");
        }
        int type = intParam(params, "bindType", 0);
        if (type == 1) {
            String email = param(params, "email").trim().toLowerCase(Locale.US);
            String password = param(params, "password");
            if (email.isEmpty() || !email.contains("@") || password.isEmpty()) {
                return fail(0, -2, "email and password needed");
            }
            ServerState.User owner = state.userByEmail(email);
            if (owner != null && owner != u) {
                return fail(0, 60307, "email already bound to another account");
            }
            if (u.email != null && !u.email.equals(email)) {
                return fail(0, 60308, "account already bound to " + u.email);
            }
            u.email = email;
            u.emailMd5 = ServerState.md5(email);
            u.passwordMd5 = password.toLowerCase(Locale.US);
            return ok();
        } else if (type == 2) {
            String facebookId = param(params, "facebookId");
            if (facebookId.isEmpty() || param(params, "facebookToken").isEmpty()) {
                return fail(0, -2, "facebook id and token needed");
            }
            ServerState.User owner = state.userByFacebook(facebookId);
            if (owner != null && owner != u) {
                return fail(0, 60309, "facebook account already bound to another account");
            }
            u.facebookId = facebookId;
            return ok();
        }
        return fail(0, -2, "unknown bindType " + type);
    }

    /** The access code recoverPassword sent; on a match the account gets a temporary password. */
    JSONObject verifyAccessCode(Map<String, String> params) {
        JSONObject key = TpHandler.parseObject(param(params, "json"));
        ServerState.User u = state.userByEmail(key.getString("email"));
        int code = intParam(params, "accessCode", -1);
        if (u == null || u.pendingAccessCode == 0 || u.pendingAccessCode != code) {
            return fail(0, 60305, "wrong access code");
        }
        u.pendingAccessCode = 0;
        String temporary = state.token().substring(0, 8);
        u.passwordMd5 = ServerState.md5(temporary);
        JSONObject r = ok();
        r.put("password", temporary);
        return r;
    }

    /** GetVideoIpBean for the zone asked: the VPN server of this machine. */
    JSONObject getIp(Map<String, String> params) {
        ServerState.User u = caller(params);
        if (u == null) {
            return fail(0, 60401, "unknown user or device");
        }
        state.expirePlans(u);
        ServerState.Zone zone = state.zone(param(params, "zone"));
        if (zone == null) {
            return fail(0, 60403, "unknown zone " + param(params, "zone"));
        }
        if (zone.isBasic == 0 && !VpnApiHandler.premium(u)) {
            return fail(0, 60402, "zone " + zone.zone + " needs premium traffic");
        }
        JSONObject r = ok();
        r.put("clientIp", "127.0.0.1");
        r.put("zone", zone.zone);
        r.put("ids", zone.zone + "-1");
        r.put("isBasic", zone.isBasic);
        r.put("timeStamp", System.currentTimeMillis());
        JSONArray ips = new JSONArray();
        ips.add(VpnApiHandler.ipBean(zone, state.vpnPort));
        r.put("ips", ips);
        return r;
    }
}
