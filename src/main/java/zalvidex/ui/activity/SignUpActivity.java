/*
 * Sign-up screen on the shared login layout, with email and password fields, Facebook sign-in and
 * a link to LoginActivity. Both the Facebook and sign-up clicks check network reachability first.
 * Sign-up also trims and validates the email before calling AuthPresenter.verifyAccount. Results
 * come back as AuthResultEvent and ActivateFacebookEvent on EventBus and go to the presenter. The
 * overridden callbacks then show dialogs, toasts or the device-selection dialog. Facebook's
 * activity result is forwarded to FacebookManager, and the password is shown as plain text until
 * the user toggles it.
 */
package zalvidex.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import app.res.dimen.DrawableIds;
import app.res.dimen.StringResources;
import app.analytics.AnalyticsTracker;
import app.event2.ActivateFacebookEvent;
import app.event2.AuthResultEvent;
import app.facebook.FacebookManager;
import app.listener.DeviceListListener;
import app.login.presenter.SignUpLogic;
import app.presenter.AuthPresenter;
import app.tools.NetworkDialogs;
import app.ui.popup.DeviceListCallback;
import app.util.AlertFactory;
import app.util.InputValidator;
import app.util.SimpleDialogs;

import java.util.List;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.base.SkyActivity;
import zalvidex.bean.DeviceBean;

public class SignUpActivity extends SkyActivity implements View.OnClickListener, DeviceListCallback, TextWatcher {
    public LinearLayout eyeLayout;
    public LinearLayout backLayout;
    public ImageView eyeIcon;
    public ImageView backIcon;
    public EditText emailField;
    public EditText passwordField;
    public Button signButton;
    public boolean passwordVisible;

    /**
     * The presenter is built when the activity object is constructed, before initViews has set any
     * view field.
     */
    public AuthPresenter presenter = new AuthPresenter(this);
    public ProgressDialog loadingDialog;
    public TextView titleView;
    public TextView rightLabel;
    public TextView leftLabel;
    public LinearLayout facebookLayout;
    public TextView forgetPasswordView;

    /**
     * Every field used here is set in initViews, so initViews must run first or these calls throw
     * NullPointerException.
     */
    @Override
    public void initListeners() {
        signButton.setOnClickListener(this);
        rightLabel.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        eyeLayout.setOnClickListener(this);
        passwordField.addTextChangedListener(this);
        facebookLayout.setOnClickListener(this);

    }

