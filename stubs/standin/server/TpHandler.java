// Stand-in for the app's servers: channel A, the commands of the native client library (TpClient).
// The TpClient stand-in POSTs each command as JSON to /tp/<command>:
//   {"deviceId": "...", "loginToken": "...", "cmd": {the command's fields by their Java names}}
// and turns the reply (ErrCode, Result, Reason and the fields of the DT*Response by their Java
// names) into the response object the app's handlers take.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * Answers /tp/ping and /tp/<command>. Account commands answer the codes the app's handlers read:
 * register 60104/60114 (not this app), 60113 (country blacklisted), -80090 (version no longer
 * allowed); activate 60201 (device unknown), 60202 (wrong access code), 60214 (blacklisted);
 * activatePassword/activateFacebook 60303 (account or password wrong), 60306 (device limit, with
 * the devices and "maxNumDtDeviceByUser:3"), 60220 (Facebook id not bound); 60401 when a command
 * needs a login the request doesn't have.
 */
public class TpHandler extends ChannelHandler {
    public static final int ERR_NOT_LOGGED_IN = 60401;
    static final int REWARDS_PER_DAY_AND_TYPE = 20;

    public TpHandler(ServerState state) {
        super(state);
    }

    @Override
    protected String handle(String path, Map<String, String> params, String body) {
        String command = path.startsWith("/tp/") ? path.substring(4) : "";
        JSONObject request = body == null || body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
        String deviceId = request.getString("deviceId");
        String token = request.getString("loginToken");
        JSONObject cmd = request.getJSONObject("cmd");
        if (cmd == null) {
            cmd = new JSONObject();
        }
        JSONObject reply = answer(command, deviceId, token, cmd);
        return reply == null ? null : reply.toJSONString();
    }

    JSONObject answer(String command, String deviceId, String token, JSONObject cmd) {
        switch (command) {
            case "ping": {
                JSONObject r = ok();
                r.put("serverTime", System.currentTimeMillis());
                return r;
            }
            case "registerDevice":
                return registerDevice(deviceId, cmd);
            case "activateDevice":
                return activateDevice(deviceId, cmd);
            case "activatePassword":
                return activatePassword(deviceId, cmd);
            case "activateFacebook":
                return activateFacebook(deviceId, cmd);
            case "checkActivatedUser":
                return checkActivatedUser(cmd);
            case "login":
                return login(deviceId, cmd);
            case "modifyPassword":
                return modifyPassword(cmd);
            case "recoverPassword":
                return recoverPassword(cmd);
            default:
                break;
        }
        // The rest needs a logged-in device.
        ServerState.User user = state.loggedInUser(deviceId, token);
        ServerState.Device device = state.device(deviceId);
        if (!isKnown(command)) {
            return null;
        }
        if (user == null) {
            return fail(0, ERR_NOT_LOGGED_IN, "not logged in");
        }
        switch (command) {
            case "getMyBalance":
                return balance(user);
            case "rewardAd":
                return rewardAd(user, cmd);
            case "deactiveSelf":
                state.unbindDevice(deviceId);
                return ok();
            case "registerPushToken":
                device.pushToken = cmd.getString("pushToken") == null ? "" : cmd.getString("pushToken");
                return ok();
            case "updateDeviceAppVersion":
                return ok();
            case "getCheckinHistory":
                return checkinHistory(user);
            case "getCheckinLevel": {
                JSONObject r = ok();
                r.put("checkinLevelInfo", Checkins.levelInfo(user));
                return r;
            }
            case "getDailyCheckinUserInfo":
                return ok();
            case "verifyGPPurchaseData": {
                String receipt = cmd.getString("receipt");
                if (receipt != null && state.paidReceipts.contains(receipt)) {
                    user.hasPurchased = true;
                    return ok();
                }
                return fail(0, 60501, "receipt not verified");
            }
            case "ValidateInviteBonus":
                return validateInviteBonus(user, cmd);
            case "shareElraniaToSocial":
                return shareToSocial(user, cmd);
            case "getAdList":
                return adList();
            case "getWebOfflineMessage":
            case "requestAllOfflineMessage":
                return offlineMessages(user);
            case "getGwebInfoBus":
                return ok();
            case "uploadMyProfile": {
                if (cmd.getLongValue("userID") != user.userId) {
                    return fail(0, -2, "profile of another user");
                }
                user.profileName = cmd.getString("fullName");
                return ok();
            }
            default:
                return null;
        }
    }

