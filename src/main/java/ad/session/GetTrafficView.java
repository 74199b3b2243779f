/*
 * Builds the panel shown when traffic runs out. It offers ways to earn more (daily check-in, a
 * lucky draw, watching videos, inviting friends) plus a main button and a close view. init
 * inflates the layout and then decides entry visibility in order: first same-day checks against
 * saved timestamps, then a country check, and last the remote config flags, which overwrite the
 * earlier choices for the same views. The inApp flag and mode pick the analytics prefix, whether
 * launches get a new-task flag, and the dialog texts. Hosts learn of taps through CloseListener,
 * which is called before every click is handled, and of Back through KeyBackListener.
 */
package ad.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.tools.TimeTools;

import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.activity.InviteFirstActivity;
import me.elrania.app.im.log.DTLog;

import zalvidex.bean.ConfigBean;
import zalvidex.ui.activity.InviteMonitorActivity;

import app.alvirio.SkyAppInfo;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.ZalviDexManager;
import app.pref.SkyPreferences;
import app.util.CountryUtils;
import app.util.DisplayUtils;

public class GetTrafficView extends LinearLayout implements View.OnClickListener {

    public LinearLayout checkInLayout;
    public LinearLayout feelingLuckyLayout;
    public LinearLayout watchVideosLayout;
    public LinearLayout inviteFriendsLayout;
    public TextView actionButton;
    public View closeView;
    public ImageView logoView;
    public TextView videoAdSignView;
    public View inviteDivider;
    public TextView titleView;
    public RelativeLayout containerLayout;
    public TextView contentView;
    public View checkinDivider;
    public View luckyDivider;

    /**
     * 10 means basic traffic is used up and 11 means premium traffic is used up. Other values keep
     * the layout's default texts and get the premium analytics prefix.
     */
    public int mode;
    /**
     * When false, the check-in, lucky and video launches add FLAG_ACTIVITY_NEW_TASK, and the logo
     * is kept and side padding is added.
     */
    public boolean inApp;
    public CloseListener closeListener;
    public KeyBackListener keyBackListener;
    public Context context;

    public GetTrafficView(Context context, boolean inApp, int mode) {
        super(context);
        init(context, inApp, mode);
    }


    /**
     * Builds the analytics event prefix from two flags. For example, inApp false with mode 11
     * gives "OutApp_PreOut_", so a close tap is logged as "OutApp_PreOut_clickDialogClose".
     */
    private String getGaPrefix(){
        StringBuilder strBuilder = new StringBuilder();
        if(inApp){
            strBuilder.append("InApp_");
        }else {
            strBuilder.append("OutApp_");
        }

        // mode 10: basic traffic used up, otherwise premium
        if(mode == 10){
            strBuilder.append("BasicOut_");
        }else{
            strBuilder.append("PreOut_");
        }

        return strBuilder.toString();
    }


    /**
     * Fields are assigned before inflating because getGaPrefix, updateTexts and the click handlers
     * all read them.
     */
    public final void init(Context context, boolean inApp, int mode) {
        this.context = context;
        this.mode = mode;
        this.inApp = inApp;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LayoutRes.view_basic_gettraffic, this);
        checkInLayout = (LinearLayout) findViewById(ViewIds.ll_check_in);
        feelingLuckyLayout = (LinearLayout) findViewById(ViewIds.ll_feeling_lucky);
        watchVideosLayout = (LinearLayout) findViewById(ViewIds.ll_watch_videos);
        inviteFriendsLayout = (LinearLayout) findViewById(ViewIds.ll_invite_fr);
        actionButton = (TextView) findViewById(ViewIds.tv_btn);
        closeView = findViewById(ViewIds.view_close);
        logoView = (ImageView) findViewById(ViewIds.iv_logo);
        inviteDivider = findViewById(ViewIds.divider_invite);
        titleView = (TextView) findViewById(ViewIds.tv_dialog_title);
        containerLayout = (RelativeLayout) findViewById(ViewIds.rl_container);
        contentView = (TextView) findViewById(ViewIds.tv_dialog_content);
        checkinDivider = findViewById(ViewIds.divider_checkin);
        luckyDivider = findViewById(ViewIds.divider_lucky);


        // Same-day visibility is decided before the country and config steps, which may change the
        // same views again.
        updateCheckinLuckyVisibility();

