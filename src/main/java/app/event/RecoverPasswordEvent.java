/*
 * Holds a DTRecoverPasswordResponse; getResponse returns null until setResponse stores one.
 */
package app.event;

import me.elrania.app.im.datatype.DTRecoverPasswordResponse;

public class RecoverPasswordEvent {
	
	public DTRecoverPasswordResponse response;

	public DTRecoverPasswordResponse getResponse() {
		return response;
	}

	public void setResponse(DTRecoverPasswordResponse response) {
		this.response = response;
	}

}
