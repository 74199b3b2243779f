/*
 * Shows a dialog that holds one native ad, a countdown and links to ways of getting traffic, and
 * keeps a count in preferences of how many ads the user still owes. show() sizes the window and
 * sets the restricted state. onCreate binds the views, starts the countdown and bumps the owed-ad
 * count, then plays a cached ad or walks adTypeList through tryNextAd, loadAdWithType and
 * requestNativeAd. A delivered ad reaches showLoadedAd, which may add a bonus bar that onTimer
 * reveals on its second tick. When the countdown ends, the dialog either becomes closable or
 * dismisses itself, and dismiss settles the owed-ad count and clears adListener.
 */
package app.checkin.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import ad.manager.AdEventReporter;
import ad.manager.AdRequestListener;
import ad.manager.AdSlot;
import ad.manager.NativeAdRatioControl;
import ad.manager.ShowcaseAdView;
import ads.offer.EndOfferManager;
import ads.provider.AdMobNativeManager;
import app.ad.install.admob.AdMobNativeAdLoader2;
import app.ads.stats.AdCacheManager;
import app.analytics.AnalyticsTracker;
import app.listener.AdEventListener;
import app.listener.TimeoutListener;
import app.pref.SkyPreferences;
import app.res.dimen.ColorResources;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;
import app.tools.AppContext;
import app.tools.TimeTools;
import app.tools.TrafficFormatter;
import app.util.NativeAdTools;
import com.bumptech.glide.Glide;
import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AdInstallRewardController;
import me.elrania.app.im.adinterface.NativeAdInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTTimer;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.widget.InterceptLinearLayout;

public class BasicSessionAdDialog extends OfferWallDialog implements View.OnClickListener, DTTimer.TimerCallback {

    public TextView trafficText = null;
    public LinearLayout vpnOffLayout = null;
    public LinearLayout vpnDisconnectingLayout = null;
    public TextView vpnStateText = null;
    public LinearLayout checkInLayout = null;
    public LinearLayout feelingLuckyLayout = null;
    public LinearLayout watchVideosLayout = null;
    public LinearLayout mainAdLayout = null;
    public TextView videoAdSignText = null;
    public View closeButton = null;
    public RelativeLayout closeLayout = null;
    public ProgressBar loadProgress = null;
    public TextView loadTimeText = null;
    public TextView actionButton = null;
    public RelativeLayout adLayout = null;
    public InterceptLinearLayout adContainer = null;
    public DTTimer countdownTimer = null;
    public AdEventListener adListener = null;
    /**
     * Type of the ad most recently requested. It drives which close rules apply in
     * updateClickListeners and is passed to adListener callbacks.
     */
    public int adType;
    /**
     * Placement id given to the ad slot and to the reward and report calls. Set it through
     * setPlacement before the dialog is shown.
     */
    public int placement;

    public ViewGroup bonusView = null;
    /**
     * Ordered ad types to try. adIndex points at the next entry that tryNextAd will take.
     */
    public List<Integer> adTypeList = null;
    public int adIndex = 0;
    /**
     * Set only when showLoadedAd actually inserts ad content. dismiss uses it to decide whether
     * the owed-ad count is paid back.
     */
    public boolean adShown;
    /**
     * True when the owed-ad count was already 3 or more at onCreate, so that count was not raised
     * again.
     */
    public boolean exceedLimit;

    public TimeoutListener pendingAdCallback = null;

