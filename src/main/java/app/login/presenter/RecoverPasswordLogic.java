/*
 * Runs password recovery by email. verifyEmail validates the address and starts an activated-user
 * check, and saveActivatedUser keeps the first user from that check's response. sendRecoverRequest
 * asks the server for recovery, and handleRecoverResult opens the verification screen with the
 * email on success. The email field links verifyEmail to handleRecoverResult, and requestCount
 * numbers successive requests from this instance.
 */
package app.login.presenter;

import android.content.Context;
import android.content.Intent;

import zalvidex.manager2.SkyActivationManager;

import app.alvirio.SkyAppInfo;
import app.ui.popup.ActionCallback;
import app.util.InputValidator;

import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTRecoverPasswordCmd;
import me.elrania.app.im.datatype.DTRecoverPasswordResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;

import zalvidex.ui.activity.VarificationActivity;

public class RecoverPasswordLogic {
    public String email;
    public int requestCount;


    public void verifyEmail(String email, ActionCallback dialogCallback) {
        // Stored even when invalid. It is the value handleRecoverResult later passes to the
        // verification screen.
        this.email = email;
        if (!InputValidator.isValidEmail(email)) {
            dialogCallback.showInvalidEmail();
            return;
        }
        dialogCallback.showLoading();
        SkyActivationManager.getInstance().checkActivatedUserByEmail(email);
    }

	public boolean saveActivatedUser(DTCheckActivatedUserResponse response) {
        // Any error code, a null list or an empty list returns false and leaves the stored user
        // unchanged.
        if (response.getErrCode() != 0 || response.activatedUserList == null || response.activatedUserList.size() <= 0) {
            return false;
        }
        SkyAppInfo.getInstance().setTempActivatedUser(response.activatedUserList.get(0));
        return true;
    }

    public void handleRecoverResult(DTRecoverPasswordResponse e, Context context, ActionCallback dialogCallback) {
        DTLog.i("FogetLogic", "onRecoverPsw : " + e);
        dialogCallback.hideLoading();
        if (e.getErrCode() == 0) {
            Intent intent = new Intent(context, VarificationActivity.class);
            intent.putExtra("email", this.email);
            context.startActivity(intent);
        } else {
            dialogCallback.showRecoverFailed();
        }
    }

    public void sendRecoverRequest(String email, long userId) {
        DTLog.i("FogetLogic", "recoverPsw " + email);
        DTRecoverPasswordCmd recoverPasswordCmd = new DTRecoverPasswordCmd();
        recoverPasswordCmd.type = 1;
        recoverPasswordCmd.json = DTRecoverPasswordCmd.toJsonRep("email", email, DTSystemContext.getCountryCode());
        // Sends the number of earlier requests: 0 for the first, 1 for the second. The counter is
        // raised only after the command is sent.
        recoverPasswordCmd.noCode = this.requestCount;
        recoverPasswordCmd.userId = userId;
        TpClient.getInstance().recoverPassword(recoverPasswordCmd);
        requestCount++;
    }
    

}
