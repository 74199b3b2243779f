/*
 * Request payload reporting a PayPal purchase result with its receipt, action, coupon id, OS type
 * and client info.
 */
package me.elrania.app.im.datatype;

public class DTNotifyPaypalPurchaseResultCmd extends DTRestCallBase {
	
		public int osType;
		public long couponId;
		public String receipt;
		public String action;
		public String clientInfo;
    public DTNotifyPaypalPurchaseResultCmd() {

    }
}
