/*
 * Static accessors over the private store "topInfo". They track, per info id, a reward flag, a
 * show count and a stored long, each under a key built as a fixed prefix plus infoId, and also
 * keep one global task-rate flag. The store and a single editor are opened lazily on first call
 * and cached in static fields.
 */
package app.pref;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.manager.DTApplication;

public class TopInfoPrefs {

    public static SharedPreferences prefs = null;
    public static SharedPreferences.Editor editor = null;

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = DTApplication.getInstance().getSharedPreferences("topInfo",
                Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = DTApplication.getInstance().getSharedPreferences("topInfo",
                Context.MODE_PRIVATE).edit();
        }
        return editor;
    }

    /**
     * For example, infoId "42" maps to key "hasReward42", and an unknown id reads false.
     */
    public static boolean hasReward(String infoId) {
        return getPrefs().getBoolean("hasReward" + infoId, false);
    }

    public static void setHasReward(String infoId, boolean value) {
        getEditor().putBoolean("hasReward" + infoId, value).apply();
    }

    /**
     * Reads 0 for an id that has never been stored.
     */
    public static int getShowTimes(String infoId) {
        return getPrefs().getInt("showTimes" + infoId, 0);
    }

    public static void setShowTimes(String infoId, int value) {
        getEditor().putInt("showTimes" + infoId, value).apply();
    }

    /**
     * Reads 0 when no value was stored for the id.
     */
    public static long getShowTime(String infoId) {
        return getPrefs().getLong("showTime" + infoId, 0);
    }

    public static void setShowTime(String infoId, long value) {
        getEditor().putLong("showTime" + infoId, value).apply();
    }

    /**
     * Defaults to true, unlike the other flags, until false is stored through setCanDoTaskRate.
     */
    public static boolean isCanDoTaskRate() {
        return getPrefs().getBoolean("canDoTaskRate", true);
    }

    public static void setCanDoTaskRate(boolean value) {
        getEditor().putBoolean("canDoTaskRate", value).apply();
    }
}
