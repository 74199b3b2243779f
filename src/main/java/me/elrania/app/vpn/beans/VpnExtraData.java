package me.elrania.app.vpn.beans;

import android.text.TextUtils;

/**
 * Extra connect data the native client sends as JSON with a connect (OnConnectBean.extraJsonInfo):
 * the tunnel MTU, the DNS servers to set and the connect status passed to
 * ConnectInfo.connectSuccess.
 */
public class VpnExtraData {
    /**
     * MTU stays the string sent in the JSON; nothing here checks it.
     */
    private String MTU;
    private String dns_1;
    private String dns_2;
    private int err_code;

    public String getDns_1() {
        return dns_1;
    }

    public String getDns_2() {
        return dns_2;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getMTU() {
        return MTU;
    }

    public void setDns_1(String dns_1) {
        this.dns_1 = dns_1;
    }

    public void setDns_2(String dns_2) {
        this.dns_2 = dns_2;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setMTU(String MTU) {
        this.MTU = MTU;
    }

    /**
     * True when the server names no DNS server; the tunnel then uses the built-in ones.
     */
    public boolean isNotDnsServer() {
        // Both must be empty, null or ""; one named server, in either field, is enough to skip the
        // built-in ones.
        return TextUtils.isEmpty(dns_1) && TextUtils.isEmpty(dns_2);
    }

    @Override
    public String toString() {
        return "VpnExtraData{" +
                "MTU='" + MTU + '\'' +
                ", dns_1='" + dns_1 + '\'' +
                ", dns_2='" + dns_2 + '\'' +
                ", err_code=" + err_code +
                '}';
    }
}
