/*
 * Inflates a failed-connection dialog layout into this LinearLayout and fills its title, body and
 * two action buttons according to an integer failure type. Taps on the buttons, the underlined
 * cancel link and the close view are forwarded to one listener. The constructor stores the type
 * before calling init, so applyFailType reads it once the views are bound. The listener is set
 * afterwards through setOnViewListener, and taps that arrive before then are dropped.
 */
package ad.session;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.dimen.ColorResources;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

public class ConnectFailedView extends LinearLayout implements View.OnClickListener {
    public TextView titleView;
    public TextView contentView;
    public TextView action1Button;
    public TextView action2Button;
    public TextView tagView;
    public TextView cancelView;
    public View closeView;
    public Context context;
    /**
     * Failure kind chosen at construction: 0 is the default failure, 1 is a connection failure, 2
     * is a registration failure. Any other value keeps the inflated layout's own texts.
     */
    public int failType = 0;

    public ConnectFailedListener viewListener;

    public ConnectFailedView(Context context, int initFailType) {
        super(context);
        this.failType = initFailType;
        init(context);
    }

    /**
     * Views must be looked up before applyFailType and bindClickListeners run, because both
     * dereference them. Inflating with this as root attaches the layout's children directly to
     * this view.
     */
    public final void init(Context context) {
        this.context = context;
        LinearLayout.inflate(context, LayoutRes.dialog_connectfailed_default, this);
        titleView = (TextView) findViewById(ViewIds.tv_title);
        contentView = (TextView) findViewById(ViewIds.tv_content);
        action1Button = (TextView) findViewById(ViewIds.btn_action_1);
        action2Button = (TextView) findViewById(ViewIds.btn_action_2);
        tagView = (TextView) findViewById(ViewIds.tv_tag);
        cancelView = (TextView) findViewById(ViewIds.tv_cancel);
        closeView = findViewById(ViewIds.view_close);

        // setFlags replaces the paint's whole flag set with underline alone, so any flags the
        // paint already had are cleared.
        cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        applyFailType(failType);
        bindClickListeners();
    }

    public final void bindClickListeners() {
        action1Button.setOnClickListener(this);
        action2Button.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }


    /**
     * Only case 2 changes button backgrounds and text color and hides the cancel link. Cases 0 and
     * 1 set texts and tag visibility but leave backgrounds, color and cancel visibility as
     * inflated or as an earlier call left them.
     */
    public final void applyFailType(int failType) {

        switch (failType) {
            // registration failed
            case 2:
                titleView.setText(context.getString(StringResources.server_not_respond));
                contentView.setText(context.getString(StringResources.register_failed_content));
                action1Button.setText(context.getString(StringResources.sky_ok));
                action1Button.setBackgroundResource(DrawableIds.sky_btn_gray);
                action2Button.setText(context.getString(StringResources.check_out_blog));
                action2Button.setBackgroundResource(DrawableIds.sky_btn_click);
                action2Button.setTextColor(context.getResources().getColor(ColorResources.white));
                tagView.setVisibility(GONE);
                cancelView.setVisibility(GONE);
                break;
            // connection failed
            case 1:
                titleView.setText(context.getString(StringResources.failed_connect_title));
                contentView.setText(context.getString(StringResources.failed_connect_content));
                action1Button.setText(context.getString(StringResources.report_this_issue));
                action2Button.setText(context.getString(StringResources.change_server_location));
                tagView.setVisibility(VISIBLE);
                break;
            // default failure
            case 0:
                titleView.setText(context.getString(StringResources.failed_connect_title));
                contentView.setText(context.getString(StringResources.failed_connect_default));
                action1Button.setText(context.getString(StringResources.failed_default_try_again));
                action2Button.setText(context.getString(StringResources.check_out_blog));
                tagView.setVisibility(GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, the tap is ignored. A view id other than the four bound views also
        // does nothing.
        if (viewListener == null) {
            return;
        }

        if (id == ViewIds.view_close) {
            viewListener.onCloseClick();
        } else if (id == ViewIds.tv_cancel) {
            viewListener.onCancel();
        } else if (id == ViewIds.btn_action_1) {
            viewListener.onAction1();
        } else if (id == ViewIds.btn_action_2) {
            viewListener.onAction2();
        }
    }

    /**
     * The four methods match the close view, the cancel link, and the first and second action
     * buttons. No failure type is passed, so the listener must remember which type it built the
     * view with.
     */
    public interface ConnectFailedListener {
        void onCloseClick();

        void onCancel();

        void onAction1();

        void onAction2();
    }

    public void setOnViewListener(ConnectFailedListener listener) {
        viewListener = listener;
    }

}
