/*
 * Request payload changing a group's members: contacts to add, user ids to remove, plus the group
 * and owner ids.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTUpdateGroupUsersCmd extends DTRestCallBase {
    public ArrayList<DTGroupContact> AddedChildUserIDs;
    public ArrayList<Long> DelChildUserIDs;
    public long groupID;
    public long groupOnwerId;

    public DTUpdateGroupUsersCmd() {
    }
}
