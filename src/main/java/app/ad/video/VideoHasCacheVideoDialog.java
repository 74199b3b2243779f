/*
 * Native ad dialog shown after a video ends. It stores the ad view passed to showAd and shows
 * itself if the owning Activity is still alive. On creation it lays out a countdown with a Play
 * now button. The countdown starts at the configured waiting time and decrements remainingSeconds
 * on each timer tick. When it runs out, or when Play now was tapped and the minimum wait from
 * AdConfig has passed, the dialog calls the listener's onTimeOut and dismisses itself. The clicked
 * flag links the button handler to the timer, and the listener set by loadAdWithListener reports
 * back to VideoDialogManager.
 */
package app.ad.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.manager.CommonConfig;
import app.showcase.dialog.NativeAdDialog;
import app.analytics.AnalyticsTracker;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTTimer;

public class VideoHasCacheVideoDialog extends NativeAdDialog{

    public TextView videoReadyText;
    public Button playNowButton;
    public View adView = null;
    /**
     * Ad type delivered with the ad view; it drives the click-area ratio check and the extra click
     * rect.
     */
    public int adType3;
    /**
     * Seconds left in the countdown. onCreate sets it from loadWaitingTime, and each timer tick
     * decrements it down to 0.
     */
    public int remainingSeconds;

    /**
     * Countdown length, 3 until loadWaitingTime replaces it from config. totalTimeoutTime -
     * remainingSeconds is the time elapsed so far.
     */
    public int totalTimeoutTime = 3;
    public DTTimer countdownTimer;

    /**
     * Set when Play now is tapped before the minimum wait has passed; the timer then closes the
     * dialog once that wait is reached.
     */
    public boolean clicked = false;

    /**
     * Held weakly so the dialog does not keep the Activity reachable; showAd checks it before
     * calling show().
     */
    public WeakReference<Context> contextReference = null;

    /**
     * Acts only while the dialog is showing, so a second call after dismissal does not fire
     * onTimeOut again.
     */
    public final void dismissAndNotify() {
        if (isShowing()) {
            if (dialogListener != null) {
                dialogListener.onTimeOut();
            }

            dismiss();
        }
    }

    public VideoHasCacheVideoDialog(Context context) {
        super(context);
        contextReference = new WeakReference<>(context);
    }

