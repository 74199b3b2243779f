/*
 * Singleton that drives a separate VPN service through the IVpnStateService binder and relays its
 * state to the app. The static service field is shared by every method: initService binds it,
 * onServiceConnected configures it (settings, user params, cached IPs, host info, any pending IP
 * list) and preconnects VIDEO, and binder death or disconnection clears it so it can be bound
 * again. Connect, preconnect, disconnect and asset-cache work run on one single-thread executor in
 * submission order. Service callbacks come in through the state and test stubs and are fanned out
 * to registered VpnStateListeners, while disconnect codes go to handleConnectError to pick a
 * dialog.
 */
package zalvidex.manager2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.greenrobot.event.EventBus;

import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.ads.stats.AppInfo;
import app.ads.stats.DeactivateManager;
import app.tools.AdDataPrefs;
import app.tools.PathUtil;
import app.tools.TimeTools;

import l.j.SessionNotifier;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SessionSettings;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.ITestListener;
import me.elrania.app.vpn.vpn.IVpnStateListener;
import me.elrania.app.vpn.vpn.IVpnStateService;

import org.apache.http.util.EncodingUtils;

import zalvidex.bean.ConfigBean;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.VpnPrepareActivity;
import zalvidex.utils.AlertDialogUtils;

import app.alvirio.SkyAppInfo;
import app.event2.MenuPointChangeEvent;
import app.listener.TestConnectListener;
import app.listener.VpnStateListener;
import app.pref.SkyPreferences;
import app.ui.popup.ShareViewCallback;
import app.util.AlertFactory;
import app.util.CountryUtils;
import app.util.JsonUtils2;
import app.util.NetworkUtil;
import app.util.NetworkUtils2;

public class ZalviDexManager {
    private static final String TAG = "ZalviDexManager";
    /**
     * Receives the results of connect tests started by checkInitAndNotify; while null, those
     * results are dropped.
     */
    public TestConnectListener sessionListener;
    /**
     * Created once by initService and kept static, so every rebind registers the same stub with
     * the service.
     */
    public static IVpnStateListener stateListener;
    public static ITestListener testListener;
    /**
     * Created once by initService and reused for every bindService call.
     */
    public static ServiceConnection serviceConnection;
    /**
     * UI listeners for state, IP and disconnect events; a synchronized list created in the
     * constructor, and it may hold the same listener more than once.
     */
    public List<VpnStateListener> listeners;
    public boolean pending;
    public static IVpnStateService service;
    /**
     * Last known connected state, mirrored into SkyPreferences on most writes; when the service is
     * unbound it is the only state callers can read.
     */
    public static boolean vpnConnected;
    /**
     * Set by refreshConnectState when it tears down a live tunnel on entering the get-credits
     * page, so reconnectOnResume reconnects once on return.
     */
    public static boolean vpnConnectedWhenEnter;
    public static boolean restartPending;
    /**
     * Type of the last connectVpn call that got past the permission check. AD changes the vType
     * and mode sent by prepareService and makes isZalviDexConnected and handleConnectError return
     * early.
     */
    public VpnType vpnType;
    public boolean connectPending;
    /**
     * Set when clearVpnData runs while unbound; onServiceConnected then calls clearData and resets
     * it.
     */
    public boolean pendingClearData;
    public AlertDialogUtils dialogUtils;
    public ExecutorService executor;
    /**
     * Number of connect-failure dialogs requested since the last CONNECTED state; from 3 on,
     * showConnectFailedDialog picks the other dialog variant.
     */
    public int connectFailedCount;
    public Dialog failedDialog;
    /**
     * Built by handleConnectError as "time: <second-rounded time> error: <code>", for example
     * ending in "error: -45".
     */
    public String lastError;
    public boolean eventFlag = false;
    /**
     * IP list that arrived while unbound; checkUpdateIpList hands it to the service on the next
     * bind and clears it.
     */
    public GetVideoIpBean pendingIpList;
    public String connectedIp;
    /**
     * Bytes decoded by loadXhttpConfig from remote config and passed to the service on every
     * prepare; null when the value is absent or fails to decode.
     */
    public byte[] xhttpSessionParams;
    /**
     * Latch read by showSlowConnection; it is cleared when the overlay is shown, so later calls
     * log show_failed_duplicate instead.
     */
    public boolean canShowSlowConnection = true;
    /**
     * Sent as vType by prepareService for every type except AD; 0 unless set from outside.
     */
    public int vType = 0;
    public boolean slowConnectionShowing;
    /**
     * Wall-clock milliseconds of the last basic-out dialog; 0 until the first one, which
     * canRetryConnect treats as no waiting needed.
     */
    public long lastBasicOutTime;
    /**
     * Set by a screen just before it closes the AD tunnel itself (leaving the get-credits page),
     * so the drop is the user's doing and not a connection failure.
     */
    public boolean manualDisconnect;

    /**
     * Holder idiom: the JVM initialises instance once, thread-safely, on first access to this
     * class, so the private constructor, which starts binding, runs on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final ZalviDexManager instance = new ZalviDexManager();

        public static ZalviDexManager get() {
            return instance;
        }
    }

    public static ZalviDexManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns its argument so a caller can set the flag and use the value in one expression; it
     * does not touch the stored preference.
     */
    public static boolean setVpnConnected(boolean connected) {
        vpnConnected = connected;
        return connected;
    }

