/*
 * Mutable holder for one session summary, written through setters and read through getters. It
 * does no checks and derives no values. Per-connection detail sits in the ConnectionBeans list,
 * and the summary fields sit beside it as separate values.
 */
package me.elrania.app.vpn.beans;

import java.util.List;

/**
 * A whole VPN session as SessionReporter builds it (saved as JSON) and DiagnosisManager reports it
 * (connect_session event): totals over the connections, the disconnect reason and the last ping
 * (agt).
 */
public class ConnectSessionBeans {
    /**
     * Byte totals and duration are doubles, so large counts stay representable, and each is 0.0
     * until set.
     */
    private double send_data_bytes;
    private double recv_data_bytes;
    private double duration;
    /**
     * A preformatted string; nothing here computes it from the byte totals or the duration.
     */
    private String bps;
    private String disconnected_reason;
    /**
     * The int default 0 stands until a disconnect code is set.
     */
    private int disconnected_errorCode;
    /**
     * Set on its own, not derived from connection.size(), so the two can differ if only one is
     * updated.
     */
    private int connection_num;
    /**
     * Null until setAgt is called.
     */
    private String agt;
    /**
     * Null until setConnection; setConnection stores the caller's list reference as given, so
     * later changes to that list show here.
     */
    private List<ConnectionBeans> connection;

    public String getAgt() {
        return agt;
    }

    public String getBps() {
        return bps;
    }

    public List<ConnectionBeans> getConnection() {
        return connection;
    }

    public int getConnection_num() {
        return connection_num;
    }

    public int getDisconnected_errorCode() {
        return disconnected_errorCode;
    }

    public String getDisconnected_reason() {
        return disconnected_reason;
    }

    public double getDuration() {
        return duration;
    }

    public double getRecv_data_bytes() {
        return recv_data_bytes;
    }

    public double getSend_data_bytes() {
        return send_data_bytes;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    public void setBps(String bps) {
        this.bps = bps;
    }

    public void setConnection(List<ConnectionBeans> connection) {
        this.connection = connection;
    }

    public void setConnection_num(int connection_num) {
        this.connection_num = connection_num;
    }

    public void setDisconnected_errorCode(int disconnected_errorCode) {
        this.disconnected_errorCode = disconnected_errorCode;
    }

    public void setDisconnected_reason(String disconnected_reason) {
        this.disconnected_reason = disconnected_reason;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setRecv_data_bytes(double recv_data_bytes) {
        this.recv_data_bytes = recv_data_bytes;
    }

    public void setSend_data_bytes(double send_data_bytes) {
        this.send_data_bytes = send_data_bytes;
    }
}
