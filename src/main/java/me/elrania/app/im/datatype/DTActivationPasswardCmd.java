package me.elrania.app.im.datatype;

/**
 * Activates this device on an existing account with the account's password.
 */
public class DTActivationPasswardCmd extends DTRestCallBase {
    public int countryCode;
    public String pushMessageToken;
    public int pushProviderType;
    public String deviceModel;
    public long userId;
    public String deviceName;
    public String deviceOsVersion;
    public int osType;
    /**
     * Plain text. urlEncodedPwd holds the encoded form, so both should be set from the same
     * password.
     */
    public String password;
    public int isPrivateNumber;
    /**
     * The password percent-encoded.
     */
    public String urlEncodedPwd;
    public String clientInfo;
}
