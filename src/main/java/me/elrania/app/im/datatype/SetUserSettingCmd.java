/*
 * Request payload writing user settings content for a given user and network id, with every field
 * defaulting to an empty string.
 */
package me.elrania.app.im.datatype;

/**
 * 
 *Set user setting
 *
 */
public class SetUserSettingCmd extends DTRestCallBase {
	public String networkId = "";
	public String clientUserId = "";
	public String userSettingContent = "";
	
	
    public SetUserSettingCmd() {
    }
}
