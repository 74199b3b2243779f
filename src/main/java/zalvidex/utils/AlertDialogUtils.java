/*
 * Ties a single dialog to an activity's lifecycle so that the dialog is dismissed on ON_DESTROY.
 * The observer is registered only when the context is a FragmentActivity. For any other context,
 * onDestory runs only if it is called directly.
 */
package zalvidex.utils;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AlertDialogUtils implements LifecycleObserver {

    public Context context;
    public Dialog dialog;

    public AlertDialogUtils(Context context) {
        this.context = context;
        if (context != null && context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    public void setDialog(Dialog mDialog) {
        this.dialog = mDialog;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        // Exceptions from isShowing or dismiss are swallowed so lifecycle teardown is not
        // interrupted.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
