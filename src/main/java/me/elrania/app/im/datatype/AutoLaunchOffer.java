package me.elrania.app.im.datatype;

/**
 * An offer of the ad test cases that is launched automatically.
 */
public class AutoLaunchOffer {
    /**
     * Plain fields: names stay null and the type stays 0 until filled.
     */
    public String offerName;
    public int adType;
    public String packageName;
}