        if (CountryUtils.isChinaUser()) {
            inviteFriendsLayout.setVisibility(View.GONE);
            inviteDivider.setVisibility(View.GONE);
        } else {
            inviteFriendsLayout.setVisibility(View.VISIBLE);
            inviteDivider.setVisibility(View.VISIBLE);
        }

        bindClickListeners();

        // Inside the app the logo is dropped; outside it, 30dp of horizontal padding is added to
        // the container instead.
        if(inApp){
            hideLogo();
        }else {
            setDialogPadding();
        }

        updateTexts();
        videoAdSignView = (TextView) findViewById(ViewIds.tv_video_ad_sign);
        // The video-ad label is shown only when the app reports that a proxy is required.
        if (SkyAppInfo.getInstance().isProxyRequired()) {
            videoAdSignView.setVisibility(View.VISIBLE);
        } else {
            videoAdSignView.setVisibility(View.GONE);
        }

        // Runs last, so the config flags decide the final visibility of the check-in, lucky, video
        // and invite entries and their dividers. A flag value of 0 means show; any other value
        // means hide.
        applyConfig();
    }

    public final void bindClickListeners() {
        checkInLayout.setOnClickListener(this);
        feelingLuckyLayout.setOnClickListener(this);
        watchVideosLayout.setOnClickListener(this);
        inviteFriendsLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public void applyConfig() {
        ConfigBean config = SkyAppInfo.getInstance().getConfig();

        if (config.getDisableHInviteFriends() == 0) {
            inviteFriendsLayout.setVisibility(VISIBLE);
        } else {
            inviteFriendsLayout.setVisibility(GONE);
        }

        if (config.getDisableHCheckin() == 0) {
            checkInLayout.setVisibility(VISIBLE);
            checkinDivider.setVisibility(VISIBLE);
        } else {
            checkinDivider.setVisibility(GONE);
            checkInLayout.setVisibility(GONE);
        }

        if (config.getDisableHFeellucky() == 0) {
            feelingLuckyLayout.setVisibility(VISIBLE);
            luckyDivider.setVisibility(VISIBLE);
        } else {
            luckyDivider.setVisibility(GONE);
            feelingLuckyLayout.setVisibility(GONE);
        }

        // This block runs after the invite block and sets the invite divider again, this time from
        // the video flag.
        if(config.getDisableHWatchvedio() == 0){
            inviteDivider.setVisibility(VISIBLE);
            watchVideosLayout.setVisibility(VISIBLE);
        }else{
            inviteDivider.setVisibility(GONE);
            watchVideosLayout.setVisibility(GONE);
        }

    }

    /**
     * The top margin is converted from 10dp to pixels for the current display before being
     * applied.
     */
    public void hideLogo() {
        logoView.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dpToPx(context, 10.0F);
        logoView.setLayoutParams(layoutParams);
        logoView.requestLayout();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        DTLog.i("BasicSessionViewManager", "basicView dispatchKeyEvent ");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyBackListener != null) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert",getGaPrefix()+"clickDialogClose", null, 0L);
                keyBackListener.onKeyBack();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Compares each saved timestamp with now. An entry already used today is hidden along with its
     * divider and a "gone" event is logged; otherwise the entry is shown and a "show" event is
     * logged. The show branch leaves the divider as it was.
     */
    public final void updateCheckinLuckyVisibility() {
        long curr = System.currentTimeMillis();
        long lastCheckinTime = SkyPreferences.getLastCheckInTime();
        if (TimeTools.isSameDayString(lastCheckinTime, curr)) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "goneDialogCheckIn", null, 0L);
            checkInLayout.setVisibility(GONE);
            checkinDivider.setVisibility(GONE);
        }else{
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "showDialogCheckIn", null, 0L);
            checkInLayout.setVisibility(VISIBLE);
        }

        long lastTime = SkyPreferences.getLastFeelingLuckyTime();
        if (TimeTools.isSameDayString(lastTime, curr)) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "goneDialogFeelingLucky", null, 0L);
            feelingLuckyLayout.setVisibility(GONE);
            luckyDivider.setVisibility(GONE);
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "showDialogFeelingLucky", null, 0L);
            feelingLuckyLayout.setVisibility(VISIBLE);
        }
    }

    public interface KeyBackListener{
        void onKeyBack();
    }


    public final void setDialogPadding() {
        containerLayout.setPadding(DisplayUtils.dpToPx(context, 30.0F), 0, DisplayUtils.dpToPx(context, 30.0F), 0);
        containerLayout.requestLayout();
    }

    public final void updateTexts() {
        // 10: basic traffic used up, 11: premium traffic used up
        if (mode == 10) {
            // When the page equals instanceCount, mode 10 uses an alternate body text. Both texts
            // insert getTimeout followed by "MB", so 500 becomes "500MB".
            if(SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount){
                contentView.setText(context.getString(StringResources.basic_out_content_2,SkyAppInfo.getInstance().getTimeout()+"MB"));
            }else {
                contentView.setText(context.getString(StringResources.basic_dialog_get_traffic_content, SkyAppInfo.getInstance().getTimeout() + "MB"));
            }
        } else if (mode == 11) {
            // Mode 11 also replaces the title and button text, and inserts getBatchSize followed
            // by "MB" into the body.
            titleView.setText(context.getString(StringResources.get_free_traffic));
            contentView.setText(context.getString(StringResources.premium_traffic_out_dialog_content, SkyAppInfo.getInstance().getBatchSize() + "MB"));
            actionButton.setText(context.getString(StringResources.get_traffic_1g));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The close listener runs first on every tap, including taps that start an activity, so
        // the host is notified before any launch.
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (id == ViewIds.ll_check_in) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", getGaPrefix()+"clickDialogCheckIn", null, 0L);
            Intent checkinIntent = new Intent(context, CheckinActivity.class);
            if (!inApp){
                checkinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The auto_link extra differs per entry: the check-in constant here, 1 for the lucky
            // draw and 2 for videos.
            checkinIntent.putExtra("auto_link", CheckinActivity.AUTO_LINK_CHECKIN);
            context.startActivity(checkinIntent);
            // Each earning entry sets the auto-upgrade preference after its launch.
            SkyPreferences.setCanAutoUpgrade(true);

        } else if (id == ViewIds.ll_feeling_lucky) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", getGaPrefix()+"clickDialogFeelingLucky", null, 0L);
            Intent intent = new Intent(context, GetCreditsActivity.class);
            if (!inApp){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("auto_link", 1);
            context.startActivity(intent);
            SkyPreferences.setCanAutoUpgrade(true);

        } else if (id == ViewIds.ll_invite_fr) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", getGaPrefix()+"clickDialogInvite", null, 0L);
            // With the feature off, the invite monitor opens only when the context is an activity;
            // otherwise nothing launches. The other branch picks the new-task flag from the
            // context type rather than from inApp.
            if (SkyAppInfo.getInstance().isFeatureOff()) {
                if (context != null && context instanceof Activity) {
                    InviteMonitorActivity.launch(context, "More_free_invite");
                }
            } else {
                Intent intent = new Intent(context, InviteFirstActivity.class);
                if (!(context instanceof Activity )) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            SkyPreferences.setCanAutoUpgrade(true);

        } else if (id == ViewIds.ll_watch_videos) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", getGaPrefix()+"clickDialogWatchVideos", null, 0L);
            Intent intent = new Intent(context, GetCreditsActivity.class);
            if (!inApp){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("auto_link", 2);
            context.startActivity(intent);
            SkyPreferences.setCanAutoUpgrade(true);

        } else if (id == ViewIds.tv_btn) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", getGaPrefix()+"clickDialogMore", null, 0L);
            Intent intent = new Intent(context, GetCreditsActivity.class);
            if(!inApp){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Under the same condition that picked the alternate basic text, the mode is switched
            // to premium before the credits screen opens.
            if(mode == 10 && SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount){
                ModeSwitchManager.upgradeToPre(null,null);
            }
            ZalviDexManager.getInstance().openGetCredits(context);
            SkyPreferences.setCanAutoUpgrade(true);

        } else if (id == ViewIds.view_close) {
            // A close tap only logs here; removing the panel is left to the close listener called
            // above.
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", getGaPrefix()+"clickDialogClose", null, 0L);
        }
    }

    public void setOnClickCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnKeyBackListener(KeyBackListener listener){
        this.keyBackListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
