/*
 * Runs the main connect screen of a VPN client as the view side of SkyMainPresenter. Taps,
 * connect-view callbacks and EventBus events go to the presenter, which calls back into the
 * setters here to show the button state, traffic, zone, mode and banners. initViews inflates and
 * binds the layout, registers with EventBus and for package broadcasts, and must run before
 * initPresenter, whose updateViewPositions reads the bound views. The connect flags are shared
 * between the connect listener and the presenter callbacks, and canShowAdBanner holds every
 * condition that keeps the bottom banner hidden.
 */
package zalvidex.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.dt.client.android.analytics.events.DTEventManager;
import com.example.adlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.facebook.notifications.NotificationsManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import ad.manager.AdManager;
import app.ad.banner.BannerTrickUtil;
import ads.offer.EndOfferManager;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AppConfig;
import app.ads.stats.AppInfo;
import app.ads.stats.LuckyBoxManager;
import lib.app.core.base.plugin.view.ads.store.impl.SharedResourceManager;
import app.res.dimen.AnimRes;
import app.res.dimen.ColorResources;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.facebook.FacebookManager;
import lib.app.core.base.tools.AdProviderRecorder;
import app.tools.TrafficFormatter;
import app.tools.NetworkDialogs;
import app.tools.OfferInstallReward;
import app.tools.ScreenUtils;

import ads.provider.AdVpnManager;
import app.alvirio.SkyAppInfo;
import app.ui.debug.DialogTestHelper;
import ad.session.AppCrossDialog;
import ad.session.FeedbackPopup;
import ad.session.InviteCodeDialog;
import ad.session.RateUsLayout;
import ad.session.RecommendDialog;
import app.event2.ActivationResponseEvent;
import app.event2.AdRewardEvent;
import sky.event.ConnectSuccessEvent;
import app.event2.DialogEvent;
import app.event2.DialogResultEvent;
import app.event2.LegacyLabelHolder;
import app.event2.LogoutEvent;
import app.event2.MenuPointChangeEvent;
import sky.event.NewMessageEvent;
import app.event2.PurchaseStateEvent;
import app.event2.RefreshTrafficUIEvent;
import app.event2.RegisterResponseEvent;
import app.event2.SignInEvent;
import sky.event.RestCallTimeOutEvent;
import app.event2.UpdateEvent;
import app.event2.VpnModeChangeEvent;
import zalvidex.manager2.BasicSessionViewManager;
import sky.manager.CampaignReporter;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.SessionFlags;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.manager2.SubsManager;
import app.pref.SkyPreferences;
import zalvidex.ui.assist.DialogBannerManager;
import zalvidex.ui.assist.MainDrawerAssist;
import zalvidex.ui.assist.PromoteAssist;
import app.presenter.SkyMainPresenter;
import app.ui.popup.ShareViewCallback;
import app.tools.AdDataPrefs;
import app.util.AlertFactory;
import app.util.CountryUtils;
import app.util.DisplayUtils;
import app.util.NativeAdTools;
import sky.util.LinkOpener;
import app.util.NetworkUtils2;
import app.util.PromoteTools;
import app.util.PushAlertHelper;
import app.util.SimpleDialogs;

import me.elrania.app.im.activity.FeedbackForMoreActivity;
import me.elrania.app.im.activity.LuckyBoxActivity;
import me.elrania.app.im.activity.MessageChatActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.receiver.AppInstallReceiver;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DTTimer;

import zalvidex.Ad.ad.banner.NativeAdBannerView;
import zalvidex.bean.NewCountryBean;
import zalvidex.widget.TouchThroughPerCentRelativeLayout;
import zalvidex.widget.vpn.VPNConnectView;
import zalvidex.widget.vpn.VPNConnectViewLayout;

/**
 * As a View.OnClickListener, every view wired with setOnClickListener(this) lands in the single
 * onClick below, which dispatches on the view id; the connect view uses its own listener instead,
 * set in bindListeners.
 */
public class SkyMainActivity extends GpActivity implements View.OnClickListener, ShareViewCallback {

    /**
     * Static, so it outlives this instance. It is set by a connect tap, in either branch of the
     * connect listener, and from then on setButtonState(3) also writes the disconnected text;
     * before any tap, state 3 leaves the state text as it was, invisible on a fresh screen.
     */
    public static boolean vpnConnectRequested;
    public static int launchCount;
    /** VPN sessions counted on the main screen; reset when a connection is found or the mode switches. */
    public static int vpnSessionCount;
    /**
     * Set to true by showRateWindow just before the rating overlay is added to the activity's
     * window.
     */
    public static boolean rateDialogShowing;
    public ImageView vpnModeIcon;
    public ImageView luckyBoxIcon;
    public TextView luckyBoxTimeText;
    public LinearLayout basicTipLayout;
    public TextView basicTipText;
    /**
     * Built by a field initializer, so it exists before onCreate and before any view is bound.
     * onDestroy releases it and sets it to null, so no presenter call may follow onDestroy.
     */
    public SkyMainPresenter presenter = new SkyMainPresenter(this, this);
    public ImageView helpIcon;
    public ImageView lazyTipIcon;
    public ImageView basicRefreshIcon;
    /**
     * The last value passed to setButtonState. By the texts each case writes, 1 is connecting, 2
     * connected and 3 disconnected. It starts at 3 in bindViews and is handed back to
     * presenter.onConnectClick on every tap of the connect view.
     */
    public int buttonState;
    /**
     * Set when a connect tap on a not-yet-activated device starts activation and waits for it.
     * While it is true isRetrying returns false, so activation failures are shown, and
     * resetConnectFlags puts the button back to state 3.
     */
    public boolean connectPending;
    public boolean connectRequested;
    public ImageView crownIcon;
    public TextView countryNameText;
    public LinearLayout mainLayout;
    public ProgressDialog loadingDialog2;
    public RelativeLayout menuLayout;
    public RelativeLayout luckyBoxLayout;
    public LinearLayout chooseCountryLayout;
    public TouchThroughPerCentRelativeLayout mainTouchLayout;
    public TextView stateText;
    public TextView earnTrafficText;
    public LinearLayout earnTrafficLayout;
    public NativeAdBannerView nativeAdBanner;
    public RelativeLayout removeAdLayout;
    public ImageView menuIcon;
    public ViewGroup bonusView;
    /**
     * Lucky-box countdown. luckyBoxElapsed counts timer ticks, luckyBoxBeginTime is the tick at
     * which the box becomes ready, and their difference is both the time shown on the box and the
     * value passed to LuckyBoxActivity when it is tapped.
     */
    public DTTimer luckyBoxTimer;
    public int luckyBoxElapsed = 0;
    public int luckyBoxBeginTime = 0;
    public FeedbackPopup quickFeedbackPopup;
    /**
     * True while the activation started with the screen is running. showLoading shows nothing
     * while it is set, and showConnectFailedDialog clears it.
     */
    public boolean firstInActivate;
    /**
     * Set by showTopBanner and showBottomIspImg once ispImage holds a campaign image; while it is
     * true canShowAdBanner returns false, so the native banner and the campaign image don't share
     * the bottom area.
     */
    public boolean hasBottomActivity;
    public ImageView prevIcon;
    public ImageView animIcon;
    public ImageView flagImage;
    public RelativeLayout tipLayout;
    public ImageView tipCloseIcon;
    public ImageView ispImage;
    public TextView tipText;
    public Animation breathAnimation;
    public DialogTestHelper spinnerHelper;
    public InviteCodeDialog promptDialog;
    /**
     * Banner heights in pixels, measured after layout by updateViewPositions. Both are 0 until the
     * posted runnables have run, and setBannerType skips types 102 and 103 while their height is
     * still 0.
     */
    public int normalBannerHeight;
    public int bigBannerHeight;
    public int screenHeight;
    public ImageView notificationIcon;
    public RateUsLayout rateView;
    public VPNConnectViewLayout vpnConnectView;
    public Dialog dialog;
    public AppInstallReceiver appInstallReceiver;
    public TextView bonusText;

    @Override
    public void refreshMainDrawer() {
        MainDrawerAssist.getInstance().refreshDrawer();
    }

    @Override
    public void setConnectPendingFlag(boolean isPending) {
        this.connectPending = isPending;
    }

    /**
     * Acts only while a connect tap is waiting for activation: the button returns to state 3 and
     * both connect flags are cleared, so the next tap in the connect listener starts a fresh
     * activation instead of cancelling one.
     */
    @Override
    public void resetConnectFlags() {
        if (connectPending) {
            setButtonState(3);
            connectPending = false;
            connectRequested = false;
        }
    }

