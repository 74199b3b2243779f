// Stand-in for the app's servers: channel C, the web API of app/util/RequestUtils:
//   GET /go?content=<Base64url, no padding, of "<action path>?<name>=<value>&..." (names and values
//   URL-encoded)>   (the format app.util.EncodeUtils.encodeParam writes)
// The content is decoded here, in the server's own code. Each action answers the JSON its reader
// in the app parses (RequestUtils.dispatchResponse and its on* methods, and the callers' callbacks).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Supplier;

public class WebApiHandler extends ChannelHandler {
    /** Invite levels of /userGrowth: invitees needed and MB paid. */
    static final int[] GROWTH_NUMS = {1, 3, 5, 10};
    static final int[] GROWTH_MB = {500, 1024, 2048, 5120};
    /** Share ways of /userGrowth/getShareMode, by the types the share sheet (InviteShareAdapter) knows. */
    static final Object[][] SHARE_MODES = {
            {3, "WhatsApp", "com.whatsapp"}, {10, "SMS", "SMS"}, {11, "Email", "Email"},
            {2, "Facebook", "com.facebook.katana"}, {1, "Messenger", "com.facebook.orca"},
            {4, "Twitter", "com.twitter.android"}, {5, "Snapchat", "com.snapchat.android"},
            {7, "Telegram", "org.telegram.messenger"}, {6, "Pinterest", "com.pinterest"},
            {8, "Tumblr", "com.tumblr"}, {9, "GroupMe", "com.groupme.android"}};

    private final Supplier<String> baseUrl;

    /** baseUrl: this server's own address (e.g. http://127.0.0.1:18080), for the links it hands out. */
    public WebApiHandler(ServerState state, Supplier<String> baseUrl) {
        super(state);
        this.baseUrl = baseUrl;
    }

    /** Decodes a content value: Base64url (padding optional) of "path?query". */
    public static String decodeContent(String content) {
        String text = content.trim().replace('+', '-').replace('/', '_');
        return new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
    }

    @Override
    protected String handle(String path, Map<String, String> params, String body) {
        if (!path.equals("/go")) {
            return null;
        }
        String content = params.get("content");
        if (content == null || content.isEmpty()) {
            return fail(0, -2, "no content").toJSONString();
        }
        String plain;
        try {
            plain = decodeContent(content);
        } catch (IllegalArgumentException e) {
            return fail(0, -2, "content is not Base64url").toJSONString();
        }
        int q = plain.indexOf('?');
        String action = q < 0 ? plain : plain.substring(0, q);
        Map<String, String> args = parseQuery(q < 0 ? "" : plain.substring(q + 1));
        JSONObject reply = answer(action, args);
        return reply == null ? null : reply.toJSONString();
    }

    /** The account when the request's userId and deviceId belong together (no token needed). */
    ServerState.User owner(Map<String, String> p) {
        ServerState.User u = state.user(param(p, "userId"));
        return u != null && u.deviceIds.contains(param(p, "deviceId")) ? u : null;
    }

    /** The account when userId, deviceId and the device's login token all match. */
    ServerState.User loggedIn(Map<String, String> p) {
        ServerState.User u = state.loggedInUser(param(p, "deviceId"), param(p, "token"));
        return u != null && String.valueOf(u.userId).equals(param(p, "userId").trim()) ? u : null;
    }

    static JSONObject notLoggedIn() {
        return fail(0, TpHandler.ERR_NOT_LOGGED_IN, "user, device or token not valid");
    }

