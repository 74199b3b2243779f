/*
 * Collects the numeric codes for each REST call type as public static final int fields of one
 * class. The fields are grouped under loose comment headers but are not ordered by value. The
 * literals mix hexadecimal and decimal, and the decimal ones fall in the same ranges as the hex
 * ones, so 2128 through 2137 are 0x850 through 0x859. Checked one by one, no two constants share a
 * value. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it, and changing a number means recompiling those classes too.
 */
package me.elrania.app.im.datatype.enums;

public class DTRESTCALL_TYPE {
    //account
    public static final int DTRESTCALL_TYPE_REGISTER = 0x100;
    public static final int DTRESTCALL_TYPE_LOGIN = 0x102;
    public static final int DTRESTCALL_TYPE_REQ_FREIENDLIST = 0x103;
    public static final int DTRESTCALL_TYPE_QUERY_SYSTEM_CONTACTS = 0x104;
    public static final int DTRESTCALL_TYPE_DOWNLOAD_PROFILE = 0x114;
    /**
     * 0x200 (512) opens another range. Its neighbour 0x201 is DTRESTCALL_TYPE_DEACTVIE_OTHERS
     * further down, so a new code added near here must be checked against the whole class, not
     * just this group.
     */
    public static final int DTRESTCALL_TYPE_DEACTVIE_SELF = 0x200;

    public static final int DTRESTCALL_TYPE_REGISTER_PHONENUMBRE = 0x20C;
    public static final int DTRESTCALL_TYPE_ACTIVE_PHONENUMBER = 0x20D;
    public static final int DTRESTCALL_TYPE_UNREGISTER_SECOND_PHONENUMBER = 0x20E;
    public static final int DTRESTCALL_TYPE_ACTIVATION_PASSWORD = 0x235;
    public static final int DTRESTCALL_TYPE_QUERY_PUBLIC_ID = 0x205;
    public static final int DTRESTCALL_TYPE_BIND_SOCIAL_ACCOUNT = 0x210;
    /**
     * 2085 is 0x825, which fills the slot between DTRESTCALL_TYPE_GET_CONFIG_VERSION (0x824) and
     * DTRESTCALL_TYPE_CLAIM_MIISSING_CREDIT (0x826).
     */
    public static final int DTRESTCALL_TYPE_GET_NAMELIST_FOR_CHECK_COMPLETED = 2085;
    public static final int DTRESTCALL_TYPE_REGISTER_DEVICE = 0x308;

    public static final int DTRESTCALL_TYPE_GET_PAYPAL_PURCHASE_QUOTA = 0x21B;
    public static final int DTRESTCALL_TYPE_REQUEST_REQUEST_SPECIAL_NUMBER_LIST = 0x21A;

    /**
     * The codes from 0x210 to 0x237 are spread over many groups in this class. Taken together,
     * they leave only 0x211–0x215 and 0x218 unused in that span.
     */
    public static final int DTRESTCALL_TYPE_REQUEST_NXX_LIST = 0x219;
    public static final int DTRESTCALL_TYPE_CHANGE_FRIEND_NICKNAME = 0x217;
    public static final int DTRESTCALL_TYPE_DELETE_FRINED_RELATIONSHIP = 0x216;
    public static final int DTRESTCALL_TYPE_ACTIVATE_EMAIL_DIRECTLY = 0x307;

    public static final int DTRESTCALL_TYPE_QUERYEMAILVALIDATE = 0x30A;
    public static final int DTRESTCALL_TYPE_UPDATE_DEVICE_APPVERSION = 0x30F;

    public static final int DTRESTCALL_TYPE_ACTIVATE_FACEBOOK = 0x400;
    public static final int DTRESTCALL_TYPE_SET_PUSHNOTIFICATION_SETTING = 0x404;
    public static final int DTRESTCALL_TYPE_GET_FOLLOWLIST_INFO = 0x406;

    public static final int DTRESTCALL_TYPE_REGISTER_PRIMARYPHONENUMBER_FACEBOOK_OR_DEVICE = 0x401;
    public static final int DTRESTCALL_TYPE_ACTIVATE_PRIMARYPHONENUMBER_FACEBOOK_OR_DEVICE = 0x402;

    public static final int DTRESTCALL_TYPE_CHECK_GOOGLE_VOICE_NUMBER = 0x224;
    public static final int DTRESTCALL_TYPE_PORT_GOOGLE_VOICE_NUMBER = 0x225;
    public static final int DTRESTCALL_TYPE_GET_PURCHASE_QUOTA = 0x222;

