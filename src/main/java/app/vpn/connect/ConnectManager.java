/*
 * Process-wide store for the state of the current VPN connection: its parameters, chosen line, IP
 * addresses, timing, diagnosis data, counters and flags. Almost every member is a plain getter or
 * setter, and callers read and write the public fields from many places without locking; only
 * needReconnectVpn and connectData are volatile. startConnect resets the per-attempt data and
 * stamps the start times. reconnect checks the network, VPN consent and a 2-second throttle, then
 * restarts BaseConnectService with the stored ConnectData. setVpnState records when the state last
 * changed, which the state queries and getStateChangeTime rely on.
 */
package app.vpn.connect;

import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.text.TextUtils;

import app.vpn.diagnosis.AppContext;
import app.vpn.diagnosis.LogBuffer;
import app.vpn.diagnosis.VpnLogger;
import app.vpn.diagnosis.VpnUtils;
import app.prefs.UserPrefs;

import me.elrania.app.vpn.beans.ConnectInfo;
import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;

public class ConnectManager {

    public long connectTag = 0;

    public int connectStrategy;//连接策略
    public volatile boolean needReconnectVpn;//是否需要重连

    public volatile ConnectData connectData;//vpn参数
    public IpBean currentIpBean;//vpn 线路
    public String connectIp = "";//当前vpn 连接的线路
    public String lastConnectIp;//上一条vpn-ip

    public String externalIp;//外网ip
    public String localIpv4;//本地ip
    public String localIp6 = "";//本地ipv6
    public long startTimeSeconds;//开始连接时间 单位秒
    public long startTimeMillis;//开始连接时间 单位毫秒
    public ConnectInfo connectInfo = new ConnectInfo();
    /**
     * Starts as DISABLED; setVpnState may set it to null, and isConnected, isDisconnected and
     * getVpnState each handle that case.
     */
    public VpnState vpnState = VpnState.DISABLED;


    public float averagePing;
    public long pingSentTime = 0;

    public float diagnoseDuration;//单次连接诊测时长

    public OnConnectBean connectBean;

    public long lastReconnectTime = 0;

    public int retryCount = 0;

    public int connectTimes = 0;//连接已尝试次数
    public ConnectIpTestBeans ipTestBeans;
    public DiagnosisBean diagnosisBean;
    public boolean diagnosisEnabled = false;
    /**
     * Defaults to 1, the value isSingleMode tests for, so single mode holds until
     * setConnectionMode changes it.
     */
    public int connectionMode = 1;
    public SingleIpBean singleIpBean;
    public String connectId;

    public String sessionTag = "";
    public String lastError = "";//错误消息文本

    public boolean background = false;//是否进入后台

    /**
     * Set by setBackground: the epoch milliseconds at which the app entered the background, or 0
     * while it is in the foreground.
     */
    public long backgroundTime = 0;

    public boolean vpnEnabled = true;

    public long stateChangeTime = 0;//最近一次状态变化时间 单位毫秒

    public boolean unNormalConnect = false;//已标记过一次异常连接

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, which the JVM
     * does once and thread-safely, so every getInstance call returns the same object.
     */
    public static class ConnectManagerHolder {
        public static final ConnectManager INSTANCE = new ConnectManager();

        public static ConnectManager getInstance() {
            return ConnectManagerHolder.INSTANCE;
        }

    }

    public static ConnectManager getInstance() {
        return ConnectManagerHolder.getInstance();
    }

    public int getConnectTimes() {
        return connectTimes;
    }

