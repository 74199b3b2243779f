/*
 * Base activity that ties each screen's lifecycle to shared app services. When TpClient.isLoaded()
 * is true, it registers the screen in ActivityStack, forwards start, resume, pause and stop to
 * AdManager, and tracks the app's background state in DTApplication. It also owns one waiting
 * dialog and its DTTimer. Each show method first dismisses the current pair, and the timer
 * callback dismisses the dialog before calling the TimeoutListener. The resumed flag and the
 * status bar style are set whatever TpClient reports.
 */
package me.elrania.app.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ad.manager.AdManager;
import app.ads.stats.ActivityStack;
import app.checkin.dialog.CustomAlertDialog;
import app.tools.DisplayUtils;
import app.tools.ScreenUtils;
import app.ui.dialog.ProgressDialog2;
import app.util.CrashLogger;
import app.util.NetworkUtil;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTTimer;

import zalvidex.utils.AlertManageUtils;

public class DTActivity extends AppCompatActivity {
	public interface TimeoutListener {
		void onTimeout();
	};
	
	/**
	 * At most one dialog and one timer are held. dismissWaitingDialog always drops the timer, but
	 * drops the dialog only when it is showing and the activity is not finishing.
	 */
	private ProgressDialog2 waitingDialog;
	private DTTimer timer;
	private boolean resumed;
	protected AlertManageUtils alertUtils;
	
	@Override
	public void onBackPressed() {
		DTLog.d("DTActivity", "onBackPressed");
		finish();
	}
	
	/**
	 * If the dialog is not showing or the activity is finishing, the reference is kept until the
	 * next show call replaces it. Exceptions are logged to DTLog and Crashlytics and not rethrown,
	 * so onDestroy carries on after calling this.
	 */
	public void dismissWaitingDialog() {
		DTLog.i("DTActivity", "dismissWaitingDialog");
		try {
			if (timer != null) {
				timer.stop();
				timer = null;
			}
			
			if (waitingDialog != null && waitingDialog.isShowing() && !isFinishing()) {
				waitingDialog.dismiss();
				waitingDialog = null;
			}
		} catch (Exception e) {
			DTLog.i("DTActivity", "dismissWaitingDialog Exception " + e);
			FirebaseCrashlytics.getInstance().log("DtActivity dismissWaitingDialog " + e);
		}		
	}

	protected void initAlertUtils() {
		if (alertUtils == null) {
			alertUtils = new AlertManageUtils(DTActivity.this);
		}
	}

	/**
	 * True between onResume and onPause. (Activity.isResumed is final, so this is the name the
	 * screens ask.)
	 */
	protected boolean isInteractionReady() {
		return resumed;
	}

	/**
	 * Called before a screen shows a result dialog through alertUtils: closes the waiting dialog
	 * so the two never overlap, and makes sure alertUtils exists.
	 */
	protected void hideLoadingDialog() {
		dismissWaitingDialog();
		initAlertUtils();
	}

	private void updateSystemBarStyle() {
		// Uses the runtime subclass's simple name, so a subclass of a listed screen that has a
		// different name gets the false setting.
		String simpleName = getClass().getSimpleName();
		Log.i("SkyActivity", "onCreate: " + simpleName);
		if (!TextUtils.equals( simpleName, "SignUpActivity") &&
				!TextUtils.equals( simpleName, "LoginActivity") &&
				!TextUtils.equals( simpleName, "VarificationActivity") &&
				!TextUtils.equals( simpleName, "ResetPasswordActivity") &&
				!TextUtils.equals( simpleName, "RedeemActivity") &&
				!TextUtils.equals( simpleName, "VpnPrepareActivity") &&
				!TextUtils.equals( simpleName, "SubsActivity") &&
				!TextUtils.equals( simpleName, "FreeTrailGuideActivity") &&
				!TextUtils.equals( simpleName, "FreeTailActivity") &&
				!TextUtils.equals( simpleName, "ChoosePaymentActivity") &&
				!TextUtils.equals( simpleName, "UpgradeSubsActivity") &&
				!TextUtils.equals( simpleName, "NetFreeSubsActivity") &&
				!TextUtils.equals( simpleName, "WebGuideActivity") &&
				!TextUtils.equals( simpleName, "ForgetActivity")) {
			ScreenUtils.setStatusBarLightMode(this, false);
		} else {
			ScreenUtils.setStatusBarLightMode(this, true);
		}
	}

	/**
	 * duration is in milliseconds and becomes 15000 when zero or negative. The countdown is whole
	 * seconds by integer division, so 2500 gives 2. An strId of 0 or below gives an empty message,
	 * and nothing starts while the activity is finishing.
	 */
	public void showWaitingDialog(int duration, int strId, TimeoutListener listener ) {
		dismissWaitingDialog();
		
		String str = "";
		if (strId > 0) {
			str = getResources().getString(strId);
		}
		
		if (duration <= 0) {
			duration = 15 * 1000;
		}
		
		if (!isFinishing()) {
			waitingDialog = new ProgressDialog2(this, str);
			waitingDialog.setCountdown(duration / 1000);
			waitingDialog.show();
			
			timer = new DTTimer(duration, false, new DTTimer.TimerCallback(){
				@Override
				public void onTimer(DTTimer timer) {
					dismissWaitingDialog();
					if (listener != null) {
						listener.onTimeout();
					}
				}
			});
			
			timer.start();
		}
	}
	
