package me.elrania.app.im.datatype;

/**
 * Login command that the native client sends after it connected to the server.
 */
public class DTLoginCmd extends DTRestCallBase {
    public int activationType;
    public String password;
    public float latitude;
    public float longitude;
    public String androidId;
    public String macAddress;
    public String IMEI;
    /**
     * JSON of DTSystemContext.getClientInfo().
     */
    public String clientInfo;

    /**
     * This constructor sets only the activation and location fields. androidId, macAddress, IMEI
     * and clientInfo stay null until assigned.
     */
    public DTLoginCmd(int activationType, String password, float latitude, float longitude) {
        this.activationType = activationType;
        this.password = password;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
