/*
 * Shows an invite-friends screen. onCreate inflates the layout, wires views and click handling,
 * fills the invite link and logs screen analytics. The two invite rows come from the remote config
 * key "inviteOrder". The follow and share rows depend on two SkyAppInfo flags. All clicks go
 * through onClick, which dispatches on view id. onResume refreshes the copy-bonus label each time
 * the screen returns to the foreground.
 */
package me.elrania.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import java.util.Arrays;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.facebook.FacebookManager;
import app.listener.HttpCallback;
import app.alvirio.SkyAppInfo;
import zalvidex.manager2.InviteManager;
import zalvidex.manager2.SubsManager;
import app.util.AlertFactory;
import app.util.InviteUtils;
import app.util.RequestUtils;
import ad.session.InviteItemView;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import okhttp3.Call;

import zalvidex.ui.activity.InviteMonitorActivity;

public class InviteFirstActivity extends DTActivity implements View.OnClickListener {
    public LinearLayout backButton;
    public TextView middleTitle;
    public LinearLayout copyInviteLayout;
    public TextView inviteUrl;
    public TextView copyBonus;
    public LinearLayout inviteContainer;
    public LinearLayout shareContainer;

    public RelativeLayout moreInviteLayout;
    public RelativeLayout moreShareLayout;
    public LinearLayout followFbLayout;
    public LinearLayout followInsLayout;


    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout. It
     * also fills the two containers, so calling it twice would add duplicate rows.
     */
    public void initViews() {
        backButton = (LinearLayout) findViewById(ViewIds.ll_back);
        middleTitle = (TextView) findViewById(ViewIds.tv_middle_title);
        middleTitle.setText(this.getString(StringResources.sky_invite_friends));
        middleTitle.setVisibility(View.VISIBLE);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        middleTitle.setTextColor(-1);

        copyInviteLayout = (LinearLayout) findViewById(ViewIds.ll_copy_invite);
        inviteUrl = (TextView) findViewById(ViewIds.tv_invite_url);
        copyBonus = (TextView) findViewById(ViewIds.tv_copy_bonus);
        inviteContainer = (LinearLayout) findViewById(ViewIds.ll_invite_container);
        shareContainer = (LinearLayout) findViewById(ViewIds.ll_share_container);
        moreInviteLayout = (RelativeLayout) findViewById(ViewIds.rl_more_invite);
        moreShareLayout = (RelativeLayout) findViewById(ViewIds.rl_more_share);
        followInsLayout = (LinearLayout) findViewById(ViewIds.ll_follow_ins);
        followFbLayout = (LinearLayout) findViewById(ViewIds.ll_follow_fb);

        //获取配置中的邀请顺序
        String inviteOrder = DTApplication.getInstance().getRemoteConfig().getString("inviteOrder");
        // Only outer whitespace is trimmed. For "3, 5" the second part stays " 5" and fails to
        // parse, so the catch below keeps the default 1 for the second row.
        inviteOrder = inviteOrder.trim();//去掉空格
        String[] orderArray = inviteOrder.split(",");
        DTLog.i("InviteFirstActivity", "invite order: " + Arrays.toString(orderArray));
        // Defaults used when parsing fails. For "" both stay 0 and 1. For "4" the first becomes 4
        // and orderArray[1] throws, so the second stays 1.
        int firstInviteOrder = 0;
        int secondInviteOrder = 1;
        try {
            // The first value is assigned before the second is parsed, so a failure on the second
            // element keeps the parsed first one.
            firstInviteOrder = Integer.parseInt(orderArray[0]);
            secondInviteOrder = Integer.parseInt(orderArray[1]);
        } catch (Exception e) {
            DTLog.e("InviteFirstActivity", "parse order Exception: " + e);
        }

        InviteItemView itemview1 = new InviteItemView(this, firstInviteOrder);//跟服务器拿的id取值
        InviteItemView itemview2 = new InviteItemView(this, secondInviteOrder);//跟服务器拿的id取值
        inviteContainer.addView(itemview1);
        inviteContainer.addView(itemview2);

        // The Facebook and Instagram rows are driven by isNotifyEnabled and isVpnStarted
        // respectively. A row is hidden when its flag is true.
        boolean hasFollowFb = SkyAppInfo.getInstance().isNotifyEnabled();
        boolean hasFollowIns = SkyAppInfo.getInstance().isVpnStarted();
        DTLog.i("InviteFirstActivity", "hasFollowFb: " + hasFollowFb + " hasFollowIns: " + hasFollowIns);
        if (hasFollowFb) {
            followFbLayout.setVisibility(View.GONE);
        } else {
            followFbLayout.setVisibility(View.VISIBLE);
        }

        if (hasFollowIns) {
            followInsLayout.setVisibility(View.GONE);
        } else {
            followInsLayout.setVisibility(View.VISIBLE);
        }

        // The share row (item id 12) is added only when both flags are true, so with either follow
        // row still visible the share container stays empty.
        if (hasFollowFb && hasFollowIns) { // 两个都 follow 了，则开启share
            InviteItemView itemview3 = new InviteItemView(this, 12);
            shareContainer.addView(itemview3);
        }

    }

