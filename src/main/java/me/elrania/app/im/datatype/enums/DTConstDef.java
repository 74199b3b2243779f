/*
 * Central table of fixed strings and one number shared by other classes: key names for bind lists,
 * conversations, messages, senders, update prompts and password recovery, a badge provider
 * authority, and a socket name taken from the running application's package. All members but
 * LOCAL_SOCKET_NAME and LOCAL_SOCKET_ADDRESS are compile-time constants; those two are computed
 * when the class initializes.
 */
package me.elrania.app.im.datatype.enums;

import me.elrania.app.im.manager.DTApplication;

public class DTConstDef {

	public static final String BIND_LIST = "bindList";
	
	public static final String CONVERSATION_TYPE = "conType";
	public static final String CONVERSATION_ID = "conid";
	
	public static final String MESSAGE_TYPE = "msgType";
	public static final String MESSAGE = "message";
	public static final String MESSAGEID = "msgId";
	
	public static final String IS_PRIVATENUMBER = "isPrivateNumber";
	public static final String ISGROUP = "isgroup";
	public static final String SENDERID = "sndId";
	
	public static final String FACEBOOK_ID = "facebookId";
	public static final String TYPE_PUSH_TO_CHAT = "pushToChat";

    public static final String IS_PASSWORD_PROTECTION_SHOULD_BE_FINISHED = "should_finished";
   
   public static final String UPDATE_TITlE = "updateTitle";
   public static final String UPDATE_MESSAGE = "updateMessage";
   public static final String UPDATE_URL = "updateUrl";

    public static final String BADGE_PROVIDER_NAME = "com.sec.android.provider.badge";
    /**
     * Evaluated once when the class is first loaded, so DTApplication.getInstance() must already
     * return a context by then; touching any constant here earlier fails class initialization.
     */
    public static final String LOCAL_SOCKET_NAME = DTApplication.getInstance().getPackageName();
	/**
	 * Built from the package name, so a package "a.b" gives "a.b_address"; it shares the
	 * class-initialization timing rule of LOCAL_SOCKET_NAME.
	 */
	public static final String LOCAL_SOCKET_ADDRESS = LOCAL_SOCKET_NAME + "_address";

    public static final String PASSWORD_TYPE = "type";
    public static final String PASSWORD_TYPE_PHONE = "phone";
    public static final String PASSWORD_TYPE_EMAIL = "email";
    public static final String PASSWORD_TYPE_PHONE_OR_EMAIL = "phoneOrEmail";
    public static final String PASSWORD_TYPE_RECOVER_PASSWORD = "recoverPassword";
    public static final String PASSWORD_DATA = "data";

    /**
     * The only int member; every other member is a String.
     */
    public static final int VALID_PHONENUMBER_LENGHT = 10;
	
}
