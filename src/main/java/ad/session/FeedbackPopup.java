/*
 * Shows a bottom popup asking whether the connection worked. Its up and down buttons each dismiss
 * the popup, report 1 or 0 together with the text of a diagnostic file in the app's private
 * storage, and log an analytics event. Showing posts a DialogResultEvent and dismissing posts a
 * DialogEvent on the default EventBus. The context is cast to Activity in the constructor and to
 * DTActivity in dismiss, so it must be such an activity.
 */
package ad.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.view.ScaleImageView;

import app.event2.DialogEvent;
import app.event2.DialogResultEvent;
import app.util.RequestUtils;

public class FeedbackPopup extends PopupWindow {

    public Context context;
    public Window window;

    public FeedbackPopup(Context context) {
        super(context);
        this.context = context;
        // Throws ClassCastException if the context is not an Activity.
        this.window = ((Activity) context).getWindow();
        View contentView = LayoutInflater.from(this.context).inflate(LayoutRes.sky_connect_feedback, null);
        // measure(0, 0) passes UNSPECIFIED specs, so the content measures to its natural size
        // before it is set.
        contentView.measure(0, 0);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(StyleIds.sky_bottom_pop);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        setOutsideTouchable(false);
        setTouchable(true);
        bindFeedbackButtons(contentView);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled only on key-down, so one press dismisses once. Returning false
                // lets the event keep propagating.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Static helper that only forwards to reportFeedback on the given popup.
     */
    public static void sendFeedback(FeedbackPopup sAdManager, int feedback) {
        sAdManager.reportFeedback(feedback);
    }

    /**
     * The diagnostic file is read in full, synchronously on the calling thread, before
     * reportConnectFeedback receives it.
     */
    public final void reportFeedback(int feedback) {
        RequestUtils.reportConnectFeedback(feedback, readDiagnoseLog());
    }

    public final void bindFeedbackButtons(View contentView) {
        ImageView upButton = ((ScaleImageView) contentView.findViewById(ViewIds.feed_back_up));
        ImageView downButton = ((ScaleImageView) contentView.findViewById(ViewIds.feed_back_down));

        // 1 = good connection, 0 = bad connection
        upButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss runs before the report, so the popup closes and its DialogEvent is
                // posted before the file is read.
                dismiss();
                FeedbackPopup.sendFeedback(FeedbackPopup.this, 1);
                AnalyticsTracker.getInstance().trackEventImpl("connectfeedback", "feedbackyes", null, 0L);
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                FeedbackPopup.sendFeedback(FeedbackPopup.this, 0);
                AnalyticsTracker.getInstance().trackEventImpl("connectfeedback", "feedbackno", null, 0L);
            }
        });
    }

    /**
     * Lines are joined without separators, so a file holding "ab" and "cd" on two lines gives
     * "abcd". A missing or unreadable file raises an IOException, which is caught; the result is
     * whatever was read so far, or empty.
     */
    public final String readDiagnoseLog() {
        BufferedReader in = null;
        StringBuilder builder = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(
                    context.getApplicationContext().openFileInput("protocolDiagnose")));
            String line = new String();
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void dismiss() {
        // Dismissal is skipped when the context is null or its activity is finishing, and in that
        // case no DialogEvent is posted either.
        if (context != null && !((DTActivity) context).isFinishing()) {
            EventBus.getDefault().post(new DialogEvent(null));
            super.dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The analytics event and DialogResultEvent follow the super call, so they fire only if
        // showing did not throw.
        super.showAtLocation(parent, gravity, x, y);
        AnalyticsTracker.getInstance().trackEventImpl("connectfeedback", "feedbackshow", null, 0L);
        EventBus.getDefault().post(new DialogResultEvent(null));
    }
}
