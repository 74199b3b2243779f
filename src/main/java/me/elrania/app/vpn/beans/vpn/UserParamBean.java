/*
 * Carries per-user VPN connection parameters (IDs, country and zone, mode values, connect and
 * retry counts, multi-channel flags, package allow and deny lists and a raw byte configuration)
 * and moves them between Android components as a Parcelable. writeToParcel writes each field in a
 * fixed order and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two must change together. Several getters substitute defaults for zero or empty
 * values instead of returning the stored field, and getPingUrl also writes its default back into
 * the field.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Fields such as isFlowVpn, dnsEnable and the package lists are public, so they can be set
 * directly as well as through their setters; both paths write the same field and reach the parcel
 * the same way.
 */
public class UserParamBean implements Parcelable {

    private String devID;
    private String token;
    private String dtID;
    private String userID;
    private int countryCode;
    private String IsoCountryCode = "US";
    private String zone = "US";
    private int isBasic;
    private int connectStrategy = 0;

    private int vType = 0; // vpn类型
    private int vpnType = 0;

    /**
     * Zero means unset: getConnectNums reports 3 for it and setConnectNums stores 3 in its place.
     */
    private int connectNums;
    private long installTime;
    public boolean isFlowVpn;
    private String pingUrl;
    /**
     * Read through getChannelGetIpSize, which reports 2 while this is 0.
     */
    public int channelGetIpSize;
    public int counterType;
    public boolean dnsEnable;
    public boolean enableLog;
    private String idfa;
    /**
     * Raw bytes that cross the parcel as a length-prefixed array; a null array arrives as null.
     */
    public byte[] xhttpConfig;
    public boolean dn1 = false;
    public boolean vpnDebug = false;
    private int vpnMode;
    public int channelVpnMode;
    public int vpnModeConnect;
    public String httpDomain;
    public String mutilTunnelConfig;
    /**
     * Both package lists are comma-separated text that UserInfo splits into arrays.
     */
    public String allowedVPNPkgNames;
    public String disallowedVPNPkgNames;
    private String appName= "ZalviDex";
    private int connectRetryTimes = 5;
    public boolean canUseMultiChannel = false;
    public boolean canSupportMultiChannelReconnect = false;
    private int maxCacheIpNums = 20;
    private int unNormalConnectTimes = 5;
    private int unNormalConnectDuration = 30;
    private int unNormalConnectDelay = 300;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a single shifted read would
     * misalign every later value. Values read here replace the field initializers, so a bean
     * rebuilt this way takes its country, app name and count values from the parcel, not from the
     * declarations.
     */
    public UserParamBean(Parcel in) {
        devID = in.readString();
        token = in.readString();
        dtID = in.readString();
        userID = in.readString();
        countryCode = in.readInt();
        IsoCountryCode = in.readString();
        zone = in.readString();
        isBasic = in.readInt();
        connectStrategy = in.readInt();
        vType = in.readInt();
        vpnType = in.readInt();
        // enableLog sits between vpnType and vpnMode in the stream, matching its write position
        // rather than its declaration; booleans travel as one byte, and any non-zero byte reads as
        // true.
        enableLog = in.readByte() != 0;
        vpnMode = in.readInt();
        idfa = in.readString();
        appName = in.readString();
        connectRetryTimes = in.readInt();
        pingUrl = in.readString();
        connectNums = in.readInt();
        counterType = in.readInt();
        channelVpnMode = in.readInt();
        channelGetIpSize = in.readInt();
        // Takes the length prefix written by writeByteArray and returns a new array of that size,
        // or null if null was written.
        xhttpConfig = in.createByteArray();

        mutilTunnelConfig = in.readString();
        httpDomain = in.readString();
        dnsEnable = in.readByte() != 0;
        isFlowVpn = in.readByte() != 0;
        dn1 = in.readByte() != 0;
        vpnDebug = in.readByte() != 0;

        allowedVPNPkgNames = in.readString();
        disallowedVPNPkgNames = in.readString();
        vpnModeConnect = in.readInt();
        canUseMultiChannel = in.readByte() != 0;

        maxCacheIpNums = in.readInt();
        unNormalConnectTimes = in.readInt();
        unNormalConnectDuration = in.readInt();
        unNormalConnectDelay = in.readInt();
        canSupportMultiChannelReconnect = in.readByte() != 0;
        // installTime is the last value read, matching the last value written.
        installTime = in.readLong();
    }

