/*
 * Lets the user pick how to pay for the product passed in through launch. The list holds an in-app
 * store option when its SKU details are loaded, plus any payment methods from the remote config.
 * initViews reads the extras and binds the views that bindListeners and initPresenter then rely
 * on. bindListeners builds payMethods and logs which ones are shown, and initPresenter gives that
 * list to the adapter. Picking the store option starts a store purchase. Types 1 and 2 open a web
 * checkout and set awaitingLogin, so the next onResume queries the balance and, if a plan is then
 * loaded, opens the main screen.
 */
package me.elrania.app.im.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import app.analytics.AnalyticsTracker;
import app.ads.stats.AppInfo;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.util.DtUtil;

import okhttp3.Call;

import app.adapter2.PaymentAdapter;
import app.listener.HttpCallback;
import zalvidex.manager2.SubsManager;
import app.pref.SkyPreferences;
import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.util.RequestUtils;

import zalvidex.bean.ConfigBean;
import zalvidex.manager.PurchaseManager;
import zalvidex.ui.activity.GpActivity;
import zalvidex.ui.activity.Html5Activity;
import zalvidex.ui.activity.SkyMainActivity;

/**
 * 选择支付方式界面
 */
public class ChoosePaymentActivity extends GpActivity implements View.OnClickListener {

    public View closeView;
    public RecyclerView paymentList;

    public List<ConfigBean.AndroidPayMethodBean> payMethods = new ArrayList<>();

    /**
     * Set once a web checkout page is opened and cleared on the next onResume, so the balance is
     * queried once per return.
     */
    public boolean awaitingLogin;
    /**
     * True only when the store option was added. The click event reports "All" or "Web" based on
     * it.
     */
    public boolean googleAvailable;
    public String productId;
    public int sourceType;

    /**
     * Packs the product id and source type into the extras that initViews reads back.
     */
    public static void launch(DTActivity activity, String productId, int sourceType) {
        Intent intent = new Intent(activity, ChoosePaymentActivity.class);
        intent.putExtra("choose_productId", productId);
        intent.putExtra("choose_sourceType", sourceType);
        activity.startActivity(intent);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // The store option is added first, with type -1 and an empty discount, only when SKU
        // details are loaded and include this productId.
        if (PurchaseManager.getInstance().skuDetailsList != null
                && PurchaseManager.getInstance().getSkuDetails(productId) != null) {
            ConfigBean.AndroidPayMethodBean googleBean = new ConfigBean.AndroidPayMethodBean();
            googleBean.setDiscount("");
            googleBean.setType(-1);
            payMethods.add(googleBean);
            googleAvailable = true;
        }
        if (SkyAppInfo.getInstance().getConfig() != null
                && SkyAppInfo.getInstance().getConfig().getAndroidPayMethod() != null
                && SkyAppInfo.getInstance().getConfig().getAndroidPayMethod().size() > 0) {
            payMethods.addAll(SkyAppInfo.getInstance().getConfig().getAndroidPayMethod());
        }
        // Builds an analytics label from each known type followed by a separator. Types other than
        // -1, 1 and 2 add nothing, and an empty list sends an empty label.
        StringBuilder builder = new StringBuilder();
        for (ConfigBean.AndroidPayMethodBean payMethodBean : payMethods) {
            switch (payMethodBean.getType()) {
                case -1:
                    builder.append("Google、");
                    break;
                case 2:
                    builder.append("PayPal、");
                    break;
                case 1:
                    builder.append("creditCard、");
                    break;
            }
        }
        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "PaymentMethods_show", builder.toString(), 0L);
        closeView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // Extras are read only when a product id is present. Otherwise productId stays null and
        // sourceType stays 0.
        if (intent != null && intent.getStringExtra("choose_productId") != null) {
            if (intent.hasExtra("choose_productId")) {
                productId = intent.getStringExtra("choose_productId");
            }
            if (intent.hasExtra("choose_sourceType")) {
                sourceType = intent.getIntExtra("choose_sourceType", 0);
            }
        }
        setContentView(LayoutRes.activity_choose_payment);
        closeView = findViewById(ViewIds.view_close);
        paymentList = findViewById(ViewIds.rv_recycler_payment);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        paymentList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over payMethods, which bindListeners has filled by this point.
        PaymentAdapter adapter = new PaymentAdapter(this, payMethods);
        paymentList.setAdapter(adapter);
        adapter.setListener(new PaymentAdapter.PaymentSelectListener() {
            @Override
            public void onPaymentSelected(ConfigBean.AndroidPayMethodBean payMethod) {
                final int type = payMethod.getType();
                // Type -1 is reported as the store option, 1 as the card label, and every other
                // type under the remaining label.
                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.EVENT_CATEGORY, "Methods",
                        googleAvailable ? "All" : "Web", "Click",
                        type == -1 ? "Google" : (type == 1 ? "CreditCard" : "PayPal"));
                // Unlike the event above, types other than -1, 1 and 2 trigger no action here.
                switch (payMethod.getType()) {
                    case -1:
                        purchaseProduct(productId);
                        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "PaymentMethods_click_Google", productId, 0L);
                        break;
                    case 1:
                        openWebPurchase(1);
                        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "PaymentMethods_click_Credit", productId, 0L);
                        break;
                    case 2:
                        openWebPurchase(2);
                        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "PaymentMethods_click_PayPal", productId, 0L);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from the web checkout. The callback calls showLoading on both outcomes.
        // On success, the main screen opens and a "checkBindEmail" event is posted, but only if
        // ensurePlanLoaded returns true.
        if (awaitingLogin) {
            showMessage("");
            RequestUtils.queryBalance(new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    showLoading();
                }

                @Override
                public void onSuccess(String data, int id) {
                    showLoading();
                    if (SubsManager.getInstance().ensurePlanLoaded()) {
                        startActivity(new Intent(ChoosePaymentActivity.this, SkyMainActivity.class));
                        EventBus.getDefault().post("checkBindEmail");
                    }
                }
            });

            // Cleared right after the request is sent, not in the callback, so a later resume does
            // not repeat the query.
            awaitingLogin = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.view_close) {
            finish();
        }
    }

    /**
     * Builds the checkout URL from the configured base plus query parameters. The email parameter
     * is included only when a bound email is stored.
     */
    public final void openWebPurchase(int type) {
        String webPurchaseUrl = SkyAppInfo.getInstance().getConfig().getAndroidWebPurchaseUrl();
        StringBuilder url = new StringBuilder(webPurchaseUrl);
        url.append("?");
        if (SkyPreferences.getBindEmail(this) != null) {
            url.append("email=").append(SkyPreferences.getBindEmail(this)).append("&");
        }
        // channel is always "2", timestamp is the current epoch milliseconds, and userid comes
        // from AppInfo.
        url.append("type=").append(type).append("&")
                .append("channel=").append("2").append("&")
                .append("productid=").append(productId).append("&")
                .append("sourceType=").append(sourceType).append("&")
                .append("version=").append(DtUtil.getAppVersionName()).append("&")
                .append("timestamp=").append(System.currentTimeMillis()).append("&")
                .append("userid=").append(AppInfo.getInstance().getUserId());
        // Once the activity is finishing, neither the checkout page nor the login wait is started.
        if (isFinishing()) return;
        Html5Activity.start(this, null, url.toString(), 1);
        awaitingLogin = true;
    }

    @Override
    public List<String> getSkuIds() {
        // This screen supplies no store SKU ids of its own.
        return null;
    }
}
