/*
 * Maps a provider code and a placement id to a fixed placement key string through a nested switch.
 * Only placements 1, 5, 6 and 7 combined with providers 22, 34 or 39 have keys;
 * getPlacementKey(34, 5) returns the value of SETTINGS_FEELING_LOADING_PAGE_ADMOB, and
 * getPlacementKey(34, 2) returns null.
 */
package ads.provider;

/**
 * Maps an ad provider and a placement to the placement key.
 * **/
public class AdSlotNames {


    // adType: 22 = Flurry, 34 = AdMob, 39 = Facebook
    public static String getPlacementKey(int adType, int placementId) {

        // Stays null for any placement or provider not listed below, and callers receive that null
        // unchanged.
        String key = null;

        // The outer switch is on placement and the inner one on provider, so adding a provider
        // means adding a case under each placement.
        switch (placementId) {
            case 1:
                switch (adType) {
                    case 22:
                        key = SETTING_BANNER_FLURRY;
                        break;
                    case 34:
                        key = SETTING_BANNER_ADMOB;
                        break;

                    case 39:
                        key = SETTING_BANNER_FB;
                        break;
                }
                break;

            case 5:
                switch (adType) {
                    case 22:
                        key = SETTINGS_FEELING_LOADING_PAGE_FLURRY;
                        break;
                    case 34:
                        key = SETTINGS_FEELING_LOADING_PAGE_ADMOB;
                        break;

                    case 39:
                        key = SETTINGS_FEELING_LOADING_PAGE_FB;
                        break;
                }
                break;

            case 7:
                switch (adType) {
                    case 22:
                        key = SETTINGS_CONNECT_LOADING_FLURRY;
                        break;
                    case 34:
                        key = SETTINGS_CONNECT_LOADING_ADMOB;
                        break;

                    case 39:
                        key = SETTINGS_CONNECT_LOADING_FB;
                        break;
                }
                break;

            case 6:
                switch (adType) {
                    case 22:
                        key = SETTINGS_CHECKIN_LOADING_FLURRY;
                        break;
                    case 34:
                        key = SETTINGS_CHECKIN_LOADING_ADMOB;
                        break;

                    case 39:
                        key = SETTINGS_CHECKIN_LOADING_FB;
                        break;
                }
                break;
        }

        // No exception is thrown for unknown input; null is the only sign of a missing mapping.
        return key;
    }

    // banner placement name
    private static final String SETTING_BANNER_FLURRY = "banner_flurry";
    private static final String SETTING_BANNER_ADMOB = "banner_admob";
    private static final String SETTING_BANNER_FB = "banner_fb";

    /**
     * Placement 5 keys, one per provider code.
     */
    private static final String SETTINGS_FEELING_LOADING_PAGE_FLURRY = "feelingLoadingFlurry";
    private static final String SETTINGS_FEELING_LOADING_PAGE_ADMOB = "feelingLoadingAdMob";
    private static final String SETTINGS_FEELING_LOADING_PAGE_FB = "feelingLoadingFB";

    /**
     * Placement 7 keys, one per provider code.
     */
    private static final String SETTINGS_CONNECT_LOADING_FLURRY = "connectLoadingFlurry";
    private static final String SETTINGS_CONNECT_LOADING_ADMOB = "connectLoadingAdMob";
    private static final String SETTINGS_CONNECT_LOADING_FB = "connectLoadingFB";

    /**
     * Placement 6 keys, one per provider code.
     */
    private static final String SETTINGS_CHECKIN_LOADING_FLURRY = "checkInLoadingFlurry";
    private static final String SETTINGS_CHECKIN_LOADING_ADMOB = "checkInLoadingAdMob";
    private static final String SETTINGS_CHECKIN_LOADING_FB = "checkInLoadingFB";

}
