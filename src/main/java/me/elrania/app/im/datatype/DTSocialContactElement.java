package me.elrania.app.im.datatype;

/**
 * A social contact of DTUpdateSocialContactsCmd. Only the type is used; nothing reads or sets its fields.
 */
public class DTSocialContactElement {
}
