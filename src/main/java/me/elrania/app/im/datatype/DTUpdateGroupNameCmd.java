/*
 * Request data naming a group by id, with its new name.
 */
package me.elrania.app.im.datatype;

public class DTUpdateGroupNameCmd extends DTRestCallBase {
    public long groupID;
    public String groupName;
}
