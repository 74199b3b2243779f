/*
 * A request to send a gift, giving the receiver's id, a message, the gift type and a quantity.
 */
package me.elrania.app.im.datatype;

public class DTGiftSendCmd extends DTRestCallBase{
    
    public long userIdReceiver;
    public String message;
    public int eGiftType;
    public int quantity;
    
}
