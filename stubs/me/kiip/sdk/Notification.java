// Stand-in for the Kiip SDK: the notification part of a Poptart and its listeners.
package me.kiip.sdk;

public class Notification {
    OnShowListener onShowListener;
    OnClickListener onClickListener;
    OnDismissListener onDismissListener;

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public interface OnShowListener {
        void onShow(Notification notification);
    }

    public interface OnClickListener {
        void onClick(Notification notification);
    }

    public interface OnDismissListener {
        void onDismiss(Notification notification);
    }
}
