package me.elrania.app.vpn.rtcping;

/**
 * The ping result of one server, made by the native rtcping library: the server as given to
 * Ping and its round-trip time in milliseconds (-1 when it could not be reached).
 */
public class PingDetail {
    public final String ip;
    /**
     * -1 marks an unreachable server, so a plain minimum would pick it as the fastest.
     */
    public final int rtt;

    public PingDetail(String ip, int rtt) {
        this.ip = ip;
        this.rtt = rtt;
    }
}
