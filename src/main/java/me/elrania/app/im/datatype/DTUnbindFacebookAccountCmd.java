/*
 * Request payload naming the Facebook id to unbind from the account.
 */
package me.elrania.app.im.datatype;

public class DTUnbindFacebookAccountCmd extends DTRestCallBase {
	
	public long facebookId;

	public DTUnbindFacebookAccountCmd() {
		
	}
}
