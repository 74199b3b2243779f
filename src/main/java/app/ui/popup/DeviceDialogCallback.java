package app.ui.popup;

import android.app.Dialog;

import java.util.List;

import app.listener.DeviceListListener;
import zalvidex.bean.DeviceBean;

/**
 * View of the e-mail login (LoginActivity) as LoginLogic drives it.
 */
public interface DeviceDialogCallback {
    /** The device limit is reached: the dialog to choose devices to sign out. */
    Dialog createDeviceDialog(List<DeviceBean> deviceList, DeviceListListener listener, int type);

    /** Shows the loading dialog with this text. */
    void setDeviceName(String name);

    /**
     * Closes the loading dialog that setDeviceName shows.
     */
    void dismissLoading();

    void showLoginSuccess();

    void showTooManyAttempts();

    void showInvalidEmailDialog();

    void showInvalidPasswordDialog();

    void showEmailNotRegistered();

    /**
     * Signing out the devices chosen in the device dialog failed.
     */
    void showRemoveDeviceFailed();

    void showWrongPassword();

    void showNetworkError();
}
