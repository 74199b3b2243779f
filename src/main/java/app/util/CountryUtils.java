package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.res.dimen.DrawableIds;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTSystemContext;

/**
 * Country checks and country flags.
 */
public class CountryUtils {

    /**
     * The "China" switch of the diagnose screen (SettingsPrefs.isChinaEnabled), loaded by
     * SkyAppInfo: when on, the user is treated as a user in China.
     */
    public static boolean chinaUserOpen = false;

    /**
     * The device's country is China.
     */
    public static boolean isCNUser() {
        // The constant goes first, so a null ISO code gives false instead of throwing.
        return "CN".equals(DTSystemContext.getISOCode());
    }

    /**
     * The user gets the China version of the app: the switch is on or the country is China.
     */
    public static boolean isChinaUser() {
        return chinaUserOpen || isCNUser();
    }

    /**
     * The bundled flag of the zone ("US" gives drawable "flagus"), or DrawableIds.flagdefault when
     * the app has none.
     */
    public static int getCountryFlag(String zone) {
        if (TextUtils.isEmpty(zone)) {
            return DrawableIds.flagdefault;
        }
        Context context = DTApplication.getInstance();
        // Locale.US keeps the lowercasing the same under every device language, e.g. "IN" stays
        // "flagin" under a Turkish locale. getIdentifier returns 0 when no drawable has the name.
        int id = context.getResources().getIdentifier("flag" + zone.toLowerCase(Locale.US), "drawable",
                context.getPackageName());
        return id != 0 ? id : DrawableIds.flagdefault;
    }
}
