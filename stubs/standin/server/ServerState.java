// Stand-in for the app's servers: the data one in-memory server keeps (devices, users, balances,
// zones, check-ins, invites, redeem codes, messages, orders, remote config). Nothing is stored on
// disk; every reply the handlers give is computed from this state and the request.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The server's data. Handlers lock this object ({@code synchronized (state)}) around each request,
 * so the fields are plain collections. The public methods marked "for tests" are how a test plays
 * the parts of the outside world the app can't (a paid purchase, a blacklist, a newer version).
 */
public class ServerState {
    /** The app's own store id; a register whose client info names another app is refused. */
    public static final String APP_ID = "me.zalvidex.app";
    /** Devices one account may have activated at once (activatePassword/activateFacebook answer 60306 past it). */
    public static final int DEVICE_LIMIT = 3;
    /** Every VPN server address the server hands out: this machine only. */
    public static final String VPN_SERVER_IP = "127.0.0.1";
    /** The port of the VPN server stand-in (VpnServerListener) on VPN_SERVER_IP; -1 until it listens. */
    public volatile int vpnPort = -1;
    /** Client addresses ("ip:port") of the VPN sessions open on that server. */
    public final Set<String> vpnSessions = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Sender id of the system (secretary) messages: the app's secretary user id, UtilSecretary.SECRETARY_ID. */
    public static final String SYSTEM_SENDER_ID = "100";

    public static class Device {
        public String deviceId;
        public long userId;
        public boolean activated;
        public int accessCode;
        public String deviceName = "";
        public String deviceModel = "";
        public String osVersion = "";
        public int countryCode;
        public String isoCountryCode = "";
        public String appVersion = "";
        public String pushToken = "";
        public String loginToken = "";
        public long registeredAt;
        public long lastLoginAt;
    }

    public static class Plan {
        public int id;
        public int type;
        public String name;
        public String productId = "";
        public long startTime;
        public long endTime;
        public int redeemCode;
        public int freeTrial;
    }

    public static class CheckinRecord {
        public long time;
        public String day;
        public String timezone;
        public int credits;
        public int mode;
    }

    public static class Message {
        public String msgId;
        public String senderId;
        public int msgType;
        public String content;
        public long time;
        public boolean delivered;
    }

    public static class Order {
        public String orderId;
        public long userId;
        public String deviceId;
        public long createdAt;
        /** 1 created, 8 paid and verified. */
        public int status = 1;
    }

    public static class User {
        public long userId;
        public long publicUserId;
        public String email;
        public String emailMd5;
        public String passwordMd5;
        public String facebookId;
        public String facebookName;
        public String profileName;
        public final List<String> deviceIds = new ArrayList<>();
        /** Premium traffic in MB; the credits of rewards and check-ins are counted in it. */
        public float balance;
        public float giftBalance;
        public float adEarnBalance;
        public int usedMb;
        public int isBasic = 1;
        public final List<Plan> plans = new ArrayList<>();
        public final List<Plan> expiredPlans = new ArrayList<>();
        public final List<CheckinRecord> checkins = new ArrayList<>();
        public final Set<String> luckyDays = new HashSet<>();
        public int level = 1;
        public int lastLevel = 1;
        public String inviteCode;
        public long invitedBy;
        public final List<Long> invitees = new ArrayList<>();
        public final Set<Integer> claimedGrowthLevels = new HashSet<>();
        public int shareMode = -1;
        public final List<Message> messages = new ArrayList<>();
        public boolean welcomed;
        public int pendingAccessCode;
        public boolean hasPurchased;
        public boolean rateUsBonusGiven;
        public final Set<Integer> followBonusTypes = new HashSet<>();
        public final Set<String> creditIds = new HashSet<>();
        public final Set<String> rewardOrderIds = new HashSet<>();
        public final Map<String, Integer> rewardsPerDay = new HashMap<>();
        public final Set<String> socialShareDays = new HashSet<>();
        public final Set<String> validatedInvitees = new HashSet<>();
        public final List<String> sharingTrafficDays = new ArrayList<>();
    }

    public static class Zone {
        public String zone;
        public String title;
        public int isBasic;
        public int rate;
        public int highlight;
        public float averageRtt;
    }

    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final List<Zone> zones = new ArrayList<>();
    /** Redeem code -> days of premium it gives; a code is removed when redeemed. */
    public final Map<String, Integer> redeemCodes = new LinkedHashMap<>();
    public final Map<String, Long> redeemedBy = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Order id -> the store product a test says was paid for it. */
    public final Map<String, String> paidOrders = new HashMap<>();
    public final Map<Long, Map<String, String>> restorableProducts = new HashMap<>();
    public final Set<String> paidReceipts = new HashSet<>();
    public final Set<String> blacklistedCountries = new HashSet<>();
    /** The app id whose registers the server takes; for tests: another id makes this app an illegal one (60104). */
    public String acceptedAppId = APP_ID;
    public final List<String> reports = new ArrayList<>();
    /** Mails the server "sent": "to|subject|body". */
    public final List<String> outbox = new ArrayList<>();
    /** The remote config that /config/get answers (besides what is computed per request). */
    public final JSONObject config = new JSONObject(true);
    /** The newest app version the store has, "major.middle.minor"; null: the caller's own. */
    public String latestVersion;
    /** Versions below this are forced to update; null: none. */
    public String minVersion;
    public int configVersionCode = 1;

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 70000001L;
    private long nextPublicId = 3000001L;
    private int nextPlanId = 1;
    private int nextMsgId = 1;
    private int nextOrderId = 1;

