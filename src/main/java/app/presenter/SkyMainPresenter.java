package app.presenter;

import android.app.Activity;
import android.util.Log;

import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;
import app.pref.SkyPreferences;
import app.alvirio.SkyAppInfo;
import app.ui.popup.ShareViewCallback;

import zalvidex.manager2.ZalviDexManager;

import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DtUtil;
import me.elrania.app.vpn.beans.vpn.VpnType;

/**
 * Handles first-run setup and the results of device activation and registration.
 */
public class SkyMainPresenter {
    public static boolean isDataInitialized;
    public static boolean isActivationPending;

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
        callback.hideLoading();
        callback.setActivating(false);
        if (response.getErrCode() == 0) {
            DTLog.i("SkyMainPresenter", "onActivateDevice : Success");
            AppInfo.getInstance().setActivated(Boolean.TRUE);
            callback.setActivated(true);
            // Auto-connect happens only after a successful activation with a pending request, and
            // the flag is cleared so it fires once.
            if(callback.isAutoConnectPending()){
                SkyPreferences.setVpnType(DTApplication.getInstance(), "VIDEO");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "vpn_auto_connect_when_register", null, 0);
                ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
                callback.updateConnectStatus(1);
                callback.setAutoConnectPending(false);
            }
        } else {
            DTLog.i("SkyMainPresenter", "onActivateDevice : Failed");
            // While retrying, failures show no dialog and the login check below is skipped.
            if (callback.isRetrying()) {
                callback.setActivating(false);
                return;
            } else if (callback.isAutoConnectPending()) {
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
        callback.onActivationFailed();
    }

    /**
     * Only failures are handled; a successful registration does nothing here.
     */
    public void onRegister(DTRegisterResponse response, ShareViewCallback callback) {
        callback.setActivating(false);
        // onActivationFailed fires for every failure before the branches decide which dialog, if
        // any, to show.
        if (response.getErrCode() != 0) {
            callback.onActivationFailed();
            if (callback.isRetrying()) {
                callback.setActivating(false);
                callback.hideLoading();
                return;
            } else if (response.getErrCode() == -2) {
                Log.i("test", "onRegister  error code -2");
                callback.hideLoading();
                return;
            } else if (response.getErrCode() == -80090) {
                callback.hideLoading();
                return;
            } else if (callback.isAutoConnectPending()) {
                // This branch leaves loading shown, unlike the others.
                showActivateFailedDialog(callback);
                return;
            } else {
                callback.hideLoading();
                Log.i("test", "onRegister  showActivateByConnecetFailedDialog errorcode: " + response.getErrCode());
                callback.showConnectFailedDialog();
                return;
            }
        }
    }
}
