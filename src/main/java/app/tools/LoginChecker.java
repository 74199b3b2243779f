package app.tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.manager.NetworkMonitor;

/**
 * Checks of the connection to the app server and of the screen a result would go to.
 */
public class LoginChecker {

    /**
     * Whether the app is logged in to its server.
     */
    public static boolean isLoggedIn() {
        return AppConnectionManager.getInstance().isLoggedIn();
    }

    /**
     * Same as isLoggedIn(); nothing is shown to the user.
     */
    public static boolean isLoggedIn(Activity activity) {
        return isLoggedIn();
    }

    /**
     * The network is reachable and the app is logged in.
     */
    public static boolean isOnline() {
        NetworkMonitor monitor = DTApplication.getInstance().getNetworkMonitor();
        // A missing monitor counts as offline, and the login state is checked only when the
        // network is reachable.
        return monitor != null && monitor.isReachable() && isLoggedIn();
    }

    /**
     * The activity exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityAvailable(Activity activity) {
        // Activity.isDestroyed exists from API 17 on.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * isOnline(); when not, the network error dialog is shown on the activity.
     */
    public static boolean checkLoginState(Activity activity) {
        if (isOnline()) {
            return true;
        }
        // The dialog is shown only on an activity that can still host it; otherwise false is
        // returned with nothing shown.
        if (isActivityAvailable(activity)) {
            NetworkDialogs.showNetworkErrorDialog(activity);
        }
        return false;
    }

    /**
     * The offer wall can open on the activity: it is available and the app is logged in.
     */
    public static boolean canShowLorviLor(Activity activity) {
        return isActivityAvailable(activity) && isLoggedIn();
    }

    /**
     * "WIFI", "MOBILE <subtype>" (e.g. "MOBILE LTE"), another type name, or "NONE" without an
     * active network.
     */
    public static String getNetworkTypeName(Context context) {
        // Any failure here, e.g. a missing permission, gives "NONE" just like having no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is the radio technology, e.g. "LTE".
                return "MOBILE " + info.getSubtypeName();
            }
            return info.getTypeName();
        } catch (Exception e) {
            return "NONE";
        }
    }
}
