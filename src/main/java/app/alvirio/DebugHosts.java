package app.alvirio;

import me.elrania.app.vpn.beans.vpn.HostInfo;

/**
 * The base URL of the web API (RequestUtils) as the settings give it; RequestUtils shows it in its
 * debug log, while HttpManager picks the hosts it really calls from the same host info.
 */
public class DebugHosts {

    /**
     * The first host the web API is tried on: the first domain of the host info, else its first
     * ELB address. The same hosts serve debug and release builds.
     */
    public static String getBaseUrl(boolean isDebug) {
        HostInfo hostInfo = SkyAppInfo.getInstance().getHostInfo();
        if (hostInfo == null) {
            return null;
        }
        String url = ServerUrls.first(hostInfo.getDomainList());
        if (url == null) {
            url = ServerUrls.first(hostInfo.getElbHttpList());
        }
        // Hosts are tried as domain, then ELB HTTP, then ELB HTTPS. Unlike getServerUrl there is
        // no hostUrl fallback, so the result is null when all three lists are empty.
        return url != null ? url : ServerUrls.first(hostInfo.getElbHttpsList());
    }
}
