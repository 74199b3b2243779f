/*
 * Reuses the login layout so the user can set a new password for the account passed in the intent
 * extra "data". initViews hides the email, forgot-password, Facebook and right-label views,
 * relabels the title, hint and button, and creates the ProgressDialog and ModifyPasswordPresenter.
 * initListeners wires up the clicks and the text watcher. Tapping the sign button hands the typed
 * password and the account to the presenter. The server reply arrives as a ModifyPasswordEvent on
 * EventBus and goes back to the presenter. The overridden callbacks here show the loading,
 * success, failure and invalid-password results.
 */
package zalvidex.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import app.event.ModifyPasswordEvent;
import app.presenter.ModifyPasswordPresenter;
import app.ui.popup.DialogCallback;
import app.util.SimpleDialogs;

import me.elrania.app.im.log.DTLog;

import zalvidex.base.SkyActivity;

public class ResetPasswordActivity extends SkyActivity implements View.OnClickListener, DialogCallback,TextWatcher {
    public LinearLayout emailLayout;
    public TextView forgetPasswordView;
    public LinearLayout facebookLayout;
    public LinearLayout eyeLayout;
    public LinearLayout backLayout;
    public ImageView eyeIcon;
    public ImageView backIcon;
    public EditText passwordField;
    public Button signButton;
    /**
     * Stays false until togglePasswordVisibility switches the field to plain text, and
     * disableLoginButton resets it to false.
     */
    public boolean passwordVisible;
    public ModifyPasswordPresenter presenter;
    public ProgressDialog loadingDialog;
    public TextView titleView;
    public TextView leftLabel;
    public TextView rightLabel;
    /**
     * This is null when the intent has no "data" extra, and it is passed unchanged to
     * modifyPassword.
     */
    public String account;


    @Override
    public void showLoading() {
        // The isShowing check prevents re-showing an open dialog, and the null check covers calls
        // made before initViews creates it.
        if (loadingDialog!=null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // No dismiss is attempted while the activity is finishing, and any exception is logged
            // to Crashlytics instead of crashing.
            if (loadingDialog!=null && loadingDialog.isShowing() && !isFinishing() ) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("ResetPasswordActivity dismissLoading "+e);

        }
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
    public void onResetSuccess() {
        Toast.makeText(this,getString(StringResources.sky_resetpsw_success),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResetFailed() {
        // Clearing the field makes onTextChanged see empty text, which also disables the submit
        // button.
        passwordField.setText("");
        Toast.makeText(this,getString(StringResources.sky_resetpsw_failed),Toast.LENGTH_SHORT).show();
    }

    /**
     * Every field used here is set in initViews, so initViews must run first or these calls throw
     * NullPointerException.
     */
    @Override
    public void initListeners() {
        backLayout.setOnClickListener(this);
        eyeLayout.setOnClickListener(this);
        signButton.setOnClickListener(this);
        passwordField.addTextChangedListener(this);
    }

    @Override
    public void initViews() {
        // The shared login layout is used; the views this screen does not need are hidden below.
        setContentView(app.res.dimen.LayoutRes.sky_activity_login);
        titleView=findViewById(app.res.dimen.ViewIds.tv_title);
        emailLayout=findViewById(app.res.dimen.ViewIds.ll_email);
        forgetPasswordView=findViewById(app.res.dimen.ViewIds.tv_forget_password);
        facebookLayout=findViewById(app.res.dimen.ViewIds.ll_facebook);
        backLayout=findViewById(app.res.dimen.ViewIds.ll_facebook);
        eyeLayout=findViewById(app.res.dimen.ViewIds.ll_eye);
        // This is the value backLayout keeps, so the click listener goes on ll_back, which is the
        // id onClick checks before calling finish.
        backLayout = (LinearLayout) findViewById(app.res.dimen.ViewIds.ll_back);
        leftLabel=findViewById(app.res.dimen.ViewIds.tv_left_label);
        rightLabel=findViewById(app.res.dimen.ViewIds.tv_right_label);
        titleView.setText(getString(StringResources.sky_resetpswtitle));
        passwordField=findViewById(app.res.dimen.ViewIds.et_psw);
        passwordField.setHint(getString(StringResources.sky_newpsw));
        emailLayout.setVisibility(View.GONE);

        loadingDialog=new ProgressDialog(this);
        loadingDialog.setMessage(getString(StringResources.sky_loading));
        // Touches outside the dialog do not close it while a request is running.
        loadingDialog.setCanceledOnTouchOutside(false);
        eyeIcon=findViewById(app.res.dimen.ViewIds.iv_eye);
        backIcon=findViewById(app.res.dimen.ViewIds.iv_back);
        backIcon.setImageResource(app.res.dimen.DrawableIds.skyback_blue);
        forgetPasswordView.setVisibility(View.GONE);
        facebookLayout.setVisibility(View.GONE);

        rightLabel.setVisibility(View.GONE);
        signButton=findViewById(app.res.dimen.ViewIds.btn_sign);
        signButton.setText(getString(StringResources.sky_done));
        presenter = new ModifyPasswordPresenter(this);
        // getIntent is checked for null before the extra is read; if it is null, account stays
        // null.
        if (getIntent()!=null) {
            account = getIntent().getStringExtra("data");
        }
        // Registered here; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        AnalyticsTracker.getInstance().trackScreenView("reset_psw");

    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but the ids are distinct, so at most one branch runs per
        // click.
        int id = v.getId();
        if (id == app.res.dimen.ViewIds.ll_eye) {
            togglePasswordVisibility();
        }
        if (id == app.res.dimen.ViewIds.ll_back) {
            finish();
        }
        if (id==app.res.dimen.ViewIds.btn_sign) {
            // The password is sent untrimmed, even though the watcher tests the trimmed length, so
            // leading and trailing spaces reach the presenter.
            String password=passwordField.getText().toString();
            presenter.modifyPassword(password,account);
        }

    }
    /**
     * Both branches move the cursor back to the end after swapping the transformation, and
     * HideReturnsTransformationMethod shows the text in plain form.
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
    @Override
    public void disableLoginButton() {
        // Only clickability changes here, not the background; the password is masked again and the
        // flag cleared so the next toggle shows it.
        signButton.setClickable(false);
        eyeIcon.setImageResource(DrawableIds.eye_close);
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordVisible = false;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread, so the presenter
     * can update the views directly.
     */
    public void onEventMainThread(ModifyPasswordEvent event) {
        DTLog.i("ResetPasswordActivity","onEventMainThread "+event.toString());
        presenter. onModifyPasswordResponse(this,event.getResponse());
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "  " trims to length 0 and disables the button, while " a" trims to length
        // 1 and enables it.
        if (s.toString().trim().length()>0) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }
    /**
     * The enabled state is carried by the clickable flag plus the background drawable; setEnabled
     * is not used.
     */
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

    /** Closed: the screen takes no more events (registered in initViews). */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
