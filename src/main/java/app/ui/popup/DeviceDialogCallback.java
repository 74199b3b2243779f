package app.ui.popup;

import android.app.Dialog;

import java.util.List;

import app.listener.DeviceListListener;
import zalvidex.bean.DeviceBean;

/**
 * Callback interface for device dialog operations
 */
public interface DeviceDialogCallback {
    Dialog createDeviceDialog(List<DeviceBean> deviceList, DeviceListListener listener, int type);

    void onRefresh();
    void onSelect();
    void onBind();
    void onUnbind();
    void onDelete();
    void onConfirm();

    void onCancel();

    void setDeviceName(String name);
    void onDismiss();
    void onClose();
}
