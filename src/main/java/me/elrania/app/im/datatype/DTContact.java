package me.elrania.app.im.datatype;

/**
 * A contact of DTUpdateContactName / DTUpdateFriendName. Only the type is used; nothing reads or sets its fields.
 */
public class DTContact {
}
