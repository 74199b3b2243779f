/*
 * Gives typed access to the root and the back-button layout of
 * activity_qatest_change_configurations: inflate creates the views and passes them to bind, which
 * checks the root's tag before building the binding.
 */
package me.elrania.app.im.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

/**
 * Binding of layout activity_qatest_change_configurations, as the data-binding compiler generates
 * it: the layout has no variables, so it only holds the views that have an id.
 */
public class ActivityQatestChangeConfigurationsBinding extends ViewDataBinding {

    public final LinearLayout configActivityButtonBack;
    private final LinearLayout mboundView0;

    public ActivityQatestChangeConfigurationsBinding(DataBindingComponent bindingComponent, View root) {
        // 0 is the number of observed local fields, since nothing in this layout is bound to data.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) root;
        this.configActivityButtonBack = (LinearLayout) root.findViewById(ViewIds.config_activity_button_back);
    }

    public static ActivityQatestChangeConfigurationsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(LayoutRes.activity_qatest_change_configurations, null, false));
    }

    public static ActivityQatestChangeConfigurationsBinding bind(View view) {
        // The data-binding compiler tags the layout's root with this string; a view from another
        // layout fails here with a RuntimeException instead of a wrong cast later.
        if (!"layout/activity_qatest_change_configurations_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQatestChangeConfigurationsBinding(null, view);
    }
}
