/*
 * Shows a yearly and a monthly subscription offer and reports views, back presses and taps to
 * analytics. A remote config flag picks one of two price sets and product-id pairs. initView reads
 * the flag once into webProduct. onClick uses the same field to choose the product id it passes to
 * the payment screen, so the prices shown and the product bought always come from the same branch.
 * bindListeners uses the two layouts looked up in initView, so it depends on initView having run
 * first.
 */
package zalvidex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.alvirio.VpnModeConstants;

import me.elrania.app.im.activity.ChoosePaymentActivity;
import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.view.window.AlphaRelativeLayout;

public class WebGuideActivity extends GpActivity implements View.OnClickListener {

    public AlphaRelativeLayout yearLayout;
    public AlphaRelativeLayout monthLayout;

    public TextView yearPriceView;
    public TextView yearSaveView;
    public TextView monthPriceView;

    /**
     * True only when a config exists and its Android web product value equals 1; a missing config
     * or any other value selects the mobile prices and ids.
     */
    public boolean webProduct;

    /**
     * Starts the screen with no extras, because everything it shows is derived from the config at
     * initView time.
     */
    public static void launch(DTActivity activity) {
        Intent intent = new Intent(activity, WebGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(LayoutRes.activity_web_guide);
        yearLayout = findViewById(ViewIds.rl_web_guide_year);
        monthLayout = findViewById(ViewIds.rl_web_guide_month);

        yearPriceView = findViewById(ViewIds.tv_price_year);
        yearSaveView = findViewById(ViewIds.tv_price_year_save);
        monthPriceView = findViewById(ViewIds.tv_price_month);

        webProduct = SkyAppInfo.getInstance().getConfig() != null
                && SkyAppInfo.getInstance().getConfig().getAndroidWebProduct() == 1;

        // With the flag set, the yearly tile reads $4.99/month with the save_55 label and the
        // monthly tile reads $10.99/month. Otherwise they show $2.99/month with save_70, and
        // $9.99/month.
        if (webProduct) {
            yearSaveView.setText(getString(StringResources.save_55));
            yearPriceView.setText("$4.99/month");
            monthPriceView.setText("$10.99/month");
        } else {
            yearSaveView.setText(getString(StringResources.save_70));
            yearPriceView.setText("$2.99/month");
            monthPriceView.setText("$9.99/month");

        }

        // The subscription show event and the like-event below are sent on every initView, unlike
        // the two session-gated events.
        AnalyticsTracker.getInstance().trackEventImpl(
                "Androidsubscription",
                "30day_show",
                null,
                0L
        );

        // The content-view and install-attribution events are sent only when a valid session
        // exists.
        if (SkyAppInfo.getInstance().hasValidSession()) {
            AnalyticsTracker.getInstance().trackContentView(RecommendStats.WEB_GUIDE_CONTENT);
            AnalyticsTracker.getInstance().trackAppsFlyerEvent(VpnModeConstants.WEB_GUIDE_EVENT, null);
        }

        AnalyticsTracker.getInstance().sendFbLikeEventNow(
                RecommendStats.WEB_GUIDE_SHOW,
                "show",
                "30dayMoneyBack"
        );
    }

    @Override
    public void bindListeners() {
        yearLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back event is tracked after the default back handling, which still lets this method
        // run to its end.
        super.onBackPressed();
        AnalyticsTracker.getInstance().trackEventImpl(
                "Androidsubscription",
                "30day_click_back",
                null,
                0L
        );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.rl_web_guide_year) {
            AnalyticsTracker.getInstance().trackEventImpl(
                    "Androidsubscription",
                    "30day_click_yearly",
                    null,
                    0L
            );
            // For example, flag on gives zalvidex_unlimited_plan_003 reported as AnyYear, and flag
            // off gives highvpn_unlimited_plan_005 reported as MobileYear; both tiles pass the
            // same 101 to the payment screen.
            String productId = webProduct ? "zalvidex_unlimited_plan_003" : "highvpn_unlimited_plan_005";
            ChoosePaymentActivity.launch(WebGuideActivity.this, productId, 101);

            AnalyticsTracker.getInstance().sendFbLikeEventNow(
                    RecommendStats.WEB_GUIDE_PRODUCT_CLICK,
                    "ProductType",
                    webProduct ? "AnyYear" : "MobileYear"
            );
        } else if (id == ViewIds.rl_web_guide_month) {
            AnalyticsTracker.getInstance().trackEventImpl(
                    "Androidsubscription",
                    "30day_click_monthly",
                    null,
                    0L
            );
            // Monthly pairs follow the same flag: plan_002 with AnyMonth when webProduct is true,
            // plan_004 with MobileMonth otherwise.
            String productId = webProduct ? "zalvidex_unlimited_plan_002" : "highvpn_unlimited_plan_004";
            ChoosePaymentActivity.launch(WebGuideActivity.this, productId, 101);

            AnalyticsTracker.getInstance().sendFbLikeEventNow(
                    RecommendStats.WEB_GUIDE_PRODUCT_CLICK,
                    "ProductType",
                    webProduct ? "AnyMonth" : "MobileMonth"
            );
        }
    }

}
