package app.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.List;

import ad.manager.NonIncentiveAdListManager;
import app.ads.stats.AppInfo;
import app.ads.stats.ChatMessageManager;
import app.ads.stats.ChatUtil;
import app.analytics.AnalyticsTracker;
import app.chat.conversation.Conversation;
import app.event2.PurchaseStateEvent;
import app.event2.VpnModeChangeEvent;
import app.listener.HttpCallback;
import app.listener.VpnStateListener;
import app.pref.SkyPreferences;
import app.prefs2.AdPrefs;
import app.alvirio.SkyAppInfo;
import app.res.dimen.StringResources;
import app.ui.popup.ShareViewCallback;
import app.util.AlertFactory;
import app.util.BasicInfoHolder;
import app.util.RequestUtils;
import sky.event.ConnectSuccessEvent;

import okhttp3.Call;

import zalvidex.Ad.ad.banner.NativeAdBannerView;
import zalvidex.bean.NewCountryBean;
import zalvidex.manager2.BasicSessionViewManager;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.ui.activity.CountryListActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.utils.AlertManageUtils;

import me.elrania.app.im.activity.InviteFirstActivity;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DtUtil;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;

/**
 * Presenter of the main screen (SkyMainActivity): first-run setup, device activation and its
 * results, the connect button, the VPN state, the screens opened from the main screen and the
 * side drawer, and the basic-mode tip. The screen is reached through its view interface
 * ShareViewCallback; VPN state changes arrive as a VpnStateListener registered in init.
 */
public class SkyMainPresenter implements VpnStateListener {
    public static boolean isDataInitialized;
    public static boolean isActivationPending;

    /** Main-banner placement of the native ad banner. */
    public static final int PLACEMENT_MAIN_BANNER = 2001;

    public Activity activity;
    public ShareViewCallback view;
    public AlertManageUtils alertUtils;
    /** 1 while the side drawer is open (set by MainDrawerAssist), 0 otherwise. */
    public int drawerState;
    /** True between the screen's showAdVpnLoading and hideAdVpnLoading. */
    public boolean adVpnLoading;

    public SkyMainPresenter(Activity activity, ShareViewCallback view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Runs once the screen's views exist: first-run data, the VPN state listener, the current
     * mode, zone, login state and button state. A device that is not activated yet is activated
     * in the background; that first activation shows no loading dialog and no failure dialog.
     */
    public void init(Activity activity) {
        this.activity = activity;
        initData(activity);
        isDataInitialized = true;
        ZalviDexManager.getInstance().registerListener(this);
        view.onVpnModeChanged(SkyAppInfo.getInstance().getQuota());
        showSelectedZone();
        view.setLoginState(SkyPreferences.isLoginVpn(activity));
        view.onLoginStateRefresh();
        view.setButtonState(ZalviDexManager.getInstance().isZalviDexConnected() ? 2 : 3);
        if (!AppInfo.getInstance().getActivatedFlag()
                && DTApplication.getInstance().getNetworkMonitor().isReachable()) {
            view.setFirstInActivate(true);
            activate();
        }
    }

    public void setAlertUtils(AlertManageUtils alertUtils) {
        this.alertUtils = alertUtils;
    }

    /**
     * Registers (and so activates) the device. The results come back as RegisterResponseEvent and
     * ActivationResponseEvent, which the screen hands to onRegisterResponse and
     * onActivateResponse. A request already running is not sent twice.
     */
    public void activate() {
        DTLog.i("SkyMainPresenter", "activate isActivating: " + SkyActivationManager.getInstance().isActivating());
        if (SkyActivationManager.getInstance().isActivating()) {
            return;
        }
        view.showLoading();
        SkyActivationManager.getInstance().registerDevice();
    }

    public void onRegisterResponse(DTRegisterResponse response) {
        onRegister(response, view);
        // A successful registration goes on to activation; only a failure ends the first one.
        if (response.getErrCode() != 0) {
            view.setFirstInActivate(false);
        }
    }

    public void onActivateResponse(DTActivationResponse response) {
        onActivateDevice(response, view);
        view.setFirstInActivate(false);
        if (response.getErrCode() == 0) {
            showSelectedZone();
        }
    }

    /**
     * The connect view's taps, by button state: 3 (disconnected) connects, 1 (connecting) cancels
     * and 2 (connected) disconnects. A connect inside the waiting window after a basic-out error
     * shows the basic-out dialog instead.
     */
    public void onConnectClick(int state) {
        DTLog.i("SkyMainPresenter", "onConnectClick state: " + state);
        if (state == 3) {
            if (!ZalviDexManager.getInstance().canRetryConnect()) {
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "vpn_connect_in_retry_interval", null, 0);
                Dialog dialog = BasicSessionViewManager.showInAppBasicOutView(activity);
                if (dialog != null && alertUtils != null) {
                    alertUtils.showDialog(dialog);
                }
                return;
            }
            AnalyticsTracker.getInstance().trackEventImpl("do_connect", "vpn_manual_connect", null, 0);
            view.setButtonState(1);
            ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("do_connect", state == 1 ? "vpn_cancel_connect" : "vpn_manual_disconnect", null, 0);
            ZalviDexManager.getInstance().disconnect();
            view.setButtonState(3);
            // After a session ends the user may rate the connection.
            if (state == 2) {
                view.showQuickFeedback();
            }
        }
    }

