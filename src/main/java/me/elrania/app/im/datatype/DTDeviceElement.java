package me.elrania.app.im.datatype;

/**
 * A device already activated on an account, as listed in DTActivateFacebookResponse.
 */
public class DTDeviceElement {
    /**
     * Both fields stay null until something assigns them.
     */
    public String deviceId;
    public String deviceName;
}
