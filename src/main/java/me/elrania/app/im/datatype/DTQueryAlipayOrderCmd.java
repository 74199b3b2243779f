/*
 * Request data holding the numeric order number to query.
 */
package me.elrania.app.im.datatype;

public class DTQueryAlipayOrderCmd extends DTRestCallBase{
    public long orderNO;
}
