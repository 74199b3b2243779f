/*
 * Shows a static tips screen. initViews inflates the layout, sets a visible white title and fills
 * the list from a SkyTipsAdapter built with this activity. It also records a "tips" screen view.
 * bindListeners makes the back area close the screen, and initPresenter has no work here.
 */
package zalvidex.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.adapters.SkyTipsAdapter;
import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import zalvidex.base.SkyActivity;

public class TipsAndTricksActivity extends SkyActivity {

    public SkyTipsAdapter adapter;
    public ListView tipsList;
    public TextView titleView;
    public LinearLayout backLayout;

    @Override
    public void initPresenter() {

    }

    @Override
    public void bindListeners() {
        // Needs backLayout, which initViews looks up; if this ran before initViews, the call would
        // throw a NullPointerException.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(LayoutRes.sky_activity_tips_and_tricks);
        titleView = ((TextView) this.findViewById(ViewIds.tv_middle_title));
        titleView.setText(getString(StringResources.tips));
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(View.VISIBLE);
        tipsList = (ListView) findViewById(ViewIds.tips_and_tricks_list);
        adapter = new SkyTipsAdapter(this);
        tipsList.setAdapter(adapter);
        backLayout = (LinearLayout) this.findViewById(ViewIds.ll_back);
        AnalyticsTracker.getInstance().trackScreenView("tips");
    }
}