    public static final int DTRESTCALL_TYPE_CLAIM_MIISSING_CREDIT = 0x826;
    public static final int DTRESTCALL_TYPE_GET_BLOCK_USER_LIST = 0x21C;

    public static final int DTRESTCALL_TYPE_QUERY_RTC_SERVER_LIST_EX = 0x237;
    public static final int DTRESTCALL_TYPE_REWARD_AD = 0x21D;
    /**
     * 0x700 (1792) and 0x701 are the only codes in the 0x700 range.
     */
    public static final int DTRESTCALL_TYPE_DEL_WEB_OFFLIEN_MESSAGE = 0x701;
    public static final int DTRESTCALL_TYPE_GET_WEB_OFFLINE_MESSAGE = 0x700;

    /**
     * 2128 through 2136 are 0x850 through 0x858. With 2137 further down, they form one unbroken
     * run of ten codes.
     */
    public static final int DTRESTCALL_TYPE_GET_DAILY_CHECKIN_INFO = 2128;
    public static final int DTRESTCALL_TYPE_DO_DAILY_CHECKIN = 2129;
    public static final int DTRESTCALL_TYPE_REPLACE_REGISTER_PRIVATE_NUMBER = 2130;
    public static final int DTRESTCALL_TYPE_ACTIVE_REPLACE_PRIVATE_NUMBER = 2131;
    public static final int DTRESTCALL_TYPE_DELETE_PRIVATE_NUMBER = 2132;
    public static final int DTRESTCALL_TYPE_QUERY_HAS_PURCHASED_CREDITS = 2133;
    public static final int DTRESTCALL_TYPE_QUERY_HAS_MADE_CALL = 2134;
    public static final int DTRESTCALL_TYPE_GET_CHECKIN_LEVEL = 2135;
    public static final int DTRESTCALL_TYPE_GET_CHECKIN_HISTORY = 2136;

    //Order
    public static final int DTRESTCALL_TYPE_GET_ELRANIA_PRODUCT_LIST = 0x500;
    public static final int DTRESTCALL_TYPE_GIFT_SEND = 0x507;
    public static final int DTRESTCALL_TYPE_VALIDATE_INVITE_BONUS = 0x506;
    public static final int DTRESTCALL_TYPE_NOTIFY_PAYPAL_RESULT = 0x504;
    public static final int DTRESTCALL_TYPE_SHARE_SOCIAL = 0x508;
    public static final int DTRESTCALL_TYPE_SEND_EMAIL_INVITE = 0x509;
    public static final int DTRESTCALL_TYPE_GET_VIRTUAL_PRODUCT_LIST = 0x510;
    //message
    public final static int DTRESTCALL_TYPE_MESSAGE = 0x119;
    public final static int DTRESTCALL_TYPE_MESSAGE_CHAT = 0x120;
    public final static int DTRESTCALL_TYPE_MESSAGE_CHAT_TYPING_BEGIN = 0x121;
    public final static int DTRESTCALL_TYPE_MESSAGE_CHAT_GROUP_CHANGE = 0x124;
    public final static int DTRESTCALL_TYPE_MESSAGE_CHAT_EMOJI = 0x125;
    public final static int DTRESTCALL_TYPE_MESSAGE_CHAT_VALID = 0x126;
    public final static int DTRESTCALL_TYPE_MESSAGE_CHAT_ITEM = 0x127;
    public final static int DTRESTCALL_TYPE_MESSAGE_CHAT_BACKGROUND = 0x129;  
    
    public final static int DTRESTCALL_TYPE_ACTIVATION = 0x101;

    public static final int DTRESTCALL_TYPE_GET_PHONE_NUMBER_PRICE_LIST = 0x233;
    public static final int DTRESTCALL_TYPE_UNBIND_FACEBOOK_ACCOUNT = 0x22A;
    
    public static final int DTRESTCALL_TYPE_PREPARE_LOCALCALL_INFO = 0x31A;
    public final static int DTRESTCALL_TYPE_SET_GROUP_BACKGROUND_IMAGE_URL = 0x234;

    public static final int DTRESTCALL_TYPE_GET_ADLIST = 0x314;

    public static final int DTRESTCALL_TYPE_REQUEST_DIALIN_NUMBER = 0x318;
    public static final int DTRESTCALL_TYPE_CHOOSE_DIALIN_NUMBER = 0x319;

