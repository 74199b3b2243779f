/*
 * Changes the password of the temporarily stored activated user. modifyPassword2 validates the new
 * password, shows loading and sends the command. onModifyPasswordResponse then ends loading and,
 * on success, opens the login screen and reports success, otherwise failure.
 */
package app.login.presenter;

import android.content.Context;
import android.content.Intent;

import app.alvirio.SkyAppInfo;
import app.ui.popup.DialogCallback;
import app.util.InputValidator;

import me.elrania.app.im.datatype.DTModifyPasswordCmd;
import me.elrania.app.im.datatype.DTModifyPasswordResponse;
import me.elrania.app.im.tp.TpClient;

import zalvidex.ui.activity.LoginActivity;

/**
 * 修改密码 业务逻辑抽离出来
 */
public class PasswordModifyPresenter{

    public void modifyPassword2(String newPsw, String oldPsw, DialogCallback callback) {
        // Only the new password is validated; the old one is sent as given.
        if (!InputValidator.isValidPassword(newPsw)) {
            callback.showInvalidPasswordDialog();
            return;
        }
        callback.showLoading();
        DTModifyPasswordCmd modifyPasswordCmd = new DTModifyPasswordCmd();
        modifyPasswordCmd.currentPassword = oldPsw;
        modifyPasswordCmd.newPassword = newPsw;
        // The user id comes from the temp activated user that
        // RecoverPasswordLogic.saveActivatedUser stores.
        modifyPasswordCmd.userId = Long.valueOf(SkyAppInfo.getInstance().getTempActivatedUser().userId);
        TpClient.getInstance().modifyPassword(modifyPasswordCmd);
    }


    public void onModifyPasswordResponse(Context context, DTModifyPasswordResponse e, DialogCallback callback) {
        callback.dismissLoading();
        if (e.getErrCode() == 0) {
            context.startActivity(new Intent(context, LoginActivity.class));
            callback.onResetSuccess();
        }else {
            callback.onResetFailed();
        }
    }
}