    public ServerState() {
        seedZones();
        config.put("rateUsBonus", 100);
        config.put("quickFeedbackShowTimes", 1);
        config.put("pushyEnable", 0);
        config.put("isPurchase", 1);
        config.put("basicTraffic", 10);
        config.put("basicLimitTraffic", 600);
        config.put("premiumTraffic", 100);
        config.put("ipCacheTime", 1);
        config.put("canShowRedeem", 1);
        config.put("dns1enable", 1);
        config.put("retryIntervalTime", 0);
        config.put("eventLimitNum", 20);
        config.put("eventBodyLimitSize", 100000);
        config.put("gaSwitch", 1);
        config.put("fbLogSwitch", 1);
        config.put("userGrowth", 1);
        config.put("subSwitch", 1);
        config.put("AdVPN", 0);
        config.put("advpnADAvg", 1);
        config.put("advpnADMax", 3);
        config.put("checkIPQuality", 0);
        // What login answers as isHostOnR: 1 switches the app's ads off (every ad type counts as
        // blacklisted, see AdConfig.isAdInBlackList); an ordinary user gets 0.
        config.put("isHostOnR", 0);
        // The offer walls getAdList names, with their weights: the super offer wall (99) only.
        config.put("offerWallWeightList", JSON.parseArray("[{\"adType\":99,\"adWeight\":1}]"));
        // The ad orders getAdList answers: provider types whose SDK stand-ins exist (videos: AdMob
        // 118, Vungle 120, Facebook 1237, then 98 = the interstitial list; old-style videos:
        // AdColony 4, ironSource 6, AppLovin 36; interstitials: AdMob 28, Facebook 1236, AppLovin 1239).
        config.put("videoExList", "118,120,1237,98");
        config.put("videoList", "4,6,36,98");
        config.put("screenADList", "28,1236,1239");
    }

    private void seedZones() {
        addZone("us", "United States", 1, 1, 0, 60f);
        addZone("de", "Germany", 1, 1, 0, 80f);
        addZone("gb", "United Kingdom", 0, 2, 1, 75f);
        addZone("jp", "Japan", 0, 2, 0, 120f);
        addZone("sg", "Singapore", 0, 2, 1, 110f);
        addZone("ca", "Canada", 0, 2, 0, 70f);
    }

    private void addZone(String code, String title, int isBasic, int rate, int highlight, float rtt) {
        Zone z = new Zone();
        z.zone = code;
        z.title = title;
        z.isBasic = isBasic;
        z.rate = rate;
        z.highlight = highlight;
        z.averageRtt = rtt;
        zones.add(z);
    }

    // ---- look-ups ----