    /**
     * Every view registered here is handled by the id checks in onClick. A view added here without
     * a matching branch there would do nothing when tapped.
     */
    public void setListeners() {
        backButton.setOnClickListener(this);
        copyInviteLayout.setOnClickListener(this);
        moreShareLayout.setOnClickListener(this);
        moreInviteLayout.setOnClickListener(this);
        followInsLayout.setOnClickListener(this);
        followFbLayout.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_invite_first);
        initViews();
        setListeners();

        //设置邀请连接
        loadInviteLink();
        // Passes a null callback, so the bonus config is requested without this screen waiting on
        // the reply.
        RequestUtils.getBonusConfig(null);

        AnalyticsTracker.getInstance().trackScreenView("invite");
        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "enterInvite", null, 0);

    }


    /**
     * The displayed link is always AppConstants.playStoreUrl. The current host only decides
     * whether the copy row is shown. If no host is set yet, getInviteUrl is called and the same
     * check runs again on success. The response text itself is not read.
     */
    public final void loadInviteLink() {
        String link = AppConstants.playStoreUrl;
        boolean isSet = !TextUtils.isEmpty(SkyAppInfo.getInstance().getCurrentHost());
        if (isSet) {
            DTLog.i("InviteFirstActivity", "link : " + link);
            inviteUrl.setText(link);
            copyInviteLayout.setVisibility(View.VISIBLE);
            return;
        }

        RequestUtils.getInviteUrl(new HttpCallback() {
            @Override
            public void onSuccess(String response, int id) {
                boolean isSet = !TextUtils.isEmpty(SkyAppInfo.getInstance().getCurrentHost());
                if (isSet) {
                    DTLog.i("InviteFirstActivity", "link : " + link);
                    inviteUrl.setText(link);
                    copyInviteLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is passed on to FacebookManager after the normal handling.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == ViewIds.ll_copy_invite) {
            AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "click_copy", "Invite", 0);
            // Copies whatever the link TextView currently shows, which is the Play Store link once
            // loadInviteLink has set it.
            InviteUtils.copyInviteToClipboard(this, inviteUrl.getText().toString());
        } else if (viewId == ViewIds.ll_follow_ins) { // 绑定 instagram
            InviteUtils.followInstagram(InviteFirstActivity.this);
        } else if (viewId == ViewIds.ll_follow_fb) {// 跳转到 fb
            InviteUtils.followFacebook(InviteFirstActivity.this);

        } else if (viewId == ViewIds.ll_back) {
            finish();
        } else if (viewId == ViewIds.rl_more_share) {

            AlertFactory.showShareDialog(this);

        } else if (viewId == ViewIds.rl_more_invite) {

            // When isFeatureOff is true, the invite monitor screen opens instead of the dialog.
            if (SkyAppInfo.getInstance().isFeatureOff()) {
                InviteMonitorActivity.launch(this, "Traffic_invite");
            } else {

                // Any exception from obtaining the InviteManager instance is swallowed, so the
                // invite dialog below is still shown.
                try {
                    InviteManager.getInstance();
                } catch (Exception e) {
                    // 忽略异常
                }
                AlertFactory.showInviteDialog(InviteFirstActivity.this, 0, false, "ClickMoreWayInvite");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            copyBonus.setVisibility(View.GONE);
        } else {
            copyBonus.setVisibility(View.VISIBLE);
        }
    }
}