    JSONObject answer(String action, Map<String, String> p) {
        ServerState.User u;
        switch (action) {
            case "/queryBalance":
                u = owner(p);
                return u == null ? notLoggedIn() : queryBalance(u, p);
            case "/ip/getCountryList":
                u = owner(p);
                return u == null ? notLoggedIn() : countryList(u);
            case "/getBonusConfig":
                u = owner(p);
                return u == null ? notLoggedIn() : bonusConfig(u);
            case "/getSharedInviteLink": {
                u = loggedIn(p);
                if (u == null) {
                    return notLoggedIn();
                }
                JSONObject r = ok();
                r.put("InviteKey", u.inviteCode);
                r.put("InviteUrl", baseUrl.get() + "/invite?i=" + u.inviteCode);
                r.put("TrackCode", param(p, "TrackCode"));
                r.put("InviteUrleEx", new JSONArray());
                return r;
            }
            case "/getPCAuthKey": {
                u = state.user(param(p, "userId"));
                if (u == null) {
                    return notLoggedIn();
                }
                JSONObject r = ok();
                r.put("key", ServerState.md5(u.userId + "/" + u.publicUserId).substring(0, 8).toUpperCase(Locale.US));
                return r;
            }
            case "/addRateUsBonus": {
                // This call sends the push token as deviceId, so any device of the user with this
                // login token will do.
                u = byToken(param(p, "userId"), param(p, "token"));
                if (u == null) {
                    return notLoggedIn();
                }
                if (u.rateUsBonusGiven) {
                    return fail(0, 60115, "rate-us bonus already given");
                }
                u.rateUsBonusGiven = true;
                add(u, state.config.getIntValue("rateUsBonus"));
                return ok();
            }
            case "/getLastUsed":
            case "/report/appVpnStat":
            case "/channel/report":
            case "/appsFlyer/report":
            case "/user/feedbackConnect":
                state.reports.add(action + " " + JSON.toJSONString(p));
                return ok();
            case "/config/get":
                return config(p);
            case "/user/auth":
                return loggedIn(p) == null ? notLoggedIn() : ok();
            case "/proxy/deactivateSpecifiedDevice":
                return deactivateDevices(p);
            case "/addFollowBonus": {
                u = loggedIn(p);
                if (u == null) {
                    return notLoggedIn();
                }
                int type = intParam(p, "type", 0);
                JSONObject r = ok();
                if (u.followBonusTypes.add(type)) {
                    add(u, 50);
                    r.put("traffic", "50");
                } else {
                    r.put("Result", 2);
                    r.put("result", 2);
                    r.put("traffic", "0");
                }
                return r;
            }
            case "/addCredit": {
                u = loggedIn(p);
                if (u == null) {
                    return notLoggedIn();
                }
                String id = param(p, "type") + "/" + param(p, "id");
                if (!u.creditIds.add(id)) {
                    return fail(0, 60116, "credit " + id + " already added");
                }
                add(u, 10);
                return ok();
            }
            case "/activationCode/bind":
                u = loggedIn(p);
                return u == null ? notLoggedIn() : redeem(u, param(p, "activationCode").trim());
            case "/proxy/dtpay/api/v1/trade/create":
                return createOrder(p);
            case "/proxy/dtpay/api/v1/trade/verify":
                return verifyOrder(p);
            case "/hasPurchased": {
                u = owner(p);
                if (u == null) {
                    return notLoggedIn();
                }
                JSONObject r = ok();
                r.put("hasPurchased", u.hasPurchased);
                return r;
            }
            case "/top/task":
            case "/top/openTrafficTask": {
                u = loggedIn(p);
                if (u == null) {
                    return notLoggedIn();
                }
                JSONObject r = ok();
                r.put("tasks", new JSONArray());
                return r;
            }
            case "/advpStatus/get": {
                JSONObject r = ok();
                r.put("advpnADMax", state.config.getIntValue("advpnADMax"));
                r.put("advpnADAvg", state.config.getIntValue("advpnADAvg"));
                return r;
            }
            case "/basicInfo/get": {
                JSONObject r = ok();
                r.put("traffic", state.config.getIntValue("basicTraffic"));
                return r;
            }
            case "/appDiversionTraffic/add": {
                u = loggedIn(p);
                if (u == null) {
                    return notLoggedIn();
                }
                String id = "diversion/" + param(p, "batchNumber");
                if (!u.creditIds.add(id)) {
                    return fail(0, 60116, "already added");
                }
                add(u, 100);
                return ok();
            }
            case "/sharingTraffic/get":
                u = loggedIn(p);
                return u == null ? notLoggedIn() : sharingTraffic(u);
            case "/userGrowth/saveShareMode": {
                u = owner(p);
                if (u == null) {
                    return notLoggedIn();
                }
                u.shareMode = intParam(p, "type", -1);
                return ok();
            }
            case "/userGrowth/getShareMode":
                u = owner(p);
                return u == null ? notLoggedIn() : shareModes(u);
            case "/userGrowth/bind":
                u = owner(p);
                return u == null ? notLoggedIn() : bindInvite(u, param(p, "inviteCode").trim());
            case "/userGrowth/info":
                u = owner(p);
                return u == null ? notLoggedIn() : growthInfo(u);
            case "/userGrowth/addTraffic":
                u = loggedIn(p);
                return u == null ? notLoggedIn() : growthClaim(u, intParam(p, "num", -1));
            case "/tripartiteproxy/dtpayproxy/dtpay/subscription/v2/restore":
                return restore(p);
            default:
                return null;
        }
    }

