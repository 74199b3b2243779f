/*
 * Changes a user's password; the reply is a DTModifyPasswordResponse.
 */
package me.elrania.app.im.datatype;

public class DTModifyPasswordCmd extends DTRestCallBase {
    public long userId;
    public String currentPassword;
    public String newPassword;
}