    /**
     * A new bean keeps the field initializers: "US" for country and zone, "ZalviDex" for app name, 5
     * connect retries, 20 cached IPs, and 5, 30 and 300 for the unNormal connect values.
     */
    public UserParamBean() {

    }


    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getIsBasic() {
        return isBasic;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    /**
     * A stored 0 reads as 3, so a fresh bean reports 3; negative and other values pass through
     * unchanged.
     */
    public int getConnectNums() {
        if (connectNums == 0)
        {
            return 3;
        }
        return connectNums;
    }

    /**
     * Normalises 0 to 3 when storing too, so after setConnectNums(0) the parcel carries 3, while a
     * bean built by the no-argument constructor still holds 0 and sends 0 until set.
     */
    public void setConnectNums(int nums) {
        this.connectNums = nums;
        if (nums == 0)
        {
            this.connectNums = 3;
        }
    }


    public int getCounterType() {
        return counterType;
    }

    public void setCounterType(int counterType) {
        this.counterType = counterType;
    }

    public int getChannelVpnMode() {
        return channelVpnMode;
    }

    public void setChannelVpnMode(int channelVpnMode) {
        this.channelVpnMode = channelVpnMode;
    }

    /**
     * A stored 0 reads as 2 but is not written back, so writeToParcel still sends 0 for an unset
     * size.
     */
    public int getChannelGetIpSize() {
        if (channelGetIpSize == 0) {
            return 2;
        }
        return channelGetIpSize;
    }

    public void setChannelGetIpSize(int channelGetIpSize) {
        this.channelGetIpSize = channelGetIpSize;
    }

    public String getIsoCountryCode() {
        return IsoCountryCode;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        IsoCountryCode = isoCountryCode;
    }

    public int getConnectStrategy() {
        return connectStrategy;
    }

    public void setConnectStrategy(int connectStrategy) {
        this.connectStrategy = connectStrategy;
    }

    public int getvType() {
        return vType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public int getVpnType() {
        return vpnType;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDtID() {
        return dtID;
    }

    public void setDtID(String dtID) {
        this.dtID = dtID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int contryCode) {
        this.countryCode = contryCode;
    }

    /**
     * Null or empty text is replaced by a fixed default URL and stored in the field, so after one
     * call to this getter writeToParcel sends that URL instead of null.
     */
    public String getPingUrl() {
        if (TextUtils.isEmpty(pingUrl)) {
            pingUrl = "https://www.google.com";
        }
        return pingUrl;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public byte[] getXhttpConfig() {
        return xhttpConfig;
    }

    public void setXhttpConfig(byte[] xhttpConfig) {
        this.xhttpConfig = xhttpConfig;
    }

    public boolean isFlowVpn() {
        return isFlowVpn;
    }

    public void setFlowVpn(boolean flowVpn) {
        isFlowVpn = flowVpn;
    }

    public boolean isDnsEnable() {
        return dnsEnable;
    }

    public void setDnsEnable(boolean dnsEnable) {
        this.dnsEnable = dnsEnable;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public int getVpnMode() {
        return vpnMode;
    }

    public void setVpnMode(int vpnMode) {
        this.vpnMode = vpnMode;
    }

    public String getHttpDomain() {
        return httpDomain;
    }

    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }

    /**
     * Turns an empty string into null, so callers see only null or non-empty text.
     */
    public String getMutilTunnelConfig() {
        if (!TextUtils.isEmpty(mutilTunnelConfig)) {
            return mutilTunnelConfig;
        }
        return null;
    }

    public void setMutilTunnelConfig(String mutilTunnelConfig) {
        this.mutilTunnelConfig = mutilTunnelConfig;
    }


    /**
     * Splits httpDomain on the full-width comma character, not the ASCII comma, so "a，b" yields
     * two domains while "a,b" stays a single entry; null or empty text gives null.
     */
    public String[] getHttpDomains() {
        return !TextUtils.isEmpty(getHttpDomain()) ? getHttpDomain().split("，") : null;
    }

    public boolean isDn1() {
        return dn1;
    }

    public void setDn1(boolean dn1) {
        this.dn1 = dn1;
    }

    public boolean isVpnDebug() {
        return vpnDebug;
    }

    public void setVpnDebug(boolean vpnDebug) {
        this.vpnDebug = vpnDebug;
    }

    public int getVpnModeConnect() {
        return vpnModeConnect;
    }

    public void setVpnModeConnect(int vpnModeConnect) {
        this.vpnModeConnect = vpnModeConnect;
    }

    public String getAllowedVPNPkgNames() {
        return allowedVPNPkgNames;
    }

    public void setAllowedVPNPkgNames(String allowedVPNPkgNames) {
        this.allowedVPNPkgNames = allowedVPNPkgNames;
    }

    public String getDisallowedVPNPkgNames() {
        return disallowedVPNPkgNames;
    }

    public void setDisallowedVPNPkgNames(String disallowedVPNPkgNames) {
        this.disallowedVPNPkgNames = disallowedVPNPkgNames;
    }

    /**
     * Falls back to the default name for null or empty text but, unlike getPingUrl, leaves the
     * field unchanged, so the parcel still carries the stored value.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            return "ZalviDex";
        }
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Both 0 and 1 read as 2, so this never returns 0 or 1; a fresh bean reports 5 from its
     * initializer, and negative values pass through unchanged.
     */
    public int getConnectRetryTimes() {
        if (connectRetryTimes == 0 || connectRetryTimes == 1)
            return 2;
        return connectRetryTimes;
    }

    public void setConnectRetryTimes(int connectRetryTimes) {
        this.connectRetryTimes = connectRetryTimes;
    }

    public boolean isCanUseMultiChannel() {
        return canUseMultiChannel;
    }

    public void setCanUseMultiChannel(boolean canUseMultiChannel) {
        this.canUseMultiChannel = canUseMultiChannel;
    }

    public int getMaxCacheIpNums() {
        return maxCacheIpNums;
    }

    public void setMaxCacheIpNums(int maxCacheIpNums) {
        this.maxCacheIpNums = maxCacheIpNums;
    }

    public int getUnNormalConnectTimes() {
        return unNormalConnectTimes;
    }

    public void setUnNormalConnectTimes(int unNormalConnectTimes) {
        this.unNormalConnectTimes = unNormalConnectTimes;
    }

    public int getUnNormalConnectDuration() {
        return unNormalConnectDuration;
    }

    public void setUnNormalConnectDuration(int unNormalConnectDuration) {
        this.unNormalConnectDuration = unNormalConnectDuration;
    }

    public int getUnNormalConnectDelay() {
        return unNormalConnectDelay;
    }

    public void setUnNormalConnectDelay(int unNormalConnectDelay) {
        this.unNormalConnectDelay = unNormalConnectDelay;
    }

    public boolean isCanSupportMultiChannelReconnect() {
        return canSupportMultiChannelReconnect;
    }

    public void setCanSupportMultiChannelReconnect(boolean canSupportMultiChannelReconnect) {
        this.canSupportMultiChannelReconnect = canSupportMultiChannelReconnect;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    /**
     * Android's Parcel machinery uses CREATOR to rebuild beans; newArray only allocates an array
     * of null slots.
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

    /**
     * Zero tells Android the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes raw fields, not getter results, so defaults supplied by getConnectNums,
     * getChannelGetIpSize, getAppName and getConnectRetryTimes are not sent, and the receiving
     * side's getters apply them again; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devID);
        dest.writeString(token);
        dest.writeString(dtID);
        dest.writeString(userID);
        dest.writeInt(countryCode);
        dest.writeString(IsoCountryCode);
        dest.writeString(zone);
        dest.writeInt(isBasic);
        dest.writeInt(connectStrategy);
        dest.writeInt(vType);
        dest.writeInt(vpnType);
        // enableLog goes here, not with the other flags further down, to keep its slot in the
        // constructor's read order.
        dest.writeByte((byte) (enableLog ? 1 : 0));
        dest.writeInt(vpnMode);
        dest.writeString(idfa);
        dest.writeString(appName);
        dest.writeInt(connectRetryTimes);
        dest.writeString(pingUrl);
        dest.writeInt(connectNums);
        dest.writeInt(counterType);
        dest.writeInt(channelVpnMode);
        dest.writeInt(channelGetIpSize);
        // A null array is written with a marker length that createByteArray turns back into null.
        dest.writeByteArray(xhttpConfig);
        dest.writeString(mutilTunnelConfig);
        dest.writeString(httpDomain);
        dest.writeByte((byte) (dnsEnable ? 1 : 0));
        dest.writeByte((byte) (isFlowVpn ? 1 : 0));
        dest.writeByte((byte) (dn1 ? 1 : 0));
        dest.writeByte((byte) (vpnDebug ? 1 : 0));

        dest.writeString(allowedVPNPkgNames);
        dest.writeString(disallowedVPNPkgNames);
        dest.writeInt(vpnModeConnect);
        dest.writeByte((byte) (canUseMultiChannel ? 1 : 0));

        dest.writeInt(maxCacheIpNums);
        dest.writeInt(unNormalConnectTimes);
        dest.writeInt(unNormalConnectDuration);
        dest.writeInt(unNormalConnectDelay);
        dest.writeByte((byte) (canSupportMultiChannelReconnect ? 1 : 0));
        // Any new field must be appended at matching positions here and in the Parcel constructor,
        // since sender and receiver both rely on this exact layout.
        dest.writeLong(installTime);
    }
}
