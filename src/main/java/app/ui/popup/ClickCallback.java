package app.ui.popup;

/**
 * View of the access-code screen (VarificationActivity) as PasswordRecovery drives it.
 */
public interface ClickCallback {
    void showLoading();

    /**
     * Ends the loading state that showLoading began.
     */
    void dismissLoading();

    /** A new code was requested: the resend countdown starts again. */
    void restartCountdown();

    void onVerifyFailed();
}
