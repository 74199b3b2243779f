/*
 * Carries a caller's connection settings: device, user and token identifiers, country and zone,
 * strategy and protocol-order strings, mode and type codes, retry and connection counts, a ping
 * URL, flags, a raw byte configuration and a domain list. It is mostly plain fields with getters
 * and setters. A few getters supply defaults instead: 3 connections, 1 retry, a fixed ping URL and
 * a fixed app name when the stored value is zero or empty. As a Parcelable, its Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package me.elrania.app.vpn.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserParamBean implements Parcelable{
    public String devID;
    public String token;
    public String dtID;
    public String userID;
    public int countryCode;
    public String IsoCountryCode;
    public String zone;
    public String ids;
    public int isBasic;
    public int connectStrategy;
    public String connectOrder;
    public int vType;
    public String protocolOrder;
    public int useSerialMode;
    public String serialProtocolOrder;

    public int vpnType;

    public boolean enableLog;

    public int vpnMode;
    public String idfa;
    public String appName;
    public int connectRetryTimes;
    public String pingUrl;
    public int connectNums;
    public boolean isFlowVpn;
    public int counterType;
    public int vpnReConnectType;
    /**
     * Explicit false, the same as the Java default for a boolean field.
     */
    public boolean dn1 = false;
    public boolean netFree;
    public int uaRateNums;
    public byte xhttpConfig[];

    public String httpDomain;
    /**
     * Leaves ints at 0 and strings null; the defaulting getters then supply the connection count,
     * retry count, ping URL and app name.
     */
    public UserParamBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Each boolean comes back from a single byte,
     * where any non-zero byte means true. createByteArray returns null when a null array was
     * written.
     */
    public UserParamBean(Parcel in) {
        devID = in.readString();
        token = in.readString();
        dtID = in.readString();
        userID = in.readString();
        countryCode = in.readInt();
        IsoCountryCode = in.readString();
        zone = in.readString();
        ids = in.readString();
        isBasic = in.readInt();
        connectStrategy = in.readInt();
        connectOrder = in.readString();
        vType = in.readInt();
        protocolOrder = in.readString();
        useSerialMode = in.readInt();
        serialProtocolOrder = in.readString();
        vpnType = in.readInt();
        enableLog = in.readByte() != 0;
        vpnMode = in.readInt();
        idfa = in.readString();
        appName = in.readString();
        connectRetryTimes = in.readInt();
        pingUrl = in.readString();
        connectNums = in.readInt();
        isFlowVpn = in.readByte() != 0;
        counterType = in.readInt();
        vpnReConnectType = in.readInt();
        dn1 = in.readByte() != 0;
        netFree = in.readByte() != 0;
        uaRateNums = in.readInt();
        xhttpConfig = in.createByteArray();
        httpDomain = in.readString();
    }

    public int getUaRateNums() {
        return uaRateNums;
    }

    public int getVpnReConnectType() {
        return vpnReConnectType;
    }

    public int getCounterType() {
        return counterType;
    }

    public boolean isFlowVpn() {
        return isFlowVpn;
    }

    /**
     * Maps 0 to 3 at read time, so 0 gives 3 and 5 gives 5; negative values pass through. Both
     * construction paths and direct writes to the public field can leave 0 stored, and
     * writeToParcel sends the raw field, so readers should use this getter rather than the field.
     */
    public int getConnectNums() {
        return (connectNums == 0) ? 3 : connectNums;
    }

    public void setConnectNums(int connectNums) {
        // Also maps 0 to 3 on write, so setConnectNums(0) stores 3.
        this.connectNums = (connectNums == 0) ? 3 : connectNums;
    }

    public String getPingUrl() {
        // Writes the default back into the field when the URL is null or empty, so calling this
        // getter changes the object. A later writeToParcel then sends the default instead of null.
        if(TextUtils.isEmpty(pingUrl)){
            pingUrl = "https://www.google.com";
        }
        return pingUrl;
    }

    public int getConnectRetryTimes() {
        // Defaults 0 to 1 only when read. setConnectRetryTimes(0) stores 0, and the parcel carries
        // 0.
        return (connectRetryTimes == 0) ? 1 : connectRetryTimes;
    }

    public boolean isNetFree() {
        return netFree;
    }

    public byte[] getXhttpConfig() {
        return xhttpConfig;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public int getvType() {
        return vType;
    }

    public int getIsBasic() {
        return isBasic;
    }

    public int getConnectStrategy() {
        return connectStrategy;
    }

    public int getVpnType() {
        return vpnType;
    }

    public String getAppName() {
        // Returns a fixed fallback name for null or empty without storing it, unlike getPingUrl,
        // so the field and the parcel still hold null.
        if(TextUtils.isEmpty(appName)){
            return "ZalviDex";
        }
        return appName;
    }

    public String getZone() {
        return zone;
    }

    public String getDtID() {
        return dtID;
    }

    public String getIds() {
        return ids;
    }

    public String getConnectOrder() {
        return connectOrder;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getUserID() {
        return userID;
    }

    public String getDevID() {
        return devID;
    }

    public String getToken() {
        return token;
    }

    public int getVpnMode() {
        return vpnMode;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getProtocolOrder() {
        return protocolOrder;
    }

    public boolean isDn1() {
        return dn1;
    }

    public int getUseSerialMode() {
        return useSerialMode;
    }

    public String getSerialProtocolOrder() {
        return serialProtocolOrder;
    }

    public String getIsoCountryCode() {
        return IsoCountryCode;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        IsoCountryCode = isoCountryCode;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setNetFree(boolean netFree) {
        this.netFree = netFree;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setConnectStrategy(int connectStrategy) {
        this.connectStrategy = connectStrategy;
    }

    public void setConnectOrder(String connectOrder) {
        this.connectOrder = connectOrder;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDtID(String dtID) {
        this.dtID = dtID;
    }

    public void setVpnMode(int vpnMode) {
        this.vpnMode = vpnMode;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setProtocolOrder(String protocolOrder) {
        this.protocolOrder = protocolOrder;
    }

    public void setDn1(boolean dn1) {
        this.dn1 = dn1;
    }

    public void setUseSerialMode(int useSerialMode) {
        this.useSerialMode = useSerialMode;
    }

    public void setSerialProtocolOrder(String serialProtocolOrder) {
        this.serialProtocolOrder = serialProtocolOrder;
    }

    public void setConnectRetryTimes(int connectRetryTimes) {
        this.connectRetryTimes = connectRetryTimes;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public void setFlowVpn(boolean flowVpn) {
        isFlowVpn = flowVpn;
    }

    public void setCounterType(int counterType) {
        this.counterType = counterType;
    }

    public void setVpnReConnectType(int vpnReConnectType) {
        this.vpnReConnectType = vpnReConnectType;
    }

    public void setUaRateNums(int uaRateNums) {
        this.uaRateNums = uaRateNums;
    }

    public void setXhttpConfig(byte[] xhttpConfig) {
        this.xhttpConfig = xhttpConfig;
    }

    public String getHttpDomain() {
        return httpDomain;
    }

    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }

    // Domains are separated by a full-width comma
    public String[] getHttpDomains(){
        // Returns null, not an empty array, when httpDomain is null or empty. For example,
        // "a.com，b.com" gives ["a.com", "b.com"], while "a.com,b.com" with an ASCII comma stays
        // one element. Surrounding spaces are not trimmed.
        String domains[] = null;
        if(!TextUtils.isEmpty(getHttpDomain())){
            domains = getHttpDomain().split("，");
            return domains;
        }
        return null;
    }

    /**
     * The Parcelable contract requires this public static field. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<UserParamBean> CREATOR = new Creator<UserParamBean>() {
        @Override
        public UserParamBean createFromParcel(Parcel in) {
            return new UserParamBean(in);
        }

        @Override
        public UserParamBean[] newArray(int size) {
            return new UserParamBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's read order field for field; flags is not consulted.
        dest.writeString(devID);
        dest.writeString(token);
        dest.writeString(dtID);
        dest.writeString(userID);
        dest.writeInt(countryCode);
        dest.writeString(IsoCountryCode);
        dest.writeString(zone);
        dest.writeString(ids);
        dest.writeInt(isBasic);
        dest.writeInt(connectStrategy);
        dest.writeString(connectOrder);
        dest.writeInt(vType);
        dest.writeString(protocolOrder);
        dest.writeInt(useSerialMode);
        dest.writeString(serialProtocolOrder);
        dest.writeInt(vpnType);
        // Each boolean is written as a byte, 1 or 0, and the constructor reads it back with a != 0
        // test.
        dest.writeByte((byte) (enableLog ? 1 : 0));
        dest.writeInt(vpnMode);
        dest.writeString(idfa);
        dest.writeString(appName);
        dest.writeInt(connectRetryTimes);
        dest.writeString(pingUrl);
        dest.writeInt(connectNums);
        dest.writeByte((byte) (isFlowVpn ? 1 : 0));
        dest.writeInt(counterType);
        dest.writeInt(vpnReConnectType);
        dest.writeByte((byte) (dn1 ? 1 : 0));
        dest.writeByte((byte)(netFree ? 1 : 0));
        dest.writeInt(uaRateNums);
        // writeByteArray accepts null, so an unset configuration round-trips as null.
        dest.writeByteArray(xhttpConfig);
        dest.writeString(httpDomain);
    }
}
