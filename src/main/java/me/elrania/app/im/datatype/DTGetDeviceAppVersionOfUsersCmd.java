/*
 * A request listing the user ids whose device app versions are wanted. The list starts as null.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTGetDeviceAppVersionOfUsersCmd extends DTRestCallBase {
    public ArrayList<Long>userIds;

}
