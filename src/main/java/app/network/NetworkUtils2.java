/*
 * Reads facts about the active network through ConnectivityManager: an IPv4 address of its link,
 * whether it runs over Wi-Fi or cellular, and whether it is a VPN. Each static method stands
 * alone. Each one catches every exception, prints the stack trace and returns a fallback value, so
 * callers never receive an exception from here.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import app.tools.AppContext;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.List;

public class NetworkUtils2 {

    /**
     * 获取ip地址
     */
    public static String getLocalIpAddress() {
        // Stays empty below Lollipop, when no address qualifies, or when reflection fails. Only an
        // empty address list returns null instead.
        String ipAddr = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager cm = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                Class<? extends ConnectivityManager> cmClass = cm.getClass();
                // getActiveLinkProperties and getAllAddresses are found by reflection and invoked.
                // A missing method throws, and the catch then leaves the empty string as the
                // result.
                Method methodLinkProp = cmClass.getMethod("getActiveLinkProperties");
                final LinkProperties linkProp = (LinkProperties) methodLinkProp.invoke(cm);
                Class<? extends LinkProperties> lpClass = linkProp.getClass();
                Method methodAddresses = lpClass.getMethod("getAllAddresses");
                List<InetAddress> addresses = (List<InetAddress>) methodAddresses.invoke(linkProp);
                if (addresses.isEmpty()) {
                    return null;
                }
                for (InetAddress inetAddress : addresses) {
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && !TextUtils.equals("0.0.0.0", inetAddress.getHostAddress())) {
                        ipAddr = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipAddr;
    }

    /**
     * wifi/移动网络
     *
     * @return 16 wifi, 32 移动网络, 0 其他
     */
    public static int getTransportType(Context context) {
        // Wi-Fi is tested before cellular, so a network reporting both transports yields 16. The
        // result stays 0 below API M, when the capabilities are null, for other transports, or on
        // error.
        int transportType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (nc != null) {
                    final boolean hasWifiTransport = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    final boolean hasCellularTransport = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    if (hasWifiTransport) {
                        transportType = 16;
                    } else if (hasCellularTransport) {
                        transportType = 32;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transportType;
    }

    /**
    * 网络VPN连接状态
    */
    public static boolean hasVpnTransport(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the active network is examined. Null capabilities, an API level below M, or
                // any exception all give false.
                Network network = cm.getActiveNetwork();
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                if (nc != null) {
                    return nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
