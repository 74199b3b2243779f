/*
 * Request payload for sending invitation emails to a list of addresses, filled in one step by its
 * constructor.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTSendEmailInviteCmd extends DTRestCallBase {
	
	public String myName; 
	public String subject;
	public String content;
	public String inviteUrl;
	public int emailLanguage;
    public ArrayList<String> emailList;

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in this
     * command.
     */
    public DTSendEmailInviteCmd(String myName, String subject, String content,
			String inviteUrl, int emailLanguage, ArrayList<String> emailList) {
		super();
		this.myName = myName;
		this.subject = subject;
		this.content = content;
		this.inviteUrl = inviteUrl;
		this.emailLanguage = emailLanguage;
		this.emailList = emailList;
	}
}
