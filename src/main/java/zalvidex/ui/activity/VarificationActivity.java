/*
 * Runs the access code check for an email address read from the launching intent. initViews builds
 * the views, a loading dialog and a ResendCountDownTimer that starts at once, creates a
 * VerifyAccessCodePresenter and registers with EventBus. The next button is enabled only while the
 * AccessCodeView holds four characters; a click validates the code and asks the presenter to
 * verify it, and the countdown row resubmits the email. Verification replies arrive as a
 * VerifyAccessCodeEvent on the main thread and go to presenter.onVerifyResponse, while the
 * overridden loading, countdown and failure methods update the screen.
 */
package zalvidex.ui.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import ad.session.ResendCountDownTimer;
import app.ui.popup.ClickCallback;
import app.presenter.VerifyAccessCodePresenter;
import app.util.InputValidator;
import app.analytics.AnalyticsTracker;
import app.event.VerifyAccessCodeEvent;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import me.elrania.app.im.datatype.DTVerifyAccessCodeResponse;

import zalvidex.base.SkyActivity;
import zalvidex.widget.AccessCodeView;

public class VarificationActivity extends SkyActivity implements View.OnClickListener, ClickCallback, AccessCodeView.OnTextChangeListener {

    public TextView leftLabel;
    public TextView rightLabel;
    public ProgressDialog loadingDialog;
    public LinearLayout backLayout;
    public LinearLayout countdownLayout;
    public TextView countdownText;
    public View countdownView;
    public Button nextButton;
    public ImageView backImage;
    public AccessCodeView accessCodeView;

    public ResendCountDownTimer countdownTimer;

    public VerifyAccessCodePresenter presenter;

    /**
     * Null when the intent has no "email" extra; both presenter calls in onClick are then skipped.
     */
    public String email;

    @Override
    public void onTextChange(CharSequence s, int start, int before, int count) {
        // The access code has four characters
        if(s.length() == 4) {
            setNextButtonEnabled(true);
        } else {
            setNextButtonEnabled(false);
        }
    }

    @Override
    public void initPresenter() {
        // The button starts unclickable; onTextChange enables it once the code is complete.
        nextButton.setClickable(false);

    }

    @Override
    public void bindListeners() {
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        accessCodeView.setOnTextChangeListener(this);
        countdownLayout.setOnClickListener(this);
        // Must follow setOnClickListener, which in Android makes a view clickable; if the two
        // calls were reversed, the row would start clickable.
        countdownLayout.setClickable(false);
    }

    @Override
    public void initViews() {
        setContentView(LayoutRes.sky_activity_vari);

        if(getIntent() != null) {
            email = getIntent().getStringExtra("email");
        }

        leftLabel = ((TextView) this.findViewById(ViewIds.tv_left_label));
        rightLabel = ((TextView) this.findViewById(ViewIds.tv_right_label));
        rightLabel.setVisibility(View.GONE);
        backLayout = ((LinearLayout)this.findViewById(ViewIds.ll_back));
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(StringResources.sky_loading));
        loadingDialog.setCanceledOnTouchOutside(false);
        countdownText = ((TextView)this.findViewById(ViewIds.tv_countdown));
        countdownView = this.findViewById(ViewIds.view_countdown);
        countdownLayout = (LinearLayout)this.findViewById(ViewIds.ll_countdown);
        nextButton = ((Button)this.findViewById(ViewIds.btn_next));
        backImage = (ImageView)this.findViewById(ViewIds.iv_back);
        accessCodeView = (AccessCodeView)this.findViewById(ViewIds.ac_view);
        backImage.setImageResource(DrawableIds.skyback_blue);
        // The timer is bound to the countdown text, view and row and started immediately, so it
        // runs from the moment the screen opens.
        countdownTimer = new ResendCountDownTimer(60000L, 1000L);
        countdownTimer.bindViews(this, countdownText, countdownView, countdownLayout);
        countdownTimer.start();
        presenter = new VerifyAccessCodePresenter(this);
        // Needed for onEventMainThread to receive VerifyAccessCodeEvent posts.
        EventBus.getDefault().register(this);
        AnalyticsTracker.getInstance().trackScreenView("verification");
    }

    /**
     * Keeps clickability and background in step, so a disabled button both looks and acts
     * unclickable.
     */
    public void setNextButtonEnabled(boolean enabled) {
        if(enabled) {
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(DrawableIds.sky_btn_click);
        } else {
            nextButton.setBackgroundResource(DrawableIds.sky_btn_unclick);
            nextButton.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The checks are separate ifs rather than else-if, but the view ids differ, so at most one
        // branch runs per click.
        if (viewId == ViewIds.ll_countdown) {
            if(email != null) {
                presenter.submitAccessCode(email);
            }
        }

        if (viewId == ViewIds.ll_back) {
            this.finish();
        }

        if (viewId == ViewIds.btn_next) {
            String accessCode = accessCodeView.getText();
            // Invalid input returns quietly, with no message shown.
            boolean isCorrect = InputValidator.isValid(accessCode);
            if(!isCorrect) {
                return;
            }
            if(email != null) {
                presenter.verifyAccessCode(email, this, accessCode);
            }
        }
    }


    @Override
    public void dismissLoading() {
        // Dismisses only a dialog that is showing on a screen that is not finishing; any exception
        // is logged to Crashlytics instead of crashing.
        try {
            if(loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log("VarificationActivity dismissLoading " + ex.toString());
        }
    }

    @Override
    public void showLoading() {
        // Skips show when the dialog is already visible, so repeated calls open only one dialog.
        if(loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, so the presenter can touch views
     * directly.
     */
    public void onEventMainThread(VerifyAccessCodeEvent verifyAccessCodeEvent) {
        DTVerifyAccessCodeResponse response = verifyAccessCodeEvent.getResponse();
        presenter.onVerifyResponse(response, this);
    }

    @Override
    public void restartCountdown() {
        // Called in this order so the timer is reset before it runs again.
        countdownTimer.resetSeconds();
        countdownTimer.start();
    }

    @Override
    public void onVerifyFailed() {
        accessCodeView.clear();
        Toast.makeText(this, getString(StringResources.sky_varify_failed), Toast.LENGTH_SHORT).show();
    }

    /** Closed: the screen takes no more events (registered in initViews). */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
