package me.elrania.app.im.datatype;

/**
 * Activates the registered device; the reply is a DTActivationResponse.
 */
public class DTActivationCmd extends DTRestCallBase {
    public int activateType;
    public String pushMsgToken;
    public int pushServerProviderType;
    public String simCC;
    public boolean isSimulator;
    /**
     * BOOL.TRUE or BOOL.FALSE.
     */
    public int isRooted;
    public String clientInfo;

    /**
     * Only the type and token are set here. The other fields keep false, 0 or null until assigned.
     */
    public DTActivationCmd(int activateType, String pushMsgToken) {
        this.activateType = activateType;
        this.pushMsgToken = pushMsgToken;
    }
}
