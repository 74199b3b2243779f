/*
 * Collects a free-text problem report and emails it with zipped logs. onCreate loads resources,
 * wires the views through initViews and prefills the text box from the "extraContent" intent
 * extra. As the user types, onTextChanged calls updateEnableState, which makes the submit button
 * clickable or not. Submitting shows a waiting dialog and runs SendFeedbackTask, which zips
 * previous logs, may translate the text and passes everything to SupportMailer. When the task ends
 * it sets submitted, so the next onStop closes the screen; the same click handler also opens blog
 * and social pages.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.common.R;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AppInfo;
import app.tools.DisplayUtils;
import app.tools.PathUtil;
import app.tools.SupportMailer;
import app.main.core.common.tools.TranslationHelper;
import app.alvirio.SkyAppInfo;
import app.util.WebUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.elrania.app.im.log.DTLog;

public class FeedbackForMoreActivity extends DTActivity implements View.OnClickListener, TextWatcher {

    private LinearLayout mLaInsideBack = null;
    private TextView mTvMiddleTitle = null;
    private Button submitButton = null;
    private EditText contentEditText = null;
    private String[] issues = null;
    private RadioButton rdCurrentIssue = null;
    private Dialog mDialog;
    private int checkedIndex = -1;
    private final String TAG = "FeedbackForMoreActivity";

    private TextView sky_feedback_tb;

    private RelativeLayout twitterLayout;
    private RelativeLayout facebookLayout;
    private RelativeLayout skyBlogLayout;
    private RelativeLayout telegramLayout;
    private LinearLayout latestUpdatesLayout;

    private String emailIsuues[];

    /**
     * 记录是否按下提交
     */
    private boolean submitted = false;

    /**
     * Public and non-final, so other code may assign it before submitting; it is passed unchanged
     * as the last argument of SupportMailer.sendFeedbackEmail, and stays the empty string if
     * nothing sets it.
     */
    public String pendingExtra = "";

    private Activity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_first_feedback_issue);

        hostActivity = this;
        issues = getResources().getStringArray(R.array.more_feedback);
        emailIsuues = getResources().getStringArray(R.array.more_feedback_for_email);
        initViews();

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the text box and
        // submit controls are not hidden behind it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 记录打开了Feedback的一个界面
        AnalyticsTracker.getInstance().trackScreenView("report");

        // A non-empty "extraContent" extra replaces the box text, and setText fires onTextChanged,
        // so a prefilled report starts with the submit button enabled.
        Intent intent = getIntent();
        if (intent != null) {
            String extraContent = intent.getStringExtra("extraContent");
            if (!TextUtils.isEmpty(extraContent)) {
                contentEditText.setText(extraContent);
            }
        }
    }

    private void initViews() {

        submitButton = (Button) findViewById(R.id.more_feedback_submit);
        contentEditText = (EditText) findViewById(R.id.more_feedback_content);
        // The hint shows the same device UUID that SendFeedbackTask puts at the start of the email
        // summary.
        contentEditText.setHint("HighVPN ID: " + AppInfo.getInstance().getDeviceUuid());
        rdCurrentIssue = (RadioButton) this.findViewById(R.id.radio_more_feedback_log);
        // Tapping this whole row, not only the radio button, toggles the log option in onClick.
        View feedbackLogOption = this.findViewById(R.id.linear_more_feedback_log_option);

        mTvMiddleTitle = (TextView) findViewById(R.id.tv_middle_title);
        mTvMiddleTitle.setVisibility(View.VISIBLE);
        mTvMiddleTitle.setText(getString(R.string.sky_feedback));
        mTvMiddleTitle.setTextColor(getResources().getColor(R.color.white));

        mLaInsideBack = (LinearLayout) findViewById(R.id.ll_back);
        sky_feedback_tb = (TextView) this.findViewById(R.id.tv_right_label);
        sky_feedback_tb.setText(getString(R.string.sky_submit));
        sky_feedback_tb.setVisibility(View.VISIBLE);
        sky_feedback_tb.setTextColor(getResources().getColor(R.color.white));
        skyBlogLayout = (RelativeLayout) this.findViewById(R.id.rl_sky_blog);
        facebookLayout = (RelativeLayout) this.findViewById(R.id.rl_fb_blog);
        twitterLayout = (RelativeLayout) this.findViewById(R.id.rl_tw_blog);
        telegramLayout = (RelativeLayout) this.findViewById(R.id.rl_telegram);
        latestUpdatesLayout = (LinearLayout) this.findViewById(R.id.ll_latest_updates);

        // The title-bar label reaches submitFeedback through onClick just like the button, but
        // updateEnableState never touches it, so it stays tappable whatever the box holds.
        sky_feedback_tb.setOnClickListener(this);
        mLaInsideBack.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so the setClickable(false) below must come
        // after it for the button to start disabled until text is typed.
        submitButton.setOnClickListener(this);
        contentEditText.addTextChangedListener(this);
        feedbackLogOption.setOnClickListener(this);
        //disable default
        submitButton.setClickable(false);

        twitterLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        skyBlogLayout.setOnClickListener(this);
        telegramLayout.setOnClickListener(this);

    }

    /**
     * Each call builds a new task, because an AsyncTask can be executed only once;
     * THREAD_POOL_EXECUTOR runs it alongside other tasks instead of queuing it on the default
     * serial executor.
     */
    private void submitFeedback() {
        showWaitingDialog(R.string.wait);
        SendFeedbackTask sendFeedbackTask = new SendFeedbackTask();
        sendFeedbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.linear_more_feedback_log_option) {
            // The toggle is done by hand because a lone RadioButton outside a RadioGroup can be
            // checked by tapping but not unchecked; SendFeedbackTask reads this state as the log
            // flag.
            boolean isChecked = rdCurrentIssue.isChecked();
            rdCurrentIssue.setChecked(!isChecked);
        } else if (id == R.id.tv_right_label || id == R.id.more_feedback_submit) {
            submitFeedback();
        } else if (id == R.id.rl_sky_blog) {
            // Each link logs a feed_back event named after its target before opening a URL taken
            // from SkyAppInfo; the telegram row uses the country-specific URL.
            AnalyticsTracker.getInstance().trackEventImpl("feed_back", "click_zalvidex_blog", null, 0L);
            WebUtils.openWeb(FeedbackForMoreActivity.this, SkyAppInfo.getInstance().getBlogUrl());
        } else if (id == R.id.rl_fb_blog) {
            AnalyticsTracker.getInstance().trackEventImpl("feed_back", "click_fb_blog", null, 0L);
            WebUtils.openWeb(FeedbackForMoreActivity.this, SkyAppInfo.getInstance().getFacebookUrl());
        } else if (id == R.id.rl_tw_blog) {
            AnalyticsTracker.getInstance().trackEventImpl("feed_back", "click_tw_blog", null, 0L);
            WebUtils.openWeb(FeedbackForMoreActivity.this, SkyAppInfo.getInstance().getTwitterUrl());
        } else if (id == R.id.rl_telegram) {
            AnalyticsTracker.getInstance().trackEventImpl("feed_back", "click_telegram_blog", null, 0L);
            WebUtils.openWeb(FeedbackForMoreActivity.this, SkyAppInfo.getInstance().getCountryTelegramUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The keyboard is raised on return only when the box is editable and the waiting dialog is
        // not showing, so it does not appear over a submission in progress.
        if (contentEditText.isEnabled()) {
            if (mDialog == null || (!mDialog.isShowing())) {
                contentEditText.requestFocus();
                DisplayUtils.showSoftKeyboard(hostActivity);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        DTLog.i(TAG, "onStop");
        // Once a submission has completed, any move to the background finishes the activity, so
        // coming back never shows the already-sent form.
        if (submitted) {
            finish();
        }
    }

    /**
     * Changes only clickability and background of the submit button; onTextChanged passes true for
     * any non-empty text and false for an empty box.
     */
    public void updateEnableState(boolean isEnabled) {
        if (isEnabled) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.sky_feedback_click);
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.sky_feedback_unclick);
        }
    }

    /**
     * 发送反馈的Task封装，在这里执行压缩zip包，避免阻塞UI线程
     */
    private class SendFeedbackTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            DTLog.i(TAG, "SendEmailTaskForZipLogTask");
            // zip the log file
            DTLog.zipPreviousLogs(PathUtil.logDir, false, false);
            // SimpleDateFormat without a locale uses the default locale and time zone; HH gives a
            // 24-hour clock, so the summary is the UUID, a space, then a time like 13:05:09 after
            // the date.
            Date nowDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            /// devId @ time
            String summaryContent = AppInfo.getInstance().getDeviceUuid() + " " + dateFormat.format(nowDate);
            // The text is read when the task runs on the background thread, not when the button
            // was tapped.
            String content = contentEditText.getText().toString();
            try {
                if (content != null && !content.isEmpty()) {
                    // The text is URL-encoded before translation, e.g. "hi there?" becomes
                    // "hi+there%3F"; a non-null result replaces content as returned, while null
                    // leaves the original unencoded text to be sent.
                    String newContent = URLEncoder.encode(content, "UTF-8");
                    String translateVal = TranslationHelper.translate(newContent);
                    if (null != translateVal) {
                        content = translateVal;
                    } else {
                        DTLog.i(TAG, "not translate");
                    }
                }
                SupportMailer.sendFeedbackEmail(hostActivity, summaryContent
                        , content,
                        rdCurrentIssue.isChecked(), pendingExtra);
            } catch (Exception e) {
                // Any exception from encoding, translation or the mailer is logged with this one
                // message and swallowed; onPostExecute still runs afterwards.
                DTLog.i(TAG, "UnsupportedEncodingException auto translate");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissWaitingDialog();
            // submitted is set only after the background send has returned, not when the button is
            // tapped; onStop reads it to close the screen.
            submitted = true;
            Toast.makeText(FeedbackForMoreActivity.this, getString(R.string.sky_feed_toast), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character, whitespace included, enables submit; clearing the box disables it again.
        if (s.length() > 0) {
            updateEnableState(true);
        } else {
            updateEnableState(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
