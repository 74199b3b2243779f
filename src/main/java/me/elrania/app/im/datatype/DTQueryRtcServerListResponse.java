/*
 * Response wrapping the returned RTC server list.
 */
package me.elrania.app.im.datatype;

public class DTQueryRtcServerListResponse extends DTRestCallBase {
	public RtcServerList rtcServerList;
	
	public DTQueryRtcServerListResponse() {
	}
}
