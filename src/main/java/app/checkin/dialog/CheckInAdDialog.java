/*
 * A loading dialog that counts down from 8 seconds while it tries a list of ad types in order,
 * showing the first native ad view it receives. onCreate inflates the views and starts a
 * one-second timer. It then either loads a cached ad at once through tryPlayImmediately or walks
 * adTypes with tryNextAd and loadAd. Only type 34 issues a request; any other type skips straight
 * to the next entry. When AdLoadListener delivers a view, setAdView places it and sets adMode,
 * which controls a bonus bar that is revealed from the second timer tick. When the countdown
 * reaches zero, the timeout and error listeners are notified and the dialog dismisses itself.
 * adTypes, placement and the listener are read in onCreate, so they must be set before show.
 */
package app.checkin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.base.BaseDialog;
import app.ad.banner.BannerTrickUtil;
import app.ad.install.admob.AdMobNativeAdLoader2;
import app.analytics.AnalyticsTracker;
import ad.manager.NativeAdRatioControl;
import ad.manager.AdManager;
import ads.offer.EndOfferManager;
import app.listener.AdEventListener;
import app.listener.TimeoutListener;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.util.NativeAdTools;
import ads.provider.AdMobNativeManager;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.List;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.adinterface.NativeAdInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTTimer;

import zalvidex.widget.InterceptLinearLayout;

public class CheckInAdDialog extends BaseDialog implements View.OnClickListener, DTTimer.TimerCallback {
    public ImageView closeButton;
    public RelativeLayout closeLayout;
    public RelativeLayout adLayout;
    public LinearLayout adMainLayout;
    public InterceptLinearLayout adContainer;
    public TextView loadTimeView;
    public TextView conditionsView;
    /**
     * The type currently being tried. It is set by loadAd before refreshClickListeners reads it,
     * and it is also reported on close and on timeout.
     */
    public int adType;

    public int adKind;
    public DTTimer timer;
    public String message = null;
    /**
     * Overwritten by getInitialCountdown in onCreate, then reduced by one on each timer tick.
     */
    public int countdown = 8; // default is 8
    /**
     * Counts timer ticks. The bonus bar is only made visible once this reaches 2.
     */
    public int elapsedTicks = 0;
    /**
     * Found once by setupBonusView and kept afterwards. It stays null while adMode is 0.
     */
    public ViewGroup bonusView = null;
    public List<Integer> adTypes = null;
    /**
     * Index into adTypes of the next type tryNextAd will load. It only ever increases.
     */
    public int nextAdIndex = 0;
    public TimeoutListener timeoutListener = null;
    public NativeAdInfo nativeAd = null;
    public AdEventListener listener;
    /**
     * True between show and dismiss. dismiss and the timeout path call super.dismiss only while
     * this is set.
     */
    public boolean shown2 = false;
    public Context context;
    public int placement;  // 放置广告的位置索引
    /**
     * Updated only when a ratio control is configured; otherwise it keeps its previous value.
     */
    public boolean inRatio; // 控制原生广告显示比例

    /**
     * 0 means no bonus. In AdClickListener, 1 grants a delayed reward on click and 2 saves an
     * offer click; setupBonusView also picks its text by whether this is 2.
     */
    public int adMode = 0;
    public String adKey = "";