    ServerState.User byToken(String userId, String token) {
        ServerState.User u = state.user(userId);
        if (u == null) {
            return null;
        }
        for (String id : u.deviceIds) {
            if (state.loggedInUser(id, token) == u) {
                return u;
            }
        }
        return null;
    }

    static void add(ServerState.User u, float mb) {
        u.balance += mb;
        u.giftBalance += mb;
    }

    static JSONObject planJson(ServerState.Plan plan, long userId) {
        JSONObject json = new JSONObject(true);
        json.put("id", plan.id);
        json.put("type", plan.type);
        json.put("name", plan.name);
        json.put("productId", plan.productId);
        // In seconds, as the app reads them (the drawer's redeem end date: endTime * 1000).
        json.put("startTime", plan.startTime / 1000);
        json.put("endTime", plan.endTime / 1000);
        json.put("redeemCode", plan.redeemCode);
        json.put("freeTrial", plan.freeTrial);
        json.put("userId", String.valueOf(userId));
        json.put("status", plan.endTime > System.currentTimeMillis() ? 1 : 0);
        json.put("expiration", (int) Math.max(0, (plan.endTime - System.currentTimeMillis()) / 1000));
        return json;
    }

    /**
     * The traffic left and used; a user with an active plan or premium traffic left may use
     * premium (isBasic 0), one with no traffic left is basic (1).
     */
    JSONObject queryBalance(ServerState.User u, Map<String, String> p) {
        state.expirePlans(u);
        if (!u.plans.isEmpty() || u.balance > 0) {
            u.isBasic = 0;
        } else {
            u.isBasic = 1;
        }
        JSONObject r = ok();
        r.put("balance", (int) u.balance);
        r.put("used", u.usedMb);
        r.put("isBasic", u.isBasic);
        JSONArray plans = new JSONArray();
        for (ServerState.Plan plan : u.plans) {
            plans.add(planJson(plan, u.userId));
        }
        JSONArray expired = new JSONArray();
        for (ServerState.Plan plan : u.expiredPlans) {
            expired.add(planJson(plan, u.userId));
        }
        r.put("callPlans", plans);
        r.put("expiredCallPlans", expired);
        r.put("hasPurchased", u.hasPurchased);
        r.put("buy", u.hasPurchased);
        r.put("planType", u.plans.isEmpty() ? 0 : u.plans.get(0).type);
        r.put("planStartTime", u.plans.isEmpty() ? 0 : (int) (u.plans.get(0).startTime / 1000));
        r.put("isFree", u.plans.isEmpty() ? 1 : 0);
        r.put("recommend", false);
        r.put("higherValueCountry", false);
        return r;
    }

