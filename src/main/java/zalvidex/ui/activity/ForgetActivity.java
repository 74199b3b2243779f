/*
 * Password-recovery screen built by reusing the login layout: initViews hides the password,
 * social-login, forgot-link and right-label views, retitles the screen, relabels the sign button
 * as next, and registers with EventBus. Typing in the email field enables or disables that button,
 * and tapping it hands the raw field text to ActivationPresenter.requestCode. The presenter
 * receives this activity as its ActionCallback and drives showLoading, hideLoading and the
 * one-button error dialogs. Server replies arrive as EventBus events and are passed straight back
 * to the presenter. Registration in initViews is paired with unregistration in onDestroy.
 */
package zalvidex.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.event.RecoverPasswordEvent;
import app.event2.CheckActivatedUserEvent;
import app.ui.popup.ActionCallback;
import app.util.SimpleDialogs;
import app.presenter.ActivationPresenter;
import app.analytics.AnalyticsTracker;

import me.elrania.app.im.datatype.DTRecoverPasswordResponse;
import me.elrania.app.im.log.DTLog;

import zalvidex.base.SkyActivity;

/**
 * Acts as its own click listener, text watcher and presenter callback, so every handler below runs
 * on this one instance.
 */
public class ForgetActivity extends SkyActivity implements View.OnClickListener, ActionCallback, TextWatcher {

    public EditText emailEdit;
    public LinearLayout backLayout;
    public Button signButton;
    public TextView rightLabel;

    public ActivationPresenter presenter;
    public ProgressDialog progressDialog;

    public TextView titleView;
    public TextView forgetPasswordView;
    public LinearLayout facebookLayout;
    public RelativeLayout passwordLayout;
    public ImageView backImage;

    @Override
    public void initViews() {
        setContentView(LayoutRes.sky_activity_login);

        // The presenter keeps a reference to this activity and reports back through the
        // ActionCallback methods below, so it must exist before any click reaches onClick.
        presenter = new ActivationPresenter(this);
        // The dialog is created once and reused by showLoading and hideLoading; touches outside it
        // cannot dismiss it, so while a request runs only hideLoading closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringResources.sky_loading));
        progressDialog.setCanceledOnTouchOutside(false);

        rightLabel = findViewById(ViewIds.tv_right_label);
        rightLabel.setVisibility(View.GONE);

        signButton = findViewById(ViewIds.btn_sign);
        titleView = findViewById(ViewIds.tv_title);
        titleView.setText(getString(StringResources.sky_forget_my_password));
        forgetPasswordView = findViewById(ViewIds.tv_forget_password);
        forgetPasswordView.setVisibility(View.GONE);
        facebookLayout = findViewById(ViewIds.ll_facebook);
        facebookLayout.setVisibility(View.GONE);
        passwordLayout  = findViewById(ViewIds.rl_password);
        passwordLayout.setVisibility(View.GONE);
        signButton.setText(getString(StringResources.sky_next));
        backLayout = findViewById(ViewIds.ll_back);
        emailEdit = findViewById(ViewIds.et_email);
        backImage = findViewById(ViewIds.iv_back);
        backImage.setImageResource(DrawableIds.skyback_blue);

        // From here until onDestroy unregisters, the onEventMainThread handlers can receive
        // replies.
        EventBus.getDefault().register(this);
        AnalyticsTracker.getInstance().trackScreenView("forget_psw");
    }

    @Override
    public void bindListeners() {
        signButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        emailEdit.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // The button starts unclickable; only onTextChanged re-enables it, once the field holds a
        // non-blank value.
        signButton.setClickable(false);

        Intent intent = getIntent();
        if (intent != null) {
            // An optional "data" extra pre-fills the email field; a missing intent or extra leaves
            // the field empty. If the TextWatcher is already attached, setting the text fires it,
            // and it then enables the button.
            String userName = intent.getStringExtra("data");
            if (userName != null) {
                emailEdit.setText(userName);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String content = s.toString().trim();

        if (content.length() > 0) {
            setNextButtonEnabled(true);
        } else {
            setNextButtonEnabled(false);
        }
    }

    /**
     * Clickability and background are switched together, so the drawable shows whether the button
     * will respond.
     */
    public void setNextButtonEnabled(boolean clickable) {

        if (clickable) {
            signButton.setClickable(true);
            signButton.setBackgroundResource(DrawableIds.sky_btn_click);
        } else {
            signButton.setBackgroundResource(DrawableIds.sky_btn_unclick);
            signButton.setClickable(false);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Back only closes this screen; nothing is returned to the caller.
        if (viewId == ViewIds.ll_back) {
            this.finish();
        }
        if (viewId == ViewIds.btn_sign) {
            // The untrimmed text is sent and validation is left to the presenter, which can answer
            // with showInvalidEmail or showEmailNotRegistered.
            String email = emailEdit.getText().toString();
            presenter.requestCode(email);
        }
    }

    @Override
    public void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // dismiss can throw once the window is no longer attached, so failures are logged to
        // Crashlytics instead of crashing the screen.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("ForgetActivity disLoading " + e);
        }
    }

    @Override
    public void showNetworkError() {
        // Each error dialog below follows the same pattern: no title and one OK button that only
        // dismisses, leaving the user on this screen to try again.
        SimpleDialogs.showOneBtnDialog(this, null, this.getString(StringResources.sky_network_error),
                this.getString(StringResources.sky_ok),
                new SimpleDialogs.ButtonListener() {

                    @Override
                    public void onClick2(DialogInterface dialog,
                                                  int position) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showInvalidEmail() {
        SimpleDialogs.showOneBtnDialog(this, null, this.getString(StringResources.sky_show_valid_email),
                this.getString(StringResources.sky_ok),
                new SimpleDialogs.ButtonListener() {

                    @Override
                    public void onClick2(DialogInterface dialog,
                                                  int position) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showEmailNotRegistered() {
        SimpleDialogs.showOneBtnDialog(this, null, this.getString(StringResources.sky_email_not_register),
                this.getString(StringResources.sky_ok),
                new SimpleDialogs.ButtonListener() {

                    @Override
                    public void onClick2(DialogInterface dialog,
                                                  int position) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showRecoverFailed() {
        SimpleDialogs.showOneBtnDialog(this, null, this.getString(StringResources.sky_recover_failed),
                this.getString(StringResources.sky_ok),
                new SimpleDialogs.ButtonListener() {
                    @Override
                    public void onClick2(DialogInterface dialog,
                                                  int position) {
                        dialog.dismiss();
                    }
                });
    }



    /**
     * EventBus delivers events to methods named onEventMainThread on the UI thread, so the
     * presenter may update views from here. The recovery reply is forwarded with this activity as
     * the callback.
     */
    public void onEventMainThread(RecoverPasswordEvent event) {
        DTLog.i("ForgetActivity", "onEventMainThread " + event.toString());
        DTRecoverPasswordResponse response = event.getResponse();
        presenter.onPasswordRecovered(response, this);
    }

    public void onEventMainThread(CheckActivatedUserEvent event) {
        DTLog.i("ForgetActivity", "onEventMainThread " + event.toString());
        // Activation-check replies go to the presenter without a callback argument.
        presenter.onActivationChecked(event.getResponse());
    }

    /** Closed: the screen takes no more events (registered in initViews). */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
