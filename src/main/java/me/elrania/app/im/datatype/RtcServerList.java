package me.elrania.app.im.datatype;

/**
 * The server list of DTQueryRtcServerListResponse. Only the type is used; nothing reads or sets its fields.
 */
public class RtcServerList {
}