    public CheckInAdDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
        this.context = context;
    }

    public int getInitialCountdown() {
        return 8;
    }

    /**
     * Calls the real dismiss only when the dialog is showing, an activity is current and show has
     * run; an exception from it is logged and swallowed. The listener is cleared in every case, so
     * later timer or close events no longer notify the caller.
     */
    @Override
    public void dismiss() {
        DTActivity currentActivity = DTApplication.getInstance().getCurrentActivity();
        if (isShowing() && currentActivity != null && shown2) {
            try {
                super.dismiss();
            } catch (Exception e) {
                DTLog.e("CheckInAdDialog", "crash is not expected");
            }
            shown2 = false;
        }
        this.listener = null;
    }

    /**
     * Start the countdown timer
     */
    public final void startTimer() {
        // Stops any earlier timer first, so that calling this twice never leaves two timers
        // ticking. onTimer ignores ticks once the field is null.
        stopTimer();
        timer = new DTTimer(1000L, true, this);
        timer.start();
    }

    /**
     * Stop the countdown timer
     */
    public void stopTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public void hideConditions() {
        conditionsView.setVisibility(View.INVISIBLE);
    }

    public void setupLayout() {
    }

    /**
     * Returns at once after the first call, so the bar's text is fixed by the adMode in force at
     * that first call. Mode 2 pairs the download title with the offer weight; every other non-zero
     * mode pairs the click title with the reward amount.
     */
    public final void setupBonusView(View view) {
        if (bonusView != null) {
            return;
        }
        bonusView = (ViewGroup) view.findViewById(ViewIds.view_bonus);
        TextView tvBonus = (TextView) view.findViewById(ViewIds.tv_bonus);
        if (adMode == 2) {
            String bonus = context.getString(StringResources.bonus_m, "" + EndOfferManager.getInstance().getVideoOfferWeight());
            tvBonus.setText(String.format("%s %s", context.getString(StringResources.native_download_ad_title), bonus));
        } else {
            String bonus = context.getString(StringResources.bonus_m, "" + NativeAdTools.getRewardAmount());
            tvBonus.setText(String.format("%s %s", context.getString(StringResources.native_click_ad_title), bonus));
        }
        ImageView ivArrow = (ImageView) view.findViewById(ViewIds.iv_arrow);

        Glide.with(DTApplication.getInstance()).load(DrawableIds.ad_native_arrow_up).into(ivArrow);
        bonusView.setVisibility(View.VISIBLE);
        // Tapping the bar itself only shows a toast and tracks an event; it does not open the ad.
        bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DTApplication.getInstance(),
                        DTApplication.getInstance().getString(StringResources.toast_click_ad_bar),
                        Toast.LENGTH_SHORT).show();
                AnalyticsTracker.getInstance().trackEventImpl("nativeInterstitial", "clickBar", null, 0L);
            }
        });
    }

    /**
     * Must run after setContentView, because it looks up the views of the inflated layout. The
     * close button starts hidden, the message replaces the layout text only when it is non-empty,
     * and the starting countdown is written to the time view.
     */
    public final void initViews() {
        adMainLayout = (LinearLayout) findViewById(ViewIds.ad_main_layout);
        closeButton = (ImageView) findViewById(ViewIds.btn_close_dialog);
        closeButton.setVisibility(View.GONE);
        loadTimeView = (TextView) findViewById(ViewIds.load_time);
        conditionsView = (TextView) findViewById(ViewIds.checkin_message_conditions);
        closeLayout = (RelativeLayout) findViewById(ViewIds.rl_close);
        adLayout = (RelativeLayout) findViewById(ViewIds.rl_ad_layout);
        adContainer = (InterceptLinearLayout) findViewById(ViewIds.ll_ad);
        if (message != null && !"".equals(message)) {
            conditionsView.setText(message);
        }
        setupLayout();
        updateCountdown(countdown);
    }


    public final void loadAd(int type) {
        DTLog.i("CheckInAdDialog", "yxw test loading loadAdWithType adType = " + type);
        // adType is assigned before refreshClickListeners, because that method reads it to decide
        // whether the close area reacts to taps.
        adType = type;
        refreshClickListeners();

        // 只有admob原生广告在这里加载，其它类型直接尝试下一个
        if (type != 34) {
            refreshClickListeners();
            // Recurses through the list. For example, with adTypes [22, 34], tryNextAd loads 22 at
            // index 0, which calls tryNextAd again, which loads 34 and sends the real request.
            tryNextAd();
            return;
        }

        AdMobNativeManager loader = new AdMobNativeManager(context, 2);
        // Results arrive in an AdLoadListener bound to this dialog and to the type being loaded.
        loader.setCallback(new AdLoadListener(this, type));
        loader.setPlacement(placement);
        loader.showAd(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close area reports onPageLoaded with the current type, except for type 39, and then
        // dismisses. It only reaches here when refreshClickListeners has made it clickable.
        if (id == ViewIds.rl_close) {
            DTLog.i("CheckInAdDialog", "close Dialog");
            if (this.listener != null) {
                if (adType != 39) {
                    this.listener.onPageLoaded(adType);
                }
            }
            dismiss();
        } else if (id == ViewIds.btn_close_dialog) {
            // For type 28 the pending interstitial with that code is cancelled before closing.
            if (adType == 28) {
                AdManager.getInstance().cancelInterstitialWithCode(28);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_checkin_ad_dialog);
        // Reset before initViews, so the first text shown is the initial value (8s).
        countdown = getInitialCountdown();
        initViews();
        // Needs the views from initViews and the adType set so far; loadAd calls it again for each
        // type it tries.
        refreshClickListeners();
        startTimer();
        DTLog.i("CheckInAdDialog", "Adprovidertype is " + adType);
        setCanceledOnTouchOutside(false);

        // Runs before the null check below; an adTypes never set through setAdTypes is logged as
        // null.
        DTLog.d("CheckInAdDialog", "yxw test 1129 preloadNextAd  mAdList = " + (adTypes == null ? null : Arrays.toString(adTypes.toArray())));
        // When the special-ad check is on, no ad is loaded at all, but the timer still runs and
        // the timeout still closes the dialog.
        if (!BannerTrickUtil.isSpecialAdEnabled()) {
            if (adTypes != null && adTypes.size() > 0) {
                DTLog.i("CheckInAdDialog", "yxw test loading mAdTypeList = " + Arrays.toString(adTypes.toArray()));
                // A cached type-34 ad is shown straight away. Otherwise the list is walked from
                // nextAdIndex.
                boolean canShowImmediately = tryPlayImmediately(adTypes);
                if (!canShowImmediately) {
                    DTLog.i("CheckInAdDialog", "yxw test loading onCreate can't playImmediately");
                    tryNextAd();
                } else {
                    DTLog.i("CheckInAdDialog", "yxw test loading onCreate playImmediately");
                }
            }
        } else {
            DTLog.i("CheckInAdDialog", "onCreate native ad is in blacklist, do not show loading ad");
        }
        if (this.listener != null) {
            this.listener.onRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the dialog can only be closed by its buttons, by the
        // countdown, or by a tap on an ad.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTimer(DTTimer timer1) {
        // Ticks arriving after stopTimer has cleared the field are ignored.
        if (timer != null) {
            countdown--;
            // Starting from 8, ticks one to seven show 7s down to 1s. The eighth tick reaches 0,
            // fires the timeout, stops the timer, reports the error and dismisses.
            if (countdown == 0) {
                if (timeoutListener != null) {
                    timeoutListener.timeout();
                }
                stopTimer();
                notifyAdTimeout();
                if (DTApplication.getInstance().getCurrentActivity() != null && isShowing() && shown2) {
                    dismiss();
                }
            } else {
                updateCountdown(countdown);
            }
            elapsedTicks++;
            // The second tick reveals the bonus bar when an ad has already set a non-zero adMode.
            // setAdView handles ads that arrive later than this.
            if (elapsedTicks == 2) {
                if (adMode != 0) {
                    setupBonusView(adLayout);
                    bonusView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void notifyAdTimeout() {
        if (listener != null) {
            listener.onErrorCode(adType);
        }
    }

    /**
     * Returns true on the first type-34 entry while the loader holds at least one cached ad.
     * nextAdIndex is not advanced here, so a later tryNextAd starts from the first list entry.
     */
    public final boolean tryPlayImmediately(List<Integer> mAdList) {
        DTLog.i("CheckInAdDialog", "yxw test loading playImmediately adTypeList");
        for (Integer adType : mAdList) {
            //如果是admob，且有缓存的，直接钓起，目的是skip loading页面
            if (adType == 34 && AdMobNativeAdLoader2.getInstance().getCachedAdCount() > 0) {
                loadAd(34);
                return true;
            }
        }
        return false;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    @Override
    public void show() {
        super.show();
        // The flag is set only after the base show has returned, and dismiss depends on it.
        shown2 = true;
    }

    public void setAdTypes(List<Integer> adTypeList) {
        this.adTypes = adTypeList;
    }

    /**
     * adKind is recorded even when the method returns early because the views are not inflated or
     * the ad view is null.
     */
    public final void setAdView(View adView, int adKind, boolean ready) {
        this.adKind = adKind;
        DTLog.i("CheckInAdDialog", "yxw test loading setAdView view = " + adView + " " + this.adKind);
        if (adContainer == null || adLayout == null || adView == null) {
            return;
        }
        adContainer.removeAllViews();
        // An Android view can have only one parent, so the ad view is detached from any previous
        // container before it is added.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adContainer.addView(adView, params);
        adLayout.setVisibility(View.VISIBLE);
        if (closeButton.getVisibility() == View.VISIBLE) {
            closeButton.setVisibility(View.GONE);
        }

        refreshClickListeners();
        if (listener != null) {
            listener.onPageChanged(this.adKind);
        }
        // set reward after show success
        adKey = NativeAdTools.getTagForAdType(this.adKind);
        // adMode is decided only after the ad is on screen. A value of 0 leaves the bonus bar
        // absent.
        adMode = NativeAdTools.canShowReward(this.adKind, placement, adKey, ready);
        if (adMode != 0) {
            setupBonusView(adLayout);
            // The bar stays invisible until the second tick. For example, an ad arriving after one
            // tick is revealed by onTimer on the next tick.
            if (elapsedTicks >= 2) {
                bonusView.setVisibility(View.VISIBLE);
            } else {
                bonusView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Each blacklist is checked only when it matches the current adType. The close area becomes
     * tappable when the current type is blacklisted, is within the configured ratio, or is 39;
     * otherwise taps on it are ignored. For example, a type 34 that is not blacklisted and not in
     * ratio leaves the area inert. The close button gets this listener every time, whether or not
     * it is visible.
     */
    public final void refreshClickListeners() {
        boolean flurryNativeInBlack = false;
        if (adType == 22) {
            flurryNativeInBlack = AdConfig.getSharedInstance().isAdInBlackList(22);
        }
        boolean fbNativeInBlack = false;
        if (adType == 39) {
            fbNativeInBlack = AdConfig.getSharedInstance().isAdInBlackList(39);
        }
        boolean admobNativeInBlack = false;
        if (adType == 34) {
            admobNativeInBlack = AdConfig.getSharedInstance().isAdInBlackList(34);
        }
        DTLog.i("CheckInAdDialog", "mAdType = " + adType + " ; setCommonListener flurryNativeInBlack = " + flurryNativeInBlack + " ; " +
                "fbNativeInBlack = " + fbNativeInBlack + " ; admobNativeInBlack = " + admobNativeInBlack);

        NativeAdRatioControl ratioControl = AdConfig.getSharedInstance().getAdConfigSettings().getNewNativeAdRatioControl();
        if (ratioControl != null) {
            inRatio = ratioControl.isInRatio(adType, placement);
        }
        DTLog.i("CheckInAdDialog", "setCommonListener mIsInRatio = " + inRatio);

        if (flurryNativeInBlack || fbNativeInBlack || admobNativeInBlack || inRatio || adType == 39) {
            closeLayout.setOnClickListener(this);
            closeLayout.setClickable(true);
        } else {
            closeLayout.setOnClickListener(null);
            closeLayout.setClickable(false);
        }

        closeButton.setOnClickListener(this);
    }

    public void updateCountdown(int counter) {
        // For example, 5 is shown as "5s".
        String text = String.format("%ds", counter);
        loadTimeView.setText(text);
    }

    public final void tryNextAd() {
        // When the list is null or used up, nothing is loaded and the dialog waits for the
        // countdown to close it.
        if (adTypes != null && nextAdIndex < adTypes.size()) {
            int type = adTypes.get(nextAdIndex);
            DTLog.i("CheckInAdDialog", "yxw test loading tryNextAd adType = " + type);
            nextAdIndex++;
            loadAd(type);
        } else {
            DTLog.i("CheckInAdDialog", "yxw test loading tryNextAd Don't have next ad ");
        }
    }
}
