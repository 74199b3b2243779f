/*
 * Forwards a password change and its DTModifyPasswordResponse to a PasswordModifyPresenter created
 * in the constructor, passing the same DialogCallback view on both calls so the repository can
 * report results to it.
 */
package app.presenter;

import android.content.Context;

import app.login.presenter.PasswordModifyPresenter;
import app.ui.popup.DialogCallback;

import me.elrania.app.im.datatype.DTModifyPasswordResponse;

public class ModifyPasswordPresenter {

    public PasswordModifyPresenter repository;
    public DialogCallback view;

    public ModifyPasswordPresenter(DialogCallback view) {
        this.view = view;
        repository = new PasswordModifyPresenter();
    }

    public void modifyPassword(String oldPassword,String newPassword){
        repository.modifyPassword2(oldPassword,newPassword, this.view);
    }

    public void onModifyPasswordResponse(Context ctx,DTModifyPasswordResponse result){
        repository.onModifyPasswordResponse(ctx,result,view);
    }

}
