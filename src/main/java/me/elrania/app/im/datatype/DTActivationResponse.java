package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * Reply to a device or password activation. On error 60306 (too many devices) it lists the devices
 * already activated on the account.
 */
public class DTActivationResponse extends DTRestCallBase {
    public long userID;
    /**
     * A second id of the same account, next to userID.
     */
    public long publicUserID;
    public ArrayList<DTActivatedDevice> aDevicesAlreadyActived;
}
