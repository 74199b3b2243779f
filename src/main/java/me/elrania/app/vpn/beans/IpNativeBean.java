/*
 * Holds one server address record as plain strings: an ip, a domain, a type, a server id, an
 * optional list of further ips and thirteen separately named port values. Every field is reached
 * only through its getter and setter, and no setter checks or converts its input. toString hands
 * the whole object to JsonUtils.Object2Json, so printing or logging an instance yields JSON text
 * rather than a field-by-field listing.
 */
package me.elrania.app.vpn.beans;

import java.util.List;

import me.elrania.app.vpn.utils.JsonUtils;

public class IpNativeBean {
    private String ip;
    private String domain;
    private String type;
    private String serverId;
    /**
     * Kept apart from the single ip above; nothing in this class relates the two or keeps them
     * consistent, so callers decide which one to read.
     */
    private List<String> ips;

    /**
     * Ports are kept as strings, so an unset port is null and no range or numeric check happens
     * here; a caller that needs a number must parse it and handle a null or malformed value
     * itself.
     */
    private String dnsPort;
    private String tdnsPort;
    private String dns2Port;
    private String sslPort;

    private String tcpPort;
    private String udpPort;
    private String xudpPort;
    private String xtcpPort;

    private String httpsPort;
    private String httpPort;
    private String tlsPort;
    private String ssl1Port;
    private String ssl2Port;

    public String getDns2Port() {
        return dns2Port;
    }

    public String getDnsPort() {
        return dnsPort;
    }

    public String getDomain() {
        return domain;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public String getHttpsPort() {
        return httpsPort;
    }

    public String getIp() {
        return ip;
    }

    public List<String> getIps() {
        return ips;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSsl1Port() {
        return ssl1Port;
    }

    public String getSsl2Port() {
        return ssl2Port;
    }

    public String getSslPort() {
        return sslPort;
    }

    public String getTcpPort() {
        return tcpPort;
    }

    public String getTdnsPort() {
        return tdnsPort;
    }

    public String getTlsPort() {
        return tlsPort;
    }

    public String getType() {
        return type;
    }

    public String getUdpPort() {
        return udpPort;
    }

    public String getXtcpPort() {
        return xtcpPort;
    }

    public String getXudpPort() {
        return xudpPort;
    }

    public void setDns2Port(String dns2Port) {
        this.dns2Port = dns2Port;
    }

    public void setDnsPort(String dnsPort) {
        this.dnsPort = dnsPort;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSsl1Port(String ssl1Port) {
        this.ssl1Port = ssl1Port;
    }

    public void setSsl2Port(String ssl2Port) {
        this.ssl2Port = ssl2Port;
    }

    public void setSslPort(String sslPort) {
        this.sslPort = sslPort;
    }

    public void setTcpPort(String tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTdnsPort(String tdnsPort) {
        this.tdnsPort = tdnsPort;
    }

    public void setTlsPort(String tlsPort) {
        this.tlsPort = tlsPort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUdpPort(String udpPort) {
        this.udpPort = udpPort;
    }

    public void setXtcpPort(String xtcpPort) {
        this.xtcpPort = xtcpPort;
    }

    public void setXudpPort(String xudpPort) {
        this.xudpPort = xudpPort;
    }

    /**
     * The output comes from JsonUtils.Object2Json, so which fields appear and how nulls are shown
     * follow that helper's rules; a field added to this class shows up or not by the same rules.
     */
    @Override
    public String toString() {
        return JsonUtils.Object2Json(this);
    }
}
