/*
 * Sends queued connection diagnosis records to the server and builds new records from the current
 * connection state. The two report methods share one flow: read a JSON array stored in IpCache
 * under the given key, post each entry synchronously through ServerApi, then write back only the
 * entries that were not accepted, or an empty string once all were. The two builder methods fill a
 * failure or success bean from UserInfo, ConnectManager, device build data and the active connect
 * strategy, adding a small JSON blob with connect mode, device id and app name.
 */
package app.vpn.diagnosis;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.tools.AppContextHolder;
import app.vpn.connect.ConnectManager;
import app.prefs.IpCache;
import app.net.diagnose.ServerApi;
import me.elrania.app.vpn.beans.DiagnoseSuccessBean;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.proxy.SyncConnectStrategy;

import okhttp3.Response;

public class DiagnosisReporter {

    /**
     * Makes one ServerApi.syncReportFailedDiagnosis call per stored entry, one after another; an
     * empty or missing cache value does nothing.
     */
    public static void reportDiagnosisFile(String cache) {
        String jsonContent = IpCache.getCachedValue(cache);
        VpnLogger.logInfo("DiagnosisUtils", "read from file content is : " + jsonContent);
        List<DiagnosisBean> list = Collections.synchronizedList(new ArrayList<DiagnosisBean>());
        if (!TextUtils.isEmpty(jsonContent)) {
            list.addAll(JsonUtils.json2List(jsonContent, DiagnosisBean.class));
            try {
                if (list.size() > 0) {
                    // copyList starts as a copy of every entry and shrinks as reports succeed, so
                    // what remains at the end is the set to retry; list itself is never changed in
                    // the loop, which keeps index i valid.
                    List<DiagnosisBean> copyList = Collections.synchronizedList(new ArrayList<DiagnosisBean>());
                    for (DiagnosisBean bean : list) {
                        copyList.add(bean);
                    }
                    VpnLogger.logConditional("DiagnosisUtils", "copyList.size: " + copyList.size(), false);
                    for (int i = 0; i < list.size(); i++) {
                        // A null response and a non-2xx status both count as failure and keep the
                        // entry.
                        Response response = ServerApi.syncReportFailedDiagnosis(list.get(i));
                        if (response != null && response.isSuccessful()) {
                            VpnLogger.logConditional("DiagnosisUtils", "this is " + i + " report, response is : success", false);
                            // remove(Object) drops the first element equal to this bean, and
                            // copyList holds the same references, so one entry leaves per success:
                            // with 3 entries where only the second succeeds, copyList ends with
                            // the first and third.
                            copyList.remove(list.get(i));
                            VpnLogger.logConditional("DiagnosisUtils", "report success,remove " + i + " from copyList copyList.size now is : " + copyList.size(), false);
                        } else {
                            VpnLogger.logConditional("DiagnosisUtils", "this is " + i + " reprot, response is : failed", false);
                        }
                        VpnLogger.logConditional("DiagnosisUtils", "list.size: " + list.size(), false);
                    }
                    VpnLogger.logConditional("DiagnosisUtils", "copyList.size : " + copyList.size(), false);
                    // Leftovers overwrite the cache so the next call retries only them; if
                    // serialization yields an empty string the old cache value stays.
                    if (copyList.size() > 0) {
                        String jsonString = JsonUtils.Object2Json(copyList);
                        VpnLogger.logConditional("DiagnosisUtils", "reprot failed , left bean is : " + jsonString, false);
                        if (!TextUtils.isEmpty(jsonString)) {
                            IpCache.setCachedValue(cache, jsonString);
                        }
                    } else {
                        // An empty string marks the queue as drained, so the next call returns
                        // without reporting.
                        IpCache.setCachedValue(cache, "");
                        VpnLogger.logConditional("DiagnosisUtils", "report all success, delete file", false);
                    }
                }
            } catch (Exception e) {
                // An exception anywhere in the loop skips the write-back, so the cache keeps its
                // previous full content and entries already accepted are sent again next time.
                VpnLogger.logConditional("DiagnosisUtils", "report Exception" + e.toString(), false);
            }
        }
    }

