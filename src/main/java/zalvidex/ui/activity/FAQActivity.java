/*
 * Shows a static FAQ page whose only control is a back area that finishes the activity; initView
 * inflates the layout and logs the "faq" screen view, and initListener then wires the back click.
 */
package zalvidex.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import zalvidex.base.SkyActivity;

/**
 * FAQ
 */
public class FAQActivity extends SkyActivity  {

    public LinearLayout backLayout;

    @Override
    public void initListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        setContentView(LayoutRes.sky_activity_faq);
        backLayout = findViewById(ViewIds.ll_back);
        AnalyticsTracker.getInstance().trackScreenView("faq");
    }

    @Override
    public void updateView() {

    }
}
