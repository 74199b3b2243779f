package me.elrania.app.im.datatype;

/**
 * 
 *Query binded email that belongs to this elrania user
 */
public class DTQueryBindedEmailCmd extends DTRestCallBase {
	
    /**
     * Query for the email bound to the current user; it carries no fields.
     */
    public DTQueryBindedEmailCmd() {
    }
}
