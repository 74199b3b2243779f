package app.ui.popup;

import android.app.Dialog;

import java.util.List;

import app.listener.DeviceListListener;
import app.login.presenter.SignUpLogic;
import zalvidex.bean.DeviceBean;

/**
 * Callback interface for device list operations
 */
public interface DeviceListCallback {
    void onRefresh();

    Dialog createDeviceDialog(List<DeviceBean> deviceList, DeviceListListener listener, int type);

    void onCancel();

    void setDeviceName(String name);

    void onLoading();
    void onRetry();
    void onEmpty();
    void onDismiss();

    void onDeviceSelected(String selectedDeviceId, SignUpLogic.ConfirmListener confirmListener);
}