    static boolean isKnown(String command) {
        switch (command) {
            case "getMyBalance":
            case "rewardAd":
            case "deactiveSelf":
            case "registerPushToken":
            case "updateDeviceAppVersion":
            case "getCheckinHistory":
            case "getCheckinLevel":
            case "getDailyCheckinUserInfo":
            case "verifyGPPurchaseData":
            case "ValidateInviteBonus":
            case "shareElraniaToSocial":
            case "getAdList":
            case "getWebOfflineMessage":
            case "requestAllOfflineMessage":
            case "getGwebInfoBus":
            case "uploadMyProfile":
                return true;
            default:
                return false;
        }
    }

    JSONObject registerDevice(String deviceId, JSONObject cmd) {
        if (deviceId == null || deviceId.isEmpty()) {
            return fail(0, 60114, "no device id");
        }
        JSONObject clientInfo = parseObject(cmd.getString("clientInfo"));
        String appId = clientInfo.getString("appId");
        if (appId == null || appId.isEmpty()) {
            return fail(0, 60114, "client info names no app");
        }
        if (!state.acceptedAppId.equals(appId)) {
            return fail(0, 60104, "illegal app " + appId);
        }
        String iso = clientInfo.getString("isoCountryCode");
        if (iso != null && state.blacklistedCountries.contains(iso.toUpperCase(Locale.US))) {
            return fail(0, 60113, "country in blacklist");
        }
        String appVersion = clientInfo.getString("appVersion");
        if (state.minVersion != null && ServerState.compareVersions(appVersion, state.minVersion) < 0) {
            return fail(0, -80090, "app version " + appVersion + " no longer allowed");
        }
        ServerState.Device d = state.device(deviceId);
        if (d == null) {
            d = new ServerState.Device();
            d.deviceId = deviceId;
            d.registeredAt = System.currentTimeMillis();
            state.devices.put(deviceId, d);
        }
        d.deviceName = str(cmd, "deviceName");
        d.deviceModel = str(cmd, "deviceModel");
        d.osVersion = str(cmd, "deviceOSVer");
        d.countryCode = cmd.getIntValue("countryCode");
        d.isoCountryCode = iso == null ? "" : iso;
        d.appVersion = appVersion == null ? "" : appVersion;
        d.accessCode = state.accessCode();
        JSONObject r = ok();
        r.put("returnedAccessCode", d.accessCode);
        return r;
    }

    JSONObject activateDevice(String deviceId, JSONObject cmd) {
        ServerState.Device d = state.device(deviceId);
        if (d == null) {
            return fail(0, 60201, "device not registered");
        }
        if (d.accessCode == 0 || cmd.getIntValue("activateType") != d.accessCode) {
            return fail(0, 60202, "wrong access code");
        }
        JSONObject clientInfo = parseObject(cmd.getString("clientInfo"));
        String iso = clientInfo.getString("isoCountryCode");
        if (iso != null && state.blacklistedCountries.contains(iso.toUpperCase(Locale.US))) {
            return fail(0, 60214, "country in blacklist");
        }
        ServerState.User u = d.userId != 0 ? state.user(d.userId) : null;
        if (u == null) {
            u = state.newUser();
        }
        state.bindDevice(d, u);
        d.accessCode = 0;
        String push = cmd.getString("pushMsgToken");
        if (push != null && !push.isEmpty()) {
            d.pushToken = push;
        }
        JSONObject r = ok();
        r.put("userID", u.userId);
        r.put("publicUserID", u.publicUserId);
        return r;
    }

    /** The user's other devices, or null when one more fits under the limit. */
    JSONArray devicesOverLimit(ServerState.User u, String deviceId) {
        int others = 0;
        JSONArray list = new JSONArray();
        for (String id : u.deviceIds) {
            if (id.equals(deviceId)) {
                continue;
            }
            others++;
            ServerState.Device other = state.device(id);
            JSONObject item = new JSONObject(true);
            item.put("deviceId", id);
            item.put("deviceName", other == null ? id : other.deviceName);
            list.add(item);
        }
        return others >= ServerState.DEVICE_LIMIT ? list : null;
    }

