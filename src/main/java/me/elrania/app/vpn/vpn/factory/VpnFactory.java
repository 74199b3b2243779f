/*
 * Static helpers that return an IpBean's port string for a protocol name, build synchronized
 * IpBean lists, and choose an IConnectStrategy from an integer mode. Mode 0 and every unlisted
 * value give AsyncConnectStrategy, 1 gives SyncConnectStrategy with the position, 2 gives
 * TestConnectStrategy and 4 gives AlphaTestStrategy. Each call creates a new strategy instance and
 * logs which one was picked.
 */
package me.elrania.app.vpn.vpn.factory;

import vpnlib.app.core.base.util.VpnLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.vpn.proxy.AlphaTestStrategy;
import me.elrania.app.vpn.vpn.proxy.AsyncConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.IConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.SyncConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.TestConnectStrategy;

public class VpnFactory {
    private static final String TAG = "BaseConnectService";

    /**
     * 根据协议名字获取对应的端口
     * @param proName 协议名, 如 udp/tcp/https/tls
     * @param obj ip对象
     * @return 该协议的端口, 未知协议返回null
     */
    public static String getProBeans(String proName, IpBean obj) {
        // A null bean returns null before the switch, the same result as an unknown protocol name.
        if (obj == null) {
            return null;
        }

        // Switching on a null proName throws NullPointerException, which the empty catch swallows
        // so the method returns null; an exception from any getter ends the same way.
        try {
            // Matching is case-sensitive and exact: "UDP" or "udp " fall to default and return
            // null. The handled names go beyond the javadoc list, adding ssl, ssl1, ssl2, xtcp,
            // xudp, http, dns and tdns.
            switch (proName) {
                case "udp":
                    return obj.getUdpPort();
                case "tcp":
                    return obj.getTcpPort();
                case "ssl":
                    return obj.getSslPort();
                case "ssl1":
                    return obj.getSsl1Port();
                case "ssl2":
                    return obj.getSsl2Port();
                case "xtcp":
                    return obj.getXtcpPort();
                case "xudp":
                    return obj.getXudpPort();
                case "tls":
                    return obj.getTlsPort();
                case "http":
                    return obj.getHttpPort();
                case "https":
                    return obj.getHttpsPort();
                case "dns":
                    return obj.getDnsPort();
                case "tdns":
                    return obj.getTdnsPort();
                default:
                    break;
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 创建线程安全的空IP列表
     */
    public static List<IpBean> getIpsList() {
        // Each call returns a new list wrapped by Collections.synchronizedList. Single calls such
        // as add or get are synchronized, but iterating the list still needs the caller to lock on
        // it.
        return Collections.synchronizedList(new ArrayList<>());
    }

    public static List<IpBean> getIpsList(List<IpBean> ipBeans) {
        List<IpBean> result = VpnFactory.getIpsList();
        // A null argument makes addAll throw NullPointerException.
        result.addAll(ipBeans);
        return result;
    }

    public static IConnectStrategy createStrategy(int mode) {
        // Position 0 is passed on, and only the SyncConnectStrategy branch receives a position.
        return createStrategy(mode, 0);
    }

    public static IConnectStrategy createStrategy(int mode, int position) {
        switch (mode) {
            case 0:
                VpnLog.i(TAG, "use AsyncConnectStrategy");
                return new AsyncConnectStrategy();

            case 1:
                VpnLog.i(TAG, "use SyncConnectStrategy");
                return new SyncConnectStrategy(position);

            case 2:
                VpnLog.i(TAG, "use TestConnectStrategy");
                return new TestConnectStrategy();
            case 4:
                VpnLog.i(TAG, "use AlphaTestStrategy");
                return new AlphaTestStrategy();

            // Example: createStrategy(3) reaches here and returns an AsyncConnectStrategy with the
            // same log line as mode 0.
            default:
                VpnLog.i(TAG, "use AsyncConnectStrategy");
                return new AsyncConnectStrategy();
        }
    }
}
