package me.elrania.app.im.datatype;

/**
 * A device already activated on an account, as listed in DTActivationResponse.
 */
public class DTActivatedDevice {
    /**
     * Filled from the reply. Either field stays null when the reply leaves it out.
     */
    public String deviceId;
    public String deviceName;
}
