/*
 * Mutable record of one connection within a session, set field by field and read back by getters.
 * Nothing here computes, checks or formats a value, so every total and string comes from the
 * caller as is.
 */
package me.elrania.app.vpn.beans;

/**
 * One connection of a VPN session, as SessionReporter records it. Byte counts and duration are
 * running totals for the session; pingTime and connect_time are formatted numbers.
 */
public class ConnectionBeans {
    /**
     * Position of this connection among the session's entries; 0 until set.
     */
    private int idx;
    /**
     * Count of IPs tried for this connection; 0 until set.
     */
    private int attempting_ips;
    /**
     * One of two independent start stamps; the class does no conversion between start_time and
     * startElapsedRealtime.
     */
    private long start_time;
    private long startElapsedRealtime;
    /**
     * Kept as strings, like pingTime below, so any formatting the caller applied is stored and
     * returned unchanged.
     */
    private String connect_time;
    private String pingTime;
    /**
     * Doubles defaulting to 0.0; a setter replaces the stored value outright rather than adding to
     * it.
     */
    private double duration;
    private double recv_data_bytes;
    private double send_data_bytes;
    /**
     * Null until set, as is errorDesc.
     */
    private String ipStr;
    private String errorDesc;

    public int getAttempting_ips() {
        return attempting_ips;
    }

    public String getConnect_time() {
        return connect_time;
    }

    public double getDuration() {
        return duration;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public int getIdx() {
        return idx;
    }

    public String getIpStr() {
        return ipStr;
    }

    public String getPingTime() {
        return pingTime;
    }

    public double getRecv_data_bytes() {
        return recv_data_bytes;
    }

    public double getSend_data_bytes() {
        return send_data_bytes;
    }

    public long getStartElapsedRealtime() {
        return startElapsedRealtime;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setAttempting_ips(int attempting_ips) {
        this.attempting_ips = attempting_ips;
    }

    public void setConnect_time(String connect_time) {
        this.connect_time = connect_time;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setIpStr(String ipStr) {
        this.ipStr = ipStr;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public void setRecv_data_bytes(double recv_data_bytes) {
        this.recv_data_bytes = recv_data_bytes;
    }

    public void setSend_data_bytes(double send_data_bytes) {
        this.send_data_bytes = send_data_bytes;
    }

    public void setStartElapsedRealtime(long startElapsedRealtime) {
        this.startElapsedRealtime = startElapsedRealtime;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
