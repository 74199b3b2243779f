/*
 * Shows the subscription offer screen, with monthly, yearly and free-trial choices, a terms toggle
 * and a close button. openWithSource is the entry point: it records the source in the shared
 * channelType field and may send the user to a net-free plan screen instead. initView binds the
 * views and sends page-view analytics, writing fixed prices when a forced update is required.
 * initData underlines the terms button, hides the trial views where they do not apply and logs a
 * deep-link source. showSkuDetails writes store prices into the same labels, and each tap reports
 * an analytics event tagged with channelType before starting a purchase through the base class.
 */
package zalvidex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;

import app.tools.ScreenUtils;
import app.res.dimen.ViewIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;

import java.util.List;

import app.alvirio.SkyAppInfo;
import app.alvirio.RecommendStats;
import app.alvirio.VpnModeConstants;
import zalvidex.manager2.SubsManager;
import app.prefs2.AdPrefs;
import app.analytics.AnalyticsTracker;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaTextView;
import me.elrania.app.im.view.window.AlphaRelativeLayout;

import zalvidex.manager.PurchaseManager;

public class SubsActivity extends GpActivity implements View.OnClickListener {

    public View closeButton;
    public AlphaTextView trialButton;
    public TextView freeTrailNote;
    public AlphaRelativeLayout monthlyPlanView;
    public AlphaRelativeLayout yearlyPlanView;
    public TextView termsButton;
    public TextView termsHint;
    public TextView monthPriceText;
    public TextView yearPriceText;
    public TextView freeTrailSwitchNote;
    public ScrollView scrollView;

