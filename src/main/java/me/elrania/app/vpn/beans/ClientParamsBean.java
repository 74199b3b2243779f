package me.elrania.app.vpn.beans;

/**
 * Client parameters kept in UserInfo and passed as JSON to every VPNClient connect call (and so to
 * the server): the user's country, the device maker, a client type (always 0 from VpnStateService),
 * the app version and, once an xhttp config is set, the TLS session parameter.
 */
public class ClientParamsBean {
    private String countryCode;
    private String clientVendor;
    private int clientType;
    private String clientVersion;
    /**
     * The only field with a setter. It is null from construction until setTLSSession is called.
     */
    private String TLSSession;

    /**
     * TLSSession is not a constructor argument, and the other four fields cannot change after
     * construction.
     */
    public ClientParamsBean(String countryCode, String clientVendor, int clientType, String clientVersion) {
        this.countryCode = countryCode;
        this.clientVendor = clientVendor;
        this.clientType = clientType;
        this.clientVersion = clientVersion;
    }

    public int getClientType() {
        return clientType;
    }

    public String getClientVendor() {
        return clientVendor;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTLSSession() {
        return TLSSession;
    }

    public void setTLSSession(String TLSSession) {
        this.TLSSession = TLSSession;
    }

    /**
     * Prints every field, TLSSession included.
     */
    @Override
    public String toString() {
        return "ClientParamsBean{" +
                "countryCode='" + countryCode + '\'' +
                ", clientVendor='" + clientVendor + '\'' +
                ", clientType=" + clientType +
                ", clientVersion='" + clientVersion + '\'' +
                ", TLSSession='" + TLSSession + '\'' +
                '}';
    }
}
