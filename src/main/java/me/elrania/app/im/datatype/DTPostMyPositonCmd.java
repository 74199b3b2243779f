/*
 * A request to post the user's position. Latitude, longitude, display name and gender are all kept
 * in private fields.
 */
package me.elrania.app.im.datatype;

public class DTPostMyPositonCmd  extends DTRestCallBase {
    private float latitude;
    private float longitude;
    private String displayName;
    private int egender;
}
