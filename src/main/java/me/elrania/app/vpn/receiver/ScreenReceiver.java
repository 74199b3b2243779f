package me.elrania.app.vpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.vpn.connect.ConnectManager;
import sdk.vpn.core.lib.util.AutoConnector;
import vpnlib.app.core.base.util.VpnLog;

/**
 * 屏幕开关监听 (registered by VpnStateService for SCREEN_OFF, SCREEN_ON and USER_PRESENT).
 * Screen off: the time is kept in ConnectManager's ping timestamp, which Tracker reports as the
 * screen-off time. Screen on: a reconnect that BaseConnectService put off while the screen was
 * off (needReconnectVpn) is started now.
 */
public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an action there is no event to act on.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        VpnLog.i("doConnect", "ScreenReceiver " + intent.getAction() + " needReconnect:" + ConnectManager.getInstance().isNeedReconnectVpn());
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ConnectManager.getInstance().setPingSentTime(System.currentTimeMillis());
        } else {
            // SCREEN_ON and USER_PRESENT both land here and clear the screen-off time to 0.
            ConnectManager.getInstance().setPingSentTime(0);
            // Both events start a pending reconnect if the flag is still set when each arrives.
            if (ConnectManager.getInstance().isNeedReconnectVpn()) {
                AutoConnector.startConnect("ScreenReceiver", false);
            }
        }
    }
}
