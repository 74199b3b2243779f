/*
 * Stores install attribution values in the app-private "FyberPreferences" shared preferences file.
 * Writes use apply, so they are committed asynchronously, and a later write to the same key
 * overwrites the earlier one.
 */
package app.reporting.install;

import android.content.Context;
import android.content.SharedPreferences;

public final class InstallPreferences {

    public SharedPreferences preferences;

    public InstallPreferences(Context context) {
        preferences = context.getSharedPreferences("FyberPreferences", Context.MODE_PRIVATE);
    }

    public final void saveSubId(String subId) {
        preferences.edit().putString("InstallSubId", subId).apply();
    }

    public final void saveReferrer(String referrer) {
        preferences.edit().putString("InstallReferrer", referrer).apply();
    }

}
