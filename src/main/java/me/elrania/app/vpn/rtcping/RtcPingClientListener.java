package me.elrania.app.vpn.rtcping;

import java.util.ArrayList;

/**
 * Told by RtcPingClient the result of a Ping: the best (fastest) server of the key's list and
 * the time measured for each server.
 */
public interface RtcPingClientListener {
    /**
     * key tells apart the results of several lists sent to one listener.
     */
    void onGetBestServer(String key, String ip, ArrayList<PingDetail> detailInfo);
}
