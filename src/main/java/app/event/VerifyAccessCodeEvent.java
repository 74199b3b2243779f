/*
 * Holds a DTVerifyAccessCodeResponse; getResponse returns null until setResponse stores one.
 */
package app.event;

import me.elrania.app.im.datatype.DTVerifyAccessCodeResponse;

public class VerifyAccessCodeEvent {

	public DTVerifyAccessCodeResponse response;

	public DTVerifyAccessCodeResponse getResponse() {
		return response;
	}

	public void setResponse(DTVerifyAccessCodeResponse response) {
		this.response = response;
	}
	
}
