/*
 * Preferences wrapper bound to the store name "SpForAd". Callers reach one shared instance through
 * getInstance.
 */
package app.pref;

import app.prefs2.BasePrefs;

public class AdPrefs extends BasePrefs {
    public AdPrefs() {}

    @Override
    public String getPrefName() {
        return "SpForAd";
    }

    public static AdPrefs getInstance() {
        return AdPrefsHolder.getHolderInstance();
    }

    public static class AdPrefsHolder {
        /**
         * Built when the holder class is first initialized, so the first getInstance call creates
         * it.
         */
        public static final AdPrefs INSTANCE = new AdPrefs();

        public static AdPrefs getHolderInstance() {
            return INSTANCE;
        }
    }
}
