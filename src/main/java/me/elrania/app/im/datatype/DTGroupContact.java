package me.elrania.app.im.datatype;

/**
 * A member of DTUpdateGroupUsersCmd. Only the type is used; nothing reads or sets its fields.
 */
public class DTGroupContact {
}
