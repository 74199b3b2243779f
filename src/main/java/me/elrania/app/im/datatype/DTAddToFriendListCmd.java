/*
 * Request payload carrying the list of users to add as friends.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTAddToFriendListCmd extends DTRestCallBase{
    public ArrayList<DTUserItem> usersToAdd;

    public DTAddToFriendListCmd() {
    }
}
