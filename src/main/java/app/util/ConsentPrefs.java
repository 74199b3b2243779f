/*
 * Keeps one flag, whether consent was requested, in a private SharedPreferences file opened once
 * at class load through the application instance; reads default to false and clearConsent wipes
 * the whole file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.manager.DTApplication;

public class ConsentPrefs {
    public static final SharedPreferences consentPrefs = DTApplication.getInstance()
            .getSharedPreferences("local_info_for_request_consent", Context.MODE_PRIVATE);

    public static boolean isConsentRequested() {
        return consentPrefs.getBoolean("isRequestConsent", false);
    }

    public static void setConsentRequested(boolean requested) {
        consentPrefs.edit().putBoolean("isRequestConsent", requested).apply();
    }

    public static void clearConsent() {
        consentPrefs.edit().clear().apply();
    }
}
