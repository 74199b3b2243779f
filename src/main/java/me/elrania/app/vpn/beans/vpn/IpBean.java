/*
 * Describes one candidate server: its ip and domain, a single int port with a protocol, fourteen
 * named port strings, a zone, server id, type and list of extra ips, plus counters for test runs,
 * successes and failures. getIpJson builds a string form lazily through VpnUtils.ipToNativeString
 * and caches it in ipJson, and that cached string also travels through the parcel. The Parcel
 * constructor and writeToParcel move every field except testTimes, in one shared order.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.vpn.diagnosis.VpnUtils;

import java.util.List;

public class IpBean implements Parcelable {

    private String ip;
    private String domain;

    /**
     * Cache for getIpJson; null or empty means it will be rebuilt on the next read.
     */
    private String ipJson;
    /**
     * Unlike the named ports below, this port is an int, so an unset value reads 0 rather than
     * null.
     */
    private int port;
    private String protocol;

    private String tcpPort;
    private String udpPort;
    private String sslPort;
    private String tlsPort;
    private String httpPort;
    private String httpsPort;
    private String tdnsPort;
    private String dnsPort;

    private String ssl1Port;
    private String ssl2Port;

    private String xudpPort;
    private String xtcpPort;

    private String sshPort;
    private String dns2Port;

    private String zone;
    /**
     * Read by both getIsBasic and isBasic, and written by both setIsBasic and setBasic, so either
     * pair of methods reaches the same value.
     */
    private int isBasic;

    //Obtain test data/Statistical test results
    private int testTimes = 1;//test times
    /**
     * successTimes and failedTimes start at 0 while testTimes starts at 1; only their setters
     * change them here, so any counting of test results happens in callers.
     */
    private int successTimes;
    private int failedTimes;

    private List<String> ips;
    private String serverId;
    private String type;

    public String getDns2Port() {
        return dns2Port;
    }

    public String getDnsPort() {
        return dnsPort;
    }

    public String getDomain() {
        return domain;
    }

    public int getFailedTimes() {
        return failedTimes;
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

    /**
     * Builds the string only when the cache is null or empty, then reuses it on later calls.
     * Setters for ip or ports do not clear ipJson, so a caller that changes those fields after the
     * first read must call setIpJson with null or an empty string to get a fresh build. If
     * ipToNativeString returns an empty string, the build runs again on every call.
     */
    public String getIpJson() {
        if (TextUtils.isEmpty(ipJson)) {
            ipJson = VpnUtils.ipToNativeString(this);
        }
        return ipJson;
    }

    public List<String> getIps() {
        return ips;
    }

    public int getIsBasic() {
        return isBasic;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSshPort() {
        return sshPort;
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

    public int getSuccessTimes() {
        return successTimes;
    }

    public String getTcpPort() {
        return tcpPort;
    }

    public String getTdnsPort() {
        return tdnsPort;
    }

    public int getTestTimes() {
        return testTimes;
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

    public String getZone() {
        return zone;
    }

    public int isBasic() {
        return isBasic;
    }

    public void setBasic(int basic) {
        isBasic = basic;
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

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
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

    /**
     * Replaces the cache directly; passing null or an empty string makes the next getIpJson call
     * rebuild it from the current fields.
     */
    public void setIpJson(String ipJson) {
        this.ipJson = ipJson;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * The only setter for sshPort, whose value getSshPort reads back.
     */
    public void setSsHPort(String sshPort) {
        this.sshPort = sshPort;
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

    public void setSuccessTimes(int successTimes) {
        this.successTimes = successTimes;
    }

    public void setTcpPort(String tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTdnsPort(String tdnsPort) {
        this.tdnsPort = tdnsPort;
    }

    public void setTestTimes(int testTimes) {
        this.testTimes = testTimes;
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

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Reads in exactly writeToParcel's order: ip, ipJson, domain, port, protocol, then the named
     * ports, zone, isBasic, the two counters, ips, serverId, type, and finally dns2Port and
     * sshPort. testTimes is not read, so a recreated instance holds the initializer value 1
     * whatever the sender held.
     */
    public IpBean(Parcel in) {
        ip = in.readString();
        ipJson = in.readString();
        domain = in.readString();
        port = in.readInt();
        protocol = in.readString();
        tcpPort = in.readString();
        udpPort = in.readString();
        sslPort = in.readString();
        tlsPort = in.readString();
        httpPort = in.readString();
        httpsPort = in.readString();
        tdnsPort = in.readString();
        dnsPort = in.readString();
        ssl1Port = in.readString();
        ssl2Port = in.readString();
        xudpPort = in.readString();
        xtcpPort = in.readString();
        zone = in.readString();
        isBasic = in.readInt();
        successTimes = in.readInt();
        failedTimes = in.readInt();
        // createStringArrayList returns null when a null list was written, so a missing ips list
        // stays null after the round trip instead of becoming empty.
        ips = in.createStringArrayList();
        serverId = in.readString();
        type = in.readString();
        dns2Port = in.readString();
        sshPort = in.readString();
    }

    public static final Creator<IpBean> CREATOR = new Creator<IpBean>() {
        @Override
        public IpBean createFromParcel(Parcel in) {
            return new IpBean(in);
        }

        @Override
        public IpBean[] newArray(int size) {
            return new IpBean[size];
        }
    };

    public IpBean() {
    }

    /**
     * All other fields keep their defaults, including testTimes at 1 and a null ipJson that
     * getIpJson fills in on the first read.
     */
    public IpBean(String ip) {
        this.ip = ip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to be written here and read at the same position in the Parcel constructor;
     * any mismatch shifts every value read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(ipJson);
        dest.writeString(domain);
        dest.writeInt(port);
        dest.writeString(protocol);
        dest.writeString(tcpPort);
        dest.writeString(udpPort);
        dest.writeString(sslPort);
        dest.writeString(tlsPort);
        dest.writeString(httpPort);
        dest.writeString(httpsPort);
        dest.writeString(tdnsPort);
        dest.writeString(dnsPort);
        dest.writeString(ssl1Port);
        dest.writeString(ssl2Port);
        dest.writeString(xudpPort);
        dest.writeString(xtcpPort);
        dest.writeString(zone);
        dest.writeInt(isBasic);
        dest.writeInt(successTimes);
        dest.writeInt(failedTimes);
        dest.writeStringList(ips);
        dest.writeString(serverId);
        dest.writeString(type);
        dest.writeString(dns2Port);
        dest.writeString(sshPort);
    }

    /**
     * Prints the cached ipJson as it stands without triggering the lazy build, so it may show
     * null, and leaves out dns2Port, testTimes and the ips list.
     */
    @Override
    public String toString() {
        return "IpBean{" +
                "ip='" + ip + '\'' +
                ", domain='" + domain + '\'' +
                ", ipJson='" + ipJson + '\'' +
                ", port=" + port +
                ", protocol='" + protocol + '\'' +
                ", tcpPort='" + tcpPort + '\'' +
                ", udpPort='" + udpPort + '\'' +
                ", sslPort='" + sslPort + '\'' +
                ", tlsPort='" + tlsPort + '\'' +
                ", httpPort='" + httpPort + '\'' +
                ", httpsPort='" + httpsPort + '\'' +
                ", tdnsPort='" + tdnsPort + '\'' +
                ", dnsPort='" + dnsPort + '\'' +
                ", ssl1Port='" + ssl1Port + '\'' +
                ", ssl2Port='" + ssl2Port + '\'' +
                ", xudpPort='" + xudpPort + '\'' +
                ", xtcpPort='" + xtcpPort + '\'' +
                ", zone='" + zone + '\'' +
                ", isBasic=" + isBasic +
                ", successTimes=" + successTimes +
                ", failedTimes=" + failedTimes +
                ", serverId='" + serverId + '\'' +
                ", type='" + type + '\'' +
                ", sshPort='" + sshPort + '\'' +
                '}';
    }
}
