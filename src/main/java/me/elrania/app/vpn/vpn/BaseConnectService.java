/*
 * Runs the VPN as an Android VpnService. A start intent picks a connect strategy and a ConnectData
 * profile. startConnectVpn resets any earlier native session and calls doConnect, which hands a
 * VPNClient to the strategy. The client answers through the listener that setVpnClient installs:
 * onConnect builds the tun interface with VpnService.Builder, gives its descriptor to the client
 * and starts tunnel reading, while onDisconnect picks a native reconnect, a retry on new server
 * addresses, or giving up. State, error codes and results go to a separately bound
 * IVpnStateService, and retry counters and one-shot report tags are shared fields reset when a new
 * session starts.
 */
package me.elrania.app.vpn.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import net.callback.ConnectCallback;
import net.callback.IpResultCallback;
import app.net.diagnose.HostConfig;
import app.vpn.connect.ConnectManager;
import app.vpn.connect.SessionReporter;
import app.vpn.diagnosis.AppContext;
import app.vpn.diagnosis.LogBuffer;
import app.vpn.diagnosis.TunnelConfig;
import app.vpn.diagnosis.VpnLogger;
import app.vpn.diagnosis.VpnUtils;
import app.thread.BackgroundHandler;
import app.thread.ThreadPoolUtil;
import app.tracking.ActionReporter;
import app.tracking.Tracker;

import java.util.List;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.VpnExtraData;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.factory.VpnFactory;
import me.elrania.app.vpn.vpn.proxy.AlphaTestStrategy;
import me.elrania.app.vpn.vpn.proxy.AsyncConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.IConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.SyncConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.TestConnectStrategy;

/**
 * One live instance is expected: onCreate stores itself in mInstance, and disConnect reaches
 * setTestResult through getInstance() instead of this.
 */
public class BaseConnectService extends android.net.VpnService {
    private final static String TAG = "BaseConnectService";
    /**
     * Raised by onRevoke and cleared in onCreate. While it is true, onDisconnect tears down with
     * code -11 instead of reconnecting, and onSingleDisconnect never asks for a multi-channel
     * reconnect.
     */
    private volatile boolean mStop = false;

    /**
     * Assigned in onCreate and never cleared here, so getInstance returns the most recently
     * created service, or null before the first onCreate.
     */
    private static BaseConnectService mInstance;
    /**
     * The same id is used by startForeground in notificationManager() and by cancel in
     * stopNotification, so both must refer to this one value.
     */
    private static final int mNotificationId = 1024;
    /**
     * Created in onCreate, which runs on the main thread, so runnables posted here (the debug
     * Toast in onConnectFailed) run on the main looper.
     */
    private Handler mHandler;
    /**
     * Only assigned on Android O and later by notificationManager(); stopNotification cancels the
     * notification and sets this back to null.
     */
    public NotificationManager notificationManager;

    /**
     * Counts doConnect attempts. It is zeroed by initNumsChangeNums and by retryGetConnectServer
     * before each server change, and read through getConnectTimes.
     */
    private volatile int mConnectTimes;
    /**
     * Set when connectSuccessEvent reports a session's first success and cleared when the next
     * passive or user disconnect is reported, so "first_disconnect" goes out at most once per
     * reported success. It is reset to false when startConnectVpn opens a new session.
     */
    private volatile boolean firstSuccessFlag = false;

    /**
     * These callbacks run only after construction, so mServiceLock, declared further down, is
     * already set when they lock it. setState, getState and setErrorCode read mService under the
     * same lock; the other methods read the field without it.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            VpnLogger.logChunked(TAG, "onServiceConnected() name:" + className);

            try {
                synchronized (mServiceLock) {
                    // Wraps the binder in an IVpnStateService proxy, or returns the local object
                    // if the binder lives in this process.
                    mService = IVpnStateService.Stub.asInterface(service);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            synchronized (mServiceLock) {
                // With mService null, the locked helpers become no-ops. Direct calls such as
                // onIpChanged throw inside their try blocks, and that exception is only logged.
                mService = null;
            }
        }
    };
    /**
     * Guards mService for setState, getState, setErrorCode and the connection callbacks.
     */
    private final Object mServiceLock = new Object();
    private IVpnStateService mService;
    /**
     * Created by VpnFactory in handleIntent when a profile arrives. setIPConnectServer replaces it
     * with strategy type 0 when it is an AlphaTestStrategy. connectJudgeConfirm refuses to connect
     * while it is null.
     */
    private IConnectStrategy mStrategy;

    /**
     * Creates the VPNClient once and sets its HTTP domain list only at that moment. The XHTTP
     * parameters below are recomputed on every call, and doConnect calls this before each attempt.
     */
    public void setClient() {
        VpnLogger.logInfo(TAG, "initClient");

        if (vpnClient == null) {
            vpnClient = new VPNClient();

            try {
                // The fixed list is used only when the user params have no single HTTP domain and
                // the ISO country code equals "ir", ignoring case. Otherwise the list from
                // getHttpDomains is used when it is present. A null country code throws here; the
                // catch logs it and the client gets no domain list.
                if (UserInfo.getInstance().getUserParamBean() != null
                        && TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getHttpDomain())
                        && UserInfo.getInstance().getUserParamBean().getIsoCountryCode().equalsIgnoreCase("ir")) {
                    VpnLogger.logInfo(TAG, "setClient ir");
                    //伊朗域名列表
                    String[] domains = new String[]{"www.digikala.com", "www.graphiran.com", "www.parsonline.com", "www.aparat.com",
                            "www.irancell.ir", "www.satiaisp.com", "www.bmn.ir", "www.irna.ir", "www.facenama.com",
                            "www.ersiangfx.com", "www.jamejamonline.ir", "www.7sobh.com", "www.varzesh3.com",
                            "www.parsian-bank.com", "www.varzesh3.com", "www.shaparak.ir", "www.divar.ir",
                            "www.namnak.com", "www.telewebion.com", "www.beytoote.com", "www.namasha.com",
                            "www.ninisite.com", "www.blogfa.com", "www.bankmellat.ir", "www.yjc.ir", "www.bamilo.ir",
                            "www.farsnews.com", "www.jamnews.com", "www.isna.ir", "www.tebyan.net", "www.setare.com",
                            "www.p30download.com"};
                    vpnClient.setHttpDomains(domains);
                } else if (UserInfo.getInstance().getUserParamBean() != null && UserInfo.getInstance().getUserParamBean().getHttpDomains() != null) {
                    VpnLogger.logInfo(TAG, "setClient ");
                    vpnClient.setHttpDomains(UserInfo.getInstance().getUserParamBean().getHttpDomains());
                }
            } catch (Exception e) {
                e.printStackTrace();
                VpnLogger.logInfo(TAG, e.getMessage());
            }
        }

