/*
 * Reacts to package broadcasts in the app's main process by crediting the installed package
 * through OfferInstallReward. It skips the app's own package and, while the configured diversion
 * batch is active, the diverted package. Only PACKAGE_ADDED leads to a report.
 */
package me.elrania.app.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.prefs2.AdPrefs;
import app.alvirio.SkyAppInfo;
import app.tools.DisplayUtils;
import app.tools.OfferInstallReward;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.bean.AppDiversionTrafficBean;

public class AppInstallReceiver extends BroadcastReceiver {
	public static void reportInstall(String pkgName) {
        OfferInstallReward.rewardInstalledOffer(pkgName);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// All checks must pass: a non-empty action and data URI, a running application instance,
		// and a process name equal to the package name, so the app's other processes ignore the
		// broadcast.
		if (intent != null
				&& !TextUtils.isEmpty(intent.getAction())
				&& !TextUtils.isEmpty(intent.getDataString())
				&& intent.getData() != null
				&& !TextUtils.isEmpty(intent.getData().getSchemeSpecificPart())
				&& DTApplication.getInstance() != null
				&& TextUtils.equals(DisplayUtils.getProcessName(context), context.getPackageName())) {
			String pkgName = intent.getData().getSchemeSpecificPart();
			if (TextUtils.equals(pkgName, context.getPackageName())) return; // Skip our own package
			AppDiversionTrafficBean appBean = SkyAppInfo.getInstance()
					.getConfig()
					.getAppDiversionTraffic();
			// For example, if the config names package X and its batch is participating,
			// installing X returns here and X is never reported.
			if (appBean != null
					&& intent.getAction() != null
					&& intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
				DTLog.i("AppInstallReceiver","yxw video offer on AppInstallReceiver pkgName: " + pkgName);
				if(AdPrefs.isParticipateActivity(appBean.getBatchNumber())) {
					if (appBean.getPackName().equals(pkgName)) return;
				}
			}
			// Other actions pass the guard above but report nothing.
			if (intent.getAction() != null
					&& intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				DTLog.i("AppInstallReceiver","yxw video offer report install app");
				reportInstall(pkgName);
			}
		}
	}
}
