/*
 * Request data holding the info to upload as a single string.
 */
package me.elrania.app.im.datatype;

public class DTUploadFacebookInfoCmd extends DTRestCallBase {
    public String mInfo;
}
