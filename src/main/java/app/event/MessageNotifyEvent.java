/*
 * Holds one DTMessage, assigned through setMessage or the public field.
 */
package app.event;

import me.elrania.app.im.datatype.message.DTMessage;

public class MessageNotifyEvent {

	public DTMessage message;
	
	public void setMessage(DTMessage message) {
		this.message = message;
	}
}
