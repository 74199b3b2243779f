package app.ui.popup;

public interface SimpleCallback {
    void onDone();

    void onError();
}
