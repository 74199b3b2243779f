/*
 * Runs email password recovery against the server client. recoverPassword2 sends a recovery
 * request tagged with a running request number and restarts the UI countdown. verifyAccessCode2
 * then submits the code the user typed, and the server's answer must be routed to
 * onVerifyAccessCode. That method either opens the reset screen with the returned password or
 * reports failure. The callback's loading indicator is shown at submit time and dismissed only by
 * the response handler or the error path.
 */
package app.login.presenter;

import android.content.Context;
import android.content.Intent;

import app.ui.popup.ClickCallback;
import app.alvirio.SkyAppInfo;

import me.elrania.app.im.datatype.DTRecoverPasswordCmd;
import me.elrania.app.im.datatype.DTVerifyAccessCodeCmd;
import me.elrania.app.im.datatype.DTVerifyAccessCodeResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;

import zalvidex.ui.activity.ResetPasswordActivity;

public class PasswordRecovery {

    /**
     * Sent as noCode with each recovery request and bumped afterwards, so the first request
     * carries 1, the second 2, and so on for the life of this object.
     */
    public int requestCount=1;

    public void verifyAccessCode2(Context context, String code, String email, ClickCallback callback){
        try {
            callback.showLoading();
            DTVerifyAccessCodeCmd cmd=new DTVerifyAccessCodeCmd();
            cmd.json=DTVerifyAccessCodeCmd.toJsonRep("email",email, DTSystemContext.getCountryCode());
            cmd.type=1;
            cmd.userId=SkyAppInfo.getInstance().getTempActivatedUser().userId;
            // A non-numeric or empty code makes parseInt throw, as does a missing temporary user
            // on the line above; the catch then clears loading and reports failure.
            cmd.accessCode=Integer.parseInt(code);
            // On success the loading indicator stays up until onVerifyAccessCode dismisses it.
            TpClient.getInstance().verifyAccessCode(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            callback.dismissLoading();
            callback.onVerifyFailed();
        }

    }

    public void onVerifyAccessCode(DTVerifyAccessCodeResponse response, Context context, ClickCallback callback){
        callback.dismissLoading();
        DTLog.i("VarifivationLogic", "onVarificateCode : " + response);
        // Error code 0 means the code was accepted; the response then carries the password that
        // the reset screen receives under the "data" extra.
        if (response.getErrCode() == 0) {
            String passWord = response.password;
            Intent intent = new Intent(context, ResetPasswordActivity.class);
            intent.putExtra("data", passWord);
            context.startActivity(intent);
        } else {
            callback.onVerifyFailed();
        }

    }

    public void recoverPassword2(ClickCallback callback, String email) {
        DTRecoverPasswordCmd recoverCmd = new DTRecoverPasswordCmd();
        recoverCmd.type = 1;
        recoverCmd.json = DTRecoverPasswordCmd.toJsonRep("email", email, DTSystemContext.getCountryCode());
        recoverCmd.noCode=requestCount;
        TpClient.getInstance().recoverPassword(recoverCmd);
        requestCount++;
        callback.restartCountdown();
    }

}
