/*
 * Request payload carrying network id, client version, types and size for a PSTN info query.
 */
package me.elrania.app.im.datatype;

public class DTGetPstnInfoBusCmd extends DTRestCallBase {
	public String networkId;
	public String clientVersion;
	public String types;
	public int size;
	
	public DTGetPstnInfoBusCmd() {

	}
}
