/*
 * Request payload asking for RTC servers by country, state and session.
 */
package me.elrania.app.im.datatype;

public class DTQueryRtcServerListCmd extends DTRestCallBase {
	
	public String isoCountryCode;
	public String countryState;
	public int sessionType;
	public long targetSession;
	
	public DTQueryRtcServerListCmd() {
	}
}
