/*
 * Free-trial offer screen built on GpActivity's billing flow. It reads an optional source tag from
 * the launching intent and uses it as the label on every analytics event. It also underlines the
 * terms link, and when the trial button is tapped it starts a subscription to one fixed plan
 * through the inherited startSubscription.
 */
package zalvidex.ui.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import app.analytics.AnalyticsTracker;
import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.alvirio.VpnModeConstants;

import me.elrania.app.im.view.AlphaTextView;

public class FreeTailActivity extends GpActivity implements View.OnClickListener{
    public TextView termsView;
    public String sourceTag;
    public AlphaTextView trialButton;

    @Override
    public void initViews() {
        // super.initViews runs first so GpActivity can preselect a pending product from its static
        // channelType before this layout is set.
        super.initViews();
        // The "FreeTailActivity_in" extra names where the user came from; without it sourceTag
        // stays null and events are logged with a null label.
        if (getIntent() != null && getIntent().getStringExtra("FreeTailActivity_in") != null) {
            sourceTag = getIntent().getStringExtra("FreeTailActivity_in");
        }
        setContentView(LayoutRes.activity_free_trail);
        termsView = findViewById(ViewIds.tv_terms);

        trialButton  = findViewById(ViewIds.tv_tree_trail);

        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "Freetrial_show", sourceTag, 0L);

        // Content-view and AppsFlyer show events are sent only when a valid session exists; the
        // plain show event above is always sent.
        if (SkyAppInfo.getInstance().hasValidSession()) {
            AnalyticsTracker.getInstance().trackContentView(RecommendStats.FREE_TRIAL_SHOW);
            AnalyticsTracker.getInstance().trackAppsFlyerEvent(VpnModeConstants.FREE_TRIAL_SHOW, null);
        }

    }

    @Override
    public void initData() {
        super.initData();
        termsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsView.getPaint().setAntiAlias(true);

    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        termsView.setOnClickListener(this);
        trialButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "Freetrail_click_back",sourceTag, 0L);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == ViewIds.tv_terms) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "Freetrial_clickSubscriptionterms", sourceTag,0L);
            onTermsClick();
        }else if (viewId == ViewIds.tv_tree_trail) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "Freetrial_clicktrial", sourceTag, 0L);
            // Once billing setup has reported in, GpActivity.startSubscription always sends this
            // plan id straight to Google Play. The position 0 is only stored as pendingPosition.
            startSubscription("highvpn_unlimited_plan_006", 0);
        }
    }
}
