// Stand-in for the Kiip SDK's fragment: showPoptart shows nothing but runs the sequence the SDK
// reports, on the main looper: the fragment's show listener, the notification and modal shown, the
// reward (quantity 1) to Kiip's content listener, the modal and notification dismissed, then the
// fragment's dismiss listener.
package me.kiip.sdk;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public class KiipFragmentCompat extends Fragment {
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void showPoptart(Poptart poptart) {
        Kiip.HANDLER.post(() -> {
            if (onShowListener != null) {
                onShowListener.onShow(poptart);
            }
            Notification notification = poptart.getNotification();
            Modal modal = poptart.getModal();
            if (notification.onShowListener != null) {
                notification.onShowListener.onShow(notification);
            }
            if (modal.onShowListener != null) {
                modal.onShowListener.onShow(modal);
            }
            Kiip kiip = poptart.getKiip();
            if (kiip.getOnContentListener() != null) {
                String transactionId = Integer.toHexString((poptart.getMomentId() + System.nanoTime()).hashCode());
                kiip.getOnContentListener().onContent(kiip, "Reward", 1, transactionId, "");
            }
            if (modal.onDismissListener != null) {
                modal.onDismissListener.onDismiss(modal);
            }
            if (notification.onDismissListener != null) {
                notification.onDismissListener.onDismiss(notification);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss(poptart);
            }
        });
    }
}
