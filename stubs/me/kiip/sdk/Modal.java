// Stand-in for the Kiip SDK: the modal part of a Poptart and its listeners.
package me.kiip.sdk;

public class Modal {
    OnShowListener onShowListener;
    OnDismissListener onDismissListener;

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public interface OnShowListener {
        void onShow(Modal modal);
    }

    public interface OnDismissListener {
        void onDismiss(Modal modal);
    }
}
