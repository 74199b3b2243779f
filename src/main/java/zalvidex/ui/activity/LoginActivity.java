/*
 * Runs the email and password sign-in screen. Text in the password field enables the sign button,
 * and a tap checks the network and hands the raw email and password to AccountPresenter. The
 * presenter's results come back through the callback methods below, which show the loading dialog,
 * a device-list dialog, or one of several result dialogs and toasts. ActivatePasswordEvent and
 * CheckActivatedUserEvent from the EventBus go straight on to the presenter's submitForm and
 * requestData. The success dialog's button opens SkyMainActivity, finishes this screen and calls
 * the connection manager's login2.
 */
package zalvidex.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.event2.CheckActivatedUserEvent;
import app.event2.ActivatePasswordEvent;
import app.listener.DeviceListListener;
import app.ui.popup.DeviceDialogCallback;
import app.presenter.AccountPresenter;
import app.util.AlertFactory;
import app.util.SimpleDialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.analytics.AnalyticsTracker;
import app.facebook.FacebookManager;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.tools.NetworkDialogs;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.base.SkyActivity;
import zalvidex.bean.DeviceBean;

/**
 * Login screen for an email and password account. It registers itself on the default EventBus in
 * initViews so that login and activation events reach the presenter on the main thread, and
 * unregisters in onDestroy.
 */
public class LoginActivity extends SkyActivity implements View.OnClickListener, DeviceDialogCallback, TextWatcher {
    private static final String TAG = "LoginActivity";
    public Button btnSign;
    public TextView tvLeftLabel;
    public TextView tvForgetPassword;
    public TextView tvRightLabel;
    public EditText etEmail;
    public EditText etPassword;
    public AccountPresenter loginPresenter;
    /**
     * Built once in initViews with the loading text. setDeviceName replaces that message with a
     * device id, and nothing here sets it back, so later showings keep the new text.
     */
    public ProgressDialog loadingDialog; //加载框
    public LinearLayout llFacebook;
    public LinearLayout llEye;
    public ImageView ivEye;
    public ImageView ivBack;
    public LinearLayout llBack;
    /**
     * True while the password shows as plain text. initEye sets it true and updateEye flips it, so
     * the icon, the transformation method and this flag must change together.
     */
    public boolean passwordVisible;


    /**
     * Flips between masked and plain password. For example, with passwordVisible true it sets the
     * closed-eye icon and PasswordTransformationMethod, then sets the flag to false. After each
     * swap it puts the cursor back at the end of the text.
     */
    public void updateEye() {
        if (passwordVisible) {
            ivEye.setImageResource(DrawableIds.eye_close);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPassword.setSelection(etPassword.getText().length());
            passwordVisible = false;
        } else {
            ivEye.setImageResource(DrawableIds.eye_open);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPassword.setSelection(etPassword.getText().length());
            passwordVisible = true;
        }
    }

    @Override
    public void initViews() {

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(LayoutRes.sky_activity_login);

        ivBack = (ImageView) findViewById(ViewIds.iv_back);
        ivBack.setImageResource(DrawableIds.skyback_blue);

        tvLeftLabel = (TextView) findViewById(ViewIds.tv_left_label);
        tvForgetPassword =(TextView) findViewById(ViewIds.tv_forget_password);
        tvRightLabel = (TextView) findViewById(ViewIds.tv_right_label);
        // The right label is forced visible here, and its click opens sign-up.
        tvRightLabel.setVisibility(View.VISIBLE);

        llBack = (LinearLayout) findViewById(ViewIds.ll_back);
        btnSign = (Button) findViewById(ViewIds.btn_sign);

        etEmail = (EditText) findViewById(ViewIds.et_email);
        etPassword = (EditText) findViewById(ViewIds.et_psw);
        // The sign tap calls this presenter's sendInvite, and the EventBus handlers call its
        // submitForm and requestData.
        loginPresenter = new AccountPresenter(this);
        //加载框
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(StringResources.sky_loading));

