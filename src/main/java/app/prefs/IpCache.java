/*
 * Stores and reads a single cached IP list string under one fixed key, using UserPrefs'
 * context-free safe accessors. Failures are swallowed, and reads fall back to an empty string.
 */
package app.prefs;

public class IpCache {

    public static final String cacheIps = "cacheKeyIps";

    public static String getCachedIps(){
        try {
            return getCachedValue(cacheIps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setCachedIps(String s){
        try {
            setCachedValue(cacheIps, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCachedValue(String key, String value){
        try {
            UserPrefs.setUserPrefSafe(key, value);
        } catch (Exception e) {
        }
    }

    public static String getCachedValue(String key){
        try {
            return UserPrefs.getUserPrefSafe(key);
        } catch (Exception e) {
        }
        // Reached only if the lookup threw, because UserPrefs already returns "" itself when no
        // context is available.
        return "";
    }

}
