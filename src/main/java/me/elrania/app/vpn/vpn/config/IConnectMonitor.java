package me.elrania.app.vpn.vpn.config;

import java.util.List;

/**
 * Told by UaeStrategy which connect handles it opened for the current tag, or null with 0 when the
 * IP list was empty or the handles could not be reported.
 */
public interface IConnectMonitor {
    /**
     * channels may be null, so check it before reading its size.
     */
    void connectSingle(List<Integer> channels, int currentTag);
}
