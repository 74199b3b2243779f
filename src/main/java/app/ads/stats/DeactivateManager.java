/*
 * Wipes local account state on deactivation and tracks one pending deactivate request.
 * deactivateMyself runs initDeactivate, which disconnects the clients, clears preferences,
 * database tables and notifications, and deletes the files in the document folder. It then revokes
 * consent, clears app data and shows a dialog that exits the app on OK or cancel. For a pending
 * request, the singleton holds a timer and a progress dialog. handleDeactivateResponse tears both
 * down and tells each listener whether the error code was 0. If the timer fires first, only the
 * dialog is closed.
 */
package app.ads.stats;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import app.analytics.AnalyticsTracker;
import app.core.common.lib.ping.AppVersionUtil;
import app.database.DatabaseHelper;
import app.pref.SkyPreferences;
import app.prefs2.AppPrefs;
import app.res.dimen.StringResources;
import app.alvirio.SkyAppInfo;
import app.tools.LevelPrefs;
import app.tools.NotificationHelper;
import app.tools.PrefsStore;
import app.ui.dialog.ProgressDialog2;
import app.util.SimpleDialogs;
import zalvidex.manager2.PrivacyConsentManager;
import zalvidex.manager2.ZalviDexManager;

import java.io.File;
import java.util.ArrayList;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DTTimer;
import me.elrania.app.im.util.DtUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class DeactivateManager  implements DTTimer.TimerCallback {
	/**
	 * Compared in onTimer so that only the current timer triggers the timeout; null when no
	 * request is pending.
	 */
	public DTTimer timer;
	public ProgressDialog2 progressDialog = null;
	/**
	 * Every listener is called on each response, in the order added.
	 */
	public ArrayList<DeactivateListener> listeners = new ArrayList<DeactivateListener>();

	public static volatile DeactivateManager instance = null;

	@SuppressWarnings("deprecation")
	public static void deactivateMyself() {
		DTLog.i("DeactivateMgr", "DeactivateMyself...");
		// Runs before the preference and app-data clearing below, so network clients are
		// disconnected before their stored data is removed.
		initDeactivate();
		PrivacyConsentManager.getInstance().revokeConsent();
		SkyAppInfo.clearOldData();
		SkyAppInfo.clearUserData();
		AppPrefs.getInstance().clearAll();

		// With no current activity, no dialog is shown and this method does not exit the app.
		Activity activity = DTApplication.getInstance().getCurrentActivity();
		if (activity != null) {
			Dialog d = SimpleDialogs.showOneBtnDialog(activity
					, activity.getString(StringResources.sky_attention)
					, activity.getString(StringResources.deactivate_msg)
					, activity.getString(StringResources.sky_ok)
					, new SimpleDialogs.ButtonListener() {
						@Override
						public void onClick2(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
							DtUtil.exit();
						}
					});
			// Cancelling the dialog, for example with the back key, also exits, so the app does
			// not keep running after its data was wiped.
			d.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					DTLog.i("DeactivateMgr", "DeactivateMyself onCancel");
					DtUtil.exit();
				}
			});
		}
	}


	public static DeactivateManager getInstance() {
		if(instance == null) {
			// Double-checked locking on the TpClient class object; the volatile field publishes
			// the finished instance.
			synchronized (TpClient.class) {
				if(instance == null) {
					instance = new DeactivateManager();
				}
			}
		}
		return instance;
	}

	public static void initDeactivate() {
		DTLog.i("DeactivateMgr", "initDeactivate...");
		AppInfo.getInstance().onTrackingToggle(true);
		DTLog.i("SkyActivationManager", "initDeactivate");
		AppInfo.getInstance().setActivated(false);
		TpClient.getInstance().disconnect();
		ZalviDexManager.getInstance().clearVpnData();
		if (ZalviDexManager.getInstance().isZalviDexConnected()) {
			ZalviDexManager.getInstance().disconnect();
		}
		SkyPreferences.setLoginVpn(DTApplication.getInstance(), false);
		SkyPreferences.setBindEmail(DTApplication.getInstance(), null);
		SkyPreferences.setBindFacebook(DTApplication.getInstance(), null);

		// An exception from clearing the tables is swallowed so that the remaining cleanup still
		// runs.
		try{
			DatabaseHelper.getInstance().clearAllTables();
		}catch (Exception e){}
		NotificationHelper.cancelAllNotifications(DTApplication.getInstance().getBaseContext());
		SkyPreferences.clearAll();
		PrefsStore.clearLocalInfo();
		LevelPrefs.clearLevelPrefs();
		AppVersionUtil.getInstance().clearData();
		
		AdConfig.getSharedInstance().clearSharedPreferences();

		// remove every file in the document home folder
		String path = DTSystemContext.getDocumentHomeFolder();
		File file = new File(path);
		// Only direct entries of the folder are deleted; File.delete returns false for a non-empty
		// subdirectory, and that result is ignored.
		if(file.isDirectory())
		{
			String files[] = file.list();
			for(int i=0; i<files.length; ++i) {
				DTLog.d("deactiveMgr", String.format("delete file(%s)", files[i]));
				File f = new File(file, files[i]);
				f.delete();
			}
		}
		DTLog.i("DeactivateMgr", "end Deactivate...");
	}

    /**
     * On timeout the progress dialog is closed, but no listener is called.
     */
    public final void onDeactivateTimeout(){
        dismissProgressDialog();
    }

    public void handleDeactivateResponse(DTRestCallBase response) {
        DTLog.i("DeactivateMgr", "handleDeactivateSpecifiedDeviceResponse, response:" + response.toString());
        // The dialog and timer are torn down before listeners run, so a late timer cannot also
        // report a timeout for this request.
        dismissProgressDialog();
        stopDeactivateTimer();
        boolean succ = response.getErrCode() == 0;
        for(DeactivateListener activateListener : listeners) {
            activateListener.onResult(succ);
        }
    }

    /**
     * A failure to dismiss is sent to analytics instead of being thrown. The field is cleared
     * either way, so later calls do nothing.
     */
    public final void dismissProgressDialog(){
        if (progressDialog != null){
            if (progressDialog.isShowing()){
                try{
                    progressDialog.dismiss();
                }catch (Exception e){
                    String exInfo = ExceptionUtils.getStackTrace(e);
                    AnalyticsTracker.getInstance().trackExceptionFlag(exInfo, false);
                }
            } else{
                DTLog.e("DeactivateMgr", "dimissProgressDialog dialog is not showing");
            }
            progressDialog = null;
        }
    }

    /**
     * Stops and clears the timer, so a second call does nothing.
     */
    public final void stopDeactivateTimer() {
        DTLog.i("DeactivateMgr", "stopDeactivateDeviceTimer");
        if(null != timer) {
            timer.stop();
            timer = null;
        }
    }

    @Override
    public void onTimer(DTTimer timer) {
        // Ignores any timer other than the current one, such as one left from an earlier request.
        if(timer.equals(this.timer)) {
            this.stopDeactivateTimer();
            onDeactivateTimeout();
        }
    }
}
