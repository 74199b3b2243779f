/*
 * Mutable holder for the eight values of one connect callback, with a getter and setter for each
 * and a toString that prints them all. It does no parsing, so extraJsonInfo and ipJson stay raw
 * JSON text until a consumer parses them.
 */
package me.elrania.app.vpn.beans;

/**
 * What VPNClient passes to its listener on a (single-channel) connect callback from the native
 * client. connectTag is matched against the current session tag; extraJsonInfo parses into a
 * VpnExtraData and ipJson into an IpBean.
 */
public class OnConnectBean {
    /**
     * result is stored as given; this class treats no value as success or failure.
     */
    private int result;
    /**
     * publicXipAddress is a long, alongside the String publicIpv4Address; nothing here converts
     * one into the other or keeps the two consistent.
     */
    private long publicXipAddress;
    private String publicIpv4Address;
    private String privateIpv4Address;
    private long clientCookie;
    private String extraJsonInfo;
    /**
     * connectTag is a long, so a comparison with the current session tag must use the same 64-bit
     * value, not a narrowed int.
     */
    private long connectTag;
    private String ipJson;

    public long getClientCookie() {
        return clientCookie;
    }

    public long getConnectTag() {
        return connectTag;
    }

    public String getExtraJsonInfo() {
        return extraJsonInfo;
    }

    public String getIpJson() {
        return ipJson;
    }

    public String getPrivateIpv4Address() {
        return privateIpv4Address;
    }

    public String getPublicIpv4Address() {
        return publicIpv4Address;
    }

    public long getPublicXipAddress() {
        return publicXipAddress;
    }

    public int getResult() {
        return result;
    }

    public void setClientCookie(long clientCookie) {
        this.clientCookie = clientCookie;
    }

    public void setConnectTag(long connectTag) {
        this.connectTag = connectTag;
    }

    public void setExtraJsonInfo(String extraJsonInfo) {
        this.extraJsonInfo = extraJsonInfo;
    }

    public void setIpJson(String ipJson) {
        this.ipJson = ipJson;
    }

    public void setPrivateIpv4Address(String privateIpv4Address) {
        this.privateIpv4Address = privateIpv4Address;
    }

    public void setPublicIpv4Address(String publicIpv4Address) {
        this.publicIpv4Address = publicIpv4Address;
    }

    public void setPublicXipAddress(long publicXipAddress) {
        this.publicXipAddress = publicXipAddress;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Both JSON strings are printed whole inside quotes, so a null prints as 'null'.
        return "OnConnectBean{" +
                "result=" + result +
                ", publicXipAddress=" + publicXipAddress +
                ", publicIpv4Address='" + publicIpv4Address + '\'' +
                ", privateIpv4Address='" + privateIpv4Address + '\'' +
                ", clientCookie=" + clientCookie +
                ", extraJsonInfo='" + extraJsonInfo + '\'' +
                ", connectTag=" + connectTag +
                ", ipJson='" + ipJson + '\'' +
                '}';
    }
}
