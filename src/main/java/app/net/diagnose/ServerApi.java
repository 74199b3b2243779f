/*
 * Builds signed GET queries for the IP-list and diagnosis-report endpoints and sends them through
 * one shared OkHttp client. Each request method fills a parameter map, signs it with
 * RequestSigner, and prefixes the domain from HostConfig. sendRequest enqueues the call and
 * records the outcome in HostConfig and Tracker. After a network failure it tries up to three
 * fallback hosts with blocking calls on the OkHttp callback thread. Failed asynchronous reports
 * are appended to a JSON list in IpCache. The sync report variants go through HttpRequester, and
 * protocol diagnoses are posted as a form.
 */
package app.net.diagnose;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.prefs.IpCache;
import app.tracking.Tracker;
import app.vpn.connect.ConnectManager;
import app.vpn.crypto.Base64Codec;
import app.vpn.crypto.RsaEncryptor;
import app.vpn.diagnosis.AppContext;
import app.vpn.diagnosis.LogBuffer;
import app.vpn.diagnosis.VpnLogger;
import app.vpn.diagnosis.VpnUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.elrania.app.vpn.beans.DiagnoseSuccessBean;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerApi {

    private static final String TAG = "HttpUtils";

    /**
     * Used by every asynchronous and fallback call in this class. The sync report variants use
     * HttpRequester's client instead, so the timeouts set below do not apply to them.
     */
    public static OkHttpClient client;
    /**
     * Sent as the api_version header on both primary requests and fallback requests.
     */
    private static final String API_VERSION = "1";
    /**
     * Header name paired with the value close on primary requests. Fallback calls built by
     * createCall do not send it.
     */
    private static final String ReliableParam = "Connection";


    /**
     * Every call made from this class passes 0 for count. Callbacks from sendRequest run on an
     * OkHttp background thread, not the main thread, so UI work needs its own hand-off.
     */
    public interface ResponseCallback {
        void onSuccess(Call call, String result, int count);
        void onError(Call call, Exception e, int count);
    }

    static {
        // Each attempt may spend up to 8 s connecting and 5 s per read or write. With the primary
        // call and three fallbacks in sendRequest, connect timeouts alone can reach 4 × 8 = 32 s
        // before onError. retryOnConnectionFailure lets OkHttp retry a failed connection inside a
        // single call.
        client = new OkHttpClient().newBuilder().retryOnConnectionFailure(true).connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();
    }


    /**
     * Reuses the already signed path-and-query string against another host. The signature and
     * timestamp from the first attempt therefore reach the fallback unchanged.
     */
    public static Call createFailOverCall(String server, String get) {
        return createCall(server, get);
    }

    /**
     * Requests the server IP list for the user's zone. If the user id, zone or country is empty,
     * it returns without calling back. Any exception, for example from a null user bean, is only
     * logged. In both cases the callback never fires.
     */
    public static void getVideoIps(ResponseCallback callBack) {
        try {
            String userId = UserInfo.getInstance().getUserParamBean().getUserID();
            String zone = UserInfo.getInstance().getUserParamBean().getZone();
            String country = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
            long timestamp = System.currentTimeMillis();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(country) || TextUtils.isEmpty(zone)) {
                return;
            }
            // Failed IPs known for this zone go out as excludeIps, but only when ConnectManager
            // returns a builder. A null result just leaves the key out.
            StringBuilder excludeIps = ConnectManager.getInstance().getConnectInfo().getFailedIps(zone);
            String bundleVersionName = VpnUtils.getAppVersionOrDefault();

            Map<String, String> params = new HashMap<>();
            if (excludeIps != null) {
                params.put("excludeIps", excludeIps.toString());
            }
            params.put("userId", userId);
            params.put("zone", zone);
            params.put("srcCountry", country);
            params.put("timestamp", timestamp + "");
            params.put("isBasic", UserInfo.getInstance().getUserParamBean().getIsBasic() + "");
            params.put("version", 3 + "");
            params.put("osType", 2 + "");
            params.put("vpnType", "8");
            params.put("deviceId", UserInfo.getInstance().getUserParamBean().getDevID());
            params.put("vType", UserInfo.getInstance().getUserParamBean().getvType() + "");

            // actualIP and appVersion are optional. Each key is added only when its value is
            // non-empty, so the query never carries an empty value for either.
            if (!TextUtils.isEmpty(ConnectManager.getInstance().getConnectId())) {
                params.put("actualIP", ConnectManager.getInstance().getConnectId());
            }
            if (!TextUtils.isEmpty(bundleVersionName)) {
                params.put("appVersion", bundleVersionName);
            }
            params.put("sdkSupport", "3");

            // Signing runs after the map is complete. A parameter put into the map after this line
            // would not reach the query.
            String data = RequestSigner.buildSignedQuery(params, RequestSigner.signTypeSecond, UserInfo.getInstance().getAppType());
            // path holds only the path and query, with no host, so sendRequest can append it to
            // fallback hosts. The primary URL is server followed by path.
            String path = "/ip/get?" + data;
            String server = HostConfig.getDomain(false);

            sendRequest(callBack, server, server + path, path);
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo(TAG, "getVideoIp Exception: " + e);
        }
    }


    /**
     * Sends one GET to url and reports through callBack. server is the primary domain whose state
     * HostConfig tracks, and parameter is the path-and-query reused for fallbacks. A network
     * failure leads to the fallback hosts. An HTTP error status leads straight to onError.
     */
    public static void sendRequest(ResponseCallback callBack, final String server, final String url, final String parameter) {
        VpnLogger.logInfo(TAG, "goCommon url: " + url + " isDN1：" + HostConfig.isDebug());
        Log.d(TAG, "Thread:" + Thread.currentThread().getName());
        LogBuffer.addLog(" url : " + url + " isDN1: " + HostConfig.isDebug());
        // Primary requests carry both version headers and Connection: close. Fallback requests
        // from createCall carry only the version headers.
        Request request = new Request.Builder()
                .addHeader("api_version", API_VERSION)
                .addHeader("app_version", VpnUtils.getAppVersionOrDefault())
                .addHeader(ReliableParam, "close")
                .get()
                .url(url)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "Thread:" + Thread.currentThread().getName());
                VpnLogger.logConditional(TAG, "goCommon onError " + e.toString() + "  make proxy try ", false);
                Tracker.getInstance().trackIpHostFail(url, -2, e.toString());
                // The primary domain is cleared before any fallback runs, so HostConfig stops
                // preferring it.
                HostConfig.clearLastSuccessDomain(server);
                //遍历所有的请求
                String querySever = getCallHost(call);
                boolean isSuccess = false;
                try {
                    // Tries host types 0, 1 and 2 in order, each with a blocking execute on this
                    // OkHttp callback thread. The first 2xx response breaks out of the loop. Empty
                    // host strings are skipped, so when all three are empty the loop ends at once
                    // and onError follows.
                    for (int i = 0; i < 3; i++) {
                        VpnLogger.logConditional(TAG, querySever + "  this is " + (i + 1) + " retry", false);
                        String currentServer = HostConfig.getHostForType(i);
                        if (!TextUtils.isEmpty(currentServer)) {
                            Call failOverCall = ServerApi.createFailOverCall(currentServer, parameter);
                            String failOverUrl = failOverCall.request().url().toString();
                            try {
                                Response response = failOverCall.execute();
                                // Success is recorded against the primary server argument. The
                                // body is read in full before the callback, so result holds the
                                // complete text.
                                if (response != null && response.isSuccessful()) {
                                    HostConfig.markDomainSuccess(server);
                                    String result = response.body().string();

                                    if (callBack != null) {
                                        callBack.onSuccess(failOverCall, result, 0);
                                    }
                                    Tracker.getInstance().trackIpHostResult(failOverUrl, result);
                                    isSuccess = true;
                                    // Closing after the callback releases the connection, and
                                    // break then stops further fallbacks.
                                    response.body().close();
                                    break;
                                } else {
                                    HostConfig.clearLastSuccessDomain(server);
                                    if (response == null) {
                                        Tracker.getInstance().trackIpHostFail(failOverUrl, -2, e.toString());
                                    } else {
                                        Tracker.getInstance().trackIpHostFail(failOverUrl, response.code(), e.toString());
                                    }
                                }

                            } catch (IOException exception) {
                                exception.printStackTrace();
                                HostConfig.clearLastSuccessDomain(server);
                                Tracker.getInstance().trackIpHostFail(failOverUrl, -2, e.toString());
                            }
                        } else {
                            VpnLogger.logConditional(TAG, "server is null, continue", false);
                        }
                    }
                    // Reached only when no fallback succeeded. onError receives the first call and
                    // its exception, not the last fallback's.
                    if (!isSuccess) {
                        callBack.onError(call, e, 0);
                    }
                } catch (Exception exception) {
                    if (callBack != null) {
                        callBack.onError(call, e, 0);
                    }
                    VpnLogger.logConditional(TAG, "request Exception" + exception.toString(), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                VpnLogger.logConditional(TAG, "goCommon getVideoIp onSuccess " + response, false);
                Log.d(TAG, "Thread:" + Thread.currentThread().getName());
                // An HTTP error status from the primary host is final. The domain is cleared, the
                // response is closed, and onError gets an IOException with a message such as HTTP
                // 503. No fallback host is tried.
                if (!response.isSuccessful()) {
                    HostConfig.clearLastSuccessDomain(server);
                    Tracker.getInstance().trackIpHostFail(url, response.code(), response.message());
                    response.close();
                    if (callBack != null) {
                        callBack.onError(call, new IOException("HTTP " + response.code()), 0);
                    }
                    return;
                }
                // Only 2xx responses reach this point. string() reads the whole body and closes
                // it, so the response needs no separate close.
                HostConfig.markDomainSuccess(server);
                String result = response.body().string();


                Tracker.getInstance().trackIpHostResult(url, result);
                if (callBack != null) {
                    callBack.onSuccess(call, result, 0);
                }
            }
        });
    }

    /**
     * Returns the host of the call's URL, or an empty string if reading the request throws.
     */
    public static final String getCallHost(Call call) {
        String host = "";
        try {
            Request request = call.request();
            HttpUrl url = request.url();
            host = url.host();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Requests the default IP list. The map is filled before the check, but nothing is sent and no
     * callback fires when the user id, country or device id is empty. appVersion is put without
     * any emptiness check.
     */
    public static void getDefaultIps(ResponseCallback callBack) {
        try {
            String userId = UserInfo.getInstance().getUserParamBean().getUserID();
            String country = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
            String bundleVersionName = VpnUtils.getAppVersionOrDefault();
            String deviceId = UserInfo.getInstance().getUserParamBean().getDevID();

            Map<String, String> params = new HashMap<>();
            params.put("appVersion", bundleVersionName);
            params.put("srcCountry", country);
            params.put("userId", userId);
            params.put("deviceId", deviceId);

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(country) || TextUtils.isEmpty(deviceId)) {
                return;
            }

            String data = RequestSigner.buildSignedQuery(params, RequestSigner.signTypeSecond, UserInfo.getInstance().getAppType());
            String parameter = "/ip/getDefault?" + data;
            String server = HostConfig.getDomain(false);

            sendRequest(callBack, server, server + parameter, parameter);
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo(TAG, "getDefaultIps Exception: " + e);
        }
    }

    /**
     * Joins serverIp and parameter by plain concatenation. serverIp must therefore hold the scheme
     * and host, and parameter must start with the path. The returned call has not run yet, and
     * sendRequest executes it synchronously. The builder defaults to GET, and no Connection header
     * is set.
     */
    public static Call createCall(String serverIp, String parameter) {
        String url = "";
        Call call;

        url = serverIp + parameter;

        VpnLogger.logInfo(TAG, "doFailOver new url: " + url);
        Request request = new Request.Builder()
                .url(url).addHeader("api_version", API_VERSION)
                .addHeader("app_version", VpnUtils.getAppVersionOrDefault())

                .build();
        call = client.newCall(request);
        return call;
    }


    /**
     * Sends a success diagnosis asynchronously. On failure the bean is appended to the JSON list
     * cached under diagnoseFileName, and earlier entries are kept. For example, a cached list of
     * two beans holds three after one more failed report. Nothing is cached on success.
     */
    public static void reportSuccessDiagnosis(final DiagnoseSuccessBean diagnosisSuccessBean, final String diagnoseFileName) {

        postSuccessDiagnosis(diagnosisSuccessBean, new ResponseCallback() {
            @Override
            public void onSuccess(Call call, String result, int count) {
                VpnLogger.logConditional(TAG, "DiagnosisSuccessReport success: " + result, false);
            }

            @Override
            public void onError(Call call, Exception e, int count) {
                VpnLogger.logConditional(TAG, "DiagnosisSuccessReport failed: " + e, false);
                //缓存失败的信息
                String content = IpCache.getCachedValue(diagnoseFileName);
                VpnLogger.logInfo(TAG, "content is : " + content);
                // The list starts empty, so a missing or empty cache value yields a list holding
                // just the new bean. Parsed entries are added first, which keeps the new bean
                // last.
                List<DiagnoseSuccessBean> list = java.util.Collections.synchronizedList(new ArrayList<DiagnoseSuccessBean>());
                if (!TextUtils.isEmpty(content)) {
                    list.addAll(JsonUtils.json2List(content, DiagnoseSuccessBean.class));
                }
                if (list == null) {
                    list = java.util.Collections.synchronizedList(new ArrayList<DiagnoseSuccessBean>());
                }
                list.add(diagnosisSuccessBean);
                String str = JsonUtils.Object2Json(list);
                // An empty JSON string leaves the existing cache untouched instead of overwriting
                // it.
                if (!TextUtils.isEmpty(str)) {
                    IpCache.setCachedValue(diagnoseFileName, str);
                }
            }
        });

    }


    /**
     * Works like the success report but for failure diagnoses. A failed send appends diagnosisBean
     * to the DiagnosisBean list cached under diagnoseFileName, keeping earlier entries in order.
     */
    public static void reportFailedDiagnosis(final DiagnosisBean diagnosisBean, final String diagnoseFileName) {
        postFailedDiagnosis(diagnosisBean, new ResponseCallback() {
            @Override
            public void onSuccess(Call call, String result, int count) {
                VpnLogger.logConditional(TAG, "DiagnosisFailedReport success: " + result, false);
            }

            @Override
            public void onError(Call call, Exception e, int count) {
                VpnLogger.logConditional(TAG, "DiagnosisFailedReport failed: " + e, false);
                //缓存失败的信息
                String content = IpCache.getCachedValue(diagnoseFileName);
                List<DiagnosisBean> list = java.util.Collections.synchronizedList(new ArrayList<DiagnosisBean>());
                if (!TextUtils.isEmpty(content)) {
                    list.addAll(JsonUtils.json2List(content, DiagnosisBean.class));
                }
                if (list == null) {
                    list = java.util.Collections.synchronizedList(new ArrayList<DiagnosisBean>());
                }
                VpnLogger.logConditional(TAG, "this bean is  " + diagnosisBean, false);
                list.add(diagnosisBean);
                String str = JsonUtils.Object2Json(list);
                VpnLogger.logConditional(TAG, "finally save str = " + str, false);
                if (!TextUtils.isEmpty(str)) {
                    IpCache.setCachedValue(diagnoseFileName, str);
                }
            }
        });
    }

    /**
     * Sends the success diagnosis through sendRequest, so fallback hosts apply.
     * diagnosisSuccessBean must not be null. timestamp is the send time, separate from the bean's
     * connectTimestamp. Where a getter returns a null object, the + "" concatenation sends it as
     * the text null.
     */
    public static void postSuccessDiagnosis(final DiagnoseSuccessBean diagnosisSuccessBean, ResponseCallback callBack) {

        long timestamp = System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();
        params.put("userId", diagnosisSuccessBean.getUserId());
        params.put("netRtt", diagnosisSuccessBean.getNetRtt() + "");
        params.put("timestamp", timestamp + "");
        params.put("netType", diagnosisSuccessBean.getNetType());
        params.put("userCountry", diagnosisSuccessBean.getUserCountry());
        params.put("vpnCountry", diagnosisSuccessBean.getVpnCountry());
        params.put("vpnIp", diagnosisSuccessBean.getVpnIp());
        params.put("pingRtt", diagnosisSuccessBean.getPingRtt() + "");
        params.put("connectTimestamp", diagnosisSuccessBean.getConnectTimestamp() + "");
        params.put("clientIp", diagnosisSuccessBean.getClientIp());
        params.put("connectTime", diagnosisSuccessBean.getConnectTime() + "");
        params.put("model", diagnosisSuccessBean.getModel());
        params.put("version", diagnosisSuccessBean.getVersion());
        params.put("osType", diagnosisSuccessBean.getOsType() + "");
        params.put("osVersion", diagnosisSuccessBean.getOsVersion());
        params.put("netState", diagnosisSuccessBean.getNetState() + "");
        params.put("vpnType", diagnosisSuccessBean.getVpnType() + "");
        params.put("vType", diagnosisSuccessBean.getvType() + "");
        params.put("diagnoseJson", diagnosisSuccessBean.getDiagnoseJson());

        String data = RequestSigner.buildSignedQuery(params, RequestSigner.signTypeSecond, UserInfo.getInstance().getAppType());

        String getParam = "/report/diagnose/success?" + data;
        String server = HostConfig.getDomain(false);
        sendRequest(callBack, server, server + getParam, getParam);
    }

    /**
     * Sends a failure diagnosis through sendRequest. Unlike the success report, clientIp comes
     * from ConnectManager's current connect id, not from the bean, and is left out when that id is
     * null. diagnoseJson is concatenated with an empty string, so a null value is sent as the text
     * null.
     */
    public static void postFailedDiagnosis(DiagnosisBean diagnosisBean,  ResponseCallback callBack) {

        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("userId", diagnosisBean.getUserId());
        params.put("netRtt", diagnosisBean.getNetRtt() + "");
        params.put("timestamp", timestamp + "");
        params.put("downloadSpeed", diagnosisBean.getDownloadSpeed() + "");
        params.put("netType", diagnosisBean.getNetType());
        params.put("userCountry", diagnosisBean.getUserCountry());
        params.put("vpnCountry", diagnosisBean.getVpnCountry());
        params.put("vpnIp", diagnosisBean.getVpnIp());
        params.put("failedReason", diagnosisBean.getFailedReason());
        params.put("Memo", diagnosisBean.getMemo());
        params.put("connectTimestamp", diagnosisBean.getConnectTimestamp() + "");
        if (ConnectManager.getInstance().getConnectId() != null) {
            params.put("clientIp", ConnectManager.getInstance().getConnectId());
        }
        params.put("model", diagnosisBean.getModel());
        params.put("version", diagnosisBean.getVersion());
        params.put("osType", diagnosisBean.getOsType() + "");
        params.put("osVersion", diagnosisBean.getOsVersion());
        params.put("netState", diagnosisBean.getNetState() + "");
        params.put("vpnType", diagnosisBean.getVpnType() + "");
        params.put("vType", diagnosisBean.getvType() + "");
        params.put("diagnoseJson", diagnosisBean.getDiagnoseJson() + "");

        String data = RequestSigner.buildSignedQuery(params, RequestSigner.signTypeSecond, UserInfo.getInstance().getAppType());

        String getParam = "/report/diagnose/failed?" + data;
        String server = HostConfig.getDomain(false);

        sendRequest(callBack, server, server + getParam, getParam);
    }

    /**
     * Blocking version of the failure report. It uses HttpRequester's client, so no fallback host
     * is tried, and diagnoseJson is not sent. It returns the response, which may be null, and
     * returns null on any exception.
     */
    public static Response syncReportFailedDiagnosis(DiagnosisBean diagnosisBean) {
        Response response = null;
        try {
            long timestamp = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            params.put("userId", diagnosisBean.getUserId());
            params.put("vpnType", diagnosisBean.getVpnType() + "");
            params.put("netRtt", diagnosisBean.getNetRtt() + "");
            params.put("timestamp", timestamp + "");
            params.put("downloadSpeed", diagnosisBean.getDownloadSpeed() + "");
            params.put("netType", diagnosisBean.getNetType());
            params.put("userCountry", diagnosisBean.getUserCountry());
            params.put("vpnCountry", diagnosisBean.getVpnCountry());
            params.put("vpnIp", diagnosisBean.getVpnIp());
            params.put("failedReason", diagnosisBean.getFailedReason());
            params.put("Memo", diagnosisBean.getMemo());
            params.put("connectTimestamp", diagnosisBean.getConnectTimestamp() + "");
            if (ConnectManager.getInstance().getConnectId() != null) {
                params.put("clientIp", ConnectManager.getInstance().getConnectId());
            }
            params.put("model", diagnosisBean.getModel());
            params.put("version", diagnosisBean.getVersion());
            params.put("osType", diagnosisBean.getOsType() + "");
            params.put("osVersion", diagnosisBean.getOsVersion());
            params.put("netState", diagnosisBean.getNetState() + "");
            params.put("vType", diagnosisBean.getvType() + "");
            String data = RequestSigner.buildSignedQuery(params, RequestSigner.signTypeSecond, UserInfo.getInstance().getAppType());

            String getParam = "/report/diagnose/failed?" + data;
            String domain = HostConfig.getDomain(false);
            String url = domain + getParam;

            VpnLogger.logInfo(TAG, "url is ----->" + url);
            // executeRequest yields null when the call cannot be made. The branches below treat
            // that as a failure with code -2.
            response = HttpRequester.getShared().executeRequest(url);

            if (response != null && response.isSuccessful()) {
                HostConfig.markDomainSuccess(domain);
                // Reading the body here consumes it, so the caller cannot read the returned
                // response's body again.
                Tracker.getInstance().trackIpHostResult(url, response.body().string());
            } else {
                HostConfig.clearLastSuccessDomain(domain);
                String message = "";
                if (response != null && response.message() != null) {
                    message = response.message();
                }
                // -2 marks that no response arrived at all, the same code the asynchronous path
                // tracks for network failures.
                int responseCode =-2;
                if(response != null){
                    responseCode = response.code();
                }
                Tracker.getInstance().trackIpHostFail(url, responseCode, message);
            }

        } catch (Exception e) {
            VpnLogger.logInfo(TAG, "DiagnosisFailedSyn Exception : " + e);
            return null;
        }
        return response;
    }


    /**
     * Blocking success report through HttpRequester, with no fallback hosts and no diagnoseJson.
     * Unlike the failure variant, a failed send does not clear the last successful domain in
     * HostConfig. It returns the response or null, and on success the body has already been
     * consumed.
     */
    public static Response syncReportSuccessDiagnosis(DiagnoseSuccessBean diagnosisSuccessBean) {
        Response response = null;
        try {
            long timestamp = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            params.put("userId", diagnosisSuccessBean.getUserId());
            params.put("netRtt", diagnosisSuccessBean.getNetRtt() + "");
            params.put("timestamp", timestamp + "");
            params.put("netType", diagnosisSuccessBean.getNetType());
            params.put("userCountry", diagnosisSuccessBean.getUserCountry());
            params.put("vpnCountry", diagnosisSuccessBean.getVpnCountry());
            params.put("vpnIp", diagnosisSuccessBean.getVpnIp());
            params.put("pingRtt", diagnosisSuccessBean.getPingRtt() + "");
            params.put("connectTimestamp", diagnosisSuccessBean.getConnectTimestamp() + "");
            params.put("clientIp", diagnosisSuccessBean.getClientIp());
            params.put("connectTime", diagnosisSuccessBean.getConnectTime() + "");
            params.put("model", diagnosisSuccessBean.getModel());
            params.put("version", diagnosisSuccessBean.getVersion());
            params.put("osType", diagnosisSuccessBean.getOsType() + "");
            params.put("osVersion", diagnosisSuccessBean.getOsVersion());
            params.put("netState", diagnosisSuccessBean.getNetState() + "");
            params.put("vpnType", diagnosisSuccessBean.getVpnType() + "");
            params.put("vType", diagnosisSuccessBean.getvType() + "");

            String data = RequestSigner.buildSignedQuery(params, RequestSigner.signTypeSecond, UserInfo.getInstance().getAppType());
            String getParam = "/report/diagnose/success?" + data;
            String domain = HostConfig.getDomain(false);

            String url = domain + getParam;
            VpnLogger.logInfo(TAG, "diagnosisSuccessSyn url is ----->" + url);
            response = HttpRequester.getShared().executeRequest(url);

            if (response != null && response.isSuccessful()) {
                HostConfig.markDomainSuccess(domain);
                Tracker.getInstance().trackIpHostResult(url, response.body().string());
            } else {
                String message = "";
                if (response != null && response.message() != null) {
                    message = response.message();
                }
                int responseCode = -2;
                if(response != null){
                    responseCode = response.code();
                }
                Tracker.getInstance().trackIpHostFail(url, responseCode, message);
            }

        } catch (Exception e) {
            VpnLogger.logInfo(TAG, "DiagnosisSuccessSyn Exception : " + e);
            return null;
        }
        return response;
    }


    /**
     * Saves the diagnosis text to a private file, then posts it as a form to the report endpoint.
     * Empty input returns before either step. Newlines are stripped first. When the session name
     * matches one fixed value, the text is RSA-encrypted with the embedded public key and
     * Base64-encoded. If that step throws, the plain stripped text is sent instead.
     */
    public static void reportProtocolDiagnose(String protocolDiagnose) {
        String country_code = "";
        if (TextUtils.isEmpty(protocolDiagnose)) {
            return;
        }
        writeProtocolDiagnoseToFile(protocolDiagnose);
        VpnLogger.logInfo(TAG, "protocolDiagnose =" + protocolDiagnose);

        String server = HostConfig.getDomain(false);
        String protocolUrl = server + "/report/diagnose";

        String uplodaData = "";
        try {
            // Null settings, or any other session name, send the text unencrypted.
            if (UserInfo.getInstance().getSettings() != null
                    && !TextUtils.isEmpty(UserInfo.getInstance().getSettings().getSessionName())
                    && TextUtils.equals(UserInfo.getInstance().getSettings().getSessionName(), "BitVPN")) {
                uplodaData = Base64Codec.encodeBase64(RsaEncryptor.encryptWithPublicKey(protocolDiagnose.replace("\n", "").getBytes(),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDhxqHXnenOnYm9gZ5tKRNEZUEE8Zas4sbAX+lA5zi0Br5yeOvU0PrPGj8xfb299JZY/a1uzJ9SWXIKtIvc8MBISyphBWzlrkRwba5Fgjzv2CotuT0wuJTfS6NPWoBM6Sj2R7nGWK+TXuFYA57tyvQiyEJxPVM0eDpeN9jAKcLrBQIDAQAB"));
            } else {
                uplodaData = protocolDiagnose.replace("\n", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            uplodaData = protocolDiagnose.replace("\n", "");
        }
        try {
            // A missing bean or an empty code leaves country_code as an empty string, and the form
            // loop below leaves empty values out.
            if (UserInfo.getInstance().getUserParamBean() != null && !TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getIsoCountryCode()))
                country_code = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> param = new HashMap<>();
        param.put("connect", uplodaData);
        param.put("version", "2");
        param.put("country_code", country_code);
        // addCommonParams returns the map that is both posted and signed. The loop posts only
        // non-empty values, but ksign for app type 66 is computed from the whole signedMap, empty
        // values included.
        Map<String, String> signedMap = RequestSigner.addCommonParams(param);
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keySet = signedMap.keySet();
        for (String key : keySet) {

            String value = signedMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.add(key, value);
            }
        }
        if (UserInfo.getInstance().getAppType() == 66) {
            String ksign = RequestSigner.buildJniSign(signedMap);
            builder.add("ksign", ksign);
        }
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url(protocolUrl)
                .post(body)
                .build();

        // Neither outcome reaches any caller. The callbacks only update HostConfig and Tracker,
        // and exceptions raised inside them are printed.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    VpnLogger.logInfo(TAG, "protocolDiagnose onError ");

                    VpnLogger.logConditional(TAG, "protocolDiagnose onError " + e, false);
                    Tracker.getInstance().trackIpHostFail(protocolUrl, -2, e.toString());
                    HostConfig.clearLastSuccessDomain(server);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        HostConfig.clearLastSuccessDomain(server);
                        Tracker.getInstance().trackIpHostFail(protocolUrl, response.code(), response.message());
                        response.close();
                        return;
                    }
                    String result = response.body().string();
                    VpnLogger.logInfo(TAG, "protocolDiagnose onSuccess ");
                    VpnLogger.logConditional(TAG, "protocolDiagnose onSuccess " + result, false);
                    HostConfig.markDomainSuccess(server);
                    Tracker.getInstance().trackIpHostResult(protocolUrl, result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Overwrites the private file protocolDiagnose on every call, because opening it without
     * append mode truncates it. Only the latest diagnosis is kept, and write errors are silently
     * ignored.
     */
    @Deprecated
    public static void writeProtocolDiagnoseToFile(String fileContents) {
        BufferedWriter writer = null;
        try {

            FileOutputStream outputStream = AppContext.getContext().openFileOutput("protocolDiagnose", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(fileContents);
        } catch (IOException e) {
        } finally {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