    /**
     * Returns at once, leaving channelType unchanged, when ensurePlanLoaded reports true.
     * Otherwise channelType is set for either destination, and a non-empty net-free call plan list
     * opens NetFreeSubsActivity without sending the showSubscription event.
     */
    public static void openWithSource(Context context, String source) {
        DTLog.i("SubsActivity", "go scene: " + source);
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            return;
        }
        channelType = source;
        if (SkyAppInfo.getInstance().getConfig().getNetFreeCallPlan() != null && SkyAppInfo.getInstance().getConfig().getNetFreeCallPlan().size() > 0) {
            NetFreeSubsActivity.start(context);
            return;
        }
        // A null source opens the screen without the showSubscription event.
        if (source != null) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "showSubscription", source, 0L);
        }
        context.startActivity(new Intent(context, SubsActivity.class));
    }

    /**
     * Looks up prices by product id in PurchaseManager; the list itself only has to be non-empty.
     * A missing product or price leaves that label unchanged, including any fixed amount set in
     * initView.
     */
    @Override
    public void showSkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            SkuDetails year = PurchaseManager.getInstance().getSkuDetails("highvpn_unlimited_plan_005");
            SkuDetails month = PurchaseManager.getInstance().getSkuDetails("highvpn_unlimited_plan_004");
            if (month != null) {
                String price = month.getPrice();
                if (price != null) {
                    monthPriceText.setText(SubsActivity.this.getString(StringResources.subs_month_price, new Object[]{price}));
                }
            }
            if (year != null) {
                String price = year.getPrice();
                if (price != null) {
                    yearPriceText.setText(SubsActivity.this.getString(StringResources.subs_year_price, new Object[]{price}));
                    // The yearly price also fills the switch-on note under the trial button.
                    freeTrailSwitchNote.setText(SubsActivity.this.getString(StringResources.free_trail_bottom_switch_on, new Object[]{price}));
                }
            }
        }
    }

    @Override
    public void bindListeners() {
        // All five listeners added here go to onClick, which dispatches on view id.
        super.bindListeners();

        closeButton.setOnClickListener(this);
        monthlyPlanView.setOnClickListener(this);
        trialButton.setOnClickListener(this);
        yearlyPlanView.setOnClickListener(this);
        termsButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        DTLog.i("SubsActivity", "initView");

        setContentView(LayoutRes.activity_subs);

        closeButton = findViewById(ViewIds.view_close);
        trialButton = findViewById(ViewIds.tv_tree_trail);
        freeTrailNote = findViewById(ViewIds.free_trail_note);
        freeTrailSwitchNote = findViewById(ViewIds.free_trail_note_swtchon);
        monthlyPlanView = findViewById(ViewIds.rl_sub_month);
        yearlyPlanView = findViewById(ViewIds.rl_sub_year);
        termsButton = findViewById(ViewIds.tv_terms);
        termsHint = findViewById(ViewIds.tv_terms_hint);
        yearPriceText = findViewById(ViewIds.tv_price_year);
        monthPriceText = findViewById(ViewIds.tv_price_month);
        scrollView = findViewById(ViewIds.scroll);

        // The subscription-shown events are sent only with a valid session; the page-view event
        // below is sent either way.
        if (SkyAppInfo.getInstance().hasValidSession()) {
            AnalyticsTracker.getInstance().trackAppsFlyerEvent(VpnModeConstants.SUBS_SHOW, null);
            AnalyticsTracker.getInstance().trackContentView(RecommendStats.SUBS_CONTENT);
        }
        String levelVal = "Unlimited";
        // The page type reports a free trial only when there are no call plans, which matches
        // initData hiding the trial views when call plans exist.
        if (!SubsManager.getInstance().hasCallPlans()) {
            levelVal = "UnlimitedFreeTrial";
        }

        String value1 = GpActivity.channelType;
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.SUBS_PAGE_VIEW, "PageType", levelVal, "From", value1, "isFirst", AdPrefs.readAndResetFlag("SubsActivity"));
        // In forced-update mode the terms button and switch note are shown, the note is pushed 5
        // dp down, and fixed prices are written; they stay unless showSkuDetails later overwrites
        // them.
        if (SkyAppInfo.getInstance().isForceUpdateRequired()) {
            termsButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) freeTrailNote.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPx(5);
            freeTrailNote.setLayoutParams(layoutParams);
            freeTrailSwitchNote.setVisibility(View.VISIBLE);
            freeTrailSwitchNote.setText(SubsActivity.this.getString(StringResources.free_trail_bottom_switch_on, new Object[]{"US$35.99"}));
            yearPriceText.setText("US$35.99/year");
            monthPriceText.setText("US$9.99/month");
            // setTermsText comes from the base class and fills the hint that onTermsClick toggles.
            setTermsText(termsHint);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // setFlags replaces every paint flag with 8, Paint.UNDERLINE_TEXT_FLAG, which also drops
        // anti-aliasing; the next line turns it back on.
        termsButton.getPaint().setFlags(8);
        termsButton.getPaint().setAntiAlias(true);

        // Hides the trial note, trial button and switch note when call plans exist or the source
        // is not_support_google; this also hides the switch note that forced-update mode made
        // visible.
        if (SubsManager.getInstance().hasCallPlans() || TextUtils.equals(GpActivity.channelType, "not_support_google")) {
            freeTrailNote.setVisibility(View.GONE);
            trialButton.setVisibility(View.GONE);
            freeTrailSwitchNote.setVisibility(View.GONE);
        }
        Intent router = getIntent();
        // A deep-link open carries its source as a query parameter; if the parameter is missing,
        // null is sent as the event label.
        if (router != null && "android.intent.action.VIEW".equals(router.getAction())) {
            Uri uri = router.getData();
            if (uri != null) {
                String queryParameter = uri.getQueryParameter("source");
                AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "showSubscription", queryParameter, 0L);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back is tracked with the current channelType; the close button finishes without this
        // event.
        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "subs_click_back", channelType, 0L);
        super.onBackPressed();
    }

    @Override
    public void onTermsClick() {
        if (termsHint.getVisibility() == View.VISIBLE) {
            termsHint.setVisibility(View.GONE);
        } else {
            termsHint.setVisibility(View.VISIBLE);
            // Posting the scroll lets it run after the newly visible hint has been laid out; 130
            // is View.FOCUS_DOWN, which scrolls to the bottom.
            termsHint.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(130);
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        // Each plan tap sends its own analytics event, then passes a product id and a code to
        // startSubscription: 0 for the trial, 101 for the monthly and yearly plans.
        int viewId = view.getId();
        if (viewId == ViewIds.tv_tree_trail) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "subs_click_free_trail", channelType, 0L);
            startSubscription("highvpn_unlimited_plan_006", 0);
        } else if (viewId == ViewIds.rl_sub_month) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "subs_click_monthly", channelType, 0L);
            startSubscription("highvpn_unlimited_plan_004", 101);
        } else if (viewId == ViewIds.rl_sub_year) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "subs_click_yearly", channelType, 0L);
            startSubscription("highvpn_unlimited_plan_005", 101);
        } else if (viewId == ViewIds.tv_terms) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "subs_click_terms", channelType, 0L);
            onTermsClick();
        } else if (viewId == ViewIds.view_close) {
            finish();
        }
    }
}
