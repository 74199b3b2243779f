// Stand-in for android.databinding.ViewDataBinding (data-binding runtime, AAR only): the base of a
// generated binding, holding the bound root view.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    /**
     * Unlike the library, ignores component and field count.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
