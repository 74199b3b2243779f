/*
 * Answers questions about the device's current network: which interface is up, which transport and
 * cellular generation are in use, whether any network is reachable, and whether a VPN or tun
 * interface is active. Classification flows from getNetworkStatus, which uses the legacy
 * NetworkInfo view, into getNetworkTypeCode. That method yields integer codes, which
 * getNetworkTypeTag and getNetworkTypeName turn into labels, and getNetworkDescription appends the
 * user's zone. Several checks branch on Android R: from R on they ask ConnectivityManager about
 * transports, and before R they enumerate java.net interfaces. The static currentInterfaceName is
 * shared state, written by getUpInterfaceName and by the callback that registerNetworkMonitor
 * installs.
 */
package me.elrania.app.vpn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.vpn.diagnosis.AppContext;
import vpnlib.app.core.base.util.VpnLog;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import me.elrania.app.vpn.beans.vpn.UserInfo;

/**
 * 获取当前使用接口
 */
public class NetworkUtils {
    /**
     * 当前附加接口
     */
    public static String currentInterfaceName = "";

    /**
     * Returns the interface name of the system's default network through its LinkProperties, or an
     * empty string when there is no active network or no link properties; the name itself can
     * still be null. AppContext.getContext() must return a context.
     */
    public static String getActiveInterfaceName() {
        ConnectivityManager conn = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = conn.getActiveNetwork();
        if (activeNetwork == null) {
            return "";
        }
        LinkProperties linkProperties = conn.getLinkProperties(activeNetwork);
        if (linkProperties != null) {
            String networkUpIf = linkProperties.getInterfaceName();
            return networkUpIf;
        }
        return "";
    }

