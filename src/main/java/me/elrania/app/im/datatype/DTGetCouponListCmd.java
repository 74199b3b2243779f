/*
 * A coupon-list request with a flag and an apiVersion that starts at 0.
 */
package me.elrania.app.im.datatype;

public class DTGetCouponListCmd extends DTRestCallBase {
    //param
    public boolean flag;
    public int apiVersion = 0;
}
