package net.callback;

/**
 * Answer of ConnectInfo.getIpAsync: whether a fresh IP list was got and stored.
 */
public interface IpResultCallback {
    /**
     * false covers both a list that was not got and one not stored.
     */
    void resultIps(boolean success);
}
