/*
 * Request record for a device id, user id and JSON payload. toString joins them as "deviceId:…,
 * userId:…, json:…", and a null field prints as "null".
 */
package app.model;

import me.elrania.app.im.datatype.DTRestCallBase;

public class DeviceReportRequest extends DTRestCallBase {
    public String deviceId;
    public String userId;
    public String json;

    @Override
    public String toString() {
        String str = "deviceId:"+deviceId;

        str = str + ", userId:"+userId;
        str = str + ", json:"+json;
        return str;
    }
}
