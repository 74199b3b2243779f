package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general preference file, under the static helpers of AdPrefs. Reads come from
 * BasePrefs; put() picks the typed write from the value, and writes run on the background thread
 * in the order they were made.
 */
public class AppPrefs extends BasePrefs {

    /**
     * Created when the class loads; pref stays null until init or BasePrefs opens the file.
     */
    public static final AppPrefs instance = new AppPrefs();

    public static AppPrefs getInstance() {
        return instance;
    }

    @Override
    public String getPrefName() {
        return "app_prefs";
    }

    /**
     * Opens the file with the given context, so it can be used before anything else has set the
     * app context. DTApplication calls it during start-up.
     */
    public void init(Context context) {
        // Only the first call with a non-null context opens the file; later calls change nothing.
        // The application context is used, so no activity is held.
        if (pref == null && context != null) {
            pref = context.getApplicationContext().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        }
    }

    /**
     * Stores an Integer, Long, Float, Boolean or String. A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else {
            // Any other type, such as Double or Short, is stored as its toString text.
            putString(key, value == null ? null : value.toString());
        }
    }

    /**
     * Removes every key. It is queued behind the writes already posted, so none of them lands
     * after the clear.
     */
    public void clearAll() {
        BackgroundThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // If the file was never opened, the clear does nothing.
                SharedPreferences sp = getPref();
                if (sp != null) {
                    sp.edit().clear().apply();
                }
            }
        });
    }
}
