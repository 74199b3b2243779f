/*
 * Forwards access-code verification, its DTVerifyAccessCodeResponse and the final code submission
 * to a PasswordRecovery created in the constructor, reporting to one ClickCallback view.
 */
package app.presenter;

import android.content.Context;

import app.login.presenter.PasswordRecovery;
import app.ui.popup.ClickCallback;

import me.elrania.app.im.datatype.DTVerifyAccessCodeResponse;

/**
 * 验证获取到的验证码
 */
public class VerifyAccessCodePresenter {

    public PasswordRecovery repository;
    public ClickCallback view;

    public VerifyAccessCodePresenter(ClickCallback view) {
        this.view = view;
        repository = new PasswordRecovery();
    }

    public void verifyAccessCode(String text, Context ctx,String email) {
        // Arguments are reordered for the repository: context, email, then the entered text.
        repository.verifyAccessCode2(ctx,email,text, this.view);
    }

    public void onVerifyResponse(DTVerifyAccessCodeResponse result,Context ctx) {
        repository.onVerifyAccessCode(result,ctx, this.view);
    }

    public void submitAccessCode(String code) {
        repository.recoverPassword2(this.view,code);
    }
}
