/*
 * Presents the subscription upgrade page. showPurchaseHint opens it with a channel extra, and
 * initViews reads that extra to decide whether the code section appears, inflates the layout and
 * registers the three plan layouts in layoutsById. bindListeners then calls setupSubsLayout, which
 * picks the plan layout from SubsManager's mode, builds subsSource for analytics and toggles the
 * bonus and code sections. Only after that does bindListeners wire clicks and fetch a code.
 * showSkuDetails fills in the month and year prices from PurchaseManager, and onClick starts a
 * purchase, refreshes the code or closes, tracking each click with subsSource.
 */
package zalvidex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;

import app.listener.HttpCallback;
import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.alvirio.VpnModeConstants;
import zalvidex.manager2.SubsManager;
import app.util.JsonUtils2;
import app.util.NetworkUtils2;
import app.util.RequestUtils;
import app.analytics.AnalyticsTracker;
import app.res.dimen.AnimRes;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.window.AlphaRelativeLayout;

import okhttp3.Call;

import zalvidex.bean.AuthKeyBean;
import zalvidex.bean.ConfigBean;
import zalvidex.manager.PurchaseManager;

@Deprecated
public class UpgradeSubsActivity extends GpActivity implements View.OnClickListener {

    public View closeButton;
    public LinearLayout fiveCodeLayout;
    public TextView codeText;
    public ImageView refreshCodeView;

    public LinearLayout pcBonusLayout;
    public LinearLayout anySubsLayout;
    public LinearLayout mobileSubsLayout;
    public LinearLayout noSubsLayout;
    public RelativeLayout anyYearParent;
    public AlphaRelativeLayout anyYearButton;
    public AlphaRelativeLayout monthButton;

    public TextView pcBonusRewardText;
    public TextView monthPriceText;
    public TextView yearPriceText;

    public ImageView subYearImage;
    /**
     * Analytics label built in setupSubsLayout from the channel and mode; it stays null for modes
     * 4 and 5 and for any unlisted mode.
     */
    public String subsSource;
    /**
     * Value of the "upgrade_channel" extra; it is null when the extra is absent.
     */
    public String upgradeChannel;

    public Animation refreshAnimation;
    /**
     * Defaults to true and is only cleared in initViews; setupSubsLayout turns it into the code
     * section's visibility.
     */
    public boolean showFiveCode = true;

    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, ViewGroup> layoutsById = new HashMap<>();

    /**
     * Opens this page; fromType becomes the "upgrade_channel" extra ("Sidebar" shows the code
     * section, "pop" comes from the upgrade dialog).
     */
    public static void showPurchaseHint(DTActivity activity, String fromType) {
        Intent intent = new Intent(activity, UpgradeSubsActivity.class);
        intent.putExtra("upgrade_channel", fromType);
        activity.startActivity(intent);
    }

    @Override
    public void showSkuDetails(List<SkuDetails> skuDetailList) {
        // Null or empty lists are ignored. Otherwise the prices come from PurchaseManager by
        // product id, not from the passed list. Each price text keeps its layout value when its
        // details or price are null.
        if (skuDetailList != null && skuDetailList.size() > 0) {
            SkuDetails monthSubsDetails = PurchaseManager.getInstance().getSkuDetails("zalvidex_unlimited_plan_002");
            SkuDetails yearSubsDetails = PurchaseManager.getInstance().getSkuDetails("zalvidex_unlimited_plan_003");

            if (monthSubsDetails != null) {
                String monthPrice = monthSubsDetails.getPrice();
                if (monthPrice != null) {
                    monthPriceText.setText(getString(StringResources.subs_month_price, monthPrice));
                }
            }

            if (yearSubsDetails != null) {
                String yearPrice = yearSubsDetails.getPrice();
                if (yearPrice != null) {
                    yearPriceText.setText(getString(StringResources.subs_year_price, yearPrice));
                }
            }
        }
    }