    /**
     * False while the countdown runs and true once it reaches zero. It gates the back key and
     * picks which analytics events the buttons send.
     */
    public boolean canClose;
    public boolean inRatio = false;
    public Context context = null;
    public NativeAdInfo nativeAd = null;
    /**
     * Set by show() and cleared by the first dismiss that runs its bookkeeping, so the owed-ad
     * settlement runs once for each showing.
     */
    public boolean owesAd = false;
    /**
     * Seconds left on the countdown. onCreate overwrites it with getCountdownSeconds(), so
     * subclasses change the length there.
     */
    public int countdownSeconds = 5;
    /**
     * Number of onTimer calls so far. The bonus bar may only become visible from the second call
     * on.
     */
    public int timerTicks = 0;
    /**
     * 0 means no bonus bar. 1 grants a delayed reward on click, and 2 saves an install-offer click
     * and uses the video offer weight in the bar text.
     */
    public int bonusType = 0;
    /**
     * Type passed to the latest showLoadedAd. onKeyDown checks it, and it is set even when the
     * views are missing.
     */
    public int shownAdType;
    public String adDescription = "";
    public String extraTag = null;

    public void setupExtraViews() {
    }

    /**
     * Length of the countdown in seconds. onCreate reads it before initViews so the first label
     * shows the full value.
     */
    public int getCountdownSeconds() {
        return 5;
    }

    public BasicSessionAdDialog(Context context, int themeResId, String tag) {
        super(context, themeResId);
        extraTag = tag;
        this.context = context;
    }

