/*
 * Mutable holder for three session figures, all doubles, each with a getter and setter and no
 * checks.
 */
package me.elrania.app.vpn.beans;

/**
 * Running session figures from the native session JSON; SessionReporter copies them into the
 * current ConnectionBeans.
 */
public class SessionDetail {
    private double recv_data_bytes;
    private double send_data_bytes;
    /**
     * The field keeps the spelling user_senssion_duration, and its accessors follow it; a
     * serializer that maps fields by name would look for that exact key.
     */
    private double user_senssion_duration;

    public double getRecv_data_bytes() {
        return recv_data_bytes;
    }

    public double getSend_data_bytes() {
        return send_data_bytes;
    }

    public double getUser_senssion_duration() {
        return user_senssion_duration;
    }

    public void setRecv_data_bytes(double recv_data_bytes) {
        this.recv_data_bytes = recv_data_bytes;
    }

    public void setSend_data_bytes(double send_data_bytes) {
        this.send_data_bytes = send_data_bytes;
    }

    public void setUser_senssion_duration(double user_senssion_duration) {
        this.user_senssion_duration = user_senssion_duration;
    }
}
