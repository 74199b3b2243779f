/*
 * Runs as a bound service whose AIDL binder lets a client drive VPN connecting, disconnecting,
 * configuration and test connections. Incoming data is stored in the UserInfo, ConnectManager,
 * DiagnosisManager and HostConfig singletons. A connect request picks or fetches an IP list and
 * then starts BaseConnectService with an intent carrying a ConnectData profile and a strategy
 * number. State changes, error codes, session updates and test results are posted to mHandler and
 * broadcast from there to the registered remote listeners. Clients are expected to call init and
 * prepare before connecting; doConnect disables the VPN with code -8004 when no user ID has been
 * stored.
 */
package me.elrania.app.vpn.vpn;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import net.callback.IpResultCallback;
import app.net.diagnose.HostConfig;
import app.vpn.connect.ConnectManager;
import app.vpn.connect.RemoteRequestHelper;
import app.vpn.diagnosis.AppContext;
import app.vpn.diagnosis.LogBuffer;
import app.vpn.diagnosis.VpnLogger;
import app.vpn.diagnosis.VpnUtils;
import app.prefs.IpCache;
import app.tracking.ActionReporter;
import app.tracking.Tracker;

import java.util.List;
import java.util.concurrent.Callable;

import me.elrania.app.vpn.beans.CachedIpsBeans;
import me.elrania.app.vpn.beans.ClientParamsBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SessionSettings;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.receiver.NetworkChangeReceiver;
import me.elrania.app.vpn.receiver.ScreenReceiver;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;

public class VpnStateService extends Service {

    /**
     * Default log tag; the connect path logs under the separate tag "ConnectService".
     */
    private static final String TAG = "ConnectServiceState";
    /**
     * Intent extra key under which a ConnectData profile is handed to BaseConnectService, both by
     * connect(boolean) and connectTest.
     */
    public static final String PROFILE = "profile";
    private static VpnStateService mInstance;
    /**
     * Remote state listeners; RemoteCallbackList drops dead binders itself, and every broadcast
     * here is bracketed by beginBroadcast and finishBroadcast on the handler thread.
     */
    private final RemoteCallbackList<IVpnStateListener> mListeners = new RemoteCallbackList<>();
    /**
     * Listeners that receive only test-connection outcomes, fed by setTestResult through
     * onTestConnected and onTestConnectFailed.
     */
    private final RemoteCallbackList<ITestListener> mTestListeners = new RemoteCallbackList<>();
    /**
     * Assigned only by the binder's init after its checks pass, and read back by doInit when it
     * initialises the Tracker.
     */
    private VpnSettings settings = null;
    /**
     * Remembered by the binder's connect so that reconnect reuses the same type; it is null until
     * the first connect, and doConnect then falls back to VIDEO.
     */
    private VpnType mVpnType;
    private NetworkChangeReceiver mNetworkChangeReceiver = null;
    private ScreenReceiver mScreenReceiver;
    /**
     * Set when the -999999 sentinel arrives through sessionUpdate or vpnConnectTimes, and cleared
     * by the next updateIpList, which then tracks a success event exactly once.
     */
    private boolean edgeFlag = false;