        // Because this runs on every call, a changed XHTTP config in the user params reaches the
        // session params through setTLSSession on the next doConnect.
        if (UserInfo.getInstance().getUserParamBean() != null && UserInfo.getInstance().getUserParamBean().getXhttpConfig() != null) {
            String xhttpsConfig = vpnClient.getXhttpParams(UserInfo.getInstance().getUserParamBean().getXhttpConfig());
            VpnLogger.logInfo(TAG, "xhttpsConfig   " + xhttpsConfig);
            UserInfo.getInstance().getParams().setTLSSession(xhttpsConfig);
        }
    }

    /**
     * Creates the client lazily through setClient, so callers never see null here.
     */
    public VPNClient getVpnClient() {
        if (vpnClient == null) setClient();
        return vpnClient;
    }

    public IConnectStrategy getStrategy() {
        return mStrategy;
    }

    /**
     * The bound VpnStateService, or null while it is not connected.
     */
    public IVpnStateService getService() {
        return mService;
    }

    /**
     * Returns the doConnect attempt count since the last reset; retryGetConnectServer and
     * initNumsChangeNums zero it.
     */
    public int getConnectTimes() {
        return mConnectTimes;
    }

    /**
     * Fetches fresh server addresses through ConnectInfo and reconnects with them. An
     * AlphaTestStrategy is first replaced by strategy 0, so retries after an alpha run use the
     * regular strategy. A missing ConnectData, either before the fetch or in its callback, reports
     * mErrorCode and posts disconnect -1. The str argument is only handed on to the recursive
     * retries.
     */
    private void setIPConnectServer(final String str) {
        if (getStrategy() != null && getStrategy() instanceof AlphaTestStrategy)
            mStrategy = VpnFactory.createStrategy(0);

        if (ConnectManager.getInstance().getConnectData() == null) {
            // Reports the last native error code (non-silent) before teardown so the state service
            // knows why the attempt stopped.
            setErrorCode(mErrorCode, false);
            // The disconnect is posted to BackgroundHandler instead of running on the caller's
            // thread, matching how the other connect and teardown steps are scheduled.
            BackgroundHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    disConnect(-1, "setIPConnectServer is connect data null");
                }
            });
            return;
        }
        VpnLogger.logInfo("ConnectService", "doConnect IPConnectServer-》getIP");
        ConnectManager.getInstance().getConnectInfo().getIpAsync(new IpResultCallback() {
            @Override
            public void resultIps(boolean result) {
                // The profile may have been cleared while the fetch was running, so it is checked
                // again before anything is done with the result.
                if (ConnectManager.getInstance().getConnectData() == null) {
                    setErrorCode(mErrorCode, false);
                    BackgroundHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            disConnect(-1, "setIPConnectServer is connect data null  getIpAsync");
                        }
                    });
                    return;
                }
                if (result) {
                    // Sends type 2 to the state service; retryGetConnectServer sent type 1 before
                    // the fetch began.
                    onIpChanged(2);
                    VpnLogger.logInfo(TAG, "getIPConnectServer  success");
                    // doConnect runs on the background handler, not on the thread that delivered
                    // the IP result.
                    BackgroundHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            doConnect("setIPConnectServer");
                        }
                    });
                } else {
                    VpnLogger.logInfo(TAG, "getIPConnectServer  fail  retryIpsNums" + mRetryIpsNums);
                    // Trace from mRetryIpsNums = 0: failures move it to 1, 2 and then 3, each time
                    // calling again. The fourth failure sees 3 > 2 and calls onConnectFailed, so
                    // one server change allows four fetches in all.
                    final int maxNums = 2;
                    if (mRetryIpsNums <= maxNums) {
                        mRetryIpsNums++;
                        setIPConnectServer(str);
                    } else {
                        onConnectFailed(mErrorCode);
                    }
                }
            }
        }, "reConnect", false);
    }

    /**
     * Stores the profile, where null clears it, and switches to CONNECTING only for a non-null
     * profile. It then zeroes the retry counters and posts startConnectVpn, so a null profile ends
     * in the disconnect branch there.
     */
    private void setNextProfile(ConnectData obj) {
        VpnLogger.logInfoWithObject(TAG, "onStartCommand setNextProfile() data: ", obj);
        ConnectManager.getInstance().setConnectData(obj);
        if (obj != null) setState(VpnState.CONNECTING);
        initNumsChangeNums();
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                startConnectVpn();
            }
        });
    }


    /**
     * AppContext and mInstance are set first because later code reaches them through static
     * accessors. Binding finishes later through mServiceConnection, so mService can still be null
     * when the first start intent is handled; connectJudgeConfirm then rebinds and fails that
     * attempt.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        VpnLogger.logChunked(TAG, "onCreate");
        mStop = false;
        AppContext.setApplication(getApplication());
        mInstance = BaseConnectService.this;
        mHandler = new Handler();
        notificationManager();
        bindVpnStateService();
        initConnectManage();
    }

    /**
     * Null until onCreate has run at least once.
     */
    public static BaseConnectService getInstance() {
        return mInstance;
    }

    /**
     * Called by the system when the VPN permission is revoked, for example when another VPN takes
     * over. mStop is raised first so native disconnect callbacks during teardown take the -11
     * path. Session data and a disconnect report are saved only while connected, and that
     * disconnect is posted with code -4. The service then drops its foreground notification, shuts
     * the pool and stops itself.
     */
    @Override
    public void onRevoke() {
        super.onRevoke();
        mStop = true;
        final boolean hasNetwork = NetworkUtils.isVpnActive();
        VpnLogger.logInfo(TAG, "doConnect onRevoke upIf:" + hasNetwork);
        LogBuffer.addLog("doConnect onRevoke upif:" + hasNetwork);
        initNumsChangeNums();
        if (ConnectManager.getInstance().isConnected()) {
            DiagnosisManager.getInstance().saveFileSessionConnect(getVpnConnectManage().getRevokeSessionData(2));
            ActionReporter.reportDisconnect(String.valueOf(mErrorCode), "onRevoke");
            BackgroundHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    disConnect(-4, false, "vpn onRevoke", false, true);
                }
            });
        }

        stopNotification();
        stopSelf();
    }

    /**
     * The foreground notification is posted again on every start. START_NOT_STICKY means the
     * system does not recreate the service after a kill unless start intents are still pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnLogger.logChunked(TAG, "onStartCommand startId:" + startId);
        notificationManager();

        VpnLogger.logInfo(TAG, "onStartCommand prepareVpnServicePre ,SDK_INT(" + Build.VERSION.SDK_INT + ")");

        if (intent != null) {
            handleIntent(intent);
        }
        return START_NOT_STICKY;
    }

    /**
     * IP fetch retries within one server change; setIPConnectServer allows it to reach 3 before
     * failing.
     */
    public int mRetryIpsNums = 0;
    /**
     * Server changes since the last successful connect. retryGetConnectServer compares it with
     * getConnectRetryTimes, and onConnect zeroes it.
     */
    public int mChangeIpsNums = 0;
    /**
     * Copied from the "VTYPE" extra and handed to SessionReporter.setVpnType.
     */
    private int mVpnType = 0;
    /**
     * Last error code from onDisconnect. Later failures and retries report this value instead of a
     * fresh one.
     */
    public int mErrorCode;
    /**
     * Set true on a reconnectable disconnect and in onVpnConnected, false when onDisconnect finds
     * no reconnect possible; nothing in this class reads it.
     */
    public boolean flagReConnect = false;
    /**
     * Random value set when a new session starts. connectSuccessEvent clears it after reporting,
     * so a connect success is reported once per session; failures and null-profile paths also
     * clear it.
     */
    public int one_connect_tag = 0;
    /**
     * Same one-shot rule as one_connect_tag, but for the first-connect report in setVpnClient.
     */
    private int mFirstSessionConnectTag = 0;

    /**
     * From the "isReconnect" extra; when true, startConnectVpn keeps the current native session,
     * counters and tags.
     */
    private volatile boolean mReConnect = false;

    /**
     * Reads the extras "profile", "Strategy", "VTYPE" and "isReconnect". The strategy type always
     * goes to ConnectManager, but mStrategy is rebuilt only when a profile is present, so an
     * intent without a profile keeps the old strategy instance and then disconnects through
     * setNextProfile.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final ConnectData profile = intent.getParcelableExtra("profile");
        int strategyType = intent.getIntExtra("Strategy", 0);

        ConnectManager.getInstance().setConnectStrategy(strategyType);
        mVpnType = intent.getIntExtra("VTYPE", 0);
        mReConnect = intent.getBooleanExtra("isReconnect", false);
        VpnLogger.logChunked(TAG, "onStartCommand handleIntent strategyType:" + strategyType + " vpn_type:" + mVpnType + "  isReConnect" + mReConnect);
        if (profile != null) {
            mStrategy = VpnFactory.createStrategy(strategyType);
            try {
                ConnectManager.getInstance().setNeedReconnectVpn(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setNextProfile(profile);
        getVpnConnectManage().setVpnType(mVpnType);
    }

    /**
     * In single mode a failure always moves to a new server. Otherwise the strategy first switches
     * agreement; when isChangeIPs then returns true, the same ConnectData is retried directly, and
     * if not, new addresses are fetched.
     */
    public void reConnectVpn(String reason) {
        if (ConnectManager.getInstance().isSingleMode()) {
            retryGetConnectServer(reason, mErrorCode);
        } else {
            mStrategy.onVpnSwitchAgreement();
            if (mStrategy.isChangeIPs())
                doConnect("doConnect reConnectVPN");
            else
                retryGetConnectServer(reason, mErrorCode);
        }
    }

    /**
     * Runs on the background handler after setNextProfile. Without a profile it tears down with
     * code -2, using the last ConnectManager error, and clears the one-shot tags.
     */
    public void startConnectVpn() {
        VpnLogger.logConditional(TAG, "current  currentThread:  " + "startConnectVpn " + Thread.currentThread().getName(), false);
        try {
            if (ConnectManager.getInstance().getConnectData() == null) {
                VpnLogger.logInfo(TAG, "onStartCommand run disConnect ");
                disConnect(-2, false, ConnectManager.getInstance().getLastError(), true, true);
                one_connect_tag = 0;
                mFirstSessionConnectTag = 0;
            } else {
                VpnLogger.logInfo(TAG, "onStartCommand beginConnect");
                // retry is true here, so the earlier native session is reset without switching the
                // state to DISABLED, since a new attempt follows at once.
                disConnect(-3, true, "initAfterConnectServerData ", false);
                // A fresh start resets the native session, whose returned string is stored through
                // setLocalIpv4. It also zeroes the ConnectManager connect count and draws new
                // one-shot tags, so success and first-connect are reported again for this session.
                if (!mReConnect) {
                    firstSuccessFlag = false;
                    ConnectManager.getInstance().setConnectTimes(0);
                    String session = getVpnClient().resetConnectSession(UserInfo.getInstance().getUserParamBean().isVpnDebug());
                    ConnectManager.getInstance().setLocalIpv4(session);
                    LogBuffer.addLog("createNewSession:" + session);
                    one_connect_tag = VpnUtils.randomNumber();
                    mFirstSessionConnectTag = VpnUtils.randomNumber();

                    ConnectManager.getInstance().setVpnEnabled(true);
                    doConnect("BaseConnectServiceRun");
                    VpnLogger.logInfo(TAG, "Connection session string in effect internally after call.== " + session);
                } else {
                    // A reconnect keeps the session string, tags and counters and only marks the
                    // VPN as not enabled before connecting again.
                    ConnectManager.getInstance().setVpnEnabled(false);
                    doConnect("BaseConnectServiceRunReconnect");
                }
            }
        } catch (Exception e) {
            // Any exception while starting ends in disconnect -1, which sets the state to
            // DISABLED.
            VpnLogger.logConditional(TAG, "run() Exception " + e, false);
            disConnect(-1, " run() +e" + e.toString());
        }
    }

    /**
     * Zeroes the three Java-side counters; onRevoke and setNextProfile call it.
     */
    public void initNumsChangeNums() {
        mRetryIpsNums = 0;
        mConnectTimes = 0;
        mChangeIpsNums = 0;
    }

    /**
     * Moves to new server addresses unless the change budget is used up. Example with
     * getConnectRetryTimes = 2: mChangeIpsNums 0 and then 1 pass and become 1 and 2, and the next
     * call sees 2 >= 2 and calls onConnectFailed. Missing user params, ConnectData or strategy
     * fail at once with the given error.
     */
    public void retryGetConnectServer(String str, int error) {
        int connectRetryTimes;
        if (UserInfo.getInstance().getUserParamBean() != null && ConnectManager.getInstance().getConnectData() != null
                && mStrategy != null) {
            connectRetryTimes = UserInfo.getInstance().getUserParamBean().getConnectRetryTimes();
        } else {
            onConnectFailed(error);
            return;
        }
        VpnLogger.logInfo("ConnectService", "doConnect retryGetConnectServer  changeIpsNums  " + mChangeIpsNums + "  connectRetryTimes " + connectRetryTimes);
        if (mChangeIpsNums >= connectRetryTimes) {
            onConnectFailed(error);
            return;
        }
        onIpChanged(1);
        mChangeIpsNums++;
        // The fetch and attempt counters restart for the new server change.
        mRetryIpsNums = 0;
        mConnectTimes = 0;

        // The test strategy reconnects with the same data without fetching addresses, sending type
        // 2 at once.
        if (mStrategy instanceof TestConnectStrategy) {
            onIpChanged(2);
            doConnect("TestReConnect");
        } else
            setIPConnectServer(str);
    }

    /**
     * Precondition check for doConnect. Each failure sets DISABLED and a silent error code: -8010
     * for no state service (which also rebinds), -8011 for no strategy, -8009 for no ConnectData.
     * The setState call below goes straight to mService; when it is null the resulting exception
     * is caught and logged, and the null check after it handles the case.
     */
    public boolean connectJudgeConfirm() {
        VpnLogger.logInfo(TAG, "doConnect connectJudgeConfirm");
        try {
            mService.setState(VpnState.CONNECTING);
        } catch (Exception e) {
            VpnLogger.logInfo(TAG, "mService Exception can not doConnect " + e.toString());
            e.printStackTrace();
            LogBuffer.addLog("mService Exception can not doConnect " + e.toString());
        }
        if (mService == null) {
            VpnLogger.logInfo(TAG, "mService is null can not doConnect ");
            LogBuffer.addLog("mService is null can not doConnect ");
            // Rebinding lets a later attempt find the service; this attempt still fails.
            bindVpnStateService();
            setState(VpnState.DISABLED);
            setErrorCode(-8010, true);
            return false;
        }

        if (mStrategy == null) {
            VpnLogger.logInfo(TAG, "mStrategy is null can not doConnect ");
            LogBuffer.addLog("mStrategy is null can not doConnect ");
            setState(VpnState.DISABLED);
            setErrorCode(-8011, true);
            return false;
        }

        if (ConnectManager.getInstance().getConnectData() == null) {
            VpnLogger.logInfo(TAG, "mConnectData is null can doConnect ");
            LogBuffer.addLog("mConnectData is null can doConnect ");
            setState(VpnState.DISABLED);
            setErrorCode(-8009, true);
            return false;
        }

        return true;
    }

    /**
     * Starts one connect attempt. With no reachable network it only sets DISABLED and returns,
     * with no error code and no counter change. beginConnect runs before getConnectTag is read,
     * and onConnect and onDisconnect later compare incoming tags with getConnectTag through
     * checkConnectTag and checkDisconnectTag.
     */
    public void doConnect(String reason) {

        VpnLogger.logInfo(TAG, "begin doConnect " + reason);
        outThreadCurrentName("doConnect " + reason);
        if (!NetworkUtils.isNetworkReachable()) {
            setState(VpnState.DISABLED);
            return;
        }
        if (!connectJudgeConfirm()) {
            VpnLogger.logInfo(TAG, "end doConnect");
            return;
        }

        setClient();
        mConnectTimes++;
        // Installs the listeners before the strategy starts, so no callback from this attempt can
        // arrive without them.
        setVpnClient(reason);
        getVpnClient().setSdkVersion("1.5.46", "2022-02-24");
        getVpnConnectManage().beginConnect();
        // The start report carries the task id from beginConnect and the current IP data.
        ActionReporter.reportConnectStart(reason, getVpnConnectManage().getTaskId(), ConnectManager.getInstance().getCurrentIpData());

        VpnLogger.logInfo(TAG, "doConnect connectTag  " + getVpnConnectManage().getConnectTag());

        try {
            mStrategy.vpnConnect(getVpnClient(), ConnectManager.getInstance().getConnectData(), getVpnConnectManage().getConnectTag(), new ConnectCallback() {
                @Override
                public void connectSingle(List<Integer> channels, int currentConnectedCount) {
                    // A callback with a channel list is ignored. Without one, a count of -1 means
                    // the attempt failed, and new server addresses are fetched.
                    if (channels != null) return;
                    if (currentConnectedCount == -1) {
                        VpnLogger.logInfo(TAG, "doConnect connectSingle failed " + currentConnectedCount);
                        setIPConnectServer(null);
                    }
                }
            });
        } catch (Exception e) {
            // An exception from the strategy ends the attempt with silent error -8008 and
            // DISABLED; no retry is started here.
            e.printStackTrace();
            VpnLogger.logInfo(TAG, "doConnect can't create any socket pos a Exception =" + e.getMessage());
            setErrorCode(-8008, true);
            setState(VpnState.DISABLED);
        }
    }

    /**
     * The client gets descriptor 0 before the ParcelFileDescriptor is closed, so it no longer
     * holds the number of a closed descriptor. mInterface is set to null so later code sees no
     * interface.
     */
    public void closeInterface() {
        try {
            if (getVpnClient() != null)
                getVpnClient().setFileDescription(0);

            if (mInterface != null) {
                mInterface.close();
                mInterface = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo(TAG, "resetVpn Exception" + e.toString());
        }
    }

    /**
     * Native disconnect, then interface close, then the session check stops. The close and the
     * stop run even when the native disconnect throws. needlog only decides whether the native
     * reason is logged, and uploadFlag whether it is reported.
     */
    public void resetVpn(int errorCode, String reason, boolean needlog, boolean uploadFlag) {
        VpnLogger.logInfo(TAG, "resetVpn " + Thread.currentThread());
        LogBuffer.addLog("resetVpn " + errorCode + " " + reason + " uploadFlag:" + uploadFlag);
        ActionReporter.reportReset(String.valueOf(errorCode), reason);
        if (getVpnClient() != null) {
            try {
                String nativeReason = getVpnClient().disconnect(errorCode, reason, null);
                try {
                    if (needlog) {
                        VpnLogger.logInfo(TAG, "resetVpn " + nativeReason);
                    }
                    if (uploadFlag) {
                        ActionReporter.reportNativeDisconnect(errorCode, reason, nativeReason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                VpnLogger.logInfo(TAG, "resetVpn" + e.toString());
            }
        }
        closeInterface();
        DiagnosisManager.getInstance().stopSessionConnectCheck();
    }


    /**
     * Forwards a change type to the state service. This class sends 1 before a server change, 2
     * once addresses are ready or for a test reconnect, and 9999 when the network is gone. Without
     * a service the exception is only logged.
     */
    public void onIpChanged(int type) {
        VpnLogger.logInfo(TAG, "onIpChanged" + type);
        try {
            mService.onIpChanged(type);
        } catch (Exception e) {
            VpnLogger.logInfo(TAG, "Exception--Exception" + e.toString());
        }
    }

    /**
     * Binds by an implicit intent whose action is the interface name, limited to this package with
     * setPackage; Android 5 and later reject implicit bindService intents without a package.
     * BIND_AUTO_CREATE starts the state service if it is not running.
     */
    private void bindVpnStateService() {
        try {
            Intent intent = new Intent(IVpnStateService.class.getName());
            intent.setPackage(getPackageName());
            bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand with retry, upIf and uploadFlag all false, so the state ends as DISABLED.
     */
    public void disConnect(int errorCode, String str) {
        disConnect(errorCode, false, str);
    }

    /**
     * Removes the foreground notification and shuts down the shared ThreadPoolUtil pool used for
     * tunnel reading and the asynchronous service calls. Exceptions are logged only.
     */
    public void stopNotification() {
        try {
            VpnLogger.logInfo(TAG, "stopRunner");
            stopForeground(true);
            if (notificationManager != null) {
                notificationManager.cancel(mNotificationId);
                notificationManager = null;
            }
            ThreadPoolUtil.getPool().shutdown();
        } catch (Exception e) {
            VpnLogger.logInfo(TAG, "stopRunner--Exception" + e.toString());
        }
    }

    public void disConnect(int errorCode, boolean retry, String str) {
        disConnect(errorCode, retry, str, false, false);
    }

    public void disConnect(int errorCode, boolean retry, String str, boolean upIf) {
        disConnect(errorCode, retry, str, upIf, false);
    }

    /**
     * upIf becomes resetVpn's needlog flag. Unless retry is true, the state goes to DISABLED and
     * test result 3 is sent with the error code; with retry true the state is left as it is for
     * the next attempt.
     */
    public void disConnect(int errorCode, boolean retry, String str, boolean upIf, boolean uploadFlag) {
        VpnLogger.logInfo(TAG, "disConnect  source " + str);
        resetVpn(errorCode, str, upIf, uploadFlag);
        if (!retry) {
            setState(VpnState.DISABLED);
            getInstance().setTestResult(3, errorCode);
        }
    }

    /**
     * Builds the tun interface for a connect result and passes its descriptor to the client,
     * trying a second time if the first build returns null. It returns false only when both builds
     * fail, so onConnect can end the attempt with -8002.
     */
    public boolean setVirtualFiles(final OnConnectBean connect) {
        if (connect == null)
            return false;
        VpnExtraData extraInfo = null;
        if (!TextUtils.isEmpty(connect.getExtraJsonInfo())) {
            extraInfo = JsonUtils.parseObject(connect.getExtraJsonInfo(), VpnExtraData.class);
        }
        // Default MTU. Example: extra MTU "1400" gives 1400, while a missing or non-numeric value
        // throws inside the try and keeps 1360.
        int mtu = 1360;
        if (extraInfo != null) {
            VpnLogger.logInfo(TAG, "extraInfo : " + extraInfo);
            try {
                mtu = Integer.parseInt(extraInfo.getMTU());
            } catch (Exception e) {
            }
        }

        mInterface = getParcelFileDescer(mtu, connect, extraInfo);
        if (mInterface != null) {
            getVpnClient().setFileDescription(mInterface.getFd());
        } else {
            mInterface = getParcelFileDescer(mtu, connect, extraInfo);
            if (mInterface == null) return false;
            else getVpnClient().setFileDescription(mInterface.getFd());
        }
        return true;
    }

    /**
     * Closes any earlier interface before establishing the new one, so at most one tun descriptor
     * is open. It returns null when establish fails.
     */
    public ParcelFileDescriptor getParcelFileDescer(int mtu, final OnConnectBean connect, final VpnExtraData extraInfo) {
        Builder builder = new Builder();

        // Below Lollipop a fixed MTU of 1280 is used whatever the value passed in.
        builder.setMtu(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 1280 : mtu);

        // A prefix length of 0 routes all IPv4 traffic into the tunnel.
        builder.addRoute("0.0.0.0", 0);

        // With no extra info, or when isNotDnsServer is true, three fixed DNS servers are used.
        // Otherwise only the non-empty dns_1 and dns_2 are added, which can mean none at all.
        if (extraInfo == null || extraInfo.isNotDnsServer()) {
            builder.addDnsServer("180.76.76.76");
            builder.addDnsServer("8.8.8.8");
            builder.addDnsServer("8.8.4.4");
        } else {
            if (!TextUtils.isEmpty(extraInfo.getDns_1()))
                builder.addDnsServer(extraInfo.getDns_1());
            if (!TextUtils.isEmpty(extraInfo.getDns_2()))
                builder.addDnsServer(extraInfo.getDns_2());
        }

        // The private address from the connect result is assigned with a /24 prefix.
        builder.addAddress(connect.getPrivateIpv4Address(), 24);

        //允许或禁用
        try {
            final UserParamBean userParamBean = UserInfo.getInstance().getUserParamBean();
            if (userParamBean != null) {
                // Per-app rules need API 21 or later. Mode 1 adds the allowed packages, mode 2
                // applies no rule, and mode 3 adds trimmed, non-empty disallowed packages; other
                // values add nothing. An unknown package throws NameNotFoundException, which is
                // logged here, the remaining names are skipped, and establish still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (userParamBean.getVpnModeConnect() == 1) {
                        VpnLogger.logInfo("doConnect", "允许的app模式");
                        final String[] strings = UserInfo.getInstance().getAllowPkgNames();
                        if (strings != null && strings.length > 0) {
                            for (String str : strings) {
                                builder.addAllowedApplication(str);
                            }
                        }
                    } else if (userParamBean.getVpnModeConnect() == 2) {
                        VpnLogger.logInfo("doConnect", "全部允许");
                        //不需要设置
                    } else if (userParamBean.getVpnModeConnect() == 3) {
                        VpnLogger.logInfo("doConnect", "禁用App的模式");
                        final String[] disAllowPkgNames = UserInfo.getInstance().getDisAllowPkgNames();
                        if (disAllowPkgNames != null && disAllowPkgNames.length > 0) {
                            for (String str : disAllowPkgNames) {
                                if (TextUtils.isEmpty(str))
                                    continue;
                                builder.addDisallowedApplication(str.trim());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "设置禁用或者允许App失败 " + e.getMessage());
        }

        // The descriptor is closed and the client set to descriptor 0 before establish, so the
        // client never holds a closed descriptor while the new one is built.
        if (mInterface != null) {
            try {
                mInterface.close();
            } catch (Exception e) {
                VpnLogger.logInfo("ConnectService", "connect vpn error : " + e.getMessage());
                LogBuffer.addLog("close virtual network error:" + e.getMessage());
            }
            mInterface = null;
            if (vpnClient != null) {
                vpnClient.setFileDescription(0);
            }
        }
        // The session name comes from the settings when present, otherwise from the app name.
        // establish returns null when the app is not prepared as a VPN, and a thrown exception is
        // reported and leaves mInterface null.
        try {
            final String appName = VpnUtils.getAppName(AppContext.getContext());
            mInterface = builder.setSession(UserInfo.getInstance().getSettings() != null ?
                    UserInfo.getInstance().getSettings().getSessionName() : appName).establish();
        } catch (Exception e) {
            ActionReporter.reportEstablishFailed(e.toString());
            VpnLogger.logInfo("ConnectService", "getMInterface" + e.toString());
            LogBuffer.addLog("create virtual network failed " + e.toString());
        }

        return mInterface;
    }

    /**
     * Creates the SessionReporter lazily; getVpnConnectManage calls this, so that getter never
     * returns null.
     */
    public void initConnectManage() {
        if (vpnConnectManage == null) {
            vpnConnectManage = new SessionReporter();
        }
    }

    /**
     * Reports success only while one_connect_tag is non-zero, so one session sends at most one
     * success report, and firstSuccessFlag is raised with it.
     */
    public void connectSuccessEvent() {
        try {
            if (one_connect_tag != 0) {
                one_connect_tag = 0;
                ActionReporter.reportConnectSuccess(mStrategy);
                if (!firstSuccessFlag) {
                    firstSuccessFlag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by doConnect before each attempt, and installs the listeners again each time. The
     * first-connect report goes out once per session, guarded by mFirstSessionConnectTag.
     */
    public void setVpnClient(String reason) {
        TunnelConfig.doConnect(reason, true);
        if (mFirstSessionConnectTag != 0) {
            mFirstSessionConnectTag = 0;
            VpnLogger.logInfo(TAG, "doConnect Session firstConnect");
            LogBuffer.addLog("doConnect Session firstConnect");
            ActionReporter.reportFirstConnect(mStrategy);

        } else {
            VpnLogger.logInfo(TAG, "doConnect Session not firstConnect");
            LogBuffer.addLog("doConnect Session not firstConnect");
        }
        getVpnClient().setCommVpnClientListener(getVpnConnectManage());
        getVpnClient().setVpnClientListener(new VPNClient.VpnClientListener() {
            @Override
            public void onConnect(final OnConnectBean connect) {
                if (connect == null)
                    return;
                VpnLogger.logInfo(TAG, "doConnect onConnect succeeded== " + connect.toString());
                LogBuffer.addLog("onConnect:" + connect.toString());

                // The profile was cleared while connecting. Only a still-CONNECTING state is torn
                // down, with code -1 and its reason uploaded; otherwise the result is ignored.
                if (ConnectManager.getInstance().getConnectData() == null) {
                    VpnLogger.logInfo(TAG, "doConnect  mConnectData is null ");
                    if (getState() == VpnState.CONNECTING) {
                        one_connect_tag = 0;
                        mFirstSessionConnectTag = 0;
                        disConnect(-1, false, "onSuccessConnect ConnectDataNull", true, true);
                    }
                    return;
                }

                VpnLogger.logInfo(TAG, "doConnect onConnect 7、vpn success " + ConnectManager.getInstance().getConnectData()
                        + " connectTag:" + connect.getConnectTag() + " lastTag:" + getVpnConnectManage().getConnectTag());

                // A tag mismatch means the result belongs to an older attempt. The disconnect here
                // returns, so setup stops after it.
                final boolean connectTagEqual = getVpnConnectManage().checkConnectTag(connect);
                if (!connectTagEqual) {
                    disConnect(-10, "serverTag:" + connect.getConnectTag() + " clientTag:" + getVpnConnectManage().getConnectTag());
                    return;
                }

                try {
                    // The second round runs only after checkVpnPrepared succeeds, and
                    // setVirtualFiles tries establish twice itself, so up to four builds happen
                    // before error -8002 and disconnect -8.
                    if (!setVirtualFiles(connect)) {
                        Tracker.getInstance().trackEvent("do_connect", "virtual_wifi_n", "");
                        if (!VpnUtils.checkVpnPrepared(BaseConnectService.this, BaseConnectService.this)
                                || !setVirtualFiles(connect)) {
                            setErrorCode(-8002, true);
                            ConnectManager.getInstance().setDiagnosisEnabled(true);
                            disConnect(-8, "mInterface == null+ -8002");
                            return;
                        }

                    }
                    connectSuccessEvent();

                    ConnectManager.getInstance().setNeedReconnectVpn(false);
                    ConnectManager.getInstance().setConnectId(connect.getPublicIpv4Address());
                    ConnectManager.getInstance().setStartTimeMillis(System.currentTimeMillis());
                    ConnectManager.getInstance().setConnectBean(connect);

                    // Whole seconds since getConnectStartTime. Example: 3700 ms gives 3.
                    long time = (System.currentTimeMillis() - getVpnConnectManage().getConnectStartTime()) / 1000;
                    ActionReporter.reportConnectDuration(getVpnConnectManage().getTaskId(), time);
                    // Zeroing the change counter gives the next failure the full
                    // getConnectRetryTimes budget again.
                    mChangeIpsNums = 0;
                    setState(VpnState.CONNECTED);

                    if (ConnectManager.getInstance().getStartTimeMillis() != 0) {
                        final float seconds = (float) (System.currentTimeMillis() - ConnectManager.getInstance().getStartTimeMillis()) / 1000f;
                        ConnectManager.getInstance().setDiagnoseDuration(seconds);
                        VpnLogger.logInfo(TAG, "Connect Time: " + seconds + " level: " + VpnUtils.getRatingLevel(seconds));
                    }

                    //开始接收并处理协议包数据
                    ThreadPoolUtil.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            VpnLogger.logInfo(TAG, "doConnect 8、Start receiving and contracting begin handle read tunnel data");
                            getVpnClient().handleReadTunnel();
                            VpnLogger.logInfo(TAG, "doConnect end handle read tunnel data");
                        }
                    });

                    // The test strategy takes the result itself. Other strategies send the IP bean
                    // to the state service and start the session check.
                    if (mStrategy instanceof TestConnectStrategy) {
                        mStrategy.vpnConnectSuccess(connect);
                    } else {
                        if (mStrategy != null) {
                            onVpnConnected(ConnectManager.getInstance().getIpBean());
                        }

                        DiagnosisManager.getInstance().startSessionCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VpnLogger.logInfo(TAG, "onConnect Exception " + e.toString());
                    disConnect(-1, "onConnect exception" + e.toString());
                }
            }

            @Override
            public void onDisconnect(int errorCode, final String errReason, long serverTag) {
                VpnLogger.logInfo(TAG, "doConnect onDisconnect errorCode:" + errorCode + " errorReason:" + errReason + " connectTag:" + serverTag + " lastTag:" + getVpnConnectManage().getConnectTag() + " state:" + getState().name());
                // Stored first because setIPConnectServer, reConnectVpn and onConnectFailed later
                // report mErrorCode.
                mErrorCode = errorCode;
                LogBuffer.addLog("onDisconnect:" + errReason);
                ActionReporter.reportDisconnect(String.valueOf(errorCode), errReason);
                ActionReporter.reportNativeDisconnect(errorCode, "disConnect", errReason);
                // After onRevoke the session is only torn down with code -11. If the screen is
                // off, a reconnect is flagged for later instead of being started now.
                if (mStop) {
                    VpnLogger.logInfo(TAG, "doConnect service has stop");
                    disConnect(-11, "onDisconnect" + errorCode);
                    if (!VpnUtils.isScreenOn3(AppContext.getContext()))
                        ConnectManager.getInstance().setNeedReconnectVpn(true);
                    return;
                }
                // A mismatched tag means an old session. The mismatch disconnect returns, so
                // handling stops there.
                final boolean connectTagEqual = getVpnConnectManage().checkDisconnectTag(errorCode, errReason, serverTag);
                if (!connectTagEqual) {
                    VpnLogger.logInfo(TAG, "doConnect onDisconnect connectTag is wrong:");
                    disConnect(-5, "serverTag:" + serverTag + " clientTag:" + getVpnConnectManage().getConnectTag());
                    return;
                }
                if (ConnectManager.getInstance().getConnectData() == null) {
                    VpnLogger.logInfo(TAG, "doConnect onDisconnect mConnectData is null ");
                    disConnect(-1, "onDisconnectConnectDataNull");
                    return;
                }

                if (mStrategy == null) {
                    VpnLogger.logInfo(TAG, "doConnect onDisconnect mStrategy: " + errorCode);
                    disConnect(-1, "onDisconnectStrategyNull");
                    return;
                }

                // A drop while CONNECTED is reported as passive, with seconds since getConnectTag,
                // and as first_disconnect once. A drop while still connecting is reported with
                // seconds since the connect start.
                if (BaseConnectService.this.getState() == VpnState.CONNECTED) {
                    long time = (System.currentTimeMillis() - ConnectManager.getInstance().getConnectTag()) / 1000;

                    if (firstSuccessFlag) {
                        firstSuccessFlag = false;
                        ActionReporter.reportDisconnectEvent("first_disconnect", errorCode, errReason, getVpnConnectManage().getTaskId(), time);
                    }

                    if (mStrategy != null && mStrategy instanceof SyncConnectStrategy) {
                        ActionReporter.reportDisconnectEvent("serial_passive_disconnect", errorCode, errReason, getVpnConnectManage().getTaskId(), time);
                    } else if (mStrategy != null && mStrategy instanceof AsyncConnectStrategy) {
                        ActionReporter.reportDisconnectEvent("passive_disconnect", errorCode, errReason, getVpnConnectManage().getTaskId(), time);
                    }

                } else {
                    long time = (System.currentTimeMillis() - getVpnConnectManage().getConnectStartTime()) / 1000;
                    ActionReporter.reportConnectingDisconnect(mStrategy, errorCode, errReason, getVpnConnectManage().getTaskId(), time);
                }

                // When queryMconnectStatus returns 1 the native side keeps reconnecting by itself.
                // A connected interface is closed and the state goes back through DISABLED to
                // CONNECTING, and is sent again when already CONNECTING for more than 4000 ms
                // since getConnectTag. No Java-side retry starts.
                if (getVpnClient().queryMconnectStatus() == 1) {
                    VpnLogger.logInfo(TAG, "doConnect onDisconnect MultiChannel is connecting  " + getVpnClient().queryMconnectStatus() + " state:" + getState().name());
                    if (getState() == VpnState.CONNECTED) {
                        closeInterface();
                        setState(VpnState.DISABLED);
                    }
                    try {
                        if (getState() != VpnState.CONNECTING) {
                            setState(VpnState.CONNECTING);
                        }else{
                            if((System.currentTimeMillis() - ConnectManager.getInstance().getConnectTag()) > 4000){
                                setState(VpnState.CONNECTING);
                            }
                        }
                        getVpnConnectManage().onNativeReconnect();

                        ActionReporter.reportConnectStart("reConnectByNative", getVpnConnectManage().getTaskId(), ConnectManager.getInstance().getCurrentIpData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                VpnLogger.logInfo(TAG, "doConnect onDisconnect MultiChannel 未连接 status:  " + getVpnClient().queryMconnectStatus());
                try {
                    if (getState() == VpnState.CONNECTED) {
                        // Counts short-lived connections. Example: with getUnNormalConnectDuration
                        // 30 and a 12 s session the count rises by one, while a 45 s session
                        // resets it to 0.
                        int time = (int) (System.currentTimeMillis() - ConnectManager.getInstance().getConnectTag()) / 1000;
                        int currentTimes = ConnectManager.getInstance().getConnectTimes();
                        if (time < UserInfo.getInstance().getUserParamBean().getUnNormalConnectDuration()) {
                            VpnLogger.logInfo(TAG, "doConnect onDisconnect UnNormalConnect  " + currentTimes);
                            ConnectManager.getInstance().setConnectTimes(++currentTimes);
                        } else {
                            ConnectManager.getInstance().setConnectTimes(0);
                        }
                    }

                    DiagnosisManager.getInstance().saveFileSessionConnect(getVpnConnectManage().getSessionData(1, errorCode));
                    // If ConnectManager still shows CONNECTING, the reset keeps the state for the
                    // retry; otherwise the state goes to DISABLED.
                    if (ConnectManager.getInstance().getVpnState().equals(VpnState.CONNECTING)) {
                        disConnect(-6, true, "onDisconnect");
                    } else {
                        disConnect(-7, false, "onDisconnect");
                    }

                    // Only error codes that SessionReporter.canReConnect accepts lead to a retry;
                    // the others give up with the mapped error code.
                    final boolean canReConnect = getVpnConnectManage().canReConnect(errorCode);
                    if (canReConnect) {
                        VpnLogger.logInfo(TAG, "doConnect canReConnect " + getState().name() + " isNetwork:" + NetworkUtils.isNetworkReachable());
                        flagReConnect = true;
                        if (NetworkUtils.isNetworkReachable() && mStrategy != null) {
                            // When canRetryConnect is true, only the reconnect-needed flag is set
                            // for code that reads it. Otherwise reConnectVpn runs at once with the
                            // native reason.
                            if (ConnectManager.getInstance().canRetryConnect()) {
                                ConnectManager.getInstance().setNeedReconnectVpn(true);
                            } else {
                                ConnectManager.getInstance().setNeedReconnectVpn(false);
                                reConnectVpn(errReason);
                            }
                        } else {
                            // Without network or strategy the session data is uploaded, the error
                            // is reported, the state goes to DISABLED and onIpChanged gets 9999.
                            DiagnosisManager.getInstance().uploadSessionConnectData(1);
                            setErrorCode(errorCode, false);
                            setState(VpnState.DISABLED);
                            onIpChanged(9999);
                            getVpnConnectManage().onNoNetwork();
                            VpnLogger.logInfo(TAG, "NetworkUtils.hasNetwork() no " + errorCode);
                        }
                    } else {
                        VpnLogger.logInfo(TAG, "doConnect canNotReConnect " + BaseConnectService.this.getState().name());
                        DiagnosisManager.getInstance().uploadSessionConnectData(1);
                        setState(VpnState.DISABLED);
                        setErrorCode(getVpnConnectManage().mapErrorCode(errorCode), false);
                        VpnLogger.logInfo(TAG, "no connect" + errorCode);
                        flagReConnect = false;
                        ConnectManager.getInstance().setNeedReconnectVpn(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VpnLogger.logConditional(TAG, "doConnect Exception " + e, false);
                }
            }

            @Override
            public void onSingleConnect(OnConnectBean connect) {
                if (connect == null)
                    return;
                LogBuffer.addLog("onSingleConnect: " + connect.toString() + " ipJson:" + connect.getIpJson());
                VpnLogger.logInfo(TAG, "doConnect onSingleConnect 6、 Single channel callback succeeded== " + connect.toString() + " ipJson:" + connect.getIpJson());

                final IpBean ipBean = JsonUtils.parseObject(connect.getIpJson(), IpBean.class);
                ConnectManager.getInstance().setIpBean(ipBean);

                if (mStrategy instanceof TestConnectStrategy) {
                    return;
                }
                if (ConnectManager.getInstance().getConnectData() == null) {
                    VpnLogger.logInfo(TAG, "onSingleConnect mConnectData is null ");
                    return;
                }
                try {
                    ConnectManager.getInstance().setExternalIp(connect.getPublicIpv4Address());

                    VpnExtraData extraInfo = null;
                    if (!TextUtils.isEmpty(connect.getExtraJsonInfo())) {
                        extraInfo = JsonUtils.parseObject(connect.getExtraJsonInfo(), VpnExtraData.class);
                    }

                    if (extraInfo != null && ipBean != null) {
                        DiagnosisManager.getInstance().startSuccessDiagnose(connect.getPublicIpv4Address(), ipBean.getIp());
                        ConnectManager.getInstance().getConnectInfo().connectSuccess(extraInfo.getErr_code(), ipBean.getIp());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VpnLogger.logInfo(TAG, "vpn onSingleConnect" + e.toString());
                }
            }

            @Override
            public boolean onSingleDisconnect(int errorCode, final String ip, final String errReason, long serverTag) {
                final String str = "doConnect onSingleDisconnect errorCode= " + errorCode + " ip:" + ip + " upif:" + NetworkUtils.isVpnActive();
                VpnLogger.logInfo(TAG, str);
                LogBuffer.addLog(str);

                if (mStrategy != null && mStrategy instanceof TestConnectStrategy) {
                    return false;
                }
                if (ConnectManager.getInstance().getConnectData() == null) {
                    VpnLogger.logInfo(TAG, "onSingleExcuteConnect mConnectData is null ");
                    return false;
                }

                try {
                    getVpnConnectManage().recordSingleDisconnect();

                    // The failure and protocol diagnoses run only for codes that
                    // VpnUtils.isValidCode accepts.
                    if (VpnUtils.isValidCode(errorCode)) {
                        final IpBean ipBean = JsonUtils.parseObject(ip, IpBean.class);
                        if (ipBean != null) {
                            DiagnosisManager.getInstance().startFailDiagnose(errorCode, ipBean.getIp());
                        }

                        DiagnosisManager.getInstance().protocolDiagnose(errReason);
                    }
                    if (ConnectManager.getInstance().isSingleMode()) {
                        UserParamBean bean = UserInfo.getInstance().getUserParamBean();
                        final boolean canSupportMultiChannelReconnect = bean.isCanSupportMultiChannelReconnect();
                        if (!canSupportMultiChannelReconnect)
                            return false;
                        if (getVpnConnectManage().canReConnect(errorCode) && !mStop && NetworkUtils.isNetworkReachable()) {
                            LogBuffer.addLog("onSingleDisconnect:  connect Status " + getVpnClient().queryMconnectStatus() + " return:" + canSupportMultiChannelReconnect);
                            return canSupportMultiChannelReconnect;
                        } else {
                            LogBuffer.addLog("onSingleDisconnect: return false net:" + NetworkUtils.isNetworkReachable() + " serverStop:" + mStop);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VpnLogger.logInfo(TAG, "vpn onSingleDisconnect " + e.toString());
                }
                return false;
            }

            @Override
            public void onSingleExcuteConnect(String ip, int i) {
                LogBuffer.addLog("onSingleExcuteConnect addr ===" + ip + "  connectId==== " + i);
                VpnLogger.logInfo(TAG, "doConnect 5、socket Callback addr ===" + ip + "  connectId==== " + i);
                if (ConnectManager.getInstance().getConnectData() == null) {
                    VpnLogger.logInfo(TAG, "onSingleExcuteConnect mConnectData is null ");
                    return;
                }
                if (i > 0) {
                    VpnLogger.logInfo(TAG, "5、socket Callback write== " + String.valueOf(protect(i)));
                }
            }

            @Override
            public void onSingleUserDisconnect(int errorCode, final String errReason) {
                final String str = "onSingleUserDisconnect nativeStatus:" + getVpnClient().queryMconnectStatus() + " doConnect Protocol diagnostics ===  " + errReason;
                VpnLogger.logInfo("ConnectService_conn", str);
                LogBuffer.addLog(str);

                DiagnosisManager.getInstance().protocolDiagnose(errReason);
                closeInterface();

                // Seconds since getConnectTag, used both for the short-session check and for the
                // reports below.
                final int time = (int) (System.currentTimeMillis() - ConnectManager.getInstance().getConnectTag()) / 1000;
                if (errorCode != -2) {
                    if (BaseConnectService.this.getState() == VpnState.CONNECTED) {
                        int currentTimes = ConnectManager.getInstance().getConnectTimes();
                        if (time < UserInfo.getInstance().getUserParamBean().getUnNormalConnectDuration()) {
                            VpnLogger.logInfo(TAG, "doConnect onSingleUserDisconnect UnNormalConnect  " + currentTimes);
                            ConnectManager.getInstance().setConnectTimes(++currentTimes);
                        } else {
                            ConnectManager.getInstance().setConnectTimes(0);
                        }
                    }
                }
                final String taskid = getVpnConnectManage().getTaskId();
                ActionReporter.reportDisconnectEvent("user_disconnect", errorCode, errReason, taskid, time);

                if (firstSuccessFlag) {
                    firstSuccessFlag = false;
                    ActionReporter.reportDisconnectEvent("first_disconnect", errorCode, errReason, getVpnConnectManage().getTaskId(), time);
                }
            }

        });
    }

    /**
     * Logs the calling thread's name through the conditional logger; exceptions are printed and
     * ignored.
     */
    public void outThreadCurrentName(String s) {
        try {
            VpnLogger.logConditional(TAG, "current  currentThread:  " + s + "  " + Thread.currentThread().getName(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Owned by this service. getParcelFileDescer closes it before replacing it, and closeInterface
     * closes it and sets it to null.
     */
    private ParcelFileDescriptor mInterface;
    private VPNClient vpnClient;
    /**
     * Created lazily by initConnectManage; read it through getVpnConnectManage so it is never
     * null.
     */
    public SessionReporter vpnConnectManage;

    /**
     * Session details are stored only while ConnectManager reports a connection; otherwise they
     * are dropped.
     */
    public void setTotalBytes(String sessionDetail) {
        if (ConnectManager.getInstance().isConnected()) {
            getVpnConnectManage().setSessionDetail(sessionDetail);
        }
    }

    /**
     * Skipped when the state service is not bound; disConnect sends result 3 together with its
     * error code.
     */
    public void setTestResult(int testResult, int errorCode) {
        try {
            if (mService != null) {
                mService.setTestResult(testResult, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the IP source only when debug or logging is on and IP data exists.
     */
    public void setIpLogSource() {
        try {
            if (HostConfig.isDebug()
                    || HostConfig.isLogEnabled()) {
                if (ConnectManager.getInstance().getCurrentIpData() != null) {
                    VpnLogger.logInfo(TAG, " ip source is " + VpnUtils.getIpSourceName(ConnectManager.getInstance().getCurrentIpData().ipTypeSource));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android O and later, creates a minimum-importance channel and puts the service in the
     * foreground with a notification titled by the session name or a fixed default. Creating an
     * existing channel again does nothing new, so repeated calls are harmless. Below O nothing
     * happens.
     */
    public void notificationManager() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String name = "ZalviDex";
                final VpnSettings settings = UserInfo.getInstance().getSettings();
                if (settings != null && !TextUtils.isEmpty(settings.getSessionName()))
                    name = settings.getSessionName();
                String id = "vpn_channel";
                final int importance = NotificationManager.IMPORTANCE_MIN;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                    Notification notification = new NotificationCompat.Builder(this, id)
                            .setChannelId(id)
                            .setContentTitle(name)
                            .setCategory("service").build();
                    startForeground(mNotificationId, notification);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The remote call runs on a pool thread; a missing service skips it and exceptions are
     * ignored.
     */
    public void sessionTimeConnects(final double time) {
        ThreadPoolUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mService != null) {
                        mService.vpnConnectTimes(time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Marks the session connected and stores the client's session detail before notifying the
     * state service. A null IP bean skips the remote call, and a missing service throws, which is
     * only logged.
     */
    public void onVpnConnected(final IpBean ipBean) {
        try {
            flagReConnect = true;
            try {
                getVpnConnectManage().markConnected();
                getVpnConnectManage().setSessionDetail(getSessionDetail());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ipBean != null)
                mService.onVpnConnected(ipBean);
        } catch (Exception e) {
            VpnLogger.logInfo(TAG, "Exception--Exception" + e.toString());
        }
    }

    /**
     * Returns the client's queryConnect string, creating the client first if needed.
     */
    public String getSessionDetail() {
        if (getVpnClient() != null) {
            return getVpnClient().queryConnect();
        }
        return null;
    }

    /**
     * No-op while the state service is unbound; remote failures are printed and ignored.
     */
    public void setState(VpnState state) {
        VpnLogger.logInfoWithObject(TAG, "setState() state1:", state);
        synchronized (mServiceLock) {
            if (mService != null) {
                try {
                    VpnLogger.logInfoWithObject(TAG, "setState() state2:", state);
                    mService.setState(state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns DISABLED while the service is unbound or when the remote call fails, so callers
     * treat "unknown" as disabled.
     */
    public VpnState getState() {
        VpnState state = VpnState.DISABLED;
        synchronized (mServiceLock) {
            if (mService != null) {
                try {
                    state = mService.getState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    /**
     * Passes the silent flag on unchanged; only RemoteException is caught, and it is logged.
     */
    public void setErrorCode(final int errorCode, final boolean silent) {
        VpnLogger.logInfoWithObject(TAG, "setErrorCode() error:", errorCode);
        synchronized (mServiceLock) {
            if (mService != null) {
                try {
                    mService.setErrorCode(errorCode, silent);
                } catch (RemoteException e) {
                    VpnLogger.logError(TAG, "RemoteException:", e);
                }
            }
        }
    }

    /**
     * Creates the SessionReporter on first use.
     */
    public SessionReporter getVpnConnectManage() {
        initConnectManage();
        return vpnConnectManage;
    }

    /**
     * Ends a run that used up its retries. It saves and uploads session data, clears the one-shot
     * tags, enables diagnosis, reports the failure and error code, and posts disconnect -9. It
     * then sends -999999 as a session update on a pool thread and shows a debug Toast on the main
     * looper.
     */
    public void onConnectFailed(final int errorCode) {
        try {
            VpnLogger.logInfo(TAG, "onConnectFailed " + errorCode);
            DiagnosisManager.getInstance().saveFileSessionConnect(getVpnConnectManage().getSessionData(1, errorCode));
            DiagnosisManager.getInstance().uploadSessionConnectData(1);
            one_connect_tag = 0;
            mFirstSessionConnectTag = 0;
            ConnectManager.getInstance().setDiagnosisEnabled(true);
            ActionReporter.reportConnectFailed(mStrategy);
            setErrorCode(errorCode, false);
            BackgroundHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    disConnect(-9, false, "onConnectFailed:" + errorCode, false, false);
                }
            });

            ThreadPoolUtil.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mService != null) {
                            mService.onSessionUpdate(-999999);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // A Toast must be shown from a looper thread, so it goes through mHandler, which
            // belongs to the main thread.
            if (HostConfig.isDebug()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BaseConnectService.this, "ConnectFailed errorCode: " + errorCode, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            VpnLogger.logError(TAG, "Exception:", e);
        }
    }

    /**
     * Closes the tun interface and leaves the foreground on O and later; native teardown is done
     * by the disConnect paths, not here.
     */
    @Override
    public void onDestroy() {
        VpnLogger.logInfo(TAG, "onDestroy");
        LogBuffer.addLog("onDestroy");
        closeInterface();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        VpnLogger.logInfo("doConnect", "BaseConnectService onDestroy");
    }

    /**
     * Forwards the ping time to SessionReporter, creating it if needed.
     */
    public void setPingsTime(final float pingTime) {
        getVpnConnectManage().setPingsTime(pingTime);

    }

    /**
     * Returns null when no IP data is current; otherwise returns the list that the current IP data
     * holds.
     */
    public List<IpBean> getIpList() {
        if (ConnectManager.getInstance().getCurrentIpData() != null) {
            return ConnectManager.getInstance().getCurrentIpData().getIps();
        }
        return null;
    }
}
