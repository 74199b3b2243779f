package vpnlib.app.core.base.util;

import app.prefs.UserPrefs;

/**
 * The stored outer IPs: further addresses the strategies add to the "ips" of a domain or
 * dns2Port entry after the entry's own ip. They are kept as a JSON array in the user preferences
 * (UserPrefs) under {@link #KEY}.
 */
public class OuterIpStore {

    /**
     * Changing this key leaves addresses stored under the old key unread.
     */
    public static final String KEY = "outerIps";

    /**
     * The stored JSON text, or "" when none is stored.
     */
    public static String read() {
        return UserPrefs.getUserPrefSafe(KEY);
    }
}
