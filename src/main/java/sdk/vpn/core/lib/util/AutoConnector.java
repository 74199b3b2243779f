package sdk.vpn.core.lib.util;

import app.vpn.connect.ConnectManager;
import app.vpn.diagnosis.VpnLogger;

/**
 * Starts a VPN connection that the user did not ask for at this moment, e.g. when the network
 * comes back while the VPN is off.
 */
public class AutoConnector {

    /**
     * Restarts the VPN service with the saved profile (ConnectManager.reconnect, which does
     * nothing without network, permission or profile). from and userAction are logged.
     */
    public static void startConnect(String from, boolean userAction) {
        VpnLogger.logInfo("AutoConnector", "startConnect from " + from + " userAction " + userAction);
        // Runs whether userAction is true or false; the flag only reaches the log line.
        ConnectManager.getInstance().reconnect();
    }
}
