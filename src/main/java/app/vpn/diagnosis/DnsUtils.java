/*
 * Finds the DNS servers the device is using and resolves server domains for tracking.
 * getDnsServers2 asks ConnectivityManager first, falls back to parsing the output of the getprop
 * command, and keeps only dotted IPv4 addresses accepted by isIpv4Address. resolveDomainDns picks
 * out domains flagged with a dns2Port and, on a pooled background thread, resolves each through
 * resolveHostAddress and reports the result to Tracker.
 */
package app.vpn.diagnosis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.thread.ThreadPoolUtil;
import app.tracking.Tracker;
import me.elrania.app.vpn.beans.vpn.IpBean;

public class DnsUtils {

    /**
     * Returns null only for a null context; otherwise a list, possibly empty, of IPv4 servers in
     * the order found, duplicates kept.
     */
    public static List<String> getDnsServers2(Context context) {
        if (context == null) {
            return null;
        }

        List<String> dnsServers = new ArrayList<>();

        //先所有ip都拿到
        String[] servers = getConnectivityDnsServers(context);

        // getConnectivityDnsServers gives null on exception and an empty array when nothing is
        // found; both cases trigger the getprop fallback.
        if (servers == null || servers.length == 0) {
            servers = getPropDnsServers();
        }

        //如果servers不为空则进行过滤，否则返回空集合
        if (servers != null && servers.length > 0) {
            for (int i = 0; i < servers.length; i++) {
                String ipToCheck = servers[i];
                if (isIpv4Address(ipToCheck)) {
                    dnsServers.add(ipToCheck);
                }
            }
        }

        return dnsServers;
    }

    public static String[] getPropDnsServers() {
        LinkedList<String> servers = new LinkedList();
        InputStream inputStream = null;
        LineNumberReader lnr = null;

        try {
            Process process = null;
            // Runs the getprop shell command, whose output lines have the form [name]: [value].
            process = Runtime.getRuntime().exec("getprop");
            inputStream = process.getInputStream();
            lnr = new LineNumberReader(new InputStreamReader(inputStream));

            String line;
            while ((line = lnr.readLine()) != null) {
                int split = line.indexOf("]: [");
                if (split != -1) {
                    String property = line.substring(1, split);
                    int valueStart = split + 4;
                    int valueEnd = line.length() - 1;
                    String value = line.substring(valueStart, valueEnd);
                    // Only names ending in .dns or .dns1 through .dns4 count, so net.dns1 matches
                    // while net.dns5 does not.
                    if (property.endsWith(".dns") || property.endsWith(".dns1") ||
                            property.endsWith(".dns2") || property.endsWith(".dns3") ||
                            property.endsWith(".dns4")) {
                        // getByName on a literal address parses it without a network lookup, and
                        // getHostAddress returns its normalized text form.
                        InetAddress ip = InetAddress.getByName(value);
                        if (ip != null) {
                            value = ip.getHostAddress();
                            if (value != null && value.length() != 0) {
                                servers.add(value);
                            }
                        }
                    }
                }
            }

            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (lnr != null) {
                try {
                    lnr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Never returns null; an empty array when no property matched.
        return servers.isEmpty() ? new String[0] : servers.toArray(new String[servers.size()]);
    }

    public static String[] getConnectivityDnsServers(Context context) {
        try {
            LinkedList<String> linkedList = new LinkedList<>();
            // Below Lollipop, or with no active network, the result is an empty array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        //获取当前所有的网络
                        Network[] allNetworks2 = connectivityManager.getAllNetworks();
                        for (Network network : allNetworks2) {
                            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                            // Every network of the same type as the active one contributes its DNS
                            // servers, not only the active network itself.
                            if (networkInfo != null && networkInfo.getType() == activeNetwork.getType()) {
                                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                                List<InetAddress> dnsServers = linkProperties.getDnsServers();
                                for (InetAddress dns : dnsServers) {
                                    linkedList.add(dns.getHostAddress());
                                }
                            }
                        }
                    }
                }
            }
            return linkedList.isEmpty() ? new String[0] : linkedList.toArray(new String[linkedList.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isIpv4Address(String ip) {
        if (null == ip || ip.isEmpty()) {
            return false;
        }
        String regex_b = "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])";
        String regex_s = "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)";
        String regex = "^" + regex_b + "\\." + regex_s + "\\." + regex_s + "\\." + regex_s + "$";
        return ip.matches(regex);

    }

    /**
     * Returns at once for null or empty input, or when no bean has a dns2Port; only flagged
     * domains are resolved.
     */
    public static void resolveDomainDns(List<IpBean> domainBeans) {
        if (domainBeans == null || domainBeans.size() == 0) {
            return;
        }

        ArrayList<String> domains = new ArrayList<>();

        //从所有的domain中提取出需要反查dns的domains。
        for (IpBean beanTmp : domainBeans) {
            if (TextUtils.isEmpty(beanTmp.getDns2Port())) {
                //说明不需要反查dns
                continue;
            } else {
                domains.add(beanTmp.getDomain());
            }
        }

        if (domains.size() == 0) {
            //说明所有的domain都不需要反查dns，直接返回
            return;
        }

        // Lookups run on the shared pool so the caller is not blocked by DNS; each domain yields
        // one domain_dns event, with an empty value when it could not be resolved.
        ThreadPoolUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                for (String domain : domains) {
                    if (TextUtils.isEmpty(domain)) {
                        continue;
                    }

                    String res = resolveHostAddress(domain);

                    if (res == null) {
                        res = "";
                    }

                    Tracker.getInstance().trackEvent("domain_dns", domain, res);
                }
            }
        });
    }

    /**
     * Returns the first address InetAddress reports for host, or "" when the name is unknown; the
     * loop returns on its first pass.
     */
    public static String resolveHostAddress(String host) {
        try {
            InetAddress[] items = InetAddress.getAllByName(host);
            //打印内容
            if (items != null && items.length > 0) {
                String[] ip = new String[items.length];
                for (int i = 0; i < items.length; i++) {
                    ip[0] = items[0].getHostAddress();
                    VpnLogger.logInfo("DNS2Utils", host + " " + items[0].getHostAddress());
                    return items[0].getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.e("DNS2Utils", e.getMessage());
        }
        return "";
    }
}
