/*
 * Runs the launch screen. On creation it goes full screen and passes the launch intent to the
 * invite-link parser. If the native client is not loaded it closes at once. Otherwise it starts
 * file logging, may replace the launcher shortcut once, records the installed version code and
 * then chooses the next screen. Navigation sends European users to the consent screen until
 * consent is given, otherwise to the main screen. Other users see the welcome screen on first use
 * and the main screen after that. The splash always finishes itself once it has chosen a
 * destination or found another activity already current.
 */
package me.elrania.app.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import app.tools.ScreenUtils;
import app.tools.PathUtil;
import app.res.dimen.DrawableIds;
import app.res.dimen.StringResources;

import app.presenter.InviteLinkParser;
import app.config.AppConstants;
import app.pref.SkyPreferences;
import app.pref.SettingsPrefs;
import app.alvirio.SkyAppInfo;
import zalvidex.manager2.PrivacyConsentManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

import zalvidex.base.SkyActivity;
import zalvidex.ui.activity.GDPRActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SkyWelcomeActivity;

public class HighSplashActivity extends SkyActivity {

	private final String TAG = "HighSplashActivity";
	
	/**
	 * Built in the constructor, so it exists before onCreate uses it.
	 */
	public InviteLinkParser splashHelper;
	
	public HighSplashActivity() {
		splashHelper = new InviteLinkParser();
	}
	
	/**
	 * Removes any shortcut under the app name first, then broadcasts the launcher install action;
	 * the "duplicate" extra set to false asks the launcher not to add a second copy. The new
	 * shortcut opens the configured splash class with the MAIN action and LAUNCHER category.
	 */
	public final void addShortcut() {
		DTLog.i(TAG, "addShortcut start");		
		deleteShortcut(this, getString(StringResources.app_name));

		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(StringResources.vpn_main_drawer_title));
		shortcutintent.putExtra("duplicate", false);
		Intent intent = new Intent(this, AppConstants.splashActivityClass);

		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this, DrawableIds.sky_icon120);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		this.sendBroadcast(shortcutintent);	
	}
	
	@Override
	public void onInitView() {
		
	}

	@Override
	public void onInitData() {
		
	}

	@Override
	public void onInitListener() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		ScreenUtils.setFullScreen(this, true);

		DTLog.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);

		splashHelper.handleInviteIntent(this, getIntent());
		// Finishes and returns before logging setup, shortcut handling and navigation, so none of
		// them runs without the native client.
		if(!TpClient.isLoaded())
		{
			finish();
            Log.e(TAG,"======tpclient init fails=====");
			return;
		}
				
		DTLog.initLog(PathUtil.logDir, false);

		if (SkyPreferences.canCreateShortCut()) {
			if (!DtUtil.isShortCutExist(this)) {
				DTLog.d(TAG, "addShortcut");
				addShortcut();
			}
			
			// Cleared whether or not a shortcut was added, so the shortcut check runs once until
			// the preference is set again.
			SkyPreferences.setCanCreateShortCut(false);
		}

		checkVersionAndNavigate();
	}
	
    @Override
    public void onResume() {
    	DTLog.i(TAG, "onresume");
        // Runs on every resume, so logging is turned back on each time the splash comes to the
        // front.
        SettingsPrefs.setLogEnabled(true);
        SkyAppInfo.getInstance().setLogEnabled(true);
        super.onResume();
    }
    

	/**
	 * Launchers match a shortcut by its name and intent, so the removal intent uses the given name
	 * and the MAIN action with LAUNCHER category on the activity's own class.
	 */
	public final void deleteShortcut(Activity activity, String appName) {
		DTLog.i(TAG, "deleteShortCut start");
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);

		// Binding launch activity
		Intent intent = new Intent();
		intent.setClass(activity, activity.getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Binding complete action
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		activity.sendBroadcast(shortcut);
	}
	
	public final void navigateNext() {

		// If the application already tracks a different current activity, the splash just closes
		// instead of opening another screen on top.
		if (DTApplication.getInstance().getCurrentActivity() != null
				&& !DTApplication.getInstance().getCurrentActivity().equals(this)) {
			
			finish();
			System.gc();
			return;
		}

		// Here the consent state alone picks the destination; the first-use flag is not read or
		// changed.
		if (PrivacyConsentManager.getInstance().isEuropeanCountry()) {
			DTLog.i(TAG, "user is EUUser");
			if (!PrivacyConsentManager.getInstance().isAllowed()) {
				this.startActivity(new Intent(this, GDPRActivity.class));
			} else {
				this.startActivity(new Intent(this, SkyMainActivity.class));
			}

		} else {
			if (SkyPreferences.isFirstUse(this)) {
				this.startActivity(new Intent(this, SkyWelcomeActivity.class));
				// Cleared right after starting the welcome screen, so later launches go straight
				// to the main screen.
				SkyPreferences.setFirstUse(this, false);
			} else {
				this.startActivity(new Intent(this, SkyMainActivity.class));
			}

		}

		// Finishing removes the splash from the back stack; System.gc is only a hint to the
		// runtime.
		finish();
		System.gc();
	}
	
	/**
	 * The flag and stored code change only when the installed code is higher. For example,
	 * installed 12 against stored 11 sets first_permission_ask_splash to true and stores 12, while
	 * 12 against 12 changes nothing. Navigation runs in either case.
	 */
	public final void checkVersionAndNavigate() {
		int appVersion = DtUtil.getAppVersion(this);
		int tmpV = SkyPreferences.getIntByKey("app_version_code_splash");
		if(appVersion > tmpV) {
			SkyPreferences.putBooleanByKey("first_permission_ask_splash", true);
			SkyPreferences.putIntByKey("app_version_code_splash", appVersion);
		}
		
		navigateNext();
	}
	
	
}
