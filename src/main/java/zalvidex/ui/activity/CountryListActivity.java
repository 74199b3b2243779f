/*
 * Lists server zones and applies the user's pick, sending it through subscription checks, upgrade
 * prompts or a mode switch. initView binds the views. initListener then builds the adapter,
 * creates CountryListPresenter with TAG and this activity as its ZoneListCallback, registers for
 * events and prepares the alert helpers. Finished zone loads and VPN mode changes both reload the
 * adapter. onCountrySelected first blocks paid zones for users without a loaded plan. It then
 * either stores the zone and posts a SignInEvent, or, outside the instanceCount quota, applies
 * only basic zones directly and sends the others to subscription or an upgrade.
 */
package zalvidex.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import app.adapter2.CountryAdapter;
import app.analytics.AnalyticsTracker;
import app.event2.SignInEvent;
import app.event2.VpnModeChangeEvent;
import app.pref.SkyPreferences;
import app.presenter.CountryListPresenter;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;
import app.ui.popup.ZoneListCallback;
import app.util.AlertFactory;
import app.util.CountryUtils;
import app.util.EventBusHelper;

import java.util.List;

import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.SubsManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.view.AlphaTextView;

import zalvidex.base.SkyActivity;
import zalvidex.bean.NewCountryBean;

/**
 * 国家列表页
 */
public class CountryListActivity extends SkyActivity implements View.OnClickListener, ZoneListCallback, CountryAdapter.CountryClickListener {

    /**
     * Passed to the presenter, and also cancelled as an OkHttp request tag in onDestroy.
     */
    private static final String TAG = "CountryListActivity";

    public LinearLayout backLayout;

    public TextView titleText;
    public TextView leftLabel;
    public TextView rightLabel;
    public CountryAdapter adapter;
    public RecyclerView countryListView;
    public CountryListPresenter pageHelper;

    public AlphaTextView enableNowText;

    @Override
    public void initListener() {
        AnalyticsTracker.getInstance().trackScreenView("countryList");
        initRecyclerView();
        // initRecyclerView runs first, so the adapter exists before the presenter is created with
        // this activity as its callback.
        pageHelper = new CountryListPresenter(TAG, this);
        EventBusHelper.register2(this);
        backLayout.setOnClickListener(this);
        enableNowText.setOnClickListener(this);
        initAlertUtils();
    }

    public final void initRecyclerView() {
        countryListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CountryAdapter(this);
        countryListView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void initView() {
        setContentView(LayoutRes.sky_activity_countrylist);
        titleText = (TextView) findViewById(ViewIds.tv_middle_title);
        titleText.setText(getString(StringResources.sky_change_location));
        titleText.setVisibility(View.VISIBLE);
        backLayout = (LinearLayout) findViewById(ViewIds.ll_back);
        titleText.setTextColor(getResources().getColor(ColorResources.white));
        leftLabel = (TextView) findViewById(ViewIds.tv_left_label);
        rightLabel = (TextView) findViewById(ViewIds.tv_right_label);
        rightLabel.setVisibility(View.GONE);
        countryListView = (RecyclerView) findViewById(ViewIds.lv_countrylist);
        leftLabel.setTextColor(getResources().getColor(ColorResources.white));
        enableNowText = findViewById(ViewIds.tv_enable_now);
    }

    @Override
    public void updateView() {
        // The bottom enable-now prompt is hidden once a plan is loaded and shown otherwise.
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            enableNowText.setVisibility(View.GONE);
        } else {
            enableNowText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.ll_back) {
            finish();
        } else if (id == ViewIds.tv_enable_now) {
            SubsActivity.openWithSource(this, "clickCountryBottom");
        }
    }

