/*
 * Shows a native ad inside a dialog that runs a countdown, then changes its controls based on a
 * reward type chosen when it is shown. The setters for ad view, listener, type, position and
 * native ad must run before show(), because super.show() triggers onCreate, which binds views and
 * inserts the ad view, and show() then reads those fields. show() picks the reward type, fills the
 * title and tips or requests a video, stores per-position show counters in AdPrefs, and starts a
 * DTTimer. Each onTimer callback decrements the countdown, and at zero the dialog reveals its
 * close and action controls. For a no-reward dialog the action button either plays a cached video
 * or sends a reward command through TpClient.
 */
package ads.offer;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;

import app.ad.banner.BannerTrickUtil;
import app.ads.interstitial.NativeInterstitialListener;
import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;
import app.checkin.dialog.OfferWallDialog;
import app.tools.AppContext;
import app.util.AlertFactory;
import app.util.NativeAdTools;
import ad.manager.AdManager;
import ad.nativeloader.data.NativeAdData;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import app.pref.AdPrefs;

import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTTimer;

/**
 * Acts as its own click listener for both close buttons and the action button, and as the DTTimer
 * callback that drives the countdown.
 */
public class OfferDialog extends OfferWallDialog implements View.OnClickListener, DTTimer.TimerCallback {
    public boolean isReady = false;

    /**
     * Set to true at the end of onCreate and reset in dismiss only if super.dismiss() did not
     * throw.
     */
    public boolean isShown = false;

    /**
     * Seconds left in the current countdown. initCountdown resets it and onTimer decrements it
     * once per tick.
     */
    public int countdown = 5;

    /**
     * Counts ticks across every countdown of this instance and is never reset here, so it also
     * affects how show() handles the bonus bar on a later show.
     */
    public int tickCount = 0;

    /**
     * Non-null only while a countdown runs. onTimer uses it as the running flag.
     */
    public DTTimer timer;

    public TextView loadTimeText;

    public NativeInterstitialListener adListener;

    public Context context;

    public View adView;

    public int type;

    public int adPosition;

    public ViewGroup waitProgressContainer = null;

    public ProgressBar loadProgress = null;

    public ImageView closeButton = null;

    public ViewGroup bonusView = null;

    public ViewGroup titleContainer = null;

    public TextView dialogTitle = null;

    public TextView middleTips = null;

    public TextView noRewardText = null;

    public TextView actionButton = null;

    public ImageView bottomCloseButton = null;

    /**
     * A value of 0 means no reward. 2 selects the download-reward wording and any other non-zero
     * value selects the click-reward wording. show() assigns it before the countdown starts.
     */
    public int rewardType = 0;

    public String rewardKey = "";

    /**
     * Must be set before show(), because hasCallToAction dereferences it without a null check.
     */
    public NativeAdData nativeAd = null;


    /**
     * Stops any earlier timer first so that only one DTTimer ever delivers onTimer callbacks to
     * this dialog.
     */
    public final void startCountdown() {
        stopCountdown();
        timer = new DTTimer(1000, true, this);
        timer.start();
    }

    /**
     * Clearing the field makes any callback still queued from the old timer a no-op in onTimer.
     */
    public void stopCountdown() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public OfferDialog(Context context) {
        super(context, StyleIds.mydialog);
        this.context = context;
    }

    /**
     * The length depends on rewardType, so show() calls this only after rewardType is assigned.
     * For example, rewardType 2 gives 5 seconds and rewardType 0 gives 3.
     */
    public int initCountdown() {
        if (rewardType != 0) {
            countdown = 5;
        } else {
            countdown = 3;
        }
        return countdown;
    }

