package net.callback;

import java.util.Map;

import me.elrania.app.vpn.beans.vpn.VpnSettings;

/**
 * Receiver of the VPN side's analytics events (Tracker, which hands them on to its listener,
 * VpnTracker).
 */
public interface VpnCallback {
    void connectWithParams(String category, String action, String label, Map<String, String> keyValues);

    /**
     * Like connectWithParams, but each key holds a whole map of parameters.
     */
    void connectWithNestedParams(String category, String action, String label, Map<String, Map<String, String>> keyValues);

    void stopVpn();

    void init(VpnSettings settings);
}