    /**
     * Same retry-queue flow as reportDiagnosisFile, but for success records sent via
     * syncReportSuccessDiagnosis; an empty cache value returns at once, before any logging.
     */
    public static void reportSuccessFile(String cache) {
        String checkSuccessData = IpCache.getCachedValue(cache);
        if (TextUtils.isEmpty(checkSuccessData)) return;
        VpnLogger.logConditional("DiagnosisUtils", "checkSuccessData" + checkSuccessData, false);
        List<DiagnoseSuccessBean> list = Collections.synchronizedList(new ArrayList<DiagnoseSuccessBean>());
        if (!TextUtils.isEmpty(checkSuccessData)) {
            list.addAll(JsonUtils.json2List(checkSuccessData, DiagnoseSuccessBean.class));
            VpnLogger.logConditional("DiagnosisUtils", "checkSuccessData list" + list.size(), false);
            try {
                if (list.size() > 0) {
                    List<DiagnoseSuccessBean> copyList = Collections.synchronizedList(new ArrayList<DiagnoseSuccessBean>());
                    for (DiagnoseSuccessBean bean : list) {
                        copyList.add(bean);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Response response = ServerApi.syncReportSuccessDiagnosis(list.get(i));
                        if (response != null && response.isSuccessful()) {
                            VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable this is " + i + " report, response is : success", false);
                            copyList.remove(list.get(i));
                            VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable report success,remove " + i + " from copyList copyList.size now is : " + copyList.size(), false);
                        } else {
                            VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable this is " + i + " report, response is : failed", false);
                        }
                        VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable list.size: " + list.size(), false);
                    }
                    VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable copyList.size : " + copyList.size(), false);
                    if (copyList.size() > 0) {
                        String jsonString = JsonUtils.Object2Json(copyList);
                        VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable report failed , left bean is : " + jsonString, false);
                        if (!TextUtils.isEmpty(jsonString)) {
                            IpCache.setCachedValue(cache, jsonString);
                        }
                    } else {
                        VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable report all success, delete file", false);
                        IpCache.setCachedValue(cache, "");
                    }
                }
            } catch (Exception e) {
                VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable Exception" + e.toString(), false);
            }
        }
    }

    /**
     * Builds a success record from the passed measurements plus shared state; UserInfo's user
     * params must be non-null, since several lines read them without a check. vpnType is fixed at
     * 8, osType at 0 and netState at 1.
     */
    public static DiagnoseSuccessBean buildSuccessBean(float netRtt, String downIp, String connectIP, float downloadSpeed) {
        DiagnoseSuccessBean diagnoseSuccessBean = new DiagnoseSuccessBean();
        diagnoseSuccessBean.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
        diagnoseSuccessBean.setUserCountry(UserInfo.getInstance().getUserParamBean().getIsoCountryCode());
        // The zone of the server ConnectManager currently holds wins; only without it does the
        // user params zone apply, and if both are missing vpnCountry keeps the bean's default.
        if (ConnectManager.getInstance().getCurrentIpData() != null) {
            diagnoseSuccessBean.setVpnCountry(ConnectManager.getInstance().getCurrentIpData().getZone());
        } else {
            if (UserInfo.getInstance().getUserParamBean() != null) {
                diagnoseSuccessBean.setVpnCountry(UserInfo.getInstance().getUserParamBean().getZone());
            }
        }
        diagnoseSuccessBean.setPingRtt(ConnectManager.getInstance().getAveragePing());
        diagnoseSuccessBean.setNetType(NetworkUtils.getNetworkTypeName(AppContextHolder.getContext()));
        diagnoseSuccessBean.setConnectTimestamp(ConnectManager.getInstance().getStartTimeSeconds());
        diagnoseSuccessBean.setNetRtt(netRtt);
        diagnoseSuccessBean.setVpnIp(downIp);
        diagnoseSuccessBean.setVpnType(8);
        diagnoseSuccessBean.setvType(UserInfo.getInstance().getUserParamBean().getvType());
        diagnoseSuccessBean.setClientIp(connectIP);
        diagnoseSuccessBean.setConnectTime(downloadSpeed);
        diagnoseSuccessBean.setModel(Build.MANUFACTURER);

        JSONObject jsonObject = new JSONObject();
        // connect_mode is "serial" only when the active strategy is a SyncConnectStrategy; a null
        // strategy or any other type gives "concurrent".
        jsonObject.put("connect_mode", BaseConnectService.getInstance().getStrategy() != null && BaseConnectService.getInstance().getStrategy() instanceof SyncConnectStrategy ? "serial" : "concurrent");
        jsonObject.put("deviceId", UserInfo.getInstance().getUserParamBean().getDevID());
        jsonObject.put("appName", UserInfo.getInstance().getUserParamBean().getAppName());

        // These extra fields travel as one JSON string inside the bean rather than as separate
        // bean properties.
        diagnoseSuccessBean.setDiagnoseJson(jsonObject.toJSONString());
        diagnoseSuccessBean.setVersion(VpnUtils.getAppVersionOrDefault());
        diagnoseSuccessBean.setOsType(0);
        diagnoseSuccessBean.setOsVersion(Build.VERSION.RELEASE);
        diagnoseSuccessBean.setNetState(1);
        return diagnoseSuccessBean;
    }


