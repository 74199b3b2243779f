package vpnlib.app.core.base.callback;

import java.util.List;

/**
 * Told by a connect strategy what its connect attempt started: the channel handles, or null with
 * -1 when there was nothing to connect to (no connect data or no IPs).
 */
public interface ConnectListener {
    /**
     * Check channels for null; it comes with -1 when there was nothing to connect to.
     */
    void connectSingle(List<Integer> channels, int currentConnectedCount);
}
