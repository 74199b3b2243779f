package app.ui.pull;

import android.view.View;

/**
 * Listener interface for a view's onClick event.
 */
public interface ViewClickListener {

    /**
     * Callback will be triggered when view is clicked.
     *
     * @param view clicked View.
     */
    void onViewClicked(View view);

}
