/*
 * Drives the side drawer of the main screen. init stores the activity and presenter, looks up the
 * drawer's views on that activity and registers itself as the click and drawer listener for them.
 * The refresh methods then set each row's visibility from the subscription state, country, consent
 * region, login state and config flags. onClick sends each row to an activity, dialog or presenter
 * call. The one process-wide instance holds the activity and its views, so init must run before
 * the other methods, and release drops those references when the activity goes. Most public
 * methods return early while activity is null. Rows tied to upgrading (invite, login, restore,
 * subs) are hidden whenever SubsManager's ensurePlanLoaded returns true, the same value
 * updateVipState receives as isPurchaseUser.
 */
package zalvidex.ui.assist;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.analytics.AnalyticsTracker;
import app.tools.TimeTools;
import app.res.dimen.DrawableIds;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import app.alvirio.SkyAppInfo;
import zalvidex.manager2.PrivacyConsentManager;
import zalvidex.manager2.GpRestoreHelper;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.manager2.SubsManager;
import app.presenter.SkyMainPresenter;
import app.util.DisplayUtils;
import app.util.CountryUtils;
import app.util.AlertFactory;
import app.pref.SkyPreferences;
import ad.session.InviteCodeDialog;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTSystemContext;

import zalvidex.bean.ConfigBean;
import zalvidex.ui.activity.BasicVsPreActivity;
import zalvidex.ui.activity.DiagnoseActivity;
import zalvidex.ui.activity.HelpActivity;
import zalvidex.ui.activity.LoginActivity;
import zalvidex.ui.activity.RedeemActivity;
import zalvidex.ui.activity.RequestConsentActivity;
import zalvidex.ui.activity.SignUpActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SubsActivity;
import zalvidex.ui.activity.UpgradeSubsActivity;

