/*
 * Sequences password recovery: requestCode remembers the account and has the model verify that
 * email. onActivationChecked then either sends a recover request for that account and the
 * temporarily activated user's id, or shows an error. onPasswordRecovered hands the final
 * response, context and view back to the model.
 */
package app.presenter;

import android.content.Context;

import app.login.presenter.RecoverPasswordLogic;
import app.ui.popup.ActionCallback;
import app.alvirio.SkyAppInfo;

import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTRecoverPasswordResponse;

public class ActivationPresenter{

    private RecoverPasswordLogic model;
    private ActionCallback view;
    private String pendingAccount;

    public ActivationPresenter(ActionCallback view) {
        this.view = view;
        this.model = new RecoverPasswordLogic();
    }

    public void requestCode(String account) {
        this.pendingAccount = account;
        model.verifyEmail(account, view);
    }

    public void onActivationChecked(DTCheckActivatedUserResponse response) {
        // The recover request is sent only when the model stores the activated user. Error code -2
        // maps to the not-registered message, and every other failure maps to a network error.
        if (model.saveActivatedUser(response)) {
            bindUser(this.pendingAccount, SkyAppInfo.getInstance().getTempActivatedUser().userId);
        } else if (response.getErrCode() == -2) {
            view.hideLoading();
            view.showEmailNotRegistered();
        } else {
            view.hideLoading();
            view.showNetworkError();
        }
    }

    public void onPasswordRecovered(DTRecoverPasswordResponse response, Context context) {
        model.handleRecoverResult(response, context, view);
    }

    public void bindUser(String email, long userId) {
        model.sendRecoverRequest(email, userId);
    }
}
