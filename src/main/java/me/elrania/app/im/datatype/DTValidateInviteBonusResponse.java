package me.elrania.app.im.datatype;

public class DTValidateInviteBonusResponse extends DTRestCallBase {
    /**
     * Whether the invite gave credits.
     */
    public boolean creditBonus;
    /**
     * This is the same String type as the command's inviteeUserId, so compare the two with equals.
     */
    public String inviteeUserId;
}
