/*
 * Holds a DTActivationResponse, set through setResponse or the public field.
 */
package app.event;

import me.elrania.app.im.datatype.DTActivationResponse;

public class ActivationResponseEvent {
	
	public DTActivationResponse response;
	
	public void setResponse(DTActivationResponse response){
		this.response = response;
	}

}
