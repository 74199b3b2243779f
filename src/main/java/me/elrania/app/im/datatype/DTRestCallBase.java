package me.elrania.app.im.datatype;

/**
 * Base of every command sent to the native client and every reply it gives back.
 * The command tag tells the sender which request a reply belongs to and the cookie is echoed back
 * unchanged. A reply carries the error code (0 on success), the server's result (1 on success)
 * and an optional reason text.
 */
public class DTRestCallBase {
    /**
     * The tag and cookie set on a command must be copied unchanged onto its reply, so the sender
     * can match the two.
     */
    private int commandTag;
    private int commandCookie;
    /**
     * Public because some callers read it directly; getErrCode/setErrorCode are its accessors.
     */
    public int errorCode;
    private int result;
    private String reason;

    public int getCommandTag() {
        return commandTag;
    }

    public void setCommandTag(int commandTag) {
        this.commandTag = commandTag;
    }

    public int getCommandCookie() {
        return commandCookie;
    }

    public void setCommandCookie(int commandCookie) {
        this.commandCookie = commandCookie;
    }

    public int getErrCode() {
        return errorCode;
    }

    /**
     * The setter name differs from the getter getErrCode. Both touch the public errorCode field,
     * so a direct write has the same effect.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // An unset reason prints as "null".
        return " commandTag = " + commandTag + " commandCookie = " + commandCookie + " errCode = " + errorCode
                + " result = " + result + " reason = " + reason;
    }
}
