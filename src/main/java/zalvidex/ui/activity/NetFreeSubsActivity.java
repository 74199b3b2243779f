/*
 * Shows the unlimited net-free call plans in a list and starts a subscription for the tapped plan.
 * NetFreePlanPresenter delivers plans to onPlansLoaded, which formats their prices and refills the
 * plans list that the adapter was given. Billing details arrive in showSkuDetails, which
 * overwrites each plan's avg text using the SkuDetails that PurchaseManager holds for its id. When
 * SkyAppInfo reports a forced update, 12- and 6-month prices read per year or per six months and a
 * terms link is shown; otherwise plans get per-month text.
 */
package zalvidex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.ui.adapters.NetFreeCallPlanAdapter;
import app.ui.popup.NetFreeCallPlanCallback;
import app.presenter.NetFreePlanPresenter;
import app.util.PriceFormatter;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import app.prefs2.AdPrefs;
import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import me.elrania.app.im.log.DTLog;

import zalvidex.bean.NetFreeCallPlanBean;
import zalvidex.manager.PurchaseManager;

public class NetFreeSubsActivity extends GpActivity implements View.OnClickListener, NetFreeCallPlanCallback {

    private static final String TAG = "NetFreeSubsActivity";
    public ImageView ivClose;
    public RecyclerView recyclerView;

    public NetFreeCallPlanAdapter planAdapter;
    public NetFreePlanPresenter netFreePresenter;
    /**
     * This same list object is given to the adapter in initViews, so it is only cleared and
     * refilled, never replaced.
     */
    public List<NetFreeCallPlanBean> plans = new ArrayList<>();
    public TextView tvTerms;
    public TextView tvTermsHint;
    public ScrollView scrollView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NetFreeSubsActivity.class));
    }

    @Override
    public void initListeners() {
        super.initListeners();

        ivClose.setOnClickListener(this);

        tvTerms.setOnClickListener(this);

        // Logs a page view with the channel type and the value AdPrefs.readAndResetFlag returns
        // for this screen.
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.SUBS_PAGE_VIEW,
                "pageType", "NetFreeUnlimited",
                "From", GpActivity.channelType,
                "isFirst", AdPrefs.readAndResetFlag("NetFreeSubsActivity"));
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(LayoutRes.activity_net_free_subs);

        ivClose = findViewById(ViewIds.net_free_subs_close);

        recyclerView = findViewById(ViewIds.net_free_recycler_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        planAdapter = new NetFreeCallPlanAdapter(this, plans);
        recyclerView.setAdapter(planAdapter);

        // A tapped plan's id and source type go to startSubscription.
        planAdapter.setListener(bean -> startSubscription(bean.getId(), bean.getSourceType()));

        tvTerms = findViewById(ViewIds.tv_terms);
        tvTermsHint = findViewById(ViewIds.tv_terms_hint);
        scrollView = findViewById(ViewIds.scroll);

        // The terms link is made visible only in forced-update mode; tapping it toggles the hint.
        if (SkyAppInfo.getInstance().isForceUpdateRequired()) {
            tvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvTerms.getPaint().setAntiAlias(true);
            tvTerms.setVisibility(View.VISIBLE);
            setTermsText(tvTermsHint);
        }
    }


    @Override
    public void initPresenter() {
        super.initPresenter();

        netFreePresenter = new NetFreePlanPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.net_free_subs_close) {
            finish();

        } else if (id == ViewIds.tv_terms) {
            onTermsClick();
        }
    }


    @Override
    public void onTermsClick() {
        if (tvTermsHint.getVisibility() == View.VISIBLE) {
            tvTermsHint.setVisibility(View.GONE);
        } else {
            tvTermsHint.setVisibility(View.VISIBLE);
            // post delays the scroll until the hint has been laid out, so fullScroll reaches the
            // real bottom.
            tvTermsHint.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }

    @Override
    public void onPlansLoaded(List<NetFreeCallPlanBean> plans, boolean reset) {
        // With reset, the payment manager is reinitialized before the new plans are shown.
        if (reset) {
            if (paymentManager != null) {
                paymentManager.init();
            }
        }
        this.plans.clear();
        // The incoming beans are formatted before they join the list, so each bean is formatted
        // once per load.
        formatPrices(plans);
        this.plans.addAll(plans);

        planAdapter.notifyDataSetChanged();
    }

    /**
     * Set on every showSkuDetails call, even for an empty list or a finishing screen.
     */
    public boolean skuLoaded;

    @Override
    public void showSkuDetails(List<SkuDetails> skuDetailsList) {
        skuLoaded = true;
        DTLog.i(TAG, "skuDetailsList " + skuDetailsList);
        if (isFinishing()) {
            return;
        }
        // A null or empty list changes nothing. Otherwise each plan's price comes from
        // PurchaseManager by plan id, not from this list. For example, in forced-update mode a
        // 12-month plan priced "$59.99" shows "$59.99/Year", while a 1-month plan gets
        // perMonthPrice's text.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {

            for (NetFreeCallPlanBean plan : plans) {
                SkuDetails details = PurchaseManager.getInstance().getSkuDetails(plan.getId());
                if (details != null) {
                    if (SkyAppInfo.getInstance().isForceUpdateRequired()) {
                        if (plan.getMonth() == 12) {
                            plan.setAvg(details.getPrice() + "/Year");
                        } else if (plan.getMonth() == 6) {
                            plan.setAvg(details.getPrice() + "/6 Months"
                            );
                        } else {
                            plan.setAvg(PriceFormatter.perMonthPrice(details.getPrice(), plan.getMonth()));
                        }

                    } else {
                        plan.setAvg(PriceFormatter.perMonthPrice(details.getPrice(), plan.getMonth()));
                    }
                }
            }
            planAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Acts only in forced-update mode and rewrites avg in place. 12 and 6 months get scalePrice
     * text plus "/Year" or "/6 Months"; any other length only capitalizes, so "$9.99/month"
     * becomes "$9.99/Month". Outside that mode the beans stay untouched.
     */
    public final void formatPrices(List<NetFreeCallPlanBean> plans) {
        boolean forceUpdateRequired = SkyAppInfo.getInstance().isForceUpdateRequired();
        if (forceUpdateRequired) {
            if (plans == null || plans.size() == 0) {
                return;
            }
            for (NetFreeCallPlanBean bean : plans) {
                if (bean.getMonth() == 12) {
                    bean.setAvg(PriceFormatter.scalePrice(bean.getAvg(), bean.getMonth()) + "/Year");
                } else if (bean.getMonth() == 6) {
                    bean.setAvg(PriceFormatter.scalePrice(bean.getAvg(), bean.getMonth()) + "/6 Months");
                } else {
                    bean.setAvg(bean.getAvg().replace("month", "Month"));
                }
            }
        }

    }
}
