package vpnlib.app.core.base.util;

import app.vpn.diagnosis.VpnLogger;

/**
 * Log of the VPN side, handed on to VpnLogger: lines go to logcat when the VPN debug or log
 * setting is on, and always to the VPN client's own log.
 */
public class VpnLog {

    public static void i(String tag, String msg) {
        VpnLogger.logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        // Errors go to logError with an empty third argument.
        VpnLogger.logError(tag, msg, "");
    }
}
