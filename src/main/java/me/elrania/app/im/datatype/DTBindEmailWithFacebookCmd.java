/*
 * Request payload linking an email address to a Facebook account; toString prints all three
 * fields, including the Facebook token, as plain text.
 */
package me.elrania.app.im.datatype;

public class DTBindEmailWithFacebookCmd extends DTRestCallBase {
	
    public String emailAddress;
    public String facebookId;
    public String facebookToken;

    public DTBindEmailWithFacebookCmd() {
    }

    @Override
    public String toString() {
        String ret = " emailAddress : " + emailAddress;
        ret += " facebookId : " + facebookId;
        ret += " facebookToken : " + facebookToken;
        return ret;
    }


}