    @Override
    public void bindListeners() {
        // Must run first: it sets fiveCodeLayout's visibility, which the check below reads.
        setupSubsLayout();
        closeButton.setOnClickListener(this);
        anyYearButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        if (fiveCodeLayout.getVisibility() == View.VISIBLE) {
            refreshCodeView.setOnClickListener(this);
            // The animation is loaded before refreshCode, which starts it on refreshCodeView at
            // once.
            refreshAnimation = AnimationUtils.loadAnimation(this, AnimRes.sky_main_btn_connecting);
            refreshCode();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        upgradeChannel = getIntent().getStringExtra("upgrade_channel");
        // The code section is only shown when opened from the sidebar or the subscription activity
        if (upgradeChannel != null &&
                !TextUtils.equals(upgradeChannel, "Sidebar") &&
                !TextUtils.equals(upgradeChannel, "activity_sub")) {
            // Example: "pop" clears the flag, while "Sidebar", "activity_sub" or a missing extra
            // (null) keep it true.
            showFiveCode = false;
        }


        setContentView(LayoutRes.activity_upgrade_subs);
        closeButton = findViewById(ViewIds.view_close);
        fiveCodeLayout = (LinearLayout) findViewById(ViewIds.five_code_layout);
        pcBonusLayout = (LinearLayout) findViewById(ViewIds.use_pc_bonus_layout);
        pcBonusRewardText = (TextView) findViewById(ViewIds.use_pc_bonus_reward);
        noSubsLayout = (LinearLayout) findViewById(ViewIds.ll_upgrade_no_subs);
        mobileSubsLayout = (LinearLayout) findViewById(ViewIds.ll_upgrade_mobile_subs);
        anySubsLayout = (LinearLayout) findViewById(ViewIds.ll_upgrade_any_subs);
        codeText = (TextView) findViewById(ViewIds.upgrade_subs_code);
        refreshCodeView = (ImageView) findViewById(ViewIds.upgrade_subs_refresh_code);
        subYearImage = (ImageView) findViewById(ViewIds.iv_upgrade_sub_year);
        anyYearParent = (RelativeLayout) findViewById(ViewIds.buy_sub_any_year_parent);
        anyYearButton = (AlphaRelativeLayout) findViewById(ViewIds.buy_sub_any_year);
        monthButton = (AlphaRelativeLayout) findViewById(ViewIds.buy_sub_any_month);
        monthPriceText = (TextView) findViewById(ViewIds.tv_price_month);
        yearPriceText = (TextView) findViewById(ViewIds.tv_price_year);

        layoutsById.put(ViewIds.ll_upgrade_no_subs, noSubsLayout);
        layoutsById.put(ViewIds.ll_upgrade_mobile_subs, mobileSubsLayout);
        layoutsById.put(ViewIds.ll_upgrade_any_subs, anySubsLayout);

        // Page view events are sent only when SkyAppInfo reports a valid session.
        if (SkyAppInfo.getInstance().hasValidSession()) {
            AnalyticsTracker.getInstance().trackAppsFlyerEvent(VpnModeConstants.UPGRADE_PAGE_EVENT, null);
            AnalyticsTracker.getInstance().trackContentView(RecommendStats.UPGRADE_PAGE_CONTENT);
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.upgrade_subs_refresh_code) {
            refreshCode();
        } else if (viewId == ViewIds.buy_sub_any_year) {
            // Both purchase buttons pass request code 101 with their product id; the tracked label
            // is the subsSource set by setupSubsLayout.
            startSubscription("zalvidex_unlimited_plan_003", 101);
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "AnySubscription_clickyear", subsSource, 0L);
        } else if (viewId == ViewIds.buy_sub_any_month) {
            startSubscription("zalvidex_unlimited_plan_002", 101);
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "AnySubscription_clickmonth", subsSource, 0L);
        } else if (viewId == ViewIds.view_close) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "AnySubscription_click_back", subsSource, 0L);
            this.finish();
        }
    }

    /**
     * Shows a toast when the network is down, but still starts the animation and the request; both
     * callbacks stop the animation.
     */
    public void refreshCode() {
        DTLog.i("UpgradeSubsActivity", "refresh code");
        boolean isNetAvailable = NetworkUtils2.isNetworkAvailable();
        if (!isNetAvailable) {
            Toast.makeText(this, getString(StringResources.upgrade_subs_try_again_later), Toast.LENGTH_SHORT).show();
        }
        refreshCodeView.startAnimation(refreshAnimation);

        RequestUtils.getPcAuthKey(new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                refreshCodeView.clearAnimation();
            }

            @Override
            public void onSuccess(String s, int i) {
                refreshCodeView.clearAnimation();
                AuthKeyBean authKeyBean = JsonUtils2.fromJson(s, AuthKeyBean.class);
                // The code text changes only when the reply parses and its result is 1; any other
                // reply, or a parse that yields null, leaves the old code shown.
                if (authKeyBean != null && authKeyBean.getResult() == 1) {
                    codeText.setText(authKeyBean.getKey());
                }
            }
        });
    }

    public final void setupSubsLayout() {
        ConfigBean config = SkyAppInfo.getInstance().getConfig();
        boolean isBonusEnable = (config != null) && (SkyAppInfo.getInstance().getConfig().getPcBonusSwitch() == 1);
        // The bonus row needs a config with pcBonusSwitch equal to 1 and ensurePlanLoaded
        // returning false; any other case hides it.
        if (isBonusEnable && !SubsManager.getInstance().ensurePlanLoaded()) {
            pcBonusLayout.setVisibility(View.VISIBLE);
            pcBonusRewardText.setText(getString(StringResources.sky_use_pc_bonus_reward,
                    SkyAppInfo.getInstance().getConfig().getPcBonusTraffic()));
        } else {
            pcBonusLayout.setVisibility(View.GONE);
        }
        // Set before the switch because showLayoutById reads this visibility to decide on
        // subYearImage.
        fiveCodeLayout.setVisibility(showFiveCode ? View.VISIBLE : View.GONE);
        switch (SubsManager.getInstance().getSubsMode()) {
            case 1:
                showLayoutById(ViewIds.ll_upgrade_no_subs);
                // subsSource is plain concatenation: channel "Sidebar" in mode 1 gives
                // "Sidebar_sub", and a null channel gives "null_sub".
                subsSource = upgradeChannel + "_sub";
                break;
            case 2:
                showLayoutById(ViewIds.ll_upgrade_mobile_subs);
                subsSource = upgradeChannel + "_upgrade_all";
                break;
            case 3:
            // Modes 3 and 6 share the mobile layout with mode 2 and differ from it only in the
            // analytics label.
            case 6:
                showLayoutById(ViewIds.ll_upgrade_mobile_subs);
                subsSource = upgradeChannel + "_upgrade_year";
                break;
            case 4:
            case 5:
                showLayoutById(ViewIds.ll_upgrade_any_subs);
                break;
            default:
                break;
        }
        // Sent on every setup, including modes that left subsSource unset.
        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "AnySubscription_show", subsSource, 0L);
    }

    /**
     * Makes the layout with the given id visible and hides the other entries; an id not in
     * layoutsById hides all three.
     */
    public final void showLayoutById(int resId) {
        Set<Integer> ids = layoutsById.keySet();
        for (int id : ids) {
            if (id == resId) {
                layoutsById.get(resId).setVisibility(View.VISIBLE);
            } else {
                layoutsById.get(id).setVisibility(View.GONE);
            }
        }
        // On the mobile layout, the year image hides while the code section shows, and the month
        // button hides in premium mode. On the any layout, both the year parent and the month
        // button are hidden.
        if (mobileSubsLayout.getVisibility() == View.VISIBLE) {
            subYearImage.setVisibility((fiveCodeLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            monthButton.setVisibility(SubsManager.getInstance().isPremiumMode() ? View.GONE : View.VISIBLE);
        } else if (anySubsLayout.getVisibility() == View.VISIBLE) {
            anyYearParent.setVisibility(View.GONE);
            monthButton.setVisibility(View.GONE);
        }
    }
}
