/*
 * Fills a spinner with dialog names and, on each selection, shows the matching dialog over the
 * given activity with fixed sample arguments. init must run first: it stores the activity and
 * keeps it as host when it implements ShareViewCallback. It then builds the name list and attaches
 * the adapter and listener. runItem dispatches by exact label comparison, so a name added to the
 * list does nothing without a matching branch. The blank first entry and InviteRedeem trigger
 * nothing.
 */
package app.ui.debug;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.chat.dialog.ZalviDexPushDialog;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;
import app.alvirio.SkyAppInfo;
import app.ui.popup.ShareViewCallback;
import app.util.AlertFactory;
import ad.session.AppCrossDialog;

import java.util.ArrayList;

import zalvidex.bean.BossPushInfo;
import zalvidex.bean.PushBody;

/**
 * 调试用：从下拉框中选择并显示各个对话框
 */
public class DialogTestHelper {
    public Activity activity = null;
    /**
     * Stays null when the activity does not implement ShareViewCallback, and the Feedback entry
     * then does nothing.
     */
    public ShareViewCallback host;
    public Spinner spinner = null;
    public ArrayAdapter<String> adapter;
    // 对话框名称列表
    public final ArrayList<String> items = new ArrayList<>();

    /**
     * Assumes spinner is non-null, since setupSpinner calls methods on it directly.
     */
    public void init(Activity activity, Spinner spinner) {
        this.activity = activity;
        if (activity instanceof ShareViewCallback) {
            host = (ShareViewCallback) activity;
        }
        this.spinner = spinner;

        populateItems();
        setupSpinner();
    }

    /**
     * Each call appends to items without clearing it, so a second call duplicates every label.
     */
    public final void populateItems() {
        // 默认行
        items.add("");

        // Labels must match the strings compared in runItem exactly, including spelling.
        items.add("RateUs");
        items.add("Feedback");

        items.add("IlleagleApp");
        items.add("AppIllegal");
        items.add("Upgrade");
        items.add("InAppBasic");
        items.add("LazyUser");

        items.add("InAppPreOut");
        items.add("SignUpTip");
        items.add("PreToBasic");
        items.add("MultiDevices");
        items.add("ForceUpdate");

        items.add("BossPush");
        items.add("TrafficArrived");

        items.add("BlackListTip");
        items.add("CheckInScenes");
        items.add("TopOffer");
        items.add("NetFreeShare");
        items.add("AdVPNConnectLoading");
        items.add("BasicInfo");
        items.add("ConnectFailedDefault");
        items.add("ConnectFailedThird");
        items.add("RegisterFailed");
        items.add("ActivityDialog");
        items.add("PromoteDialog");
        items.add("AutoUpgradeDialog");
        items.add("InviteRedeem");
        //cross promote
        items.add("AppCross");
        items.add("PushAlert");
    }

    public final void setupSpinner() {
        this.adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
            items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // 加载默认的选择
        spinner.setSelection(0, true);
        // Attached after the default selection is set. Selecting position 0 passes the blank
        // label, which matches no branch.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        spinner.setVisibility(View.VISIBLE);
    }

