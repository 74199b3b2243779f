/*
 * Request payload listing the user ids of friends to delete.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTDeleteFriends extends DTRestCallBase {
	public ArrayList<Long> UserIDsToDel;
	
	public DTDeleteFriends () {
		
	}
}