    JSONObject countryList(ServerState.User u) {
        JSONArray zones = new JSONArray();
        JSONArray pay = new JSONArray();
        for (ServerState.Zone zone : state.zones) {
            JSONObject z = new JSONObject(true);
            z.put("zone", zone.zone);
            z.put("title", zone.title);
            z.put("ids", zone.zone + "-1");
            // the flag picture, named as in the app's built-in list (SkyPreferences); the app puts its @2x/@3x before ".png"
            z.put("imgUrl", baseUrl.get() + "/flags/flag" + zone.zone + ".png");
            JSONArray ips = new JSONArray();
            ips.add(ServerState.VPN_SERVER_IP);
            z.put("ips", ips);
            z.put("isBasic", zone.isBasic);
            z.put("rate", zone.rate);
            z.put("averageRtt", zone.averageRtt);
            z.put("des", zone.isBasic == 1 ? "Free" : "Premium");
            z.put("highlight", zone.highlight);
            z.put("isChecked", false);
            zones.add(z);
            if (zone.isBasic == 0) {
                pay.add(zone.zone);
            }
        }
        JSONObject r = ok();
        r.put("isBasic", u.isBasic);
        r.put("payCountryList", pay);
        r.put("zoneList", zones);
        return r;
    }

    /**
     * Which bonuses the user can still get: 1 = can (rateUs, invite, share, and the follows, which
     * /addFollowBonus records as type 33 Facebook and 35 Instagram). Share types 1 Facebook,
     * 2 Twitter, 3 Instagram, whose shareElraniaToSocial type is 10.
     */
    JSONObject bonusConfig(ServerState.User u) {
        String today = ServerState.day(System.currentTimeMillis());
        JSONObject r = ok();
        r.put("bind", u.email != null || u.facebookId != null ? 1 : 0);
        r.put("facebookFollow", u.followBonusTypes.contains(33) ? 0 : 1);
        r.put("instagramFollow", u.followBonusTypes.contains(35) ? 0 : 1);
        r.put("invite", 1);
        r.put("login", u.email != null || u.facebookId != null ? 1 : 0);
        r.put("rateUs", u.rateUsBonusGiven ? 0 : 1);
        JSONArray share = new JSONArray();
        for (int type = 1; type <= 3; type++) {
            JSONObject s = new JSONObject(true);
            s.put("type", type);
            s.put("share", u.socialShareDays.contains(today + "/" + (type == 3 ? 10 : type)) ? 0 : 1);
            share.add(s);
        }
        r.put("share", share);
        return r;
    }

    /** The stored remote config, with the version fields set from the caller's own version. */
    JSONObject config(Map<String, String> p) {
        String appVersion = param(p, "appVersion");
        String latest = state.latestVersion;
        if (latest == null || ServerState.compareVersions(appVersion, latest) > 0) {
            latest = appVersion;
        }
        JSONObject r = new JSONObject(true);
        r.putAll(state.config);
        r.putAll(ok());
        if (latest != null && latest.split("\\.").length >= 3) {
            r.put("anVersion", latest);
            r.put("lastestVersion", latest);
        }
        r.put("ispInfo", "");
        return r;
    }

    JSONObject deactivateDevices(Map<String, String> p) {
        ServerState.Device caller = state.device(param(p, "deviceId"));
        if (caller == null || caller.loginToken.isEmpty() || !caller.loginToken.equals(param(p, "token"))) {
            return notLoggedIn();
        }
        ServerState.User account = state.user(param(p, "userId"));
        if (account == null) {
            return fail(0, 60303, "no such account");
        }
        int removed = 0;
        for (String id : param(p, "specifiedDeviceId").split(",")) {
            if (!id.isEmpty() && account.deviceIds.contains(id)) {
                state.unbindDevice(id);
                removed++;
            }
        }
        if (removed == 0) {
            return fail(0, -2, "no device of the account given");
        }
        JSONObject r = ok();
        r.put("reason", removed + " device(s) removed");
        return r;
    }

