/*
 * Screen contract for a dialog host: confirm and single-button dialog factories, retry and close
 * buttons, empty and network-error states, cancelability and dismissal.
 */
package app.login.view;

import android.app.Dialog;
import android.view.View;

public interface DialogView {
    Dialog createConfirmDialog(String message, View.OnClickListener onConfirmListener, View.OnClickListener onCancelListener);
    Dialog createSingleButtonDialog(View.OnClickListener okListener, String finalErrMsg);
    void showRetryButton();
    void showCloseButton();

    void showEmptyState();

    void showNetworkError();

    void hideRetryButton();

    void setDialogCancelable(boolean isCancelable);

    void dismissDialog();
}
