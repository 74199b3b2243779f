/*
 * Carries the contacts to add and the ids to delete for one social account, with the current
 * friend list version.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTUpdateSocialContactsCmd extends DTRestCallBase {
    public long mySocialID;
    public int curFriendListVerCode;
    public ArrayList<DTSocialContactElement> AskAddArray;
    public ArrayList<Long> AskDelArray;
    public int socialType;
}
