/*
 * Reacts to each system broadcast that has an action by logging the network and VPN state, then
 * either reporting a network change or starting a new connection. When the connect manager says it
 * is connected and a VPN transport or tun interface is present, it reports only after the
 * connection has been up more than ten seconds. When the state is not DISABLED, it reports. When
 * the state is DISABLED and the network is reachable, it starts an auto-connect, held back by an
 * abnormal-connect mark and a configured delay. Exceptions are logged and do not escape onReceive.
 */
package me.elrania.app.vpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.vpn.connect.ConnectManager;
import sdk.vpn.core.lib.util.AutoConnector;
import vpnlib.app.core.base.util.VpnLog;
import sdk.vpn.core.lib.util.report.Reporter;

import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.utils.NetworkUtils;

/**
 * 网络变化监听VPN开关
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getAction() != null) {
                // Besides feeding the log line, this call may also refresh
                // NetworkUtils.currentInterfaceName.
                String networkUpIf = NetworkUtils.getUpInterfaceName();
                StringBuilder sb = new StringBuilder();
                sb.append("NetworkChangeReceiver:" + NetworkUtils.getNetworkDescription(context));//当前网络:
                sb.append(" connectState:" + ConnectManager.getInstance().getVpnState().name());//连接状态:
                sb.append(" isNeedConnect" + ConnectManager.getInstance().isNeedReconnectVpn());//是否需要连接
                sb.append(" networkUpIf:" + networkUpIf);//已启用的网卡接口
                sb.append(" isTun:" + NetworkUtils.isVpnActive());//是否隧道
                if (ConnectManager.getInstance().isConnected() && NetworkUtils.isVpnActive()) {//是连接状态并且是vpn隧道
                    // Whole seconds since the last state change. For example, a change 12,500 ms
                    // ago gives 12, which passes the check below, while 10,900 ms gives 10 and is
                    // not reported.
                    long openTime = (System.currentTimeMillis() - ConnectManager.getInstance().getStateChangeTime()) / 1000;
                    VpnLog.i("doConnect", sb.append(" 已连接：" + openTime).toString());
                    if (openTime > 10) {
                        Reporter.reportNetworkChange();
                    }
                } else {
                    VpnLog.i("doConnect", sb.toString());
                    // Any state that is neither connected-with-tunnel nor DISABLED only reports
                    // the change and never starts a connection here.
                    if (ConnectManager.getInstance().getVpnState() != VpnState.DISABLED) {
                        Reporter.reportNetworkChange();
                    } else {
                        if (NetworkUtils.isNetworkReachable()) {
                            if (ConnectManager.getInstance().isNeedReconnectVpn()) {
                                // On the first reconnect, the mark is set and control falls
                                // through to connect at once; while the mark is set, later
                                // attempts must wait out the delay.
                                if (!ConnectManager.getInstance().isUnNormalConnect()) {
                                    ConnectManager.getInstance().markUnNormalConnect();
                                } else {
                                    //延迟时间内不能再次发起连接（毫秒）
                                    long disTime = System.currentTimeMillis() - ConnectManager.getInstance().getStateChangeTime();
                                    // The delay is configured in seconds and compared in
                                    // milliseconds. For example, a delay of 300 with 120,000 ms
                                    // elapsed gives 120,000 < 300,000, so the connect is skipped.
                                    if (disTime < UserInfo.getInstance().getUserParamBean().getUnNormalConnectDelay() * 1000) {
                                        VpnLog.i("doConnect", "UnNormalConnect 5分钟内不能再次发起连接");
                                        return;
                                    }
                                }
                            }
                            // Reached when no reconnect is needed, when the mark was just set, or
                            // when the delay has passed.
                            AutoConnector.startConnect("NetworkChangeReceiver", false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLog.error("NetworkChangeReceiver", e.getMessage());
        }
    }
}
