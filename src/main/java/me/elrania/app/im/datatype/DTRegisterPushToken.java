/*
 * Sends the device's push token together with its push provider type.
 */
package me.elrania.app.im.datatype;

public class DTRegisterPushToken extends DTRestCallBase {
    public int pushServerProviderType;
    public String pushToken;
}
