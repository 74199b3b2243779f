/*
 * Maps a numeric ad type to the source name used in analytics labels.
 */
package app.analytics;

public class AdSourceNames {
    public static String getSourceName(int adType) {
        // Kept when no case matches, so adType 5 yields "Unexpected_5".
        String result = "Unexpected_" + adType;
        switch (adType) {
            case 22:
                result = "flurry_native";
                break;
            case 27:
                result = "pub_native";
                break;
            case 38:
                result = "app_next";
                break;
            case 34:
                result = "admob_native";
                break;
            case 44:
                result = "smaato";
                break;
            case 48:
                result = "motive_native";
                break;
            case 39:
                result = "facebook_native";
                break;
            case 112:
                result = "mopub_native";
                break;
        }
        return result;
    }
}
