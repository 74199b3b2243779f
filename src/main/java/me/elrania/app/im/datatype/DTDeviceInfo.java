/*
 * Describes one device by id, name, model and activation time, all kept as strings.
 */
package me.elrania.app.im.datatype;

public class DTDeviceInfo {
    public String deviceId;
    public String deviceName;
    public String deviceModel;
    public String activatedTime;
        
}