    /**
     * 当前连接的网路接口名
     */
    public static String getUpInterfaceName() {
        // The empty string is returned when every lookup fails or no interface qualifies.
        String networkUpIf = "";
        try {
            ConnectivityManager conn = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // getActiveLinkProperties is called by reflection. Any failure, including a
                // missing method or a null result, is swallowed, and the fallbacks below run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Method ActiveLinkPropertiesMethod = conn.getClass().getMethod("getActiveLinkProperties");
                    LinkProperties activeLinkProperties = (LinkProperties) ActiveLinkPropertiesMethod.invoke(conn);
                    networkUpIf = activeLinkProperties.getInterfaceName();
                }
            } catch (Exception e) {
            }
            // Only a name found on the reflective path is cached in currentInterfaceName; the
            // fallbacks return without updating it.
            if (!TextUtils.isEmpty(networkUpIf)) {
                currentInterfaceName = networkUpIf;
                return networkUpIf;
            }
            // Before R, every interface is scanned. Because the loop never stops early, the last
            // interface in enumeration order that has a non-loopback IPv4 address wins. For
            // example, if wlan0 and tun0 both hold IPv4 addresses, whichever is listed later is
            // returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                if (interfaces != null) {
                    for (NetworkInterface iface : Collections.list(interfaces)) {
                        // Interfaces that are down, loopback, or without addresses are skipped
                        // before their addresses are read.
                        if (!iface.isUp()) {//断开的网卡
                            continue;
                        }
                        if (iface.isLoopback()) {//回环地址
                            continue;
                        }
                        if (iface.getInterfaceAddresses().size() == 0) {//网络地址为空
                            continue;
                        }
                        Enumeration<InetAddress> addresses = iface.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress address = addresses.nextElement();
                            if (address.isLoopbackAddress()) {
                                continue;
                            }
                            // Interfaces with only IPv6 addresses are never chosen; a second IPv4
                            // address on the same interface just reassigns the same name.
                            if (address instanceof Inet4Address) {
                                networkUpIf = iface.getName();
                            }
                        }
                    }
                }
            } else {
                // From R on, the default network's interface from getActiveInterfaceName is used
                // instead.
                networkUpIf = getActiveInterfaceName();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return networkUpIf;
    }

    /**
     * Maps the active network's transport onto getNetworkTypeCode's codes: 16 for Wi-Fi, 32 for
     * cellular, and 16 again for VPN. Wi-Fi is tested first, so a network with both Wi-Fi and VPN
     * transports yields 16. It returns 0 below M, when there are no capabilities, or when no
     * listed transport matches. getNetworkTypeCode calls it only from R on, for mobile status, so
     * cellular there becomes the generic 32 rather than a generation.
     */
    public static int getTransportType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 16;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 32;//WWAN
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return 16;
                }
            }

        }
        return 0;
    }

    /**
     * 网络类型标签，wifi时带wifi名称
     */
    public static String getNetworkTypeTag(Context context) {
        // Every label except None ends with an underscore, which separates it from the zone that
        // getNetworkDescription appends. For example, 4G_ plus zone US gives 4G_US.
        int costType = getNetworkTypeCode(context);
        String networkType = "Unknow_";

        switch (costType) {

            case 48:
                networkType = "Cable_";
                break;

            case 16:
                // The tag stays error if the lookup below throws or if the active network is not
                // connected.
                String networkTag = "error";
                try {
                    // SDK_INT > O means O_MR1 and later, which read the name from
                    // NetworkInfo.getExtraInfo; O and earlier read the SSID from WifiManager.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = conman.getActiveNetworkInfo();
                        if (activeNetInfo != null && activeNetInfo.isConnected()) {
                            networkTag = activeNetInfo.getExtraInfo();
                        }
                    } else {
                        WifiInfo winfo = ((WifiManager) context.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                        networkTag = winfo == null ? null : winfo.getSSID();
                        // Removes the first and last characters, which are the quotes getSSID puts
                        // around a UTF-8 SSID; for example, a quoted HomeNet becomes HomeNet. If
                        // this throws, the exception is logged below and the tag keeps its last
                        // assigned value.
                        networkTag = networkTag.substring(1, networkTag.length() - 1);
                    }
                } catch (Exception ex) {
                    VpnLog.i("vpnNet", "WifiInfo winfo = exception=" + ex.getMessage());
                }
                // For example, the tag HomeNet gives Wifi_HomeNet_.
                networkTag = "Wifi_" + networkTag + "_";
                networkType = networkTag;
                break;

            case 34:
                networkType = "EDGE_";
                break;

            case 33:
                networkType = "2G_";
                break;

            case 37:
                networkType = "3G_";
                break;

            case 35:
                networkType = "GPRS_";
                break;

            case 41:
                networkType = "Unsure_";
                break;

            case 38:
                networkType = "4G_";
                break;

            case 39:
                networkType = "5G_";
                break;

            case 32:
                networkType = "Mobile_";
                break;

            case 0:
                networkType = "None";
                break;
        }
        return networkType;
    }

    /**
     * For example, Wi-Fi named HomeNet with zone DE gives Wifi_HomeNet_DE; with no network and no
     * user parameters loaded, it gives NoneUS.
     */
    public static String getNetworkDescription(Context context) {
        return getNetworkTypeTag(context) + (UserInfo.getInstance().getUserParamBean() != null ? UserInfo.getInstance().getUserParamBean().getZone() : "US");
    }

    /**
     * Classifies the active network through the legacy NetworkInfo API. A connected mobile network
     * maps to ReachableViaWWAN and connected Wi-Fi to ReachableViaWifi. Everything else maps to
     * NotReachable: a null context, no active network, a network that is not connected, any other
     * type, or any thrown error.
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkStatus netStatus = NetworkStatus.NotReachable;
        if (context == null) {
            return netStatus;
        }
        ConnectivityManager csManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo;

        try {

            activeNetInfo = csManager != null ? csManager.getActiveNetworkInfo() : null;

            if (activeNetInfo != null) {
                Log.d("vpnNet", String.format("activeNetInfo type(%d) typeName(%s) isConnected(%b) subTypeName(%s)",
                        activeNetInfo.getType(), activeNetInfo.getTypeName(), activeNetInfo.isConnected(), activeNetInfo.getSubtypeName()));
                // A network that is present but not connected, for example one still connecting,
                // leaves the status at NotReachable.
                if (activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                        netStatus = NetworkStatus.ReachableViaWWAN;
                    else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        netStatus = NetworkStatus.ReachableViaWifi;
                }
            } else {
                Log.d("vpnNet", String.format("Network become not reachable"));
            }
        } catch (Throwable t) {
            return NetworkStatus.NotReachable;
        }

        return netStatus;
    }

    /**
     * 根据Android SDK中定义的ConnectivityManager常量来判断网络类型
     */
    public static int getNetworkTypeCode(Context context) {
        // Codes: 0 none, 16 Wi-Fi, 32 generic mobile, 33 CDMA, 34 EDGE, 35 GPRS, 37 any listed 3G
        // type, 38 LTE, 41 unknown type or no telephony service. Wi-Fi is decided before the R
        // check, so only mobile status ever reaches getTransportType.
        try {
            NetworkStatus netStatus = getNetworkStatus(context);

            if (netStatus == NetworkStatus.NotReachable) {
                return 0;
            } else if (netStatus == NetworkStatus.ReachableViaWifi) {
                return 16;//wifi 使用IEEE802.11网络来进行数据传播的无线局域网
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return getTransportType(context);
            } else if (netStatus == NetworkStatus.ReachableViaWWAN) {
                // TYPE_MOBILE 移动数据交换
                // 判断网络类型
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without a telephony service the generation is unknown, which gives 41.
                if (telephonyManager == null)
                    return 41;
                // For example, NETWORK_TYPE_LTE returns 38, and a type not listed, such as NR,
                // falls through to 41.
                int netType = telephonyManager.getNetworkType();
                Log.d("vpnNet", String.format("Telphony network type(%d)", netType));
                if (netType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    Log.d("vpnNet", "2G or GSM");
                    return 34;
                } else if (netType == TelephonyManager.NETWORK_TYPE_GPRS) {
                    Log.d("vpnNet", "Gprs");
                    return 35;
                } else if (netType == TelephonyManager.NETWORK_TYPE_CDMA) {
                    Log.d("vpnNet", "2G or CDMA");
                    return 33;
                } else if (netType == TelephonyManager.NETWORK_TYPE_UMTS
                        || netType == TelephonyManager.NETWORK_TYPE_HSDPA || netType == TelephonyManager.NETWORK_TYPE_HSUPA || netType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || netType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || netType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || netType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || netType == TelephonyManager.NETWORK_TYPE_HSPA
                        || netType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                    Log.d("vpnNet", "3G Network available.");
                    return 37;
                } else if (netType == TelephonyManager.NETWORK_TYPE_LTE) { // 13
                    return 38;
                } else {
                    return 41;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, since each status branch above returns.
        return 0;
    }

    /**
     * Maps the code to a plain label with no underscore and no Wi-Fi name; for example, 37 gives
     * 3G and 16 gives Wifi. Any code without a case gives Unknow.
     */
    public static String getNetworkTypeName(Context context) {
        int costType = getNetworkTypeCode(context);
        String networkType = "Unknow";
        switch (costType) {
            case 32:
                networkType = "Mobile";
                break;
            case 48:
                networkType = "Cable";
                break;
            case 16:
                networkType = "Wifi";
                break;
            case 34:
                networkType = "EDGE";
                break;
            case 33:
                networkType = "2G";
                break;
            case 35:
                networkType = "GPRS";
                break;
            case 41:
                networkType = "Unsure";
                break;
            case 0:
                networkType = "None";
                break;
            case 37:
                networkType = "3G";
                break;
            case 38:
                networkType = "4G";
                break;
            case 39:
                networkType = "5G";
                break;
            default:
                networkType = "Unknow";
                break;
        }
        return networkType;
    }

    /**
     * Reachable means getNetworkStatus reported Wi-Fi or mobile; a missing app context counts as
     * unreachable.
     */
    public static boolean isNetworkReachable() {
        if (AppContext.getContext() != null) {
            NetworkStatus status = getNetworkStatus(AppContext.getContext());
            return (status != NetworkStatus.NotReachable);
        }

        return false;
    }

    /**
     * Reachability as seen through NetworkInfo, where only mobile and Wi-Fi count as reachable.
     */
    public static enum NetworkStatus {
        NotReachable, ReachableViaWifi, ReachableViaWWAN
    }


    /**
     * Registers a callback for VPN, Wi-Fi and cellular networks. Apart from logging, its only
     * effect is that onLinkPropertiesChanged updates currentInterfaceName. Each call registers one
     * more callback, and AppContext.getContext() must return a context.
     */
    public static void registerNetworkMonitor() {

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // NetworkRequest.Builder includes NOT_VPN by default; removing it lets VPN networks match
        // the request.
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        NetworkRequest request = builder.build();
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback captures connectivityManager so it can look up capabilities and the current
        // default network when events arrive.
        connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                //网络可用时,回调
                super.onAvailable(network);
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                if (network != null && networkCapabilities != null) {
                    Log.i("vpnNet", "onCapabilitiesChanged:" + network.toString() + " " + networkCapabilities.toString());
                    // The log prefix is chosen by the first capability present, in the order
                    // INTERNET, VALIDATED, NOT_VPN; within each, Wi-Fi is tested before cellular
                    // and cellular before VPN.
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            Log.d("vpnNet", "NTERNET 当前在使用WiFi上网");
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            Log.d("vpnNet", "NTERNET 当前在使用数据网络上网");
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            Log.d("vpnNet", "NTERNET 当前在使用VPN");
                        } else {
                            Log.d("vpnNet", "NTERNET 当前在使用其他网络");
                        }
                    } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            Log.d("vpnNet", "VALIDATED 当前在使用WiFi上网");
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            Log.d("vpnNet", "VALIDATED 当前在使用数据网络上网");
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            Log.d("vpnNet", "VALIDATED 当前在使用VPN");
                        } else {
                            Log.d("vpnNet", "VALIDATED 当前在使用其他网络");
                        }
                    } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            Log.d("vpnNet", "VALIDATED 当前在使用WiFi上网");
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            Log.d("vpnNet", "VALIDATED 当前在使用数据网络上网");
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            Log.d("vpnNet", "VALIDATED 当前在使用VPN");
                        } else {
                            Log.d("vpnNet", "VALIDATED 当前在使用其他网络");
                        }
                    }
                } else {
                    Log.i("vpnNet", "onCapabilitiesChanged:");
                }
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                // Events for networks other than the default one, such as an underlying Wi-Fi
                // while a VPN is the default, are only logged.
                if (network != null && linkProperties != null) {
                    VpnLog.i("vpnNetdoConnect", linkProperties.getInterfaceName() + " onLinkPropertiesChanged:" + network.toString() + " " + linkProperties.toString());
                    // The callback writes the shared interface name for the active network as well as getUpInterfaceName.
                    // Whichever writes last wins, and the name may be null.
                    if (network.equals(connectivityManager.getActiveNetwork())) {
                        NetworkUtils.currentInterfaceName = linkProperties.getInterfaceName();
                    }

                } else {
                    Log.i("vpnNet", "onLinkPropertiesChanged:");
                }
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                // maxMsToLive is how many milliseconds the network is expected to stay;
                // capabilities are logged only when the lookup returns non-null.
                if (network != null) {
                    Log.d("vpnNet", "onLosing:" + network.toString() + " maxMsToLive:" + maxMsToLive);
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        Log.d("vpnNet", "onLosing:netid:" + network + " Capabilities" + capabilities.toString());
                    }
                } else {
                    Log.d("vpnNet", "onLosing:");
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                if (network != null) {
                    // If getNetworkCapabilities returns null for the lost network, nothing is
                    // logged for it.
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        Log.d("vpnNet", "onLost-netid:" + network + " Capabilities" + capabilities.toString());
                    }
                } else {
                    Log.i("vpnNet", "onLost:");
                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Log.i("vpnNet", "onUnavailable:");
            }
        });
    }

    /**
     * From R on, VPN presence is read from network transports; before R it is inferred from
     * interface names by hasTunInterface.
     */
    public static boolean isVpnActive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return hasVpnTransport(AppContext.getContext());
        }
        return hasTunInterface();
    }

    /**
     * True when any interface that is up and has at least one address is named with a tun prefix
     * or is exactly ppp0. Any thrown error yields false.
     */
    public static boolean hasTunInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface iface : Collections.list(interfaces)) {
                    if (!iface.isUp()) {//断开的网卡
                        continue;
                    }
                    if (iface.getInterfaceAddresses().size() == 0) {//网络地址为空
                        continue;
                    }

                    // indexOf == 0 is a prefix test, so tun0 matches but utun0 does not.
                    if (iface.getName().indexOf("tun") == 0) {//tun接口

                        return true;
                    } else if ("ppp0".equals(iface.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True as soon as any network in getAllNetworks, not only the default one, carries
     * TRANSPORT_VPN. A null context or manager, or an exception, yields false.
     */
    public static boolean hasVpnTransport(Context context) {
        if (context == null) return false;
        boolean hasVpnTransport = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return hasVpnTransport;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : cm.getAllNetworks()) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                    if (caps == null) {
                        continue;
                    }

                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        hasVpnTransport = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasVpnTransport;
    }
}
