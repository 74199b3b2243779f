/*
 * Request data holding the id of the group to download.
 */
package me.elrania.app.im.datatype;

public class DTDownloadGroupCmd extends DTRestCallBase {
    public long groupID;
}
