/*
 * Shows a dialog that cannot be cancelled by the user, with a message, an endlessly spinning image
 * and an optional seconds countdown. Views are looked up in onCreate, which runs inside the first
 * show, so message, backgroundRes and setCountdown must be set before showing. Each timer tick
 * goes through onTimer, and both cancel and dismiss stop the timer.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;

import me.elrania.app.im.util.DTTimer;

public class ProgressDialog2 extends Dialog implements DTTimer.TimerCallback {
    public String message;
    public TextView messageView;
    public ImageView progressImage;
    public int backgroundRes;
    public TextView timeView;
    public boolean countdownEnabled = false;
    public int countdownSeconds;
    public DTTimer timer;

    public Activity activity;
    public ProgressDialog2(Activity context) {
        super(context, StyleIds.dialog);
        this.activity = context;
    }

    public ProgressDialog2(Activity context, String message) {
        super(context, StyleIds.dialog);
        this.message = message;
        this.activity = context;
    }

    /**
     * Only records the value; the countdown starts in onCreate, so a call after the first show has
     * no effect unless startCountdown is called.
     */
    public void setCountdown(int time) {
        countdownEnabled = true;
        countdownSeconds = time;
    }

    public void setMessageText(String msg) {
        if(messageView != null) {
            messageView.setText(msg);
        }
    }

    /**
     * Dialog.cancel also dismisses, so the overridden dismiss runs as well; the second stopTimer
     * is harmless because timer is already null.
     */
    public void cancel() {
        super.cancel();
        countdownEnabled = false;
        stopTimer();
    }

    public void dismiss() {
        // The window is left alone once the activity is finishing or the dialog is hidden, but the
        // countdown is still stopped; any exception is swallowed.
        try {
            if (activity != null && !activity.isFinishing()) {
                if (isShowing()) {
                    super.dismiss();
                }
            }
            countdownEnabled = false;
            stopTimer();
        }catch (Exception e){}
    }

    public void showCountdown(int time) {
        if(timeView != null) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(String.valueOf(time));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layout_custom_progress_dialog);

        messageView = (TextView) findViewById(ViewIds.custom_progress_display);
        progressImage = (ImageView) findViewById(ViewIds.custom_progress_imageview);
        timeView = (TextView) findViewById(ViewIds.time_text);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (backgroundRes != 0) {
            progressImage.setBackgroundResource(backgroundRes);
        }



        setTitle(null);
        // The back key and outside touches cannot cancel, so the dialog ends only through dismiss
        // or an explicit cancel.
        setCancelable(false);
        setOnCancelListener(null);

        if (countdownEnabled) {
            showCountdown(countdownSeconds);
            startCountdown();
        }
    }

    @Override
    public void onTimer(DTTimer timer) {
        // Ticks arriving after stopTimer are ignored. With a countdown of 3, the view shows 3,
        // then 2 and 1 on the next two ticks, and the third tick reaches 0 and stops the timer.
        if(this.timer == null) {
            return;
        }
        countdownSeconds--;
        if(countdownSeconds == 0) {
            stopTimer();
        } else {
            showCountdown(countdownSeconds);
        }
    }

    public void startCountdown() {
        stopTimer();
        this.timer = new DTTimer(1000L, true, this);
        this.timer.start();
    }

    public void stopTimer() {
        if(this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
    }

    public void show() {
        super.show();
        // Pivot type 1 with 0.5 centres the rotation on the image, and repeat count -1 makes it
        // endless at one turn per 2000 ms. progressImage exists here only because super.show runs
        // onCreate first.
        RotateAnimation ra = new RotateAnimation(0.0F, 359.0F, 1, 0.5f, 1, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        ra.setInterpolator(interpolator);
        ra.setRepeatCount(-1);
        ra.setDuration(2000L);
        progressImage.setAnimation(ra);
        progressImage.startAnimation(ra);
    }
}
