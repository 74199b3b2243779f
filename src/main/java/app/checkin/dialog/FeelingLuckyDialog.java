/*
 * Builds a feeling-lucky result dialog in code and handles its taps. The caller creates it with
 * the screen and the draw response, may set a listener, then calls show, which does nothing if the
 * screen is finishing. onCreate records the draw only when the response holds a result, then lays
 * out the views. The title and the reward line both check hasResult, so a null or failed response
 * gets only the not-ready title and the get-more button. Any tap closes the dialog; only the
 * get-more button reaches the listener.
 */
package app.checkin.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.stats.AppConfig;
import app.analytics.AnalyticsTracker;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.tools.TrafficFormatter;
import app.ui.base.BaseDialog;

import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.log.DTLog;

/**
 * The result of a feeling-lucky draw (CheckinManager.requestFeelingLucky): the traffic won, with a
 * title that grows with the win, or, without a result (no draw allowed now), that the draw is not
 * ready. The draw time is kept (SkyPreferences) so the get-credits screen drops its red point.
 * "Get more" hands over to the listener, which shows the loading ad.
 */
public class FeelingLuckyDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "FeelingLuckyDialog";

    /**
     * Both are fixed at construction. The response may be null, so every read of its fields first
     * goes through hasResult.
     */
    public final Activity activity;
    public final DTGetDoDailyCheckinResponse response;
    /**
     * Optional; if it is never set, the get-more tap only closes the dialog.
     */
    public FeelingLuckyListener listener;

    public FeelingLuckyDialog(Activity activity, DTGetDoDailyCheckinResponse response) {
        super(activity, app.res.dimen.StyleIds.dialog);
        this.activity = activity;
        this.response = response;
    }

    public void setListener(FeelingLuckyListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the response is a draw that was made.
     */
    public boolean hasResult() {
        // A missing response or any error code other than 0 counts as no draw, so the reward
        // fields are never read in that case.
        return response != null && response.getErrCode() == 0;
    }

    /**
     * The title for the win: 0 credits title 0, below 5 title 1, below 20 title 2, else title 3.
     */
    public int getTitleText() {
        if (!hasResult()) {
            return StringResources.feeling_lucky_title_text_not_ready;
        }
        // Only reached with a result. For example, 12 credits fail the first two tests and pass
        // credits < 20, giving title 2; exactly 5 also gives title 2, and exactly 20 gives title
        // 3.
        int credits = response.rewardCredits;
        if (credits <= 0) {
            return StringResources.feeling_lucky_title_text_0;
        } else if (credits < 5) {
            return StringResources.feeling_lucky_title_text_1;
        } else if (credits < 20) {
            return StringResources.feeling_lucky_title_text_2;
        }
        return StringResources.feeling_lucky_title_text_3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasResult()) {
            // Stored only for a real draw, so a not-ready response leaves the saved draw time
            // unchanged.
            SkyPreferences.setLastFeelingLuckyTime(System.currentTimeMillis());
            AnalyticsTracker.getInstance().trackEventImpl("feelinglucky", "show_result", "" + response.rewardCredits, 0L);
        }
        // String concatenation prints a null response as "null" without failing.
        DTLog.i(TAG, "show feeling lucky result " + response);
        setContentView(buildContent());
        setCanceledOnTouchOutside(false);
    }

    public final View buildContent() {
        // Padding scales with screen density and is truncated to whole pixels: at density 2.0, pad
        // is 28 px.
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 14);
        RelativeLayout root = new RelativeLayout(activity);
        root.setId(ViewIds.rl_lucky_drawn_layout);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);

        ImageView close = new ImageView(activity);
        close.setId(ViewIds.im_lucky_draw_cancel);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(close, closeParams);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The doubled top padding keeps the title below the close icon, which sits in the
        // top-right corner of the same RelativeLayout.
        content.setPadding(0, pad * 2, 0, 0);

        TextView title = new TextView(activity);
        title.setText(getTitleText());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        content.addView(title);

        // Shown only for a positive win. Credits become traffic by the config ratio: 12 credits at
        // a ratio of 10 give 120, which TrafficFormatter then formats.
        if (hasResult() && response.rewardCredits > 0) {
            float traffic = (float) (response.rewardCredits * AppConfig.getInstance().getCreditToTrafficRatio());
            TextView reward = new TextView(activity);
            reward.setText(activity.getString(StringResources.feeling_lucky_rewards, TrafficFormatter.format(traffic, true)));
            reward.setGravity(Gravity.CENTER);
            reward.setPadding(0, pad, 0, 0);
            content.addView(reward);
        }

        TextView more = new TextView(activity);
        // onClick matches this id to call the listener; the close icon has a different id and only
        // dismisses.
        more.setId(ViewIds.ll_feeling_lucky);
        more.setText(StringResources.feeling_lucky_free_credits_text);
        more.setGravity(Gravity.CENTER);
        more.setTypeface(Typeface.DEFAULT_BOLD);
        more.setPadding(pad, pad, pad, pad);
        more.setOnClickListener(this);
        content.addView(more);

        root.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the dialog first; a tap on the close icon matches no branch and stops
        // here.
        dismiss();
        if (v.getId() == ViewIds.ll_feeling_lucky && listener != null) {
            listener.onGetMore();
        }
    }

    @Override
    public void show() {
        // Keeps the dialog from opening over a finishing activity, so callers can call show
        // without checking first.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
