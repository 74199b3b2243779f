/*
 * Integer codes for ad sources in two ranges, 0 to 6 and 11 to 14; 7 to 10 are unassigned here.
 */
package me.elrania.app.im.secretary;

public class AdType {
    /**
     * Zero means no source, and the codes are plain ints rather than an enum.
     */
    public static final int showType_none = 0;
    public static final int showType_tapjoy = 1;
    public static final int showType_sponsorpay = 2;
    public static final int showType_flurry = 3;
    public static final int showType_adcolony = 4;
    public static final int showType_Aarki = 5;
    public static final int showType_SupersonicAds = 6;

    public static final int AD_TYPE_WAPS = 11;

    public static final int AD_TYPE_YOUMI = 12;

    public static final int AD_TYPE_LIMEI = 13;

    public static final int AD_TYPE_DUOMENG = 14;

}
