/*
 * Forwards sign-up steps to a SignUpLogic built in the constructor: an email and user-name check,
 * a Facebook login started from an Activity, and the handling of VpnBindEvent and
 * ActivateFacebookEvent results, each reporting to the same DeviceListCallback view.
 */
package app.presenter;

import android.app.Activity;

import app.event2.ActivateFacebookEvent;
import app.event2.VpnBindEvent;
import app.login.presenter.SignUpLogic;
import app.ui.popup.DeviceListCallback;

public class AuthPresenter {

    public SignUpLogic repository;
    public DeviceListCallback view;


    public AuthPresenter(DeviceListCallback view) {
        this.view = view;
        repository = new SignUpLogic();
    }

    public void verifyAccount(String email, String userName) {
        repository.checkEmail(email,userName,this.view);
    }

    public void startAuth(Activity act) {
        repository.loginFacebook(act,this.view);
    }

    public void processResult(VpnBindEvent result) {
        repository.onVpnBindEvent(result,this.view);
    }

    public void processResponse(ActivateFacebookEvent result) {
        repository.onFacebookActivateEvent(result,this.view);
    }

}
