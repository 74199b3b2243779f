/*
 * Plain mutable holder pairing an IP string with UDP and TCP integer values.
 */
package me.elrania.app.im.ping;

public class PingResult {
    public int udp;
    public String ip;
    public int tcp;
}