    JSONObject activatePassword(String deviceId, JSONObject cmd) {
        ServerState.Device d = state.device(deviceId);
        if (d == null) {
            return fail(0, 60201, "device not registered");
        }
        ServerState.User u = state.user(cmd.getLongValue("userId"));
        String password = cmd.getString("password");
        if (u == null || u.passwordMd5 == null || password == null
                || !u.passwordMd5.equalsIgnoreCase(ServerState.md5(password))) {
            return fail(0, 60303, "account or password error");
        }
        JSONArray others = devicesOverLimit(u, deviceId);
        if (others != null) {
            JSONObject r = fail(0, 60306, "maxNumDtDeviceByUser:" + ServerState.DEVICE_LIMIT);
            r.put("aDevicesAlreadyActived", others);
            return r;
        }
        state.bindDevice(d, u);
        JSONObject r = ok();
        r.put("userID", u.userId);
        r.put("publicUserID", u.publicUserId);
        return r;
    }

    JSONObject activateFacebook(String deviceId, JSONObject cmd) {
        ServerState.Device d = state.device(deviceId);
        if (d == null) {
            return fail(0, 60201, "device not registered");
        }
        ServerState.User u = state.userByFacebook(cmd.getString("facebookId"));
        if (u == null) {
            return fail(0, 60220, "facebook account not bound");
        }
        JSONArray others = devicesOverLimit(u, deviceId);
        if (others != null) {
            JSONObject r = fail(0, 60306, "maxNumDtDeviceByUser:" + ServerState.DEVICE_LIMIT);
            r.put("aDevicesAlreadyActived", others);
            return r;
        }
        u.facebookName = cmd.getString("facebookName");
        state.bindDevice(d, u);
        JSONObject r = ok();
        r.put("userID", u.userId);
        r.put("elraniaID", u.publicUserId);
        return r;
    }

    /** cmd: checkType 1 looks the key up as an e-mail MD5, 4 as a Facebook id. */
    JSONObject checkActivatedUser(JSONObject cmd) {
        int type = cmd.getIntValue("checkType");
        String key = cmd.getString("key");
        ServerState.User u = null;
        if (type == 1) {
            u = state.userByEmailMd5(key);
            if (u == null) {
                u = state.userByEmailMd5(cmd.getString("caseSensitiveKey"));
            }
        } else if (type == 4) {
            u = state.userByFacebook(key);
        } else {
            return fail(0, -2, "unknown check type " + type);
        }
        JSONArray list = new JSONArray();
        if (u != null) {
            JSONObject item = new JSONObject(true);
            item.put("userId", u.userId);
            item.put("elraniaId", u.publicUserId);
            item.put("displayName", type == 4 && u.facebookName != null ? u.facebookName : String.valueOf(u.publicUserId));
            list.add(item);
        }
        JSONObject r = ok();
        r.put("activatedUserList", list);
        return r;
    }

