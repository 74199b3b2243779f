/*
 * Keeps level state in one private SharedPreferences file. Getters read straight from it, and
 * setters go through putLevelInt or putLevelBoolean, which write with apply. clearLevelPrefs wipes
 * the file with commit, so it blocks until written. Afterwards getters return their defaults:
 * false or 0, except getCurrentLevel, which gives -1. The check-in and credit minimums can be
 * written but have no getter here.
 */
package app.tools;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.manager.DTApplication;

public class LevelPrefs {
    private static final String LOCAL_INFO_LEVEL = "local_info_level";

    private static final String IS_POP = "is_pop";
    private static final String IS_TWO = "is_two";
    private static final String IS_FIRST = "is_first";
    private static final String CHANGE_TYPE = "change_type";
    private static final String CURRENT_LEVEL = "currentLevel";
    private static final String MIN_CHECKIN_TIMES = "minCheckinTimes";
    private static final String MIN_CREDITS_EARN = "minCreditsEarn";

    /**
     * commit writes synchronously before returning, so a getter called right after sees the
     * cleared file.
     */
    public static void clearLevelPrefs() {
        SharedPreferences.Editor editor = DTApplication.getInstance().getSharedPreferences(LOCAL_INFO_LEVEL, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static boolean isPop() {
        SharedPreferences preferences = DTApplication.getInstance().getSharedPreferences(LOCAL_INFO_LEVEL, Context.MODE_PRIVATE);
        return preferences.getBoolean(IS_POP, false);
    }

    public static boolean isTwo() {
        SharedPreferences preferences = DTApplication.getInstance().getSharedPreferences(LOCAL_INFO_LEVEL, Context.MODE_PRIVATE);
        return preferences.getBoolean(IS_TWO, false);
    }

    public static boolean isFirst() {
        SharedPreferences preferences = DTApplication.getInstance().getSharedPreferences(LOCAL_INFO_LEVEL, Context.MODE_PRIVATE);
        return preferences.getBoolean(IS_FIRST, false);
    }

    public static int getChangeType() {
        SharedPreferences preferences = DTApplication.getInstance().getSharedPreferences(LOCAL_INFO_LEVEL, Context.MODE_PRIVATE);
        return preferences.getInt(CHANGE_TYPE, 0);
    }

    /**
     * The -1 default tells "no level stored" apart from a stored level 0.
     */
    public static int getCurrentLevel() {
        SharedPreferences preferences = DTApplication.getInstance().getSharedPreferences(LOCAL_INFO_LEVEL, Context.MODE_PRIVATE);
        return preferences.getInt(CURRENT_LEVEL, -1);
    }

    public static void setPop(boolean isPop) {
        putLevelBoolean(IS_POP, isPop);
    }

    public static void setTwo(boolean isTwo) {
        putLevelBoolean(IS_TWO, isTwo);
    }

    public static void setFirst(boolean isFirst) {
        putLevelBoolean(IS_FIRST, isFirst);
    }

    public static void setChangeType(int type) {
        putLevelInt(CHANGE_TYPE, type);
    }

    public static void setCurrentLevel(int level) {
        putLevelInt(CURRENT_LEVEL, level);
    }

    /**
     * Public, so callers can write any key into this file, including ones without a constant here.
     * apply updates the in-memory values at once and writes to disk later, so reads in the same
     * process see the new value immediately.
     */
    public static void putLevelInt(String key, int value) {
        SharedPreferences.Editor editor = DTApplication.getInstance().getSharedPreferences(LOCAL_INFO_LEVEL, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLevelBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = DTApplication.getInstance().getSharedPreferences(LOCAL_INFO_LEVEL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setMinCheckinTimes(int minCheckinTimes) {
        putLevelInt(MIN_CHECKIN_TIMES, minCheckinTimes);
    }

    public static void setMinCreditsEarn(int minCreditsEarn) {
        putLevelInt(MIN_CREDITS_EARN, minCreditsEarn);
    }

}