    public static final int DTRESTCALL_TYPE_GET_APP_UPGRADEINFO = 0x22D;
    
    //PSTN
    public static final int DTRESTCALL_TYPE_PSTNCALL_REQUEST = 0x310;
    public static final int DTRESTCALL_TYPE_PSTN_ENDCALL_REPORT = 0x311;
    public static final int DTRESTCALL_TYPE_PSTN_DELETE_CALL_RECORD = 0x312;

    /**
     * Here 0x831 is declared before 0x830. Together with the lines below, the 0x830–0x835 run is
     * complete.
     */
    public final static int DTRESTCALL_TYPE_PREPARE_AD_PLACEMENT = 0x831;
    public final static int DTRESTCALL_TYPE_CHECK_AD_PLACEMENT = 0x830;

    public static final int DTRESTCALL_TYPE_GET_AD_PLACEMENT = 0x832;
    public static final int DTRESTCALL_TYPE_GET_NEW_OFFER_DETAIL = 0x833;
    public static final int DTRESTCALL_TYPE_CLEAN_CLICKED_OFFER = 0x834;
    public static final int DTRESTCALL_TYPE_GET_NEW_OFFER_CONVERSATIONRATE_CMD = 0x835;

    public static final int DTRESTCALL_TYPE_GET_SMS_GATEWAY = 0x31C;

    public static final int DTRESTCALL_TYPE_CHECK_ACTIVATED_USER = 0x21F;

    public static final int DTRESTCALL_TYPE_GET_SMS_GATEWAY_EX = 0x230;
    public static final int DTRESTCALL_TYPE_SET_PRESENCE = 0x232;

    public static final int DTRESTCALL_TYPE_GET_LORVILOR_APPID_CONFIG_LIST = 0x827;
    public static final int DTRESTCALL_TYPE_NOTIFY_AD_SERVER_PREPARE_OFFERWALL = 0x828;
    public static final int DTRESTCALL_TYPE_REGISTER_EMAIL_LATER = 0x30B;
    public static final int DTRESTCALL_TYPE_ACTIVATE_EMAIL_LATER = 0x30C;
    public static final int DTRESTCALL_TYPE_BIND_EMAIL_WITH_FACEBOOK = 0x30D;
    public static final int DTRESTCALL_TYPE_UPLOAD_RALRAVIK_LIST = 0x821;

    public static final int DTRESTCALL_TYPE_ACTIVATION_PHONE_NUM = 0x301;
    public static final int DTRESTCALL_TYPE_ACTIVATE_EMAIL = 0x306;
    public static final int DTRESTCALL_TYPE_UPDATE_SYSTEM_CONTACT = 0x111;

    public static final int DTRESTCALL_TYPE_GET_CONFIG_VERSION = 0x824;
    public static final int DTRESTCALL_TYPE_UPLOAD_COMPLETE_OFFERS = 0x823;
    /**
     * 0x900 (2304) is the highest code in the class and the only one in its range.
     */
    public static final int DTRESTCALL_TYPE_COMMON_RESTCALL = 0x900;

    //profile
    public final static int DTRESTCALL_TYPE_UPLOAD_MYPROFILE = 0x112;
    /**
     * 0x867 is decimal 2151, so it sits between DTRESTCALL_TYPE_QUERY_RATE_INFO (2150) and
     * DTRESTCALL_TYPE_REGISTER_EMAIL_REPLACE (2152), even though this one is written in hex and
     * those in decimal.
     */
    public final static int DTRESTCALL_TYPE_INFORM_MYSEPCIFIC_DEVICE_DEACTIVATION = 0x867;

    public final static int DTRESTCALL_TYPE_GET_NETWORK_USAGE = 0x303;

    public final static int DTRESTCALL_TYPE_REGISTER_PUSHTOKEN = 0x302;
    public final static int DTRESTCALL_TYPE_REST_NETWORK_USAGE = 0x304;

    /**
     * 2149 to 2153 are 0x865 to 0x869. With 2144–2148 (0x860–0x864) at the end of the class, they
     * fill 0x860–0x869 without a gap.
     */
    public static final int DTRESTCALL_TYPE_QUERY_RATE_INFO = 2150;
    public static final int DTRESTCALL_TYPE_REGISTER_EMAIL_REPLACE = 2152;
    public static final int DTRESTCALL_TYPE_ACTIVATE_EMAIL_REPLACE = 2153;
    public static final int DTRESTCALL_TYPE_UPLOAD_PACKAGE_INFO = 2149;

