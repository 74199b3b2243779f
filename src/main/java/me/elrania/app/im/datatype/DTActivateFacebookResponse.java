package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * Reply to DTActivateFacebookCmd. On error 60306 (too many devices) it lists the devices already
 * activated on the account.
 */
public class DTActivateFacebookResponse extends DTRestCallBase {
    public long userID;
    public long elraniaID;
    /**
     * Element type DTDeviceElement, unlike the DTActivatedDevice list of DTActivationResponse.
     */
    public ArrayList<DTDeviceElement> aDevicesAlreadyActived;
}
