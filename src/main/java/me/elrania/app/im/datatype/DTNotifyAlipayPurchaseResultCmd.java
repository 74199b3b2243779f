/*
 * Request data reporting a purchase's status code, order number and result string.
 */
package me.elrania.app.im.datatype;

public class DTNotifyAlipayPurchaseResultCmd extends DTRestCallBase{
    public int status;
    public String orderNO;
    public String purchaseResult;
}