    public final static int DTRESTCALL_TYPE_PSTN_CALL_QUALITY_FEEDBACK = 0x313;

    public static final int DTRESTCALL_TYPE_UPLOAD_CLICKED_OFFER = 0x822;

    public static final int DTRESTCALL_TYPE_ACTIVATE_DEVICE = 0x309;

    public static final int DTRESTCALL_TYPE_GET_DEVICE_CONFIG = 0x22C;

    /**
     * Lowercase hex digits, as in 0x31b and 0x30e, give the same values as uppercase ones, so
     * 0x31b is 795.
     */
    public static final int DTRESTCALL_TYPE_QUERY_CALLER_NUMBER = 0x31b;

    public static final int DTRESTCALL_TYPE_QUERY_SOCIAL_CONTACTS = 0x10F;

    public static final int DTRESTCALL_TYPE_REGISTER_EMAIL = 0x305;

    public static final int DTRESTCALL_TYPE_REGISTER_PHONE_NUM = 0x300;

    public static final int DTRESTCALL_TYPE_GET_AD_OFFERWALL = 0x829;

    public static final int DTRESTCALL_TYPE_DEACTVIE_OTHERS = 0x201;
    public static final int DTRESTCALL_TYPE_SEARCH_USER = 0x203;
    public static final int DTRESTCALL_TYPE_QUERY_REGISTED_PHONENUMBER = 0x20F;
    public static final int DTRESTCALL_TYPE_DEACTIVATE_SPECIFIED_DEVICE = 0x220;
    public static final int DTRESTCALL_TYPE_BLOCK_SEARCH_ME = 0x231;

    public static final int DTRESTCALL_TYPE_PURCHASE_BY_BRAINTREE = 0x221;
    public static final int DTRESTCALL_TYPE_REPORT_CALL_QUALITY_INFO = 0x22F;
    public static final int DTRESTCALL_TYPE_QUERY_RTC_SERVER_LIST = 0x236;

    public static final int DTRESTCALL_TYPE_CANCEL_PORT_GOOGLE_VOICE_NUMBER = 0x226;
    public static final int DTRESTCALL_TYPE_CHECK_GOOGLE_VOICE_NUMBER_PORT_STATUS = 0x227;
    public static final int DTRESTCALL_TYPE_REACTIVATE_GOOGLE_VOICE_NUMBER = 0x228;
    public static final int DTRESTCALL_TYPE_MARK_GOOGLE_VOICE_NUMBER_USED = 0x229;

    public static final int DTRESTCALL_TYPE_UNREGISTER_EMAIL = 0x30e;
    public static final int DTRESTCALL_TYPE_UPDATE_MEMBER_ADD_USER_SETTING = 0x223;

    public static final int DTRESTCALL_TYPE_GET_OWTIP_CONFIG = 0x22B;
    public static final int DTRESTCALL_TYPE_QUERY_BINDED_EMAIL = 0x405;
    public static final int DTRESTCALL_TYPE_GET_GROUP_SERVICE = 0x22E;
    public static final int DTRESTCALL_TYPE_GET_CONFIG_PROPERTY_LIST = 0x315;
    public static final int DTRESTCALL_TYPE_GET_AUTO_LAUNCH_OFFER_LIST = 0x21E;

    /**
     * 2137 is 0x859, the last code in the 0x850 run that starts at
     * DTRESTCALL_TYPE_GET_DAILY_CHECKIN_INFO.
     */
    public static final int DTRESTCALL_TYPE_GET_OFFER_PACKAGENAME = 2137;

    /**
     * 2080 is 0x820, one below UPLOAD_RALRAVIK_LIST (0x821).
     */
    public static final int DTRESTCALL_TYPE_GET_OFFERNAME_LIST = 2080;

    /**
     * 2147 and 2148 are 0x863 and 0x864. They sit just after the three favourite-user codes
     * declared below, 2144–2146 (0x860–0x862).
     */
    public static final int DTRESTCALL_TYPE_UPLOAD_SIM_INFO = 2147;
    public static final int DTRESTCALL_TYPE_UPLOAD_FACEBOOK_INFO = 2148;
    public static final int DTRESTCALL_TYPE_ADD_FAVORITE_USER = 2144;
    public static final int DTRESTCALL_TYPE_DELETE_FAVORITE_USER = 2145;
    public static final int DTRESTCALL_TYPE_GET_FAVORITE_USER_LIST = 2146;

}
