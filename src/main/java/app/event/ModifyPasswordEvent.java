/*
 * Holds a DTModifyPasswordResponse with a getter and a setter; toString embeds the response's own
 * text, or "null" when it is unset.
 */
package app.event;

import me.elrania.app.im.datatype.DTModifyPasswordResponse;

public class ModifyPasswordEvent {

	public DTModifyPasswordResponse response;

	public DTModifyPasswordResponse getResponse() {
		return response;
	}

	public void setResponse(DTModifyPasswordResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ModifyPasswordEvent{" +
			"response=" + response +
			'}';
	}
}