    /**
     * The checks run in order: VIP check, quota branch, then, outside the instanceCount quota, the
     * basic flag, China user check, country-list scene check and finally the upgrade attempt.
     */
    @Override
    public void onCountrySelected(NewCountryBean.ZoneListBean zoneBean) {
        //pre专属server
        if (checkVipServer(zoneBean)) {
            // A paid zone picked without a plan has already shown the VIP dialog, so the pick is
            // dropped here.
            return;
        }

        // When the quota equals instanceCount, any zone that passed the VIP check is applied
        // directly; any other quota takes the basic-only path below.
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {

            // When pre has never been upgraded and the quota equals defaultState, the pick is not
            // applied; the upgrade dialog appears only if the page state is instanceCount and
            // alertUtils is set.
            if (!SkyPreferences.hasUpgradePre() && SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState) {
                if (SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount) {
                    if (null != alertUtils) {
                        AnalyticsTracker.getInstance().trackEventImpl("sky_main", "showUpgradeTipInCountryList", null, 0);
                        alertUtils.setSecondaryDialog(AlertFactory.showUpgradeDialog(this));
                    }
                }
                return;
            }

            // The zone name goes to this activity's preferences and the ids through the
            // application context, both before the adapter reloads.
            SkyPreferences.setSelectedCountry(this, zoneBean.getZone());
            SkyPreferences.setIds(DTApplication.getInstance(), zoneBean.getIds());
            if (adapter != null) {
                adapter.reload();
            }

            // This scan uses exact, case-sensitive matching to choose the event name, while
            // checkVipServer ignores case; with payCountryList ["JP"] and zone "JP",
            // selectPaidCountryServerPopup is logged.
            List<String> payCountryList = SkyAppInfo.getInstance().getNewCountryBean().getPayCountryList();
            boolean isPaidServer = false;
            for (String zone : payCountryList) {
                if (TextUtils.equals(zoneBean.getZone(), zone)) {
                    isPaidServer = true;
                    break;
                }
            }
            if (isPaidServer) {
                AnalyticsTracker.getInstance().trackEventImpl("paidCountryServer", "selectPaidCountryServerPopup", zoneBean.getZone(), 0);
            } else {
                AnalyticsTracker.getInstance().trackEventImpl("sky_countrylist", "select_country", zoneBean.getZone(), 0);
            }

            // The SignInEvent is posted on the default bus before the page closes.
            EventBus.getDefault().post(new SignInEvent());
            finish();
        } else {
            // An isBasic value of 1 marks a zone usable in basic mode, so it is applied as above
            // but logged under a different event name.
            if (zoneBean.getIsBasic() == 1) {
                SkyPreferences.setSelectedCountry(this, zoneBean.getZone());
                SkyPreferences.setIds(DTApplication.getInstance(), zoneBean.getIds());
                AnalyticsTracker.getInstance().trackEventImpl("sky_countrylist", "select_country_on_basic_mode", zoneBean.getZone(), 0);
                if (adapter != null) {
                    adapter.reload();
                }
                EventBus.getDefault().post(new SignInEvent());
                finish();
            } else {
                // Users detected as in China go straight to the subscription page with source
                // "selectCountry" and skip the upgrade attempt.
                if (CountryUtils.isChinaUser()) {
                    SubsActivity.openWithSource(this, "selectCountry");
                    return;
                }

                // When checkCountryListScene returns false, handling stops here and this method
                // gives no further feedback.
                if (!SubsManager.getInstance().checkCountryListScene()) {
                    return;
                }

                // upgradeToPre receives the zone's ids and name; on true the page closes, and on
                // false the in-app pre-out dialog is set as the third dialog.
                if (ModeSwitchManager.upgradeToPre(zoneBean.getIds(), zoneBean.getZone())) {
                    finish();
                } else {
                    if (null != alertUtils) {
                        alertUtils.setThirdDialog(AlertFactory.showInAppPreOutDialog(this));
                    }
                }
            }
        }
    }


    /**
     * Every load reloads the adapter, and only a refresh also logs the zone list.
     */
    @Override
    public void onZoneListLoaded(List<NewCountryBean.ZoneListBean> zoneList, boolean isRefresh) {
        if (adapter != null) {
            adapter.reload();
        }
        //刷新界面访问量埋点
        if (isRefresh) {
            // The label is built from SkyAppInfo's zone list, not from the zoneList argument, with
            // each zone followed by a slash, so zones A and B give "A/B/".
            List<NewCountryBean.ZoneListBean> zoneListBeanList = SkyAppInfo.getInstance().getZoneList();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < zoneListBeanList.size(); i++) {
                NewCountryBean.ZoneListBean zoneListBean = zoneListBeanList.get(i);
                String zone = zoneListBean.getZone();
                stringBuilder.append(zone);
                stringBuilder.append("/");
            }
            AnalyticsTracker.getInstance().trackEventImpl("sky_countrylist", "show_serverlist", stringBuilder.toString(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacks(null);
        }
        OkHttpUtils.getInstance().cancelTag((Object) TAG);
    }

    /**
     * Any VPN mode change is logged and then reloads the list.
     */
    public void onEventMainThread(VpnModeChangeEvent modeChangeEvent) {
        DTLog.i(TAG, "VpnModeChangeEvent : " + modeChangeEvent);
        if (adapter != null) {
            adapter.reload();
        }
    }

    /**
     * Returns true only when no plan is loaded, the pay list is non-empty, a pay zone matches
     * ignoring case and alertUtils is set, after showing the VIP dialog as the primary dialog;
     * every other case returns false so selection goes on. initAlertUtils is called before
     * alertUtils is read.
     */
    public final boolean checkVipServer(NewCountryBean.ZoneListBean zoneBean) {
        DTLog.i(TAG, "checkVipServer " + zoneBean);
        initAlertUtils();
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            DTLog.i(TAG, "user can use vip server");
            return false;
        } else {
            DTLog.i(TAG, "user can not use vip server");
            List<String> payCountryList = SkyAppInfo.getInstance().getNewCountryBean().getPayCountryList();
            if (payCountryList != null && payCountryList.size() > 0) {
                DTLog.i(TAG, "payCountryList is not null " + payCountryList);
                for (String payZone : payCountryList) {
                    if (payZone.equalsIgnoreCase(zoneBean.getZone())) {
                        if (null != alertUtils) {
                            alertUtils.setPrimaryDialog(AlertFactory.showVipServerDialog(this));
                            return true;
                        }
                    }
                }
            } else {
                DTLog.i(TAG, "payCountryList is null");
            }
        }
        return false;
    }

    /**
     * Created during construction with that thread's looper; every message it handles reloads the
     * adapter.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (adapter != null) {
                adapter.reload();
            }
            super.handleMessage(msg);
        }
    };
}