    /** Whether an activation started by a connect tap is running; a second tap cancels it. */
    @Override
    public void setActivating(boolean activating) {
        connectRequested = activating;
    }

    /** The device has just been activated: the drawer and subscription state are shown again. */
    @Override
    public void setActivated(boolean activated) {
        if (activated) {
            refreshMainDrawer();
            onLoginStateRefresh();
        }
    }

    /**
     * True during the background activation started with the screen, as long as no connect tap
     * waits for it: its failures show no dialog.
     */
    @Override
    public boolean isRetrying() {
        return firstInActivate && !connectPending;
    }

    /**
     * Only the total reaches the screen, formatted by TrafficFormatter with a trailing " >" in the
     * drawer; the used amount is only logged.
     */
    @Override
    public void refreshTraffic(float total, float used) {
        DTLog.i("SkyMainActivityLog", "refreshTraffic balance :" + total + " +" + " used_traffic " + used);
        MainDrawerAssist.getInstance().setTrafficText(TrafficFormatter.format(total, false) + " >");
    }

    @Override
    public void setLoginState(boolean isLoggedIn) {
        DTLog.i("SkyMainActivityLog", "setIsLoginState isLogin ：" + isLoggedIn);
        MainDrawerAssist.getInstance().updateUserInfo(isLoggedIn);
    }

    /**
     * mainTouchLayout is null until bindViews has run, so an early call is ignored; otherwise the
     * flag goes straight to the layout.
     */
    @Override
    public void setCanHookClick(boolean canHook) {
        if (mainTouchLayout != null) {
            mainTouchLayout.setCanHookClick(canHook);
        }
    }

    @Override
    public void setTrafficVisible(boolean isVisible) {
        MainDrawerAssist.getInstance().setTrafficVisible(isVisible);
    }

    /**
     * The zone title is shown, with a fixed country name when the title is null. If CountryUtils
     * maps the zone to a bundled flag, that drawable is used; when it returns the default flag,
     * the image is loaded from the zone's URL through Glide, with the default flag as placeholder
     * until the download finishes.
     */
    @Override
    public void onZoneSelected(NewCountryBean.ZoneListBean zoneListBean) {

        if (zoneListBean.getTitle() == null) {
            countryNameText.setText("United States");
        } else {
            countryNameText.setText(zoneListBean.getTitle());
        }

        int flagDrawableId = CountryUtils.getCountryFlag(zoneListBean.getZone());
        if (flagDrawableId != DrawableIds.flagdefault) {
            flagImage.setImageResource(flagDrawableId);
        } else {
            Glide.with(this).load(zoneListBean.getImgUrl()).placeholder(DrawableIds.flagdefault).into(flagImage);
        }
    }

    /**
     * Stores the state, then updates the state text and the connect view. It returns without
     * storing anything while stateText is not bound. State 1 also closes a visible quick feedback
     * popup, state 3 changes the text only after a connect tap, and state 2 tells the native
     * banner that the VPN is up.
     */
    @Override
    public void setButtonState(int buttonTurn) {
        DTLog.i("SkyMainActivityLog", "setButtonState : " + buttonTurn);
        if (stateText == null) return;

        buttonState = buttonTurn;

        switch (buttonTurn) {
            case 1:
                if (quickFeedbackPopup != null && quickFeedbackPopup.isShowing()) {
                    quickFeedbackPopup.dismiss();
                }
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(getString(StringResources.sky_vpn_is_connecting));
                break;
            case 3:
                if (vpnConnectRequested) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(getString(StringResources.sky_vpn_is_disconnected));
                }
                break;
            case 2:
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(getString(StringResources.sky_vpn_is_connected));
                if (nativeAdBanner != null) {
                    nativeAdBanner.setVpnConnected(true);
                }
                break;
        }

