// Stand-in for the native client library behind TpClient (the app's own socket client, shipped as
// a .so that is not in the tree). It keeps the Java-side names the app calls. Commands go to the
// server stand-in (stubs/standin/server) over HTTP: a POST of the command as JSON to
// <server>/tp/<command> on a background thread; the reply is turned into the DT*Response type and
// handed, on the main thread, to the ResponseListener the app registers (zalvidex.util.AppTPTask),
// as the library's callbacks would. The commands that have an encoder of the common rest call
// (vpnBind 205, verifyAccessCode 203, UploadAdData 7, searchAdReport 1007) are handed to the app's
// CommonHttpCallManager, whose decoders come back through the on* methods here. The server is the
// one the app's settings name (remote-config "hostInfo"), or the host/port given to connect().
// Keys the library keeps hidden (nativeGetAESKey*) are not made up: they answer null.
package me.elrania.app.im.tp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.alvirio.UploadInstalledAppsResponse;
import app.model.AppsFlyerRequest;
import app.model.ProductRequest;
import app.restcall.http.CommonHttpCallManager;

import me.elrania.app.im.datatype.DTActivateFacebookCmd;
import me.elrania.app.im.datatype.DTActivateFacebookResponse;
import me.elrania.app.im.datatype.DTActivationCmd;
import me.elrania.app.im.datatype.DTActivationPasswardCmd;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTDeactivResponse;
import me.elrania.app.im.datatype.DTDeactiveSelf;
import me.elrania.app.im.datatype.DTEnumNetWorkType;
import me.elrania.app.im.datatype.DTGPVerifyPurchaseDataCmd;
import me.elrania.app.im.datatype.DTGetAdListResponse;
import me.elrania.app.im.datatype.DTGetCheckinLevelResponse;
import me.elrania.app.im.datatype.DTGetDailyCheckinUserInfoResponse;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.datatype.DTGetMyBalanceCmd;
import me.elrania.app.im.datatype.DTGetNetworkStats;
import me.elrania.app.im.datatype.DTGetUserCheckinHistoryResponse;
import me.elrania.app.im.datatype.DTLoginCmd;
import me.elrania.app.im.datatype.DTLoginResponse;
import me.elrania.app.im.datatype.DTModifyPasswordCmd;
import me.elrania.app.im.datatype.DTModifyPasswordResponse;
import me.elrania.app.im.datatype.DTRecoverPasswordCmd;
import me.elrania.app.im.datatype.DTRecoverPasswordResponse;
import me.elrania.app.im.datatype.DTRegisterCmd;
import me.elrania.app.im.datatype.DTRegisterPushToken;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.datatype.DTResetNetworkStats;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.datatype.DTShareElraniaToSocialCmd;
import me.elrania.app.im.datatype.DTShareElraniaToSocialResponse;
import me.elrania.app.im.datatype.DTUploadAdDataCmd;
import me.elrania.app.im.datatype.DTUploadAdDataResponse;
import me.elrania.app.im.datatype.DTUserProfileInfo;
import me.elrania.app.im.datatype.DTValidateInviteBonusCmd;
import me.elrania.app.im.datatype.DTValidateInviteBonusResponse;
import me.elrania.app.im.datatype.DTVerifyAccessCodeCmd;
import me.elrania.app.im.datatype.DTVerifyAccessCodeResponse;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.bean.DTSearchAdReportResponse;
import zalvidex.bean.VpnBindResponse;

public class TpClient {

    /**
     * The library's callbacks, one per reply (what the app registers with {@link
     * #setResponseListener}). All are called on the main thread.
     */
    public interface ResponseListener {
        void onConnecting();

        void onConnected();

        void onConnectFailed();

        /** A command could not reach the server although the client was connected. */
        void onDisconnected();

        /**
         * A command got no reply (the server could not be reached); called before its reply with
         * ErrCode -1 is handed on.
         */
        void onRestCallTimeout(String command, DTRestCallBase cmd);

        void onRegisterDeviceResponse(DTRegisterResponse response);

