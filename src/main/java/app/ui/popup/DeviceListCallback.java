package app.ui.popup;

import android.app.Dialog;

import java.util.List;

import app.listener.DeviceListListener;
import app.login.presenter.SignUpLogic;
import zalvidex.bean.DeviceBean;

/**
 * View of the sign-up (SignUpActivity) as SignUpLogic drives it.
 */
public interface DeviceListCallback {
    /**
     * msg is the text of the loading dialog.
     */
    void showLoading(String msg);

    /**
     * Closes the dialog that showLoading opened.
     */
    void dismissLoading();

    void showInvalidPasswordDialog();

    void onEmailExists();

    /** Asks to confirm the e-mail before the account is created. */
    void onDeviceSelected(String email, SignUpLogic.ConfirmListener confirmListener);

    void onRegisterSuccess();

    void onRegisterFailed();

    /** The device limit is reached: the dialog to choose devices to sign out. */
    Dialog createDeviceDialog(List<DeviceBean> deviceList, DeviceListListener listener, int type);

    /**
     * Signing out the devices chosen in the device dialog failed.
     */
    void showRemoveDeviceFailed();

    void disableLoginButton();
}
