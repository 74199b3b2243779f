/*
 * Static accessors over the private SharedPreferences file "SpForPromote". They store an
 * upgrade-confirmed flag, a share-clicked flag, dialog display count and time, and per-key banner
 * click days. The store and a single editor are opened lazily on first use and cached in static
 * fields. Every setter reuses that one editor and commits with apply, which writes asynchronously.
 */
package app.pref;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.manager.DTApplication;

public class PromotePrefs {
    
    public static SharedPreferences prefs = null;
    public static SharedPreferences.Editor editor = null;

    /**
     * Requires DTApplication.getInstance() to return an application on the first call, since no
     * null check is made here.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = DTApplication.getInstance().getSharedPreferences(
                "SpForPromote", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * One editor is created and reused for every write rather than calling edit() per setter.
     */
    public static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = DTApplication.getInstance().getSharedPreferences(
                "SpForPromote", Context.MODE_PRIVATE).edit();
        }
        return editor;
    }

    public static void setHasConfirmUpgrade(boolean value) {
        getEditor().putBoolean("hasConfirmUpgrade", value).apply();
    }

    public static boolean hasClickShare() {
        return getPrefs().getBoolean("hasClickShare", false);
    }

    public static void setHasClickShare(boolean value) {
        getEditor().putBoolean("hasClickShare", value).apply();
    }

    /**
     * Reads 0 when nothing has been stored yet.
     */
    public static int getShowDialogTimesDay() {
        return getPrefs().getInt("showDialogTimesDay", 0);
    }



    /**
     * Reads 0 when nothing has been stored yet.
     */
    public static long getLastShowDialogTime() {
        return getPrefs().getLong("lastShowDialogTime", 0);
    }

    /**
     * The key is the prefix concatenated with cKey. For example, cKey "home" reads
     * "banner_click_for_dayshome", and an unstored key reads 0.
     */
    public static int getBannerClickDays(String cKey) {
        return getPrefs().getInt("banner_click_for_days" + cKey, 0);
    }

    public static void setBannerClickDays(String cKey,int days) {
        getEditor().putInt("banner_click_for_days" + cKey, days).apply();
    }
}
