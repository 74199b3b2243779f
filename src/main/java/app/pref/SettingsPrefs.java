/*
 * Static accessors over the private store "SpForSettings" for log, ad-switch, China and Google
 * flags, all defaulting to false. The store and one shared editor are opened lazily and cached,
 * but only once DTApplication.getInstance() is non-null; until then both getters return null. The
 * log, China and Google accessors check for that null, reading false and skipping writes. The
 * ad-switch pair calls through directly.
 */
package app.pref;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.manager.DTApplication;

public class SettingsPrefs {
    public static SharedPreferences prefs = null;
    public static SharedPreferences.Editor editor = null;

    public static SharedPreferences getPrefs() {
        // While the application instance is absent this stays null and creation is retried on the
        // next call.
        if (DTApplication.getInstance() != null && prefs == null) {
            prefs = DTApplication.getInstance().getSharedPreferences("SpForSettings",
                Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static SharedPreferences.Editor getEditor() {
        if (DTApplication.getInstance() != null && editor == null) {
            editor = DTApplication.getInstance().getSharedPreferences("SpForSettings",
                Context.MODE_PRIVATE).edit();
        }
        return editor;
    }

    /**
     * Returns false both when the flag is unset and when the store cannot be opened yet.
     */
    public static final boolean isLogEnabled() {
        if (getPrefs() != null) {
            return getPrefs().getBoolean("logEnable", false);
        }

        return false;
    }

    /**
     * The write is skipped without error when the editor cannot be created yet.
     */
    public static final void setLogEnabled(boolean value) {
        if (getEditor() != null) {
            getEditor().putBoolean("logEnable", value).apply();
        }
    }

    /**
     * Unlike the guarded flags, this reads without a null check, so the application instance must
     * already exist.
     */
    public static boolean isAdSwitchOn() {
        return getPrefs().getBoolean("adswitch", false);
    }

    /**
     * Also unguarded, so the editor must already be obtainable.
     */
    public static void setAdSwitchOn(boolean on) {
        getEditor().putBoolean("adswitch", on).apply();
    }

    public static boolean isChinaEnabled() {
        if (getPrefs() != null) {
            return getPrefs().getBoolean("china_enable", false);
        }
        return false;
    }

    public static void setChinaEnabled(boolean value) {
        if (getEditor() != null) {
            getEditor().putBoolean("china_enable", value).apply();
        }
    }

    public static boolean isGoogleEnabled() {
        if (getPrefs() != null) {
            return getPrefs().getBoolean("google_enable", false);
        }
        return false;
    }

    public static void setGoogleEnabled(boolean value) {
        if (getEditor() != null) {
            getEditor().putBoolean("google_enable", value).apply();
        }
    }
}
