package app.ui.popup;

public interface DialogCallback {
    void onShow();

    void onDismiss();

    void onCancel();

    void onNext();

    void onConfirm();
}
