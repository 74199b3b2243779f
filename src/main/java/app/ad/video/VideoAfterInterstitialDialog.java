package app.ad.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.showcase.dialog.NativeAdDialog;
import app.tools.AppContext;
import app.tools.NetworkDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTGetMyBalanceCmd;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTTimer;

/**
 * Native-ad dialog that offers a credit claim. When the credits area is tapped, a short countdown
 * runs, then a reward request is sent and the result is shown in the tip text.
 */
public class VideoAfterInterstitialDialog extends NativeAdDialog {
    /**
     * Static, so only one pending reward request is tracked at a time. dispatchReward delivers the
     * response to whichever dialog set it last.
     */
    public static RewardCallback callback;
    public LinearLayout creditsLayout;
    public ImageView coinImage;
    public TextView tipText;
    public int countdownSeconds;
    public DTTimer countdownTimer;
    public View adView = null;
    public int adType2;
    public WeakReference<Context> contextRef = null;
    public boolean claiming = false;
    
    public interface RewardCallback {
        void onReward(DTAdRewardResponse response);
    }

    public VideoAfterInterstitialDialog(Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
    }

    public static void dispatchReward(DTAdRewardResponse response) {
        if (callback != null) {
            callback.onReward(response);
        }
    }

    /**
     * Shows the network error dialog on the current activity when offline or logged out, so
     * callers only need to check the boolean.
     */
    public boolean canRequestReward() {
        if (DTApplication.getInstance().getNetworkMonitor().isReachable() && AppConnectionManager.getInstance().isLoggedIn()) {
            return true;
        }
        DTActivity currentActivity = DTApplication.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            NetworkDialogs.showNetworkErrorDialog(currentActivity);
        }
        return false;
    }

    public final void clearCoinAnimation() {
        this.coinImage.clearAnimation();
    }

    public final void showClaimSuccess(String amount) {
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new2_native_claim_success", "", 0L);
        clearCoinAnimation();
        showCongratsText(amount + " ");
    }

    public final void bindViews(View view) {
        if (view != null) {
            this.tipText = (TextView) view.findViewById(ViewIds.tv_tip);
            this.coinImage = (ImageView) view.findViewById(ViewIds.iv_coin);
            this.creditsLayout = (LinearLayout) view.findViewById(ViewIds.ll_win_credits);
            this.creditsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The claiming flag is never cleared in this class, so each dialog instance
                    // allows at most one claim.
                    if (!VideoAfterInterstitialDialog.this.claiming && VideoAfterInterstitialDialog.this.canRequestReward()) {
                        setShouldIntercept(true);
                        AnalyticsTracker.getInstance().trackEventLegacy("video", "click_credit_video_after_interstitial", "", 0L);
                        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new2_native_claim_credits", "", 0L);
                        VideoAfterInterstitialDialog.this.claiming = true;
                        // Relative-to-self pivot at 0.5 and 0.5 spins the coin about its center. A
                        // repeat count of -1 loops until clearCoinAnimation runs.
                        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                        rotateAnimation.setDuration(1800L);
                        rotateAnimation.setRepeatCount(-1);
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        coinImage.startAnimation(rotateAnimation);
                        startCountdownTimer();
                        creditsLayout.setBackgroundResource(ColorResources.white);
                        tipText.setText(StringResources.video_waiting_for_surprise);
                        tipText.setTextColor(VideoAfterInterstitialDialog.this.getContext().getResources().getColor(ColorResources.black));
                    }
                }
            });
        }
    }

    public void preload(List<Integer> list, PreloadListener preloadListener) {
        this.dialogListener = preloadListener;
        setAdTypeList(list);
        resetAndLoad();
    }

    public final void requestReward() {
        // Set before the command is sent, so a response that arrives quickly still finds the
        // callback.
        callback = new RewardCallback() {
            @Override
            public void onReward(DTAdRewardResponse response) {
                // A response that arrives after the dialog is inactive is dropped. The callback
                // stays set in that case.
                if (!isActive) {
                    return;
                }
                boolean isLoadingViewAdMaskEnable = AdConfig.getSharedInstance().isLoadingViewAdMaskEnable();
                setShouldIntercept(isLoadingViewAdMaskEnable);
                // Cleared so that a later dispatchReward does not reach this dialog again.
                callback = null;
                DTLog.i("VideoAfterInterstitialDialog", "requestReward errorCode = " + response.getErrCode() + " amount = "+response.amount);
                if (response.getErrCode() == 0) {
                    // On success the balance is refreshed, whether or not an amount came back.
                    TpClient.getInstance().getMyBalance(new DTGetMyBalanceCmd());
                    String str = response.amount;
                    if (str != null) {
                        AnalyticsTracker.getInstance().trackEventLegacy("video", "more_video_after_interstitial_claim_success", "", 0L);
                        showClaimSuccess(str);
                        TpClient.getInstance().getWebOfflineMessage(new DTRestCallBase());
                    } else {
                        DTLog.i("VideoAfterInterstitialDialog", "claim failed, amount = null");
                        AnalyticsTracker.getInstance().trackEventLegacy("video", "more_video_after_interstitial_claim_failed", "Amount is null", 0L);
                        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new2_native_claim_success", "Ammount is null", 0L);
                        tipText.setText(StringResources.video_thank_try_next);
                        clearCoinAnimation();
                    }
                    AdConfig.getSharedInstance().setLoadingAdAfterIntesitialShowed();
                    return;
                }
                DTLog.i("VideoAfterInterstitialDialog", "claim failed");
                AnalyticsTracker.getInstance().trackEventLegacy("video", "more_video_after_interstitial_claim_failed", ""+response.getErrCode(), 0L);
                AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new2_native_claim_success", "error = " + response.getErrCode(), 0L);
                tipText.setText(StringResources.video_thank_try_next);
                clearCoinAnimation();
                // Error 80550 is the only failure that does not mark the loading interstitial as
                // shown.
                if (response.getErrCode() != 80550) {
                    AdConfig.getSharedInstance().setLoadingAdAfterIntesitialShowed();
                }
            }
        };
        DTAdRewardCmd cmd = new DTAdRewardCmd();
        cmd.adType = 104;
        cmd.amount = 1.2f;
        // The order ID packs the user ID as the high 64 bits and the current millisecond time as
        // the low 64 bits. It is unique per user per millisecond.
        cmd.orderId = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis()).toString();
        cmd.setCommandTag(11);
        cmd.timeZone = TimeZone.getDefault().getDisplayName(false, 0, Locale.US);
        TpClient.getInstance().rewardAd(cmd);
    }

    public final void showCongratsText(String str) {
        if (!this.isActive) {
            return;
        }
        String str2 = AppContext.getString(StringResources.congratulations) + " +" + str + AppContext.getString(StringResources.sky_mb);
        tipText.setText(str2);
    }

    /**
     * One-shot timer that re-arms itself each second. stopCountdownTimer runs first, so the null
     * check always passes and the old timer is replaced. Starting at 2, the ticks go 2→1, then
     * 1→0, and the third tick sends the reward request, roughly 3 s after the tap.
     */
    public final void startCountdownTimer() {
        stopCountdownTimer();
        if (this.countdownTimer == null) {
            this.countdownTimer = new DTTimer(1000L, false, new DTTimer.TimerCallback() {
                @Override
                public void onTimer(DTTimer timer) {
                    int i = countdownSeconds;
                    if (i > 0) {
                        countdownSeconds = i - 1;
                        refreshCountdownText();
                        startCountdownTimer();
                        return;
                    }
                    requestReward();
                }
            });
            this.countdownTimer.start();
        }
    }

    public final void stopCountdownTimer() {
        DTTimer timer = this.countdownTimer;
        if (timer != null) {
            timer.stop();
        }
        this.countdownTimer = null;
    }

    /**
     * onClosed is called at most once, because the listener is cleared after the call.
     */
    @Override // android.app.Dialog
    public void dismiss() {
        super.dismiss();
        PreloadListener preloadListener = this.dialogListener;
        if (preloadListener != null) {
            preloadListener.onClosed();
            this.dialogListener = null;
        }
    }

    @Override // app.showcase.dialog.NativeAdDialog, android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Replays an ad that was delivered through showAd before the dialog was created.
        if (this.adView != null) {
            DTLog.i("VideoAfterInterstitialDialog", "onCreate setAdView");
            super.showAd(this.adView, this.adType2);
        }
        this.countdownSeconds = 2;
        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo", "watchvideo_new2_native_dialog_show", "", 0L);
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_video_after_interstitial_native_ad, null);
        bindViews(inflate);
        showAdView(inflate);
        refreshCountdownText();
        setShouldIntercept(AdConfig.getSharedInstance().isLoadingViewAdMaskEnable());
        // For ads in the 30 ratio group, clicks are limited to the top-left 75%×50% region. Type
        // 39 also gets the bottom-right third.
        if (AdConfig.getSharedInstance().isInAreaClickRatio(this.adType2, 30)) {
            DTLog.i("VideoAfterInterstitialDialog", "onCreate is in ratio");
            ArrayList arrayList = new ArrayList();
            arrayList.add(new RectF(0.0f, 0.0f, 0.75f, 0.5f));
            if (this.adType2 == 39) {
                arrayList.add(new RectF(0.6666667f, 0.6666667f, 1.0f, 1.0f));
            }
            setClickableRects(arrayList);
        }
    }

    @Override // app.showcase.dialog.NativeAdDialog
    public void showAd(View view, int i) {
        // Stored so that onCreate can re-apply the ad if the dialog is not created yet.
        this.adView = view;
        this.adType2 = i;
        DTLog.i("VideoAfterInterstitialDialog", "setAdView getAdView adType = " + i);
        PreloadListener preloadListener = this.dialogListener;
        if (preloadListener != null) {
            preloadListener.onPreloadAdComplete(this.adType2);
        }
        try {
            if (this.contextRef != null) {
                Context context = this.contextRef.get();
                // The cast assumes the context is an Activity. Any exception is caught below, so a
                // wrong type is logged instead of crashing.
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                show();
            }
        } catch (Exception e) {
            DTLog.e("VideoAfterInterstitialDialog", "setAdView failed e = " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void refreshCountdownText() {
    }
}
