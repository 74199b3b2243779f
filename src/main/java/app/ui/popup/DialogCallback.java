package app.ui.popup;

/**
 * View of the reset-password screen (ResetPasswordActivity) as PasswordModifyPresenter drives it.
 */
public interface DialogCallback {
    void showLoading();

    /**
     * Closes the dialog that showLoading opened.
     */
    void dismissLoading();

    void showInvalidPasswordDialog();

    void onResetSuccess();

    void onResetFailed();

    void disableLoginButton();
}
