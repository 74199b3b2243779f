/*
 * Request payload for reading a user's settings, with the user id field defaulting to empty.
 */
package me.elrania.app.im.datatype;

/**
 * 
 *Get user setting
 *
 */
public class GetUserSettingCmd extends DTRestCallBase {
	
	public String clinetUserId ="";
	
    public GetUserSettingCmd() {
    }
}