    public Device device(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    public User user(long userId) {
        return users.get(userId);
    }

    public User user(String userId) {
        try {
            return users.get(Long.parseLong(userId.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    public User userByEmailMd5(String emailMd5) {
        if (emailMd5 == null) {
            return null;
        }
        for (User u : users.values()) {
            if (emailMd5.equalsIgnoreCase(u.emailMd5)) {
                return u;
            }
        }
        return null;
    }

    public User userByEmail(String email) {
        return email == null ? null : userByEmailMd5(md5(email.trim().toLowerCase(Locale.US)));
    }

    public User userByFacebook(String facebookId) {
        if (facebookId == null || facebookId.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (facebookId.equals(u.facebookId)) {
                return u;
            }
        }
        return null;
    }

    public User userByInviteCode(String code) {
        if (code == null) {
            return null;
        }
        for (User u : users.values()) {
            if (code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    /** The user the device belongs to, if the request's token is the device's login token. */
    public User loggedInUser(String deviceId, String token) {
        Device d = device(deviceId);
        if (d == null || !d.activated || token == null || token.isEmpty() || !token.equals(d.loginToken)) {
            return null;
        }
        return user(d.userId);
    }

    /** The zone of a code; "default" (the app's zone before the user chose one) is the first basic zone. */
    public Zone zone(String code) {
        if ("default".equalsIgnoreCase(code)) {
            for (Zone z : zones) {
                if (z.isBasic == 1) {
                    return z;
                }
            }
        }
        for (Zone z : zones) {
            if (z.zone.equalsIgnoreCase(code)) {
                return z;
            }
        }
        return null;
    }

    // ---- changes ----

    public User newUser() {
        User u = new User();
        u.userId = nextUserId++;
        u.publicUserId = nextPublicId++;
        u.inviteCode = Long.toString(u.publicUserId, 36).toUpperCase(Locale.US);
        users.put(u.userId, u);
        return u;
    }

    /** Moves the device to the user (off any earlier user) and marks it activated. */
    public void bindDevice(Device d, User u) {
        if (d.userId != 0 && d.userId != u.userId) {
            User old = user(d.userId);
            if (old != null) {
                old.deviceIds.remove(d.deviceId);
            }
        }
        d.userId = u.userId;
        d.activated = true;
        if (!u.deviceIds.contains(d.deviceId)) {
            u.deviceIds.add(d.deviceId);
        }
    }

    public void unbindDevice(String deviceId) {
        Device d = device(deviceId);
        if (d == null) {
            return;
        }
        User u = user(d.userId);
        if (u != null) {
            u.deviceIds.remove(deviceId);
        }
        d.activated = false;
        d.userId = 0;
        d.loginToken = "";
    }

    public Plan addPlan(User u, int type, String name, String productId, long days, int redeem) {
        Plan p = new Plan();
        p.id = nextPlanId++;
        p.type = type;
        p.name = name;
        p.productId = productId == null ? "" : productId;
        p.startTime = System.currentTimeMillis();
        p.endTime = p.startTime + days * 24L * 3600L * 1000L;
        p.redeemCode = redeem;
        u.plans.add(p);
        return p;
    }

    /**
     * A plan of the store product the app sells: its type as the app's PurchaseManager.planCodes
     * give it, 30 days for a month's product and 365 for a year's (SubsManager.getPlanName); null
     * for any other product.
     */
    public Plan addPlanFor(User u, String productId) {
        switch (String.valueOf(productId)) {
            case "highvpn_unlimited_plan_004":
                return addPlan(u, 502, "MobileMonth", productId, 30, 0);
            case "highvpn_unlimited_plan_005":
                return addPlan(u, 504, "MobileYear", productId, 365, 0);
            case "highvpn_unlimited_plan_006": {
                Plan p = addPlan(u, 506, "MobileYearFreeTrial", productId, 365, 0);
                p.freeTrial = 1;
                return p;
            }
            default:
                return null;
        }
    }

    /** Moves plans whose end time has passed to the expired list. */
    public void expirePlans(User u) {
        long now = System.currentTimeMillis();
        for (int i = u.plans.size() - 1; i >= 0; i--) {
            Plan p = u.plans.get(i);
            if (p.endTime <= now) {
                u.plans.remove(i);
                u.expiredPlans.add(p);
            }
        }
    }

    public Message addMessage(User u, String content) {
        Message m = new Message();
        m.msgId = String.valueOf(nextMsgId++);
        m.senderId = SYSTEM_SENDER_ID;
        m.msgType = 1;
        m.content = content;
        m.time = System.currentTimeMillis();
        u.messages.add(m);
        return m;
    }

    public Order newOrder(User u, String deviceId) {
        Order o = new Order();
        o.orderId = "GPA." + u.userId + "-" + (nextOrderId++);
        o.userId = u.userId;
        o.deviceId = deviceId;
        o.createdAt = System.currentTimeMillis();
        orders.put(o.orderId, o);
        return o;
    }

    /** The user's order the store reported paid and the server has not verified yet, else the latest. */
    public Order orderToVerify(long userId) {
        Order found = null;
        for (Order o : orders.values()) {
            if (o.userId == userId && (found == null || found.status == 8 || !paidOrders.containsKey(found.orderId))) {
                found = o;
            }
        }
        return found;
    }

    public int accessCode() {
        return 1000 + random.nextInt(9000);
    }

    public String token() {
        return new BigInteger(128, random).toString(16);
    }

    // ---- for tests ----

    /** For tests: the store paid the order for this product (as the billing service would tell the server). */
    public synchronized void registerPurchase(String orderId, String productId) {
        paidOrders.put(orderId, productId);
    }

    /** For tests: a subscription of this product, with this receipt, may be restored for the user. */
    public synchronized void registerRestorable(long userId, String productId, String receipt) {
        restorableProducts.computeIfAbsent(userId, k -> new HashMap<>()).put(productId, receipt);
    }

    /** For tests: an in-app receipt (as the app sends it) is a paid one. */
    public synchronized void registerReceipt(String receipt) {
        paidReceipts.add(receipt);
    }

    public synchronized void blacklistCountry(String isoCountryCode) {
        blacklistedCountries.add(isoCountryCode.toUpperCase(Locale.US));
    }

    public synchronized int pendingAccessCode(String email) {
        User u = userByEmail(email);
        return u == null ? 0 : u.pendingAccessCode;
    }

    // ---- helpers ----

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's calendar day (UTC), e.g. "2024-01-05". */
    public static String day(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    /** -1, 0 or 1 as version a is older, the same or newer than b ("1.2.3"; missing parts count 0). */
    public static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("[^0-9]+");
        String[] y = b == null ? new String[0] : b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
