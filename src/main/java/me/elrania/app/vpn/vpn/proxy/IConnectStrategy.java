package me.elrania.app.vpn.vpn.proxy;

import java.util.List;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.vpn.VPNClient;
import vpnlib.app.core.base.callback.ConnectListener;

/**
 * How BaseConnectService connects to the IPs of the current list; VpnFactory.createStrategy picks
 * one (async, sync, test, alpha test).
 */
public interface IConnectStrategy {
    /**
     * The IP the strategy is connecting to, or null.
     */
    IpBean getCurrentConnectBean();

    /**
     * Whether a reconnect should go on with another IP of the current list rather than fetch a new
     * list.
     */
    boolean isChangeIPs();

    /**
     * Called before a reconnect; the list strategies move the failed IP to the end.
     */
    boolean onVpnSwitchAgreement();

    /**
     * Called once the VPN is up, with the connect result of the current IP.
     */
    void vpnConnectSuccess(OnConnectBean onVpnConnect);

    /**
     * Called when the VPN goes down, with the code and text of the cause.
     */
    void vpnDisconnect(int errorCode, String errorReason);

    /**
     * Called when the connection is reset; reason is the text given for it.
     */
    void vpnReset(String reason);

    /**
     * Starts connecting with the given client and profile under the given connect tag; the
     * listener hears connectSingle(null, -1) when there was nothing to connect to.
     */
    List<Integer> vpnConnect(VPNClient client, ConnectData connectData, int connectTag, ConnectListener listener);
}
