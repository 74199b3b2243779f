/*
 * Builds, sends and handles the app's server API calls, all as static methods keyed by an integer
 * action code. Most request methods collect the user id, device id, login token or country into a
 * string map, stop early (silently, or through the callback's onError) when a needed value is
 * empty, and call sendRequest with an action code. sendRequest adds a timestamp, buildGetUrl maps
 * the code to a path through getUrlPath and encodes path and params into a relative "/go?content="
 * URL, and postRequest hands it to HttpManager asynchronously. On success dispatchResponse
 * switches on the same code to parse the JSON into shared state (SkyAppInfo, SkyPreferences,
 * EventBus), then passes the raw result to the caller's callback. Payment calls RSA-encrypt a JSON
 * bean and Base64 it before sending.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.analytics.AnalyticsTracker;
import app.ads.stats.AppInfo;
import f.a.a.a.codec.Base64Codec;
import f.a.a.a.codec.RsaReceiptEncoder;
import app.config.AppConstants;
import app.event2.LoginEvent;
import app.event2.PurchaseStateEvent;
import k.k.http.HttpManager;
import app.listener.HttpCallback;
import app.model.GetIpRequest;
import app.pref.SkyPreferences;
import app.prefs2.AdPrefs;
import app.restcall.http.CommonHttpCallManager;
import app.alvirio.DebugHosts;
import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.tools.AppContext;
import app.tools.RootDetector;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.manager2.SubsManager;
import zalvidex.manager2.TopOfferManager;
import zalvidex.ui.assist.PromoteAssist;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DtUtil;
import me.elrania.app.vpn.beans.vpn.SessionSettings;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.bean.AddRateUsBonusBean;
import zalvidex.bean.BasicInfoBean;
import zalvidex.bean.ConfigBean;
import zalvidex.bean.DeviceBean;
import zalvidex.bean.GetBonusConfigBean;
import zalvidex.bean.GetLastUsedBean;
import zalvidex.bean.NewCountryBean;
import zalvidex.bean.OnGetAdvpnStatusResponse;
import zalvidex.bean.OnHasPurchaseResponse;
import zalvidex.bean.OnShareTrafficGetBean;
import zalvidex.bean.QueryBalanceBean;
import zalvidex.bean.ShareBean;
import zalvidex.bean.ShareModes;
import zalvidex.bean.ZalviDexResponse;
import zalvidex.bean.TrafficPlan;
import zalvidex.bean.config.ConfigQualityBeans;
import zalvidex.bean.getShareLinkBean;
import zalvidex.bean.googlebilling.ClientInfoBean;
import zalvidex.bean.googlebilling.CreateOrderReqBean;
import zalvidex.bean.googlebilling.ProductBean;
import zalvidex.bean.googlebilling.RestoreReqBean;
import zalvidex.bean.googlebilling.VerifyReqBean;

/**
 * Holds no state of its own: every member is static and the only field is the log tag, so all
 * shared state lives in the singletons and preferences the handlers write to.
 */
public class RequestUtils {
    private static final String TAG = "RequestUtils";

    /**
     * Returns only the relative part "/go?content=...", with no host. The action's path is not
     * appended in the clear; it is passed into EncodeUtils.encodeParam together with the params.
     * For example, action 1 resolves to "/queryBalance?" and that path travels inside the encoded
     * content.
     */
    public static String buildGetUrl(Map<String, String> params, int action) {
        String path = getUrlPath(action);
        // The base URL is computed only for the debug log line below; it never becomes part of the
        // returned string.
        String baseUrl = DebugHosts.getBaseUrl(DTLog.isDbg());

        String content = EncodeUtils.encodeParam(params, path);

        StringBuilder urlBuilder = new StringBuilder()
                .append("/go?")
                .append("content=")
                .append(content);

        // Logging runs when any of the three debug switches is on, and logUrl prints every
        // parameter, login tokens included, in plain text.
        if (DTLog.isLocalDebug() || DTLog.isDbg() || DTLog.enableLog) {
            logUrl(params, baseUrl, path);
        }
        return urlBuilder.toString();
    }


    // Maps a request action code to its API path.
    public static String getUrlPath(int action) {
        // An action with no case (for example 18, 24 or 40) falls to default and keeps this empty
        // path, so buildGetUrl still produces a URL, just with no path encoded into it.
        String path = "";
        switch (action) {
            case 31:
                path = "/userGrowth/saveShareMode?";
                break;
            case 30:
                path = "/userGrowth/getShareMode?";
                break;
            case 32:
                path = "/userGrowth/bind?";
                break;
            case 33:
                path = "/userGrowth/info?";
                break;
            case 34:
                path = "/userGrowth/addTraffic?";
                break;
            case 35:
                path = "/channel/report?";
                break;
            case 36:
                path = "/user/feedbackConnect?";
                break;
            case 1:
                path = "/queryBalance?";
                break;
            case 2:
                path = "/ip/getCountryList?";
                break;
            case 3:
                path = "/getBonusConfig?";
                break;
            case 4:
                path = "/getSharedInviteLink?";
                break;
            case 5:
                path = "/getPCAuthKey?";
                break;
            case 6:
                path = "/addRateUsBonus?";
                break;
            case 7:
                path = "/getLastUsed?";
                break;
            case 8:
                path = "/report/appVpnStat?";
                break;
            case 9:
                path = "/config/get?";
                break;
            case 11:
                path = "/proxy/deactivateSpecifiedDevice?";
                break;
            case 12:
                path = "/addFollowBonus?";
                break;
            case 13:
                path = "/addCredit?";
                break;
            case 14:
                path = "/activationCode/bind?";
                break;
            case 15:
                path = "/proxy/dtpay/api/v1/trade/create?";
                break;
            case 16:
                path = "/proxy/dtpay/api/v1/trade/verify?";
                break;
            case 17:
                path = "/hasPurchased?";
                break;
            case 27:
                path = "/top/task?";
                break;
            case 22:
                path = "/advpStatus/get?";
                break;
            case 23:
                path = "/basicInfo/get?";
                break;
            case 37:
                path = "/appDiversionTraffic/add?";
                break;
            case 28:
                path = "/sharingTraffic/get?";
                break;
            case 29:
                path = "/appsFlyer/report?";
                break;
            case 21:
                path = "/top/openTrafficTask?";
                break;
            case 10:
                path = "/user/auth?";
                break;
            case 52:
                path = "/tripartiteproxy/dtpayproxy/dtpay/subscription/v2/restore?";
                break;
            default:
                break;
        }

        return path;
    }