    /**
     * Binds the bonus bar only once. The early return keeps the text and listener from the first
     * call. If getVideoOfferWeight() returns 10 and rewardType is 2, the text is the download
     * title followed by bonus_m formatted with "10".
     */
    public final void setupBonusView(View parent) {
        if (bonusView != null) {
            return;
        }
        TextView textView = (TextView) parent.findViewById(ViewIds.tv_bonus);
        if (rewardType == 2) {
            String rewardString = context.getString(StringResources.bonus_m, "" + EndOfferManager.getInstance().getVideoOfferWeight());
            textView.setText(String.format("%s %s", context.getString(StringResources.native_download_ad_title), rewardString));
        } else {
            String rewardString = context.getString(StringResources.bonus_m, "" + NativeAdTools.getRewardAmount());
            textView.setText(String.format("%s %s", context.getString(StringResources.native_click_ad_title), rewardString));

        }
        ImageView mImageView = (ImageView) parent.findViewById(ViewIds.iv_arrow);
        Glide.with(DTApplication.getInstance()).load(DrawableIds.ad_native_arrow_up).into(mImageView);
        bonusView = (ViewGroup) parent.findViewById(ViewIds.view_bonus);
        bonusView.setVisibility(View.VISIBLE);
        // Tapping the bar does not open the ad. It only shows a toast and logs a "clickBar"
        // analytics event.
        bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DTApplication.getInstance(), DTApplication.getInstance().getString(StringResources.toast_click_ad_bar), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.getInstance().trackEventImpl("nativeInterstitial", "clickBar", null, 0L);
            }
        });
    }

    /**
     * Any exception from super.dismiss() is logged and swallowed. In that case isShown stays
     * unchanged and the listener is not told that the ad closed.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            isShown = false;
            if (adListener != null) {
                adListener.onAdClosed(type);
            }
            DTLog.i("OfferDialog", "dismiss");
        } catch (Exception e) {
            DTLog.i("OfferDialog", "dismiss exception " + e);
        }
    }


    /**
     * Only ad type 34 is cast to UnifiedNativeAd and has its call-to-action text checked with
     * isInstallText. Every other type returns false.
     */
    public final boolean hasCallToAction() {
        if (nativeAd.getAdType() == 34) {
            UnifiedNativeAd ad = (UnifiedNativeAd) nativeAd.getAd();
            String actionStr = ad.getCallToAction();
            return BannerTrickUtil.isInstallText(actionStr);
        } else {
            return false;
        }

    }

    public int getRewardType() {
        return rewardType;
    }

    public void setAdListener(NativeInterstitialListener listener) {
        adListener = listener;
    }


    public void setAdView(View view) {
        adView = view;
    }

    public void setNativeAd(NativeAdData nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Formats a whole number of seconds, so 4 becomes "4s". loadTimeText must already be bound by
     * onCreate.
     */
    public void updateCountdownText(int second) {
        String text = String.format("%ds", second);
        loadTimeText.setText(text);

    }

    public void setType(int adType) {
        type = adType;
    }

    public void setAdPosition(int position) {
        adPosition = position;
    }

    /**
     * Either close button dismisses the dialog and then reports a cancel using the current type,
     * position and rewardType.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.iv_close || v.getId() == ViewIds.iv_bottom_close) {
            dismiss();
            NativeAdTools.reportCancelEvent(type, adPosition, rewardType);
        } else if (v.getId() == ViewIds.tv_btn) {
            // The button's action is decided by its displayed label, which onTimer set to either
            // the watch-now or the receive string.
            if (actionButton.getText().toString().equals(AppContext.getString(StringResources.offer_watch_now))) {
                AdManager.getInstance().showVideoAd(context, adPosition);
            } else {
                // Builds a reward command with a fixed amount of 1.2 and an order id.
                DTAdRewardCmd rewardCmd = new DTAdRewardCmd();
                rewardCmd.adType = 104;
                float mb = 1.2f;
                rewardCmd.amount = mb;
                // The UUID's high bits are the numeric user id and its low bits are the current
                // time in milliseconds, so repeated claims by the same user get different ids
                // unless they fall in the same millisecond.
                UUID uuid = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis());
                String orderId = uuid.toString();
                rewardCmd.orderId = orderId;
                rewardCmd.setCommandTag(11);
                // Uses the short standard-time (non-daylight) zone name in US English, so the
                // value does not depend on the device language.
                rewardCmd.timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
                TpClient.getInstance().rewardAd(rewardCmd);
            }
            // Both branches of the action button close the dialog afterwards.
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs during the first super.show() call, so every view reference below exists before
        // show() continues.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.offer_ad);
        LinearLayout contentView = (LinearLayout) findViewById(ViewIds.ll_interstial_content);
        if (adView != null) {
            contentView.addView(adView);
        }
        // Taps outside the dialog cannot close it until onTimer re-enables this when the countdown
        // ends.
        setCanceledOnTouchOutside(false);
        if (adListener != null) {
            adListener.onAdCreated(type);
        }
        loadTimeText = (TextView) findViewById(ViewIds.load_time);
        waitProgressContainer = (ViewGroup) findViewById(ViewIds.rl_wait_progress);
        loadProgress= (ProgressBar) findViewById(ViewIds.load_progress);
        closeButton = (ImageView) findViewById(ViewIds.iv_close);
        closeButton.setOnClickListener(this);
        titleContainer = (ViewGroup) findViewById(ViewIds.tv_title_container);
        dialogTitle = (TextView) findViewById(ViewIds.tv_dialog_title);
        middleTips = (TextView) findViewById(ViewIds.tv_middle_tips);
        bottomCloseButton = (ImageView) findViewById(ViewIds.iv_bottom_close);
        noRewardText = (TextView) findViewById(ViewIds.tv_no_reward);
        actionButton = (TextView) findViewById(ViewIds.tv_btn);
        bottomCloseButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        isShown = true;
        AlertFactory.setDialogLayoutParams(getContext(), this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DTLog.i("OfferDialog", "onDetachedFromWindow");

    }


    /**
     * Every branch passes the key to super, so the back key keeps the default dialog behaviour
     * whether or not the top close button is visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DTLog.i("OfferDialog", "onKeyDown mType = " + type);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTimer(DTTimer timer) {
        // Ticks arriving after the countdown was stopped are ignored
        if (this.timer != null) {
            // When countdown reaches 0 the timer is stopped first, so no further ticks arrive.
            countdown--;
            if (countdown == 0) {
                stopCountdown();
                setCanceledOnTouchOutside(true);
                // The no-reward layout swaps the top close button for the bottom close button and
                // the action button, and hides the wait progress.
                if (rewardType == 0) {
                    closeButton.setVisibility(View.GONE);
                    bottomCloseButton.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    // show() requested a video for this position, so if it has been cached by now
                    // the button offers to play it.
                    if (AdManager.getInstance().hasVideoCache(adPosition)) {
                        DTLog.i("OfferDialog", "has video adPosition:" + adPosition);
                        actionButton.setText(StringResources.offer_watch_now);
                        noRewardText.setText(StringResources.offer_reward_ready);
                    } else {
                        DTLog.i("OfferDialog", "has no video adPosition:" + adPosition);
                        actionButton.setText(StringResources.offer_receive);
                        // A fixed "13MB" is substituted into offer_get_traffic, and the string is
                        // rendered as HTML.
                        String mbCount = "13MB";
                        String getRewardText = context.getString(StringResources.offer_get_traffic, mbCount);
                        noRewardText.setText(Html.fromHtml(getRewardText));
                    }
                    waitProgressContainer.setVisibility(View.GONE);
                    loadProgress.setVisibility(View.GONE);
                } else {
                    // Reward layouts just bring back the top close button and hide the countdown
                    // text and progress bar.
                    closeButton.setVisibility(View.VISIBLE);
                    loadTimeText.setVisibility(View.INVISIBLE);
                    loadProgress.setVisibility(View.INVISIBLE);
                }

            } else {
                updateCountdownText(countdown);
            }
            // Counts the final tick as well. On the second tick of a reward dialog the bonus bar
            // appears, for example when a 5-second countdown has dropped to 3.
            tickCount++;
            if (tickCount == 2 && rewardType != 0) {
                setupBonusView(getWindow().getDecorView());
                bonusView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void show() {
        // Must come first, because it runs onCreate and onCreate binds every view used below.
        super.show();
        rewardKey = NativeAdTools.getTagForAdType(type);
        bottomCloseButton.setVisibility(View.GONE);
        // rewardType depends on the ad type, position, tag and whether the install call-to-action
        // is present. It must be assigned before initCountdown and before the bonus bar is set up.
        rewardType = NativeAdTools.canShowReward(type, adPosition, rewardKey, hasCallToAction());
        actionButton.setVisibility(View.GONE);
        if (rewardType != 0) {
            setupBonusView(getWindow().getDecorView());
            // tickCount survives from earlier shows, so a re-shown dialog that already ticked
            // twice shows the bar at once instead of waiting.
            if (tickCount >= 2) {
                bonusView.setVisibility(View.VISIBLE);
            } else {
                bonusView.setVisibility(View.INVISIBLE);
            }
            noRewardText.setVisibility(View.GONE);
            // The title and tips are shown only for positions 2050 and 2030. For other positions
            // titleContainer keeps the visibility it has in the layout.
            if (adPosition == 2050 || adPosition == 2030) {
                titleContainer.setVisibility(View.VISIBLE);
                if (rewardType == 2) {
                    DTLog.i("OfferDialog", "show install reward adposition:" + adPosition);
                    String mbCount = "" + EndOfferManager.getInstance().getVideoOfferWeight();
                    String bonus = context.getString(StringResources.bonus_m, mbCount);
                    String getRewardText = context.getString(StringResources.offer_less_down_traffic, bonus);
                    middleTips.setText(Html.fromHtml(getRewardText));
                } else {
                    DTLog.i("OfferDialog", "show click reward adposition:" + adPosition);
                    String mbCount = "" + NativeAdTools.getRewardAmount();
                    String bonus = context.getString(StringResources.bonus_m, mbCount);
                    String getRewardText = context.getString(StringResources.offer_less_click_traffic, bonus);
                    middleTips.setText(Html.fromHtml(getRewardText));
                }
            }
        } else {
            DTLog.i("OfferDialog", "no reward，load video. adPosition：" + adPosition);
            // Starts loading a video now, so onTimer can check whether one is cached when the
            // countdown ends.
            AdManager.getInstance().loadAdVideo(context, adPosition);
            titleContainer.setVisibility(View.GONE);
            noRewardText.setVisibility(View.VISIBLE);
        }
        initCountdown();
        updateCountdownText(countdown);
        startCountdown();
        // Both keys carry the position as a suffix. For position 2030,
        // "show_video_offer_times_2030" goes from its stored value, or 0 if absent, to that value
        // plus 1.
        AdPrefs.getInstance().putLong("show_video_offer_last_time_" + adPosition, System.currentTimeMillis());
        int showTimes = AdPrefs.getInstance().getInt("show_video_offer_times_" + adPosition, 0);
        AdPrefs.getInstance().putInt("show_video_offer_times_" + adPosition, showTimes + 1);

    }


}
