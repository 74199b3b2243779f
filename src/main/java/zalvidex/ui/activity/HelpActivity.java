/*
 * Help menu screen. initViews wires the layout and shows the app version with its build number.
 * initData shows or hides the update icon and the tips and about entries based on SkyAppInfo
 * state. onClick opens the screen for whichever entry was tapped.
 */
package zalvidex.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.ads.stats.AppInfo;
import app.alvirio.SkyAppInfo;
import app.analytics.AnalyticsTracker;

import me.elrania.app.im.activity.FeedbackForMoreActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DtUtil;

import zalvidex.base.SkyActivity;

public class HelpActivity extends SkyActivity implements View.OnClickListener {
    public ImageView updateIcon;
    public LinearLayout updateLayout;
    public LinearLayout backLayout;
    public LinearLayout feedbackLayout;
    public LinearLayout tipsLayout;
    public LinearLayout aboutLayout;
    public LinearLayout websiteLayout;

    public TextView versionView;
    public TextView copyrightView;

    @Override
    public void initViews() {
        setContentView(LayoutRes.sky_activity_help);
        updateLayout = findViewById(ViewIds.ll_update);
        backLayout = findViewById(ViewIds.ll_back);
        feedbackLayout = findViewById(ViewIds.ll_feedback);
        tipsLayout = findViewById(ViewIds.ll_tips);
        versionView = findViewById(ViewIds.tv_version);
        // The label is the localized version word, a space, then the version code with build
        // number from DtUtil.
        String serverApp = DtUtil.getAppVersionCodeWithBuildNumber();
        String versionStr = getString(StringResources.sky_version) + " " + serverApp;
        versionView.setText(versionStr);

        updateIcon = findViewById(ViewIds.iv_update);

        copyrightView = findViewById(ViewIds.tv_copyright);
        aboutLayout = findViewById(ViewIds.ll_about);
        websiteLayout = findViewById(ViewIds.ll_website);

        AnalyticsTracker.getInstance().trackScreenView("help");
    }

    @Override
    public void initData() {
        // The update icon is shown only when SkyAppInfo reports the user as registered.
        if (SkyAppInfo.getInstance().isRegistered()) {
            updateIcon.setVisibility(View.VISIBLE);
        } else {
            updateIcon.setVisibility(View.GONE);
        }

        updateMenuVisibility();
    }

    public final void updateMenuVisibility() {
        // When a proxy is required, the tips and about entries are hidden. Their listeners are
        // still bound, so only their visibility keeps them from being tapped.
        if (SkyAppInfo.getInstance().isProxyRequired()) {
            tipsLayout.setVisibility(View.GONE);
            aboutLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            aboutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindListeners() {
        backLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        copyrightView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);

        // The account-consent entry is looked up and bound directly, without a field, because
        // nothing else uses it.
        findViewById(ViewIds.ll_dea_account_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks below are separate ifs rather than else-ifs, but the ids differ, so at most
        // one branch runs per click.
        final int viewId = view.getId();
        if (viewId == ViewIds.ll_update) {
            Intent intent = new Intent(HelpActivity.this,
                    UpdateActivity.class);
            startActivity(intent);
        }

        if (viewId == ViewIds.ll_website) {
            // Opening the site URL can throw, for example when no app handles it. The error is
            // then logged and a short toast is shown instead of crashing.
            try {
                Uri uri = Uri.parse(SkyAppInfo.getInstance().getWebUrl());
                Intent intentWebsite = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentWebsite);

            } catch (Exception e) {
                DTLog.e("HelpActivity", "click ll_website exception " + e);
                Toast.makeText(HelpActivity.this, "website is not available now! ", Toast.LENGTH_SHORT).show();
            }
        }
        if (viewId == ViewIds.ll_about) {
            Intent intent = new Intent(this, FAQActivity.class);
            this.startActivity(intent);
        }
        if (viewId == ViewIds.ll_feedback) {
            Intent intent = new Intent(HelpActivity.this,
                    FeedbackForMoreActivity.class);
            startActivity(intent);
        }

        if (viewId == ViewIds.ll_back) {
            this.finish();
        }

        if (viewId == ViewIds.ll_tips) {
            startActivity(new Intent(this, TipsAndTricksActivity.class));
        }

        if (viewId == ViewIds.tv_copyright) {
            if (DTLog.isDbg()) {
                String userid = AppInfo.getInstance().getUserId();
                Toast.makeText(this, "userid : " + userid, Toast.LENGTH_SHORT).show();
            }
        }

        if (viewId == ViewIds.ll_dea_account_view) {
            Intent intent = new Intent(this, RequestConsentActivity.class);
            this.startActivity(intent);
        }
    }

}
