/*
 * Holds one server endpoint record: an address, a single int port, a protocol string, and for each
 * of fourteen protocol kinds both a semicolon-separated port string and an int array parsed from
 * it, plus a zone, a basic flag and three counters. Each String port setter stores the raw text
 * and at once rebuilds the matching array through parsePortString, so the two agree when set that
 * way. The int-array setters replace only the array. The record travels as a Parcelable, so
 * writeToParcel and the Parcel constructor must handle every field in exactly the same order.
 */
package me.elrania.app.vpn.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class IpBean implements Parcelable {
    public static final String TAG = "IPBean";
    public String ip;
    /**
     * Standalone port, separate from the per-protocol lists below; setPort only writes this field
     * and nothing parses it into or out of them.
     */
    public int port;

    /**
     * Kept as free text; nothing in this class parses or validates it.
     */
    public String protocol;
    /**
     * Raw port text such as "80;443". When set through its String setter, each of these strings is
     * the source of the int array for the same protocol.
     */
    public String tcpPort;
    public String udpPort;
    public String sslPort;
    public String tlsPort;
    public String icmpPort;
    public String httpPort;
    public String httpsPort;
    public String xhttpsPort;
    public String tdnsPort;
    public String dnsPort;
    public String ssl1Port;
    public String ssl2Port;
    public String xudpPort;
    public String xtcpPort;

    @Protocol("udp://")
    public int []udpPorts;
    @Protocol("tcp://")
    public int[] tcpPorts;
    @Protocol("ssl://")
    public int[] sslPorts;
    @Protocol("tls://")
    public int[] tlsPorts;
    public int[] icmpPorts;
    @Protocol("http://")
    public int[] httpPorts;
    @Protocol("https://")
    public int[] httpsPorts;
    @Protocol("https://")
    public int[] xhttpsPorts;
    @Protocol("tdns://")
    public int[] tdnsPorts;
    @Protocol("dns://")
    public int[] dnsPorts;
    @Protocol("ssl1://")
    public int[] ssl1Ports;
    @Protocol("ssl2://")
    public int[] ssl2Ports;
    @Protocol("xudp://")
    public int[] xudpPorts;
    @Protocol("xtcp://")
    public int[] xtcpPorts;

    /**
     * Zone, basic flag and the three counters are plain values set from outside; no method here
     * changes them by itself.
     */
    public String zone;
    public int isBasic;
    public int successTimes;
    public int failedTimes;
    public int testTimes;

    /**
     * Reads fields in the exact order writeToParcel writes them: ip and port, protocol, the
     * fourteen port strings, the fourteen arrays, then zone and the four ints. Changing the order
     * on one side only shifts every later read and garbles the record. Arrays are restored as
     * written, not re-parsed from the strings, so an array set through its int[] setter survives
     * even if it disagrees with its string.
     */
    public IpBean(Parcel in) {
        ip = in.readString();
        port = in.readInt();
        protocol = in.readString();
        tcpPort = in.readString();
        udpPort = in.readString();
        sslPort = in.readString();
        tlsPort = in.readString();
        icmpPort = in.readString();
        httpPort = in.readString();
        httpsPort = in.readString();
        xhttpsPort = in.readString();
        tdnsPort = in.readString();
        dnsPort = in.readString();
        ssl1Port = in.readString();
        ssl2Port = in.readString();
        xudpPort =in.readString();
        xtcpPort = in.readString();
        // createIntArray gives back null when a null array was written, so an array that was never
        // set stays null after the round trip.
        udpPorts = in.createIntArray();
        tcpPorts = in.createIntArray();
        sslPorts = in.createIntArray();
        tlsPorts = in.createIntArray();
        icmpPorts = in.createIntArray();
        httpPorts = in.createIntArray();
        httpsPorts = in.createIntArray();
        xhttpsPorts = in.createIntArray();
        tdnsPorts = in.createIntArray();
        dnsPorts = in.createIntArray();
        ssl1Ports = in.createIntArray();
        ssl2Ports = in.createIntArray();
        xudpPorts = in.createIntArray();
        xtcpPorts = in.createIntArray();
        zone = in.readString();
        isBasic = in.readInt();
        successTimes = in.readInt();
        failedTimes = in.readInt();
        testTimes = in.readInt();
    }

    // Parses a semicolon-separated list of ports; null or empty gives an empty array
    private int[] parsePortString(String origin) {
        if (origin == null || "".equals(origin)) {
            return new int[0];
        }

        // split drops trailing empty pieces, so "80;443;" gives [80, 443]. An inner empty piece as
        // in "80;;443", a space or any non-digit text makes Integer.parseInt throw
        // NumberFormatException. In that case the calling setter has already replaced its string
        // but keeps its old array. Values are not range-checked, so "70000" is stored as 70000.
        String[] ps = origin.split(";");
        // One slot per piece; "443" with no separator gives a one-element array.
        int tempArr[] = new int[ps.length];
        for (int i = 0; i < ps.length; ++i) {
            tempArr[i] = Integer.parseInt(ps[i]);
        }

        return tempArr;
    }

    /**
     * Leaves every port array null rather than empty. Only the String setters turn null or empty
     * text into an empty array.
     */
    public IpBean() {

    }

    public IpBean(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }


    public int getPort() {
        return port;
    }

    public int[] getTcpPorts() {
        return tcpPorts;
    }

    public int[] getUdpPorts() {
        return udpPorts;
    }

    public int[] getSslPorts() {
        return sslPorts;
    }

    public String getSslPort() {
        return sslPort;
    }

    public int[] getTlsPorts() {
        return tlsPorts;
    }

    public String getTlsPort() {
        return tlsPort;
    }

    public int[] getIcmpPorts() {
        return icmpPorts;
    }

    public String getDnsPort() {
        return dnsPort;
    }

    public int[] getDnsPorts() {
        return dnsPorts;
    }

    public int[] getSsl1Ports() {
        return ssl1Ports;
    }

    public String getSsl1Port() {
        return ssl1Port;
    }

    public int[] getSsl2Ports() {
        return ssl2Ports;
    }

    public String getSsl2Port() {
        return ssl2Port;
    }

    public int[] getXudpPorts() {
        return xudpPorts;
    }

    public String getXudpPort() {
        return xudpPort;
    }

    public int[] getXtcpPorts() {
        return xtcpPorts;
    }

    public String getXtcpPort() {
        return xtcpPort;
    }

    public int[] getHttpPorts() {
        return httpPorts;
    }

    public int[] getHttpsPorts() {
        return httpsPorts;
    }

    public int[] getXhttpsPorts() {
        return xhttpsPorts;
    }

    public int[] getTdnsPorts() {
        return tdnsPorts;
    }

    public String getTcpPort() {
        return tcpPort;
    }

    public String getUdpPort() {
        return udpPort;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public String getHttpsPort() {
        return httpsPort;
    }

    public String getXhttpsPort() {
        return xhttpsPort;
    }

    public String getTdnsPort() {
        return tdnsPort;
    }

    public String getIcmpPort() {
        return icmpPort;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Returns the same field as getIsBasic; setBasic and setIsBasic likewise both write isBasic.
     */
    public int isBasic() {
        return isBasic;
    }

    public int getIsBasic() {
        return isBasic;
    }

    public int getSuccessTimes() {
        return successTimes;
    }

    public int getFailedTimes() {
        return failedTimes;
    }

    public int getTestTimes() {
        return testTimes;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setBasic(int basic) {
        isBasic = basic;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Stores the text first, then derives the array. For example "443;8443" gives tcpPorts {443,
     * 8443}, while null gives an empty array and leaves tcpPort null. The other String port
     * setters follow the same pattern.
     */
    public void setTcpPort(String tcpPort) {
        this.tcpPort = tcpPort;
        tcpPorts = parsePortString(tcpPort);
    }

    public void setUdpPort(String udpPort) {
        this.udpPort = udpPort;
        udpPorts = parsePortString(udpPort);
    }

    public void setIcmpPort(String icmpPort) {
        this.icmpPort = icmpPort;
        icmpPorts = parsePortString(icmpPort);
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
        httpPorts = parsePortString(httpPort);
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
        httpsPorts = parsePortString(httpsPort);
    }

    public void setXhttpsPort(String xhttpsPort) {
        this.xhttpsPort = xhttpsPort;
        xhttpsPorts = parsePortString(xhttpsPort);
    }

    public void setTdnsPort(String tdnsPort) {
        this.tdnsPort = tdnsPort;
        tdnsPorts = parsePortString(tdnsPort);
    }

    public void setDnsPort(String dnsPort) {
        this.dnsPort = dnsPort;
        dnsPorts = parsePortString(dnsPort);
    }

    public void setSslPort(String sslPort) {
        this.sslPort = sslPort;
        sslPorts = parsePortString(sslPort);
    }

    public void setTlsPort(String tlsPort) {
        this.tlsPort = tlsPort;
        tlsPorts = parsePortString(tlsPort);
    }

    public void setSsl1Port(String ssl1Port) {
        this.ssl1Port = ssl1Port;
        ssl1Ports = parsePortString(ssl1Port);
    }

    public void setSsl2Port(String ssl2Port) {
        this.ssl2Port = ssl2Port;
        ssl2Ports = parsePortString(ssl2Port);
    }

    public void setXudpPort(String xudpPort) {
        this.xudpPort = xudpPort;
        xudpPorts = parsePortString(xudpPort);
    }

    public void setXtcpPort(String xtcpPort) {
        this.xtcpPort = xtcpPort;
        xtcpPorts = parsePortString(xtcpPort);
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setSuccessTimes(int successTimes) {
        this.successTimes = successTimes;
    }

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    public void setTestTimes(int testTimes) {
        this.testTimes = testTimes;
    }

    /**
     * Stores the given array itself without copying, and leaves icmpPort untouched. After any
     * int[] setter, the matching String field can describe different ports than the array holds.
     */
    public void setIcmpPorts(int[] icmpPorts) {
        this.icmpPorts = icmpPorts;
    }

    public void setTcpPorts(int[] tcpPorts) {
        this.tcpPorts = tcpPorts;
    }

    public void setUdpPorts(int[] udpPorts) {
        this.udpPorts = udpPorts;
    }

    public void setSslPorts(int[] sslPorts) {
        this.sslPorts = sslPorts;
    }

    public void setTlsPorts(int[] tlsPorts) {
        this.tlsPorts = tlsPorts;
    }

    public void setHttpPorts(int[] httpPorts) {
        this.httpPorts = httpPorts;
    }

    public void setHttpsPorts(int[] httpsPorts) {
        this.httpsPorts = httpsPorts;
    }

    public void setXhttpsPorts(int[] xhttpsPorts) {
        this.xhttpsPorts = xhttpsPorts;
    }

    public void setTdnsPorts(int[] tdnsPorts) {
        this.tdnsPorts = tdnsPorts;
    }

    public void setDnsPorts(int[] dnsPorts) {
        this.dnsPorts = dnsPorts;
    }

    public void setSsl1Ports(int[] ssl1Ports) {
        this.ssl1Ports = ssl1Ports;
    }

    public void setSsl2Ports(int[] ssl2Ports) {
        this.ssl2Ports = ssl2Ports;
    }

    public void setXudpPorts(int[] xudpPorts) {
        this.xudpPorts = xudpPorts;
    }

    public void setXtcpPorts(int[] xtcpPorts) {
        this.xtcpPorts = xtcpPorts;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an array never set and "[]" for one parsed from empty
        // text, which shows whether a String setter was used.
        return "IpBean{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", protocol='" + protocol + '\'' +
                ", tcpPort='" + tcpPort + '\'' +
                ", udpPort='" + udpPort + '\'' +
                ", sslPort='" + sslPort + '\'' +
                ", tlsPort='" + tlsPort + '\'' +
                ", icmpPort='" + icmpPort + '\'' +
                ", httpPort='" + httpPort + '\'' +
                ", httpsPort='" + httpsPort + '\'' +
                ", xhttpsPort='" + xhttpsPort + '\'' +
                ", tdnsPort='" + tdnsPort + '\'' +
                ", dnsPort='" + dnsPort + '\'' +
                ", ssl1Port='" + ssl1Port + '\'' +
                ", ssl2Port='" + ssl2Port + '\'' +
                ", xudpPort='" + xudpPort + '\'' +
                ", xtcpPort='" + xtcpPort + '\'' +
                ", udpPorts=" + Arrays.toString(udpPorts) +
                ", tcpPorts=" + Arrays.toString(tcpPorts) +
                ", sslPorts=" + Arrays.toString(sslPorts) +
                ", tlsPorts=" + Arrays.toString(tlsPorts) +
                ", icmpPorts=" + Arrays.toString(icmpPorts) +
                ", httpPorts=" + Arrays.toString(httpPorts) +
                ", httpsPorts=" + Arrays.toString(httpsPorts) +
                ", xhttpsPorts=" + Arrays.toString(xhttpsPorts) +
                ", tdnsPorts=" + Arrays.toString(tdnsPorts) +
                ", dnsPorts=" + Arrays.toString(dnsPorts) +
                ", ssl1Ports=" + Arrays.toString(ssl1Ports) +
                ", ssl2Ports=" + Arrays.toString(ssl2Ports) +
                ", xudpPorts=" + Arrays.toString(xudpPorts) +
                ", xtcpPorts=" + Arrays.toString(xtcpPorts) +
                ", zone='" + zone + '\'' +
                ", isBasic=" + isBasic +
                ", successTimes=" + successTimes +
                ", failedTimes=" + failedTimes +
                ", testTimes=" + testTimes +
                '}';
    }

    /**
     * The Parcelable contract requires this public static field. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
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

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's read order. writeString and
        // writeIntArray accept null, so unset fields go across as nulls. flags is not consulted.
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(protocol);
        dest.writeString(tcpPort);
        dest.writeString(udpPort);
        dest.writeString(sslPort);
        dest.writeString(tlsPort);
        dest.writeString(icmpPort);
        dest.writeString(httpPort);
        dest.writeString(httpsPort);
        dest.writeString(xhttpsPort);
        dest.writeString(tdnsPort);
        dest.writeString(dnsPort);
        dest.writeString(ssl1Port);
        dest.writeString(ssl2Port);
        dest.writeString(xudpPort);
        dest.writeString(xtcpPort);
        dest.writeIntArray(udpPorts);
        dest.writeIntArray(tcpPorts);
        dest.writeIntArray(sslPorts);
        dest.writeIntArray(tlsPorts);
        dest.writeIntArray(icmpPorts);
        dest.writeIntArray(httpPorts);
        dest.writeIntArray(httpsPorts);
        dest.writeIntArray(xhttpsPorts);
        dest.writeIntArray(tdnsPorts);
        dest.writeIntArray(dnsPorts);
        dest.writeIntArray(ssl1Ports);
        dest.writeIntArray(ssl2Ports);
        dest.writeIntArray(xudpPorts);
        dest.writeIntArray(xtcpPorts);
        dest.writeString(zone);
        dest.writeInt(isBasic);
        dest.writeInt(successTimes);
        dest.writeInt(failedTimes);
        dest.writeInt(testTimes);
    }
}
