package me.elrania.app.im.tp;

/**
 * Receives the best server that RtcPingClient found for a Ping, with the same key the ping was
 * sent under, and the native side's details of the round.
 */
public interface RtcPingListener {
    /**
     * key is the one the ping was sent with, so a listener can tell concurrent rounds apart.
     */
    void onGetBestServer(String key, String ip, String detailInfo);
}
