/*
 * Shows a dialog when a basic session ends, offering to reconnect, upgrade or get credits, and
 * keeps a stored count of owed ads. onCreate inflates the layout, binds the views through
 * bindViews and raises the owed-ad counter. show sizes the window and logs display events. onClick
 * routes the close view, action button and premium image by view id, and can switch the dialog
 * into a tip state through showBasicTip, which sets tipShown so that later clicks take other
 * branches. dismiss reads the same counter back, lowering it only when adCounted is set and
 * otherwise logging whether the limit was exceeded.
 */
package app.checkin.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.BaseDialog;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AdListManager;
import app.pref.SkyPreferences;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;
import app.util.ProMode;

import com.bumptech.glide.Glide;

import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.vpn.beans.vpn.VpnType;

import zalvidex.manager2.BasicSessionViewManager;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.ui.activity.SkyMainActivity;

/**
 * The close view, action button and premium image all register this dialog as their listener, so
 * every tap on them arrives in onClick.
 */
public class BasicDisConnectDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "BasicDisConnectDialog";

    public Context context;

    // ui components
    public TextView contentText;
    public TextView actionButton;
    public LinearLayout adContainer;
    public View closeView;
    public ImageView premiumImage;
    public TextView titleText;
    public ImageView logoImage;

    /**
     * Passed in bindViews as the format argument of the ad_dialog_content string.
     */
    public String sessionTag;
    public int titleTextSize;

    /**
     * When true, dismiss lowers the stored owed-ad counter instead of only logging an analytics
     * event.
     */
    public boolean adCounted;
    /**
     * Set by showBasicTip, after which both close and action clicks take their tip-state branches.
     */
    public boolean tipShown;
    /**
     * Set by updateOweAdCount when the stored counter was already 3 or more, and used by dismiss
     * to choose which analytics event to log.
     */
    public boolean exceedLimit;


    public BasicDisConnectDialog(Context context, int theme, String tag) {
        super(context, theme);
        this.context = context;
        this.sessionTag = tag;
        titleTextSize = 22;
    }


    public final void bindViews() {
        contentText = (TextView) findViewById(ViewIds.tv_content);
        logoImage = (ImageView) findViewById(ViewIds.iv_logo);
        titleText = (TextView) findViewById(ViewIds.tv_title);
        closeView = findViewById(ViewIds.view_close);
        actionButton = (TextView) findViewById(ViewIds.tv_btn);
        premiumImage = (ImageView) findViewById(ViewIds.iv_change_premium);
        adContainer = (LinearLayout) findViewById(ViewIds.ll_ad_container);

        actionButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        String content = context.getString(StringResources.ad_dialog_content, sessionTag);
        contentText.setText(content);
        Glide.with(context).load(DrawableIds.ac_premium).into(premiumImage);
        premiumImage.setOnClickListener(this);
    }

    public final void showBasicTip() {
        // Turns the same dialog into the tip state in place by hiding the ad area and logo and
        // replacing the texts, so no new dialog is created.
        adContainer.setVisibility(View.GONE);
        contentText.setText(context.getString(StringResources.basic_session_tip_content));
        titleText.setText(context.getString(StringResources.basic_session_tip_title));
        actionButton.setText(context.getString(StringResources.free_upgrade_pre));
        actionButton.setBackground(context.getResources().getDrawable(DrawableIds.sky_btn_yellow));
        closeView.setClickable(true);
        logoImage.setVisibility(View.GONE);
        tipShown = true;
    }

    /**
     * Increments the stored owed-ad counter; once it has reached 3 it is left
     * unchanged and the limit is flagged.
     */
    public final void updateOweAdCount() {

        DTLog.i(TAG, "autoDisconnectLoadingList : " + AdListManager.getAdList(2005));
        int oweAdTimes = SkyPreferences.getTimesLackAds();
        DTLog.i(TAG, "init, oweAd times : " + oweAdTimes);
        // Example: a stored 0 becomes 1 and a stored 2 becomes 3, while a stored 3 stays 3 and
        // sets exceedLimit.
        if (oweAdTimes < 3) {
            oweAdTimes++;
            DTLog.i(TAG, "oweAd first times++ : " + oweAdTimes);
        } else {
            exceedLimit = true;
        }
        // Written back in both branches, so an unchanged value is stored again.
        SkyPreferences.setTimesLackAds(oweAdTimes);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        DTLog.i(TAG, "dismiss");
        int oweAdTimes = SkyPreferences.getTimesLackAds();
        // Example: a stored 2 with adCounted set becomes 1, and a stored 0 stays 0, so the counter
        // does not go below zero.
        if (adCounted) {
            if (oweAdTimes > 0) {
                oweAdTimes--;
            }
            SkyPreferences.setTimesLackAds(oweAdTimes);
        } else {
            if (exceedLimit) {
                DTLog.i(TAG, "user owe us a ad,but exceedLimit");
                AnalyticsTracker.getInstance().trackEventImpl("oweAd", "oweAutoDisconnectAdLimit", null, 0L);
            } else {
                DTLog.i(TAG, "user owe us a ad success, now times: " + oweAdTimes);
                AnalyticsTracker.getInstance().trackEventImpl("oweAd", "oweAutoDisconnectAdSuccess", null, 0L);
            }
        }
        // Runs on every dismiss, whichever branch was taken above.
        SkyAppInfo.getInstance().setTrafficEnabled(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.view_close) {
            // In the tip state a close tap ends the dialog.
            if (tipShown) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "clickBasicSessionTipClose", null, 0L);
                dismiss();
            } else if (BasicSessionViewManager.pendingType == SkyAppInfo.getInstance().getMaxAttempts() && !ProMode.canAutoLaunchOnDisconnect()) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "clickSessionOutCloseShowTip", null, 0L);
                showBasicTip();
            } else {
                AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "clickSessionOutClose", null, 0L);
                dismiss();
            }
        } else if (id == ViewIds.tv_btn) {
            AnalyticsTracker.getInstance().trackEventImpl("do_connect", "vpn_click_ad_dialog_reconnect", null, 0L);
            if (tipShown) {
                // Comparing the current page with instanceCount picks between upgrading and
                // connecting right away or opening the credits screen.
                if (SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount) {
                    AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "clickBasicSessionTipUpgradeHasTraffic", null, 0L);
                    ModeSwitchManager.upgradeToPre(null, null);
                    ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
                } else {
                    AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "clickBasicSessionTipUpgradeNoTraffic", null, 0L);
                    Intent intent = new Intent(context, GetCreditsActivity.class);
                    // An application context is not an activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    if (context instanceof DTApplication) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                dismiss();
            } else if (ProMode.canAutoLaunchOnDisconnect()) {
                Intent intent = new Intent(context, SkyMainActivity.class);
                if (context instanceof DTApplication) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                ProMode.recordAutoLaunch();
                dismiss();
            } else if (BasicSessionViewManager.pendingType == SkyAppInfo.getInstance().getMaxAttempts()) {
                showBasicTip();
                contentText.setText(context.getString(StringResources.basic_session_tip_content2));
                AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "clickSessionOutReconnectShowTip", null, 0L);
            } else {
                AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "clickSessionOutReconnect", null, 0L);
                // Connects only when not already connected, then dismisses in either case.
                if (!ZalviDexManager.getInstance().isZalviDexConnected()) {
                    ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
                }
                dismiss();
            }
        } else if (id == ViewIds.iv_change_premium) {
            // The dialog is dismissed first, then either the upgrade runs or the credits screen
            // opens.
            dismiss();
            if (SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount) {
                ModeSwitchManager.upgradeToPre(null, null);
            } else {
                context.startActivity(new Intent(context, GetCreditsActivity.class));
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bindViews looks up the views by id.
        setContentView(LayoutRes.dialog_basic_session_in);
        bindViews();
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);

        // record one more owed ad for this showing
        updateOweAdCount();
    }


    public ViewGroup parentContainer = null;
    public int displayCount = 0;
    public String placeholderText = "";

    @Override
    public void show() {

        // Sizing runs after super.show(). Example: on a screen 1080 pixels wide the width becomes
        // 972 pixels, and the height wraps the content.
        super.show();

        Window window = getWindow();
        // getWindow can return null, and in that case the sizing is skipped.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // Both events are logged on every show.
        AnalyticsTracker.getInstance().trackEventImpl("do_connect", "basic_session_show_ad_window", null, 0L);
        AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "showInAppSessionOutSuccess", null, 0L);
    }


}
