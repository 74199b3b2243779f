/*
 * A request to unregister an email address. Its toString prints only that address.
 */
package me.elrania.app.im.datatype;

public class DTUnregisterEmailCmd extends DTRestCallBase {
    public String emailAddress;
    
    public String toString() {
        return " emailAddress : " + emailAddress;
    }

}