    /**
     * Builds a failure record; currentStrategy is stored as the failure reason, and the zone
     * always comes from user params rather than the live connection, unlike buildSuccessBean.
     */
    public static DiagnosisBean buildDiagnosisBean(String downIp, String currentStrategy, float netRtt, float downloadSpeed) {
        DiagnosisBean mDiagnosisBean = new DiagnosisBean();
        mDiagnosisBean.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
        mDiagnosisBean.setFailedReason(currentStrategy);
        mDiagnosisBean.setUserCountry(UserInfo.getInstance().getUserParamBean().getIsoCountryCode());
        mDiagnosisBean.setVpnType(8);
        mDiagnosisBean.setvType(UserInfo.getInstance().getUserParamBean().getvType());
        mDiagnosisBean.setVpnCountry(UserInfo.getInstance().getUserParamBean().getZone());
        mDiagnosisBean.setPingRtt(ConnectManager.getInstance().getAveragePing());
        mDiagnosisBean.setNetType(NetworkUtils.getNetworkTypeName(AppContextHolder.getContext()));
        mDiagnosisBean.setConnectTimestamp(ConnectManager.getInstance().getStartTimeSeconds());
        mDiagnosisBean.setNetRtt(netRtt);
        // vpnIp and clientIp are set only when present (non-null and non-empty respectively);
        // otherwise they keep the bean's defaults.
        if (downIp != null) {
            mDiagnosisBean.setVpnIp(downIp);
        }
        mDiagnosisBean.setDownloadSpeed(downloadSpeed);
        if (!TextUtils.isEmpty(UserInfo.getInstance().getClientIp())) {
            mDiagnosisBean.setClientIp(UserInfo.getInstance().getClientIp());
        }
        mDiagnosisBean.setVersion(VpnUtils.getAppVersionOrDefault());
        mDiagnosisBean.setOsType(0);
        mDiagnosisBean.setOsVersion(Build.VERSION.RELEASE);
        // netState carries ConnectManager's retry count here, where the success record uses a
        // fixed 1.
        mDiagnosisBean.setNetState(ConnectManager.getInstance().getRetryCount());

        JSONObject jsonObject = new JSONObject();
        // Unlike the success builder, this also tolerates a missing BaseConnectService instance,
        // reporting "concurrent" in that case.
        jsonObject.put("connect_mode", BaseConnectService.getInstance() != null && BaseConnectService.getInstance().getStrategy() != null && BaseConnectService.getInstance().getStrategy() instanceof SyncConnectStrategy ? "serial" : "concurrent");
        jsonObject.put("deviceId", UserInfo.getInstance().getUserParamBean().getDevID());
        jsonObject.put("appName", UserInfo.getInstance().getUserParamBean().getAppName());

        mDiagnosisBean.setDiagnoseJson(jsonObject.toJSONString());
        return mDiagnosisBean;
    }

}
