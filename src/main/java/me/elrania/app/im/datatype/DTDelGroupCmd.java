/*
 * Request payload naming the group to delete by its id.
 */
package me.elrania.app.im.datatype;

public class DTDelGroupCmd extends DTRestCallBase {
    public long groupID;

    public DTDelGroupCmd() {
    }
}
