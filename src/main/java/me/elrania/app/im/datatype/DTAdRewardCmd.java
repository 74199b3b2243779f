/*
 * Holds the fields of an ad-reward request and the integer tags that identify the ad source a
 * reward came from. getName turns a tag into a short name for logs.
 */
package me.elrania.app.im.datatype;

import me.elrania.app.im.util.DTSystemContext;

public class DTAdRewardCmd extends DTRestCallBase {
   
    
    public static final int COMMAND_TAG_YUME = 0;
    public static final int COMMAND_TAG_MEDIABRIX = 2;
    public static final int COMMAND_TAG_FLURRY = 3;
    public static final int COMMAND_TAG_KIIP = 1;
    public static final int COMMAND_TAG_TREMOR = 5;
    public static final int COMMAND_TAG_FLURRY_NATIVE_VIDEO = 6;
    public static final int COMMAND_TAG_GDT = 7;
    public static final int COMMAND_TAG_ADMOB = 8;
    public static final int COMMAND_TAG_FACEBOOK = 9;
    public static final int COMMAND_TAG_GODAP = 10;
    public static final int COMMAND_TAG_AFTER_INTERSTITIAL = 11;
    public static final int COMMAND_TAG_ZALVIDEX = 12;
    public static final int COMMAND_TAG_FLURRY_VIDEO = 13;
    public static final int COMMAND_TAG_NATIVE_AD = 21;
    public static final int COMMAND_TAG_ADMOB_INTERSTITIAL = 22;
    public static final int COMMAND_TAG_LOCATION_ADREWARD = 14;
    public static final int COMMAND_TAG_KIIPAR = 15;
    public static final int COMMAND_TAG_LUCKY_BOX = 5003;


    /**
     * Some video-offer tags reuse values from the tags above. 9 equals COMMAND_TAG_FACEBOOK and 22
     * equals COMMAND_TAG_ADMOB_INTERSTITIAL, so a value alone cannot tell these apart, and one
     * switch cannot list both as cases.
     */
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_FB = 9;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_BD = 22;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_MP = 19;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_AM = 20;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_FN = 25;
    public static final int COMMAND_TAG_LOCAL_PUSH_FOR_VIDEO_OFFER = 5004;

    public static final int COMMAND_TAG_NATIVE_AD_FOR_AD_VPN = 23;

    /**
     * Only six tags get their own name: 0, 2, 3, 5, 6 and 7. Every other value, including 1 and
     * all the video-offer tags, returns the default string. Because the switch works on the value,
     * two tags that share a value get the same result.
     */
    public static String getName(int tag) {
        String name = "unkown";
        switch (tag) {
            case COMMAND_TAG_YUME:
                name = "yume";
                break;
            case COMMAND_TAG_MEDIABRIX:
                name = "mediabrix";
                break;
            case COMMAND_TAG_FLURRY:
                name = "flurry";
                break;
            case COMMAND_TAG_TREMOR:
                name = "tremor";
                break;
            case COMMAND_TAG_FLURRY_NATIVE_VIDEO:
                name = "flurry_native_video";
                break;
            case COMMAND_TAG_GDT:
                name = "gdt";
                break;
            default:
                break;
        }
        return name;
    }
    
    public String orderId = "";
    public float amount;
    public String sign = "";
    public String timeZone = "";
    /**
     * Read from DTSystemContext once, when each instance is built, so an object keeps the code
     * that applied at its creation.
     */
    public int countryCode = DTSystemContext.getCountryCode();
    public int adFlag;
    public int adType;
}
