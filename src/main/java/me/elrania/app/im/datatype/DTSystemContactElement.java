package me.elrania.app.im.datatype;

/**
 * A phone book contact of DTUpdateSystemContactsCmd. Only the type is used; nothing reads or sets its fields.
 */
public class DTSystemContactElement {
}
