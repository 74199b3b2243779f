/*
 * Plain holder for one connection's figures in a report: each of the seven private fields has its
 * own getter and setter, nothing is checked or converted, and unset fields stay at 0 or null.
 */
package me.elrania.app.vpn.beans;

/**
 * Per-connection entry of the connect_session report; DiagnosisManager fills it from a
 * ConnectionBeans, with the duration and byte counts turned from running totals into deltas.
 */
public class ConnectionJsonBeans {
    /**
     * Field names are written in snake case; a serializer that maps fields by their names would
     * emit these exact keys, so renaming a field changes the report.
     */
    private int idx;
    private int attempting_ips;
    private String connect_time;
    /**
     * Duration and both byte counts are doubles, so fractional values pass through unrounded.
     */
    private double duration;
    private double recv_data_bytes;
    private double send_data_bytes;
    private long start_time;

    public int getAttempting_ips() {
        return attempting_ips;
    }

    public String getConnect_time() {
        return connect_time;
    }

    public double getDuration() {
        return duration;
    }

    public int getIdx() {
        return idx;
    }

    public double getRecv_data_bytes() {
        return recv_data_bytes;
    }

    public double getSend_data_bytes() {
        return send_data_bytes;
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

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setRecv_data_bytes(double recv_data_bytes) {
        this.recv_data_bytes = recv_data_bytes;
    }

    public void setSend_data_bytes(double send_data_bytes) {
        this.send_data_bytes = send_data_bytes;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
