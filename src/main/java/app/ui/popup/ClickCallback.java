package app.ui.popup;

public interface ClickCallback {
    void onClick();

    void onDismiss();

    void onLongClick();

    void onDoubleClick();
}