        void onActivateDeviceResponse(DTActivationResponse response);

        void onActivatePasswordResponse(DTActivationResponse response);

        void onActivateFacebookResponse(DTActivateFacebookResponse response);

        void onCheckActivatedUserResponse(DTCheckActivatedUserResponse response);

        /** forceUpdate: the server no longer accepts this version (the login counts as failed). */
        void onLoginResponse(DTLoginResponse response, boolean forceUpdate);

        void onGetMyBalanceResponse(DTRestCallBase response, float myBalance, float giftBalance,
                                    float adEarnBalance, float creditExchangeRatio);

        void onAdRewardResponse(DTAdRewardResponse response);

        void onVpnBindEmailResponse(VpnBindResponse response);

        void onVpnBindFacebookResponse(VpnBindResponse response);

        void onModifyPasswordResponse(DTModifyPasswordResponse response);

        void onRecoverPasswordResponse(DTRecoverPasswordResponse response);

        void onVerifyAccessCodeResponse(DTVerifyAccessCodeResponse response);

        void onDeactivateResponse(DTDeactivResponse response);

        void onRegisterPushTokenResponse(DTRestCallBase response);

        void onUpdateDeviceAppVersionResponse(DTRestCallBase response);

        void onGetCheckinHistoryResponse(DTGetUserCheckinHistoryResponse response);

        void onGetCheckinLevelResponse(DTGetCheckinLevelResponse response);

        void onGetDailyCheckinUserInfoResponse(DTGetDailyCheckinUserInfoResponse response);

        void onDoDailyCheckinResponse(DTGetDoDailyCheckinResponse response);

        void onVerifyGPPurchaseDataResponse(DTRestCallBase response);

        void onUploadAdDataResponse(DTUploadAdDataResponse response);

        void onUploadDevicesInstalledAppsResponse(UploadInstalledAppsResponse response);

        void onValidateInviteBonusResponse(DTValidateInviteBonusResponse response);

        void onShareToSocialResponse(DTShareElraniaToSocialResponse response);

        void onGetAdListResponse(DTGetAdListResponse response);

        void onSearchAdReportResponse(DTSearchAdReportResponse response);

        /** Messages kept for the user while offline (getWebOfflineMessage/requestAllOfflineMessage). */
        void onOfflineMessages(DTRestCallBase response, ArrayList<DTMessage> messages);

        void onGetGwebInfoBusResponse(DTRestCallBase response);

        void onUploadMyProfileResponse(DTRestCallBase response);
    }

    /** Transport failure (server not reachable): the code the app's handlers read as "network error". */
    public static final int ERR_NETWORK = -1;
    static final String DEVICE_ID_FILE = "tp_device_id";

