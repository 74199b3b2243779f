/*
 * Response type with no fields for the set-user-setting call.
 */
package me.elrania.app.im.datatype;

public class SetUserSettingResponse extends DTRestCallBase {
	 
    public SetUserSettingResponse() {
    }
}