    JSONObject login(String deviceId, JSONObject cmd) {
        ServerState.Device d = state.device(deviceId);
        if (d == null || !d.activated) {
            return fail(0, 60301, "device not activated");
        }
        ServerState.User u = state.user(d.userId);
        if (u == null) {
            return fail(0, 60301, "device not activated");
        }
        JSONObject clientInfo = parseObject(cmd.getString("clientInfo"));
        String appVersion = clientInfo.getString("appVersion");
        if (appVersion != null && !appVersion.isEmpty()) {
            d.appVersion = appVersion;
        }
        String iso = clientInfo.getString("isoCountryCode");
        if (iso != null && !iso.isEmpty()) {
            d.isoCountryCode = iso;
        }
        d.loginToken = state.token();
        d.lastLoginAt = System.currentTimeMillis();
        if (!u.welcomed) {
            u.welcomed = true;
            state.addMessage(u, "Welcome to HighVPN! Your account " + u.publicUserId
                    + " is ready. Earn free traffic with daily check-ins and invites.");
        }
        int undelivered = 0;
        for (ServerState.Message m : u.messages) {
            if (!m.delivered) {
                undelivered++;
            }
        }
        String latest = state.latestVersion;
        if (latest == null || ServerState.compareVersions(d.appVersion, latest) > 0) {
            latest = d.appVersion;
        }
        int[] v = versionParts(latest);
        JSONObject r = ok();
        r.put("loginToken", d.loginToken);
        r.put("forceUpdate", state.minVersion != null && ServerState.compareVersions(d.appVersion, state.minVersion) < 0);
        r.put("clientIp", "127.0.0.1");
        r.put("countryIPRegion", d.isoCountryCode);
        r.put("password", "");
        r.put("pushTokenEmpty", d.pushToken.isEmpty() ? 1 : 0);
        r.put("codecVersionCode", 0);
        r.put("configVersionCode", state.configVersionCode);
        r.put("user_offlineMsgCount", undelivered);
        r.put("countryCode", d.countryCode);
        r.put("isoCountryCode", d.isoCountryCode);
        r.put("currentServerTime", System.currentTimeMillis());
        r.put("isHostOnR", state.config.getIntValue("isHostOnR"));
        r.put("latestProductMajorVer", v[0]);
        r.put("latestProductMiddleVer", v[1]);
        r.put("latestProductMinorVer", v[2]);
        r.put("latestDistributionMajorVer", v[0]);
        r.put("latestDistributionMiddleVer", v[1]);
        r.put("latestDistributionMinorVer", v[2]);
        return r;
    }

    static int[] versionParts(String version) {
        int[] parts = new int[3];
        String[] s = version == null ? new String[0] : version.split("[^0-9]+");
        int k = 0;
        for (String p : s) {
            if (!p.isEmpty() && k < 3) {
                parts[k++] = Integer.parseInt(p);
            }
        }
        return parts;
    }

    JSONObject modifyPassword(JSONObject cmd) {
        ServerState.User u = state.user(cmd.getLongValue("userId"));
        String current = cmd.getString("currentPassword");
        String next = cmd.getString("newPassword");
        if (u == null || u.passwordMd5 == null || current == null
                || !u.passwordMd5.equalsIgnoreCase(ServerState.md5(current))) {
            return fail(0, 60303, "account or password error");
        }
        if (next == null || next.length() < 6) {
            return fail(0, 60304, "new password too short");
        }
        u.passwordMd5 = ServerState.md5(next);
        return ok();
    }

    /** Sends (to the outbox) a 4-digit access code for the account of the e-mail in cmd.json. */
    JSONObject recoverPassword(JSONObject cmd) {
        JSONObject key = parseObject(cmd.getString("json"));
        String email = key.getString("email");
        ServerState.User u = state.userByEmail(email);
        if (u == null) {
            return fail(0, 60303, "no account for " + email);
        }
        u.pendingAccessCode = state.accessCode();
        state.outbox.add(email + "|access code|" + u.pendingAccessCode);
        return ok();
    }

    JSONObject balance(ServerState.User u) {
        JSONObject r = ok();
        r.put("myBalance", u.balance);
        r.put("giftBalance", u.giftBalance);
        r.put("adEarnBalance", u.adEarnBalance);
        r.put("exchangeRatio", 1.0f);
        return r;
    }

    JSONObject rewardAd(ServerState.User u, JSONObject cmd) {
        String orderId = cmd.getString("orderId");
        if (orderId != null && !orderId.isEmpty() && u.rewardOrderIds.contains(orderId)) {
            return fail(0, 80551, "reward already given for " + orderId);
        }
        String key = ServerState.day(System.currentTimeMillis()) + "/" + cmd.getIntValue("adType");
        int given = u.rewardsPerDay.getOrDefault(key, 0);
        if (given >= REWARDS_PER_DAY_AND_TYPE) {
            JSONObject r = fail(0, 80550, "daily reward limit reached");
            r.put("maxLimited", 1);
            return r;
        }
        float amount = Math.max(0f, cmd.getFloatValue("amount"));
        u.rewardsPerDay.put(key, given + 1);
        if (orderId != null && !orderId.isEmpty()) {
            u.rewardOrderIds.add(orderId);
        }
        // The app sends the reward in credits.
        u.balance += amount * Checkins.CREDIT_MB;
        u.adEarnBalance += amount * Checkins.CREDIT_MB;
        JSONObject r = ok();
        r.put("maxLimited", given + 1 >= REWARDS_PER_DAY_AND_TYPE ? 1 : 0);
        r.put("amount", formatAmount(amount));
        return r;
    }