public class MainDrawerAssist implements
        View.OnClickListener, DrawerLayout.DrawerListener {

    /**
     * Number of quick taps counted on the drawer icon, used with lastTapTime by onIconTap to open
     * the diagnostics screen.
     */
    private int secretTapCount;
    /**
     * Time of the previous icon tap in milliseconds; 0 means no tap sequence has started.
     */
    private long lastTapTime;

    private SkyMainActivity activity;
    private SkyMainPresenter controller;

    private DrawerLayout drawerLayout;
    private ImageView iconView;
    private ImageView crownView;
    private TextView redeemEndTimeView;
    private TextView redeemButton;
    private RelativeLayout basicLayout;
    private RelativeLayout availableLayout;
    private TextView trafficView;
    private View slideDivider;
    private RelativeLayout inviteLayout;
    private TextView inviteBonusView;
    private LinearLayout multiDeviceLayout;
    private LinearLayout pcLayout;
    private LinearLayout messageLayout;
    private ImageView messagesIcon;
    private LinearLayout inviteCodeLayout;
    private ImageView rateUsBonusIcon;
    private RelativeLayout helpLayout;
    private RelativeLayout gdprLayout;
    private LinearLayout affiliateLayout;
    private RelativeLayout buttonLayout;
    private Button signUpButton;
    private Button loginButton;
    private LinearLayout userInfoLayout;
    private TextView usernameView;
    private RelativeLayout subsLayout;
    /**
     * Created on the first invite-code click and reused after that; it was built with the activity
     * from init.
     */
    private InviteCodeDialog inviteDialog;
    /**
     * The restore-purchases row, kept as a plain View and not cleared by release.
     */
    private View restoreView;

    public static MainDrawerAssist getInstance() {
        return InstanceHolder.getInstance();
    }

    private MainDrawerAssist() {
    }

    /**
     * Tells the presenter the drawer is open (state 1) and logs a screen view. It also refreshes
     * the restore row on every open, because the plan state can change while the drawer is closed.
     */
    @Override
    public void onDrawerOpened(View view) {
        if (controller == null) {
            return;
        }
        controller.setDrawerState(1);
        AnalyticsTracker.getInstance().trackScreenView("slide_menu");
        updateRestoreVisibility();
    }

    @Override
    public void onDrawerClosed(View view) {

    }

    @Override
    public void onDrawerStateChanged(int state) {

    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
    }

    /**
     * The null checks make this a no-op before init and after release. The invite-code row gets
     * isFeatureOff as its show flag. The invite row and the login button are shown only while
     * ensurePlanLoaded is false.
     */
    public void refreshInviteLayout() {
        if (inviteLayout == null || loginButton == null) return;

        updateInviteCodeVisibility(SkyAppInfo.getInstance().isFeatureOff());

        inviteLayout.setVisibility(SubsManager.getInstance().ensurePlanLoaded() ? View.GONE : View.VISIBLE);
        loginButton.setVisibility(!SubsManager.getInstance().ensurePlanLoaded() ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden traffic text still keeps its space in the
     * layout.
     */
    public void setTrafficVisible(boolean visible) {
        if (activity == null) {
            return;
        }
        if (trafficView != null) {
            trafficView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The order matters. activity must be set before bindViews looks up views on it, and
     * bindClickListeners needs those views bound. Calling init again rebinds everything to the new
     * activity.
     */
    public void init(SkyMainActivity activity, SkyMainPresenter controller) {
        this.activity = activity;
        this.controller = controller;

        bindViews();
        bindClickListeners();

        hidePcLayout();
        updateGdprVisibility();
    }

    /**
     * Trace: the first tap sets the time and makes the count 1. Each tap within 1000 ms of the
     * previous one adds 1, and a slower tap resets the count to 0 and restarts the timer. Nine
     * quick taps reach a count of 8, and the next tap after that opens DiagnoseActivity and resets
     * both fields. The eight quick taps themselves do nothing visible.
     */
    private void onIconTap() {
        if (secretTapCount >= 8) {
            secretTapCount = 0;
            lastTapTime = 0;
            Intent intent = new Intent(activity, DiagnoseActivity.class);
            activity.startActivity(intent);
            return;
        }
        if (lastTapTime > 0) {
            if (System.currentTimeMillis() - lastTapTime < 1000) {
                secretTapCount++;
                lastTapTime = System.currentTimeMillis();
            } else {
                lastTapTime = System.currentTimeMillis();
                secretTapCount = 0;
            }
        } else {
            lastTapTime = System.currentTimeMillis();
            secretTapCount++;
        }
    }

    public void onHide() {
    }

    /**
     * Drops view and activity references so the singleton does not keep a destroyed activity
     * alive (the invite-code dialog too: it was made with that activity). inviteCodeLayout,
     * subsLayout and restoreView are not cleared here.
     */
    public void release() {
        activity = null;
        controller = null;
        drawerLayout = null;
        iconView = null;
        crownView = null;
        redeemEndTimeView = null;
        redeemButton = null;
        basicLayout = null;
        availableLayout = null;
        trafficView = null;
        slideDivider = null;
        inviteLayout = null;
        inviteBonusView = null;
        multiDeviceLayout = null;
        pcLayout = null;
        messageLayout = null;
        messagesIcon = null;
        rateUsBonusIcon = null;
        helpLayout = null;
        gdprLayout = null;
        affiliateLayout = null;
        buttonLayout = null;
        signUpButton = null;
        loginButton = null;
        userInfoLayout = null;
        usernameView = null;
        inviteDialog = null;
    }

    /**
     * The subscription check comes first, then the stored bind-success flag; show decides only
     * when neither hides the row. inviteCodeLayout is used without a null check, so init must have
     * run first.
     */
    public void updateInviteCodeVisibility(boolean show) {
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            inviteCodeLayout.setVisibility(View.GONE);
            return;
        }

        if (SkyPreferences.isInviteCodeBindSuccess()) {
            inviteCodeLayout.setVisibility(View.GONE);
        } else {
            inviteCodeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each cast assumes the layout's view type, and each view is used without a null check. A
     * missing id or a different type fails here, during init.
     */
    private void bindViews() {
        drawerLayout = (DrawerLayout) activity.findViewById(ViewIds.sky_drawerLayout);
        // On API 19 (KitKat) and below, the drawer's padding is set to zero.
        if (drawerLayout != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            drawerLayout.setPadding(0, 0, 0, 0);
        }
        iconView = (ImageView) activity.findViewById(ViewIds.iv_icon);
        crownView = (ImageView) activity.findViewById(ViewIds.iv_slide_crown);
        redeemEndTimeView = (TextView) activity.findViewById(ViewIds.tv_redeem_end_time);
        redeemButton = (TextView) activity.findViewById(ViewIds.tv_btn_redeem);
        basicLayout = (RelativeLayout) activity.findViewById(ViewIds.rl_basic);
        availableLayout = (RelativeLayout) activity.findViewById(ViewIds.ll_avalible);
        trafficView = (TextView) activity.findViewById(ViewIds.tv_left_drawer_traffic);
        slideDivider = (View) activity.findViewById(ViewIds.slide_divider);
        inviteLayout = (RelativeLayout) activity.findViewById(ViewIds.rl_invite);
        inviteBonusView = (TextView) activity.findViewById(ViewIds.tv_invite_bonus);
        multiDeviceLayout = (LinearLayout) activity.findViewById(ViewIds.ll_multi_device);
        pcLayout = (LinearLayout) activity.findViewById(ViewIds.ll_pc);
        messageLayout = (LinearLayout) activity.findViewById(ViewIds.ll_message);
        messagesIcon = (ImageView) activity.findViewById(ViewIds.iv_messages);
        inviteCodeLayout = (LinearLayout) activity.findViewById(ViewIds.ll_invite_code);
        rateUsBonusIcon = (ImageView) activity.findViewById(ViewIds.iv_rate_us_bonus);
        helpLayout = (RelativeLayout) activity.findViewById(ViewIds.ll_help);
        gdprLayout = (RelativeLayout) activity.findViewById(ViewIds.rl_gdpr);
        affiliateLayout = (LinearLayout) activity.findViewById(ViewIds.ll_affiliate);
        buttonLayout = (RelativeLayout) activity.findViewById(ViewIds.ll_button);
        signUpButton = (Button) activity.findViewById(ViewIds.btn_signup);
        signUpButton.setText(activity.getString(StringResources.sky_signup));
        loginButton = (Button) activity.findViewById(ViewIds.btn_login);
        loginButton.setText(activity.getString(StringResources.sky_login));
        userInfoLayout = (LinearLayout) activity.findViewById(ViewIds.ll_userinfo);
        usernameView = (TextView) activity.findViewById(ViewIds.tv_username);
        subsLayout = (RelativeLayout) activity.findViewById(ViewIds.rl_subs);
        restoreView = activity.findViewById(ViewIds.ll_restore);

        // Sets the first visibility of the invite and available rows by country. updateVipState
        // applies the same country rule to the available row again later.
        if (CountryUtils.isChinaUser()) {
            inviteLayout.setVisibility(View.GONE);
            availableLayout.setVisibility(View.GONE);
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
            availableLayout.setVisibility(View.VISIBLE);
        }

        // 若规则为关闭则不展示奖励文字
        if (SkyAppInfo.getInstance().isFeatureOff()) {
            inviteBonusView.setVisibility(View.GONE);
        }
    }

    /**
     * Every bound row uses this object as its listener, so onClick tells them apart by view id.
     * The rate-us row is looked up only here and never stored. setDrawerListener replaces any
     * drawer listener set before it.
     */
    private void bindClickListeners() {
        iconView.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        basicLayout.setOnClickListener(this);
        availableLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        multiDeviceLayout.setOnClickListener(this);
        pcLayout.setOnClickListener(this);
        drawerLayout.setDrawerListener(this);
        messageLayout.setOnClickListener(this);
        activity.findViewById(ViewIds.ll_rateus).setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        gdprLayout.setOnClickListener(this);
        affiliateLayout.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        subsLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        restoreView.setOnClickListener(this);
    }

    /**
     * Checked once, during init, from PrivacyConsentManager's region answer.
     */
    private void updateGdprVisibility() {
        if (PrivacyConsentManager.getInstance().isEuropeanCountry()) {
            gdprLayout.setVisibility(View.VISIBLE);
        } else {
            gdprLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at init, so the PC row starts hidden, and its click branch only runs after other code
     * makes the row visible again.
     */
    private void hidePcLayout() {
        if (activity == null) {
            return;
        }
        pcLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the clicked view's id. Branches that call activity.checkLoginAndNetwork() act
     * only when it returns true; otherwise the click does nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_icon) {
            onIconTap();
        } else if (id == ViewIds.rl_subs) {
            SubsActivity.openWithSource(activity, "ClickSidebarButton");
        } else if (id == ViewIds.tv_btn_redeem) {
            Intent intent = new Intent(activity, RedeemActivity.class);
            activity.startActivity(intent);
        } else if (id == ViewIds.rl_basic) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_basic", null, 0);
            Intent intent1 = new Intent(activity, BasicVsPreActivity.class);
            activity.startActivity(intent1);
        } else if (id == ViewIds.ll_avalible) {
            if (activity.checkLoginAndNetwork()) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_pre", null, 0);
                controller.connectVpn(activity);
            }
        } else if (id == ViewIds.rl_invite) {
            if (activity.checkLoginAndNetwork()) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_invite_friends", DTSystemContext.getISOCode(), 0);
                controller.openInvite(activity);
            }
        } else if (id == ViewIds.ll_multi_device) {
            AlertFactory.showMultiDevicesDialog(activity);
        } else if (id == ViewIds.ll_pc) {
            if (activity.checkLoginAndNetwork()) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_main", "click_silde_use_pc", null, 0);
                UpgradeSubsActivity.showPurchaseHint(activity,"Sidebar");
            }
        } else if (id == ViewIds.ll_message) {
            if (activity.checkLoginAndNetwork()) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_message", null, 0);
                controller.openServerCheck(activity);
                // Clears the unread marker set by showMessagePoint: it puts back the plain icon
                // and resets the shared event flag.
                if (ZalviDexManager.getInstance().isEventFlag()) {
                    messagesIcon.setImageResource(DrawableIds.ico_messages);
                    ZalviDexManager.getInstance().setEventFlag(false);
                }
            }
        } else if (id == ViewIds.ll_rateus) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_rate_us", null, 0);
            activity.showRateWindow();
        } else if (id == ViewIds.ll_help) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_help_us", null, 0);
            Intent intent2 = new Intent(activity, HelpActivity.class);
            activity.startActivity(intent2);
        } else if (id == ViewIds.rl_gdpr) {
            Intent gdprIntent = new Intent(activity, RequestConsentActivity.class);
            activity.startActivity(gdprIntent);
        } else if (id == ViewIds.ll_affiliate) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_Affiliate", null, 0);
            ConfigBean configBean = SkyAppInfo.getInstance().getConfig();
            if (configBean != null) {
                // Any exception from parsing or starting the link, such as
                // ActivityNotFoundException when no app handles it, is swallowed, so the click
                // then does nothing. An empty or null URL is skipped.
                try {
                    if (!TextUtils.isEmpty(configBean.getAffiliateUrl())) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(configBean.getAffiliateUrl()));
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        } else if (id == ViewIds.btn_signup) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_sign_up", null, 0);
            Intent intent1 = new Intent(activity, SignUpActivity.class);
            activity.startActivity(intent1);
        } else if (id == ViewIds.btn_login) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_login_in", null, 0);
            Intent intent2 = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent2);
        } else if (id == ViewIds.ll_invite_code) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_slide_menu", "click_slide_code", DTSystemContext.getISOCode(), 0);
            // Closes the drawer before showing the invite-code dialog over the main screen. The
            // same dialog object is reused on later clicks.
            drawerLayout.closeDrawer(Gravity.START);
            if (inviteDialog == null) {
                inviteDialog = new InviteCodeDialog(activity);
            }
            inviteDialog.show();
        } else if (id == ViewIds.ll_restore) {
            // toggleDrawer closes the open drawer only if its login and network check passes. The
            // purchase restore starts either way.
            toggleDrawer();
            GpRestoreHelper.restorePurchases(activity);
        }
    }

    /**
     * Logs "1" when the drawer was toggled and "0" when it was blocked because the activity is
     * gone, the check failed or the drawer is unbound.
     */
    public void toggleDrawer() {
        if (activity != null && activity.checkLoginAndNetwork() && drawerLayout != null) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_main", "click_menu", "1", 0);
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("sky_main", "click_menu", "0", 0);
        }
    }

    public void setDrawerLocked(boolean lock) {
        if (lock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void applyBlur() {
        DisplayUtils.setDrawerEdgeSize(activity, drawerLayout, 0.3f);
    }

    /**
     * The caller's visibility is replaced by GONE only when ensurePlanLoaded is true and the
     * feature is off; otherwise it is applied as given.
     */
    public void setInviteVisibility(int visibility) {
        if (activity == null) {
            return;
        }
        if (SubsManager.getInstance().ensurePlanLoaded() && SkyAppInfo.getInstance().isFeatureOff()) {
            inviteLayout.setVisibility(View.GONE);
            return;
        }
        inviteLayout.setVisibility(visibility);
    }

    /**
     * When logged in, the name shown is the bound email, or the bound Facebook value if the email
     * is null. An empty email is not treated as missing. When logged out, the button area is shown
     * and the login button is hidden for users with a loaded plan.
     */
    public void updateUserInfo(boolean loggedIn) {
        if (activity == null) {
            return;
        }
        if (loggedIn) {
            //已登录
            buttonLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            String email = SkyPreferences.getBindEmail(DTApplication.getInstance());
            if (email == null) {
                email = SkyPreferences.getBindFacebook(DTApplication.getInstance());
            }
            usernameView.setText(email);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(SubsManager.getInstance().ensurePlanLoaded() ? View.GONE : View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows every row for the current state: subscription, invite, redeem, account and restore.
     */
    public void refreshDrawer() {
        if (activity == null) {
            return;
        }
        // Each helper below checks its own state again, so the call order here does not change the
        // result.
        updateVipState(SubsManager.getInstance().ensurePlanLoaded());
        refreshInviteLayout();
        updateRedeemView();
        refreshUserInfo();
        updateRestoreVisibility();
    }

    /** The account rows, from the stored login state. */
    public void refreshUserInfo() {
        updateUserInfo(SkyPreferences.isLoginVpn(DTApplication.getInstance()));
    }

    /** The rows that depend on the subscription, after the plan state changed. */
    public void refreshSubsState() {
        if (activity == null) {
            return;
        }
        updateVipState(SubsManager.getInstance().ensurePlanLoaded());
        refreshInviteLayout();
        updateRestoreVisibility();
    }

    /**
     * The result argument is ignored, and every network change triggers a full refresh.
     */
    public void onNetworkChanged(int result) {
        refreshDrawer();
    }

    /** Login and redeem may have changed on another screen. */
    public void onResume() {
        if (activity == null) {
            return;
        }
        refreshUserInfo();
        updateRedeemView();
    }

    /**
     * Sets the unread marker: the icon with a dot, plus the shared event flag. Clicking the
     * message row clears both.
     */
    public void showMessagePoint() {
        if (activity == null) {
            return;
        }
        messagesIcon.setImageResource(DrawableIds.ico_messages_point);
        ZalviDexManager.getInstance().setEventFlag(true);
    }

    /**
     * Users in China never see the redeem button. For others, diversion mode 1 shows it, and while
     * a bonus is showing, the button and the end-time text are both shown whatever the mode. The
     * country check runs before the activity null check.
     */
    public void updateRedeemView() {
        if (CountryUtils.isChinaUser()) {
            DTLog.i("MainDrawerAssist", "currentCountry is CN");
            redeemButton.setVisibility(View.GONE);
            return;
        }

        if (activity == null) {
            return;
        }
        if (SkyAppInfo.getInstance().getDiversionMode() == 1) {
            redeemButton.setVisibility(View.VISIBLE);
        } else {
            redeemButton.setVisibility(View.GONE);
        }
        final boolean bonusShowing = SkyAppInfo.getInstance().isBonusShowing();
        if (bonusShowing) {
            long serverTime = SkyAppInfo.getInstance().getLastUpdateTime();
            redeemEndTimeView.setVisibility(View.VISIBLE);
            redeemButton.setVisibility(View.VISIBLE);
            // getLastUpdateTime is read as seconds and multiplied by 1000 for formatDayString; for
            // example, 86400 becomes 86400000 ms.
            redeemEndTimeView.setText(
                    activity.getString(StringResources.left_drawer_end_time, TimeTools.formatDayString(serverTime * 1000)));
        } else {
            redeemEndTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * For a paying user, the crown is shown, and the traffic, subs, available and bonus-text rows
     * are hidden. The divider becomes INVISIBLE so it keeps its space. For other users, the
     * reverse applies. Users in China never see the available row, and the bonus text stays hidden
     * whenever the feature is off.
     */
    public void updateVipState(boolean isPurchaseUser) {
        if (activity == null) {
            return;
        }
        crownView.setVisibility(isPurchaseUser ? View.VISIBLE : View.GONE);
        trafficView.setVisibility(isPurchaseUser ? View.GONE : View.VISIBLE);
        slideDivider.setVisibility(isPurchaseUser ? View.INVISIBLE : View.VISIBLE);
        subsLayout.setVisibility(isPurchaseUser ? View.GONE : View.VISIBLE);
        if (CountryUtils.isChinaUser()) {
            availableLayout.setVisibility(View.GONE);
        } else {
            availableLayout.setVisibility(isPurchaseUser ? View.GONE : View.VISIBLE);
        }
        // 若规则为关闭则不展示奖励文字
        if (SkyAppInfo.getInstance().isFeatureOff()) {
            inviteBonusView.setVisibility(View.GONE);
        } else {
            inviteBonusView.setVisibility(isPurchaseUser ? View.GONE : View.VISIBLE);
        }
    }

    private static class InstanceHolder {
        private final static MainDrawerAssist INSTANCE = new MainDrawerAssist();
        private static MainDrawerAssist getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Ignored before init or after release; trafficView is checked separately.
     */
    public void setTrafficText(String traffic) {
        if (activity == null) {
            return;
        }
        if (trafficView != null) {
            trafficView.setText(traffic);
        }
    }

    /**
     * restoreView is not cleared by release, so it is null only before init. An exception from
     * SubsManager is printed and swallowed, and the row keeps its current visibility.
     */
    private void updateRestoreVisibility() {
        try {
            if (restoreView != null) {
                if (SubsManager.getInstance().ensurePlanLoaded()) {
                    restoreView.setVisibility(View.GONE);
                } else {
                    restoreView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
