package me.elrania.app.im.datatype;

/**
 * Registers this device; the reply is a DTRegisterResponse.
 */
public class DTRegisterCmd extends DTRestCallBase {
    public int osType;
    public String deviceModel;
    public String deviceOSVer;
    public String deviceName;
    public int countryCode;
    public int areaCode;
    public String simCC;
    /**
     * This is a boolean, while isRooted below is an int flag. Keep each type when setting them.
     */
    public boolean isSimulator;
    /**
     * BOOL.TRUE when the device is rooted, else 0.
     */
    public int isRooted;
    public String clientInfo;
}
