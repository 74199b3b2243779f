/*
 * A request to register an email later. It carries the access-code language, a re-ask flag and
 * device flags.
 */
package me.elrania.app.im.datatype;

public class DTRegisterEmailLaterCmd extends DTRestCallBase {
    public String emailAddress;
    public int accessCodeLanguage;
    public int reaskAccessCode;
    
    public int isSimulator;
    public int isRooted;
    public String simCC;

    /**
     * Prints only the email, the language and the re-ask value. The device flags and base fields
     * are left out.
     */
    public String toString() {
        String desc = "";
        desc += " emailAddress : " + emailAddress;
        desc += " accessCodeLanguage : " + accessCodeLanguage;
        desc += " reaskAccessCode : " + reaskAccessCode;
        
        return desc;
    }
}
