/*
 * Request data holding one int that selects the group service type.
 */
package me.elrania.app.im.datatype;

public class DTGetGroupServiceCmd extends DTRestCallBase {
    public int groupServiceType;
}
