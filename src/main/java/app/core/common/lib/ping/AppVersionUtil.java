package app.core.common.lib.ping;

import app.core.common.lib.settings.PingSettings;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;

/**
 * The "new ping" reconnect of users in the UAE (AppConnectionManager).
 */
public class AppVersionUtil {
    /**
     * Made when the class loads; getInstance hands out this one object without locking.
     */
    private static final AppVersionUtil instance = new AppVersionUtil();

    public static AppVersionUtil getInstance() {
        return instance;
    }

    /**
     * Whether the new ping is switched on (PingSettings.newPingEnabled); while it is, the port
     * of a UAE user is not rotated.
     */
    public boolean isNewPingAvailable() {
        return PingSettings.getInstance().newPingEnabled();
    }

    /**
     * Reconnects to the server through the client ping, waiting up to timeoutMillis.
     */
    public void reConnectUae(long timeoutMillis) {
        DTLog.i("AppVersionUtil", "reConnectUae timeout " + timeoutMillis);
        // The ping takes an int: a timeout above Integer.MAX_VALUE ms, about 24.8 days, does not
        // survive the cast.
        TpClient.getInstance().ping((int) timeoutMillis);
    }

    /**
     * Called with the other stores of the user when the device is deactivated
     * (DeactivateManager.initDeactivate). The new ping keeps nothing of its own here (its setting
     * is a fixed off), so there is nothing left to clear.
     */
    public void clearData() {
    }
}