    /** Result 1 and timeFormat (end date) or a code RedeemPresenter knows: 60005 unknown, 60007 used. */
    JSONObject redeem(ServerState.User u, String code) {
        String key = code.toUpperCase(Locale.US);
        if (state.redeemedBy.containsKey(key)) {
            return fail(60007, 60007, "code already redeemed");
        }
        Integer days = state.redeemCodes.get(key);
        if (days == null) {
            return fail(60005, 60005, "no such code");
        }
        state.redeemCodes.remove(key);
        state.redeemedBy.put(key, u.userId);
        long start = System.currentTimeMillis();
        for (ServerState.Plan plan : u.plans) {
            if (plan.redeemCode == 1) {
                start = Math.max(start, plan.endTime);
            }
        }
        ServerState.Plan plan = state.addPlan(u, 501, "Redeem " + days + " days", "", days, 1);
        plan.startTime = start;
        plan.endTime = start + days * 24L * 3600L * 1000L;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject r = ok();
        r.put("Reason", "");
        r.put("timeFormat", f.format(new Date(plan.endTime)));
        return r;
    }

    static JSONObject gp(int code, String msg, boolean success, JSONObject data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", msg);
        r.put("success", success);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    /** The request body is RSA-encrypted for the payment service; the server records an order. */
    JSONObject createOrder(Map<String, String> p) {
        ServerState.User u = loggedIn(p);
        if (u == null) {
            return gp(TpHandler.ERR_NOT_LOGGED_IN, "user, device or token not valid", false, null);
        }
        if (param(p, "request").isEmpty()) {
            return gp(-2, "no request", false, null);
        }
        ServerState.Order o = state.newOrder(u, param(p, "deviceId"));
        JSONObject data = new JSONObject(true);
        data.put("orderStatus", o.status);
        data.put("developerPayload", o.orderId);
        return gp(0, "ok", true, data);
    }

    /**
     * Status 8 and the plan of the product paid for, when the store reported one of the user's
     * orders paid (a test's {@link ServerState#registerPurchase}); else the latest order's status.
     * The order and token the app names travel in "request", encrypted for the payment service's
     * key, which this stand-in doesn't hold: it verifies the order the store reported.
     */
    JSONObject verifyOrder(Map<String, String> p) {
        ServerState.User u = loggedIn(p);
        if (u == null) {
            return gp(TpHandler.ERR_NOT_LOGGED_IN, "user, device or token not valid", false, null);
        }
        ServerState.Order o = state.orderToVerify(u.userId);
        if (o == null) {
            return gp(60404, "no order", false, null);
        }
        if (o.status != 8 && state.addPlanFor(u, state.paidOrders.get(o.orderId)) != null) {
            o.status = 8;
            u.hasPurchased = true;
        }
        JSONObject data = new JSONObject(true);
        data.put("orderStatus", o.status);
        data.put("developerPayload", o.orderId);
        return gp(0, "ok", true, data);
    }

    /** Restores the products whose receipts a test registered for this user. */
    JSONObject restore(Map<String, String> p) {
        JSONObject forward = TpHandler.parseObject(param(p, "forwardData"));
        ServerState.User u = state.user(forward.getString("userId"));
        if (u == null || !u.deviceIds.contains(forward.getString("deviceId"))) {
            return gp(TpHandler.ERR_NOT_LOGGED_IN, "user or device not valid", false, null);
        }
        Map<String, String> restorable = state.restorableProducts.get(u.userId);
        String[] products = TpHandler.str(forward, "productId").split(",");
        String[] receipts = TpHandler.str(forward, "receipt").split(",");
        JSONArray success = new JSONArray();
        JSONArray failed = new JSONArray();
        for (int i = 0; i < products.length; i++) {
            String product = products[i];
            String receipt = i < receipts.length ? receipts[i] : "";
            if (!product.isEmpty() && restorable != null && receipt.equals(restorable.get(product))
                    && state.addPlanFor(u, product) != null) {
                success.add(product);
                u.hasPurchased = true;
                restorable.remove(product);
            } else if (!product.isEmpty()) {
                failed.add(product);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("success", success);
        data.put("failed", failed);
        return gp(0, "ok", true, data);
    }

    /** 50 MB once a day; traffic: today's, allTraffic: all so far, times: how many days. */
    JSONObject sharingTraffic(ServerState.User u) {
        String today = ServerState.day(System.currentTimeMillis());
        int traffic = 0;
        if (!u.sharingTrafficDays.contains(today)) {
            u.sharingTrafficDays.add(today);
            traffic = 50;
            add(u, traffic);
        }
        JSONObject r = ok();
        r.put("traffic", traffic);
        r.put("allTraffic", 50 * u.sharingTrafficDays.size());
        r.put("times", u.sharingTrafficDays.size());
        return r;
    }

    JSONObject shareModes(ServerState.User u) {
        JSONArray modes = new JSONArray();
        for (Object[] mode : SHARE_MODES) {
            JSONObject m = new JSONObject(true);
            m.put("type", mode[0]);
            m.put("name", mode[1]);
            m.put("packageName", mode[2]);
            m.put("drawableImagId", 0);
            if ((Integer) mode[0] == u.shareMode) {
                modes.add(0, m);
            } else {
                modes.add(m);
            }
        }
        JSONObject r = ok();
        r.put("shareModes", modes);
        return r;
    }

    /** result 1 with isBind 0 when bound now; code 60007 unknown, 60113 own code, 60104 already bound. */
    JSONObject bindInvite(ServerState.User u, String code) {
        if (code.isEmpty()) {
            return fail(0, 60006, "no invite code");
        }
        if (u.invitedBy != 0) {
            return fail(0, 60104, "already bound an invite code");
        }
        ServerState.User inviter = state.userByInviteCode(code);
        if (inviter == null) {
            return fail(0, 60007, "no such invite code");
        }
        if (inviter == u) {
            return fail(0, 60113, "own invite code");
        }
        u.invitedBy = inviter.userId;
        inviter.invitees.add(u.userId);
        add(u, Checkins.INVITE_BONUS_MB);
        JSONObject r = ok();
        r.put("isBind", 0);
        return r;
    }

    JSONObject growthInfo(ServerState.User u) {
        JSONArray levels = new JSONArray();
        for (int i = 0; i < GROWTH_NUMS.length; i++) {
            JSONObject level = new JSONObject(true);
            level.put("num", GROWTH_NUMS[i]);
            level.put("traffic", GROWTH_MB[i] >= 1024 ? (GROWTH_MB[i] / 1024) + "GB" : GROWTH_MB[i] + "MB");
            level.put("status", u.claimedGrowthLevels.contains(GROWTH_NUMS[i]) ? 3
                    : u.invitees.size() >= GROWTH_NUMS[i] ? 2 : 1);
            levels.add(level);
        }
        int ranking = 1;
        for (ServerState.User other : state.users.values()) {
            if (other.invitees.size() > u.invitees.size()) {
                ranking++;
            }
        }
        JSONObject r = ok();
        r.put("ranking", ranking);
        r.put("pagePeoples", state.users.size());
        r.put("curInvite", u.invitees.size());
        r.put("inviteSum", u.invitees.size());
        r.put("inviteCode", u.inviteCode);
        r.put("levelConfig", levels);
        return r;
    }

    JSONObject growthClaim(ServerState.User u, int num) {
        for (int i = 0; i < GROWTH_NUMS.length; i++) {
            if (GROWTH_NUMS[i] != num) {
                continue;
            }
            if (u.invitees.size() < num) {
                return fail(0, 60118, "not enough invitees");
            }
            if (!u.claimedGrowthLevels.add(num)) {
                return fail(0, 60116, "already claimed");
            }
            add(u, GROWTH_MB[i]);
            return ok();
        }
        return fail(0, -2, "no level for " + num);
    }
}
