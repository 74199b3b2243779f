/*
 * Request payload with no fields, asking for the PayPal purchase quota.
 */
package me.elrania.app.im.datatype;

public class DTGetPaypalPurchaseQuotaCmd extends DTRestCallBase {
	
    public DTGetPaypalPurchaseQuotaCmd() {

    }
}