    /**
     * Rebuilds a readable URL as base + path + "key=value&" for each entry, leaving a trailing
     * '&'. The key order follows HashMap iteration and is not stable. A null or empty map logs
     * nothing.
     */
    public static void logUrl(Map<String, String> params, String baseUrl, String path) {
        try {
            if (params == null || params.size() == 0) {
                return;
            }

            Collection<String> keySet = params.keySet();
            StringBuilder builder = new StringBuilder();
            for (String key : keySet) {
                String value = params.get(key);
                builder.append(key).append("=").append(value).append("&");
            }

            String realUrl = baseUrl + path + builder.toString();

            // The whole body sits in a try whose catch does nothing, so a failure while building
            // the log line can never break the request that called it.
            DTLog.i(TAG, "getUrl: realUrl=" + realUrl, false);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the given URL as is with action and flag 0: no timestamp, no encoding and no
     * dispatchResponse parsing, so the result reaches the caller unchanged. A null callback is
     * allowed and just drops the result.
     */
    public static void webCommonProxy(String url, final HttpCallback callback) {
        DTLog.i(TAG, "webCommonProxy url: " + url);

        HttpManager.getInstance(AppContext.getApplication()).requestAsync(new HttpCallback() {
            @Override
            public void onSuccess(final String result, final int action) {
                if (callback != null) {
                    callback.onSuccess(result, action);
                }
            }


            @Override
            public void onError(final Call call, final Exception e, final int action) {
                if (callback != null) {
                    callback.onError(call, e, action);
                }
            }
        }, url, 0, 0);
    }

    public static void redeemCode(String code, final HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        String deviceId = TpClient.getInstance().getDeviceId();
        String userId = AppInfo.getInstance().getUserId();
        String token = TpClient.getInstance().getLoginToken();

        // All three values must be non-empty; if any is missing the callback is told through
        // onError with action 0, so the callback must not be null on that path.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            map.put("userId", userId);
            map.put("deviceId", deviceId);
            map.put("token", token);
            map.put("activationCode", code);

            sendRequest(callback, map, 14);
        } else {
            callback.onError(null, new Exception("params error"), 0);
        }
    }


    /**
     * A user id of "0" is treated the same as no user id. In that case the method logs and returns
     * without ever calling the callback, so callers cannot rely on a response.
     */
    public static void queryBalance(final HttpCallback callback) {
        String userId = AppInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            DTLog.i(TAG, "QueryBalance userid : " + userId);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("srcCountry", DTSystemContext.getISOCode());
        // isBasic echoes the current SkyAppInfo page; onQueryBalance later overwrites that page
        // from the response.
        map.put("isBasic", SkyAppInfo.getInstance().getPage() + "");
        map.put("deviceId", TpClient.getInstance().getDeviceId());
        sendRequest(callback, map, 1);
    }


    /**
     * Asks /userGrowth/info for the invite state (code, page views, ranking, levels). Like
     * getUserGrowthTask, it reports error -100 when the user or device id is missing.
     */
    public static void getUserGrowthInfo(final HttpCallback callback) {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        String token = TpClient.getInstance().getLoginToken();

        // Only user id and device id are checked; an empty token is still put into the map, and
        // HashMap accepts a null value here.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)) {
            callback.onError(null, null, -100);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("deviceId", deviceId);
            map.put("userId", userId);
            map.put("token", token);
            sendRequest(callback, map, 33);
        }
    }