    /**
     * Colours only the text between the end of "Balance" and the start of "Premium". For example,
     * in "Balance 1.2 GB Premium", fromIndex is 0 + 7 = 7 and endIndex is 15, so " 1.2 GB " turns
     * orange.
     */
    public final void updateTrafficText() {
        Float avail = SkyPreferences.getAvailableTraffic(DTApplication.getInstance());
        String temp = context.getString(StringResources.left_balance, TrafficFormatter.format(avail, false));

        int fromIndex = temp.indexOf("Balance") + "Balance".length();
        int endIndex = temp.indexOf("Premium");

        SpannableStringBuilder spannableString = new SpannableStringBuilder(temp);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.text_orange)),
                fromIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trafficText.setText(spannableString);
    }

    /**
     * Hides each daily reward entry when its last use falls on the same day as now, so each can be
     * offered once per day.
     */
    public final void updateRewardVisibility() {
        long now = System.currentTimeMillis();
        long lastTimeCheckIn = SkyPreferences.getLastCheckInTime();
        if (TimeTools.isSameDayString(lastTimeCheckIn, now)) {
            checkInLayout.setVisibility(View.GONE);
        } else {
            checkInLayout.setVisibility(View.VISIBLE);
        }

        long lastTimeFeelingLucky = SkyPreferences.getLastFeelingLuckyTime();
        if (TimeTools.isSameDayString(lastTimeFeelingLucky, now)) {
            feelingLuckyLayout.setVisibility(View.GONE);
        } else {
            feelingLuckyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether the whole close area takes taps. It does when the current type is
     * blacklisted (checked for 22, 39 and 34), when the ratio control puts the type and placement
     * in ratio, when the quota equals instanceCount, or when the type is 39. The close button and
     * the reward entries always get listeners. This needs initViews to have run first.
     */
    public final void updateClickListeners() {
        boolean flurryNativeInBlack = false;
        if (adType == 22 && AdConfig.getSharedInstance().isAdInBlackList(22)) {
            flurryNativeInBlack = true;
        }

        boolean fbNativeInBlack = false;
        if (adType == 39 && AdConfig.getSharedInstance().isAdInBlackList(39)) {
            fbNativeInBlack = true;
        }

        boolean admobNativeInBlack = false;
        if (adType == 34 && AdConfig.getSharedInstance().isAdInBlackList(34)) {
            admobNativeInBlack = true;
        }

        DTLog.i("BasicSessionAdDialog", "mAdType = " + adType + " ; setCommonListener flurryNativeInBlack = " + flurryNativeInBlack +
                " ; fbNativeInBlack = " + fbNativeInBlack + " ; admobNativeInBlack = " + admobNativeInBlack);

        NativeAdRatioControl nativeAdRatioControl = AdConfig.getSharedInstance().getAdConfigSettings().getNewNativeAdRatioControl();
        // With no ratio control, inRatio keeps whatever value an earlier call gave it.
        if (nativeAdRatioControl != null) {
            inRatio = nativeAdRatioControl.isInRatio(adType, placement);
        }

        DTLog.i("BasicSessionAdDialog", "setCommonListener mIsInRatio = " + inRatio);
        if (flurryNativeInBlack || fbNativeInBlack || admobNativeInBlack
                || inRatio || (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount)
                || adType == 39) {
            closeLayout.setOnClickListener(this);
            closeLayout.setClickable(true);
        } else {
            closeLayout.setOnClickListener(null);
            closeLayout.setClickable(false);
        }

        closeButton.setOnClickListener(this);
        checkInLayout.setOnClickListener(this);
        feelingLuckyLayout.setOnClickListener(this);
        watchVideosLayout.setOnClickListener(this);
    }

    /**
     * Binds every view the other methods use without null checks. It must run after setContentView
     * and before updateClickListeners, showLoadedAd or the timer touch these fields.
     */
    public final void initViews() {
        mainAdLayout = (LinearLayout) findViewById(ViewIds.ad_main_layout);
        trafficText = (TextView) findViewById(ViewIds.tv_leftTraffic);
        vpnOffLayout = (LinearLayout) findViewById(ViewIds.ll_vpn_off);
        vpnDisconnectingLayout = (LinearLayout) findViewById(ViewIds.ll_vpn_disconnecting);
        vpnStateText = (TextView) findViewById(ViewIds.tv_vpn_state);
        // Runs here because trafficText has just been bound, and the traffic figure is shown as
        // soon as the layout exists.
        updateTrafficText();

        closeButton = findViewById(ViewIds.btn_close_dialog);
        closeLayout = findViewById(ViewIds.rl_close);
        // The close area starts hidden. showLoadedAd also hides it, so only a subclass or later
        // code shows it.
        closeLayout.setVisibility(View.GONE);

        adLayout = findViewById(ViewIds.rl_ad_layout);
        adContainer = findViewById(ViewIds.ll_ad);
        loadProgress = findViewById(ViewIds.load_progress);
        loadTimeText = findViewById(ViewIds.load_time);
        actionButton = findViewById(ViewIds.tv_btn);

        checkInLayout = findViewById(ViewIds.ll_check_in);
        feelingLuckyLayout = findViewById(ViewIds.ll_feeling_lucky);
        watchVideosLayout = findViewById(ViewIds.ll_watch_videos);

        videoAdSignText = findViewById(ViewIds.tv_video_ad_sign);
        actionButton.setOnClickListener(this);

        // hook for subclasses to set up additional views
        setupExtraViews();

        updateCountdownText(countdownSeconds);
        if (SkyAppInfo.getInstance().isProxyRequired()) {
            videoAdSignText.setVisibility(View.VISIBLE);
        } else {
            videoAdSignText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bonus bar once, because later calls return early when bonusView is already set.
     * The caller sets the final visibility, and tapping the bar only shows a toast and logs an
     * event.
     */
    public final void setupBonusBar(View rootView) {
        if (bonusView != null) {
            return;
        }

        bonusView = rootView.findViewById(ViewIds.view_bonus);
        TextView bonusText = (TextView) rootView.findViewById(ViewIds.tv_bonus);
        String bonusMsg;
        // Type 2 shows the video offer weight as the reward, while every other non-zero type shows
        // NativeAdTools' reward amount.
        if (bonusType == 2) {
            String rewardMinutesStr = context.getString(StringResources.bonus_m, "" + EndOfferManager.getInstance().getVideoOfferWeight());
            bonusMsg = String.format("%s %s",
                    context.getString(StringResources.native_download_ad_title), rewardMinutesStr);
        } else {
            String rewardMinutesStr = context.getString(StringResources.bonus_m, "" + NativeAdTools.getRewardAmount());
            bonusMsg = String.format("%s %s",
                    context.getString(StringResources.native_click_ad_title), rewardMinutesStr);
        }
        bonusText.setText(bonusMsg);

        ImageView iconView = (ImageView) rootView.findViewById(ViewIds.iv_arrow);
        Glide.with(DTApplication.getInstance()).load(DrawableIds.ad_native_arrow_up).into(iconView);

        bonusView.setVisibility(View.VISIBLE);
        bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DTApplication.getInstance(), DTApplication.getInstance().getString(StringResources.toast_click_ad_bar), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.getInstance().trackEventImpl("nativeInterstitial", "clickBar", null, 0);
            }
        });
    }

    /**
     * Plays straight away only when the list contains 34 and the loader holds at least one cached
     * ad. Other types never qualify here. adIndex is not advanced, so a later tryNextAd still
     * starts from the first entry.
     */
    public final boolean playImmediately(List<Integer> adList) {
        DTLog.i("BasicSessionAdDialog", "playmmediately adTypeList");
        boolean hasAd = false;
        for (int adType : adList) {
            if (adType == 34 && AdMobNativeAdLoader2.getInstance().getCachedAdCount() > 0) {
                loadAdWithType(34);
                hasAd = true;
                break;
            }
        }
        return hasAd;
    }

    /**
     * Attaches the result callbacks to the slot before showing it, so every outcome comes back to
     * this dialog. The adType argument, not adView's type, is what showLoadedAd records.
     */
    public final void requestNativeAd(AdSlot adSlot, final int adType) {
        adSlot.setCallback(new AdRequestListener() {
            @Override
            public void onAdShown(int ad_type) {
                // Only type 34 reports an impression, using the loader's title and call-to-action
                // text.
                if (ad_type == 34) {
                    AdEventReporter.reportAdEvent("adNativeCategory", "impression", 34,
                            placement, AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(), bonusType);
                }
            }

            @Override
            public void onAdClicked(int adType) {
                DTLog.i("BasicSessionAdDialog", adType + " ad request failed adDialogListener = " + adListener);
                if (adListener != null) {
                    adListener.onProgressChanged(adType);
                }
                tryNextAd();
            }

            @Override
            public void onAdData(ShowcaseAdView adView) {
                // Takes one ad from the shared cache before showing, keeping the cache count in
                // step with the ad now in use.
                AdCacheManager.getInstance().takeCachedAd();
                View adContent = adView.getView();
                DTLog.i("BasicSessionAdDialog", "onRequestSuccess adType = " + adView.getAdType());

                showLoadedAd(adContent, adType, adView.isAdReady());
            }

            @Override
            public void onAdFailed(int errorType) {
                // Ignores the failure once the dialog is no longer showing.
                if (!isShowing()) {
                    return;
                }
                handleAdClick(errorType);
                // Error 112 closes the dialog after a 500 ms delay; any other error closes it at
                // once.
                if (errorType == 112) {
                    AppContext.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500L);
                } else {
                    dismiss();
                }
            }
        });
        adSlot.setPlacement(placement);
        adSlot.showAd(context);
    }

    /**
     * Only type 34 can be requested. Any other type falls to default, which moves on through
     * tryNextAd, so unsupported entries are skipped. For [22, 34], index 0 gives 22, which goes to
     * default, then tryNextAd loads 34.
     */
    public final void loadAdWithType(int adType) {
        DTLog.i("BasicSessionAdDialog", "loadAdWithType adType = " + adType);
        this.adType = adType;
        updateClickListeners();
        AdSlot adSlot = null;
        switch (adType) {
            case 34:
                adSlot = new AdMobNativeManager(context, 2);
                requestNativeAd(adSlot, 34);
                break;
            default:
                updateClickListeners();
                tryNextAd();
                break;
        }
    }

    /**
     * Stops quietly when there is no list or it is used up, so a run of failures ends with no ad
     * and no error. The index is advanced before loading, so a recursive call from loadAdWithType
     * takes the next entry.
     */
    public final void tryNextAd() {
        if (adTypeList == null || adIndex >= adTypeList.size()) {
            DTLog.i("BasicSessionAdDialog", "tryNextAd Don't have next ad ");
            return;
        }

        int adType = adTypeList.get(adIndex);
        DTLog.i("BasicSessionAdDialog", "tryNextAd adType = " + adType);

        adIndex++;
        loadAdWithType(adType);
    }

    /**
     * Stops any running timer first, so at most one timer ticks, each tick coming from a DTTimer
     * built with a 1000 ms interval. canClose goes back to false.
     */
    public final void startCountdown() {
        stopCountdown();
        countdownTimer = new DTTimer(1000L, true, this);
        countdownTimer.start();
        canClose = false;
    }

    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
    }

    public void updateCountdownText(int countdownSeconds) {
        String durationString = String.format("%ds", countdownSeconds);
        loadTimeText.setText(durationString);
    }

    /**
     * Each call takes one second off the count. Starting from 5, the label shows 4s, 3s, 2s and
     * 1s, and the fifth call reaches 0. At that point the timer stops, the listener hears
     * onErrorCode, and the dialog either dismisses (default quota state) or switches to the
     * disconnected view and closes on outside taps.
     */
    @Override
    public void onTimer(DTTimer timer) {
        // Drops a tick that arrives after stopCountdown has nulled the timer.
        if (countdownTimer == null) {
            return;
        }
        countdownSeconds--;
        if (countdownSeconds == 0) {
            stopCountdown();
            notifyAdSkipped();

            canClose = true;
            if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState) {
                dismiss();
            } else {
                showDisconnectedState();
                setCanceledOnTouchOutside(true);
            }
        } else {
            updateCountdownText(countdownSeconds);
        }

        timerTicks++;
        // On the second tick, reveals a bonus bar that showLoadedAd may have left invisible, or
        // builds it if the ad arrived with a bonus type.
        if (timerTicks == 2) {
            if (bonusType != 0) {
                setupBonusBar(adLayout);
                bonusView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records the click, applies the reward for the current bonus type, and hides the bonus bar so
     * it is not offered twice.
     */
    public final void handleAdClick(int adType) {
        AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "clickAd", null, 0);

        if (adListener != null) {
            adListener.onAdClicked(adType);
        }
        if (bonusType == 1) {
            NativeAdTools.grantRewardDelayed(adType);
        } else if (bonusType == 2) {
            AdInstallRewardController.Companion.getInstance().saveOfferClick(adType, placement);
        }
        if (bonusView != null) {
            bonusView.setVisibility(View.GONE);
        }
        if (adType == 34) {
            AdEventReporter.reportAdEvent("adNativeCategory", "click", 34,
                    placement, AdMobNativeAdLoader2.getInstance().getTitle(),
                    AdMobNativeAdLoader2.getInstance().getCallToAction2(), bonusType);
        }
    }

    /**
     * State shown from show(). In the default quota state the action button offers an upgrade, and
     * otherwise it offers more premium traffic.
     */
    public final void showRestrictedState() {
        vpnOffLayout.setVisibility(View.GONE);
        vpnDisconnectingLayout.setVisibility(View.VISIBLE);
        vpnStateText.setText(context.getString(StringResources.sky_basic_service_restricted));
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState) {
            actionButton.setText(context.getString(StringResources.upgrade));
        } else {
            actionButton.setText(context.getString(StringResources.get_more_pre_traffic));
        }
    }

    /**
     * State shown when the countdown ends in a non-default quota state. The daily reward entries
     * are refreshed so already-used ones stay hidden.
     */
    public final void showDisconnectedState() {
        vpnOffLayout.setVisibility(View.VISIBLE);
        vpnDisconnectingLayout.setVisibility(View.GONE);
        vpnStateText.setText(context.getString(StringResources.sky_vpn_is_disconnected));

        updateRewardVisibility();
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState) {
            actionButton.setText(context.getString(StringResources.upgrade));
        } else {
            actionButton.setText(context.getString(StringResources.more_ways_get_traffic));
        }
    }

    /**
     * Returns early when any view or the content is null, leaving adShown false so the ad still
     * counts as owed. Any previous ad content is removed before the new one is added, so the
     * container holds one ad.
     */
    public final void showLoadedAd(View adContent, int adType, boolean isAdReady) {
        shownAdType = adType;
        if (adContainer == null || adLayout == null || adContent == null) {
            return;
        }

        adShown = true;
        DTLog.i("BasicSessionAdDialog", "show ad success");
        adContainer.removeAllViews();
        adContainer.addView(adContent);
        adLayout.setVisibility(View.VISIBLE);
        if (closeButton.getVisibility() == View.VISIBLE) {
            closeButton.setVisibility(View.GONE);
        }
        updateClickListeners();

        if (adListener != null) {
            adListener.onPageChanged(adType);
        }

        adDescription = NativeAdTools.getTagForAdType(adType);
        // The bonus type is decided per delivered ad, from its type, placement, tag and readiness.
        bonusType = NativeAdTools.canShowReward(adType, placement, adDescription, isAdReady);

        if (bonusType != 0) {
            setupBonusBar(adLayout);
            // Before the second tick the bar takes its space but stays invisible, and onTimer
            // reveals it later.
            if (timerTicks >= 2) {
                bonusView.setVisibility(View.VISIBLE);
            } else {
                bonusView.setVisibility(View.INVISIBLE);
            }
        }

        closeLayout.setVisibility(View.GONE);
    }

    public void notifyAdSkipped() {
        if (adListener != null) {
            adListener.onErrorCode(adType);
        }
    }

    /**
     * Order matters: the countdown length is read before initViews fills the label, and views
     * exist before listeners are set and the timer starts. The owed-ad count rises by one up to 3.
     * For example, a stored 2 becomes 3, while a stored 3 stays 3 and sets exceedLimit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_basic_ad);
        countdownSeconds = getCountdownSeconds();
        initViews();
        updateClickListeners();
        startCountdown();

        int countLackAds = SkyPreferences.getTimesLackAds();
        DTLog.i("BasicSessionAdDialog", "show disconnectLoading ads, user owe ads times : " + countLackAds);

        if (countLackAds < 3) {
            countLackAds++;
            DTLog.i("BasicSessionAdDialog", " user owe ads times++ first : " + countLackAds);
            SkyPreferences.setTimesLackAds(countLackAds);
        } else {
            exceedLimit = true;
        }

        DTLog.i("BasicSessionAdDialog", "Adprovidertype is " + adType);
        // With no list set before creation, no ad is requested at all.
        if (adTypeList != null && adTypeList.size() > 0) {
            // play at once if a cached ad is available, otherwise request ads in order
            boolean ok = playImmediately(adTypeList);
            if (!ok) {
                DTLog.i("BasicSessionAdDialog", "onCreate can't playImmediately");
                tryNextAd();
            } else {
                DTLog.i("BasicSessionAdDialog", "onCreate playImmediately");
            }
        }
        // Outside taps are blocked until the countdown ends in a non-default quota state.
        setCanceledOnTouchOutside(false);
        if (adListener != null) {
            adListener.onRefresh();
        }
    }


    /**
     * The action button and the close controls both dismiss. The reward entries are checked in a
     * separate chain, and each opens its activity with its own auto_link value before dismissing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // In the default quota state it starts the upgrade. Otherwise canClose only picks the
        // event name, and either way the get-credits screen opens.
        if (id == ViewIds.tv_btn) {
            if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState) {
                ModeSwitchManager.upgradeToPre(null, null);
                AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "clickUpgrade", null, 0);
            } else {
                if (canClose) {
                    AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "clickMoreWay", null, 0);
                } else {
                    AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "clickGetMore", null, 0);
                }
            }
            ZalviDexManager.getInstance().openGetCredits(context);
            this.dismiss();
        } else if (id == ViewIds.rl_close || id == ViewIds.btn_close_dialog) {
            if (canClose) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "clickOffClose", null, 0);
            } else {
                AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "clickDisconnectClose", null, 0);
            }
            // Reports the cancel with the current type, placement and bonus type before closing.
            NativeAdTools.reportCancelEvent(adType, placement, bonusType);
            this.dismiss();
        }

        if (id == ViewIds.ll_check_in) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "click_checkin", null, 0);
            Intent intent = new Intent(context, CheckinActivity.class);
            intent.putExtra("auto_link", CheckinActivity.AUTO_LINK_CHECKIN);
            context.startActivity(intent);
            dismiss();
        } else if (id == ViewIds.ll_feeling_lucky) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "clickFeeling", null, 0);
            Intent intent = new Intent(context, GetCreditsActivity.class);
            intent.putExtra("auto_link", 1);
            context.startActivity(intent);
            dismiss();
        } else if (id == ViewIds.ll_watch_videos) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "clickWatchVideo", null, 0);
            Intent intent = new Intent(context, GetCreditsActivity.class);
            intent.putExtra("auto_link", 2);
            context.startActivity(intent);
            dismiss();
        }
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setAdTypeList(List<Integer> adTypeList) {
        this.adTypeList = adTypeList;
    }

    /**
     * Always notifies the listener and then clears it, so every later listener callback, all of
     * them null-checked, does nothing. The window is closed and the owed-ad count settled only
     * while showing and while owesAd is set: a shown ad lowers the count by one, not below 0, and
     * a missing ad only logs an event that depends on exceedLimit.
     */
    @Override
    public void dismiss() {
        if (adListener != null) {
            adListener.onPageLoaded(adType);
        }
        if (isShowing() && context != null) {
            if (owesAd) {
                owesAd = false;
                int countTimesLateAds = SkyPreferences.getTimesLackAds();
                DTLog.i("BasicSessionAdDialog", "user owe ads times: " + countTimesLateAds);
                if (adShown) {
                    if (countTimesLateAds > 0) {
                        countTimesLateAds--;
                        SkyPreferences.setTimesLackAds(countTimesLateAds);
                        DTLog.i("BasicSessionAdDialog", "show ad success,times-- ,now times : " + countTimesLateAds);
                    }
                } else {
                    if (exceedLimit) {
                        DTLog.i("BasicSessionAdDialog", "user owe us a ad, but exceedLimit");
                        AnalyticsTracker.getInstance().trackEventImpl("oweAd", "oweDisconnectAdExceedLimit", null, 0);
                    } else {
                        DTLog.i("BasicSessionAdDialog", "user owe us a ad, now times : " + SkyPreferences.getTimesLackAds());
                        AnalyticsTracker.getInstance().trackEventImpl("oweAd", "oweDisconnectAdSuccess", null, 0);
                    }
                }

                try {
                    super.dismiss();
                } catch (Exception ee) {
                    DTLog.e("BasicSessionAdDialog", "crash is not expected");
                }
            }
        }
        adListener = null;
    }

    /**
     * Back is swallowed unless the shown ad type is 34 and the countdown has finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shownAdType == 34) {
                if (canClose) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    return true;
                }
            } else {
                // back键阻拦
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * super.show() runs first because it triggers onCreate on the first showing, so the views
     * exist for showRestrictedState. The width is 90% of the display, for example 972 px on a 1080
     * px screen.
     */
    @Override
    public void show() {
        DTLog.i("BasicSessionAdDialog", "BasicSessionAdDialog show start");
        super.show();
        // Set after super.show(), so the owed-ad settlement in dismiss applies to this showing.
        owesAd = true;
        AnalyticsTracker.getInstance().trackEventImpl("sky_disconnect", "showDisconnect", null, 0);
        showRestrictedState();

        Window dialogWindow = this.getWindow();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (display.getWidth() * 0.9); //设置宽度
        dialogWindow.setAttributes(lp);
        DTLog.i("BasicSessionAdDialog", "BasicSessionAdDialog show end");
    }
}
