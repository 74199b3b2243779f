/*
 * A request asking whether one email address has been validated.
 */
package me.elrania.app.im.datatype;

public class DTQueryEmailValidatedCmd extends DTRestCallBase {

    public String emailAddress;
    
    public String toString() {
        String desc = "";
        // Starts with the base description, unlike the toString of the other email commands.
        desc += super.toString();
        desc += " email : " + emailAddress;
        
        return desc;
    }
    
}
