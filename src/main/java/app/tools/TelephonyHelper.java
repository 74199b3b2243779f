package app.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import me.elrania.app.im.manager.DTApplication;

/**
 * SIM information.
 */
public class TelephonyHelper {

    /**
     * ISO country of the SIM, upper-cased (e.g. "US"); "" without a SIM.
     */
    public static String getCountryCode() {
        try {
            TelephonyManager tm = (TelephonyManager) DTApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tm == null ? null : tm.getSimCountryIso();
            return iso == null ? "" : iso.toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }
}
