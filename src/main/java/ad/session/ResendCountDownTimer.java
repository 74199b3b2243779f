/*
 * A countdown that locks a resend action and shows the remaining seconds, then re-enables the
 * action when time runs out. bindViews must be called before start, because onTick and onFinish
 * use the bound context and views. The shown seconds come from the object's own counter, not from
 * the timer's milliseconds, so resetSeconds belongs before each restart.
 */
package ad.session;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.dimen.ColorResources;
import app.res.dimen.StringResources;

public class ResendCountDownTimer extends CountDownTimer {
    public Context context;
    public TextView titleView;
    /**
     * Lowered by one per tick after being shown, so the first tick shows 60 whatever duration and
     * interval were passed in.
     */
    public long secondsLeft = 60;
    public View separatorView;
    public LinearLayout actionView;

    public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void resetSeconds() {
        secondsLeft = 60;
    }

    public void bindViews(Context context, TextView titleView, View separatorView, LinearLayout actionView) {
        this.titleView = titleView;
        this.context = context;
        this.separatorView = separatorView;
        this.actionView = actionView;
    }

    /**
     * Clickability, text color and separator color always change together.
     */
    public void setEnabledState(boolean enabled) {
        if (enabled) {
            actionView.setClickable(true);
            titleView.setTextColor(context.getResources().getColor(ColorResources.sky_text_canclick));
            separatorView.setBackgroundColor(context.getResources().getColor(ColorResources.sky_view_canclick));
        } else {
            actionView.setClickable(false);
            titleView.setTextColor(context.getResources().getColor(ColorResources.sky_text_cantclick));
            separatorView.setBackgroundColor(context.getResources().getColor(ColorResources.sky_view_cantclick));
        }
    }

    @Override
    public void onFinish() {
        // Restores the resend label and unlocks the action.
        titleView.setText(context.getString(StringResources.sky_resendemail));
        setEnabledState(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The post-decrement shows the current value and then lowers it, so successive ticks show
        // 60, 59, 58.
        String valueOf = context.getString(StringResources.sky_countdowntext, secondsLeft--);
        titleView.setText(valueOf);
        setEnabledState(false);
    }
}