    public String getLocalIp6() {
        return localIp6;
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * True only for CONNECTED; a null state gives false. The try/catch only logs and then falls
     * through to false.
     */
    public boolean isConnected() {
        try {
            if (vpnState != null) {
                return vpnState == VpnState.CONNECTED;
            }
        } catch (Exception e) {
            VpnLogger.logInfo("ConnectServiceConnectManager", "isConnect   " + e.toString());
        }
        return false;
    }


    /**
     * A DISABLED or null state counts as disconnected; any other state returns false.
     */
    public boolean isDisconnected() {
        try {
            if (vpnState != null) {
                return vpnState == VpnState.DISABLED;
            }
        } catch (Exception e) {
            VpnLogger.logInfo("ConnectServiceConnectManager", "isConnect   " + e.toString());
        }
        return true;
    }

    public boolean isDiagnosisEnabled() {
        return diagnosisEnabled;
    }

    public boolean isSingleMode() {
        return connectionMode == 1;
    }


    public boolean isNeedReconnectVpn() {
        return needReconnectVpn;
    }

    public boolean isVpnEnabled() {
        return vpnEnabled;
    }

    /**
     * True once connectTimes has reached the configured abnormal-connect count. For example, with
     * a count of 3, connectTimes 2 gives false and 3 gives true. Expects UserInfo to hold a
     * non-null user parameter bean.
     */
    public boolean canRetryConnect() {
        return UserInfo.getInstance().getUserParamBean().getUnNormalConnectTimes() <= connectTimes;
    }

    /**
     * Restarts the VPN service with the stored profile. It returns early, without starting
     * anything, if the network is unreachable, if VPN consent is missing, if there is no
     * ConnectData, or if the last accepted reconnect was under 2 s ago.
     */
    public void reconnect() {
        boolean networkReachable = NetworkUtils.isNetworkReachable();
        VpnLogger.logInfo("ConnectServiceConnectManager", "doConnect begin reconnect " + networkReachable);
        LogBuffer.addLog("doConnect begin reconnect " + networkReachable);
        // Returning here leaves needReconnectVpn as it was, so a reconnect that is still pending
        // survives until the network is back.
        if (!networkReachable) return;
        LogBuffer.addLog("reConnect:" + NetworkUtils.getNetworkDescription(AppContext.getContext()));
        // The flag is cleared before the consent, profile and throttle checks, so a return from
        // any of those drops the pending reconnect.
        ConnectManager.getInstance().setNeedReconnectVpn(false);
        Intent vpnIntent = null;
        try {
            // VpnService.prepare returns null when the app already holds VPN consent and returns
            // an Intent that asks the user otherwise; an exception leaves vpnIntent null, and the
            // method carries on.
            vpnIntent = VpnService.prepare(AppContext.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logError("ConnectServiceConnectManager", "doConnect reconnect Exception:", e);
        }
        if (vpnIntent != null) {//说明已经失去vpn 授权
            VpnLogger.logInfo("ConnectServiceConnectManager", "doConnect reconnect no has vpn permission");
            return;
        }
        // vpnEnabled stays false until startConnect sets it back to true.
        setVpnEnabled(false);
        ConnectData profile = ConnectManager.getInstance().getConnectData();
        if (profile == null) return;
        // Throttle: if the last accepted reconnect was at 10 000 ms and now is 11 500 ms, the gap
        // of 1 500 is under 2 000, so the call is dropped. lastReconnectTime only advances when a
        // call gets past this check.
        if (System.currentTimeMillis() - lastReconnectTime < 2000) {
            VpnLogger.logInfo("doConnect", "距离上次重连小于2秒");
            return;
        }
        lastReconnectTime = System.currentTimeMillis();
        // The service receives the profile, an isReconnect flag set to true, and the current
        // strategy under the key "Strategy".
        Intent intent = new Intent(AppContext.getContext(), BaseConnectService.class);
        intent.putExtra("profile", profile);
        intent.putExtra("isReconnect", true);
        intent.putExtra("Strategy", getConnectStrategy());

        // On Android 8.0 (API 26) and later, a service started from the background must be started
        // with startForegroundService, and the service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppContext.getContext().startForegroundService(intent);
        } else {
            AppContext.getContext().startService(intent);
        }

    }

    public void setBackground(boolean background) {
        VpnLogger.logInfo("ConnectService", "isBackground:" + background);
        this.background = background;
        if (background) {
            backgroundTime = System.currentTimeMillis();
        } else {
            backgroundTime = 0;
        }
    }

    public void setConnectionMode(int connectionMode) {
        this.connectionMode = connectionMode;
    }

    /**
     * Also saved to UserPrefs, so getConnectId can restore the value after the in-memory field is
     * lost.
     */
    public void setConnectId(String uniConnectId) {
        this.connectId = uniConnectId;
        UserPrefs.setClientIp(AppContext.getContext(), uniConnectId);
    }

    public void setConnectBean(OnConnectBean onConnectBean) {
        this.connectBean = onConnectBean;
    }

    public void setConnectData(ConnectData connectData) {
        this.connectData = connectData;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    public void setConnectTag(long connectTag) {
        this.connectTag = connectTag;
    }

    public void setStartTimeSeconds(long startTimeSeconds) {
        this.startTimeSeconds = startTimeSeconds;
    }

    public void setIpBean(IpBean ipBean) {
        this.currentIpBean = ipBean;
    }

    public void setDiagnosisBean(DiagnosisBean diagnosisBean) {
        this.diagnosisBean = diagnosisBean;
    }

    public void setLastConnectIp(String lastConnectIp) {
        this.lastConnectIp = lastConnectIp;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setDiagnosisEnabled(boolean diagnosisEnabled) {
        this.diagnosisEnabled = diagnosisEnabled;
    }

    public void setIpTestBeans(ConnectIpTestBeans ipTestBeans) {
        this.ipTestBeans = ipTestBeans;
    }

    /**
     * Resets the diagnosis duration to 0 and drops the diagnosis bean; startConnect calls this at
     * the start of every attempt.
     */
    public void clearDiagnoseInfo() {
        VpnLogger.logInfo("ConnectServiceConnectManager", "clearDiagnoseTimeInfo");
        setDiagnoseDuration(0);
        setDiagnosisBean(null);
    }

    public void setConnectIp(String ip) {
        this.connectIp = ip;
        VpnLogger.logInfo("ConnectService", " doConnect Ip:" + this.connectIp + " mLocalIp6 : " + this.localIp6);
    }

    public int getConnectionMode() {
        return connectionMode;
    }

    public void setNeedReconnectVpn(boolean needReconnectVpn) {
        this.needReconnectVpn = needReconnectVpn;
        VpnLogger.logInfo("doConnect", "setNeedReConnectVpn " + needReconnectVpn);
    }

    /**
     * Falls back to the value stored in UserPrefs when the field is null or empty, caches it, and
     * returns whatever the prefs hold, which may itself be empty.
     */
    public String getConnectId() {
        if (TextUtils.isEmpty(connectId)) {
            connectId = UserPrefs.getClientIp(AppContext.getContext());
        }
        return connectId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public ConnectData getConnectData() {
        return connectData;
    }

    public void setAveragePing(float averagePing) {
        this.averagePing = averagePing;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    /**
     * Recreates the ConnectInfo if the field was set to null, so this getter and getCurrentIpData
     * never hand back null.
     */
    public ConnectInfo getConnectInfo() {
        if (connectInfo == null) {
            connectInfo = new ConnectInfo();
        }
        return connectInfo;
    }

    public void setPingSentTime(long pingSentTime) {
        this.pingSentTime = pingSentTime;
    }

    public long getConnectTag() {
        return connectTag;
    }

    public void setVpnEnabled(boolean vpnEnabled) {
        this.vpnEnabled = vpnEnabled;
    }

    public long getStartTimeSeconds() {
        return startTimeSeconds;
    }

    public void setLocalIpv4(String localIpv4) {
        this.localIpv4 = localIpv4;
    }

    public IpBean getIpBean() {
        return currentIpBean;
    }

    /**
     * The change time is stamped on every call, even when the new state equals the old one.
     */
    public void setVpnState(VpnState vpnState) {
        this.vpnState = vpnState;
        this.stateChangeTime = System.currentTimeMillis();
    }

    /**
     * When the state last changed (setVpnState), in milliseconds; 0 before the first change.
     */
    public long getStateChangeTime() {
        return stateChangeTime;
    }

    public boolean isUnNormalConnect() {
        return unNormalConnect;
    }

    /**
     * Marks the first abnormal auto-connect; NetworkChangeReceiver then holds later ones back for
     * the configured delay.
     */
    public void markUnNormalConnect() {
        this.unNormalConnect = true;
    }

    public DiagnosisBean getDiagnosisBean() {
        return diagnosisBean;
    }

    public void setConnectStrategy(int connectStrategy) {
        this.connectStrategy = connectStrategy;
    }

    public GetVideoIpBean getCurrentIpData() {
        return getConnectInfo().getCurrentIpData();
    }

    public void setDiagnoseDuration(float diagnoseDuration) {
        this.diagnoseDuration = diagnoseDuration;
    }

    public String getLastConnectIp() {
        return lastConnectIp;
    }

    public void setConnectTimes(int connectTimes) {
        this.connectTimes = connectTimes;
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * Prepares a fresh connect attempt: it clears the diagnosis data, stamps both start times,
     * drops the old IP test results and sets vpnEnabled to true. The two start times come from
     * separate clock reads, so they may differ by a millisecond.
     */
    public void startConnect() {
        VpnLogger.logInfo("ConnectServiceConnectManager", "startConnect");
        LogBuffer.addLog("startConnect:" + getSessionTag());
        clearDiagnoseInfo();
        setStartTimeMillis(System.currentTimeMillis());
        setStartTimeSeconds(System.currentTimeMillis() / 1000);
        setIpTestBeans(null);
        // pingSentTime is reset only while the screen is on; with the screen off, the previous
        // value is kept.
        if (VpnUtils.isScreenOn3(AppContext.getContext())) {
            setPingSentTime(0);
        }
        setVpnEnabled(true);
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public ConnectIpTestBeans getIpTestBeans() {
        return ipTestBeans;
    }

    public String getConnectIp() {
        return connectIp;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public float getAveragePing() {
        return averagePing;
    }

    public String getExternalIp() {
        return externalIp;
    }

    public long getPingSentTime() {
        return pingSentTime;
    }

    /**
     * Returns the four-letter text "null" when the address is unset or empty, never a null
     * reference.
     */
    public String getLocalIpv4() {
        if (TextUtils.isEmpty(localIpv4)) {
            return "null";
        }
        return localIpv4;
    }

    /**
     * A null state is reported as DISABLED, which matches isDisconnected.
     */
    public VpnState getVpnState() {
        if (vpnState == null) {
            return VpnState.DISABLED;
        }
        return vpnState;
    }

    public int getConnectStrategy() {
        return connectStrategy;
    }

    public float getDiagnoseDuration() {
        return diagnoseDuration;
    }
}
