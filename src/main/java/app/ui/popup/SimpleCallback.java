package app.ui.popup;

/**
 * View of the first-run welcome screen (SkyWelcomeActivity) as WelcomePresenter drives it.
 */
public interface SimpleCallback {
    /** The partner net-free app is installed: its texts are shown. */
    void updateNetFreeTexts();

    /** No net-free app: the app's own texts are shown. */
    void updateSkyTexts();
}
