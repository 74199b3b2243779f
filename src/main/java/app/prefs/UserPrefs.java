/*
 * Reads and writes string values in one private SharedPreferences file. The context-taking methods
 * need a Context from the caller and return null for a missing key. The Safe pair instead take the
 * context from AppContext, do nothing or return "" when it is null, and swallow any exception.
 * Writes use apply(), so they reach disk in the background while a read right after already sees
 * the new in-memory value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.vpn.diagnosis.AppContext;

public class UserPrefs {
    /**
     * Name of the preferences file that every method here opens; changing it leaves values stored
     * under the old name unreachable.
     */
    private static final String USER_PREFERENCE = "zalvidex_user";
    private static final String USER_LAST_CONNECT_IP = "lastConnectedIp";
    private static final String USER_CLIENT_IP = "clientIp";

    /**
     * Returns null, not "", when the key is absent, unlike getUserPrefSafe.
     */
    public static String getUserPref2SP(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public static void setUserPref2SP(Context context, String key, String val) {
        SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        // apply() updates memory at once and writes to disk asynchronously, without reporting
        // write errors to the caller.
        editor.apply();
    }

    public static String getLastConnectedIp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getString(USER_LAST_CONNECT_IP, null);
    }

    public static void setLastConnectedIp(Context context, String val) {
        SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_LAST_CONNECT_IP, val);
        editor.apply();
    }

    public static String getClientIp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getString(USER_CLIENT_IP, null);
    }

    public static void setClientIp(Context context, String val) {
        SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_CLIENT_IP, val);
        editor.apply();
    }

    // Uses the application context; returns "" when unavailable or on any error
    public static String getUserPrefSafe(String key) {
        try {
            Context context = AppContext.getContext();
            // Without a context the method falls through to the final "" return, so callers cannot
            // tell a missing context from a stored empty value.
            if (context != null)
                return context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
        }
        return "";
    }

    public static void setUserPrefSafe(String key, String value) {
        try {
            Context context = AppContext.getContext();
            // With no context the write is silently dropped and nothing is stored.
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Exception e) {
        }
    }
}
