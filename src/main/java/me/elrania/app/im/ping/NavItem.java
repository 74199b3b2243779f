package me.elrania.app.im.ping;

/**
 * One navigation server of the ping list: where it is (protocol, domain, port, action path), its
 * priority pw (lower is tried first), and its failure counters. Kept as JSON by PingManager, so the
 * field names are the stored keys.
 */
public class NavItem {
    /**
     * Failures after which a server counts as access denied.
     */
    public static final int MAX_FAILED_COUNT = 3;

    public String protocolName;
    public String domain;
    public String port;
    public String actionPath;
    public int pw;
    public long expireTime;
    public int version;

    public int failedCount;
    public int successCount;
    public long startFailedTime;
    public long endFailedTime;

    /**
     * A server is access denied once it has failed MAX_FAILED_COUNT times in a row; a success
     * resets failedCount to 0.
     */
    public boolean isAcessDenied() {
        // With MAX_FAILED_COUNT 3, a server is denied from its third failure on.
        return failedCount >= MAX_FAILED_COUNT;
    }

    /**
     * protocol://domain:port, e.g. "https://nav1.example:443".
     */
    public String getUrl() {
        return protocolName + "://" + domain + ":" + port;
    }

    /**
     * The server url followed by the action path, e.g. "https://nav1.example:443/css".
     */
    public String getQueryAPIUrl() {
        // No separator is added, so actionPath carries its own leading "/". A null path gives the
        // bare url.
        return getUrl() + (actionPath == null ? "" : actionPath);
    }

    @Override
    public String toString() {
        return "NavItem domain=" + domain + " pw=" + pw + " version=" + version + " failedCount=" + failedCount;
    }
}