        // Reached for every value that got past the null check, including values the switch
        // ignores, so the connect view's mode follows buttonState even where the text does not
        // change.
        vpnConnectView.setVPNConnectMode(buttonTurn);
    }

    /**
     * CN users see the subscription text and no animation. Otherwise the breathing animation
     * starts only if it has not started yet, so repeated calls don't restart it, and the text
     * loses its " >" suffix while the icon pulses.
     */
    @Override
    public void showTrafficAnimation() {
        if (CountryUtils.isCNUser()) {
            earnTrafficText.setText(getString(StringResources.sky_get_subs));
            return;
        }

        if (breathAnimation != null && !breathAnimation.hasStarted() && animIcon != null) {
            earnTrafficText.setText(getString(StringResources.sky_get_pre_traffic));
            animIcon.setVisibility(View.VISIBLE);
            animIcon.startAnimation(breathAnimation);
        }
    }

    /**
     * Reverses showTrafficAnimation once the breathing animation has started: the icon is hidden,
     * its animation cleared and the " >" suffix restored. CN users only get the subscription text,
     * as in showTrafficAnimation.
     */
    @Override
    public void resetTrafficText() {

        if (CountryUtils.isCNUser()) {
            earnTrafficText.setText(getString(StringResources.sky_get_subs));
            return;
        }

        if (breathAnimation != null && breathAnimation.hasStarted()) {
            if (animIcon != null) {
                animIcon.setVisibility(View.GONE);
                earnTrafficText.setText(getString(StringResources.sky_get_pre_traffic) + " >");
                animIcon.clearAnimation();
            }
        }

    }


    @Override
    public void setStateText(String stateStr) {
        if (stateText != null) {
            stateText.setText(stateStr);
        }
    }

    /**
     * A visible quick feedback popup takes the first back press, so the user closes the popup
     * without leaving the screen; only a second press reaches the default handling.
     */
    @Override
    public void onBackPressed() {

        if (quickFeedbackPopup != null && quickFeedbackPopup.isShowing()) {
            quickFeedbackPopup.dismiss();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Nothing is shown during the background activation that starts with the screen, and a dialog
     * that is already showing is not shown again.
     */
    @Override
    public void showLoading() {
        DTLog.i("SkyMainActivityLog", "showLoading : isFirstInActivate : " + firstInActivate + " dialogIsShowing : " + loadingDialog2.isShowing());
        if (loadingDialog2 != null && !loadingDialog2.isShowing() && !firstInActivate) {
            loadingDialog2.show();
        }
    }

    /**
     * The loading dialog is kept in the dialog field so hideAdVpnLoading can dismiss that same
     * instance; each method also tells the presenter, so it knows whether the dialog is up.
     */
    @Override
    public void showAdVpnLoading() {
        dialog = AlertFactory.showAdVPNConnectLoading(this);
        presenter.onAdVpnLoadingShown();
    }

    @Override
    public void hideAdVpnLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        presenter.onAdVpnLoadingHidden();
    }

    /**
     * Called from onEventMainThread when a LegacyLabelHolder arrives disabled. It does nothing
     * while the activity is finishing or the app is in the background; otherwise a one-button
     * dialog is built and handed to alertUtils.
     */
    @Deprecated
    public void showBlockedByAuthDialog() {
        if (this.isFinishing() || DTApplication.getInstance().isInBackground()) {
            return;
        }
        initAlertUtils();
        alertUtils.showBlockedDialog(SimpleDialogs.showOneBtnDialog(SkyMainActivity.this,
                null,
                getString(StringResources.sky_vpn_block_by_basic),
                getString(StringResources.sky_ok),
                new SimpleDialogs.ButtonListener() {
                    @Override
                    public void onClick2(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }));
    }


    /**
     * Nothing is dismissed once the activity is finishing, and any exception thrown by dismiss is
     * caught and only logged.
     */
    @Override
    public void dismissLoading() {
        DTLog.i("SkyMainActivityLog", "dismissLoading");
        try {
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                if (!isFinishing()) {
                    loadingDialog2.dismiss();
                }
            }
        } catch (Exception e) {
            DTLog.i("SkyMainActivityLog", "dismissLoading " + e);
        }
    }

    @Override
    public void setDrawerLocked(boolean locked) {
        MainDrawerAssist.getInstance().setDrawerLocked(locked);
    }

    /**
     * Records a "rate" screen view, then adds rateView as a full-screen RGBA overlay straight to
     * the activity's window manager, not as a dialog, after setting rateDialogShowing.
     */
    public void showRateWindow() {
        AnalyticsTracker.getInstance().trackScreenView("rate");
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.CENTER;
        if (SkyAppInfo.getInstance().isBonusEnabled()) {
            rateView.setRateBonusTvVisiblity(false);
        } else {
            rateView.setRateBonusTvVisiblity(false);
        }
        rateDialogShowing = true;
        getWindowManager().addView(rateView, wmParams);
    }

    @Override
    public boolean isFirstInActivate() {
        return firstInActivate;
    }

    @Override
    public void setFirstInActivate(boolean firstInActivate) {
        this.firstInActivate = firstInActivate;
    }

    /**
     * The invite dialog is created on the first call and reused later; it is shown and then
     * registered with alertUtils.
     */
    @Override
    public void showInviteCodeDialog() {
        if (promptDialog == null) {
            promptDialog = new InviteCodeDialog(this);
        }
        promptDialog.show();
        initAlertUtils();
        alertUtils.showInviteCodeDialog(promptDialog);
    }

    @Override
    public void showRecommendDialog() {
        RecommendDialog recommendDialog = new RecommendDialog(this);
        recommendDialog.show();
    }

    @Override
    public void showAppCrossDialog() {
        final AppCrossDialog appCrossDialog = new AppCrossDialog(this, 1);
        appCrossDialog.show();
    }

    /**
     * firstInActivate is cleared first, so isRetrying turns false and showLoading can display
     * again on later attempts; the dialog has one OK button that only dismisses it.
     */
    @Override
    public void showConnectFailedDialog() {
        DTLog.i("SkyMainActivityLog", "showActivateByConnecetFailedDialog");
        firstInActivate = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringResources.sky_network_instability));
        builder.setPositiveButton(getString(StringResources.sky_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        initAlertUtils();
        alertUtils.showConnectFailedDialog(builder.show());
    }

    /**
     * Switches the menu icon between the dotted drawable and the plain one; MenuPointChangeEvent
     * drives it.
     */
    public void setMenuPointState(boolean isVisible) {
        if (isVisible) {
            menuIcon.setImageResource(DrawableIds.menu_point);
        } else {
            menuIcon.setImageResource(DrawableIds.menu);
        }
    }

    /**
     * The remove-ad strip is hidden whenever the banner is gone. Unless the special-ad switch is
     * on, the strip then takes the banner's visibility once an interstitial is cached and the
     * banner holds an ad; without a cached interstitial one is requested first, and the same check
     * runs in its ready callback.
     */
    public final void loadInterstitialBanner() {

        if (nativeAdBanner.getVisibility() == View.GONE) {
            removeAdLayout.setVisibility(View.GONE);
        }

        if (!BannerTrickUtil.isSpecialAdEnabled()) {
            DTLog.i("adBanner", "isAdLoaded true isAdLoaded" + InterstitialStrategyManager.getInstance().isAdLoaded());
            if (InterstitialStrategyManager.getInstance().isAdLoaded()) {
                if (nativeAdBanner.isAdFilled()) {
                    removeAdLayout.setVisibility(nativeAdBanner.getVisibility());
                }
            } else {
                AdVpnManager.getInstance().loadBannerAd(new AdVpnManager.ReadyCallback() {
                    @Override
                    public void onReady() {
                        DTLog.i("adBanner", "loadInterstitialForBanner onAdCache");
                        if (nativeAdBanner.isAdFilled()) {
                            removeAdLayout.setVisibility(nativeAdBanner.getVisibility());
                        }
                    }
                }, this, 2022);
            }
        }
    }

    /**
     * Without a cached ad the type is ignored and showAdBanner runs at once. With one, 101 uses a
     * fixed 100 dp height, 102 the measured normal height, and 103 the measured big height only
     * when the remote banner config has bigBannerEnable equal to 1. showAdBanner runs after every
     * branch, including unknown types.
     */
    @Override
    public void setBannerType(int bannerType) {
        if (nativeAdBanner == null) {
            return;
        }

        DTLog.i("SkyMainActivityLog", "setBannerType type: " + bannerType);

        if (!presenter.hasAdCache()) {
            DTLog.i("SkyMainActivityLog", "setBannerType no cache type: " + bannerType);
            showAdBanner();
            return;
        }
        switch (bannerType) {
            case 101:
                setBannerHeight(DisplayUtils.dpToPx(this, 100.0f));
                nativeAdBanner.setBannerType(101);
                break;
            case 102:
                if (normalBannerHeight != 0) {
                    nativeAdBanner.setBannerType(102);
                    setBannerHeight(normalBannerHeight);
                }
                break;
            case 103:
                DTLog.i("SkyMainActivityLog", "setBannerType mainBottomBigBannerEnable: " + AdConfig.getSharedInstance().getAdConfigSettings().getMainBottomBannerConfig().bigBannerEnable);
                if (bigBannerHeight != 0 && AdConfig.getSharedInstance().getAdConfigSettings().getMainBottomBannerConfig().bigBannerEnable == 1) {
                    setBannerHeight(bigBannerHeight);
                    nativeAdBanner.setBannerType(103);
                }
                break;
            default:
                break;
        }

        showAdBanner();

    }


    /**
     * A height of 0 is ignored, so an unmeasured value never collapses the banner. The cast
     * requires the banner's parent to be a LinearLayout.
     */
    public final void setBannerHeight(int height) {
        DTLog.d("SkyMainActivityLog", "setBannerHeight height : " + height);
        if (nativeAdBanner == null || height == 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nativeAdBanner.getLayoutParams();
        lp.height = height;
        nativeAdBanner.setLayoutParams(lp);
    }

    /**
     * Both measurements are posted to the views, so they run after layout, when
     * getLocationOnScreen and getHeight return real values; until then both heights stay 0.
     */
    public final void updateViewPositions() {
        int[] screenSize = DisplayUtils.getScreenSize(this);
        screenHeight = screenSize[1];
        vpnConnectView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                vpnConnectView.getLocationOnScreen(location);
                int buttonAreaHeight = vpnConnectView.getHeight();
                DTLog.d("SkyMainActivityLog", "locationOnScreen: " + Arrays.toString(location));
                // The big banner reaches from the middle of the connect view to the screen bottom,
                // less 40 px. With a screen of 1920, a view top of 900 and a view height of 600,
                // that is 1920 - 900 - 300 - 40 = 680.
                bigBannerHeight = screenHeight - location[1] - buttonAreaHeight / 2 - 40;
                DTLog.d("SkyMainActivityLog", " screen height : " + screenHeight + " bannerHeight: " + bigBannerHeight);
            }
        });
        stateText.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                stateText.getLocationOnScreen(location);
                int textHeight = stateText.getHeight();
                DTLog.d("SkyMainActivityLog", "locationOnScreen: " + Arrays.toString(location));
                // The normal banner starts below the state text, less 20 px. With a screen of
                // 1920, a text top of 1200 and a text height of 50, that is 1920 - 1200 - 50 - 20
                // = 650.
                normalBannerHeight = screenHeight - location[1] - textHeight - 20;
                DTLog.d("SkyMainActivityLog", " screen height : " + screenHeight + " bannerHeight: " + bigBannerHeight);
            }
        });
    }

    /**
     * Stops the native banner and hides the bonus bar and the remove-ad strip. It is called from
     * onStop, when a tracked dialog closes, and when UpdateEvent finds an active plan.
     */
    @Override
    public void stopAdBannerView() {
        DTLog.i("SkyMainActivityLog", "adBanner stopAdBannerView");

        if (nativeAdBanner != null) {
            nativeAdBanner.stopBannerView();
        }

        if (bonusView != null) {
            bonusView.setVisibility(View.GONE);
        }

        if (removeAdLayout.getVisibility() == View.VISIBLE) {
            removeAdLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the popup until the count stored in SkyPreferences reaches the configured limit, and
     * not at all while the config is missing. With a limit of 2 and a stored count of 1, it shows
     * once more and stores 2. The count grows only when the popup was not already visible and was
     * shown by this call.
     */
    @Override
    public void showQuickFeedback() {

        int showTimes = SkyPreferences.getQuickFeedbackShowTimes();

        if (SkyAppInfo.getInstance().getConfig() == null
                || showTimes >= SkyAppInfo.getInstance().getConfig().getQuickFeedbackShowTimes()) {
            return;
        }

        if (quickFeedbackPopup == null) {
            quickFeedbackPopup = new FeedbackPopup(SkyMainActivity.this);
        }

        if (!quickFeedbackPopup.isShowing()) {
            quickFeedbackPopup.showAtLocation((View) findViewById(ViewIds.sky_drawerLayout), Gravity.BOTTOM, 0, 0);
            showTimes++;
            SkyPreferences.setQuickFeedbackShowTimes(showTimes);
        }
    }

    /**
     * Returns true only for an activated device. Otherwise it shows the no-network dialog when the
     * network is unreachable, or starts activation through the presenter, and returns false in
     * both cases, so the caller's action is dropped and the user taps again once activation is
     * done.
     */
    public boolean checkLoginAndNetwork() {
        if (AppInfo.getInstance().getActivatedFlag()) {
            return true;
        }

        if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
            initAlertUtils();
            AnalyticsTracker.getInstance().trackEvent("sky_register", "register_no_network", null, 0L);
            alertUtils.showNoNetworkDialog(NetworkDialogs.createNoNetworkDialog(this));
            return false;
        } else {
            presenter.activate();
        }

        return false;
    }

    /**
     * Every banner display goes through canShowAdBanner first.
     */
    @Override
    public void showAdBanner() {
        if (canShowAdBanner()) {
            DTLog.i("SkyMainActivityLog", "adBanner showAdBannerView");
            presenter.showAdBanner(nativeAdBanner);
        }
    }

    /**
     * Shows the campaign image from imgUrl in ispImage and sets hasBottomActivity, which blocks
     * the native banner. A click opens the link, reports it to CampaignReporter with the source,
     * campaign id and extra id, hides the image and then calls showAdBanner.
     */
    @Override
    public void showTopBanner(String imgUrl, String url, int source, int campaignId, String extraAdId) {
        DTLog.i("SkyMainActivityLog", "showTopBanner url: " + imgUrl);
        ispImage.setVisibility(View.VISIBLE);
        ispImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open(SkyMainActivity.this, url, extraAdId);
                CampaignReporter.getInstance().reportClick(source, campaignId, url, extraAdId, 3004);
                ispImage.setVisibility(View.GONE);
                showAdBanner();
            }
        });
        hasBottomActivity = true;
        Glide.with(this).load(imgUrl).into(ispImage);
    }

    @Override
    public void showBottomIspImg(String imgUrl, final String memberUrl) {
        DTLog.i("SkyMainActivityLog", "showBottomIspImg url: " + imgUrl);
        ispImage.setVisibility(View.VISIBLE);
        ispImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (memberUrl.startsWith("sky://")) {
                        Uri uri = Uri.parse(memberUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        Html5Activity.start(SkyMainActivity.this, null, memberUrl, 1);
                    }
                } catch (Exception e) {

                }
                AnalyticsTracker.getInstance().trackEvent("ispCampaign", "clickBannerCampaign", null, 0L);
            }
        });
        hasBottomActivity = true;
        Glide.with(this).load(imgUrl).into(ispImage);
    }

    /**
     * When a new privacy notice is pending, two links are built over the tip text, each a fixed
     * number of characters from where its word begins: 16 from "Terms" and 14 from "Privacy". If
     * "Terms" starts at 30, its span covers 30 to 46. Each range gets an underline, a blue color
     * and a click that opens a page under the configured web URL.
     */
    @Override
    public void setBottomTipVisible(boolean hasNewPrivacy) {
        if (hasNewPrivacy) {

            tipLayout.setVisibility(View.VISIBLE);

            String tipStr = getString(StringResources.sky_main_bottom_tip);

            int termsStartIndex = tipStr.indexOf("Terms");
            int termsEndIndex = termsStartIndex + 16;

            int privacyStartIndex = tipStr.indexOf("Privacy");
            int privacyEndIndex = privacyStartIndex + 14;

            SpannableString ss = new SpannableString(tipStr);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(ColorResources.sky_text_blue));
            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(ColorResources.sky_text_blue));

            ss.setSpan(new UnderlineSpan(), termsStartIndex, termsEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Uri uri = Uri.parse(SkyAppInfo.getInstance().getWebUrl() + "/terms.html");
                    Context context = widget.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The same application-id extra that URLSpan sets; a missing activity for the
                    // intent is caught and logged instead of crashing.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                    }
                }

            }, termsStartIndex, termsEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new UnderlineSpan(), privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    Uri uri = Uri.parse(SkyAppInfo.getInstance().getWebUrl() + "/privacy.html");
                    Context context = widget.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                    }
                }

            }, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(span, termsStartIndex, termsEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(span2, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipText.setText(ss);
            // Without LinkMovementMethod the ClickableSpans would not react to taps.
            tipText.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checked in order: an active plan, ads turned off in SkyAppInfo, a visible quick feedback
     * popup, a pending bottom privacy tip, any dialog tracked by DialogBannerManager, and a bottom
     * campaign image. The first that holds returns false; only when none does is the banner
     * allowed.
     */
    public boolean canShowAdBanner() {

        if (SubsManager.getInstance().ensurePlanLoaded()) {
            DTLog.i("SkyMainActivityLog", "adBanner当前是订阅用户");
            return false;
        }

        if (SkyAppInfo.getInstance().adsDisabled) {
            return false;
        }

        if (quickFeedbackPopup != null && quickFeedbackPopup.isShowing()) {
            DTLog.i("SkyMainActivityLog", "adBanner当前广告用户");
            return false;
        }

        if (SkyPreferences.canShowBottomTip(this)) {
            DTLog.i("SkyMainActivityLog", "adBanner底部协议显示了");
            return false;
        }

        if (DialogBannerManager.getInstance().hasShowingDialog()) {
            DTLog.i("SkyMainActivityLog", "adBanner首页有对话框显示");
            return false;
        }

        if (hasBottomActivity) {
            DTLog.i("SkyMainActivityLog", "adBanner底部有活动显示");
            return false;
        }

        return true;
    }

    /**
     * The tip text is filled on every call, but the layout stays visible only while the quota
     * differs from SkyAppInfo.instanceCount.
     */
    @Override
    public void showBasicInfo(String feedMessage, int progress) {
        String basicTipStr = getString(StringResources.basic_info_tip, feedMessage, String.valueOf(progress));
        basicTipText.setText(basicTipStr);

        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
            basicTipLayout.setVisibility(View.GONE);
        } else {
            basicTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the content view must exist before bindViews looks up views, and the drawer,
     * promote banner and ad banner set-up that follow need those views. The EventBus registration
     * and package receiver made here are undone in onDestroy.
     */
    @Override
    public void initViews() {
        DTLog.i("SkyMainActivityLog", "initView start for new");
        setContentView(LayoutRes.sky_activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bindViews();

        // The +1 exists because each tick increments luckyBoxElapsed before comparing. With a
        // delay of 30, luckyBoxBeginTime is 31, the first tick shows 00:30 and the box is ready on
        // tick 31.
        luckyBoxBeginTime = LuckyBoxManager.getInstance().getNextShowDelay() + 1;

        MainDrawerAssist.getInstance().init(this, presenter);
        PromoteAssist.getInstance().bindBanner(this);
        initAdBanner();
        EventBus.getDefault().register(this);
        AnalyticsTracker.getInstance().trackScreenView("main");

        InterstitialStrategyManager.getInstance().setInterstitialTimeOutCount(AppConfig.getInstance().getAppCommonConfig().interstitialTimeOutCount);

        // Receives package add and remove broadcasts. The "package" data scheme is required
        // because these broadcasts carry a package: URI, and a filter without a scheme would match
        // none of them.
        appInstallReceiver = new AppInstallReceiver();
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        installFilter.addDataScheme("package");
        registerReceiver(appInstallReceiver, installFilter);

        scheduleDelayedInit();
    }

    /**
     * Posted through DTApplication, not this activity, with a 10000 ms delay, to check for
     * installed video offers and reward them.
     */
    public final void scheduleDelayedInit() {
        DTApplication.getInstance().postDelayedTask(new Runnable() {
            @Override
            public void run() {
                OfferInstallReward.checkAndRewardInstalledVideoOffer();
            }
        }, 10000L);
    }

    /**
     * Depends on initViews having run: presenter.init, the drawer and user info refresh, then
     * updateViewPositions, which posts measurements to bound views, and refreshSubs, which only
     * acts when auto-connect is on.
     */
    @Override
    public void initPresenter() {
        DTLog.i("SkyMainActivityLog", "refreshView start");
        super.initPresenter();
        presenter.init(this);
        refreshMainDrawer();
        MainDrawerAssist.getInstance().refreshUserInfo();
        updateViewPositions();
        refreshSubs();
        DTLog.i("SkyMainActivityLog", "refreshView end");
        ZalviDexManager.getInstance().refresh();
    }

    /**
     * With a plan, ModeSwitchManager switches to premium, the crown and vip icon are shown, and
     * the earn-traffic entry and mode toggle are disabled. Without one those are enabled again,
     * but the mode icon is left for onVpnModeChanged to set.
     */
    @Override
    public void onLoginStateRefresh() {
        boolean isSub;
        isSub = SubsManager.getInstance().ensurePlanLoaded();

        if (isSub) {
            ModeSwitchManager.upgradeToPre(null, null);
            crownIcon.setVisibility(View.VISIBLE);
            earnTrafficLayout.setVisibility(View.GONE);
            animIcon.setVisibility(View.GONE);
            vpnModeIcon.setClickable(false);
            vpnModeIcon.setImageResource(DrawableIds.mainvip);
        } else {
            crownIcon.setVisibility(View.GONE);
            earnTrafficLayout.setVisibility(View.VISIBLE);
            vpnModeIcon.setClickable(true);
        }

        MainDrawerAssist.getInstance().updateVipState(isSub);
    }

    @Override
    public boolean isConnectPending() {
        return connectPending;
    }

    /**
     * Wires each clickable view to onClick and the connect view to its own listener. alertUtils is
     * created here and handed to the presenter, so both show dialogs through the same instance.
     */
    @Override
    public void bindListeners() {

        vpnModeIcon.setOnClickListener(this);

        helpIcon.setOnClickListener(this);

        menuLayout.setOnClickListener(this);

        earnTrafficLayout.setOnClickListener(this);

        chooseCountryLayout.setOnClickListener(this);

        tipCloseIcon.setOnClickListener(this);

        lazyTipIcon.setOnClickListener(this);

        basicRefreshIcon.setOnClickListener(this);

        basicTipText.setOnClickListener(this);

        vpnConnectView.setConnectionListener(new VPNConnectView.ConnectionListener() {
            @Override
            public void onButtonTap() {

                presenter.onConnectClick(buttonState);
            }

            @Override
            public void cancel() {
                presenter.onConnectClick(buttonState);
            }

            // Not activated: a second tap while activation runs cancels it and resets the button
            // to 3. Otherwise the network is checked first, then the server connection, each
            // showing its own dialog, and only with both does activation start with the button in
            // state 1 and all three flags set. Activated: the tap goes to the presenter when the
            // network is up or the app is in the background, else a warning is shown.
            @Override
            public void connect() {
                DTLog.i("SkyMainActivityLog", "click ll_click ");
                if (!AppInfo.getInstance().getActivatedFlag()) {
                    AnalyticsTracker.getInstance().trackEvent("sky_main", "click_connect", "0", 0L);
                    if (connectRequested) {
                        connectRequested = false;
                        connectPending = false;
                        setButtonState(3);
                    } else {
                        if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
                            AnalyticsTracker.getInstance().trackEvent("sky_register", "click_connect_no_network", null, 0L);
                            initAlertUtils();
                            alertUtils.showNoNetworkDialog(NetworkDialogs.createNoNetworkDialog(SkyMainActivity.this));
                        } else if (!AppConnectionManager.getInstance().isOnline()) {
                            AnalyticsTracker.getInstance().trackEvent("sky_register", "click_connect_no_connect_to_server", null, 0L);
                            initAlertUtils();
                            alertUtils.showNoServerDialog(AlertFactory.showRegisterFailedDialog(SkyMainActivity.this));
                        } else {
                            setButtonState(1);
                            connectPending = true;
                            connectRequested = true;
                            vpnConnectRequested = true;
                            presenter.activate();
                        }
                    }

                } else {
                    AnalyticsTracker.getInstance().trackEvent("sky_main", "click_connect", "1", 0L);
                    if (NetworkUtils2.isNetworkAvailable() || DTApplication.getInstance().isInBackground()) {
                        vpnConnectRequested = true;
                        presenter.onConnectClick(buttonState);
                    } else {
                        initAlertUtils();
                        alertUtils.showConnectNotAllowedDialog(AlertFactory.showNetWorkWarningAlert(SkyMainActivity.this));

                    }
                }
            }

        });
        initAlertUtils();
        presenter.setAlertUtils(alertUtils);

        if (!AppInfo.getInstance().getActivatedFlag()) {
            AnalyticsTracker.getInstance().sendFbLikeEventNow("openAppNotActivated");
        }
    }

    /**
     * The only EventBus entry point, chained on the event's runtime type, so at most one branch
     * runs per event. A null event skips the log line and matches no branch.
     */
    @Override
    public void onEventMainThread(Object object) {
        if (object != null) {
            DTLog.i("SkyMainActivityLog", "onEventMainThread: " + object.getClass().getSimpleName());
        }
        if (object instanceof LegacyLabelHolder) {
            LegacyLabelHolder label = (LegacyLabelHolder) object;
            if (!label.isEnabled()) {
                DTLog.i("SkyMainActivityLog", "Vpn connect is refused by server ");
                AnalyticsTracker.getInstance().trackEvent("do_connect", "show_alert_block_by_auth", label.getLabel(), 0L);
                showBlockedByAuthDialog();
            }
        } else if (object instanceof RegisterResponseEvent) {
            DTLog.i("SkyMainActivityLog", "onRegisterEvent : " + object);
            presenter.onRegisterResponse(((RegisterResponseEvent) object).getResponse());
        } else if (object instanceof ActivationResponseEvent) {
            initEventManager();
            DTLog.i("SkyMainActivityLog", "onActivateDeviceEvent : " + object);
            presenter.onActivateResponse(((ActivationResponseEvent) object).getResponse());
        } else if (object instanceof RestCallTimeOutEvent) {
            DTLog.i("SkyMainActivityLog", "RestCallTimeOutEvent : " + object);
            presenter.onRestCallTimeout();
        } else if (object instanceof RefreshTrafficUIEvent) {
            DTLog.i("SkyMainActivityLog", "RefreshTrafficUIEvent : " + object);
            setTrafficVisible(((RefreshTrafficUIEvent) object).isShowTraffic());
        } else if (object instanceof MenuPointChangeEvent) {
            DTLog.i("SkyMainActivityLog", "MenuPointChangeEvent : " + object);
            setMenuPointState(((MenuPointChangeEvent) object).isShowPoint());
        } else if (object instanceof AdRewardEvent) {
            presenter.onAdReward(((AdRewardEvent) object).response);
        } else if (object instanceof PurchaseStateEvent) {
            presenter.onPurchaseState((PurchaseStateEvent) object);
        } else if (object instanceof UpdateEvent) {
            // UpdateEvent re-reads the plan: with a plan, the subscription state is shown and the
            // banner stopped; without one, the mode view is rebuilt from the current quota before
            // the banner is offered again.
            MainDrawerAssist.getInstance().refreshSubsState();
            if (SubsManager.getInstance().ensurePlanLoaded()) {
                DTLog.i("SkyMainActivityLog", "user is in trafficPlan");
                onLoginStateRefresh();
                refreshMainDrawer();
                stopAdBannerView();
            } else {
                DTLog.i("SkyMainActivityLog", "user is not in trafficPlan");
                onLoginStateRefresh();
                refreshMainDrawer();
                onVpnModeChanged(SkyAppInfo.getInstance().getQuota());
                showAdBanner();
            }
        } else if (object instanceof ConnectSuccessEvent) {
            DTLog.i("SkyMainActivityLog", "ConnectSuccessEvent : " + object);
            presenter.onConnectSuccess((ConnectSuccessEvent) object);
        } else if (object instanceof VpnModeChangeEvent) {
            presenter.onVpnModeChange((VpnModeChangeEvent) object);
            DTLog.i("SkyMainActivityLog", "VpnModeChangeEvent : " + object);
        } else if (object instanceof NewMessageEvent) {
            DTLog.i("SkyMainActivityLog", "NewMessageEvent : " + object);
            // No drawer dot while MessageChatActivity is the current activity; otherwise the
            // drawer shows a message dot.
            if (DTApplication.getInstance().getCurrentActivity() instanceof MessageChatActivity) {
                return;
            }
            MainDrawerAssist.getInstance().showMessagePoint();
        } else if (object instanceof LogoutEvent) {
            loadInterstitialBanner();
        } else if (object instanceof SignInEvent) {
            // A zone was chosen in the country list.
            presenter.onZoneChanged();
        } else if (object instanceof String) {
            // Plain strings act as commands; a string must match a case exactly, spelling
            // included, and any other string is ignored.
            String message = (String) object;
            switch (message) {
                case "refreshSubs":
                    presenter.refreshSubs();
                    break;
                case "checkBindEmail":
                    presenter.checkBindEmail();
                    break;
                case "inivte already bind":
                    SkyPreferences.markInviteCodeBound();
                    MainDrawerAssist.getInstance().setInviteVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else if (object instanceof DialogEvent) {
            // Each dialog announced by a DialogEvent is tracked by DialogBannerManager, which
            // canShowAdBanner consults; the banner is re-evaluated right away.
            DialogEvent dialogEvent = (DialogEvent) object;
            DialogBannerManager.getInstance().addDialog(dialogEvent.getDialog());
            if (canShowAdBanner()) {
                showAdBanner();
            }
        } else if (object instanceof DialogResultEvent) {
            // A closed dialog is removed from tracking and the banner is stopped rather than shown
            // again.
            DialogResultEvent result = (DialogResultEvent) object;
            DialogBannerManager.getInstance().removeDialog(result.getDialog());
            stopAdBannerView();
        }
    }

    @Override
    public void onNetworkChanged(final int result) {
        MainDrawerAssist.getInstance().onNetworkChanged(result);
    }

    /**
     * The premium icon is hidden only while the quota equals SkyAppInfo.defaultState.
     */
    public void updateBasicUi(boolean basic) {

        prevIcon.setVisibility(SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState ? View.GONE : View.VISIBLE);
        vpnConnectView.setVpnConnectIsBasic(basic);
    }

    /**
     * Only two values change anything. instanceCount sets the premium icon, or the vip icon with a
     * plan, and hides the basic tips; defaultState switches to the basic UI, refreshes the basic
     * info, shows the lazy-user tip when preferences allow and refreshes the drawer. Any other
     * value leaves the screen as it is.
     */
    @Override
    public void onVpnModeChanged(int mode) {
        if (mode == SkyAppInfo.instanceCount) {
            if (SubsManager.getInstance().ensurePlanLoaded()) {
                vpnModeIcon.setImageResource(DrawableIds.mainvip);
            } else {
                vpnModeIcon.setImageResource(DrawableIds.main_pre);
            }

            lazyTipIcon.setVisibility(View.GONE);
            basicTipLayout.setVisibility(View.GONE);
            updateBasicUi(false);
        } else if (mode == SkyAppInfo.defaultState) {
            updateBasicUi(true);
            presenter.refreshBasicInfo();

            if (SkyPreferences.canShowLazyUserTip()) {
                lazyTipIcon.setVisibility(View.VISIBLE);
            } else {
                lazyTipIcon.setVisibility(View.GONE);
            }

            vpnModeIcon.setImageResource(DrawableIds.main_basic);
            refreshMainDrawer();
        }
    }

    /**
     * Every result is passed to FacebookManager first. Request 4444 only tracks whether overlay
     * permission was granted, checked from API 23 on. Request 3 comes back from the lucky box:
     * elapsed restarts at 0, -100 takes a fresh delay and checks the box again, and any other
     * result code becomes the new countdown length.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("SkyMainActivityLog", "onActivityResult requestCode : " + requestCode);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4444) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    AnalyticsTracker.getInstance().trackEvent("permissions_overlay", "Overlay_setting_Don't", null, 0L);
                } else {
                    AnalyticsTracker.getInstance().trackEvent("permissions_overlay", "overlay_settings_allow", null, 0L);
                }
            }
            DTLog.i("SkyMainActivity", "click startActivity End");
        } else if (requestCode == 3) {
            luckyBoxElapsed = 0;
            if (resultCode == -100) {
                luckyBoxBeginTime = LuckyBoxManager.getInstance().getNextShowDelay() + 1;
                checkLuckyBox();
            } else {
                luckyBoxBeginTime = resultCode;
            }
            DTLog.i("SkyMainActivityLog", "result time = " + resultCode);
        }
    }

    /**
     * When the manager allows the box, the countdown starts at once; if the manager later calls
     * the load callback, the countdown restarts one second after that with a fresh delay. When it
     * does not, the timer stops and the box is hidden.
     */
    public final void checkLuckyBox() {
        if (LuckyBoxManager.getInstance().canShowLuckyBox(this, new LuckyBoxManager.LoadCallback() {
            @Override
            public void onLoaded(int times) {
                DTApplication.getInstance().postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        luckyBoxBeginTime = LuckyBoxManager.getInstance().getNextShowDelay() + 1;
                        startLuckyBoxTimer();
                    }
                }, 1000L);
            }
        })) {
            startLuckyBoxTimer();
        } else {
            stopLuckyBoxTimer();
            luckyBoxLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Any running timer is stopped first, so only one countdown ticks at a time.
     */
    public final void startLuckyBoxTimer() {
        stopLuckyBoxTimer();
        DTLog.i("SkyMainActivityLog", "LuckyBox createLuckyBoxTimer");
        AnalyticsTracker.getInstance().trackEventWithLog("lucky_box", "show_lucky_box", null, 0L);
        // ticks once a second and counts down until the box can be opened
        luckyBoxTimer = new DTTimer(1000L, true, new DTTimer.TimerCallback() {

            @Override
            public void onTimer(DTTimer timer) {
                luckyBoxElapsed++;
                DTLog.i("SkyMainActivityLog", "LuckyBox mLuckyBoxTime = " + luckyBoxElapsed + " mBeginTime = " + luckyBoxBeginTime);
                // Once the target tick is reached the box shows its ready icon and text and the
                // timer stops itself; luckyBoxElapsed keeps its value for the click event.
                if (luckyBoxBeginTime <= luckyBoxElapsed) {
                    luckyBoxIcon.setBackgroundResource(DrawableIds.img_lucky_box_end);
                    luckyBoxTimeText.setText(StringResources.get_tip);
                    AnalyticsTracker.getInstance().trackEventWithLog("lucky_box", "show_lucky_box_long_time", "" + luckyBoxElapsed, 0L);
                    stopLuckyBoxTimer();
                } else {
                    int leftTime = luckyBoxBeginTime - luckyBoxElapsed;
                    // One-digit values get a leading zero: 7 left shows 00:07, 25 shows 00:25.
                    if (leftTime >= 10) {
                        luckyBoxTimeText.setText("00:" + leftTime);
                    } else {
                        luckyBoxTimeText.setText("00:0" + leftTime);
                    }
                }
                // Set on every tick, so the box first appears on the first tick, one second after
                // the timer starts.
                luckyBoxLayout.setVisibility(View.VISIBLE);
            }
        });
        luckyBoxTimer.start();
    }

    public final void stopLuckyBoxTimer() {
        DTLog.i("SkyMainActivityLog", "LuckyBox stopLuckyBoxTimer");
        if (null != luckyBoxTimer) {
            luckyBoxTimer.stop();
            luckyBoxTimer = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (nativeAdBanner != null) {
            nativeAdBanner.onStart();
        }
    }

    /**
     * Besides passing onStop to the banner, the banner is stopped completely and the presenter
     * told, so no banner work runs while the screen is hidden.
     */
    @Override
    public void onStop() {
        DTLog.i("SkyMainActivityLog", "onStop");
        super.onStop();
        if (nativeAdBanner != null) {
            nativeAdBanner.onStop();
        }
        stopAdBannerView();
        presenter.onStop();
        initEventManager();
    }

    /**
     * Undoes the set-up of initViews and initAdBanner: the package receiver, the AdManager
     * listener and resources, EventBus, the view tree, the presenter, and the drawer and promote
     * helpers. presenter is null afterwards.
     */
    @Override
    public void onDestroy() {
        DTLog.i("SkyMainActivityLog", "onDestroy");
        super.onDestroy();
        if (appInstallReceiver != null) {
            unregisterReceiver(appInstallReceiver);
        }
        SharedResourceManager.getInstance().release();
        if (AdManager.getInstance().getFlurryNativeAd() != null) {
            AdManager.getInstance().getFlurryNativeAd().setFlurryFetchListener(null);
        }
        AdManager.getInstance().removeListener(this);
        SharedResourceManager.getInstance().release();
        AdManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        releaseView(findViewById(ViewIds.sky_drawerLayout));
        presenter.release();
        presenter = null;
        MainDrawerAssist.getInstance().release();
        PromoteAssist.getInstance().release();
        System.gc();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below read the new intent. A non-zero alert type
        // opens the matching push alert.
        setIntent(intent);
        if (getIntent().getIntExtra("notification_type_push_to_show_alert", 0) != 0) {
            PushAlertHelper.showZalviDexAlert(this, getIntent().getIntExtra("notification_type_push_to_show_alert", 0));
        }

        NotificationsManager.presentCardFromNotification(SkyMainActivity.this, intent);

        // A video-offer push is tracked, then shows the offer dialog when EndOfferManager allows
        // it, or an interstitial when it does not.
        if (intent.getBooleanExtra("notification_type_push_to_show_video_offer", false)) {
            AnalyticsTracker.getInstance().trackEventWithLog("video_offer", "createVideoOfferLocalPush_click", null, 0L);
            if (EndOfferManager.getInstance().canShowVideoOffer(2026)) {
                DTLog.i("videoOfferManager", "can show view offer PLACEMENT_TYPE_VIDEO_OFFER_LOCAL_PUSH");
                EndOfferManager.getInstance().showOfferDialog(SkyMainActivity.this, 2026, null);
            } else {
                EndOfferManager.getInstance().showInterstitial(SkyMainActivity.this, 2027);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ViewIds.tv_basic_tip) {
            presenter.onBasicTipClick();
        } else if (i == ViewIds.iv_basic_refresh) {
            presenter.onBasicRefreshClick();
        } else if (i == ViewIds.iv_lazy_tip) {
            initAlertUtils();
            alertUtils.showLazyTipDialog(AlertFactory.showLazyUserDialog(this));
            AnalyticsTracker.getInstance().trackEvent("lazyUser", "click_main_lazy_tip", null, 0L);
        } else if (i == ViewIds.iv_vpn_mode) {
            // Basic to premium shows the upgrade dialog when the page is instanceCount or the user
            // is a CN user, and the balance dialog otherwise; premium to basic asks for
            // confirmation. Nothing happens until checkLoginAndNetwork returns true.
            initAlertUtils();
            if (checkLoginAndNetwork()) {
                if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState) {
                    AnalyticsTracker.getInstance().trackEvent("sky_main", "clickBasicToPre", null, 0L);
                    if (SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount) {
                        alertUtils.showSwitchToPremiumDialog(AlertFactory.showUpgradeDialog(SkyMainActivity.this));
                    } else {
                        AnalyticsTracker.getInstance().trackEvent("mode_switch", "balance_not_enough", null, 0L);
                        if (CountryUtils.isCNUser()) {
                            alertUtils.showSwitchToPremiumDialog(AlertFactory.showUpgradeDialog(SkyMainActivity.this));
                        } else {
                            alertUtils.showBalanceNotEnoughDialog(AlertFactory.showInAppPreOutDialog(SkyMainActivity.this));
                        }
                    }
                } else {
                    AnalyticsTracker.getInstance().trackEvent("sky_main", "clickPreToBasic", null, 0L);
                    alertUtils.showSwitchToBasicDialog(AlertFactory.showPreToBasicDialog(this));
                }
            }
        } else if (i == ViewIds.iv_tip_close) {
            // Closing the tip is stored in preferences, so canShowAdBanner stops refusing for it,
            // and the banner is tried at once.
            tipLayout.setVisibility(View.GONE);
            SkyPreferences.setCanShowBottomTip(this, false);
            showAdBanner();
        } else if (i == ViewIds.iv_help) {
            startActivity(new Intent(this, FeedbackForMoreActivity.class));
        } else if (i == ViewIds.fl_menu) {
            MainDrawerAssist.getInstance().toggleDrawer();
        } else if (i == ViewIds.ll_Earn_traffic) {
            // CN users go to the subscription screen; others open earn traffic, with the promote
            // flag taken from PromoteTools.checkShowPromote(2).
            if (checkLoginAndNetwork()) {
                if (CountryUtils.isCNUser()) {

                    SubsActivity.openWithSource(SkyMainActivity.this, "isCNUser_get_traffic");
                } else {
                    AnalyticsTracker.getInstance().trackEvent("sky_main", "click_earn_free_traffic", "1", 0L);
                    if (PromoteTools.checkShowPromote(2)) {
                        presenter.openEarnTraffic(SkyMainActivity.this, true);
                    } else {
                        presenter.openEarnTraffic(SkyMainActivity.this, false);
                    }
                }
            } else {
                AnalyticsTracker.getInstance().trackEvent("sky_main", "click_earn_free_traffic", "0", 0L);
            }
        } else if (i == ViewIds.ll_Choose_country) {
            if (checkLoginAndNetwork()) {
                AnalyticsTracker.getInstance().trackEvent("sky_main", "click_countrylist", SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount ? "pre" : "basic", 0L);
                presenter.openCountryList(SkyMainActivity.this);
            } else {
                AnalyticsTracker.getInstance().trackEvent("sky_main", "click_countrylist", "0", 0L);
            }
        } else if (i == ViewIds.rl_remove_ad) {
            // Disables the banner, hides the strip and stops the banner; only then, if an
            // interstitial is cached, it is played and its start and close are tracked.
            AnalyticsTracker.getInstance().trackEvent("oweAd", "remove_ad", null, 0L);
            AdManager.getInstance().setBannerEnabled(false);
            removeAdLayout.setVisibility(View.GONE);
            nativeAdBanner.stopBannerView();

            if (!InterstitialStrategyManager.getInstance().isAdLoaded()) {
                return;
            }

            InterstitialStrategyManager.getInstance().playCacheAd(new AbstractAdPlayCallbackListener() {
                @Override
                public void onAdPlayStart(AdInstanceConfiguration instanceConfiguration) {
                    super.onAdPlayStart(instanceConfiguration);
                    AnalyticsTracker.getInstance().trackEvent("oweAd", "remove_ad", "remove ad show" + instanceConfiguration.adProviderType, 0L);
                }

                @Override
                public void onAdClosed(AdInstanceConfiguration instanceConfiguration) {
                    super.onAdClosed(instanceConfiguration);
                    AnalyticsTracker.getInstance().trackEvent("oweAd", "remove_ad", "remove ad close" + instanceConfiguration.adProviderType, 0L);
                    AdProviderRecorder.recordAdClosed(instanceConfiguration.adProviderType);
                }

                @Override
                public void onAdPlaySucceeded(AdInstanceConfiguration instanceConfiguration) {
                    super.onAdPlaySucceeded(instanceConfiguration);
                }
            });
        } else if (i == ViewIds.rl_lucky_box) {
            // Taps are ignored while the config disables clicks, unless the countdown has finished
            // and the box shows the get_tip text. The remaining ticks go to LuckyBoxActivity, and
            // request 3 in onActivityResult handles its return.
            if (AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig().getClickEnable() == BOOL.FALSE &&
                    !getResources().getString(StringResources.get_tip).equals(luckyBoxTimeText.getText().toString())) {
                DTLog.i("SkyMainActivityLog", "luckyBoxAdConfig.getClickEnable() == BOOL.FALSE return");
                return;
            }
            AnalyticsTracker.getInstance().trackEventWithLog("lucky_box", "lucky_box_click", "" + luckyBoxElapsed, 0L);
            LuckyBoxActivity.launchForResult(this, luckyBoxBeginTime - luckyBoxElapsed);
        }
    }

    /**
     * Gathers the country code, device id, user id, config URL and advertising id into a
     * DTEventManager builder; any exception from these getters is caught and ignored.
     */
    public final void initEventManager() {
        try {

            new DTEventManager.Builder(DTApplication.getInstance())
                    .setCountryCode(DTSystemContext.getISOCodeForEdge().toUpperCase())
                    .setDeviceId(TpClient.getInstance().getDeviceId())
                    .setUserId(AppInfo.getInstance().getUserId())
                    .setIsp(SkyAppInfo.getInstance().getConfigUrl())
                    .setIdfa(AppInfo.getInstance().getAdvertisingInfo().getId());

        } catch (Exception e) {

        }
    }


    /**
     * Presenter, traffic text, bottom tip and drawer are refreshed before super.onResume;
     * afterwards the session notices are checked, the banner strip updated and the lucky-box
     * countdown restarted, which onPause stopped.
     */
    @Override
    public void onResume() {
        DTLog.i("SkyMainActivityLog", "onResume start");
        ScreenUtils.setStatusBarLightMode(this, false);
        presenter.onResume();
        presenter.checkState(this);
        refreshTrafficText();
        setBottomTipVisible(SkyPreferences.canShowBottomTip(this));
        MainDrawerAssist.getInstance().onResume();
        super.onResume();
        checkVpnPermissions();
        loadInterstitialBanner();
        DTLog.i("SkyMainActivityLog", "onResume End");
        checkLuckyBox();
    }

    /**
     * Nothing happens while any session view is already showing; otherwise at most one notice is
     * shown, in this order of priority: basic session ad, basic out, premium out.
     */
    public final void checkVpnPermissions() {

        if (SessionFlags.isAnyShowing()) {
            return;
        }

        if (SkyPreferences.isBasicSessionOutViewNotify()) {
            BasicSessionViewManager.showInAppBasicAdView();
        } else if (SkyPreferences.isBasicOutViewNotify()) {
            BasicSessionViewManager.showInAppBasicOutView(SkyMainActivity.this);
        } else if (SkyPreferences.isPremiumOutViewNotify()) {
            BasicSessionViewManager.showInAppPreOutView(SkyMainActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLuckyBoxTimer();
    }

    /**
     * CN users, and users who never upgraded while the quota is not instanceCount, see the
     * subscription text. Everyone else sees the premium-traffic text, with " >" only while the
     * animation icon is hidden.
     */
    public void refreshTrafficText() {
        if (CountryUtils.isCNUser()) {
            earnTrafficText.setText(getString(StringResources.sky_get_subs));
        } else {
            if (!SkyPreferences.hasUpgradePre() && SkyAppInfo.getInstance().getQuota() != SkyAppInfo.instanceCount) {
                earnTrafficText.setText(getString(StringResources.sky_get_subs));
            } else {
                if (animIcon.getVisibility() == View.VISIBLE) {
                    earnTrafficText.setText(getString(StringResources.sky_get_pre_traffic));
                } else {
                    earnTrafficText.setText(getString(StringResources.sky_get_pre_traffic) + " >");
                }
            }
        }
    }

    /**
     * Registers this activity with AdManager (removed in onDestroy), binds the banner and
     * remove-ad strip, builds the bonus bar, and lets banner updates drive that bar.
     */
    public void initAdBanner() {
        AdManager.getInstance().initAdManager(this, null);
        AdManager.getInstance().addListener(this);
        nativeAdBanner = (NativeAdBannerView) findViewById(ViewIds.AdNativeBannerView);
        removeAdLayout = (RelativeLayout) findViewById(ViewIds.rl_remove_ad);
        removeAdLayout.setOnClickListener(this);
        initBonusView();

        nativeAdBanner.setAdListener(new NativeAdBannerView.BannerAdListener() {
            @Override
            public void onAdUpdated(int slotId, int campaignId, int updateType) {

                // Update type 0 leaves the bar alone. It is shown only while the banner is visible
                // with at least one child: type 2 shows the download reward from the video offer
                // weight, any other non-zero type the click reward.
                if (bonusView != null && updateType != 0) {

                    if (nativeAdBanner != null && nativeAdBanner.getChildCount() >= 1 && nativeAdBanner.getVisibility() == View.VISIBLE) {

                        if (updateType == 2) {
                            String bonusStr = getString(StringResources.bonus_m, "" + EndOfferManager.getInstance().getVideoOfferWeight());
                            bonusText.setText(String.format("%s %s", getString(StringResources.native_download_ad_title), bonusStr));
                        } else {
                            String bonusStr = getString(StringResources.bonus_m, "" + NativeAdTools.getRewardAmount());
                            bonusText.setText(String.format("%s %s", getString(StringResources.native_click_ad_title), bonusStr));
                        }
                        bonusView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Removing the ad always hides the bonus bar.
            @Override
            public void onAdRemoved(int slotId, int providerId) {
                if (bonusView != null) {
                    bonusView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs its set-up once; later calls return because bonusView is already set. A tap on the bar
     * only shows a toast.
     */
    public final void initBonusView() {
        if (bonusView != null) {
            return;
        }

        bonusView = (ViewGroup) findViewById(ViewIds.view_bonus);
        bonusView.setVisibility(View.GONE);
        bonusText = (TextView) bonusView.findViewById(ViewIds.tv_bonus);
        String bonusStr = getString(StringResources.bonus_m, "" + NativeAdTools.getRewardAmount());
        bonusText.setText(getString(StringResources.native_click_ad_title) + " " + bonusStr);

        ImageView bonusTopArrow = (ImageView) bonusView.findViewById(ViewIds.iv_arrow);
        Glide.with(DTApplication.getInstance()).load(DrawableIds.ad_native_arrow_up).into(bonusTopArrow);

        bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DTApplication.getInstance(), getString(StringResources.toast_click_ad_bar), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The presenter refreshes subscriptions only when autoConnect is set in SkyAppInfo.
     */
    public final void refreshSubs() {
        DTLog.i("SkyMainActivityLog", "refreshSubs switch: " + SkyAppInfo.getInstance().autoConnect);
        boolean isAutoConnect = SkyAppInfo.getInstance().autoConnect;
        if (isAutoConnect) {
            presenter.refreshSubs();
        }
    }

    /**
     * Besides binding, sets the starting state: button state 3, the state text invisible, a
     * loading dialog that a touch outside does not cancel, and the earn-traffic text by user
     * country. Views looked up in initAdBanner are not bound here.
     */
    public final void bindViews() {
        animIcon = (ImageView) findViewById(ViewIds.iv_anim);
        crownIcon = (ImageView) findViewById(ViewIds.iv_crown);

        vpnModeIcon = (ImageView) findViewById(ViewIds.iv_vpn_mode);
        tipLayout = (RelativeLayout) findViewById(ViewIds.rl_tip);
        tipText = (TextView) findViewById(ViewIds.tv_tip_text);
        tipCloseIcon = (ImageView) findViewById(ViewIds.iv_tip_close);
        menuIcon = (ImageView) findViewById(ViewIds.iv_menu);
        flagImage = (ImageView) findViewById(ViewIds.iv_flag);
        stateText = (TextView) findViewById(ViewIds.tv_state_text);
        earnTrafficText = (TextView) findViewById(ViewIds.tv_Earn_traffic);
        earnTrafficLayout = (LinearLayout) findViewById(ViewIds.ll_Earn_traffic);
        countryNameText = (TextView) findViewById(ViewIds.tv_country_name);
        breathAnimation = AnimationUtils.loadAnimation(this, AnimRes.anim_breath_main);
        menuLayout = (RelativeLayout) findViewById(ViewIds.fl_menu);
        helpIcon = (ImageView) findViewById(ViewIds.iv_help);
        chooseCountryLayout = (LinearLayout) findViewById(ViewIds.ll_Choose_country);
        loadingDialog2 = new ProgressDialog(this);
        loadingDialog2.setMessage(getString(StringResources.sky_loading));
        loadingDialog2.setCanceledOnTouchOutside(false);
        notificationIcon = (ImageView) findViewById(ViewIds.iv_notification);
        buttonState = 3;
        rateView = new RateUsLayout(this);
        stateText.setVisibility(View.INVISIBLE);
        prevIcon = (ImageView) findViewById(ViewIds.iv_pre);
        lazyTipIcon = (ImageView) findViewById(ViewIds.iv_lazy_tip);
        ispImage = (ImageView) findViewById(ViewIds.iv_isp_img);
        basicRefreshIcon = (ImageView) findViewById(ViewIds.iv_basic_refresh);
        luckyBoxIcon = (ImageView) findViewById(ViewIds.iv_lucky_box);
        basicTipText = (TextView) findViewById(ViewIds.tv_basic_tip);
        basicTipLayout = (LinearLayout) findViewById(ViewIds.ll_basic_tip);
        mainTouchLayout = (TouchThroughPerCentRelativeLayout) findViewById(ViewIds.main_layout);
        mainTouchLayout.setPresenter(presenter);
        vpnConnectView = (VPNConnectViewLayout) findViewById(ViewIds.vpn_connect_view);
        mainTouchLayout.setObserveView(vpnConnectView);

        if (CountryUtils.isCNUser()) {
            earnTrafficText.setText(getString(StringResources.sky_get_subs));
        } else {
            earnTrafficText.setText(getString(StringResources.sky_get_pre_traffic) + " >");
        }

        luckyBoxLayout = (RelativeLayout) findViewById(ViewIds.rl_lucky_box);
        luckyBoxLayout.setOnClickListener(this);
        luckyBoxTimeText = (TextView) findViewById(ViewIds.tv_lucky_box_time);

        mainLayout = (LinearLayout) findViewById(ViewIds.sky_main_view);

        // From Lollipop on the main layout gets top padding equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        // The analytics builder is filled at once for an already activated device; otherwise it is
        // first filled when an activation response arrives or the screen stops.
        if (AppInfo.getInstance().getActivatedFlag()) {
            initEventManager();
        }

        // The dialog test spinner is set up only in debug builds.
        if (DTLog.isDbg()) {
            initDebugSpinner();
        }
    }

    /**
     * The helper is created once; the spinner may be missing from the layout, in which case it
     * stays hidden and the helper is not initialized.
     */
    public final void initDebugSpinner() {
        if (spinnerHelper == null) {
            spinnerHelper = new DialogTestHelper();
            Spinner spinner = (Spinner) findViewById(ViewIds.spinner);
            if (spinner != null) {
                spinner.setVisibility(View.VISIBLE);
                spinnerHelper.init(this, spinner);
            }
        }
    }

}
