/*
 * Request payload targeting one friend user id with an int flag; the CMD_TYPE constants name
 * delete, block and unblock codes, 0 being the old default.
 */
package me.elrania.app.im.datatype;

public class DTDeleteFriendRelationshipCmd extends DTRestCallBase {

	public static final int CMD_TYPE_OLD_DEFAULT = 0;
	public static final int CMD_TYPE_NEW_DELETE_RELATION = 1;
	public static final int CMD_TYPE_UNBLOCK_USER = 2;
	public static final int CMD_TYPE_BLOCK_USER = 3;
    public long friendUserId;
    public int newVersionFlg;

    public DTDeleteFriendRelationshipCmd() {
    }
}
