/*
 * A single callback that receives a list of DeviceBean entries once they are loaded.
 */
package app.listener;

import java.util.List;

import zalvidex.bean.DeviceBean;

public interface DeviceListListener {
    void onDevicesLoaded(List<DeviceBean> devices);
}