    /** The disconnect path of a tap that went through the banner onto the connect button. */
    public void onDisconnectClick() {
        if (ZalviDexManager.getInstance().isZalviDexConnected()) {
            onConnectClick(2);
        }
    }

    /** Drawer "premium" entry: switches to premium mode and connects, or offers more traffic. */
    public void connectVpn(Activity activity) {
        if (ModeSwitchManager.upgradeToPre(null, null)) {
            view.setButtonState(1);
            ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "balance_not_enough", null, 0);
            Dialog dialog = AlertFactory.showInAppPreOutDialog(activity);
            if (dialog != null && alertUtils != null) {
                alertUtils.showDialog(dialog);
            }
        }
    }

    public void openCountryList(Activity activity) {
        activity.startActivity(new Intent(activity, CountryListActivity.class));
    }

    /**
     * The earn-traffic page (GetCreditsActivity); while the promotion may be shown, its share
     * dialog comes instead.
     */
    public void openEarnTraffic(Activity activity, boolean showPromote) {
        if (showPromote) {
            AlertFactory.showPromoteDialog(activity, 2);
        } else {
            ZalviDexManager.getInstance().openGetCredits(activity);
        }
    }

    public void openInvite(Activity activity) {
        activity.startActivity(new Intent(activity, InviteFirstActivity.class));
    }

    /** The system messages (secretary chat). */
    public void openServerCheck(Activity activity) {
        Conversation conversation = ChatMessageManager.getInstance().getConversation();
        if (conversation != null) {
            ChatUtil.startChat(conversation, activity);
        } else {
            // No chat open yet: the messages screen shows the secretary conversation.
            ChatUtil.startChat(UtilSecretary.getSecretaryConversation(), activity);
        }
    }

    public void setDrawerState(int state) {
        this.drawerState = state;
    }

    /**
     * On every resume: the VPN connection dropped on entering the earn-traffic page comes back,
     * and the button, mode and zone show the current state.
     */
    public void checkState(Activity activity) {
        ZalviDexManager.getInstance().reconnectOnResume(view);
        VpnState state = ZalviDexManager.getInstance().getVpnState();
        if (state == VpnState.CONNECTED || ZalviDexManager.getInstance().isZalviDexConnected()) {
            view.setButtonState(2);
        } else if (state == VpnState.CONNECTING) {
            view.setButtonState(1);
        } else if (!view.isConnectPending()) {
            view.setButtonState(3);
        }
        view.onVpnModeChanged(SkyAppInfo.getInstance().getQuota());
        showSelectedZone();
    }

    public void onResume() {
        view.setLoginState(SkyPreferences.isLoginVpn(activity));
        view.refreshTraffic(SkyPreferences.getAvailableTraffic(activity), SkyPreferences.getUsedTraffic(activity));
    }

    public void onStop() {
        if (adVpnLoading) {
            view.hideAdVpnLoading();
        }
    }

    /** Unregisters from the VPN state and drops the screen. */
    public void release() {
        ZalviDexManager.getInstance().unregisterListener(this);
        view = null;
        activity = null;
        alertUtils = null;
    }

    /**
     * After a purchase: a user without a bound account gets the sign-up tip once, so the
     * subscription can be kept on other devices.
     */
    public void checkBindEmail() {
        if (!SkyPreferences.isLoginVpn(activity) && SkyPreferences.isShowBindEmailTipByPurchase()) {
            Dialog dialog = AlertFactory.showSignUpTipDialog(activity);
            if (alertUtils != null) {
                alertUtils.showTipDialog(dialog);
            }
            SkyPreferences.setShowBindEmailTipByPurchase(false);
        }
    }

    /** Queries the balance again; the answer updates SubsManager, which posts UpdateEvent. */
    public void refreshSubs() {
        RequestUtils.queryBalance(null);
    }

    public void onPurchaseState(PurchaseStateEvent event) {
        DTLog.i("SkyMainPresenter", "onPurchaseState " + event);
        view.onLoginStateRefresh();
        view.refreshMainDrawer();
    }

    /** A granted ad reward changes the balance, which is queried again. */
    public void onAdReward(DTAdRewardResponse response) {
        if (response != null && response.getErrCode() == 0) {
            RequestUtils.queryBalance(null);
        }
    }

    /** The activation request timed out: the loading dialog and a pending connect are dropped. */
    public void onRestCallTimeout() {
        view.dismissLoading();
        view.resetConnectFlags();
        view.setFirstInActivate(false);
    }

    public void onConnectSuccess(ConnectSuccessEvent event) {
        SkyMainActivity.vpnSessionCount++;
        view.setButtonState(2);
        view.showAdBanner();
        // The connect page's cross-promotion (config appDiversionTraffic, else appDiversion), counted
        // before it shows, like the credits page's.
        if (SkyAppInfo.getInstance().isDiversionAllowed(1)) {
            AdPrefs.incrementCrossMainPopTimes(SkyAppInfo.getInstance().getConfig().getAppDiversionTraffic().getBatchNumber());
            view.showAppCrossDialog();
        } else if (SkyAppInfo.getInstance().isDiversionWithinLimit()) {
            AdPrefs.incrementRecommendMainPopTimes();
            view.showRecommendDialog();
        }
    }

    /**
     * A zone was chosen in the country list (SignInEvent): it is shown, and a running connection
     * reconnects to it.
     */
    public void onZoneChanged() {
        showSelectedZone();
        if (ZalviDexManager.getInstance().isZalviDexConnected()) {
            view.setButtonState(1);
            ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
        }
    }

    public void onVpnModeChange(VpnModeChangeEvent event) {
        view.onVpnModeChanged(event.getMode());
        showSelectedZone();
    }

    public void onAdVpnLoadingShown() {
        adVpnLoading = true;
    }

    public void onAdVpnLoadingHidden() {
        adVpnLoading = false;
    }

    /** True when ad types are configured for the main banner placement. */
    public boolean hasAdCache() {
        List<Integer> adList = NonIncentiveAdListManager.getInstance().getAdListByType(PLACEMENT_MAIN_BANNER);
        return adList != null && !adList.isEmpty();
    }

    public void showAdBanner(NativeAdBannerView bannerView) {
        bannerView.preloadNextAd(NonIncentiveAdListManager.getInstance().getAdListByType(PLACEMENT_MAIN_BANNER), PLACEMENT_MAIN_BANNER);
    }

    /**
     * Reads the basic traffic from the server and shows it in the basic tip, with its share of
     * the daily basic limit.
     */
    public void refreshBasicInfo() {
        RequestUtils.getBasicInfo(new HttpCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                if (view == null || BasicInfoHolder.basicInfo == null) {
                    return;
                }
                int traffic = BasicInfoHolder.basicInfo.getTraffic();
                int limit = SkyAppInfo.getInstance().getTimeout();
                int progress = limit > 0 ? Math.min(100, traffic * 100 / limit) : 0;
                view.showBasicInfo(traffic + "MB", progress);
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                DTLog.i("SkyMainPresenter", "refreshBasicInfo error " + e);
            }
        });
    }

    public void onBasicRefreshClick() {
        AnalyticsTracker.getInstance().trackEventImpl("sky_limit", "clickRefreshBasicInfo", null, 0);
        refreshBasicInfo();
        Toast.makeText(activity, activity.getString(StringResources.basic_info_refresh_toast), Toast.LENGTH_SHORT).show();
    }

    /** The basic-mode tip opens the basic info dialog (sessions this week, traffic, minutes). */
    public void onBasicTipClick() {
        String content = activity.getString(StringResources.basic_info_content,
                SkyPreferences.getBasicSessionTimesWeek(),
                SkyAppInfo.getInstance().getTimeout() + "MB",
                SkyAppInfo.getInstance().getRefreshInterval());
        Dialog dialog = AlertFactory.showBasicInfoDialog(activity, content);
        if (alertUtils != null) {
            alertUtils.showDialog(dialog);
        }
    }

    /** Shows the zone stored as selected, found in the country list. */
    public final void showSelectedZone() {
        String country = SkyPreferences.getSelectedCountry(DTApplication.getInstance());
        NewCountryBean countryBean = SkyAppInfo.getInstance().getNewCountryBean();
        if (country == null || countryBean == null || countryBean.getZoneList() == null) {
            return;
        }
        for (NewCountryBean.ZoneListBean zone : countryBean.getZoneList()) {
            if (country.equalsIgnoreCase(zone.getZone())) {
                view.onZoneSelected(zone);
                return;
            }
        }
    }

    /**
     * Called on a binder thread; the screen is updated on the main thread. A connection reaches
     * the screen as ConnectSuccessEvent.
     */
    @Override
    public void onVpnStateChanged(final VpnState state) {
        DTLog.i("SkyMainPresenter", "onVpnStateChanged " + state);
        // Every state goes through the main queue, so the screen sees them in the order they came.
        DTApplication.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (state == VpnState.CONNECTED) {
                    EventBus.getDefault().post(new ConnectSuccessEvent());
                    return;
                }
                if (view == null) {
                    return;
                }
                view.setButtonState(state == VpnState.CONNECTING ? 1 : 3);
            }
        });
    }

    @Override
    public void onIpChanged(int code) {
    }

    @Override
    public void onDisconnected(int type) {
        DTLog.i("SkyMainPresenter", "onDisconnected " + type);
    }

    public void initData(Activity activity) {
        DTLog.i("SkyMainPresenter", "initData ");
        DtUtil.getDeviceInfo(activity);
        long firstOpenTime = SkyPreferences.getFirstLaunchAppTime();
        // 259200000 ms is 72 hours (72 × 3600 × 1000) since first launch.
        if (System.currentTimeMillis() - firstOpenTime > 259200000L) { // 72 hours
            SkyAppInfo.getInstance().setVpnReady(true);
        }
        int adVpnTimeout;
        try {
            // Remote config value; a non-numeric one falls back to 5.
            adVpnTimeout = Integer.parseInt(DTApplication.getInstance().getRemoteConfig().getString("advpnADtimeout"));
        } catch (NumberFormatException e) {
            DTLog.e("SkyMainPresenter", "showAdForNewAdVpn NumberFormatException " + e);
            adVpnTimeout = 5;
        }
        DTLog.i("SkyMainPresenter", "adVpnTimeout: " + adVpnTimeout);
        SkyAppInfo.getInstance().flagCount = adVpnTimeout;
    }



    public void onActivateDevice(DTActivationResponse response, ShareViewCallback callback) {
        callback.dismissLoading();
        callback.setActivating(false);
        if (response.getErrCode() == 0) {
            DTLog.i("SkyMainPresenter", "onActivateDevice : Success");
            AppInfo.getInstance().setActivated(Boolean.TRUE);
            callback.setActivated(true);
            // Auto-connect happens only after a successful activation with a pending request, and
            // the flag is cleared so it fires once.
            if(callback.isConnectPending()){
                SkyPreferences.setVpnType(DTApplication.getInstance(), "VIDEO");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "vpn_auto_connect_when_register", null, 0);
                ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
                callback.setButtonState(1);
                callback.setConnectPendingFlag(false);
            }
        } else {
            DTLog.i("SkyMainPresenter", "onActivateDevice : Failed");
            // While retrying, failures show no dialog and the login check below is skipped.
            if (callback.isRetrying()) {
                callback.setActivating(false);
                return;
            } else if (callback.isConnectPending()) {
                showActivateFailedDialog(callback);
            } else {
                Log.i("test", "onActivateDevice showActivateByConnecetFailedDialog");
                callback.showConnectFailedDialog();
            }
        }
        // Runs after success and non-retry failures, logging in if the connection is not logged in
        // yet.
        if (!AppConnectionManager.getInstance().isLoggedIn()) {
            AppConnectionManager.getInstance().login2();
        }
    }

    public final void showActivateFailedDialog(ShareViewCallback callback) {
        Log.i("test", "onActivateFailedByConnect showActivateByConnecetFailedDialog");
        callback.showConnectFailedDialog();
        callback.resetConnectFlags();
    }

    /**
     * Only failures are handled; a successful registration does nothing here.
     */
    public void onRegister(DTRegisterResponse response, ShareViewCallback callback) {
        callback.setActivating(false);
        // resetConnectFlags runs for every failure before the branches decide which dialog, if
        // any, to show.
        if (response.getErrCode() != 0) {
            callback.resetConnectFlags();
            if (callback.isRetrying()) {
                callback.setActivating(false);
                callback.dismissLoading();
                return;
            } else if (response.getErrCode() == -2) {
                Log.i("test", "onRegister  error code -2");
                callback.dismissLoading();
                return;
            } else if (response.getErrCode() == -80090) {
                callback.dismissLoading();
                return;
            } else if (callback.isConnectPending()) {
                // This branch leaves loading shown, unlike the others.
                showActivateFailedDialog(callback);
                return;
            } else {
                callback.dismissLoading();
                Log.i("test", "onRegister  showActivateByConnecetFailedDialog errorcode: " + response.getErrCode());
                callback.showConnectFailedDialog();
                return;
            }
        }
    }
}