    static String formatAmount(float amount) {
        return amount == (long) amount ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    JSONObject checkinHistory(ServerState.User u) {
        JSONArray records = new JSONArray();
        float earned = 0;
        for (ServerState.CheckinRecord c : u.checkins) {
            if (c.mode != 1) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("timezone", c.timezone);
            item.put("checkinTime", c.time);
            item.put("earnedCredits", c.credits);
            records.add(item);
            earned += c.credits;
        }
        JSONArray levels = new JSONArray();
        if (u.level != u.lastLevel) {
            JSONObject item = new JSONObject(true);
            item.put("timezone", "GMT");
            item.put("changedTime", u.checkins.isEmpty() ? 0 : u.checkins.get(u.checkins.size() - 1).time);
            item.put("changedType", u.level > u.lastLevel ? 1 : 2);
            item.put("currentLevel", u.level);
            levels.add(item);
        }
        JSONObject r = ok();
        r.put("userCheckinRecordList", records);
        r.put("userLevelChangedRecordList", levels);
        r.put("earnedCredits", earned);
        r.put("purchasedCredits", 0);
        return r;
    }

    /** The invitee must have bound the caller's invite code; each invitee pays once. */
    JSONObject validateInviteBonus(ServerState.User u, JSONObject cmd) {
        ServerState.User invitee = state.user(str(cmd, "inviteeUserId"));
        String inviteeDevice = str(cmd, "inviteeDeviceId");
        if (invitee == null || invitee.invitedBy != u.userId || !invitee.deviceIds.contains(inviteeDevice)) {
            return fail(0, 60007, "not invited by this user");
        }
        boolean first = u.validatedInvitees.add(String.valueOf(invitee.userId));
        if (first) {
            u.balance += Checkins.INVITE_BONUS_MB;
            u.giftBalance += Checkins.INVITE_BONUS_MB;
        }
        JSONObject r = ok();
        r.put("creditBonus", first);
        r.put("inviteeUserId", String.valueOf(invitee.userId));
        return r;
    }

    /** One bonus per share type and day. */
    JSONObject shareToSocial(ServerState.User u, JSONObject cmd) {
        String key = ServerState.day(System.currentTimeMillis()) + "/" + cmd.getIntValue("shareType");
        if (u.socialShareDays.add(key)) {
            u.balance += Checkins.SHARE_BONUS_MB;
            u.giftBalance += Checkins.SHARE_BONUS_MB;
            return ok();
        }
        return fail(0, 60117, "already rewarded today");
    }

    JSONObject adList() {
        JSONObject r = ok();
        r.put("videoList", state.config.getString("videoList") == null ? "" : state.config.getString("videoList"));
        r.put("videoExList", state.config.getString("videoExList") == null ? "" : state.config.getString("videoExList"));
        r.put("screenADList", state.config.getString("screenADList") == null ? "" : state.config.getString("screenADList"));
        r.put("offerWallList", "");
        JSONArray weights = state.config.getJSONArray("offerWallWeightList");
        r.put("offerWallWeightList", weights == null ? new JSONArray() : weights);
        return r;
    }

    /** The undelivered messages, which count as delivered from now on. */
    JSONObject offlineMessages(ServerState.User u) {
        JSONArray list = new JSONArray();
        for (ServerState.Message m : u.messages) {
            if (m.delivered) {
                continue;
            }
            m.delivered = true;
            JSONObject item = new JSONObject(true);
            item.put("msgId", m.msgId);
            item.put("senderId", m.senderId);
            item.put("msgType", m.msgType);
            item.put("content", m.content);
            item.put("time", m.time);
            list.add(item);
        }
        JSONObject r = ok();
        r.put("messages", list);
        return r;
    }

    static JSONObject parseObject(String text) {
        try {
            JSONObject json = text == null || text.isEmpty() ? null : JSON.parseObject(text);
            return json == null ? new JSONObject() : json;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    static String str(JSONObject json, String name) {
        String value = json.getString(name);
        return value == null ? "" : value;
    }
}
