/*
 * Runs the voucher redeem screen as a passive view: taps and input go to RedeemPresenter, which
 * drives the screen through the callback methods below. Each of those acts as its body shows.
 * showEmptyState shows the progress dialog and showNetworkError dismisses it, while
 * setDialogCancelable shows or hides the redeem image. showRetryButton clears the input and
 * hideRetryButton shows a sign-up tip. showCloseButton and dismissDialog close the two stored
 * dialogs.
 */
package zalvidex.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.alvirio.SkyAppInfo;
import app.presenter.RedeemPresenter;
import app.login.view.DialogView;
import app.util.AlertFactory;

import app.analytics.AnalyticsTracker;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import zalvidex.base.SkyActivity;

public class RedeemActivity extends SkyActivity implements DialogView, TextWatcher, View.OnClickListener {
    /**
     * 代金券页面
     */
    public RedeemPresenter redeemPresenter;
    public TextView btnRedeem;
    public TextView tvFeedback;
    public EditText etInput;
    public TextView tvGetCode;
    public ImageView ivBack;
    public ProgressDialog progressDialog;
    /**
     * Set by createSingleButtonDialog from AlertFactory's redeem-success dialog, and closed by
     * dismissDialog.
     */
    public Dialog errorDialog;
    /**
     * Set by createConfirmDialog from AlertFactory's redeem-failed dialog, and closed by
     * showCloseButton.
     */
    public Dialog confirmDialog;
    public ImageView ivRedeemImg;

    @Override
    public void initViews() {
        setContentView(LayoutRes.sky_activity_redeem);

        btnRedeem = (TextView) findViewById(ViewIds.btn_redeem);
        etInput = (EditText) findViewById(ViewIds.et_input);
        tvFeedback = (TextView) findViewById(ViewIds.tv_feedback);
        tvGetCode = (TextView) findViewById(ViewIds.tv_get_code);
        ivBack = (ImageView) findViewById(ViewIds.iv_back);
        ivRedeemImg = (ImageView) findViewById(ViewIds.iv_redeem_img);
    }

    @Override
    public void initListeners() {
        etInput.addTextChangedListener(this);
        btnRedeem.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivRedeemImg.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        // This activity fills both constructor arguments, and init runs right after.
        redeemPresenter = new RedeemPresenter(this, this);
        redeemPresenter.init();
        ivBack.setImageResource(DrawableIds.skyback_blue);

        tvFeedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvGetCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvFeedback.getPaint().setAntiAlias(true);
        tvGetCode.getPaint().setAntiAlias(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Redeeming...");

        // Redeem stays unclickable until afterTextChanged sees some text.
        btnRedeem.setClickable(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character counts, spaces included, because the length is not trimmed.
        if (s.length() > 0) {
            updateRedeemButton(true);
        } else {
            updateRedeemButton(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void updateRedeemButton(boolean able) {
        if (able) {
            btnRedeem.setBackgroundResource(DrawableIds.sky_btn_click);
            btnRedeem.setClickable(true);
        } else {
            btnRedeem.setBackgroundResource(DrawableIds.sky_btn_unclick);
            btnRedeem.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.iv_back) {
            // Back goes through the presenter rather than calling finish here.
            redeemPresenter.close();
        } else if (id == ViewIds.btn_redeem) {
            String vocherCode = etInput.getText().toString();
            redeemPresenter.onClickRedeem(vocherCode);
        } else if (id == ViewIds.iv_redeem_img) {
            redeemPresenter.onClickRedeemImg();
        }
    }

    /**
     * Public with one View argument, the shape a layout's android:onClick calls; initListeners
     * registers no listener for this method or onClickGetCode.
     */
    public void onClickFeedBack(View view) {
        AnalyticsTracker.getInstance().trackEventImpl("redeem", "clickHaveTrouble", null, 0L);
        redeemPresenter.contactSupport();
    }

    public void onClickGetCode(View view) {
        redeemPresenter.onClickGetCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing progress dialog so it does not outlive the screen.
        showNetworkError();
    }

    @Override
    public void showNetworkError() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showEmptyState() {
        // Shows the progress dialog only when it is not already showing.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void setDialogCancelable(boolean cancelable) {
        // true shows the image that Glide loads from the config's redeem image URL. false makes it
        // INVISIBLE, which keeps its space, and drops the drawable.
        if (cancelable) {
            ivRedeemImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(SkyAppInfo.getInstance().getConfig().getRedeemImgUrl()).into(ivRedeemImg);
        } else {
            ivRedeemImg.setVisibility(View.INVISIBLE);
            ivRedeemImg.setImageDrawable(null);
        }
    }

    @Override
    public void showCloseButton() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        if (errorDialog != null && errorDialog.isShowing()) errorDialog.dismiss();
    }

    @Override
    public void hideRetryButton() {
        hideLoadingDialog();
        // Hides the loading dialog, then shows the sign-up tip dialog.
        alertUtils.showTipDialog(AlertFactory.showSignUpTipDialog(this));
    }

    @Override
    public void showRetryButton() {
        if (etInput != null) {
            // Clearing the text fires afterTextChanged with length 0, which disables the redeem
            // button again.
            etInput.setText("");
        }
    }

    @Override
    public Dialog createSingleButtonDialog(View.OnClickListener clickListener, String voucher) {
        errorDialog = AlertFactory.showRedeemSuccessDialog(this, voucher, clickListener);

        return errorDialog;
    }

    @Override
    public Dialog createConfirmDialog(String voucher, View.OnClickListener yes, View.OnClickListener no) {
        confirmDialog = AlertFactory.showRedeemFailedDialog(this, voucher, yes, no);
        return confirmDialog;
    }
}