    @Override
    public void initViews() {
        setContentView(app.res.dimen.LayoutRes.sky_activity_login);
        backIcon=findViewById(app.res.dimen.ViewIds.iv_back);
        backIcon.setImageResource(app.res.dimen.DrawableIds.skyback_blue);
        backLayout = (LinearLayout) findViewById(app.res.dimen.ViewIds.ll_back);
        emailField = (EditText) findViewById(app.res.dimen.ViewIds.et_email);
        rightLabel=findViewById(app.res.dimen.ViewIds.tv_right_label);
        leftLabel=findViewById(app.res.dimen.ViewIds.tv_left_label);
        // Here the right label is shown and reads as a link to the login screen; a click on it
        // opens LoginActivity.
        rightLabel.setText(getString(StringResources.sky_right_go_login));
        rightLabel.setVisibility(View.VISIBLE);
        signButton=findViewById(app.res.dimen.ViewIds.btn_sign);
        signButton.setText(getString(StringResources.sky_signup));
        titleView=findViewById(app.res.dimen.ViewIds.tv_title);
        facebookLayout=findViewById(app.res.dimen.ViewIds.ll_facebook);
        forgetPasswordView=findViewById(app.res.dimen.ViewIds.tv_forget_password);
        forgetPasswordView.setVisibility(View.GONE);
        passwordField = (EditText) findViewById(app.res.dimen.ViewIds.et_psw);
        titleView.setText(getString(StringResources.sky_signup_title));
        // The message set here is the default; showLoading replaces it on every call.
        loadingDialog=new ProgressDialog(this);
        loadingDialog.setMessage(getString(StringResources.sky_loading));
        loadingDialog.setCanceledOnTouchOutside(false);


        eyeIcon = (ImageView) findViewById(app.res.dimen.ViewIds.iv_eye);
        eyeLayout = (LinearLayout) findViewById(app.res.dimen.ViewIds.ll_eye);
        // This must come after eyeIcon and passwordField are looked up, because
        // showPasswordByDefault uses both.
        showPasswordByDefault();
        // Registered here; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        AnalyticsTracker.getInstance().trackScreenView("sign");
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==app.res.dimen.ViewIds.ll_facebook) {
            // With no reachable network, a no-data dialog is shown and the return skips every
            // later branch of this click.
            if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
                NetworkDialogs.showNoDataDialog(this);
                return;
            }
            presenter.startAuth(this);

        }

        if (id == app.res.dimen.ViewIds.ll_eye) {
            togglePasswordVisibility();
        }

        if (id == app.res.dimen.ViewIds.ll_back) {
            finish();
        }
        if(id == app.res.dimen.ViewIds.btn_sign){
            if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
                NetworkDialogs.showNoDataDialog(this);
                return;
            }
            String email = emailField.getText().toString();
            String password=passwordField.getText().toString();
            // Only the email is trimmed; the password is sent exactly as typed.
            email = email.trim();
            // An email that fails InputValidator gets a tip dialog and no request is sent.
            if(InputValidator.isValidEmail(email)){
                presenter.verifyAccount(email,password);
            }else{
                showInvalidEmailTip();
            }
        }
        // LoginActivity is started without finishing this activity, so Back returns to sign-up.
        if(id==app.res.dimen.ViewIds.tv_right_label){
            // The analytics event is sent with a null label and a value of 0L.
            AnalyticsTracker.getInstance().trackEventImpl("sky_sign_up", "click_i_have_an_account", null, 0L);
            Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRegisterSuccess() {
        // OK finishes this activity first, then asks AppConnectionManager to log in through
        // login2.
        SimpleDialogs.showOneBtnDialog(this, null, getString(StringResources.sky_register_success), getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialog, int which) {
                SignUpActivity.this.finish();
                AppConnectionManager.getInstance().login2();
            }
        });
    }

    @Override
    public void onEmailExists() {
        // "Login" opens LoginActivity and finishes this screen, while Cancel only dismisses the
        // dialog.
        SimpleDialogs.showTwoBtnDialog(this, getString(StringResources.sky_email_exits), null, getString(StringResources.sky_login), new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialog, int which) {
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
                SignUpActivity.this.finish();
            }
        }, getString(StringResources.sky_cancel), new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void disableLoginButton() {
        // Only clickability is turned off; the background and password display are left as they
        // are.
        signButton.setClickable(false);
    }

    @Override
    public void showInvalidPasswordDialog() {
        SimpleDialogs.showOneBtnDialog(this, null, getString(StringResources.sky_show_valid_psw), getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        try {
            // Showing is skipped when the dialog is already up or the activity is finishing, and
            // any exception is only logged.
            if (loadingDialog!=null && !loadingDialog.isShowing()&&!isFinishing() ) {
                loadingDialog.setMessage(msg);
                loadingDialog.show();
                
            }
        } catch (Exception e) {
            DTLog.i("SignUpActivity","showloading exception "+e);
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // Unlike showLoading, this has no isFinishing check, so onDestroy can also close the
            // dialog through it.
            if (loadingDialog!=null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            DTLog.i("SignUpActivity","dismissLoading "+e);
            FirebaseCrashlytics.getInstance().log("SignUpActivity dismissLoading");
        }
    }

    @Override
    public void onRegisterFailed() {
        // The title is the register-failed text and the body is sky_bind_failed.
        SimpleDialogs.showOneBtnDialog(this, getString(StringResources.sky_register_failed), getString(StringResources.sky_bind_failed), getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public Dialog createDeviceDialog(List<DeviceBean> devices, DeviceListListener listener, int position) {
        // Building the dialog is left to AlertFactory, and the Dialog is returned so the caller
        // holds it.
        Dialog deviceDialog = AlertFactory.showKickDeviceDialog(this,devices,listener,2,position);
        return deviceDialog;
    }

    public void showInvalidEmailTip() {
        SimpleDialogs.showOneBtnDialog(this, null, getString(StringResources.sky_show_valid_email), getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDeviceSelected(String email, SignUpLogic.ConfirmListener listener) {
        SimpleDialogs.showTwoBtnDialog(this, email, getString(StringResources.sky_confirm_email), getString(StringResources.sky_ok),
                new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialog, int which) {
                // OK only calls listener.onConfirmed and does not dismiss anything here.
                listener.onConfirmed();

            }
        }, getString(StringResources.sky_cancel), new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialog, int which) {
                // Cancel closes the loading dialog as well, so the spinner does not stay up after
                // the user backs out.
                dismissLoading();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showRemoveDeviceFailed() {
        Toast.makeText(this,getString(StringResources.remove_device_failed),Toast.LENGTH_SHORT).show();
    }

    /**
     * Both branches move the cursor back to the end after swapping the transformation, and the
     * flag records which mode is active.
     */
    public void togglePasswordVisibility() {
        if (passwordVisible) {
            eyeIcon.setImageResource(DrawableIds.eye_close);
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordField.setSelection(passwordField.getText().length());
            passwordVisible = false;
        } else {
            eyeIcon.setImageResource(DrawableIds.eye_open);
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordField.setSelection(passwordField.getText().length());
            passwordVisible = true;
        }

    }

    /**
     * Setting the flag to true means the first tap on the eye icon masks the password.
     */
    public final void showPasswordByDefault() {
        eyeIcon.setImageResource(DrawableIds.eye_open);
        passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordVisible = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("SignUpActivity","onActivityResult requestCode : "+requestCode);
        // Every result is forwarded whatever its requestCode, and FacebookManager decides what to
        // do with it.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed and the EventBus registration from initViews is dropped, so
        // no event reaches the destroyed screen.
        dismissLoading();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread through EventBus, and hands the sign-in result to the presenter.
     */
    public void onEventMainThread(AuthResultEvent event) {
        presenter.processResult(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "  " trims to length 0 and disables the button, while " a" trims to length
        // 1 and enables it.
        if (s.toString().trim().length()>0) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }
    public void setSubmitEnabled(boolean flag) {
        if (flag) {
            signButton.setClickable(true);
            signButton.setBackgroundResource(DrawableIds.sky_btn_click);
        } else {
            signButton.setBackgroundResource(DrawableIds.sky_btn_unclick);
            signButton.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    /**
     * Facebook activation replies go to the presenter's processResponse, separately from the
     * AuthResultEvent path.
     */
    public void onEventMainThread(ActivateFacebookEvent event) {
        presenter.processResponse(event);
    }
}
