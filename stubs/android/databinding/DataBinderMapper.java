// Stand-in for android.databinding.DataBinderMapper (data-binding runtime, AAR only).
package android.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * Abstract in this stub, unlike the data-binding library, whose version returns an empty list
     * by default.
     */
    public abstract List<DataBinderMapper> collectDependencies();
}
