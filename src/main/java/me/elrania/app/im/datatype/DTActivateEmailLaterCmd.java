/*
 * Carries the email address and confirm code for a deferred email activation, along with
 * simulator, root and SIM-country flags.
 */
package me.elrania.app.im.datatype;

public class DTActivateEmailLaterCmd extends DTRestCallBase {
    public int isSimulator;
    public int isRooted;
    public String simCC;

    public String emailAddress;
    public int confirmCode;
    
    /**
     * Prints only emailAddress and confirmCode. The device flags and the base-class fields are
     * left out.
     */
    public String toString() {
        String desc = "";
        desc += " emailAddress : " + emailAddress;
        desc += " confirmCode : " + confirmCode;
        return desc;
    }
    
}