    /**
     * Clears the service's data right away when bound and only prints a remote failure. When
     * unbound it starts binding and sets pendingClearData, which onServiceConnected acts on once
     * the binder arrives.
     */
    public void clearVpnData() {
        IVpnStateService iVpnStateService = service;
        if (iVpnStateService != null) {
            try {
                iVpnStateService.clearData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clear the data once the service is bound
            initService(DTApplication.getInstance());
            this.pendingClearData = true;
        }
    }

    /**
     * Starts BaseConnectService with a bare intent that has no action or extras. From API 26 a
     * background start has to go through startForegroundService. Any Throwable, including a
     * refused start, is only logged.
     */
    public void closeVpn() {
        try {
            DTLog.i(TAG, "closeVPN  do Close vpn");
            Context context = DTApplication.getInstance();
            Intent intent = new Intent(context, BaseConnectService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable e) {
            DTLog.i(TAG, "closeVPN  Throwable " + e.toString());
        }
    }

    /**
     * Goes through the full connectVpn path; only the AD type differs, which changes what
     * prepareService sends and makes error handling return early.
     */
    public void connectAdVpn() {
        DTLog.i(TAG, "connectAdVPN");
        connectVpn(VpnType.AD);
    }

    /**
     * Closes the AD tunnel opened by connectAdVpn. It goes through the same queued disconnect as
     * disconnect().
     */
    public void disconnectAdVpn() {
        DTLog.i(TAG, "disconnectAdVPN manual: " + manualDisconnect);
        disconnect();
    }

    /**
     * Binds the VPN state service if it is not bound yet; once bound, reads its state and pushes
     * it to the listeners (see initService).
     */
    public void refresh() {
        initService(DTApplication.getInstance());
    }

    /**
     * Binder stub the service calls with connect-test results. It runs on a binder thread, and it
     * forwards only to a non-null sessionListener. The success code is dropped because
     * onTestConnected takes no argument.
     */
    public final ITestListener createTestListener() {
        return new ITestListener.Stub() {
            @Override
            public void onTestConnectFailed(int code) throws RemoteException {
                if (ZalviDexManager.this.sessionListener != null) {
                    ZalviDexManager.this.sessionListener.onTestConnectFailed(code);
                }
            }

            @Override
            public void onTestConnected(int code) throws RemoteException {
                if (ZalviDexManager.this.sessionListener != null) {
                    ZalviDexManager.this.sessionListener.onTestConnected();
                }
            }
        };
    }

    /**
     * Connection whose onServiceConnected performs the whole setup of a newly bound service, and
     * whose onServiceDisconnected only forgets the binder.
     */
    public final ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                int dns1Enable;
                DTLog.i(ZalviDexManager.TAG, "onServiceConnected() name:" + componentName);
                DTLog.i(ZalviDexManager.TAG, "onServiceConnected() name:" + Thread.currentThread());
                // The binder is stored in the static field before anything else, because
                // prepareService, setCacheIp, setHostInfo and checkUpdateIpList all read
                // ZalviDexManager.service directly.
                ZalviDexManager.service = IVpnStateService.Stub.asInterface(iBinder);
                if (ZalviDexManager.service == null) {
                    DTLog.e(ZalviDexManager.TAG, "onServiceConnected mService is null");
                    return;
                }
                try {
                    if (ZalviDexManager.service != null) {
                        // Registers deathRecipient so that if the service process dies, service is
                        // cleared and binding starts again.
                        ZalviDexManager.service.asBinder().linkToDeath(ZalviDexManager.this.deathRecipient, 0);
                    }
                    DTLog.i(ZalviDexManager.TAG, "onServiceConnected mService");
                    VpnSettings vpnSettings = new VpnSettings();
                    if (SkyAppInfo.getInstance().dns1Enabled) {
                        dns1Enable = 1;
                    } else {
                        dns1Enable = 0;
                    }
                    // The DNS flag is passed as 1 or 0 from SkyAppInfo's dns1Enabled.
                    vpnSettings.setIrDns1Enable(dns1Enable);
                    vpnSettings.setAppId(101);
                    vpnSettings.setDiagnosePath(PathUtil.diagnoseDir);
                    vpnSettings.setAppType(35);
                    // buildLogPath adds a per-second timestamp prefix, so each bind gets a new log
                    // file name.
                    vpnSettings.setLogPath(ZalviDexManager.this.buildLogPath());
                    vpnSettings.setEventLimitNum(SkyAppInfo.getInstance().getConfig().getEventLimitNum());
                    vpnSettings.setEventBodyLimitSize(SkyAppInfo.getInstance().getConfig().getEventBodyLimitSize());
                    // Guarded on its own so that a remote-config failure only leaves this setting
                    // unset while init still runs.
                    try {
                        vpnSettings.setDisableUploadData(DTApplication.getInstance().getRemoteConfig().getString("disableUploadData"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ConfigBean config = SkyAppInfo.getInstance().getConfig();
                    if (config != null) {
                        vpnSettings.setFbLogSwitch(config.getFbLogSwitch());
                        vpnSettings.setFbLogPrefix("And_");
                    }
                    if (ZalviDexManager.service != null) {
                        ZalviDexManager.service.init(vpnSettings);
                    }
                    // Runs after init. prepareService, setCacheIp, setHostInfo and
                    // checkUpdateIpList run synchronously here, while connectPre only queues its
                    // work on the executor, so the VIDEO preconnect happens after all of them and
                    // calls prepareService again itself.
                    ZalviDexManager.this.prepareService();
                    ZalviDexManager.this.setCacheIp();
                    ZalviDexManager.this.setHostInfo();
                    ZalviDexManager.this.checkUpdateIpList();
                    ZalviDexManager.this.connectPre(VpnType.VIDEO);
                    // Deferred request from clearVpnData; the flag is reset only after clearData
                    // returns, so a failure leaves it set for the next bind.
                    if (ZalviDexManager.this.pendingClearData && ZalviDexManager.service != null) {
                        ZalviDexManager.service.clearData();
                        ZalviDexManager.this.pendingClearData = false;
                    }
                    if (ZalviDexManager.service != null) {
                        // Both stubs are registered before the state is read; the read then seeds
                        // vpnConnected and the stored preference.
                        ZalviDexManager.service.registerListener(ZalviDexManager.stateListener);
                        ZalviDexManager.service.registerTestListener(ZalviDexManager.testListener);
                        VpnState state = ZalviDexManager.service.getState();
                        // CONNECTED and DISABLED are published to listeners; any other state, such
                        // as CONNECTING, only clears the flags without notifying. vpnSessionCount
                        // is reset only on CONNECTED.
                        if (state == VpnState.CONNECTED) {
                            ZalviDexManager.setVpnConnected(true);
                            SkyPreferences.setVpnConnected(DTApplication.getInstance(), true);
                            ZalviDexManager.this.notifyStateChanged(VpnState.CONNECTED);
                            SkyMainActivity.vpnSessionCount = 0;
                        } else if (state == VpnState.DISABLED) {
                            ZalviDexManager.this.notifyStateChanged(VpnState.DISABLED);
                            ZalviDexManager.setVpnConnected(false);
                            SkyPreferences.setVpnConnected(DTApplication.getInstance(), false);
                        } else {
                            ZalviDexManager.setVpnConnected(false);
                            SkyPreferences.setVpnConnected(DTApplication.getInstance(), false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this block skips the remaining steps, including listener
                    // registration. service stays set, so initService will not bind again and will
                    // only re-read the state.
                    DTLog.e(ZalviDexManager.TAG, "RemoteException:" + e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                DTLog.i(ZalviDexManager.TAG, "onServiceDisconnected() name:" + componentName);
                // Once service is null, the next initService call binds again; the listeners are
                // only registered again in the following onServiceConnected.
                ZalviDexManager.service = null;
            }
        };
    }

    public final IVpnStateListener.Stub createStateListener() {
        return new IVpnStateListener.Stub() {
            @Override
            public void onDisconnected(int code) throws RemoteException {
                DTLog.i(ZalviDexManager.TAG, "onDisconnected " + code);
                if (ZalviDexManager.this.listeners != null) {
                    for (VpnStateListener listener : ZalviDexManager.this.listeners) {
                        listener.onDisconnected(code);
                    }
                }
                ZalviDexManager.this.handleConnectError(code);
            }

            @Override
            public void onIpChanged(int code) throws RemoteException {
                DTLog.i(ZalviDexManager.TAG, "onIpChanged");
                if (ZalviDexManager.this.listeners != null) {
                    for (VpnStateListener listener : ZalviDexManager.this.listeners) {
                        listener.onIpChanged(code);
                    }
                }
            }

            @Override
            public void onVpnConnected(IpBean ipBean) throws RemoteException {
                DTLog.i(ZalviDexManager.TAG, "onVpnConnected " + ipBean);
                // Kept for getConnectedIp; a successful connection also closes any open failure
                // dialog.
                ZalviDexManager.this.connectedIp = ipBean.getIp();
                ZalviDexManager.this.dismissFailedDialog();
            }

            @Override
            public void vpnConnectTimes(double times) throws RemoteException {
                DTLog.i(ZalviDexManager.TAG, "vpnConnectTimes " + times);
                AnalyticsTracker.getInstance().sendFbLikeEventNow("vpn_connect_times", "times", String.valueOf(times));
            }

            @Override
            public void stateChanged() {
                // The state is read from the service, not passed in. Listeners are told first,
                // then the flags are updated. state holds DISABLED only for the comparison below,
                // so a state that is neither CONNECTED, CONNECTING nor DISABLED leaves
                // vpnConnected as it was.
                try {
                    VpnState state = VpnState.DISABLED;
                    VpnState state2 = ZalviDexManager.service.getState();
                    ZalviDexManager.this.notifyStateChanged(state2);
                    DTLog.i(ZalviDexManager.TAG, "IVpnStateListener.Stub().stateChanged() state: " + state2);
                    if (state2 == VpnState.CONNECTED) {
                        ZalviDexManager.setVpnConnected(true);
                        // A successful connection resets the failure count, so the next failure
                        // shows the first dialog variant again.
                        ZalviDexManager.this.connectFailedCount = 0;
                        AdDataPrefs.getShared().setLastTimeVpnIsConnected(true);
                        AdDataPrefs.getShared().setLastTimeZalvidexConnected(System.currentTimeMillis());
                        SkyPreferences.setVpnConnected(DTApplication.getInstance(), true);
                        // When getQuota equals SkyAppInfo.instanceCount, the week is marked as
                        // used and the lazy-user tip is turned off.
                        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
                            SkyPreferences.setUsedPreWeek(true);
                            SkyPreferences.setCanShowLazyUserTip(false);
                        }
                        DTLog.i(ZalviDexManager.TAG, "VPN is connected , start check session");
                        SessionNotifier.notifySession(DTApplication.getInstance(), 1);
                    } else if (state2 == VpnState.CONNECTING) {
                        ZalviDexManager.setVpnConnected(false);
                        SkyPreferences.setVpnConnected(DTApplication.getInstance(), false);
                    } else if (state2 == state) {
                        ZalviDexManager.setVpnConnected(false);
                        SkyPreferences.setVpnConnected(DTApplication.getInstance(), false);
                    }
                } catch (Exception e) {
                    // Also reached when service has been cleared by binder death before this
                    // callback ran, because the null dereference is caught here.
                    DTLog.e(ZalviDexManager.TAG, "RemoteException:" + e);
                }
            }

            @Override
            public void onSessionUpdate(int code) throws RemoteException {
                DTLog.i(ZalviDexManager.TAG, "onSessionUpdate : " + code);
                // Only code 8036 matters, and only when no plan is loaded; showSlowConnection may
                // still refuse to show the overlay.
                if (code == 8036 && !SubsManager.getInstance().ensurePlanLoaded()) {
                    ZalviDexManager.this.showSlowConnection();
                }
            }
        };
    }

    /**
     * Disconnects with reason 0.
     */
    public void disconnect() {
        disconnectWithReason(0);
    }

    /**
     * Queued on the executor behind any pending connect, so connect then disconnect run in that
     * order. When unbound it starts binding and calls closeVpn instead. When bound it asks the
     * service to disconnect, then publishes DISABLED at once without waiting for a service
     * callback. Every failure is swallowed, and the "disConnect End" log marks queuing, not
     * completion.
     */
    public void disconnectWithReason(final int reason) {
        DTLog.i(TAG, "disConnect");
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                IVpnStateService iVpnStateService = ZalviDexManager.service;
                if (iVpnStateService == null) {
                    ZalviDexManager.this.initService(DTApplication.getInstance());
                    try {
                        ZalviDexManager.this.closeVpn();
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        iVpnStateService.disconnect("", reason);
                        ZalviDexManager.setVpnConnected(false);
                        SkyPreferences.setVpnConnected(DTApplication.getInstance(), ZalviDexManager.vpnConnected);
                        ZalviDexManager.this.notifyStateChanged(VpnState.DISABLED);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        DTLog.i(TAG, "disConnect End ");
    }

    /**
     * Queues a disconnect, may launch the system VPN consent screen, then blocks the calling
     * thread for 200 ms before setting restartPending. The sleep does not wait for the queued
     * disconnect to finish.
     */
    public void reconnect(Context context, String str) {
        try {
            disconnect();
            disconnectThirdVpn(context, str);
            Thread.sleep(200L);
            restartPending = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the system reports an active VPN and the account is activated.
     * VpnService.prepare returns an intent when this app is not the prepared VPN app, and starting
     * it asks the user to take over. Request code 111 comes back to the calling activity's
     * onActivityResult. If context is not an Activity, the cast throws and the exception is
     * swallowed.
     */
    public void disconnectThirdVpn(Context context, String str) {
        if (context == null) {
            return;
        }
        try {
            if (NetworkUtils2.isVpnActive() && AppInfo.getInstance().getActivatedFlag()) {
                DTLog.i(TAG, "disConnectThirdVpn:" + str + " connected:true", false);
                Intent prepare = VpnService.prepare(context);
                if (prepare != null) {
                    ((Activity) context).startActivityForResult(prepare, 111);
                    return;
                }
            } else {
                DTLog.i(TAG, "disConnectThirdVpn:" + str + " connected:false", false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already closed.
     */
    public final void dismissFailedDialog() {
        DTLog.i(TAG, "dismissFailedDialog");
        Dialog dialog = this.failedDialog;
        if (dialog != null && dialog.isShowing()) {
            this.failedDialog.dismiss();
        }
    }

    /**
     * Checks permission first. If VpnService.prepare returns an intent, VpnPrepareActivity is
     * started with the type and that intent, and nothing else happens here, so vpnType stays
     * unchanged. Otherwise vpnType is set now and the connect is queued on the executor.
     */
    public void connectVpn(final VpnType type) {
        if (DTApplication.getInstance() == null) {
            return;
        }
        DTLog.i(TAG, "do connect type: " + type.name());
        Intent checkVPNPermission = checkVPNPermission(DTApplication.getInstance());
        if (checkVPNPermission != null) {
            DTLog.i(TAG, "vpn need permission");
            Intent intent = new Intent(DTApplication.getInstance(), VpnPrepareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("type", type);
            bundle.putParcelable("vpnIntent", checkVPNPermission);
            intent.putExtras(bundle);
            intent.addFlags(268435456);
            DTApplication.getInstance().startActivity(intent);
            return;
        }
        this.vpnType = type;
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stores the type and flags SkyMainActivity before any check, so both are set even
                // when the connect does not happen.
                SkyPreferences.setVpnType(DTApplication.getInstance(), type.name());
                SkyMainActivity.vpnConnectRequested = true;
                // When unbound this request is dropped after starting the bind; onServiceConnected
                // then only preconnects VIDEO and does not retry this type.
                if (ZalviDexManager.service == null) {
                    ZalviDexManager.this.initService(DTApplication.getInstance());
                    DTLog.i(ZalviDexManager.TAG, "doConnect mService is null");
                    return;
                }
                // prepareService fails when any id, the token or a country value is empty, or on
                // any exception; the toast is posted to the main thread.
                if (!ZalviDexManager.this.prepareService()) {
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            DTLog.i(ZalviDexManager.TAG, "initializing, please wait...");
                            Toast.makeText(DTApplication.getInstance(), "initializing, please wait...", 0).show();
                        }
                    });
                    return;
                }
                try {
                    if (ZalviDexManager.service != null) {
                        if (type == null) {
                            ZalviDexManager.service.connect("", VpnType.VIDEO);
                        }
                        // The cache time comes from SkyAppInfo's getScale, and connectPending is
                        // cleared just before the real connect call.
                        ZalviDexManager.service.setIpCacheTime(SkyAppInfo.getInstance().getScale());
                        ZalviDexManager.this.connectPending = false;
                        ZalviDexManager.service.connect("doConnect", type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues a preconnect for type. Nothing is queued before the executor exists or without an
     * application instance. On the executor it preconnects only if prepareService succeeds; when
     * unbound it starts binding instead.
     */
    public void connectPre(final VpnType type) {
        DTLog.i(TAG, "doConnectPre type : " + type.name() + " mService: " + service);
        if (DTApplication.getInstance() != null && this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (ZalviDexManager.service != null) {
                        try {
                            if (ZalviDexManager.this.prepareService()) {
                                ZalviDexManager.service.connectPre(type);
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        DTLog.i(ZalviDexManager.TAG, "service is null");
                        ZalviDexManager.this.initService(DTApplication.getInstance());
                    }
                }
            });
        }
    }

    /**
     * After the activity starts, refreshConnectState disconnects a connected tunnel and records
     * that in vpnConnectedWhenEnter for reconnectOnResume. The extra flag is added only when
     * context is the application.
     */
    public void openGetCredits(Context context) {
        Intent intent = new Intent(context, GetCreditsActivity.class);
        if (context instanceof DTApplication) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
        getInstance().refreshConnectState();
    }

    /**
     * Returns null when unbound or when the remote call fails.
     */
    public String getClientIp() {
        IVpnStateService iVpnStateService = service;
        if (iVpnStateService == null) {
            return null;
        }
        try {
            return iVpnStateService.getClientIp();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns null when unbound, when the service has no current IP, or on a remote failure.
     */
    public String getCurrentIpAddress() {
        IVpnStateService iVpnStateService = service;
        if (iVpnStateService == null) {
            return null;
        }
        try {
            IpBean currentIp = iVpnStateService.getCurrentIp();
            if (currentIp != null) {
                return currentIp.getIp();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null until handleConnectError records a code.
     */
    public String getLastError() {
        return this.lastError;
    }

    /**
     * For example, it is logDir followed by "yyyy-MM-dd-HH-mm-ss_vpn.log" filled in with the
     * current time; two calls in the same second give the same name.
     */
    public final String buildLogPath() {
        String str = PathUtil.logDir + currentTimestamp() + "vpn.log";
        DTLog.i(TAG, "VPN LogPath: " + str);
        return str;
    }

    /**
     * Returns null both when unbound and on a remote failure, so null does not tell the two apart.
     */
    public VpnState getVpnState() {
        IVpnStateService iVpnStateService = service;
        if (iVpnStateService == null) {
            return null;
        }
        try {
            return iVpnStateService.getState();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getConnectedIp() {
        return this.connectedIp;
    }

    /**
     * AD gives 3. Otherwise it gives 2 when getQuota equals SkyAppInfo.defaultState and 1 in every
     * other case; prepareService sends this value to the service.
     */
    public int getVpnMode() {
        if (this.vpnType == VpnType.AD) {
            return 3;
        }
        return SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState ? 2 : 1;
    }

    public void initDialogUtils(Context context) {
        this.dialogUtils = new AlertDialogUtils(context);
    }

    /**
     * When unbound, it creates the static stubs and the connection once, then binds; the bind
     * result is only logged, and setup happens later in onServiceConnected. When bound, it
     * re-reads the state and publishes CONNECTED or, for every other state, DISABLED. This differs
     * from onServiceConnected, where CONNECTING is not published.
     */
    public void initService(Context context) {
        if (context == null) {
            return;
        }
        DTLog.i(TAG, "initService");
        if (service == null) {
            if (stateListener == null) {
                stateListener = createStateListener();
            }
            if (testListener == null) {
                testListener = createTestListener();
            }
            if (serviceConnection == null) {
                serviceConnection = createServiceConnection();
            }
            // Implicit intent named after the interface class, restricted to this app's package.
            Intent intent = new Intent(IVpnStateService.class.getName());
            intent.setPackage(context.getPackageName());
            // Binds through the application context, so the binding is not tied to the caller's
            // lifecycle.
            DTLog.i(TAG, "onCreate(),bindService, ret:" + context.getApplicationContext().bindService(intent, serviceConnection, 1));
            return;
        }
        try {
            VpnState state = service.getState();
            if (state == VpnState.CONNECTED) {
                vpnConnected = true;
                SkyPreferences.setVpnConnected(DTApplication.getInstance(), true);
                notifyStateChanged(VpnState.CONNECTED);
                return;
            }
            notifyStateChanged(VpnState.DISABLED);
            vpnConnected = false;
            SkyPreferences.setVpnConnected(DTApplication.getInstance(), false);
        } catch (Exception e) {
            DTLog.e(TAG, "RemoteException:" + e);
        }
    }

    /**
     * Used on entering the get-credits page. When connected, it toasts, queues a disconnect and
     * sets vpnConnectedWhenEnter; otherwise it clears that flag. When bound, the cached flag is
     * used as it is.
     */
    public void refreshConnectState() {
        DTLog.i(TAG, "enter getTraffic");
        // When unbound, isZalviDexConnected falls back to the stored preference combined with the
        // system's active-VPN check.
        if (service == null) {
            vpnConnected = isZalviDexConnected();
        }
        try {
            if (vpnConnected) {
                vpnConnectedWhenEnter = true;
                Toast.makeText(DTApplication.getInstance(), DTApplication.getInstance().getString(StringResources.disconnect_enter_getcredits), 0).show();
                disconnect();
                return;
            }
            vpnConnectedWhenEnter = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the last connect type was AD and the cached flag says connected.
     */
    public boolean isAdVpnConnected() {
        if (this.vpnType == VpnType.AD && vpnConnected) {
            return true;
        }
        return false;
    }

    /**
     * Runs only after refreshConnectState forced a disconnect. It always reconnects as VIDEO,
     * whatever type was up before, and clears the flag so each forced disconnect leads to one
     * reconnect.
     */
    public void reconnectOnResume(ShareViewCallback shareViewCallback) {
        try {
            if (vpnConnectedWhenEnter) {
                DTLog.i(TAG, "do reConncet Video ,VPN  VpnConnectedWhenEnter");
                SkyPreferences.setVpnType(DTApplication.getInstance(), "VIDEO");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "vpn_reconnect_when_back_to_main", null, 0L);
                connectVpn(VpnType.VIDEO);
                vpnConnectedWhenEnter = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the cached flag says connected or the system reports any active VPN; unlike
     * isVpnAvailable, it does not look at the AD type.
     */
    public boolean canUseVpn() {
        if (checkVpnConnected()) {
            return true;
        }
        if (NetworkUtils2.isVpnActive()) {
            return true;
        }
        return false;
    }

    /**
     * Passes the list straight to the service when bound; otherwise the newest list replaces any
     * earlier pending one.
     */
    public void updateIpList(GetVideoIpBean getVideoIpBean) {
        DTLog.i(TAG, "UpdateIpList : " + getVideoIpBean);
        try {
            if (service != null) {
                service.updateIpList(getVideoIpBean);
            } else {
                // Applied when the service connects
                this.pendingIpList = getVideoIpBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for a connected tunnel that is not AD, or when the system reports any active VPN; may
     * start binding through isZalviDexConnected.
     */
    public boolean isVpnAvailable() {
        if (isZalviDexConnected() && !isAdVpnConnected()) {
            return true;
        }
        if (NetworkUtils2.isVpnActive()) {
            return true;
        }
        return false;
    }

    public boolean isEventFlag() {
        return this.eventFlag;
    }

    /**
     * The AD type always reads as not connected. When unbound, it starts binding and rebuilds the
     * flag as stored preference AND system active-VPN, so both must be true, then stores the
     * result back. When bound, it returns the cached flag without asking the service.
     */
    public boolean isZalviDexConnected() {
        boolean connected;
        if (this.vpnType == VpnType.AD) {
            return false;
        }
        if (service == null) {
            DTLog.i(TAG, "when use isZalviDexConnected ,mService is null , do initService");
            initService(DTApplication.getInstance());
            if (!SkyPreferences.isVpnConnected(DTApplication.getInstance()) || !NetworkUtils2.isVpnActive()) {
                connected = false;
            } else {
                connected = true;
            }
            vpnConnected = connected;
            SkyPreferences.setVpnConnected(DTApplication.getInstance(), vpnConnected);
        }
        return vpnConnected;
    }

    public boolean checkVpnConnected() {
        return vpnConnected;
    }

    /**
     * Shows the overlay only when the latch allows it, no overlay is showing, and getQuota equals
     * defaultState. On refusal, each analytics event below is an independent check, so one refusal
     * can log several reasons.
     */
    public void showSlowConnection() {
        DTLog.i(TAG, "showSlowConnection  isSlowConnectionShowing: " + this.slowConnectionShowing + " canShowSlowConnection: " + this.canShowSlowConnection + " CurrentMode: " + SkyAppInfo.getInstance().getQuota() + " ActualMode: " + SkyAppInfo.getInstance().getPage());
        AnalyticsTracker.getInstance().trackEventImpl("slow_session", "receive_msg", null, 0L);
        if (!this.canShowSlowConnection || this.slowConnectionShowing || SkyAppInfo.getInstance().getQuota() != SkyAppInfo.defaultState) {
            DTLog.i(TAG, "showSlowConnection failed");
            if (SkyAppInfo.getInstance().getPage() != SkyAppInfo.instanceCount) {
                AnalyticsTracker.getInstance().trackEventImpl("slow_session", "show_failed_balance_not_enough", null, 0L);
            }
            if (this.slowConnectionShowing) {
                AnalyticsTracker.getInstance().trackEventImpl("slow_session", "show_failed_is_showing", null, 0L);
            }
            if (SkyAppInfo.getInstance().getPage() != SkyAppInfo.defaultState) {
                AnalyticsTracker.getInstance().trackEventImpl("slow_session", "show_failed_in_pre", null, 0L);
            }
            if (!this.canShowSlowConnection) {
                AnalyticsTracker.getInstance().trackEventImpl("slow_session", "show_failed_duplicate", null, 0L);
            }
            return;
        }
        AnalyticsTracker.getInstance().trackEventImpl("slow_session", "show_alert", null, 0L);
        // The view is built on the main thread later, but the flags are set right away, so a
        // second call before the task runs is already refused.
        DTApplication.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                ZalviDexManager.this.showSlowConnectionView(DTApplication.getInstance());
            }
        });
        this.slowConnectionShowing = true;
        this.canShowSlowConnection = false;
    }

    public final void handleConnectError(int code) {
        // The AdDataPrefs flag is cleared for every code, including 0, before any early return.
        AdDataPrefs.getShared().setLastTimeVpnIsConnected(false);
        // A loaded plan suppresses every error dialog below. The connection flag in
        // AdDataPrefs is still cleared first, so it stays accurate.
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            return;
        }
        if (this.vpnType == VpnType.AD) {
            DTLog.i(TAG, "currentVpnType is adVpn, return ");
            return;
        }
        // lastError is written for every code that passes the plan and AD checks, including 0,
        // which then does nothing more.
        this.lastError = "time: " + TimeTools.normalizeToSecond(System.currentTimeMillis()).toString() + " error: " + code;
        if (code == -81) {
            DTLog.i(TAG, "deactivate device");
            AnalyticsTracker.getInstance().trackEventLegacy("Account_Deactivate", "connect", null, 0L);
            // Code -81 deactivates the device and shows nothing else.
            DeactivateManager.deactivateMyself();
        } else if (code != 0) {
            switch (code) {
                case -49:
                    AnalyticsTracker.getInstance().trackEventLegacy("Account_Deactivate", "connect_kick_out", null, 0L);
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DTApplication.getInstance(), "You were kicked by another device!", 0).show();
                        }
                    });
                    return;
                case -48:
                case -47:
                case -46:
                    // For codes -48 to -46, and -44 below, nothing happens when checkBasicOutSubs
                    // returns true. Otherwise, when getQuota equals instanceCount, the upgrade
                    // dialog is shown. In any other case the current time is stored in both
                    // lastBasicOutTime and the preference, and the basic-out dialog is shown.
                    if (!SubsManager.getInstance().checkBasicOutSubs("connect_out")) {
                        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
                            showUpgradeDialog();
                            return;
                        }
                        SkyPreferences.setLastBasicOutTime(this.lastBasicOutTime = System.currentTimeMillis());
                        showBasicOutDialog();
                        return;
                    }
                    return;
                case -45:
                    if (!SubsManager.getInstance().ensurePlanLoaded()) {
                        showBasicSessionDialog();
                        return;
                    }
                    return;
                case -44:
                    if (!SubsManager.getInstance().checkBasicOutSubs("connect_out")) {
                        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
                            showUpgradeDialog();
                            return;
                        }
                        SkyPreferences.setLastBasicOutTime(this.lastBasicOutTime = System.currentTimeMillis());
                        showBasicOutDialog();
                        return;
                    }
                    return;
                // Any other non-zero code, for example -50, counts as a connect failure.
                default:
                    showConnectFailedDialog();
                    return;
            }
        }
    }

    /**
     * Builds a UserParamBean from ids, token, country, config and stored mode, and passes it to
     * service.prepare. Returns false without calling the service when any required String is
     * empty, and on any exception, which is also sent to Crashlytics. It expects a bound service:
     * with service null, setIsp or prepare throws into the catch and false is returned.
     */
    public boolean prepareService() {
        DTLog.i(TAG, "prepare");
        try {
            String deviceId = TpClient.getInstance().getDeviceId();
            String loginToken = TpClient.getInstance().getLoginToken();
            String deviceUuid = AppInfo.getInstance().getDeviceUuid();
            String userId = AppInfo.getInstance().getUserId();
            short countryCode = DTSystemContext.getCountryCode();
            String uSetting = DTSystemContext.getISOCode();
            String selectedCountry = SkyPreferences.getSelectedCountry(DTApplication.getInstance());
            int isBasic = SkyPreferences.getCurrentVpnMode(DTApplication.getInstance());
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(loginToken) || TextUtils.isEmpty(deviceUuid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(uSetting) || TextUtils.isEmpty(selectedCountry)) {
                // The token is logged only when it is empty; a non-empty token is logged as "***".
                DTLog.i(TAG, "prepare exception return false . reason isdevID=" + deviceId + ",token=" + (TextUtils.isEmpty(loginToken) ? loginToken : "***") + ",dtID=" + deviceUuid + ",userId=" + userId + ",isoCode = " + uSetting + ",zone = " + selectedCountry);
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "vpn_prepare_failed", null, 0L);
                return false;
            }
            UserParamBean userParamBean = new UserParamBean();
            userParamBean.setCountryCode(countryCode);
            userParamBean.setDevID(deviceId);
            userParamBean.setDtID(deviceUuid);
            userParamBean.setUserID(userId);
            // The AD type sends vType 3 for this prepare only. Other types send the stored vType.
            userParamBean.setvType(this.vpnType == VpnType.AD ? 3 : this.vType);
            userParamBean.setToken(loginToken);
            userParamBean.setIsoCountryCode(uSetting);
            userParamBean.setZone(selectedCountry);
            userParamBean.setIsBasic(isBasic);
            userParamBean.setPingUrl(SkyAppInfo.getInstance().getConfig().getPingUrl());
            userParamBean.setConnectNums(SkyAppInfo.getInstance().getConfig().getPingSize());
            userParamBean.setConnectRetryTimes(SkyAppInfo.getInstance().getConfig().getConnectRetryTimes());
            userParamBean.setAppName("HighVPN");
            userParamBean.setEnableLog(DTLog.isDbg() || DTLog.enableLog);
            userParamBean.setVpnMode(getVpnMode());
            userParamBean.setXhttpConfig(this.xhttpSessionParams);
            try {
                userParamBean.setConnectRetryTimes(SkyAppInfo.getInstance().getConfig().getConnectRetryTimes());
            } catch (Exception ignored) {
            }
            // The connect strategy comes from SkyAppInfo's getPollInterval.
            userParamBean.setConnectStrategy(SkyAppInfo.getInstance().getPollInterval());
            if (!TextUtils.isEmpty(SkyAppInfo.getInstance().getConfigUrl())) {
                // setIsp is sent only when getConfigUrl is non-empty, so an earlier value stays in
                // the service otherwise.
                service.setIsp(SkyAppInfo.getInstance().getConfigUrl());
            }
            ConfigBean config = SkyAppInfo.getInstance().getConfig();
            userParamBean.setMutilTunnelConfig(config.getMutilTunnelConfig());
            // DNS is turned off only in non-debug builds when dnsUseable is exactly "0"; null,
            // empty or any other value keeps it on.
            if (!DTLog.isDbg() && !TextUtils.isEmpty(config.getDnsUseable()) && TextUtils.equals(config.getDnsUseable(), "0")) {
                userParamBean.setDnsEnable(false);
            } else {
                userParamBean.setDnsEnable(true);
            }
            userParamBean.setChannelGetIpSize(1);
            try {
                // Guarded on its own so that missing advertising info leaves the idfa unset
                // without failing the prepare.
                userParamBean.setIdfa(AppInfo.getInstance().getAdvertisingInfo().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            userParamBean.setDn1(DTLog.isDbg());
            DTLog.i(TAG, "UserParamBean : " + userParamBean);
            service.prepare(userParamBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            DTLog.i(TAG, "prepare exception return false");
            return false;
        }
    }

    /**
     * Adds without checking for duplicates, so a listener registered twice receives each event
     * twice.
     */
    public void registerListener(VpnStateListener vpnStateListener) {
        DTLog.i(TAG, "registerListener ");
        List<VpnStateListener> list = this.listeners;
        if (list != null) {
            list.add(vpnStateListener);
        }
    }

    public void setSessionListener(TestConnectListener testConnectListener) {
        this.sessionListener = testConnectListener;
    }

    public void setCacheIpAsync() {
        // Reads the bundled asset on the executor. An empty result means the asset was missing or
        // unreadable and is skipped. If service is null by the time this runs, the failure is
        // caught and logged.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                String cacheIps = ZalviDexManager.this.readCacheIps(DTApplication.getInstance());
                if (!TextUtils.isEmpty(cacheIps)) {
                    try {
                        ZalviDexManager.service.setCacheIp(cacheIps);
                    } catch (Exception e) {
                        DTLog.e(ZalviDexManager.TAG, "setCacheIp: " + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Source order: nothing in debug builds; otherwise the remote-config "defaultCountryIPS" value
     * when non-empty; otherwise the bundled asset, loaded later on the executor. The ISO code is
     * only logged.
     */
    public final void setCacheIp() {
        if (service == null) {
            return;
        }
        DTLog.i(TAG, "setCacheIp");
        if (DTLog.DBG) {
            DTLog.i(TAG, "DN1 do not set cacheIp");
            return;
        }
        FirebaseRemoteConfig remoteConfig = DTApplication.getInstance().getRemoteConfig();
        String iSOCode = DTSystemContext.getISOCode();
        if (remoteConfig != null) {
            DTLog.i(TAG, "userCountryCode : " + iSOCode);
            String str = remoteConfig.getString("defaultCountryIPS");
            DTLog.i(TAG, "fireBase ipStr : " + str);
            if (!TextUtils.isEmpty(str)) {
                try {
                    service.setCacheIp(str);
                } catch (Exception e) {
                    DTLog.e(TAG, "setCacheIp: " + e.toString());
                }
            } else {
                // Fall back to the IPs bundled in the assets
                setCacheIpAsync();
            }
        } else {
            setCacheIpAsync();
        }
    }

    /**
     * Posts the new value on the default EventBus for menu indicators; the event is sent even when
     * the value is unchanged.
     */
    public void setEventFlag(boolean flag) {
        this.eventFlag = flag;
        EventBus.getDefault().post(new MenuPointChangeEvent(this.eventFlag));
    }

    /**
     * Debug builds send a fixed one-entry domain list. Other builds parse the remote-config
     * "hostInfo" JSON; when that parse gives null, nothing is sent. When remote config itself is
     * null, the empty HostInfo created above is sent as it is.
     */
    public void setHostInfo() {
        if (service != null) {
            DTLog.i(TAG, "setHostInfo");
            HostInfo hostInfo = new HostInfo();
            if (DTLog.DBG) {
                List<String> list = new ArrayList<>();
                list.add("http://203.0.113.10:8089/service");
                hostInfo.setDomainList(list);
            } else {
                FirebaseRemoteConfig remoteConfig = DTApplication.getInstance().getRemoteConfig();
                if (remoteConfig != null) {
                    String string = remoteConfig.getString("hostInfo");
                    DTLog.i(TAG, "hostInfoStr : " + string);
                    hostInfo = JsonUtils2.fromJson(string, HostInfo.class);
                }
            }
            DTLog.i(TAG, "hostInfoBean : " + hostInfo);
            if (hostInfo != null) {
                try {
                    if (service != null) {
                        service.setHostInfo(hostInfo);
                    }
                } catch (Exception e) {
                    DTLog.e(TAG, "setHostInfo: " + e.toString());
                }
            }
        }
    }

    /**
     * Dropped when unbound; unlike the IP list, it is not kept for the next bind.
     */
    public void setSessionCheckParam(SessionSettings sessionSettings) {
        IVpnStateService iVpnStateService = service;
        if (iVpnStateService != null) {
            try {
                iVpnStateService.setSessionCheckParam(sessionSettings);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes one occurrence; a listener added twice needs two calls.
     */
    public void unregisterListener(VpnStateListener vpnStateListener) {
        DTLog.i(TAG, "unRegisterListener ");
        List<VpnStateListener> list = this.listeners;
        if (list != null && list.contains(vpnStateListener)) {
            this.listeners.remove(vpnStateListener);
        }
    }

    /**
     * A new formatter on each call, because SimpleDateFormat must not be shared across threads;
     * Locale.US keeps the digits ASCII.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss_", Locale.US).format(new Date());
    }

    /**
     * A non-null intent means the user must grant VPN consent first. A null context and an
     * exception both return null, the same result as consent already given.
     */
    public Intent checkVPNPermission(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return VpnService.prepare(context);
        } catch (Exception e) {
            DTLog.e(TAG, "checkVPNPermission Exception: " + e);
            return null;
        }
    }

    /**
     * Runs once through InstanceHolder. initService runs before the executor and listener list
     * exist, and it does not need them: the unbound path only binds, and the bound path's
     * notifyStateChanged skips a null list.
     */
    private ZalviDexManager() {
        initService(DTApplication.getInstance());
        this.executor = Executors.newSingleThreadExecutor();
        this.listeners = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Runs on the caller's thread, which may be a binder thread, the executor or the main thread.
     */
    public void notifyStateChanged(VpnState vpnState) {
        List<VpnStateListener> list = this.listeners;
        if (list != null) {
            for (VpnStateListener listener : list) {
                listener.onVpnStateChanged(vpnState);
            }
        }
    }

    /**
     * With no service, nothing happens. A failed prepare shows a toast; otherwise ipBean goes to
     * the service as a one-entry connect test (TestConnectStrategy), whose results come back
     * through the test listener to sessionListener.
     */
    public void checkInitAndNotify(IpBean ipBean) {
        if (service != null) {
            try {
                if (!prepareService()) {
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DTApplication.getInstance(), "initializing, please wait...", 0).show();
                        }
                    });
                    return;
                }
                ConnectIpTestBeans testBeans = new ConnectIpTestBeans();
                List<IpBean> ipBeans = new ArrayList<>();
                ipBeans.add(ipBean);
                testBeans.setIpBeans(ipBeans);
                // Runs on the caller's thread rather than the executor, so it may overlap a queued
                // connect.
                service.testConnect(testBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sizes the buffer from available() and reads once. Any failure returns an empty string, which
     * callers take as no cache.
     */
    public final String readCacheIps(Context context) {
        try {
            InputStream stream = context.getResources().getAssets().open("cacheIps.txt");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            String string = EncodingUtils.getString(bytes, "UTF-8");
            stream.close();
            return string;
        } catch (Exception ignored) {
            return "";
        }
    }

    public void loadXhttpConfig() {
        // Reset first, so a removed or undecodable remote value drops the earlier bytes; the
        // change reaches the service on the next prepareService call.
        this.xhttpSessionParams = null;
        try {
            String string = DTApplication.getInstance().getRemoteConfig().getString("xhttps_sessions_params");
            DTLog.i(TAG, "writeFiles writeFiles wancheng " + string);
            if (!TextUtils.isEmpty(string)) {
                this.xhttpSessionParams = Base64.decode(string, 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The weekly counter is increased before posting, so it also counts attempts where nothing
     * shows because there is no current activity. In the background an out-of-app view is used;
     * otherwise the in-app dialog is tracked by dialogUtils.
     */
    public final void showBasicOutDialog() {
        int basicOutTimesWeek = SkyPreferences.getBasicOutTimesWeek() + 1;
        DTLog.i(TAG, "this week basic out times: " + basicOutTimesWeek);
        SkyPreferences.setBasicOutTimesWeek(basicOutTimesWeek);
        DTApplication.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (DTApplication.getInstance().isInBackground()) {
                    BasicSessionViewManager.showOutAppBasicOutView(DTApplication.getInstance());
                } else if (DTApplication.getInstance().getCurrentActivity() != null) {
                    ZalviDexManager.this.initDialogUtils(DTApplication.getInstance().getCurrentActivity());
                    Dialog showInAppBasicOutView = BasicSessionViewManager.showInAppBasicOutView(DTApplication.getInstance().getCurrentActivity());
                    if (!(ZalviDexManager.this.dialogUtils == null || showInAppBasicOutView == null)) {
                        ZalviDexManager.this.dialogUtils.setDialog(showInAppBasicOutView);
                    }
                }
            }
        });
    }

    /**
     * Skipped for China users before the weekly counter is touched. In the background it shows an
     * out-of-app view with the refresh interval as text; otherwise it shows an in-app dialog
     * tracked by dialogUtils.
     */
    public final void showBasicSessionDialog() {
        if (CountryUtils.isChinaUser()) {
            DTLog.i(TAG, "currentCountry is CN , showBasicSessionDialog return");
            return;
        }
        int basicSessionTimesWeek = SkyPreferences.getBasicSessionTimesWeek() + 1;
        DTLog.i(TAG, "this week basic session times: " + basicSessionTimesWeek);
        SkyPreferences.setBasicSessionTimesWeek(basicSessionTimesWeek);
        DTApplication.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (DTApplication.getInstance().isInBackground()) {
                    BasicSessionViewManager.showOutAppBasicAdView("" + SkyAppInfo.getInstance().getRefreshInterval());
                    return;
                }
                ZalviDexManager.this.initDialogUtils(DTApplication.getInstance().getCurrentActivity());
                Dialog showInAppBasicAdView = BasicSessionViewManager.showInAppBasicAdView();
                if (!(ZalviDexManager.this.dialogUtils == null || showInAppBasicAdView == null)) {
                    ZalviDexManager.this.dialogUtils.setDialog(showInAppBasicAdView);
                }
            }
        });
    }

    /**
     * The count goes up even when no activity exists or a dialog is already showing. For example,
     * the 1st and 2nd failures show the default dialog and the 3rd onward show the other variant,
     * until CONNECTED resets the count. The count is read when the posted task runs.
     */
    public final void showConnectFailedDialog() {
        DTLog.i(TAG, "showConnectFailedDialog");
        this.connectFailedCount++;
        final DTActivity activity = DTApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            Dialog dialog = this.failedDialog;
            if (dialog == null || !dialog.isShowing()) {
                initDialogUtils(activity);
                DTApplication.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (ZalviDexManager.this.connectFailedCount < 3) {
                            ZalviDexManager.this.failedDialog = AlertFactory.showConnectFailedDefault(activity);
                        } else {
                            ZalviDexManager.this.failedDialog = AlertFactory.showConnectFailedThird(activity);
                        }
                        if (ZalviDexManager.this.dialogUtils != null && ZalviDexManager.this.failedDialog != null) {
                            ZalviDexManager.this.dialogUtils.setDialog(ZalviDexManager.this.failedDialog);
                        }
                    }
                });
            }
        }
    }

    /**
     * Chooses the out-of-app view in the background and the in-app dialog on the current activity
     * otherwise; nothing is shown when there is no current activity.
     */
    public final void showUpgradeDialog() {
        DTApplication.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                DTActivity currentActivity = DTApplication.getInstance().getCurrentActivity();
                if (DTApplication.getInstance().isInBackground()) {
                    BasicSessionViewManager.showOutAppPreOutView(DTApplication.getInstance());
                } else if (DTApplication.getInstance().getCurrentActivity() != null) {
                    ZalviDexManager.this.initDialogUtils(currentActivity);
                    Dialog showInAppPreOutView = BasicSessionViewManager.showInAppPreOutView(currentActivity);
                    if (!(ZalviDexManager.this.dialogUtils == null || showInAppPreOutView == null)) {
                        ZalviDexManager.this.dialogUtils.setDialog(showInAppPreOutView);
                    }
                }
            }
        });
    }

    /**
     * Adds a full-screen, half-transparent black overlay through the window service. Close only
     * removes it. The button removes it, then either upgrades and reconnects VIDEO when getPage
     * equals instanceCount, or opens the get-credits page.
     */
    public void showSlowConnectionView(final Context context) {
        if (!NetworkUtil.checkOverlayPermission(context)) {
            return;
        }
        // The overlay is added only when isProxyRequired is false, and only with the overlay
        // permission.
        if (!SkyAppInfo.getInstance().isProxyRequired()) {
            final WindowManager windowManager = (WindowManager) context.getSystemService("window");
            final View inflate = LayoutInflater.from(context).inflate(LayoutRes.view_slow_connection, null);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Overlay window type depends on the platform version
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams.type = 2038;
            } else if (Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT > 23) {
                layoutParams.type = 2002;
            } else {
                layoutParams.type = 2005;
            }
            layoutParams.format = 1;
            layoutParams.width = -1;
            layoutParams.height = -1;
            inflate.setBackgroundColor(Color.parseColor("#80000000"));
            inflate.findViewById(ViewIds.view_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.getInstance().trackEventImpl("slow_session", "click_close", null, 0L);
                    windowManager.removeView(inflate);
                }
            });
            ((TextView) inflate.findViewById(ViewIds.tv_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    windowManager.removeView(inflate);
                    if (SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount) {
                        AnalyticsTracker.getInstance().trackEventImpl("slow_session", "click_upgrade_with_traffic", null, 0L);
                        ModeSwitchManager.upgradeToPre(null, null);
                        ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
                        return;
                    }
                    AnalyticsTracker.getInstance().trackEventImpl("slow_session", "click_upgrade_no_traffic", null, 0L);
                    Intent intent = new Intent(context, GetCreditsActivity.class);
                    if (context instanceof DTApplication) {
                        intent.addFlags(268435456);
                    }
                    context.startActivity(intent);
                }
            });
            if (windowManager != null) {
                windowManager.addView(inflate, layoutParams);
            }
        }
    }

    /**
     * Called from onServiceConnected with service set. The pending list is cleared only after a
     * successful update, so a failed one is tried again on the next bind.
     */
    public final void checkUpdateIpList() {
        DTLog.i(TAG, "checkUpdateIpList");
        if (this.pendingIpList != null) {
            try {
                DTLog.i(TAG, "memory has ip from edge, update");
                service.updateIpList(this.pendingIpList);
                this.pendingIpList = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always true when getQuota equals instanceCount, or when no basic-out has been recorded.
     * Otherwise the retry policy counts minutes. For example, with 5 the limit is 300000 ms: a
     * basic-out 240000 ms ago gives false, and one 360000 ms ago gives true.
     */
    public boolean canRetryConnect() {
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
            return true;
        }
        DTLog.i(TAG, "lastBasicOutTime: " + this.lastBasicOutTime + " RetryIntervalTime: " + SkyAppInfo.getInstance().getRetryPolicy());
        if (this.lastBasicOutTime <= 0) {
            return true;
        }
        // Retry interval is configured in minutes
        if (System.currentTimeMillis() - this.lastBasicOutTime <= SkyAppInfo.getInstance().getRetryPolicy() * 60 * 1000) {
            return false;
        }
        return true;
    }

    /**
     * Runs on a binder thread when the service process dies. It unlinks, clears service and binds
     * again; the next onServiceConnected registers the listeners again and publishes the state.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (ZalviDexManager.service != null) {
                ZalviDexManager.service.asBinder().unlinkToDeath(ZalviDexManager.this.deathRecipient, 0);
                ZalviDexManager.service = null;
            }
            ZalviDexManager.this.initService(DTApplication.getInstance());
        }
    };
}