    /**
     * Reports error -100 with a null call and exception when the user or device id is missing.
     * turnCount is sent as its decimal string, for example 3 becomes "3".
     */
    public static void getUserGrowthTask(int turnCount, final HttpCallback callback) {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        String token = TpClient.getInstance().getLoginToken();

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)) {
            callback.onError(null, null, -100);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("deviceId", deviceId);
            map.put("userId", userId);
            map.put("token", token);
            map.put("num", turnCount + "");
            sendRequest(callback, map, 34);
        }
    }

    /**
     * Sent without a callback. The only effect of success is dispatchResponse's action 35 case
     * calling SkyPreferences.enableReportChannelServer.
     */
    public static void reportChannel(String channel) {
        String userId = AppInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("channelType", channel);
        map.put("osType", "2");
        sendRequest(null, map, 35);
    }

    /**
     * User id, device id and ISO country are required; without them the method only logs and
     * returns, never calling the callback. The token is optional and is left out of the map when
     * empty.
     */
    public static void saveShareMode(final HttpCallback callback, int mode) {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        String token = TpClient.getInstance().getLoginToken();
        String currentCountry = DTSystemContext.getISOCode();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(currentCountry)) {
            DTLog.i(TAG, "params is null ,userId=" + userId + ",deviceId = " + deviceId + ",country=" + currentCountry + ",return");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("userId", userId);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("country", currentCountry);
        // The mode is sent as its decimal string under "type".
        map.put("type", String.valueOf(mode));
        sendRequest(callback, map, 31);
    }

    /**
     * Same preconditions and silent return as saveShareMode; the invite code itself is not checked
     * and may be null or empty.
     */
    public static void bindInviteCode(final HttpCallback callback, String code) {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        String token = TpClient.getInstance().getLoginToken();
        String currentCountry = DTSystemContext.getISOCode();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(currentCountry)) {
            DTLog.i(TAG, "params is null ,userId=" + userId + ",deviceId = " + deviceId + ",country=" + currentCountry + ",return");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("userId", userId);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("country", currentCountry);
        map.put("inviteCode", code);
        sendRequest(callback, map, 32);

    }

    /**
     * The reply is parsed in dispatchResponse's action 30 case into ShareModes and stored on
     * SkyAppInfo, even when parsing yields null.
     */
    public static void getShareMode(final HttpCallback callback) {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        String token = TpClient.getInstance().getLoginToken();
        String currentCountry = DTSystemContext.getISOCode();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(currentCountry)) {
            DTLog.i(TAG, "params is null ,userId=" + userId + ",deviceId = " + deviceId + ",country=" + currentCountry + ",return");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("userId", userId);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("country", currentCountry);
        sendRequest(callback, map, 30);

    }

    /**
     * Either value being null makes this a silent no-op. Note that appsFlyerId is sent under the
     * key "adrType".
     */
    public static void reportAppsFlyerInfo(final HttpCallback callback, String appsFlyerId, String adrInfo) {
        if (adrInfo == null || appsFlyerId == null) {
            return;
        }

        // getCommonParams returns null unless user id, device id and token are all non-empty, and
        // otherwise a fresh mutable map this method can add to.
        Map<String, String> params = getCommonParams();
        if (params == null) {
            DTLog.i(TAG, "appsFlyerReport failed, params error ");
            return;
        }

        params.put("adrType", appsFlyerId);
        params.put("adrInfo", adrInfo);
        sendRequest(callback, params, 29);
    }

    /**
     * Uses the same action 29 as reportAppsFlyerInfo, but sends only the common params; either
     * call's success turns the report switch off in dispatchResponse.
     */
    public static void sendAppsFlyerReport(final HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        if (params == null) {
            DTLog.i(TAG, "appsFlyerReport failed, params error ");
            return;
        }

        sendRequest(callback, params, 29);
    }

    public static void addFollowBonus(int type, final HttpCallback callback) {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        String token = TpClient.getInstance().getLoginToken();
        Map<String, String> map = new HashMap<>();

        // The map is created before this check but is only filled when all three values are
        // present; otherwise the call logs and returns without notifying the callback.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token)) {
            DTLog.i(TAG, "addBonus failed, params error ");
            return;
        }

        map.put("userId", userId);
        map.put("deviceId", deviceId);
        map.put("token", token);
        map.put("type", type + "");
        sendRequest(callback, map, 12);
    }


    /**
     * When any of device id, user id or token is empty nothing is sent and nothing is logged or
     * reported to the callback.
     */
    public static void addCredit(String id, int type, final HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        String deviceId = TpClient.getInstance().getDeviceId();
        String userId = AppInfo.getInstance().getUserId();
        String token = TpClient.getInstance().getLoginToken();

        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            map.put("userId", userId);
            map.put("deviceId", deviceId);
            map.put("token", token);
            map.put("type", type + "");
            map.put("id", id);
            sendRequest(callback, map, 13);
        }
    }

    /**
     * Same "empty or \"0\"" user id rule as queryBalance. isBasic, version and vpnType are fixed
     * strings here, unlike queryBalance, which sends the current page. The reply is handled by
     * onGetCountryList.
     */
    public static void requestCountry(String userId, String srcCountry, final HttpCallback callback, Object arg) {
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            DTLog.i(TAG, "GetCountryList userid :" + userId);
            return;
        }

        String clientVersion = DtUtil.getAppVersionName();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("isBasic", "1");
        map.put("deviceId", TpClient.getInstance().getDeviceId());
        map.put("srcCountry", srcCountry);
        map.put("version", "3");
        map.put("vpnType", "8");
        map.put("appVersion", clientVersion);
        sendRequest(callback, map, 2);
    }

    /**
     * Delegates with a null final argument.
     */
    public static void requestCountryList(String userId, String srcCountry, final HttpCallback callback) {
        requestCountry(userId, srcCountry, callback, null);
    }


    /**
     * The user id is checked once and then read again from AppInfo for the map.
     */
    public static void getBonusConfig(final HttpCallback callback) {
        String userId = AppInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            DTLog.i(TAG, "getBonusConfig userid :" + userId);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("deviceId", TpClient.getInstance().getDeviceId());
        map.put("userId", AppInfo.getInstance().getUserId());
        sendRequest(callback, map, 3);
    }

    public static void getInviteUrl(final HttpCallback callback) {
        DTLog.i(TAG, "getInviteUrl begin");
        Map<String, String> params = new HashMap<>();

        String token = TpClient.getInstance().getLoginToken();
        // A track code is allocated from TpClient before the parameter check, so one is consumed
        // even when the method returns early.
        long traceCode = TpClient.getInstance().allocTrackCode(1);
        String clientVersion = DtUtil.getAppVersionName();
        String deviceId = TpClient.getInstance().getDeviceId();
        String userId = AppInfo.getInstance().getUserId();

        DTLog.i(TAG, "trackCode : " + traceCode + " clientVersion: " + clientVersion + " deviceId: " + deviceId + " userid : " + userId);
        // Returns silently without calling the callback. On success onGetInviteUrl stores only the
        // invite key.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token)) {
            return;
        }

        params.put("userId", userId);
        params.put("token", token);
        // The key is spelled "TrackCode" with a capital T, unlike the other parameter names.
        params.put("TrackCode", traceCode + "");
        params.put("clientVersion", clientVersion);
        params.put("deviceId", deviceId);
        sendRequest(callback, params, 4);
    }

    /**
     * Needs only the user id and ISO country; no device id or token is sent. The reply is only
     * logged in dispatchResponse.
     */
    public static void getPcAuthKey(final HttpCallback callback) {
        String userId = AppInfo.getInstance().getUserId();
        String currentCountry = DTSystemContext.getISOCode();

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(currentCountry)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("country", currentCountry);
        map.put("userId", userId);

        sendRequest(callback, map, 5);
    }

    /**
     * Unlike the other requests this takes the device id from AppInfo's activated device id, and
     * does no emptiness check, so null values can reach the map.
     */
    public static void addRateUsBonusRequest(final HttpCallback callback) {
        String deviceId = AppInfo.getInstance().getActivatedDeviceId();
        String userId = AppInfo.getInstance().getUserId();

        Map<String, String> map = new HashMap<>();
        String token = TpClient.getInstance().getLoginToken();
        map.put("userId", userId);
        map.put("deviceId", deviceId);
        map.put("token", token);
        sendRequest(callback, map, 6);
    }

    public static void getConfig(final HttpCallback callback) {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        Map<String, String> map = new HashMap<>();

        // Only null ids and an inactive device stop the request; empty strings pass this check but
        // are then left out of the map by the checks below.
        if (userId == null || deviceId == null || !AppInfo.getInstance().getActivatedFlag()) {
            return;
        }

        if (!TextUtils.isEmpty(DTSystemContext.getISOCode())) {
            map.put("country", DTSystemContext.getISOCode());
            DTLog.i(TAG, "countryCode=" + DTSystemContext.getISOCode());
        }

        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            map.put("deviceId", deviceId);
        }

        // type comes from AppConstants.buildFlagA. The reply feeds onGetConfig, which applies the
        // server configuration.
        map.put("type", String.valueOf(AppConstants.buildFlagA));
        map.put("appVersion", DtUtil.getAppVersionName());

        sendRequest( callback, map, 9);
    }

    /**
     * Sends the device ids of the selected entries as one comma-joined string, without spaces. For
     * example, with A and C selected and B not, specifiedDeviceId is "A,C"; with none selected it
     * is the empty string. list must not be null.
     */
    public static void deactivateDevices(final HttpCallback callback, List<DeviceBean> list, String userId) {
        String deviceId = TpClient.getInstance().getDeviceId();

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            map.put("deviceId", deviceId);
        }

        StringBuffer buffer = new StringBuffer();
        boolean isHas = false;
        for (DeviceBean deviceBean : list) {
            if (deviceBean.isSelected()) {
                // isHas tracks whether an id has already been written, so commas go between ids
                // and never lead.
                if (isHas) {
                    buffer.append("," + deviceBean.getDeviceId());
                } else {
                    buffer.append(deviceBean.getDeviceId());
                    isHas = true;
                }
            }
        }

        map.put("specifiedDeviceId", buffer.toString());
        map.put("token", TpClient.getInstance().getLoginToken());
        sendRequest(callback, map, 11);
    }

    /**
     * Changes the caller's map by adding "timestamp" in milliseconds, so the map must be mutable.
     * The flag serves both as the path selector in getUrlPath and as the dispatch key in
     * dispatchResponse.
     */
    public static void sendRequest(HttpCallback callback, Map<String, String> map, int flag) {
        map.put("timestamp", System.currentTimeMillis() + "");
        String url = buildGetUrl(map, flag);
        // The flag is also passed to HttpManager as the action, which is why callbacks receive the
        // action code back.
        postRequest(callback, url, flag, null);
    }

    public static void postRequest(final HttpCallback callback, String url, final int flag, final Object token) {
        HttpManager.getInstance(AppContext.getApplication()).requestAsync(new HttpCallback() {
            @Override
            public void onSuccess(final String result, final int action) {
                // If a response handler throws, the exception is printed and swallowed here, and
                // the caller's onSuccess is then never reached for that response.
                try {
                    onResponse(result, action, callback, flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Call call, final Exception e, final int action) {
                try {
                    // Errors skip dispatchResponse entirely, so no shared state is touched on
                    // failure.
                    if (callback != null) {
                        callback.onError(call, e, action);
                    }
                } catch (Exception e1) {
                    e.printStackTrace();
                }
            }
        }, url, flag, 0);
    }

    public static void onResponse(String result, int action, final HttpCallback callback, int flag) {
        //对json解析，之后分发到对应的页面更新数据
        dispatchResponse(result, action, callback, flag);
    }

    /**
     * Switches on flag, the code the request was sent with, not on the action reported back. Codes
     * without a case, such as 10 or 27, get no parsing but still reach the callback below.
     */
    public static void dispatchResponse(String result, int action, final HttpCallback callback, int flag) {
        switch (flag) {
        case 1:
            onQueryBalance(result);
            break;
        case 2:
            onGetCountryList(result);
            break;
        case 3:
            onGetBonusConfig(result);
            break;
        case 4:
            onGetInviteUrl(result);
            break;

        case 5:
            DTLog.i(TAG, "getPCAuthKey onSuccess " + result);
            break;
        case 6:
            onAddRateUsBonus(result);
            DTLog.i(TAG, "getPCAuthKey onSuccess " + result);
            break;
        case 7:
            onGetLastUsed(result);
            break;
        case 8:
            DTLog.i(TAG, "TrafficReport success" + result);
            break;
        case 9:
            onGetConfig(result);
            break;
        case 11:
            onKickOut(result);
            break;
        case 12:
            DTLog.i(TAG, "addFollowBonus success " + result);
            break;
        case 13:
            DTLog.i(TAG, "addCredit success " + result);
            break;
        case 14:
            DTLog.i(TAG, "Redeem success " + result);
            break;
        case 15:
            DTLog.i(TAG, "createOrder success " + result);
            break;
        case 16:
            DTLog.i(TAG, "verify success " + result);
            break;
        case 17:
            onHasPurchase(result);
            DTLog.i(TAG, "hasPurchase success " + result);
            break;
        case 21:
            DTLog.i(TAG, "on open traffic task success: " + result);
            break;
        case 22:
            DTLog.i(TAG, "get advpn status success: " + result);
            onGetAdvpnStatus(result);
            break;
        case 23:
            DTLog.i(TAG, "getBasicInfo success: " + result);
            onGetBasicInfo(result);
            break;
        case 29:
            DTLog.i(TAG, "appsFlyer Report success: " + result);
            // A successful report turns the report switch off in preferences.
            SkyPreferences.setAppsFlyerReportEnable(false);
            break;
        case 28:
            onShareTrafficGet(result);
            break;
        case 31:
            DTLog.i(TAG, "SAVE_APP_SHARE_METHOD success: " + result);
            break;
        case 30:
            DTLog.i(TAG, "GET_APP_SHARE_METHOD success: " + result);
            // fromJson may return null, and that null is stored on SkyAppInfo as is.
            ShareModes shareModes = JsonUtils2.fromJson(result, ShareModes.class);
            SkyAppInfo.getInstance().setShareModes(shareModes);
            break;
        case 32:
            DTLog.i(TAG, "BIND_APP_INVITE_CODE success: " + result);
            break;
        case 33:
            DTLog.i(TAG, "USER_GROWTH_INFO success: " + result);
            break;
        case 34:
            DTLog.i(TAG, "USER_GROWTH_GET_TASK success: " + result);
            break;
        case 35:
            DTLog.i(TAG, "REPORT_CHANNEL success: " + result);
            // Records that the channel has been reported, after reportChannel's fire-and-forget
            // request succeeds.
            SkyPreferences.enableReportChannelServer();
            break;
        case 36:
            DTLog.i(TAG, "CONNECT_FEEDBACK success" + result);
            break;
        case 37:
            onAppDiversionTraffic(result);
            DTLog.i(TAG, "APPDIVERSIONTRAFFIC_ADD success" + result);
            break;
        case 52:
            DTLog.i(TAG, "restoreSubscription success " + result);
            break;
        }

        // The callback runs only after the shared state has been updated, so the caller sees the
        // new values.
        if (callback != null) {
            callback.onSuccess(result, action);
        }
    }

    /**
     * Counts the reply as success when result is 1, or when result is 0 with code 60116. For
     * example {"result":0,"code":60116} succeeds, while {"result":0} throws JSONException on the
     * missing code and is caught here. Only JSONException is caught; any other exception reaches
     * postRequest's handler.
     */
    public static void onAppDiversionTraffic(String result) {
        try {
            JSONObject jsonInfo = new JSONObject(result);
            int resultCode = jsonInfo.getInt("result");
            boolean isSuccess = resultCode == 1 || (resultCode == 0 && jsonInfo.getInt("code") == 60116);
            if (isSuccess) {
                // On success the current batch is marked finished, the balance is refreshed with
                // no callback, and an analytics event records the result code.
                AdPrefs.markAppCrossFinished(SkyAppInfo.getInstance().getConfig().getAppDiversionTraffic().getBatchNumber());
                queryBalance(null);

                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.popularizeCompleteRewardEvent, "success", String.valueOf(resultCode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget feedback with no callback; it needs a non-empty user id and device id. A
     * null client IP or config URL is sent as "", and empty content is sent as a single space.
     */
    public static void reportConnectFeedback(int satisfied, String content) {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        String actualIP = ZalviDexManager.getInstance().getClientIp(); //实际出口ip
        if (actualIP != null) {
            actualIP = ZalviDexManager.getInstance().getClientIp();
        } else {
            actualIP = "";
        }

        String isp;
        // The "isp" value is the string onGetConfig stored through setConfigUrl from the config's
        // ispInfo.
        if (SkyAppInfo.getInstance().getConfigUrl() != null) {
            isp = SkyAppInfo.getInstance().getConfigUrl();
        } else {
            isp = "";
        }

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceId)) {
            Map<String, String> params = new HashMap<>();
            params.put("userId",userId);
            params.put("deviceId", deviceId);
            params.put("actualIP", actualIP);
            params.put("isp",isp);
            params.put("country", DTSystemContext.getISOCode());
            params.put("satisfied", String.valueOf(satisfied));
            params.put("content", TextUtils.isEmpty(content) ? " " : content);
            sendRequest(null, params, 36);
        }
    }

    /**
     * Copies the two ad-VPN limits into SkyAppInfo's sendCount and retryDelay; a reply that does
     * not parse leaves them unchanged.
     */
    public static void onGetAdvpnStatus(String result) {
        OnGetAdvpnStatusResponse response = JsonUtils2.fromJson(result, OnGetAdvpnStatusResponse.class);
        DTLog.i(TAG, "AdVpnBean: " + response);
        if (response != null) {
            SkyAppInfo.getInstance().sendCount = response.getAdvpnADMax();
            SkyAppInfo.getInstance().retryDelay = response.getAdvpnADAvg();
        }
    }

    /**
     * Stores the parsed bean in the static BasicInfoHolder.basicInfo; a reply that does not parse
     * keeps the previous value.
     */
    public static void onGetBasicInfo(String result) {
        BasicInfoBean bean = JsonUtils2.fromJson(result, BasicInfoBean.class);
        if (bean != null) {
            BasicInfoHolder.basicInfo = bean;
        }
    }

    public static void onShareTrafficGet(String result) {
        DTLog.i(TAG, "onShareTrafficGet response: " + result);
        OnShareTrafficGetBean bean = JsonUtils2.fromJson(result, OnShareTrafficGetBean.class);
        DTLog.i(TAG, "onShareTrafficGet bean: " + bean);
        // Only a reply with result 1 replaces the stored bean, so a failed reply keeps the last
        // good one.
        if (bean != null && bean.getResult() == 1) {
            SkyAppInfo.getInstance().shareTrafficBean = bean;
        }
    }

    /**
     * Stores the whole bean, then turns each 0/1 server flag into a SkyAppInfo boolean. Only the
     * value 1 counts as set. Some pairs are inverted: facebookFollow 1 gives
     * setNotifyEnabled(false), and instagramFollow 1 gives setVpnStarted(false).
     */
    public static void onGetBonusConfig(String result) {
        DTLog.i(TAG, "getBonusConfig : " + result);
        GetBonusConfigBean bean = JsonUtils2.fromJson(result, GetBonusConfigBean.class);
        if (bean != null) {
            DTLog.i(TAG, "GetBonusConfigBean : " + bean);
            SkyAppInfo.getInstance().setConfig(bean);


            if (bean.getInvite() == 1) {
                SkyAppInfo.getInstance().setInviteBonus(true);
            } else {
                SkyAppInfo.getInstance().setInviteBonus(false);
            }

            if (bean.getRateUs() == 1) {
                SkyAppInfo.getInstance().setInviteShared(true);
            } else {
                SkyAppInfo.getInstance().setInviteShared(false);
            }

            if (bean.getFacebookFollow() == 1) {
                SkyAppInfo.getInstance().setNotifyEnabled(false);
            } else {
                SkyAppInfo.getInstance().setNotifyEnabled(true);
            }

            if (bean.getInstagramFollow() == 1) {
                SkyAppInfo.getInstance().setVpnStarted(false);
            } else {
                SkyAppInfo.getInstance().setVpnStarted(true);
            }

            // A null or empty share list leaves the three share flags untouched. Types 1, 2 and 3
            // each drive one setter and any other type is ignored; if a type repeats, the last
            // entry wins.
            if (bean.getShare() != null && bean.getShare().size() > 0) {
                List<ShareBean> list = bean.getShare();
                for (ShareBean shareBean : list) {
                    if (shareBean.getType() == 1) {
                        if (shareBean.getShare() == 1) {
                            SkyAppInfo.getInstance().setShareFbBonus(true);
                        } else {
                            SkyAppInfo.getInstance().setShareFbBonus(false);
                        }
                    }

                    if (shareBean.getType() == 2) {
                        if (shareBean.getShare() == 1) {
                            SkyAppInfo.getInstance().setShareTTBonus(true);
                        } else {
                            SkyAppInfo.getInstance().setShareTTBonus(false);
                        }
                    }

                    if (shareBean.getType() == 3) {
                        if (shareBean.getShare() == 1) {
                            SkyAppInfo.getInstance().setLoggedIn(true);
                        } else {
                            SkyAppInfo.getInstance().setLoggedIn(false);
                        }
                    }
                }
            }
        }

    }

    /**
     * Needs result 1 and both a non-empty key and a non-empty URL, but only the key is stored,
     * through setCurrentHost.
     */
    public static void onGetInviteUrl(String result) {
        getShareLinkBean shareInfo = JsonUtils2.fromJson(result, getShareLinkBean.class);
        if (shareInfo != null && shareInfo.getResult() == 1) {
            DTLog.i(TAG, "getInviteUrl bean: " + shareInfo.toString());
            if (!TextUtils.isEmpty(shareInfo.getInviteKey()) && !TextUtils.isEmpty(shareInfo.getInviteUrl())) {
                SkyAppInfo.getInstance().setCurrentHost(shareInfo.getInviteKey());
            }
        }
    }

    public static void onAddRateUsBonus(String result) {
        AddRateUsBonusBean bean = JsonUtils2.fromJson(result, AddRateUsBonusBean.class);
        if (bean != null) {
            DTLog.i(TAG, "AddRateUsBonusBean bean: " + bean.toString());
        }
    }

    public static void onGetLastUsed(String result) {
        DTLog.i(TAG, "onGetLastUsed onSuccess " + result);
        if (result != null) {
            ZalviDexResponse resp = JsonUtils2.fromJson(result, GetLastUsedBean.class);
            if (resp != null) {
                resp.getResult();
            }
        }
    }

    /**
     * Acts only when the purchase state differs from SkyAppInfo.firstRun, so a repeated identical
     * reply posts no duplicate PurchaseStateEvent. The event is posted before firstRun and the VIP
     * preference are updated.
     */
    public static void onHasPurchase(String result) {
        OnHasPurchaseResponse res = JsonUtils2.fromJson(result, OnHasPurchaseResponse.class);
        DTLog.i(TAG, "res: " + res);

        if (res != null && res.getResult() == 1) {
            if (SkyAppInfo.getInstance().firstRun != res.getHasPurchased()) {
                EventBus.getDefault().post(new PurchaseStateEvent(res.getHasPurchased()));
                SkyAppInfo.getInstance().firstRun = res.getHasPurchased();
                SkyPreferences.setCanUseVipServer(res.getHasPurchased());
            }
        }

    }

    public static void onKickOut(String result) {
        DTLog.i(TAG, "onKickOut : " + result);
    }

    /**
     * Returns early on a null result, a reply that does not parse, or any result other than 1,
     * leaving the previous configuration in place. Otherwise it writes the fields into
     * SkyPreferences, SkyAppInfo and the managers. Numeric fields guarded by "!= 0" and string
     * fields guarded by emptiness keep their current value when the server sends 0 or an empty
     * string; the other fields are overwritten every time.
     */
    public static void onGetConfig(String result) {
        DTLog.i(TAG, "onGetConfig onSuccess" + result);
        if (result == null) {
            return;
        }

        ConfigBean bean = JsonUtils2.fromJson(result, ConfigBean.class);
        DTLog.i(TAG, "bean: " + bean);

        if (bean == null || bean.getResult() != 1) {
            return;
        }

		/*
			store rate us bonus
 		 */
        int bonus = bean.getRateUsBonus();
        SkyPreferences.setRateUsBonus(bonus);

        SkyPreferences.setPushyEnable(bean.getPushyEnable());
        SkyPreferences.setCanPurchaseConfig(bean.getIsPurchase());

        // Both setSessionKey and the version check below read anVersion; applyConfigJson also
        // receives the raw JSON string.
        SkyAppInfo.getInstance().setSessionKey(bean.getAnVersion());
        SkyAppInfo.getInstance().applyConfigJson(result);

        SkyAppInfo.getInstance().setAdSwitchMode(bean.getUserGrowth());
        TopOfferManager.getInstance().setTopOffers(bean.getTopOfferList());
        // Both image fields must be non-empty, or neither is updated, so the pair always stays
        // matched.
        if (!TextUtils.isEmpty(bean.getVipServerImg()) && !TextUtils.isEmpty(bean.getVipServerImgClickUrl())) {
            SkyAppInfo.getInstance().vipServerImg = bean.getVipServerImg();
            SkyAppInfo.getInstance().vipServerImgClickUrl = bean.getVipServerImgClickUrl();
        }

        // Session quality checking is turned on only when the switch is 1 and its config object is
        // present; otherwise an all-zero SessionSettings with first argument 0 is installed, so an
        // older setting never survives.
        if (bean.getCheckIPQuality() == 1 && bean.getCheckIPQualityConfig() != null) {
            ConfigQualityBeans configQualityBeans = bean.getCheckIPQualityConfig();
            SessionSettings sessionSettings = new SessionSettings(1, configQualityBeans.getQualityBeginCheckTime(),configQualityBeans.getQualityCheckIntervalTime(),
                    configQualityBeans.getQualityThreshold(),configQualityBeans.getQualityThresholdCount(),configQualityBeans.getQualitySocketDuration());
            ZalviDexManager.getInstance().setSessionCheckParam(sessionSettings);
        } else {
            SessionSettings sessionSettings = new SessionSettings(0, 0,0,
                    0.0F,0.0F,0);
            ZalviDexManager.getInstance().setSessionCheckParam(sessionSettings);
        }

        PromoteAssist.getInstance().setBeans(bean.getActivityConfig(),bean.getSharingAccessAndConfigT());

        SkyAppInfo.getInstance().backupCount = bean.getAdVPN();
        SkyAppInfo.getInstance().serverRegion = bean.getAndroidAPK();
        SkyAppInfo.getInstance().defaultVersion = bean.getShouldShowFyberWall();
        SkyAppInfo.getInstance().maxConnections = bean.getPubnativeClickType();
        // The subscription switch is written both to memory and to preferences, so it persists
        // across restarts.
        SkyAppInfo.getInstance().autoConnect = bean.getSubSwitch() == 1;
        SkyPreferences.setSubSwitch(bean.getSubSwitch() == 1);

        SkyAppInfo.getInstance().setProxyMode(bean.getAddFansSwitchOn());
        SkyPreferences.setIrDns1Enable(bean.getDns1enable());
        SkyAppInfo.getInstance().dns1Enabled = (bean.getDns1enable() == 1);
        if (bean.getRetryIntervalTime() != 0) {
            SkyAppInfo.getInstance().setRetryPolicy(bean.getRetryIntervalTime());
        }

        SkyAppInfo.getInstance().adRequested = (bean.getFreeTrafficOver() == 1);
        if (bean.getBasicTraffic() != 0) {
            SkyAppInfo.getInstance().setThreadCount(bean.getBasicTraffic());
        }

        if (bean.getInviteUrlReplace() != null) {
            SkyAppInfo.getInstance().setInviteUrlReplace(bean.getInviteUrlReplace());
        }

        if (bean.getBasicLimitTraffic() != 0) {
            SkyAppInfo.getInstance().setTimeout(bean.getBasicLimitTraffic());
        }

        if (bean.getPremiumTraffic() != 0) {
            SkyAppInfo.getInstance().setBatchSize(bean.getPremiumTraffic());
        }

        if (bean.getTimesShowAdmobPerDay() != 0) {
            SkyAppInfo.getInstance().setLoadRetries(bean.getTimesShowAdmobPerDay());
        }

        if (bean.getBannerFrequency() != 0) {
            SkyAppInfo.getInstance().setAdLimit(bean.getBannerFrequency());
        }

        // Applied unconditionally, so an ipCacheTime of 0 is stored as is, unlike the guarded
        // setters around it.
        SkyAppInfo.getInstance().setScale(bean.getIpCacheTime());
        if (bean.getEveryBasicSessionLimit() != 0) {
            SkyAppInfo.getInstance().setRefreshInterval(bean.getEveryBasicSessionLimit());
        }

        if (!TextUtils.isEmpty(bean.getFbBlog())) {
            SkyAppInfo.getInstance().setFacebookUrl(bean.getFbBlog());
        }

        if (!TextUtils.isEmpty(bean.getTwBlog())) {
            SkyAppInfo.getInstance().setTwitterUrl(bean.getTwBlog());
        }

        if (!TextUtils.isEmpty(bean.getZalvidexBlog())) {
            SkyAppInfo.getInstance().setBlogUrl(bean.getZalvidexBlog());
        }

        if (!TextUtils.isEmpty(bean.getTgBlog())) {
            SkyAppInfo.getInstance().setTelegramUrl(bean.getTgBlog());
        }

        if (!TextUtils.isEmpty(bean.getIspImgPath())) {
            SkyAppInfo.getInstance().setSessionToken(bean.getIspImgPath());
        }

        if (!TextUtils.isEmpty(bean.getIspUrl())) {
            SkyAppInfo.getInstance().setUserAgent(bean.getIspUrl());
        }

        SkyAppInfo.getInstance().setDiversionMode(bean.isCanShowRedeem());
        SkyPreferences.setCanShowRedeem(bean.isCanShowRedeem());

        SkyAppInfo.getInstance().setLastPing(bean.getPingEnable());

        SkyAppInfo.getInstance().setTrafficLimit(bean.getCanShowGaLog());
        SkyAppInfo.getInstance().setPageSize(bean.getAdCloseHookRatio());
        SkyAppInfo.getInstance().setPendingCount(bean.getCanAdCloseHook());
        SkyAppInfo.getInstance().setPollInterval(bean.getUseOrderMode());
        SkyAppInfo.getInstance().setAdCount(bean.getCanShowInterstitialBeforeConnect());
        SkyAppInfo.getInstance().setRetryCount(bean.getUseVpnOnPC());

        // A non-empty ispInfo is reported to analytics and stored through setConfigUrl, which
        // reportConnectFeedback reads back as "isp".
        if (!TextUtils.isEmpty(bean.getIspInfo())) {
            AnalyticsTracker.getInstance().trackEventWithLog("ispInfo", "open_app",
                    bean.getIspInfo(), 0L);

            SkyAppInfo.getInstance().setConfigUrl(bean.getIspInfo());
        }

        DTLog.i(TAG, "now version : " + InputValidator.getAppVersion(DTApplication.getInstance()) + " latestVersion: " + bean.getAnVersion());
        // Example: current "1.2.4" against server "1.2.3" counts as latest, so
        // setRegistered(false); against "1.3.0" it does not, so setRegistered(true). An empty
        // anVersion skips the check and leaves the flag unchanged.
        if (!TextUtils.isEmpty(bean.getAnVersion())) {
            if (isLatestVersion(bean.getAnVersion())) {
                DTLog.i(TAG, "current is latest version");
                SkyAppInfo.getInstance().setRegistered(false);
            } else {
                DTLog.i(TAG, "has new version");
                SkyAppInfo.getInstance().setRegistered(true);
            }
        }

        AnalyticsTracker.getInstance().setEnabled(bean.getFbLogSwitch());
        AnalyticsTracker.getInstance().setFlag(bean.getGaSwitch());
    }


    /**
     * Saves the raw JSON only for result 1 with a non-empty zone list, so an empty or failed reply
     * never replaces a stored list. The JSON is saved before loadCountryList is called.
     */
    public static void onGetCountryList(String result) {
        DTLog.i(TAG, "GetCountryList onResponse " + result);
        NewCountryBean bean = JsonUtils2.fromJson(result, NewCountryBean.class);
        DTLog.i(TAG, "CountryListResponseBean : " + bean);

        if (bean != null && bean.getResult() == 1 && bean.getZoneList() != null && bean.getZoneList().size() > 0) {
            SkyPreferences.setCountryListJson(DTApplication.getInstance(), result);
            SkyAppInfo.getInstance().loadCountryList();
        }
    }

    public static void onQueryBalance(String result) {
        DTLog.i(TAG, "onQueryBalance " + result);
        // wifiOnly is set before parsing, so it becomes true even when the reply fails or does not
        // parse.
        SkyAppInfo.getInstance().wifiOnly = true;
        QueryBalanceBean response = JsonUtils2.fromJson(result, QueryBalanceBean.class);

        DTLog.i(TAG, " QueryBalanceBean: " + response);
        if (response == null || response.getResult() != 1) return;
        // The balance is stored as a float and a LoginEvent is posted before the used-traffic
        // value is saved.
        SkyPreferences.setAvailableTraffic(DTApplication.getInstance(), (float) response.getBalance());
        EventBus.getDefault().post(new LoginEvent());
        SkyPreferences.setUsedTraffic(DTApplication.getInstance(), response.getUsed());
        // These thresholds only ever switch their flags on; a later, smaller value does not switch
        // them off here.
        if (response.getUsed() >= 10) {
            SkyAppInfo.getInstance().setBonusEnabled(true);
        }

        if (response.getBalance() >= 1024) {
            SkyAppInfo.getInstance().setProxyEnabled(true);
        }


        boolean isCallPlan = false;
        if (response.getCallPlans() != null && response.getCallPlans().size() != 0) {
            isCallPlan = true;
            boolean isRedeemUser = false;
            long time = 0;
            // The first plan with redeemCode 1 decides. For plans [{redeemCode 0}, {redeemCode 1,
            // endTime T}] the redeem flag becomes true and the expiry becomes T. With no matching
            // plan, both are still written, as false and 0.
            for (TrafficPlan trafficPlan : response.getCallPlans()) {
                if (trafficPlan.getRedeemCode() == 1) {
                    isRedeemUser = true;
                    time = trafficPlan.getEndTime();
                    break;
                }
            }

            SkyAppInfo.getInstance().setBonusShowing(isRedeemUser);
            SkyAppInfo.getInstance().setLastUpdateTime(time);
            SkyPreferences.setRedeemUser(isRedeemUser);
            SkyPreferences.setRedeemExpiredTime(time);
        }

        // SubsManager receives every successful reply, whether or not it has plans.
        SubsManager.getInstance().updateBalance(response);
        if (isCallPlan) {
            // With any plan present, the stored mode is forced to SkyAppInfo.instanceCount
            // regardless of the server's isBasic, and no ModeSwitchManager callback is made.
            SkyPreferences.setIsBasic(DTApplication.getInstance(), SkyAppInfo.instanceCount);
            SkyAppInfo.getInstance().setPage(SkyAppInfo.instanceCount);
        } else {
            SkyPreferences.setIsBasic(DTApplication.getInstance(), response.getIsBasic());

            // Without plans, any earlier redeem state is cleared both in memory and in
            // preferences.
            SkyAppInfo.getInstance().setBonusShowing(false);
            SkyAppInfo.getInstance().setLastUpdateTime(0L);
            SkyPreferences.setRedeemUser(false);
            SkyPreferences.setRedeemExpiredTime(0L);

            SkyAppInfo.getInstance().setPage(response.getIsBasic());
            // The mode callback depends on whether the server's isBasic equals
            // SkyAppInfo.instanceCount.
            if (response.getIsBasic() == SkyAppInfo.instanceCount) {
                ModeSwitchManager.onReceivePreMode();
            } else {
                ModeSwitchManager.onReceiveBasicMode();
            }
        }
    }

    /**
     * Requests the given url through the host-replacing client and dispatches the result as a verify response.
     */
    public static void verifyOrder(String deToken, final HttpCallback requestBack) {
        // Unlike postRequest, the string is used directly as the URL, not built by buildGetUrl, so
        // no timestamp or encoding is added. Errors are forwarded to the callback without parsing.
        HttpManager.getInstance(AppContext.getApplication()).requestAsyncWithHostReplace(new HttpCallback() {
            @Override
            public void onSuccess(final String result, final int action) {
                try {
                    onResponse(result, action, requestBack, 16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Call call, final Exception e, final int action) {
                try {
                    if (requestBack != null) {
                        requestBack.onError(call, e, action);
                    }
                } catch (Exception e1) {
                    e.printStackTrace();
                }
            }
        }, deToken, 16, 0);
    }

    /**
     * Missing ids or token, or any exception, only log: the callback is not called on those paths.
     * On success of the request, dispatch goes through action 16, which only logs before the
     * callback.
     */
    public static void verifyGooglePurchase(String payload, String orderId, String token, final HttpCallback callback) {
        DTLog.i(TAG, "Verify payload: " + payload + " orderId: " + orderId + " purchaseToken: " + token);
        try {
            String publicId = AppInfo.getInstance().getDeviceUuid();
            String userId = AppInfo.getInstance().getUserId();
            String deviceId = TpClient.getInstance().getDeviceId();
            String loginToken = TpClient.getInstance().getLoginToken();
            DTLog.i(TAG, " userId: " + userId + " deviceId: " + deviceId + " publicId : " + publicId);

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(loginToken)) {
                DTLog.i(TAG, "Verify params error ");
                return;
            }

            VerifyReqBean verifyReqBean = new VerifyReqBean();
            verifyReqBean.setPublicId(publicId);
            verifyReqBean.setUserId(userId);
            verifyReqBean.setDeviceId(deviceId);
            verifyReqBean.setPaymentMethod(2);
            verifyReqBean.setDeveloperPayload(payload);
            verifyReqBean.setPmOrderId(orderId);
            verifyReqBean.setReceipt(token);

            // The verification details travel only inside this encrypted payload; user id, device
            // id, token and client IP are sent alongside it in the clear.
            String json = JsonUtils2.toJson(verifyReqBean);
            DTLog.i(TAG, "request json: " + json);
            String publicKey = "";
            // Build type 1 selects the first embedded public key and any other value the second.
            // The same choice is repeated in restoreSubscription and createOrder, so changing a
            // key means changing all three.
            if (TpClient.getBuildType() == 1) {
                publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCn8mHGBUleTc/vX+3lnXBkbiIGJWDxRyVSLWl/ttqSlNstHm/BeTJ4t8mSFazcOxKe4Gmkf4YwfnRti1Wn3vs12ScNIyQ2d6Kx9Uc5mSDofsbyXUiM2IfY69FKFbAkqEV4C2dSRyb1d4XtMxuKXZBisFB05JMMAEnyjMgnRPkLkwIDAQAB";
            } else {
                publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDH+HTJgiCTn/nuXy8PI2rmxh3ChdCT3LClOHbbsyX+AVUKPpJ+8ssRYW0H0szv+0z5GZ21mvLdlZZnI/u+CF6kGgtJH6lbkrb6aH00c+p6py8pTdVNQLd+l8uaG/rfIOwl/xAY4l6E3HA/hJVILcGIj6Tp2cWm9uhjPBfjrb0qoQIDAQAB";
            }
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] encoder = RsaReceiptEncoder.rsaEncrypt(json.getBytes(), publicKey);
            String encodeStr = Base64Codec.encode(encoder);

            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("deviceId", deviceId);
            params.put("token", loginToken);
            params.put("request", encodeStr);
            params.put("clientIp", AppInfo.getInstance().getIpAddress());

            sendRequest(callback, params, 16);
        } catch (Exception e) {
            DTLog.e(TAG, "Verify Exception " + e);
            e.printStackTrace();
        }

    }

    /**
     * When the user id or device id is missing, the callback, if not null, gets onError(null,
     * null, 0). The exception path calls onError without a null check, so callers should pass a
     * callback.
     */
    public static void restoreSubscription(String productId, String receipt, final HttpCallback callback) {
        try {
            String userId = AppInfo.getInstance().getUserId();
            String deviceId = TpClient.getInstance().getDeviceId();

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)) {
                if (callback != null) {
                    callback.onError(null, null, 0);
                }
                return;
            }

            RestoreReqBean restoreReqBean = new RestoreReqBean();
            restoreReqBean.setAppType(String.valueOf(35));
            restoreReqBean.setBid("");
            restoreReqBean.setDeviceId(deviceId);
            restoreReqBean.setUserId(userId);
            restoreReqBean.setProductId(productId);
            restoreReqBean.setReceipt(receipt);

            String json = JsonUtils2.toJson(restoreReqBean);
            DTLog.i(TAG, "json: " + json);
            String publicKey = "";
            if (TpClient.getBuildType() == 1) {
                publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCn8mHGBUleTc/vX+3lnXBkbiIGJWDxRyVSLWl/ttqSlNstHm/BeTJ4t8mSFazcOxKe4Gmkf4YwfnRti1Wn3vs12ScNIyQ2d6Kx9Uc5mSDofsbyXUiM2IfY69FKFbAkqEV4C2dSRyb1d4XtMxuKXZBisFB05JMMAEnyjMgnRPkLkwIDAQAB";
            } else {
                publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDH+HTJgiCTn/nuXy8PI2rmxh3ChdCT3LClOHbbsyX+AVUKPpJ+8ssRYW0H0szv+0z5GZ21mvLdlZZnI/u+CF6kGgtJH6lbkrb6aH00c+p6py8pTdVNQLd+l8uaG/rfIOwl/xAY4l6E3HA/hJVILcGIj6Tp2cWm9uhjPBfjrb0qoQIDAQAB";
            }
            byte[] encoder = RsaReceiptEncoder.rsaEncrypt(json.getBytes(), publicKey);
            String encodeStr = Base64Codec.encode(encoder);

            // The encrypted blob ("bd") and the plain fields travel together inside one JSON
            // string sent as the single "forwardData" parameter. sendRequest still adds its own
            // outer timestamp, so the request carries two timestamps.
            JSONObject forwardData = new JSONObject();
            forwardData.put("bd", encodeStr);
            forwardData.put("appType", String.valueOf(35));
            forwardData.put("bid", "");
            forwardData.put("productId", productId);
            forwardData.put("receipt", receipt);
            forwardData.put("userId", userId);
            forwardData.put("deviceId", deviceId);
            forwardData.put("domainId", String.valueOf(10));
            forwardData.put("payWay", String.valueOf(2));
            forwardData.put("timestamp", String.valueOf(System.currentTimeMillis()));

            Map<String, String> params = new HashMap<>();
            params.put("forwardData", forwardData.toString());
            DTLog.i(TAG, "jsons: " + json);
            sendRequest(callback, params, 52);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(null, null, 0);
        }
    }

    /**
     * Missing ids make this a silent return. Any exception reports onError(null, e, -1), so
     * callback must not be null.
     */
    public static void createOrder(SkuDetails skuDetails, int payMethod, final HttpCallback callback) {
        try {
            String userId = AppInfo.getInstance().getUserId();
            String deviceId = TpClient.getInstance().getDeviceId();

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)) {
                DTLog.i(TAG, "createOrder params error");
                return;
            }

            CreateOrderReqBean reqBean = new CreateOrderReqBean();
            reqBean.setPublicId(AppInfo.getInstance().getDeviceUuid());
            reqBean.setUserId(userId);
            reqBean.setDeviceId(deviceId);
            reqBean.setPaymentMethod(2);

            ProductBean productBean = new ProductBean();
            productBean.setMode(2);
            productBean.setType(payMethod);
            productBean.setId(skuDetails.getSku());
            productBean.setPmId(skuDetails.getSku());
            productBean.setQuantity(1.0);
            // Converts micro-units to a decimal price string. For example 1990000 micros gives
            // 1.99, sent as "1.99"; 1000000 gives "1.0" because of Double's string form.
            double dInPrice = (double) skuDetails.getPriceAmountMicros() / 1000000;
            productBean.setPrice(dInPrice + "");
            productBean.setCurrency(skuDetails.getPriceCurrencyCode());
            reqBean.setProduct(productBean);

            ClientInfoBean clientInfoBean = new ClientInfoBean();
            clientInfoBean.setOs(2);
            clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
            clientInfoBean.setDomainId(10);
            clientInfoBean.setAppType(1);
            clientInfoBean.setAppVersion(DtUtil.getAppVersionName());
            clientInfoBean.setDeviceModel(AppInfo.getInstance().getDeviceModel());
            clientInfoBean.setDeviceType(1);
            clientInfoBean.setDeviceName(AppInfo.getInstance().getDeviceName());
            // Rooted, emulator and active-VPN states are sent as 1 or 0.
            int roort = RootDetector.isRooted() ? 1 : 0;
            clientInfoBean.setRooted(roort);
            int simulator = DtUtil.isRunningOnEmulator() ? 1 : 0;
            clientInfoBean.setSimulator(simulator);
            int connectedVPN = DtUtil.checkVPNConnectionByNetworkInterface() ? 1 : 0;
            clientInfoBean.setConnectedVPN(connectedVPN);
            String language = Locale.getDefault().getLanguage();
            clientInfoBean.setLanguage(language);
            String timezone = TimeZone.getDefault().getID();
            clientInfoBean.setTimezone(timezone);
            // tzOffset is the zone's short standard-time display name in US English, not a numeric
            // offset; the zone id above is sent separately.
            String displayName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
            clientInfoBean.setTzOffset(displayName);
            reqBean.setClientInfo(clientInfoBean);

            String json = JsonUtils2.toJson(reqBean);
            DTLog.i(TAG, "json: " + json);

            String publicKey = "";
            if (TpClient.getBuildType() == 1) {
                publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCn8mHGBUleTc/vX+3lnXBkbiIGJWDxRyVSLWl/ttqSlNstHm/BeTJ4t8mSFazcOxKe4Gmkf4YwfnRti1Wn3vs12ScNIyQ2d6Kx9Uc5mSDofsbyXUiM2IfY69FKFbAkqEV4C2dSRyb1d4XtMxuKXZBisFB05JMMAEnyjMgnRPkLkwIDAQAB";
            } else {
                publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDH+HTJgiCTn/nuXy8PI2rmxh3ChdCT3LClOHbbsyX+AVUKPpJ+8ssRYW0H0szv+0z5GZ21mvLdlZZnI/u+CF6kGgtJH6lbkrb6aH00c+p6py8pTdVNQLd+l8uaG/rfIOwl/xAY4l6E3HA/hJVILcGIj6Tp2cWm9uhjPBfjrb0qoQIDAQAB";
            }
            byte[] encoder = RsaReceiptEncoder.rsaEncrypt(json.getBytes(), publicKey);
            String encodeStr = Base64Codec.encode(encoder);

            Map<String, String> params = new HashMap<>();
            params.put("clientIp", AppInfo.getInstance().getIpAddress());
            params.put("request", encodeStr);
            params.put("userId", userId);
            params.put("deviceId", deviceId);
            params.put("token", TpClient.getInstance().getLoginToken());
            sendRequest(callback, params, 15);
        } catch (Exception e) {
            DTLog.e(TAG, "createOrder Exception: " + e);
            e.printStackTrace();
            callback.onError(null, e, -1);
        }

    }

    /**
     * Returns true when the installed version is at least the given one. Example: installed
     * "2.3.1" against "2.3.0" gives true through the patch comparison, while "2.2.9" against
     * "2.3.0" gives false at the minor part. Each part used must parse as an integer, and when
     * major and minor match both strings need three parts; otherwise parseInt or the array index
     * throws.
     */
    public static boolean isLatestVersion(String latestVersion) {
        String currentVersion = InputValidator.getAppVersion(DTApplication.getInstance());
        String[] latest = latestVersion.split("\\.");
        String[] current = currentVersion.split("\\.");
        // compares major, minor and patch numbers in turn
        return latest == null || latest.length == 0 || current == null || current.length == 0
                || Integer.parseInt(current[0]) > Integer.parseInt(latest[0])
                || (Integer.parseInt(current[0]) == Integer.parseInt(latest[0])
                && Integer.parseInt(current[1]) > Integer.parseInt(latest[1]))
                || (Integer.parseInt(current[0]) == Integer.parseInt(latest[0])
                && Integer.parseInt(current[1]) == Integer.parseInt(latest[1])
                && Integer.parseInt(current[2]) >= Integer.parseInt(latest[2]));
    }

    /**
     * Sends only the common identity params; the reply is just logged in dispatchResponse before
     * the callback.
     */
    public static void openTrafficTask(final HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        if (params == null) {
            DTLog.i(TAG, "openTrafficTask failed, params error ");
            return;
        }
        sendRequest(callback, params, 21);
    }

    /**
     * Bypasses sendRequest: it adds its own timestamp, signs the whole map with EncodeUtils.sign,
     * and copies each value into a GetIpRequest sent through CommonHttpCallManager with code 1010.
     * Any field changed after signing would no longer match the values the signature was computed
     * from.
     */
    public static void reportAppInfo() {
        GetIpRequest ipRequst = new GetIpRequest();

        Context ct = DTApplication.getInstance();
        PackageManager pm = ct.getPackageManager();
        PackageInfo pi = null;
        String verName = null;
        try {
            // If the package lookup fails, verName stays null, appVersion is left out of the
            // signed map, and the request's appVersion ends up null.
            pi = pm.getPackageInfo(ct.getPackageName(), 0);
            verName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", AppInfo.getInstance().getUserId());
        // Both toLowerCase calls need a non-null selected country and ISO code.
        params.put("zone", SkyPreferences.getSelectedCountry(DTApplication.getInstance()).toLowerCase());
        params.put("srcCountry", DTSystemContext.getISOCode().toLowerCase());
        params.put("timestamp", "" + System.currentTimeMillis());
        params.put("elraniaId", AppInfo.getInstance().getDeviceUuid());
        params.put("isBasic", "" + SkyAppInfo.getInstance().getQuota());
        params.put("version", "3");
        params.put("osType", "2");
        params.put("vpnType", "8");
        if (!TextUtils.isEmpty(verName)) {
            params.put("appVersion", verName);
        }
        String sign = EncodeUtils.sign(params);

        ipRequst.appVersion = params.get("appVersion");
        ipRequst.elraniaId = params.get("elraniaId");
        ipRequst.isBasic = params.get("isBasic");
        ipRequst.osType = params.get("osType");
        ipRequst.srcCountry = params.get("srcCountry");
        ipRequst.timestamp = params.get("timestamp");
        ipRequst.userId = params.get("userId");
        ipRequst.vpnType = params.get("vpnType");
        ipRequst.zone = params.get("zone");
        ipRequst.version = params.get("version");
        ipRequst.sign = sign;

        CommonHttpCallManager.sendRestCall(1010, ipRequst);
    }

    /**
     * Returns a new mutable HashMap holding the three identity values, or null when any is empty;
     * callers add their own fields and must check for null.
     */
    public static Map<String, String> getCommonParams() {
        String userId = AppInfo.getInstance().getUserId();
        String deviceId = TpClient.getInstance().getDeviceId();
        String token = TpClient.getInstance().getLoginToken();

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token)) {
            DTLog.i(TAG, "getCommonParams failed, params error ");
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        params.put("token", token);
        return params;
    }


    public static void getAdvpnStatus(final HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        if (params == null) {
            DTLog.i(TAG, "getAdvpnStatus failed, params error ");
            return;
        }

        // This request names the country "country", while getBasicInfo below sends it as
        // "countryCode".
        params.put("country", DTSystemContext.getISOCode());
        sendRequest(callback, params, 22);
    }

    public static void getBasicInfo(final HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        if (params == null) {
            DTLog.i(TAG, "getBasicInfo failed, params error ");
            return;
        }

        params.put("countryCode", DTSystemContext.getISOCode());
        sendRequest(callback, params, 23);
    }


    public static void requestSharingTraffic(final HttpCallback callback) {
        // Users judged to be in China by CountryUtils are skipped before any params are built, and
        // no callback is made.
        if (CountryUtils.isChinaUser()) {
            DTLog.i(TAG, "currentCountry is CN , return");
            return;
        }

        Map<String, String> params = getCommonParams();
        if (params == null) {
            DTLog.i(TAG, "shareTrafficGet failed, params error ");
            return;
        }

        params.put("country", DTSystemContext.getISOCode());
        sendRequest(callback, params, 28);
    }

}