        llFacebook = (LinearLayout) findViewById(ViewIds.ll_facebook);
        // The Facebook row is hidden, although onActivityResult still forwards results to
        // FacebookManager.
        llFacebook.setVisibility(View.GONE);
        ivEye = (ImageView) findViewById(ViewIds.iv_eye);
        llEye = (LinearLayout) findViewById(ViewIds.ll_eye);
        //登录是否成功的监听器
        EventBus.getDefault().register(this);


        // Sign starts disabled, and only the password watcher enables it. initEye then starts the
        // password unmasked.
        updateLoginButton(false);
        initEye();


        AnalyticsTracker.getInstance().trackScreenView("login");
    }

    /**
     * Background and clickability change together, so the button's look matches whether a tap does
     * anything.
     */
    public void updateLoginButton(boolean enable) {
        if (enable) {
            btnSign.setClickable(true);
            btnSign.setBackgroundResource(DrawableIds.sky_btn_click);
        } else {
            btnSign.setBackgroundResource(DrawableIds.sky_btn_unclick); //背景设置
            btnSign.setClickable(false);
        }
    }

    /**
     * The starting state is plain text with the open-eye icon, so the first updateEye tap masks
     * the password.
     */
    public final void initEye() {


        ivEye.setImageResource(DrawableIds.eye_open);
        etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordVisible = true;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode : " + requestCode);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Only the password field carries this listener (see initListeners), so the email field never
     * changes the button. Because the text is trimmed, a password of only spaces such as "   "
     * leaves the button disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().trim().length() > 0) {
            updateLoginButton(true);
        } else {
            updateLoginButton(false);
        }
    }


    @Override
    public void initPresenter() {

        // Sign is made unclickable here as well, and only onTextChanged turns it back on.
        btnSign.setClickable(false);


    }

    @Override
    public void initListeners() {
        llEye.setOnClickListener(this);

        tvForgetPassword.setOnClickListener(this);

        tvRightLabel.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        etPassword.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ll_eye) {
            updateEye();
        }

        // The network is checked first, so no request starts while offline. The texts then go to
        // sendInvite exactly as typed, untrimmed.
        if (id == ViewIds.btn_sign) {
            if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
                hideLoadingDialog();
                alertUtils.showNoDataDialog(NetworkDialogs.showNoDataDialog(this));
                return;
            }
            String username = etEmail.getText().toString();
            String psw = etPassword.getText().toString();

            loginPresenter.sendInvite(this, username, psw);

        }


        // These branches are separate ifs, but a view has a single id, so at most one of them runs
        // per tap.
        if (id == ViewIds.ll_back) {

            finish();

        }

        if (id == ViewIds.tv_forget_password) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_login", "click_forget", null, 0L);

            if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
                hideLoadingDialog();
                alertUtils.showNoDataDialog(NetworkDialogs.showNoDataDialog(this));
                return;
            }
            Intent intent = new Intent(this, ForgetActivity.class);
            // The typed email goes into the "data" extra only when it is non-empty, so
            // ForgetActivity gets no extra for a blank field.
            if(!TextUtils.isEmpty(etEmail.getText().toString())){
                intent.putExtra("data",etEmail.getText().toString());
            }
            startActivity(intent);

        }

        if (id == ViewIds.tv_right_label) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_login", "click_sign_up", null, 0L);

            Intent intent = new Intent(this, SignUpActivity.class);
            startActivity(intent);

        }

    }


    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. It is reached
     * only after the register call in initViews.
     */
    public void onEventMainThread(final ActivatePasswordEvent event) {
        DTLog.i(TAG, "VpnLoginEvent " + event.toString());
        loginPresenter.submitForm(event);

    }

    /**
     * Follows the same route as above for the activation check, passing the event to requestData.
     */
    public void onEventMainThread(final CheckActivatedUserEvent event) {
        DTLog.i(TAG, "onEventMainThread " + event.toString());
        loginPresenter.requestData(event);

    }

    /**
     * Shows the loading dialog, with device_id as its message when that is not null. It also arms
     * a Timer that dismisses the dialog 10 * 1000 = 10 000 ms later, unless the screen is
     * finishing. If the dialog is already showing, nothing happens, so no second timer is armed.
     */
    @Override
    public void setDeviceName(final String device_id) {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) { //网络加载数据的 时候显示进度条 显示十秒钟
                Timer timer = new Timer();
                timer.schedule(new  TimerTask(){
                    @Override
                    public void run() {
                        //定时任务，清非空判断

                        try {
                            if(loadingDialog!=null&&loadingDialog.isShowing()&&!isFinishing()){
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // A failure in the delayed dismiss is logged to Crashlytics instead of
                            // being thrown out of the timer thread.
                            FirebaseCrashlytics.getInstance().log("LoginActivity showLoading " + e);
                        }

                    }
                }, 10 * 1000);

                if (device_id != null) {
                    loadingDialog.setMessage(device_id);
                }

                // Touches outside cannot cancel the dialog, so it closes through the timer or
                // dismissLoading.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        }
    }

    @Override
    public Dialog createDeviceDialog(List<DeviceBean> devices, DeviceListListener listener, int pack) {
        // Passes the device list, the caller's listener and pack to AlertFactory with a fixed 1,
        // and hands the resulting dialog back to the caller.
        Dialog dialog = AlertFactory.showKickDeviceDialog(LoginActivity.this, devices, listener, 1, pack);

        return dialog;
    }

    @Override
    public void showLoginSuccess() {

        // Only the positive button leaves the screen: it opens SkyMainActivity, finishes this
        // activity, then calls login2. The loading dialog is hidden before this dialog appears.
        AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this);
        dialog.setMessage(" Success");
        dialog.setPositiveButton(getString(StringResources.sky_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                Intent intent = new Intent(LoginActivity.this, SkyMainActivity.class);
                startActivity(intent);
                LoginActivity.this.finish();
                AppConnectionManager.getInstance().login2();
            }
        });

        hideLoadingDialog();
        alertUtils.showDialog(dialog.show());


    }

    @Override
    public void dismissLoading() {
        try {
            // Guarded by null and isShowing checks; any exception is logged to Crashlytics rather
            // than propagated.
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("LoginActivity dismissLoading " + e);
        }

    }

    @Override
    public void showTooManyAttempts() {
        // Uses a long toast and leaves the loading dialog as it is.
        Toast.makeText(this, getString(StringResources.login_too_many_times), Toast.LENGTH_LONG).show();
    }


    @Override
    public void showInvalidEmailDialog() {
        // Each of these failure reports hides the loading dialog before showing a one-button
        // dialog whose button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(getString(StringResources.sky_show_valid_email));
        builder.setPositiveButton(getString(StringResources.sky_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        hideLoadingDialog();
        alertUtils.showDialog(builder.show());
    }

    @Override
    public void showInvalidPasswordDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this);
        dialog.setMessage(getString(StringResources.sky_show_valid_psw));
        dialog.setPositiveButton(getString(StringResources.sky_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        hideLoadingDialog();
        alertUtils.showDialog(dialog.show());

    }

    @Override
    public void showEmailNotRegistered() {
        hideLoadingDialog();
        alertUtils.showDialog(SimpleDialogs.showOneBtnDialog(this, null, getString(StringResources.sky_email_not_register),
                getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                    @Override
                    public void onClick2(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }));
    }

    @Override
    public void showRemoveDeviceFailed() {
        // A short toast that, unlike the dialog reports, does not touch the loading dialog.
        Toast.makeText(LoginActivity.this, getString(StringResources.remove_device_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWrongPassword() {
        hideLoadingDialog();
        alertUtils.showAlertDialog(SimpleDialogs.showOneBtnDialog(this, null, getString(StringResources.sky_wrong_psw),
                getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                    @Override
                    public void onClick2(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }));


    }

    @Override
    public void showNetworkError() {
        hideLoadingDialog();
        alertUtils.showAlertDialog(SimpleDialogs.showOneBtnDialog(this, null, getString(StringResources.sky_network_error),
                getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                    @Override
                    public void onClick2(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }));
    }

    /** Closed: the screen takes no more events (registered in initViews). */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
