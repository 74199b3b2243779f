package me.elrania.app.im.datatype.message;

/**
 * A friend request. The name arrives Base64 encoded.
 */
public class DtRequestToBeFriendMessage extends DTMessage {
    private static final long serialVersionUID = 1L;

    private String name;
    private String sayHelloMsg;
    private long elraniaId;
    private boolean autoInvite;

    public String getName() {
        return name;
    }

    /**
     * The value is stored as given and is not Base64 decoded here, so callers decide which form
     * they pass.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSayHelloMsg() {
        return sayHelloMsg;
    }

    public void setSayHelloMsg(String sayHelloMsg) {
        this.sayHelloMsg = sayHelloMsg;
    }

    public long getElraniaId() {
        return elraniaId;
    }

    /**
     * Whether the request was sent automatically, e.g. by an invite.
     */
    public boolean getAutoInvite() {
        return autoInvite;
    }
}
