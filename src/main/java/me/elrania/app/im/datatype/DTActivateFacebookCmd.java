package me.elrania.app.im.datatype;

/**
 * Activates this device with a Facebook account; the reply is a DTActivateFacebookResponse.
 */
public class DTActivateFacebookCmd extends DTRestCallBase {
    /**
     * Int code, while simCC is text.
     */
    public int countryCode;
    public String devicePushMsgToken;
    public int pushServerProviderType;
    public int osType;
    public String deviceModel;
    public String deviceName;
    public String deviceOSVer;
    public String facebookId;
    public String facebookAppUserToken;
    public String facebookName;
    public String facebookEmail;
    public String simCC;
    /**
     * A boolean here, while isRooted below is an int flag.
     */
    public boolean isSimulator;
    /**
     * 1 when the device is rooted, else 0.
     */
    public int isRooted;
    public String clientInfo;
}