    private static volatile boolean loaded;
    private static final TpClient instance = new TpClient();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TpClient");
        t.setDaemon(true);
        return t;
    });
    private Handler mainHandler;
    private volatile ResponseListener listener;
    private volatile String deviceId = "";
    private volatile String loginToken = "";
    private volatile boolean connected;
    private volatile String connectHost;
    private volatile int connectPort;
    private volatile boolean inBackground;
    private volatile boolean secureSocket;
    private volatile boolean antiDpi;
    private volatile int networkType = DTEnumNetWorkType.e_networktype_wifi;
    private long trackCode = System.currentTimeMillis() / 1000 * 1000;
    private final long[] sentBytes = new long[2];
    private final long[] receivedBytes = new long[2];

    public static TpClient getInstance() {
        return instance;
    }

    /** Whether init() ran (the library is "loaded"). */
    public static boolean isLoaded() {
        return loaded;
    }

    /** 0: a release build (1 would pick the alternate keys and URLs). */
    public static int getBuildType() {
        return 0;
    }

    public void setResponseListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the device id kept in the folder (made on the first run) and marks the library loaded.
     */
    public synchronized void init(String folder, Context context) {
        File file = new File(folder, DEVICE_ID_FILE);
        String id = readFile(file);
        if (id == null || id.trim().isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            writeFile(file, id);
        }
        deviceId = id.trim();
        loaded = true;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The token of the last successful login; "" before it. */
    public String getLoginToken() {
        return loginToken;
    }

    /** A new track code for each call, tagged with the caller's tag in the low digits. */
    public synchronized long allocTrackCode(int tag) {
        trackCode += 1000;
        return trackCode + Math.abs(tag % 1000);
    }

    /** The AES key the library keeps hidden: not available here. */
    public String nativeGetAESKey() {
        return null;
    }

    /** The AES IV the library keeps hidden: not available here. */
    public String nativeGetAESKeyForInverted() {
        return null;
    }

    public void setDeviceAudioMode() {
    }

    public void handleAppEnterBackground() {
        inBackground = true;
    }

    public void handleAppEnterForeground() {
        inBackground = false;
    }

    public void setClientSecureSocketEnabled(boolean enabled) {
        secureSocket = enabled;
    }

    public void setSocketAntiDPIEnabled(boolean enabled) {
        antiDpi = enabled;
    }

    public void changeNetworkType(int from, int to) {
        networkType = to;
    }

    public void SetDataUsageMonitorNetworkType(int type) {
        networkType = type;
    }

    /** Fills in the bytes this client sent and received on the stats' network type(s). */
    public synchronized void getNetworkUsage(DTGetNetworkStats stats) {
        stats.nSentBytes = 0;
        stats.nReceivedBytes = 0;
        if ((stats.eType & DTEnumNetWorkType.e_networktype_wifi) != 0) {
            stats.nSentBytes += sentBytes[0];
            stats.nReceivedBytes += receivedBytes[0];
        }
        if ((stats.eType & DTEnumNetWorkType.e_networktype_cellar) != 0) {
            stats.nSentBytes += sentBytes[1];
            stats.nReceivedBytes += receivedBytes[1];
        }
    }

    public synchronized void resetNetworkUsage(DTResetNetworkStats reset) {
        if ((reset.eType & DTEnumNetWorkType.e_networktype_wifi) != 0) {
            sentBytes[0] = 0;
            receivedBytes[0] = 0;
        }
        if ((reset.eType & DTEnumNetWorkType.e_networktype_cellar) != 0) {
            sentBytes[1] = 0;
            receivedBytes[1] = 0;
        }
    }

    // ---- connection ----

    /** Connects to the given server (the address the app stored for it). */
    public void connect(String host, int port) {
        connectHost = host;
        connectPort = port;
        startConnect(12 * 1000);
    }

    /** Finds the server (the one the settings name) and connects, within timeoutMs. */
    public void ping(int timeoutMs) {
        startConnect(timeoutMs);
    }

    /** Drops the connection; the login session (token) is kept for the next connection, as the library does. */
    public void disconnect() {
        connected = false;
    }

    private void startConnect(final int timeoutMs) {
        deliver(() -> {
            ResponseListener l = listener;
            if (l != null) {
                l.onConnecting();
            }
        });
        worker.execute(() -> {
            boolean ok = post("ping", new JSONObject(), timeoutMs) != null;
            connected = ok;
            deliver(() -> {
                ResponseListener l = listener;
                if (l != null) {
                    if (ok) {
                        l.onConnected();
                    } else {
                        l.onConnectFailed();
                    }
                }
            });
        });
    }

    // ---- commands ----

    public void registerDevice(DTRegisterCmd cmd) {
        send("registerDevice", cmd, DTRegisterResponse.class, (r, json) -> listener().onRegisterDeviceResponse(r));
    }

    public void activateDevice(DTActivationCmd cmd) {
        send("activateDevice", cmd, DTActivationResponse.class, (r, json) -> listener().onActivateDeviceResponse(r));
    }

    public void activatePassword(DTActivationPasswardCmd cmd) {
        send("activatePassword", cmd, DTActivationResponse.class, (r, json) -> listener().onActivatePasswordResponse(r));
    }

    public void activateFacebook(DTActivateFacebookCmd cmd) {
        send("activateFacebook", cmd, DTActivateFacebookResponse.class, (r, json) -> listener().onActivateFacebookResponse(r));
    }

    /**
     * Looks up the accounts of a key: checkType 1 an e-mail (its lower-case MD5, and the MD5 as
     * typed), 4 a Facebook id. The reply carries commandTag and cookie back.
     */
    public void checkActivatedUser(int cookie, int commandTag, int checkType, String key, String caseSensitiveKey, String extra) {
        DTRestCallBase base = new DTRestCallBase();
        base.setCommandCookie(cookie);
        base.setCommandTag(commandTag);
        JSONObject cmd = new JSONObject();
        cmd.put("checkType", checkType);
        cmd.put("key", key);
        cmd.put("caseSensitiveKey", caseSensitiveKey);
        cmd.put("extra", extra);
        send("checkActivatedUser", base, cmd, DTCheckActivatedUserResponse.class,
                (r, json) -> listener().onCheckActivatedUserResponse(r));
    }

    public void login(DTLoginCmd cmd) {
        send("login", cmd, DTLoginResponse.class, (r, json) -> {
            String token = json.getString("loginToken");
            if (r.getErrCode() == 0 && token != null) {
                loginToken = token;
            }
            listener().onLoginResponse(r, json.getBooleanValue("forceUpdate"));
        });
    }

    public void getMyBalance() {
        getMyBalance(new DTGetMyBalanceCmd());
    }

    public void getMyBalance(DTGetMyBalanceCmd cmd) {
        send("getMyBalance", cmd, DTRestCallBase.class, (r, json) -> listener().onGetMyBalanceResponse(r,
                json.getFloatValue("myBalance"), json.getFloatValue("giftBalance"),
                json.getFloatValue("adEarnBalance"), json.getFloatValue("exchangeRatio")));
    }

    public void rewardAd(DTAdRewardCmd cmd) {
        send("rewardAd", cmd, DTAdRewardResponse.class, (r, json) -> listener().onAdRewardResponse(r));
    }

    /** Sent as the common rest call 205; the reply comes back through onVpnBindEmail/FaceBook. */
    public void vpnBind(ProductRequest request) {
        CommonHttpCallManager.sendRestCall(205, request);
    }

    public void modifyPassword(DTModifyPasswordCmd cmd) {
        send("modifyPassword", cmd, DTModifyPasswordResponse.class, (r, json) -> listener().onModifyPasswordResponse(r));
    }

    public void recoverPassword(DTRecoverPasswordCmd cmd) {
        send("recoverPassword", cmd, DTRecoverPasswordResponse.class, (r, json) -> listener().onRecoverPasswordResponse(r));
    }

    /** Sent as the common rest call 203; the reply comes back through onVerifyAccessCode. */
    public void verifyAccessCode(DTVerifyAccessCodeCmd cmd) {
        CommonHttpCallManager.sendRestCall(203, cmd);
    }

    public void deactiveSelf(DTDeactiveSelf cmd) {
        send("deactiveSelf", cmd, DTDeactivResponse.class, (r, json) -> listener().onDeactivateResponse(r));
    }

    public void updateDeviceAppVersion(DTRestCallBase cmd) {
        send("updateDeviceAppVersion", cmd, DTRestCallBase.class, (r, json) -> listener().onUpdateDeviceAppVersionResponse(r));
    }

    public void registerPushToken(DTRegisterPushToken cmd) {
        send("registerPushToken", cmd, DTRestCallBase.class, (r, json) -> listener().onRegisterPushTokenResponse(r));
    }

    public void getCheckinHistory() {
        send("getCheckinHistory", new DTRestCallBase(), DTGetUserCheckinHistoryResponse.class,
                (r, json) -> listener().onGetCheckinHistoryResponse(r));
    }

    public void getCheckinLevel() {
        send("getCheckinLevel", new DTRestCallBase(), DTGetCheckinLevelResponse.class,
                (r, json) -> listener().onGetCheckinLevelResponse(r));
    }

    public void getDailyCheckinUserInfo() {
        send("getDailyCheckinUserInfo", new DTRestCallBase(), DTGetDailyCheckinUserInfoResponse.class,
                (r, json) -> listener().onGetDailyCheckinUserInfoResponse(r));
    }

    public void verifyGPPurchaseData(DTGPVerifyPurchaseDataCmd cmd) {
        send("verifyGPPurchaseData", cmd, DTRestCallBase.class, (r, json) -> listener().onVerifyGPPurchaseDataResponse(r));
    }

    /** Sent as the common rest call 7; the reply comes back through onUploadAdData. */
    public void UploadAdData(DTUploadAdDataCmd cmd) {
        CommonHttpCallManager.sendRestCall(7, cmd);
    }

    public void ValidateInviteBonus(DTValidateInviteBonusCmd cmd) {
        send("ValidateInviteBonus", cmd, DTValidateInviteBonusResponse.class,
                (r, json) -> listener().onValidateInviteBonusResponse(r));
    }

    public void shareElraniaToSocial(DTShareElraniaToSocialCmd cmd) {
        send("shareElraniaToSocial", cmd, DTShareElraniaToSocialResponse.class,
                (r, json) -> listener().onShareToSocialResponse(r));
    }

    public void getAdList() {
        send("getAdList", new DTRestCallBase(), DTGetAdListResponse.class, (r, json) -> listener().onGetAdListResponse(r));
    }

    /** Sent as the common rest call 1007; the reply comes back through searchAdReportResponse. */
    public void searchAdReport(AppsFlyerRequest request) {
        CommonHttpCallManager.sendRestCall(1007, request);
    }

    public void getWebOfflineMessage(DTRestCallBase cmd) {
        send("getWebOfflineMessage", cmd, DTRestCallBase.class,
                (r, json) -> listener().onOfflineMessages(r, messages(json.getJSONArray("messages"))));
    }

    public void requestAllOfflineMessage() {
        send("requestAllOfflineMessage", new DTRestCallBase(), DTRestCallBase.class,
                (r, json) -> listener().onOfflineMessages(r, messages(json.getJSONArray("messages"))));
    }

    public void getGwebInfoBus() {
        send("getGwebInfoBus", new DTRestCallBase(), DTRestCallBase.class, (r, json) -> listener().onGetGwebInfoBusResponse(r));
    }

    /** Sends the user's own profile (name and details) to the server. */
    public void uploadMyProfile(DTUserProfileInfo profile) {
        DTRestCallBase base = new DTRestCallBase();
        send("uploadMyProfile", base, fields(profile), DTRestCallBase.class, (r, json) -> listener().onUploadMyProfileResponse(r));
    }

    // ---- replies of the common rest calls (the app's decoders call these) ----

    public void onVpnBindEmail(VpnBindResponse response) {
        deliver(() -> listener().onVpnBindEmailResponse(response));
    }

    public void onVpnBindFaceBook(VpnBindResponse response) {
        deliver(() -> listener().onVpnBindFacebookResponse(response));
    }

    public void onVerifyAccessCode(DTVerifyAccessCodeResponse response) {
        deliver(() -> listener().onVerifyAccessCodeResponse(response));
    }

    public void onUploadAdData(DTUploadAdDataResponse response) {
        deliver(() -> listener().onUploadAdDataResponse(response));
    }

    public void onGetDoDailyCheckinResponse(DTGetDoDailyCheckinResponse response) {
        deliver(() -> listener().onDoDailyCheckinResponse(response));
    }

    public void onUploadDevicesInstalledAppsResponse(UploadInstalledAppsResponse response) {
        deliver(() -> listener().onUploadDevicesInstalledAppsResponse(response));
    }

    public void searchAdReportResponse(DTSearchAdReportResponse response) {
        deliver(() -> listener().onSearchAdReportResponse(response));
    }

    // ---- plumbing ----

    interface Reply<T extends DTRestCallBase> {
        void handle(T response, JSONObject json);
    }

    /** The registered listener, or one that drops every reply when none is registered yet. */
    private ResponseListener listener() {
        ResponseListener l = listener;
        return l != null ? l : NO_LISTENER;
    }

    private <T extends DTRestCallBase> void send(String command, DTRestCallBase cmd, Class<T> type, Reply<T> reply) {
        send(command, cmd, fields(cmd), type, reply);
    }

    private <T extends DTRestCallBase> void send(final String command, final DTRestCallBase cmd, final JSONObject body,
                                                 final Class<T> type, final Reply<T> reply) {
        worker.execute(() -> {
            JSONObject json = post(command, body, 15 * 1000);
            boolean wasConnected = connected;
            final boolean timedOut = json == null;
            if (json == null) {
                json = new JSONObject();
                json.put("ErrCode", ERR_NETWORK);
                json.put("Result", 0);
                json.put("Reason", "server not reachable");
                connected = false;
            }
            final T response = toResponse(json, type, cmd);
            final JSONObject replyJson = json;
            final boolean lost = wasConnected && !connected;
            deliver(() -> {
                if (lost) {
                    listener().onDisconnected();
                }
                if (timedOut) {
                    listener().onRestCallTimeout(command, cmd);
                }
                reply.handle(response, replyJson);
            });
        });
    }

    private void deliver(Runnable task) {
        Handler handler;
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(task);
    }

    /** The server base URL: the host given to connect(), else the first host of the hostInfo setting. */
    String serverUrl() {
        String host = connectHost;
        if (host != null && !host.isEmpty()) {
            return host.startsWith("http") ? host : "http://" + host + (connectPort > 0 ? ":" + connectPort : "");
        }
        try {
            JSONObject hostInfo = JSON.parseObject(DTApplication.getInstance().getRemoteConfig().getString("hostInfo"));
            for (String list : new String[]{"DomainList", "ElbHttpList", "ElbHttpsList"}) {
                JSONArray hosts = hostInfo.getJSONArray(list);
                if (hosts != null && !hosts.isEmpty()) {
                    return hosts.getString(0);
                }
            }
            return hostInfo.getString("hostUrl");
        } catch (Exception e) {
            return null;
        }
    }

    /** POSTs {"deviceId","loginToken","cmd"} to /tp/command; the reply JSON, or null on a transport failure. */
    private JSONObject post(String command, JSONObject cmd, int timeoutMs) {
        String base = serverUrl();
        if (base == null || base.isEmpty()) {
            return null;
        }
        JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
        body.put("loginToken", loginToken);
        body.put("cmd", cmd);
        byte[] out = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + "/tp/" + command).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(out);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            count(out.length, reply.length);
            if (status == 404) {
                return null;
            }
            return JSON.parseObject(new String(reply, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private synchronized void count(long sent, long received) {
        int slot = networkType == DTEnumNetWorkType.e_networktype_cellar ? 1 : 0;
        sentBytes[slot] += sent;
        receivedBytes[slot] += received;
    }

    /** The command's own fields (not those of DTRestCallBase), by their Java names. */
    static JSONObject fields(Object cmd) {
        JSONObject json = new JSONObject();
        for (Class<?> c = cmd.getClass(); c != null && c != DTRestCallBase.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    if (!json.containsKey(f.getName())) {
                        json.put(f.getName(), f.get(cmd));
                    }
                } catch (Exception e) {
                    // a field that can't be read is left out
                }
            }
        }
        return json;
    }

    /**
     * The reply as the response type: ErrCode/Result/Reason, the command's tag and cookie, and each
     * field of the type whose Java name is a key of the reply.
     */
    static <T extends DTRestCallBase> T toResponse(JSONObject json, Class<T> type, DTRestCallBase cmd) {
        T response;
        try {
            response = type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        response.setCommandTag(cmd.getCommandTag());
        response.setCommandCookie(cmd.getCommandCookie());
        response.setErrorCode(json.getIntValue("ErrCode"));
        response.setResult(json.getIntValue("Result"));
        response.setReason(json.getString("Reason"));
        for (Class<?> c = type; c != null && c != DTRestCallBase.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || !json.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(response, json.getObject(f.getName(), f.getGenericType()));
                } catch (Exception e) {
                    // a value of another shape is left at its default
                }
            }
        }
        return response;
    }

    /** The reply's messages as DTMessage, each in the conversation of its sender. */
    static ArrayList<DTMessage> messages(JSONArray list) {
        ArrayList<DTMessage> messages = new ArrayList<>();
        if (list == null) {
            return messages;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            DTMessage m = new DTMessage();
            m.setMsgId(item.getString("msgId"));
            m.setSenderId(item.getString("senderId"));
            m.setConversationId(item.getString("senderId"));
            m.setConversationUserId(item.getString("senderId"));
            m.setMsgType(item.getIntValue("msgType"));
            m.setContent(item.getString("content"));
            m.setMsgTimestamp(item.getLongValue("time"));
            m.setMsgTime(item.getLongValue("time"));
            m.setOffline(true);
            messages.add(m);
        }
        return messages;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    static String readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static void writeFile(File file, String text) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // the id then lasts only for this run
        }
    }

    private static final ResponseListener NO_LISTENER = new ResponseListener() {
        public void onConnecting() { }
        public void onConnected() { }
        public void onConnectFailed() { }
        public void onDisconnected() { }
        public void onRestCallTimeout(String command, DTRestCallBase cmd) { }
        public void onRegisterDeviceResponse(DTRegisterResponse response) { }
        public void onActivateDeviceResponse(DTActivationResponse response) { }
        public void onActivatePasswordResponse(DTActivationResponse response) { }
        public void onActivateFacebookResponse(DTActivateFacebookResponse response) { }
        public void onCheckActivatedUserResponse(DTCheckActivatedUserResponse response) { }
        public void onLoginResponse(DTLoginResponse response, boolean forceUpdate) { }
        public void onGetMyBalanceResponse(DTRestCallBase response, float myBalance, float giftBalance,
                                           float adEarnBalance, float creditExchangeRatio) { }
        public void onAdRewardResponse(DTAdRewardResponse response) { }
        public void onVpnBindEmailResponse(VpnBindResponse response) { }
        public void onVpnBindFacebookResponse(VpnBindResponse response) { }
        public void onModifyPasswordResponse(DTModifyPasswordResponse response) { }
        public void onRecoverPasswordResponse(DTRecoverPasswordResponse response) { }
        public void onVerifyAccessCodeResponse(DTVerifyAccessCodeResponse response) { }
        public void onDeactivateResponse(DTDeactivResponse response) { }
        public void onRegisterPushTokenResponse(DTRestCallBase response) { }
        public void onUpdateDeviceAppVersionResponse(DTRestCallBase response) { }
        public void onGetCheckinHistoryResponse(DTGetUserCheckinHistoryResponse response) { }
        public void onGetCheckinLevelResponse(DTGetCheckinLevelResponse response) { }
        public void onGetDailyCheckinUserInfoResponse(DTGetDailyCheckinUserInfoResponse response) { }
        public void onDoDailyCheckinResponse(DTGetDoDailyCheckinResponse response) { }
        public void onVerifyGPPurchaseDataResponse(DTRestCallBase response) { }
        public void onUploadAdDataResponse(DTUploadAdDataResponse response) { }
        public void onUploadDevicesInstalledAppsResponse(UploadInstalledAppsResponse response) { }
        public void onValidateInviteBonusResponse(DTValidateInviteBonusResponse response) { }
        public void onShareToSocialResponse(DTShareElraniaToSocialResponse response) { }
        public void onGetAdListResponse(DTGetAdListResponse response) { }
        public void onSearchAdReportResponse(DTSearchAdReportResponse response) { }
        public void onOfflineMessages(DTRestCallBase response, ArrayList<DTMessage> messages) { }
        public void onGetGwebInfoBusResponse(DTRestCallBase response) { }
        public void onUploadMyProfileResponse(DTRestCallBase response) { }
    };
}
