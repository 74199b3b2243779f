/*
 * Request payload for activating an account by email with a confirmation code, carrying the push
 * token and push provider type; toString renders all four fields in one line for logging.
 */
package me.elrania.app.im.datatype;

public class DTActivationEmailDirectlyCmd extends DTRestCallBase {
    public String emailId;
    public int confirmCode;
    public String pushMsgToken;
    public int pushServerProviderType;

    public DTActivationEmailDirectlyCmd() {
    }

    @Override
    public String toString() {
        String ret = "confirmCode: " +  confirmCode;
        ret += " pushToken: " + pushMsgToken;
        ret += " pushServerProviderType:" + pushServerProviderType;
        ret += " emailId: " + emailId;
        return ret;
    }



}