    /**
     * Created while the service is constructed, so it binds to the main looper; handleMessage is
     * empty because only post is used. Every listener broadcast runs here one at a time, in the
     * order it was posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Binder calls run on binder threads, not the main thread. Methods that notify listeners
     * therefore post to mHandler rather than broadcasting directly.
     */
    private final IVpnStateService.Stub mBinder = new IVpnStateService.Stub() {
        public void registerListener(IVpnStateListener listener) {
            me.elrania.app.vpn.vpn.VpnStateService.this.registerListener(listener);
        }

        public void unregisterListener(IVpnStateListener listener) {
            me.elrania.app.vpn.vpn.VpnStateService.this.unregisterListener(listener);
        }

        public void registerTestListener(ITestListener listener) {
            mTestListeners.register(listener);
        }

        public void unregisterTestListener(ITestListener listener) {
            mTestListeners.unregister(listener);
        }

        public String getDebugInfo() {
            return ConnectManager.getInstance().getLastConnectIp();
        }

        // The type is stored even when the VPN is not prepared, so a later reconnect uses it. The
        // method returns false without changing state when VpnUtils.isVpnPrepared reports false.
        public boolean connect(String from, VpnType type) {
            mVpnType = type;
            if (VpnUtils.isVpnPrepared(me.elrania.app.vpn.vpn.VpnStateService.this)) {
                doConnect(from, type);
                return true;
            }
            return false;
        }

        // Skips the preparation check that connect performs and goes straight to doConnect with
        // the stored type.
        public void reconnect(String from) {
            doConnect(from, mVpnType);
        }

        public void vpnConnectTimes(double connectTimes) {
            me.elrania.app.vpn.vpn.VpnStateService.this.vpnConnectTimes(connectTimes);
        }

        @Override
        public void onSessionUpdate(int sessionId) {
            me.elrania.app.vpn.vpn.VpnStateService.this.sessionUpdate(sessionId);
        }

        @Override
        public void onIpChanged(int type) {
            me.elrania.app.vpn.vpn.VpnStateService.this.onIpChanged(type);
        }

        @Override
        public boolean init(VpnSettings vpnSettings) {
            // Rejects null settings, or settings with an empty diagnose or log path, and returns
            // false without touching any stored state.
            if (vpnSettings == null || TextUtils.isEmpty(vpnSettings.getDiagnosePath())
                    || TextUtils.isEmpty(vpnSettings.getLogPath())) {
                return false;
            }
            // Stored before doInit runs, because doInit hands this.settings, not its parameter, to
            // the Tracker.
            settings = vpnSettings;
            doInit(vpnSettings);
            return true;
        }

        @Override
        public void prepare(UserParamBean userParam) {
            // A null argument is ignored. Otherwise the bean is stored first, so that
            // initClientParams can read it back from UserInfo.
            if (userParam != null) {
                HostConfig.setLogEnabled(userParam.isEnableLog());
                UserInfo.getInstance().setUserParamBean(userParam);
                initClientParams();
            }
        }

        @Override
        public void setState(VpnState state) {
            VpnLogger.logInfoWithObject(TAG, "setState() state2:", state);
            // A state equal to the current one is dropped here, except DISABLED, which always
            // passes. The outer setState compares again on the handler thread, so a repeated
            // DISABLED still triggers no broadcast.
            if (!getState().equals(state) || state.equals(VpnState.DISABLED)) {
                VpnStateService.this.setState(state);
            }
        }

        @Override
        public void setErrorCode(int code, boolean needReport) {
            me.elrania.app.vpn.vpn.VpnStateService.this.setErrorCode(code, needReport);
        }

        @Override
        public VpnState getState() {
            return VpnStateService.this.getState();
        }

        @Override
        public void onVpnConnected(IpBean ip) {
            me.elrania.app.vpn.vpn.VpnStateService.this.onVpnConnected(ip);
        }

        @Override
        public IpBean getCurrentIp() {
            // Returns null while BaseConnectService has no instance, even if ConnectManager still
            // holds an IpBean.
            if (null == BaseConnectService.getInstance()) {
                return null;
            }
            return ConnectManager.getInstance().getIpBean();
        }

        public DiagnosisBean getDiagnosisBean() {
            return ConnectManager.getInstance().getDiagnosisBean();
        }

        @Override
        public String getClientIp() {
            return ConnectManager.getInstance().getConnectId();
        }

        @Override
        public String getServerClientIp() {
            return UserInfo.getInstance().getClientIp();
        }

        @Override
        public void setInstallTime(long installTime) {
            UserInfo.getInstance().setInstallTime(installTime);
        }

        @Override
        public void setSystemOpenTime(long systemOpenTime) {
            UserInfo.getInstance().setSystemOpenTime(systemOpenTime);
        }

        @Override
        public void setClientIp(String ip) {
            UserInfo.getInstance().setClientIp(ip);
        }

        @Override
        public void setIsp(String isp) {
            UserInfo.getInstance().setIspInfo(isp);
            Tracker.getInstance().stopVpn();
        }

        @Override
        public void setUserMode(String mode) {
            UserInfo.getInstance().setUserMode(mode);
        }

        @Override
        public void setUserChannel(String cmd) {
            UserInfo.getInstance().setUserChannel(cmd);
        }

        @Override
        public void setIsSub(boolean isSub) {
            UserInfo.getInstance().setSub(isSub);
        }

        @Override
        public void setHostInfo(HostInfo info) {
            if (info != null) {
                UserInfo.getInstance().setHostInfo(info);
            }
        }

        @Override
        public void setCacheIp(String ip) {
            // A null or empty ip means "use the stored cache": the JSON comes from IpCache
            // instead. If both are empty, nothing happens.
            try {
                String ipCache = "";
                if (TextUtils.isEmpty(ip)) {
                    ipCache = IpCache.getCachedIps();
                } else {
                    ipCache = ip;
                }
                if (!TextUtils.isEmpty(ipCache)) {
                    CachedIpsBeans cachedIpsBeans = JsonUtils.parseObject(ipCache, CachedIpsBeans.class);
                    // The parsed list is applied only when it has at least one zone. Parse errors
                    // and any other exceptions are caught and printed, leaving the previous
                    // default IPs in place.
                    if (cachedIpsBeans != null && cachedIpsBeans.getZoneList() != null && cachedIpsBeans.getZoneList().size() > 0) {
                        ConnectManager.getInstance().getConnectInfo().setDefaultIpsData(cachedIpsBeans);
                        VpnLogger.logInfo(TAG, "setCacheIp： " + cachedIpsBeans.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setIpCacheTime(float cacheTime) {
            UserInfo.getInstance().setCacheTime(cacheTime);
        }

        public void setServerTime(long serverTime) {
            UserInfo.getInstance().setServerTime(serverTime);
        }

        @Override
        public void disconnect(String from, int reason) {
            me.elrania.app.vpn.vpn.VpnStateService.this.disconnect(from, reason);
        }

        @Override
        public void updateIpList(GetVideoIpBean ipBean) {
            // Marks the bean for update and sets its source to 2 before storing it synchronously.
            // Source numbers are turned into names by VpnUtils.getIpSourceName, and
            // connect(boolean) treats source 4 separately. An exception, including one from a null
            // bean, is only printed.
            try {
                ipBean.isToUpdate = true;
                ipBean.ipTypeSource = 2;

                // Only the first list that arrives after an edge start is tracked as an edge
                // success, because the flag is cleared here.
                if (edgeFlag) {
                    edgeFlag = false;
                    Tracker.getInstance().trackEvent("do_connect", "sky_getip_edge_success", "");
                }
                ConnectManager.getInstance().getConnectInfo().updateCurrentIpDataSync(ipBean, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void testConnect(ConnectIpTestBeans strategyTest) {
            connectTest(strategyTest);
        }

        @Override
        public void setTestResult(int state, int result) {
            // A state of 3 sends the result to failure listeners. Any other state is forwarded, as
            // the state itself rather than the result, to onTestConnected.
            if (state != 3) {
                onTestConnected(state);
            } else {
                onTestConnectedFailed(result);
            }
        }

        @Override
        public String getSessionDetail() {
            // Like getCurrentIp, this returns null while BaseConnectService has no instance.
            if (null == BaseConnectService.getInstance()) {
                return null;
            }
            return BaseConnectService.getInstance().getSessionDetail();
        }

        @Override
        public void setTestIpBean(IpBean bean) {

        }

        @Override
        public void setSessionCheckParam(SessionSettings settings) {
            // A null argument is ignored; otherwise the settings replace DiagnosisManager's
            // session settings wholesale.
            if (settings != null) {
                DiagnosisManager.getInstance().sessionSettings = settings;
            }
        }

        @Override
        public void clearData() {

        }

        @Override
        public void setIsInBackground(boolean isInBackground) {
            ConnectManager.getInstance().setBackground(isInBackground);
        }

        @Override
        public void connectPre(VpnType type) {
            doConnectPre(type);
        }

        @Override
        public void clearConnectData() {

        }

        @Override
        public List<String> getConnectRecord() {
            // Returns the same LogBuffer that this class appends to throughout the connect path,
            // so clients can show the connection history.
            return LogBuffer.getLogs();
        }

        @Override
        public void clearConnectRecord() {
            LogBuffer.clearLogs();
        }

        @Override
        public void connectBySingleIp(String from, SingleIpBean singleIpBean) throws RemoteException {
            // The single IP bean is stored on ConnectManager before taking the normal VIDEO
            // connect path, including its preparation check and return value.
            ConnectManager.getInstance().singleIpBean = singleIpBean;
            connect(from, VpnType.VIDEO);
        }
    };

    /**
     * Non-ad connect, used after IPs are available in both the VIDEO and AD paths.
     */
    public void connect() {
        connect(false);
    }

    /**
     * Runs in this order: store the settings, start logging, then diagnosis, tracker, report
     * checks and the last successful domain.
     */
    private void doInit(VpnSettings settings) {
        UserInfo.getInstance().setSettings(settings);
        VpnLogger.init(settings.getLogPath(), settings.getLogSize());
        DiagnosisManager.getInstance().init();
        Tracker.getInstance().init(this.settings);
        // An app ID of 101 switches HostConfig to its fallback IPs; no other ID changes this flag
        // here.
        if (settings.getAppId() == 101) {
            HostConfig.useFallbackIps = true;
        }
        DiagnosisManager.getInstance().startCheckFailedReport();
        DiagnosisManager.getInstance().startCheckSuccessReport();
        HostConfig.loadLastSuccessDomain();
        // The network monitor is registered only on API level 21 or higher.
        if (Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
            NetworkUtils.registerNetworkMonitor();
        }
    }

    /**
     * Expects prepare to have stored a user param bean already, since it is dereferenced at once.
     */
    private void initClientParams() {
        HostConfig.setDebug(UserInfo.getInstance().getUserParamBean().isDn1());
        String countryCode = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
        String clientVendor = android.os.Build.MANUFACTURER;
        // With an empty country code or an empty manufacturer string, the debug flag is still set
        // but no ClientParamsBean is stored.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(clientVendor)) {
            return;
        }
        String clientVersion = VpnUtils.getAppVersionOrDefault();
        ClientParamsBean clientParams = new ClientParamsBean(countryCode, clientVendor, 0, clientVersion);
        VpnLogger.logInfo(TAG, "clientParams: " + clientParams);
        UserInfo.getInstance().setParams(clientParams);
        Tracker.getInstance().stopVpn();
    }

    /**
     * The callable is run on the handler thread, so the state check and update inside it are
     * serialised with all other broadcasts. Listeners hear stateChanged only when the callable
     * returns true.
     */
    private void notifyListeners(final Callable<Boolean> change) {
        VpnLogger.logInfoWithObject(TAG, "notifyListeners() change:", change);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If a listener throws, the loop stops and the catch block finishes the
                    // broadcast, so the remaining listeners miss this event.
                    if (change.call()) {
                        final int N = mListeners.beginBroadcast();
                        VpnLogger.logInfoWithObject(TAG, "notifyListeners() N:", N);
                        for (int i = 0; i < N; i++) {
                            mListeners.getBroadcastItem(i).stateChanged();
                        }
                        mListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * The log entry is written right away on the calling thread; the listeners' onDisconnected
     * runs later, on the handler.
     */
    private void onDisconnected(final Callable<Boolean> change, final int errorCode) {
        LogBuffer.addLog("onDisconnected:" + errorCode);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mListeners.beginBroadcast();
                        VpnLogger.logInfoWithObject(TAG, "notifyListeners() N:", N);
                        for (int i = 0; i < N; i++) {
                            mListeners.getBroadcastItem(i).onDisconnected(errorCode);
                        }
                        mListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Every listener receives the raw session number, including the -999999 sentinel.
     */
    private void onSessionUpdate(final Callable<Boolean> change, final int num) {
        VpnLogger.logInfo(TAG, "onSessionUpdate: " + num);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mListeners.beginBroadcast();

                        for (int i = 0; i < N; i++) {
                            mListeners.getBroadcastItem(i).onSessionUpdate(num);
                        }
                        mListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Same gated pattern as onSessionUpdate, forwarding the connect-times value unchanged.
     */
    private void vpnConnectTimes(final Callable<Boolean> change, final double num) {
        VpnLogger.logInfo(TAG, "onSessionUpdate: " + num);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mListeners.beginBroadcast();

                        for (int i = 0; i < N; i++) {
                            mListeners.getBroadcastItem(i).vpnConnectTimes(num);
                        }
                        mListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }


    /**
     * Unlike the gated helpers, this one takes no callable and always broadcasts, passing the
     * binder's int argument through unchanged.
     */
    private void onIpChanged(final int size) {
        VpnLogger.logInfo(TAG, "onIpChanged  ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int N = mListeners.beginBroadcast();

                    for (int i = 0; i < N; i++) {
                        mListeners.getBroadcastItem(i).onIpChanged(size);
                    }
                    mListeners.finishBroadcast();
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Always broadcasts; the IpBean is passed as given and may be null.
     */
    private void onVpnConnected(final IpBean bean) {
        VpnLogger.logInfo(TAG, "onVpnConnected bean: " + bean);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int N = mListeners.beginBroadcast();

                    for (int i = 0; i < N; i++) {
                        mListeners.getBroadcastItem(i).onVpnConnected(bean);
                    }
                    mListeners.finishBroadcast();
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Reads ConnectManager directly, so it can still show the old state right after setState
     * returns, until the posted update has run.
     */
    public VpnState getState() {
        return ConnectManager.getInstance().getVpnState();
    }

    /**
     * A null state is ignored. Logging happens now, while the actual change and broadcast are
     * deferred to mHandler.
     */
    public void setState(final VpnState state) {
        if (state == null) {
            return;
        }
        VpnLogger.logInfoWithObject(TAG, "setState() state4:", state.name());
        LogBuffer.addLog("changeVpnState:" + state.name());
        notifyListeners(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                VpnLogger.logInfoWithObject(TAG, "setState() state5:", state);
                // Compare and set run together on the handler thread. For example, CONNECTING,
                // CONNECTING yields one stateChanged broadcast, not two.
                if (ConnectManager.getInstance().getVpnState() != state) {
                    ConnectManager.getInstance().setVpnState(state);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Always broadcasts onDisconnected with the code. Reporting the code to ActionReporter is
     * optional and happens first, on the caller's thread.
     */
    public void setErrorCode(final int code, boolean needReport) {
        LogBuffer.addLog("vpnStateErrorCode:" + code);
        if (needReport) {
            ActionReporter.reportError(String.valueOf(code), "");
        }
        onDisconnected(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, code);
    }

    /**
     * Always broadcasts the session ID. When the sentinel comes in, it also raises edgeFlag and
     * tracks a connect_error event.
     */
    public void sessionUpdate(int sessionID) {
        // -999999 is sent when no usable ip was found before connecting
        if (sessionID == -999999) {
            edgeFlag = true;
            Tracker.getInstance().trackEvent("do_connect", "connect_error", String.valueOf(sessionID));

        }
        onSessionUpdate(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, sessionID);
    }

    /**
     * The same sentinel is compared as a double, so only exactly -999999.0 starts the edge
     * tracking.
     */
    public void vpnConnectTimes(double connectTimes) {
        if (connectTimes == -999999) {
            edgeFlag = true;
            Tracker.getInstance().trackEvent("do_connect", "sky_getip_edge_start", "");
        }
        vpnConnectTimes(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, connectTimes);
    }

    /**
     * Test results bypass state handling and go only to mTestListeners.
     */
    public void onTestConnected(final int result) {
        VpnLogger.logInfo(TAG, " onTestConnected: ");
        onTestConnected(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, result);
    }

    public void onTestConnectedFailed(final int result) {
        VpnLogger.logInfo(TAG, " onTestConnected: ");
        onTestConnectFailed(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, result);
    }

    /**
     * The callable gate is kept for symmetry; the shown callers always pass a callable that
     * returns true.
     */
    private void onTestConnected(final Callable<Boolean> change, final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mTestListeners.beginBroadcast();
                        VpnLogger.logInfoWithObject(TAG, "notifyListeners() N:", N);
                        for (int i = 0; i < N; i++) {
                            mTestListeners.getBroadcastItem(i).onTestConnected(state);
                        }
                        mTestListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTestListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Broadcasts the error code to test listeners only; it does not call setErrorCode or change
     * the VPN state.
     */
    private void onTestConnectFailed(final Callable<Boolean> change, final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mTestListeners.beginBroadcast();
                        VpnLogger.logInfoWithObject(TAG, "notifyListeners() N:", N);
                        for (int i = 0; i < N; i++) {
                            mTestListeners.getBroadcastItem(i).onTestConnectFailed(errorCode);
                        }
                        mTestListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTestListeners.finishBroadcast();
                }
            }
        });
    }


    /**
     * CONNECTING is posted first, so listeners see it before any failure. A failure then posts
     * onDisconnected with its code and then DISABLED, in that order on the handler.
     */
    private void doConnect(final String from, VpnType vpnType) {

        setState(VpnState.CONNECTING);
        if (vpnType == null) {
            VpnLogger.logInfo(TAG, "when do connect, type is null");
            vpnType = VpnType.VIDEO;
        }
        VpnLogger.logInfo("ConnectService", "begin connect user click connect from " + from);
        // Without a network the attempt stops with -8005. ActionReporter is called directly here,
        // and setErrorCode is also asked to report.
        if (!NetworkUtils.isNetworkReachable()) {
            VpnLogger.logInfo("ConnectService", "when do connect, user has no network. cancel connect " + from);
            LogBuffer.addLog("when do connect, user has no network. cancel connect " + from);
            ActionReporter.reportError("-8005", from + " no net");
            setErrorCode(-8005, true);
            setState(VpnState.DISABLED);
            return;
        }
        try {
            VpnLogger.logInfo("ConnectService", "NetWorkStr: " + NetworkUtils.getNetworkDescription(AppContext.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogBuffer.addLog("begin connect from " + from);

        // Starts an asynchronous HTTPS probe whose only effect is ConnectManager's retry count;
        // the connect continues without waiting for it.
        checkNetworkWhenConnect();

        ConnectManager.getInstance().setSessionTag(from);

        // A missing user param, or an empty user ID, ends the attempt with -8004 followed by
        // DISABLED.
        if (UserInfo.getInstance().getUserParamBean() == null || TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getUserID())) {
            VpnLogger.logInfo(TAG, "user param is null");
            setErrorCode(-8004, true);
            setState(VpnState.DISABLED);
            return;
        }
        counts = 0;
        // VIDEO fetches fresh IPs when ConnectInfo says so, otherwise it connects with the
        // in-memory list. AD always fetches first. Any other type leaves the state at CONNECTING
        // without starting a connection.
        if (vpnType == VpnType.VIDEO) {
            if (ConnectManager.getInstance().getConnectInfo().isNeedGetIp()) {
                LogBuffer.addLog("点击连接时，需要重新获取Ip");
                toConnectGetIpVpn();
            } else {
                connect();
            }
        } else if (vpnType == VpnType.AD) {
            connectAdVpn();
        }
    }

    /**
     * Without a user param bean nothing happens. Otherwise the default IPs are loaded ahead of a
     * connect.
     */
    private void doConnectPre(VpnType type) {
        VpnLogger.logInfo(TAG, "doConnectPre type： " + type);
        if (UserInfo.getInstance().getUserParamBean() == null) {
            return;
        }
        VpnLogger.logInfo(TAG, "doConnectPre type: " + type.name());
        ConnectManager.getInstance().getConnectInfo().getDefaultIps();
        Tracker.getInstance().stopVpn();
    }

    /**
     * Success continues with connect(), which is the non-ad variant. Failure disables the VPN with
     * -7001.
     */
    private void connectAdVpn() {
        VpnLogger.logInfo(TAG, "connect ad vpn");
        ConnectManager.getInstance().getConnectInfo().getIpAsync(new IpResultCallback() {
            @Override
            public void resultIps(boolean success) {
                if (success) {
                    VpnLogger.logInfo(TAG, "getIp");
                    connect();
                } else {
                    setErrorCode(-7001, true);
                    setState(VpnState.DISABLED);
                }
            }
        }, "connectAdVPN", false);
    }

    /**
     * The retry count is reset to 0 at once and set to 1 only if the probe later succeeds. Until
     * the result arrives, readers see 0.
     */
    private void checkNetworkWhenConnect() {
        ConnectManager.getInstance().setRetryCount(0);
        RemoteRequestHelper.request("https://www.google.com", new RemoteRequestHelper.ResultListener() {
            @Override
            public void onSuccess(String result) {
                VpnLogger.logInfo(TAG, "pingHttpForResult success ");
                LogBuffer.addLog("pingHttpForResult success");
                ConnectManager.getInstance().setRetryCount(1);
            }

            @Override
            public void onFailed(String error) {
                LogBuffer.addLog("https://www.google.com pingHttpForResult failed " + error);
                VpnLogger.logInfo(TAG, "pingHttpForResult onError " + error);
                ConnectManager.getInstance().setRetryCount(0);
            }
        });

    }

    public void registerListener(IVpnStateListener listener) {
        mListeners.register(listener);
    }

    public void unregisterListener(IVpnStateListener listener) {
        mListeners.unregister(listener);
    }

    /**
     * Sends strategy 2 with a profile whose device ID has no type suffix, unlike connect(boolean).
     * Any exception, for example from a null argument or a missing user param, is only logged and
     * changes no state.
     */
    public void connectTest(ConnectIpTestBeans strategyTest) {

        VpnLogger.logInfo(TAG, "connectTest " + strategyTest);
        try {

            if (!TextUtils.isEmpty(strategyTest.getConnectConfig())) {
                UserInfo.getInstance().getUserParamBean().setMutilTunnelConfig(strategyTest.getConnectConfig());
            }
            ConnectManager.getInstance().startConnect();
            ConnectManager.getInstance().setIpTestBeans(strategyTest);

            ConnectData profile = new ConnectData();

            profile.setDeviceId(UserInfo.getInstance().getUserParamBean().getDevID());
            profile.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
            profile.setToken(UserInfo.getInstance().getUserParamBean().getToken());

            Intent intent = new Intent(this, BaseConnectService.class);
            intent.putExtra("Strategy", 2);
            intent.putExtra(PROFILE, profile);

            // If BaseConnectService already exists, the intent is handed to it directly; otherwise
            // the service is started, as a foreground service on API 26 and higher.
            if (null == BaseConnectService.getInstance()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } else {
                BaseConnectService.getInstance().handleIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * Tries the stored IPs first, then the built-in defaults, and returns true on the first that
     * succeeds. A thrown exception counts as failure.
     */
    private boolean tryLocalCache(Context context) {
        VpnLogger.logInfo(TAG, "find ip from file");
        try {
            String zone = UserInfo.getInstance().getUserParamBean().getZone();
            final String srcCountryCode = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
            int isBasic = UserInfo.getInstance().getUserParamBean().getIsBasic();
            VpnLogger.logInfo(TAG, "srcCountryCode: " + srcCountryCode + " zone: " + zone + " isBasic" + isBasic);
            if (ConnectManager.getInstance().getConnectInfo().useSpIps(context, zone, isBasic)) {
                return true;
            } else {
                VpnLogger.logInfo(TAG, "IpList from file is null, use default ipList");
                if (ConnectManager.getInstance().getConnectInfo().useDefaultIps(zone, isBasic)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure it enables diagnosis, reports -8003, posts DISABLED and starts a background
        // IP fetch with no callback. That fetch can refill the list for the next attempt but does
        // not resume this one.
        ConnectManager.getInstance().setDiagnosisEnabled(true);
        setErrorCode(-8003, true);
        LogBuffer.addLog("no found ip 8003");
        setState(VpnState.DISABLED);
        ConnectManager.getInstance().getConnectInfo().getIpAsync(null, "hasNotCacheThenGetIp", false);
        return false;
    }

    /**
     * Fallback chain: a fresh fetch, then the local cache, then the -999999 sentinel through
     * sessionUpdate, which also raises edgeFlag for the next updateIpList.
     */
    public void toConnectGetIpVpn() {
        VpnLogger.logInfo("ConnectService", "start getIp");
        ConnectManager.getInstance().getConnectInfo().getIpAsync(new IpResultCallback() {
            @Override
            public void resultIps(boolean success) {
                if (success) {
                    VpnLogger.logInfo("ConnectService", "getIp success");
                    LogBuffer.addLog("getIp Success");
                    connect();
                } else {
                    VpnLogger.logInfo("ConnectService", "getIp failed; find ip from file");
                    LogBuffer.addLog("getIp failed; find ip from file and cache");
                    if (tryLocalCache(VpnStateService.this)) {
                        connect();
                    } else {
                        sessionUpdate(-999999);
                    }
                }
            }
        }, "GetIpBeforeConnect", false);
    }

    /**
     * Does not change the state itself. It records the source, reports the cancel and sends
     * BaseConnectService an intent with VTYPE 1. Starting that service also creates it if it is
     * not running.
     */
    public void disconnect(String from, int errorCode) {
        VpnLogger.logInfo("ConnectService", "disconnect()+ click_cancel " + errorCode + " from:" + from);
        LogBuffer.addLog("userDisConnect:" + from);
        Context context = getApplicationContext();
        ConnectManager.getInstance().setLastError(from);
        ActionReporter.reportEvent("do_connect", "click_cancel", String.valueOf(errorCode), false, "");
        Intent intent = new Intent(getApplicationContext(), BaseConnectService.class);
        intent.putExtra("VTYPE", 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Requires a non-empty current IP list. Without one it enables diagnosis and posts DISABLED,
     * unless ConnectManager already reports disconnected; no error code is sent in that case.
     */
    public void connect(boolean isAdVpn) {
        try {
            ConnectManager.getInstance().setNeedReconnectVpn(false);
            UserInfo.getInstance().setAdVpn(isAdVpn);
            GetVideoIpBean bean = ConnectManager.getInstance().getCurrentIpData();
            if (bean == null || bean.isEmptyIps()) {
                ConnectManager.getInstance().setDiagnosisEnabled(true);
                if (!ConnectManager.getInstance().isDisconnected()) {
                    setState(VpnState.DISABLED);
                }
                return;
            }
            LogBuffer.addLog("当前内存中的ip列表满足使用，直接使用连接  " + "当前ip个数为：" + bean.getIps().size());
            VpnLogger.logInfo("ConnectService", " ip source " + VpnUtils.getIpSourceName(bean.ipTypeSource) + " Update " + bean.isToUpdate);
            ConnectManager.getInstance().startConnect();
            ConnectData profile = new ConnectData();
            String deviceId = UserInfo.getInstance().getUserParamBean().getDevID();
            // The device ID gets a suffix derived from the VPN mode and the ad flag, and the
            // result is also saved as the temporary device IDs.
            profile.setDeviceId(VpnUtils.withTypeSuffix(UserInfo.getInstance().getUserParamBean().getVpnMode(), deviceId, isAdVpn));
            profile.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
            profile.setToken(UserInfo.getInstance().getUserParamBean().getToken());
            UserInfo.getInstance().setTempDevIds(profile.getDeviceId());
            Intent intent = new Intent(this, BaseConnectService.class);
            intent.putExtra(PROFILE, profile);
            if (UserInfo.getInstance().getUserParamBean() != null) {
                // The strategy comes from the user param; the non-ad path and connectTest differ
                // here, since connectTest always uses 2.
                intent.putExtra("Strategy", UserInfo.getInstance().getUserParamBean().getConnectStrategy());
            } else {
                intent.putExtra("Strategy", 0);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            try {
                // Source 4 is tracked as a history IP and every other source as a fetched IP. A
                // tracking failure is caught separately so that it cannot undo a connect that was
                // already started.
                if (bean.ipTypeSource == 4) {
                    Tracker.getInstance().trackEvent("do_connect", "useHistoryIp", "");
                } else {
                    Tracker.getInstance().trackEvent("do_connect", "useGotIp", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any exception before this point, such as a missing user param, ends the attempt with
            // -8003 followed by DISABLED.
            VpnLogger.logInfo("ConnectService", "connect end Exception" + e.toString());
            setErrorCode(-8003, true);
            setState(VpnState.DISABLED);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance, whatever the intent.
        return mBinder;
    }

    @Override
    public void onCreate() {
        // AppContext is set first, because later code, including the screen receiver registration
        // below, reads AppContext.getContext(). The state is forced to DISABLED for each new
        // service instance.
        int pid = android.os.Process.myPid();
        Log.i(TAG, "VpnStateService onCreate() pid:" + pid);
        LogBuffer.addLog("VpnStateServe onCreate");
        try {
            AppContext.setApplication(getApplication());
            ConnectManager.getInstance().setVpnState(VpnState.DISABLED);
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetworkChangeReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered in its own try block so that a failure to register the network receiver does
        // not prevent this one. It is registered on the AppContext context, which onDestroy must
        // mirror.
        try {

            mScreenReceiver = new ScreenReceiver();
            IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_USER_PRESENT);
            AppContext.getContext().registerReceiver(mScreenReceiver, screenFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VpnLogger.logInfo("doConnect", "VpnSateService onDestroy NetworkChangeReceiver");
        // Each receiver is unregistered on the same context it was registered with, and each
        // failure is caught on its own, so both attempts always run.
        try {
            unregisterReceiver(mNetworkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppContext.getContext().unregisterReceiver(mScreenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset to 0 by doConnect for every attempt that passes the user check; that is the only write
     * shown here.
     */
    public int counts = 0;
}
