/*
 * Compares basic and pre modes and offers a subscribe button and a switch-to-basic link. initView
 * inflates the layout, underlines the switch label and sets button visibility from the
 * "canShowBtn" extra and the current quota. initListener then attaches onClick to the back,
 * subscribe and switch views, so it needs the views bound by initView. updateView sets the title
 * text and colour. A click either finishes, opens the subscription page with source
 * "BasicVSPremium", or logs an event, switches to basic and finishes.
 */
package zalvidex.ui.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.pref.SkyPreferences;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;

import me.elrania.app.im.manager.DTApplication;

import zalvidex.base.SkyActivity;
import zalvidex.manager2.ModeSwitchManager;

/**
 * basic与pre对比页
 */
public class BasicVsPreActivity extends SkyActivity implements View.OnClickListener {
    public LinearLayout backLayout;

    public TextView titleText;

    public TextView goUnlimitedText;
    public TextView switchToBasicText;

    /**
     * Defaults to true, so both buttons can show when the launching intent has no such extra.
     */
    public boolean canShowBtn = true;

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        goUnlimitedText.setOnClickListener(this);
        switchToBasicText.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setContentView(LayoutRes.basic_vs_pre);
        backLayout = (LinearLayout) findViewById(ViewIds.ll_back);
        titleText = (TextView) findViewById(ViewIds.tv_middle_title);
        goUnlimitedText = (TextView) findViewById(ViewIds.tv_go_unLimited);
        switchToBasicText = (TextView) findViewById(ViewIds.tv_switch_to_basic);

        SpannableString spanStr = new SpannableString(switchToBasicText.getText());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span runs from 0 to the label's length, so the whole label is underlined; an empty
        // label gets an empty span.
        spanStr.setSpan(underlineSpan,0,switchToBasicText.getText().length() ,0);
        switchToBasicText.setText(spanStr);

        Intent intent = getIntent();
        if (null != intent){
            canShowBtn = intent.getBooleanExtra("canShowBtn",true);
        }
        // The switch-to-basic link shows only when the quota equals instanceCount and canShowBtn
        // is true, while the subscribe button depends on canShowBtn alone.
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount && canShowBtn){
            switchToBasicText.setVisibility(View.VISIBLE);
        }else {
            switchToBasicText.setVisibility(View.GONE);
        }

        goUnlimitedText.setVisibility(canShowBtn ? View.VISIBLE : View.GONE);

        DTApplication.getInstance().getRemoteConfig().getLong("basicBtnEasyMode");
        AnalyticsTracker.getInstance().trackScreenView("compare");
    }

    @Override
    public void updateView() {
        titleText.setText(getString(StringResources.sky_basic_vs_pre));
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(ColorResources.white));
    }

    @Override
    public void onClick(View v) {
       int id =  v.getId();
       if (id == ViewIds.ll_back){
           finish();
       }else if (id == ViewIds.tv_switch_to_basic){
           // The available traffic from preferences is sent as the event value, cast to long,
           // before the mode switch.
           AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "click_switch_to_basic", null, (long) SkyPreferences.getAvailableTraffic(this));
           //切换到basic
           ModeSwitchManager.switchToBasic();
           finish();
       }else if (id == ViewIds.tv_go_unLimited){
           // Unlike the other branches, this one does not finish, so the user comes back here from
           // the subscription page.
           SubsActivity.openWithSource(this,"BasicVSPremium");
       }
    }
}
