package me.elrania.app.im.datatype;

/**
 * 获取好友状态
 * @see me.elrania.app.im.datatype.DTRequestFriendsPresenceCmd
 */
public class DTRequestFriendsPresenceCmd extends DTRestCallBase{

}
