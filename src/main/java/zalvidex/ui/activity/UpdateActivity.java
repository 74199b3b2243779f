/*
 * Shows the app's update status. initViews inflates the screen, records a "check_update" view,
 * looks up the views and runs init on a fresh UpdatePresenter. initPresenter keeps a second
 * presenter in updateHelper, calls checkVersion and sets the title. Both presenters receive this
 * activity, whose KickOutView methods switch between an up-to-date message and a yellow
 * newer-version text with the upgrade button and tips shown, or fill in the current version.
 * onClick sends the upgrade button to the app store through updateHelper and closes the screen on
 * back.
 */
package zalvidex.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alvirio.SkyAppInfo;
import app.presenter.UpdatePresenter;
import app.login.view.KickOutView;
import app.analytics.AnalyticsTracker;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import zalvidex.base.SkyActivity;

public class UpdateActivity extends SkyActivity implements KickOutView, View.OnClickListener {

    public TextView titleText;
    public TextView upgradeButton;
    public TextView latestText;
    public TextView currentText;
    public TextView upgradeTips;
    public UpdatePresenter updateHelper;
    public LinearLayout backLayout;

    @Override
    public void showKickOutStart() {
        latestText.setText(getString(StringResources.update_using_latest_version));
        latestText.setTextColor(getResources().getColor(ColorResources.white));
        upgradeButton.setVisibility(View.GONE);
        upgradeTips.setVisibility(View.GONE);
    }

    @Override
    public void showKickOutEmpty() {
        // The version text is formatted with the value of SkyAppInfo's getSessionKey as its
        // argument.
        latestText.setText(getString(StringResources.update_latest_version, SkyAppInfo.getInstance().getSessionKey()));
        latestText.setTextColor(getResources().getColor(ColorResources.yellow));
        upgradeButton.setVisibility(View.VISIBLE);
        upgradeTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKickOutError(String current) {
        // Reuses the parameter to hold the formatted string before displaying it.
        current = getString(StringResources.update_client_version, current);
        currentText.setText(current);
    }

    @Override
    public void initPresenter() {
        updateHelper = new UpdatePresenter(this, this);
        // titleText below must already have been found by initViews, or these calls throw a
        // NullPointerException.
        updateHelper.checkVersion();

        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(ColorResources.white));
        titleText.setText(getString(StringResources.sky_updates));
    }

    @Override
    public void bindListeners() {
        upgradeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        setContentView(LayoutRes.activity_update);
        AnalyticsTracker.getInstance().trackScreenView("check_update");
        backLayout = (LinearLayout) this.findViewById(ViewIds.ll_back);
        latestText = (TextView) findViewById(ViewIds.tv_latest);
        currentText = (TextView) findViewById(ViewIds.tv_current);
        upgradeButton = (TextView) findViewById(ViewIds.tv_btn_upgrade);
        upgradeTips = (TextView) findViewById(ViewIds.tv_upgrade_tips);
        titleText = (TextView) findViewById(ViewIds.tv_middle_title);

        // This presenter is not stored; only the one created in initPresenter is reachable from
        // onClick.
        new UpdatePresenter(this, this).init();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.tv_btn_upgrade) {
            // updateHelper is assigned in initPresenter, so a click arriving before that would
            // throw a NullPointerException.
            updateHelper.openAppStore(this);
        } else if (viewId == ViewIds.ll_back) {
            this.finish();
        }
    }
}
