/*
 * Rest call reply holding only the user's check-in level info.
 */
package me.elrania.app.im.datatype;

public class DTGetCheckinLevelResponse extends DTRestCallBase {
    public UserCheckinLevelInfo checkinLevelInfo;
}
