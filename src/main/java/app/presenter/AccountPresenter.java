/*
 * Thin presenter that forwards account login and its two result events to a LoginLogic created in
 * the constructor, always passing along the same DeviceDialogCallback view that receives the
 * results.
 */
package app.presenter;

import android.content.Context;

import app.event2.CheckActivatedUserEvent;
import app.event2.ActivatePasswordEvent;
import app.login.presenter.LoginLogic;
import app.ui.popup.DeviceDialogCallback;

public class AccountPresenter {

    public LoginLogic repository;
    public DeviceDialogCallback view;

    public AccountPresenter(DeviceDialogCallback view) {
        this.view = view;
        repository = new LoginLogic();
    }

    /**
     * Starts a login through LoginLogic with the given context, email and handle id; the outcome
     * reaches the view through the callback passed along.
     */
    public void sendInvite(Context context, String email, String handleId) {
        repository.login(context,email,handleId,view);
    }

    public void requestData(CheckActivatedUserEvent result) {
        repository.onCheckResult(result, this.view);
    }

    public void submitForm(ActivatePasswordEvent result) {
        repository.onLoginResponse(result, this.view);
    }

}
