package me.elrania.app.im.adinterface;

/**
 * Events of the native ad shown in a view.
 */
public interface NativeAdEventListener {

    void onFetched();

    void onError(int errCode);

    /**
     * Unlike onError, this event carries no error code.
     */
    void onUnavailable();

    void onImpressioned();

    void onClicked();

    void onExpanded();

    void onCollapsed();

    void onShowFullscreen();

    void onCloseFullscreen();

    void onCancelled();
}
