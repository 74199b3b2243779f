package zalvidex.bean;

/**
 * One device of the account in the kick-out list: its name and id, and whether the user ticked
 * it.
 */
public class DeviceBean {
    /**
     * deviceId, not the display name, is what identifies the device.
     */
    private String deviceName;
    /**
     * This is the tick state of the row. It can change through setSelected, so one instance tracks
     * the current choice.
     */
    private boolean selected;
    private String deviceId;

    public DeviceBean(String deviceName, boolean selected, String deviceId) {
        this.deviceName = deviceName;
        this.selected = selected;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
