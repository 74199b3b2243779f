/*
 * Request data holding a float longitude and latitude for the search.
 */
package me.elrania.app.im.datatype;

public class DTFindNearbyFriendsCmd extends DTRestCallBase {
   public float longitude;
   public float latitude;
}
