/*
 * Request data holding all contact data as a single string.
 */
package me.elrania.app.im.datatype;

public class DTUploadContactDataCmd extends DTRestCallBase {

    public String contactData;
}