    public final void bindViews (View v) {
        if (v == null) {
            return;
        }

        videoReadyText = (TextView) v.findViewById(ViewIds.tv_video_is_ready);
        // Colors the last occurrence of the literal "0.5 - 5" in the ready message with the theme
        // blue. If the message lacks it, the text is shown unstyled.
        SpannableString spannableString = highlightSuffix(DTApplication.getInstance().getString(StringResources.video_next_video_is_ready), "0.5 - 5", DTApplication.getInstance().getResources().getColor(ColorResources.app_theme_base_blue));
        videoReadyText.setText(spannableString);

        playNowButton = (Button) v.findViewById(ViewIds.btn_play_now);
        playNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Elapsed time is totalTimeoutTime - remainingSeconds. With a total of 3 and a
                // minimum wait of 2, a tap at 1 remaining (2 elapsed) closes the dialog now with
                // onTimeOut. A tap at 3 remaining shows a waiting dialog and leaves the closing to
                // the timer.
                if (totalTimeoutTime - remainingSeconds >= AdConfig.getSharedInstance().getLoadingViewWaitingTime()) {
                    AnalyticsTracker.getInstance().trackEventLegacy("video", "video_video_after_video_click_play_now", "1", 0);

                    stopCountdown();
                    dismissAndNotify();
                } else {
                    AnalyticsTracker.getInstance().trackEventLegacy("video", "video_video_after_video_click_play_now", "2", 0);

                    if (DTApplication.getInstance().getCurrentActivity() != null) {
                        DTApplication.getInstance().getCurrentActivity().showWaitingDialog(StringResources.wait);
                    }

                    // The timer reads this flag on each tick and closes the dialog once the
                    // minimum wait is reached.
                    clicked = true;
                }
            }
        });
    }

    /**
     * Only the last match of suffixValue is colored. When suffixValue is absent, the text comes
     * back unstyled.
     */
    public final SpannableString highlightSuffix(String value,
                                            String suffixValue,
                                            int suffixColor){
        SpannableString spannableString = new SpannableString(value);
        if(value.contains(suffixValue)){
            int startIndex = value.lastIndexOf(suffixValue);
            int endIndex = startIndex + suffixValue.length();
            spannableString.setSpan(new ForegroundColorSpan(suffixColor),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public final int loadWaitingTime() {
        // Resets to the default of 3 first, so a missing config yields 3 instead of a value left
        // over from an earlier call.
        totalTimeoutTime = 3;
        CommonConfig commonConfig = AdConfig.getSharedInstance().getAdConfigSettings();
        if (commonConfig != null) {
            totalTimeoutTime = commonConfig.getVideoAfterVideoWaitingTime();
        }

        DTLog.i("VideoHasCacheVideoDialog", "getVideoAfterVideoWaitingTime realTotalTimeOutTime = " + totalTimeoutTime);

        return totalTimeoutTime;
    }

    /**
     * The listener is stored before loading starts, since showAd reads dialogListener when the ad
     * arrives.
     */
    public void loadAdWithListener(List<Integer> adList, PreloadListener listener){
        dialogListener = listener;
        setAdTypeList(adList);
        resetAndLoad();
    }

    public final void updateButtonText() {
        if (playNowButton != null) {
            playNowButton.setText(DTApplication.getInstance().getString(StringResources.video_play_after_timer, ""+ remainingSeconds));
        }
    }

    public final void startCountdown() {
        // Stopping and clearing any running timer first means the null check below always passes,
        // so each call creates a fresh timer. Each tick calls startCountdown again to schedule the
        // next one.
        stopCountdown();
        if (countdownTimer == null) {
            countdownTimer = new DTTimer(1000, false, new DTTimer.TimerCallback() {
                @Override
                public void onTimer(DTTimer dtTimer) {
                    // 如果区间没到，就要继续走
                    if (remainingSeconds > 0) {
                        // A tick with time left counts down, then either closes early for a
                        // pending tap or refreshes the button and schedules the next tick.
                        remainingSeconds--;

                        // 如果已经点击了，但提前结束了，那么结束倒计时，并且关闭
                        if (clicked && (totalTimeoutTime - remainingSeconds >= AdConfig.getSharedInstance().getLoadingViewWaitingTime())) {
                            DTLog.i("VideoHasCacheVideoDialog", "startTimer onTimer clicked & time is not out");
                            if (DTApplication.getInstance().getCurrentActivity() != null) {
                                DTApplication.getInstance().getCurrentActivity().dismissWaitingDialog();
                            }

                            stopCountdown();
                            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new1_native_timeout", "already_clicked", 0);
                            dismissAndNotify();
                        } else {
                            DTLog.d("VideoHasCacheVideoDialog", "startTimer onTimer time is not out");
                            // At 0 the button switches to the play-now text. The rescheduled tick
                            // then finds no time left and takes the time-out branch below.
                            if (remainingSeconds == 0) {
                                playNowButton.setText(StringResources.video_play_now);
                            } else {
                                updateButtonText();
                            }

                            startCountdown();
                        }
                    } else {
                        // The countdown is over, so the waiting dialog is removed if a tap opened
                        // it, and the dialog closes with onTimeOut. startCountdown is not called
                        // again.
                        DTLog.i("VideoHasCacheVideoDialog", "startTimer onTimer time out");
                        if (clicked && DTApplication.getInstance().getCurrentActivity() != null) {
                            DTApplication.getInstance().getCurrentActivity().dismissWaitingDialog();
                        }
                        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new1_native_timeout", "timeout", 0);
                        dismissAndNotify();
                    }
                }
            });

            countdownTimer.start();
        }
    }

    public final void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        countdownTimer = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If showAd ran before creation, the stored view is handed here to the base class for
        // display, since the override of showAd only stores it and calls show().
        if (adView != null) {
            DTLog.i("VideoHasCacheVideoDialog", "onCreate setAdView");
            super.showAd(adView, adType3);
        }

        // The countdown restarts from the configured length each time the dialog is created.
        remainingSeconds = loadWaitingTime();
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View v = factory.inflate(LayoutRes.dialog_video_has_video_native_ad, null);

        bindViews(v);
        showAdView(v);

        updateButtonText();
        startCountdown();

        // Whether touches on the ad are intercepted follows the loading-view mask setting.
        setShouldIntercept(AdConfig.getSharedInstance().isLoadingViewAdMaskEnable());

        // When AdConfig selects this ad type for placement 29, only the listed rects accept
        // clicks. Rects use values from 0 to 1: the first spans 0 to 3/4 horizontally and 0 to 1/2
        // vertically, and type 39 adds a second from 2/3 to 1 on both axes.
        if (AdConfig.getSharedInstance().isInAreaClickRatio(adType3, 29)) {
            DTLog.i("VideoHasCacheVideoDialog", "onCreate is in ratio");

            List<RectF> clickRects = new ArrayList<>();
            clickRects.add(new RectF(0, 0, 3/4f, 1/2f));

            if (adType3 == 39) {
                clickRects.add(new RectF(2/3f, 2/3f, 1, 1));
            }

            setClickableRects(clickRects);
        }
    }

    @Override
    public void showAd(View view, int adType){
        // Stores the view for onCreate, which runs on the first show(). The listener learns of the
        // load before the dialog is shown.
        adView = view;
        adType3 = adType;

        DTLog.i("VideoHasCacheVideoDialog", "setAdView getAdView adType = " + adType3);

        if (dialogListener != null) {
            dialogListener.onPreloadAdComplete(adType3);
        }

        if (contextReference != null) {
            try {
                Context context = contextReference.get();
                // Shows the dialog only while the Activity is not finishing. A non-Activity
                // context makes the cast throw ClassCastException, which is logged and sent to
                // Crashlytics like any failure from show().
                if (context != null && !((Activity)context).isFinishing()) {
                    show();
                } else {
                    DTLog.w("VideoHasCacheVideoDialog", "setAdView activity is finishing");
                }
            }catch (Exception e){
                DTLog.e("VideoHasCacheVideoDialog", "setAdView failed e = " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            DTLog.e("VideoHasCacheVideoDialog", "setAdView contextWeakReference null");
        }
    }

}
