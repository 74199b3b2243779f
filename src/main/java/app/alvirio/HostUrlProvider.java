/*
 * Picks base URLs for network calls, falling back to fixed addresses when no host list is
 * available. getServerUrl and getHostUrl read host info from two different singletons.
 */
package app.alvirio;

import java.util.Random;

import app.util.CrashLogger;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.UserInfo;

public class HostUrlProvider {

    public static String getServerUrl() {
        String serverUrl = "https://cdn.example/app";
        try {
            HostInfo hostInfo = SkyAppInfo.getInstance().getHostInfo();
            // Only the first ELB entry is used; an exception while reading is logged and yields
            // the default.
            if (hostInfo != null && hostInfo.getElbHttpsList() != null && hostInfo.getElbHttpsList().size() > 0) {
                serverUrl = hostInfo.getElbHttpsList().get(0);
                return serverUrl;
            } else {
                return serverUrl;
            }
        } catch (Exception e) {
            CrashLogger.recordException2(e.getMessage());
            return serverUrl;

        }
    }

    public static String getHostUrl(boolean isDebug) {
        HostInfo hostInfo = UserInfo.getInstance().getHostInfo();
        if (hostInfo != null && hostInfo.getDomainList() != null && hostInfo.getDomainList().size() > 0) {
            Random random = new Random();
            // A new random domain is chosen on each call, so repeated calls can return different
            // hosts from the list.
            int index = random.nextInt(hostInfo.getDomainList().size());
            DTLog.i("HttpConstant", "getHost: ==" + hostInfo.getDomainList().get(index));
            return hostInfo.getDomainList().get(index);
        } else if (isDebug) {
            return "https://dev-server.example/app";
        } else {
            return "https://cdn.example/app";
        }
    }
}
