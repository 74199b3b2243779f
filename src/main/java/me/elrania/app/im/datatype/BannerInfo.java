package me.elrania.app.im.datatype;

/**
 * How an in-house offer's banner is shown at an ad placement, and the names ad placements get in
 * analytics events.
 */
public class BannerInfo {
    /**
     * The ad placement the banner is for (0 feed, 2 get-credits screen, ...), matched by
     * DTLorviLorObject.getBannerInfoByPlacementType.
     */
    public int placementType;
    /**
     * The feed position the banner takes.
     */
    public int showOrder;
    /**
     * 2: full screen image, 3: the link in a web page.
     */
    public int showType;

    /**
     * Prefix of analytics actions for an ad placement, as FlurryNativeAdView.getActionPrefix
     * names them: 8 "chat_", 7 "msg4th_", 6 "msglsit_", others "".
     */
    public static String getGaActionPrefix(int placement) {
        switch (placement) {
            case 8:
                return "chat_";
            case 7:
                return "msg4th_";
            case 6:
                return "msglsit_";
            default:
                return "";
        }
    }

    /**
     * Name of an ad placement in analytics labels: the action prefix without its "_", or the
     * placement number where there is no prefix.
     */
    public static String getAdPositionNameForGALabel(int placement) {
        String prefix = getGaActionPrefix(placement);
        // The empty check is needed: substring(0, -1) on "" would throw. Placement 8 gives
        // "chat_", then "chat". Placement 3 has no prefix and gives "3".
        if (prefix.isEmpty()) {
            return String.valueOf(placement);
        }
        return prefix.substring(0, prefix.length() - 1);
    }
}
