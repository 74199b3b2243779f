/*
 * Carries the contacts to add and the ids to delete, keyed by the user's own phone number, with
 * the list version and a flag.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTUpdateSystemContactsCmd extends DTRestCallBase {
    public String myPhoneNumber;
    public int curFriendListVerCode;
    public ArrayList<DTSystemContactElement> AskAddArray;
    public ArrayList<Long> AskDelArray;
    public int buildFollowerFlag;
}
