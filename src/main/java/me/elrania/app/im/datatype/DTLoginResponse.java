package me.elrania.app.im.datatype;

/**
 * Reply to DTLoginCmd, read by LoginManager2.onLoginSuccess.
 */
public class DTLoginResponse extends DTRestCallBase {
    public String clientIp;
    public String countryIPRegion;
    public String password;
    /**
     * BOOL.TRUE when the server holds no push token for this device.
     */
    public int pushTokenEmpty;
    public int codecVersionCode;
    public int configVersionCode;
    public int user_offlineMsgCount;
    public int countryCode;
    public String isoCountryCode;
    /**
     * Server time in milliseconds.
     */
    public long currentServerTime;
    public int isHostOnR;
    /**
     * Each latest version arrives as three separate ints: major, middle and minor. Compare them in
     * that order.
     */
    public int latestProductMajorVer;
    public int latestProductMiddleVer;
    public int latestProductMinorVer;
    public int latestDistributionMajorVer;
    public int latestDistributionMiddleVer;
    public int latestDistributionMinorVer;
}