    public final void runItem(String itemLabel) {
        if (itemLabel.equals("RateUs")) {
            AlertFactory.showRatingDialog(activity);
        }
        else if(itemLabel.equals("Feedback")){
            if(host != null){
                // Both values are written before the host call, so the host sees a day count of 0
                // and a show-times value of 1.
                SkyPreferences.setTodayCount(0);
                SkyAppInfo.getInstance().getConfig().setQuickFeedbackShowTimes(1);
                host.showQuickFeedback();

            }

        }
        else if (itemLabel.equals("IlleagleApp")) {
            AlertFactory.showIllegalAppAlert(activity);
        }
        else if (itemLabel.equals("AppIllegal")) {
            AlertFactory.showAppIllegalDialog(activity);
        }
        else if (itemLabel.equals("Upgrade")) {
            AlertFactory.showUpgradeDialog(activity);
        }
        else if (itemLabel.equals("InAppBasic")) {
            AlertFactory.showInAppBasicDialog(activity);
        }
        else if (itemLabel.equals("LazyUser")) {
            AlertFactory.showLazyUserDialog(activity);
        }
        else if (itemLabel.equals("InAppPreOut")) {
            AlertFactory.showInAppPreOutDialog(activity);
        }
        else if (itemLabel.equals("SignUpTip")) {
                AlertFactory.showSignUpTipDialog(activity);
        }
        else if (itemLabel.equals("PreToBasic")) {
            AlertFactory.showPreToBasicDialog(activity);
        }
        else if (itemLabel.equals("MultiDevices")) {
            AlertFactory.showMultiDevicesDialog(activity);
        }
        else if (itemLabel.equals("ForceUpdate")) {
            // Passes a sample message and true as the flag argument.
            AlertFactory.showForceUpdateDialog(activity, "test update", true);
        }
        else if (itemLabel.equals("BossPush")) {
             // Only the short description is filled; the other push fields keep their default
             // values.
             BossPushInfo bossPushInfo = new BossPushInfo();
             PushBody body = new PushBody();
                 body.setShortDescription("test");
             bossPushInfo.setBody(body);
            AlertFactory.showBossPushDialog(activity, bossPushInfo);

        }
        else if (itemLabel.equals("TrafficArrived")) {
            AlertFactory.showTrafficArriveDialog(activity, "100");
        }
        else if (itemLabel.equals("BlackListTip")) {
            AlertFactory.showBlackListTip(activity, true);
        }
        else if(itemLabel.equals("CheckInScenes")) {
            AlertFactory.showCheckInScenesDialog(activity);
        }
        else if(itemLabel.equals("TopOffer")){
            // Passes fixed sample link and image strings, two counts of 10, a package name string
            // and 28.
            AlertFactory.showTopAlertDialog(activity, "https://www.baidu.com", "https://dss2.bdstatic.com/8_V1bjqh_Q23odCf/pacific/1896387591.jpg", 10, 10, "com.mxbrowser.app", 28);
        }
        else if(itemLabel.equals("NetFreeShare")) {
            AlertFactory.showNetFreeShareDialog(activity);
        }
        else if(itemLabel.equals("AdVPNConnectLoading")) {
            AlertFactory.showAdVPNConnectLoading(activity);
        }
        else if(itemLabel.equals("BasicInfo")) {
            // Formats the basic-info text with the sample values 1, "30MB" and 10.
            String info = activity.getString(StringResources.basic_info_content, 1, "30MB", 10);
            AlertFactory.showBasicInfoDialog(activity, info);
        }
        else if(itemLabel.equals("ConnectFailedDefault")) {
            AlertFactory.showConnectFailedDefault(activity);
        }
        else if (itemLabel.equals("ConnectFailedThird")) {
            AlertFactory.showConnectFailedThird(activity);
        }
        else if(itemLabel.equals("RegisterFailed")) {
            AlertFactory.showRegisterFailedDialog(activity);
        }
        else if (itemLabel.equals("ActivityDialog")) {
            AlertFactory.showActivityDialog(activity, 2);
        }
        else if (itemLabel.equals("PromoteDialog")) {
            AlertFactory.showPromoteDialog(activity, 2);
        }
        else if (itemLabel.equals("AutoUpgradeDialog")) {
            AlertFactory.showAutoUpgradeDialog(activity);
        }
        else if (itemLabel.equals("InviteRedeem")) {
            // 无操作
        }

        else if (itemLabel.equals("AppCross")) {
        // Built and shown directly instead of through AlertFactory, with 1 as its second argument.
        new AppCrossDialog(activity, 1).show();

        }else if(itemLabel.equals("PushAlert")){
            ZalviDexPushDialog.createZalviDexPushDialog(activity,false,true,false);
        }
    }

    public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position indexes items directly because the adapter was built from this same list.
            runItem(items.get(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
