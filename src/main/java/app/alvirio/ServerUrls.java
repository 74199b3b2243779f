package app.alvirio;

import java.util.List;

import me.elrania.app.vpn.beans.vpn.HostInfo;

/**
 * Base URLs of the common rest call (CommonHttpCallManager), read from the app's settings: the
 * remote-config value "hostInfo" that SkyAppInfo loads. Null when the setting names no host.
 */
public class ServerUrls {

    /**
     * The first domain of the host info (else its first ELB address, else its hostUrl). A test
     * build (buildType 1) uses the same hosts: the setting holds no separate test list.
     */
    public static String getServerUrl(boolean isTestBuild) {
        HostInfo hostInfo = SkyAppInfo.getInstance().getHostInfo();
        if (hostInfo == null) {
            return null;
        }
        String url = first(hostInfo.getDomainList());
        if (url == null) {
            url = first(hostInfo.getElbHttpList());
        }
        if (url == null) {
            url = first(hostInfo.getElbHttpsList());
        }
        // hostUrl is the last resort, so the result is null only when the host info is missing, or
        // its three lists and hostUrl are all empty or null.
        return url != null ? url : hostInfo.getHostUrl();
    }

    /**
     * The host a failed check-in is retried on: the first ELB address of the host info (HTTP, else
     * HTTPS), else the server URL itself.
     */
    public static String getFailoverUrl() {
        HostInfo hostInfo = SkyAppInfo.getInstance().getHostInfo();
        if (hostInfo == null) {
            return null;
        }
        String url = first(hostInfo.getElbHttpList());
        if (url == null) {
            url = first(hostInfo.getElbHttpsList());
        }
        // With no ELB entry the failover host is the server URL itself, which starts again from
        // the domain list.
        return url != null ? url : getServerUrl(false);
    }

    /**
     * Returns the first entry of the list, or null for a null or empty list. The entry itself is
     * returned unchecked.
     */
    static String first(List<String> hosts) {
        return hosts != null && hosts.size() > 0 ? hosts.get(0) : null;
    }
}
