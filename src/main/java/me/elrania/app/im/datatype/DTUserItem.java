package me.elrania.app.im.datatype;

/**
 * A user of DTAddToFriendListCmd. Only the type is used; nothing reads or sets its fields.
 */
public class DTUserItem {
}
