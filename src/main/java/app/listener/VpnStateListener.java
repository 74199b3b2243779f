/*
 * Receives VpnState changes, plus int codes for IP changes and a type on disconnection.
 */
package app.listener;

import me.elrania.app.vpn.beans.vpn.VpnState;

/** vpn连接状态 */
public interface VpnStateListener {
    void onVpnStateChanged(VpnState state);
    void onIpChanged(int code);
    void onDisconnected(int type);
}
