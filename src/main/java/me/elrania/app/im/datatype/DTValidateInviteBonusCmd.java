/*
 * Checks an invite bonus for the invitee's device and user id.
 */
package me.elrania.app.im.datatype;

public class DTValidateInviteBonusCmd extends DTRestCallBase {
    public String inviteeDeviceId;
    public String inviteeUserId;
}
