package app.core.common.lib.settings;

/**
 * Settings of the connection ping used on reconnect.
 */
public class PingSettings {

    /**
     * Made when the class loads, so getInstance always returns this same object.
     */
    public static final PingSettings instance = new PingSettings();

    public static PingSettings getInstance() {
        return instance;
    }

    /**
     * Whether UAE users reconnect through the new ping (AppVersionUtil.reConnectUae) instead of
     * the plain TpClient ping. No setting in the app turns it on, so it is off.
     */
    public boolean newPingEnabled() {
        return false;
    }
}
