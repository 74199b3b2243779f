package app.net.diagnose;

import android.text.TextUtils;

import java.util.List;

import app.prefs.IpCache;
import app.util.JsonUtils2;

import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.UserInfo;

/**
 * Hosts of the VPN-service API (ServerApi), from the host info the app hands the VPN service
 * (UserInfo.hostInfo) or, before it has, the remote-config setting "hostInfo" itself. The domain
 * that last answered is kept (IpCache) and tried first; the debug and log switches of the service
 * live here too.
 */
public class HostConfig {
    /**
     * An empty value under this key means no domain is remembered; loadLastSuccessDomain reads it
     * back as null.
     */
    static final String LAST_SUCCESS_DOMAIN_KEY = "lastSuccessDomain";

    /** Set for app id 101: the failover hosts are then the host info's IP list. */
    public static boolean useFallbackIps;
    public static boolean debug;
    public static boolean logEnabled;
    public static String lastSuccessDomain;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** The host info the service was given, else the one the settings hold; null if neither. */
    public static HostInfo getHostInfo() {
        // The host info handed to the service takes precedence over the remote-config setting.
        HostInfo hostInfo = UserInfo.getInstance().getHostInfo();
        if (hostInfo != null) {
            return hostInfo;
        }
        try {
            // A missing or unparsable setting gives null, so callers fall to their own defaults.
            // The setting is parsed again on every call.
            return JsonUtils2.fromJson(DTApplication.getInstance().getRemoteConfig().getString("hostInfo"), HostInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The host to call: the one that answered last, else the first domain of the host info. With
     * useFailover the first failover host (type 0) is given instead.
     */
    public static String getDomain(boolean useFailover) {
        if (useFailover) {
            return getHostForType(0);
        }
        // The remembered host wins even over a changed host info, until clearLastSuccessDomain
        // drops it.
        if (!TextUtils.isEmpty(lastSuccessDomain)) {
            return lastSuccessDomain;
        }
        HostInfo hostInfo = getHostInfo();
        String host = hostInfo == null ? null : first(hostInfo.getDomainList());
        // With no domain list, the first ELB HTTP address is used. This can be "", so callers must
        // handle an empty host.
        return host != null ? host : getHostForType(0);
    }

    /**
     * The failover host of a type: 0 the first ELB HTTP address, 1 the first ELB HTTPS address,
     * 2 the host URL (the first of the IP list when useFallbackIps is set). "" when there is none.
     */
    public static String getHostForType(int type) {
        HostInfo hostInfo = getHostInfo();
        if (hostInfo == null) {
            return "";
        }
        String host;
        switch (type) {
            case 0:
                host = first(hostInfo.getElbHttpList());
                break;
            case 1:
                host = first(hostInfo.getElbHttpsList());
                break;
            case 2:
                host = useFallbackIps ? first(hostInfo.getIpList()) : hostInfo.getHostUrl();
                break;
            default:
                host = null;
                break;
        }
        // Never null: an unknown type, an empty list or no host info gives "".
        return host == null ? "" : host;
    }

    /** Remembers the host that answered, so later requests go there first. */
    public static void markDomainSuccess(String domain) {
        // An unchanged domain returns here, so a run of successes to the same host writes the
        // cache only once.
        if (TextUtils.isEmpty(domain) || domain.equals(lastSuccessDomain)) {
            return;
        }
        lastSuccessDomain = domain;
        IpCache.setCachedValue(LAST_SUCCESS_DOMAIN_KEY, domain);
    }

    /** Forgets the host if it is the one remembered (it just failed). */
    public static void clearLastSuccessDomain(String domain) {
        // Only the remembered domain is dropped. A failure of some other host leaves the host that
        // answered last in place.
        if (domain != null && domain.equals(lastSuccessDomain)) {
            lastSuccessDomain = null;
            IpCache.setCachedValue(LAST_SUCCESS_DOMAIN_KEY, "");
        }
    }

    public static void loadLastSuccessDomain() {
        String domain = IpCache.getCachedValue(LAST_SUCCESS_DOMAIN_KEY);
        lastSuccessDomain = TextUtils.isEmpty(domain) ? null : domain;
    }

    static String first(List<String> hosts) {
        // A null list and an empty list both give null.
        return hosts != null && hosts.size() > 0 ? hosts.get(0) : null;
    }
}
