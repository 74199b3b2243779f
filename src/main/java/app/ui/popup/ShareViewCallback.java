package app.ui.popup;

import zalvidex.bean.NewCountryBean;

/**
 * View of the main screen (SkyMainActivity) as its presenter, SkyMainPresenter, drives it.
 * Button states are 1 = connecting, 2 = connected and 3 = disconnected.
 */
public interface ShareViewCallback {

    // Loading and activation state.

    void showLoading();

    void dismissLoading();

    boolean isFirstInActivate();

    /**
     * Paired with isFirstInActivate.
     */
    void setFirstInActivate(boolean firstInActivate);

    /** True while an activation started in the background fails without a dialog. */
    boolean isRetrying();

    /** Whether an activation request started by a connect tap is running. */
    void setActivating(boolean activating);

    /** The device has just been activated. */
    void setActivated(boolean activated);

    void showConnectFailedDialog();

    // Connect button.

    void setButtonState(int buttonState);

    void setStateText(String stateText);

    boolean isConnectPending();

    /**
     * Written here and read back through isConnectPending.
     */
    void setConnectPendingFlag(boolean isPending);

    void resetConnectFlags();

    void setCanHookClick(boolean canHook);

    /**
     * Paired with hideAdVpnLoading.
     */
    void showAdVpnLoading();

    void hideAdVpnLoading();

    // Mode, zone, traffic and account.

    void onVpnModeChanged(int mode);

    void onZoneSelected(NewCountryBean.ZoneListBean selectedZone);

    void showBasicInfo(String feedMessage, int progress);

    /**
     * Arguments are total first, then used.
     */
    void refreshTraffic(float total, float used);

    void setTrafficVisible(boolean isVisible);

    void showTrafficAnimation();

    void resetTrafficText();

    void setLoginState(boolean isLoggedIn);

    void onLoginStateRefresh();

    void onNetworkChanged(int result);

    // Drawer.

    void refreshMainDrawer();

    void setDrawerLocked(boolean locked);

    // Dialogs and banners.

    void showQuickFeedback();

    void showInviteCodeDialog();

    void showRecommendDialog();

    void showAppCrossDialog();

    void setBannerType(int bannerType);

    void showAdBanner();

    void stopAdBannerView();

    void showTopBanner(String imgUrl, String url, int source, int campaignId, String extraAdId);

    void showBottomIspImg(String imgUrl, String memberUrl);

    void setBottomTipVisible(boolean hasNewPrivacy);
}
