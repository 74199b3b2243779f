/*
 * Public static booleans recording which session views are up, plus three helpers that OR them:
 * the two in-app flags, the two out-of-app flags, or all four.
 */
package zalvidex.manager2;

public class SessionFlags {

    public static boolean outAppBasicOutShowing;

    public static boolean outAppPreOutShowing;

    public static boolean inAppPreOutShowing;

    public static boolean inAppBasicShowing;

    public static boolean isInAppShowing(){
        return inAppBasicShowing || inAppPreOutShowing;
    }

    public static boolean isAnyShowing(){
        return outAppBasicOutShowing || outAppPreOutShowing || inAppBasicShowing || inAppPreOutShowing;
    }

    public static boolean isOutAppShowing(){
        return outAppBasicOutShowing || outAppPreOutShowing;
    }

}
