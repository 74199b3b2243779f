package app.ui.popup;

/**
 * View of the forgotten-password screen (ForgetActivity) as ActivationPresenter and
 * RecoverPasswordLogic drive it.
 */
public interface ActionCallback {
    /**
     * Shown while the recovery request runs.
     */
    void showLoading();

    /**
     * Ends the loading state that showLoading began.
     */
    void hideLoading();

    void showNetworkError();

    void showInvalidEmail();

    void showEmailNotRegistered();

    void showRecoverFailed();
}
