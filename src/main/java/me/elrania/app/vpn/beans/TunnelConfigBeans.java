package me.elrania.app.vpn.beans;

/**
 * Tunnel config JSON of a connect test (ConnectIpTestBeans.connectConfig); the config counts
 * only when it names a tunnel count.
 */
public class TunnelConfigBeans {
    /**
     * A config with this unset names no tunnel count, so it does not count.
     */
    private String tunnelCountForWork;

    public String getTunnelCountForWork() {
        return tunnelCountForWork;
    }

    public void setTunnelCountForWork(String tunnelCountForWork) {
        this.tunnelCountForWork = tunnelCountForWork;
    }
}
