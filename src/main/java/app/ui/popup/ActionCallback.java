package app.ui.popup;

public interface ActionCallback {
    void onSkip();

    void onClose();

    void onDismiss();

    void onConfirm();

    void onCancel();

    void onRetry();
}
