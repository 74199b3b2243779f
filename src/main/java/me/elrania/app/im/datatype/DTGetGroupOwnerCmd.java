/*
 * Request data holding a single private group id field.
 */
package me.elrania.app.im.datatype;

public class DTGetGroupOwnerCmd extends DTRestCallBase {
    private long groupID;
}
