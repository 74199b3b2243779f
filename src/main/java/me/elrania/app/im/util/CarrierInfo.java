package me.elrania.app.im.util;

/**
 * The mobile network the device is on, as DTSystemContext.getCarrierInfo reads it from the
 * TelephonyManager and hands it to the native layer: mobile country and network code of the
 * operator, and the operator's name. Fields stay at 0 and "" when the operator is unknown.
 */
public class CarrierInfo {
    /**
     * Numbers, so an mnc written with leading zeros, such as "01", is held as 1.
     */
    public int mcc;
    public int mnc;
    public String carrierName = "";
}
