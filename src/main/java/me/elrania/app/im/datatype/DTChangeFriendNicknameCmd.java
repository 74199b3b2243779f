/*
 * Request data naming a friend by user id, with the new nickname.
 */
package me.elrania.app.im.datatype;

public class DTChangeFriendNicknameCmd extends DTRestCallBase {
    public String friendNickname;
    public long friendUserId;
}