	public void showWaitingDialog(int strId) {
		showWaitingDialog(strId, null);
	}

	/**
	 * Works like the overload above but shows no countdown, and it creates and starts the timer
	 * even while the activity is finishing and no dialog was shown.
	 */
	public void showTimedWaitingDialog(int duration, int strId, TimeoutListener listener ) {
		dismissWaitingDialog();
		
		String str = "";
		if (strId > 0) {
			str = getResources().getString(strId);
		}
		
		if (!isFinishing()) {
			waitingDialog = new ProgressDialog2(this, str);
			waitingDialog.show();
		}
		
		if (duration <= 0) {
			duration = 15 * 1000;
		}
		
		timer = new DTTimer(duration, false, new DTTimer.TimerCallback(){
			@Override
			public void onTimer(DTTimer timer) {
				DTLog.i("DTActivity", "onTimer ");
				dismissWaitingDialog();
				if (listener != null) {
					listener.onTimeout();
				}
			}
		});
		
		timer.start();
	}
	
	/**
	 * Passing duration 0 means this always waits the default 15 seconds and shows no countdown.
	 */
	public void showWaitingDialog(int strId, TimeoutListener listener) {
		showTimedWaitingDialog(0, strId, listener);
	}
	
	/**
	 * Clears background drawable callbacks depth-first, children before their parent's
	 * removeAllViews. Any exception stops the walk silently.
	 */
	public void releaseView(View v) {
		if (v == null) {
			return;
		}
		
		try {
			if (v.getBackground() != null) {
				v.getBackground().setCallback(null);
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					releaseView(((ViewGroup) v).getChildAt(i));
				}
				((ViewGroup) v).removeAllViews();
			}
		} catch (Exception e) {
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateSystemBarStyle();
		// When TpClient is not loaded, the screen is not pushed on ActivityStack and alertUtils
		// stays null; onDestroy checks the same flag before removing it.
		if (!TpClient.isLoaded()) {
			return;
		}

		ActivityStack.getInstance().push(this);
		DTLog.d("DTActivity", "name is:  " + getClass().getName() + "-onCreate. ");
		initAlertUtils();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!TpClient.isLoaded()) {
			return;
		}
		dismissWaitingDialog();
		DTLog.d("DTActivity", "name is:  " + getClass().getName() + "-onDestroy.");
		ActivityStack.getInstance().remove(this);
		
		CustomAlertDialog.removeDialogsOf(this);

		try {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// DisplayUtils.overlayView is a shared static, so the first activity to be destroyed
			// removes it from the window and clears it. Exceptions from the removal are swallowed.
			if (DisplayUtils.overlayView != null) {
				wm.removeView(DisplayUtils.overlayView);
				DisplayUtils.overlayView = null;
			}
			CrashLogger.log2("activity=onDestroy", "DTActivity" + this.getClass().getSimpleName());
        } catch (Exception e) {
        }
	}
	
	@Override
	protected void onPause() {
		// Cleared before the TpClient check, so isInteractionReady stays accurate even when
		// TpClient is not loaded.
		resumed = false;
		if (!TpClient.isLoaded()) {
			super.onPause();
			return;
		}
		super.onPause();
		AdManager.getInstance().pauseAds(this);
		DTLog.d("DTActivity", "name is:  " + getClass().getName() + "-onPause.");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (!TpClient.isLoaded()) {
			return;
		}
		DTLog.d("DTActivity", "name is:  " + getClass().getName() + "-onResume.");
		// Marks the app as back in the foreground only when the screen is on, so a resume with the
		// screen off keeps the background flag.
		if (DTApplication.getInstance().isInBackground() && ScreenUtils.isScreenOn(this)) {
			DTApplication.getInstance().setAppInBackground(false);
		}
		AdManager.getInstance().resumeAds(this);
		CrashLogger.log2("activity=onResume", "DTActivity" + this.getClass().getSimpleName());
	}
	
	@Override
	protected void onStart() {
		// super.onStart runs on both paths, and ads start only after it, when TpClient is loaded.
		if (!TpClient.isLoaded()) {
			super.onStart();
			return;
		}
		DTLog.d("DTActivity", "name is:  " + getClass().getName() + "-onStart.");
		super.onStart();
		AdManager.getInstance().startFlurryNative(this);
		AdManager.getInstance().startAds(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (!TpClient.isLoaded()) {
			return;
		}
		DTLog.d("DTActivity", "name is:  " + getClass().getName() + "-onStop.");
		// Sets the background flag and enables interstitials only when
		// NetworkUtil.isAppInForeground reports false; onResume clears the flag again.
		if(!NetworkUtil.isAppInForeground(this)) {
			DTApplication.getInstance().setAppInBackground(true);
			AdManager.getInstance().setInterstitialEnabled(true);
		}
		AdManager.getInstance().stopAds(this);
	}
	
	public void onEventMainThread(Object obj) {
		
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		DTLog.d("DTActivity", "onUserLeaveHint name is:  " + getClass().getName());
	}
	
}
