/*
 * Request data holding the user id whose head image is fetched.
 */
package me.elrania.app.im.datatype;

public class DTDownloadHeadImgCmd extends DTRestCallBase {
    public long userID;
}
