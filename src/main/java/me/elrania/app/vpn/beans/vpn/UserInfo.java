/*
 * Holds one process-wide set of VPN session values: client and host details, timing values,
 * subscription and ad flags, the fetched client parameters, VPN settings and the per-user
 * UserParamBean. One instance is built lazily through a nested holder class and reached with
 * getInstance, and every caller then reads and writes the same fields through plain getters and
 * setters. A few accessors derive values instead of returning a field: getAppType falls back when
 * no VpnSettings is set, and the two package-name methods turn comma-separated strings from the
 * UserParamBean into arrays.
 */
package me.elrania.app.vpn.beans.vpn;

import android.text.TextUtils;

import me.elrania.app.vpn.beans.ClientParamsBean;

public class UserInfo {

    private static final String TAG = "UserInfo";

    // 单例
    private UserInfo() {
        setSecurityKey("YOUR_SECURITY_KEY");
    }

    /**
     * The nested class is initialised only when getInstance first reads it, so the instance is
     * created on first use, and JVM class initialisation runs that creation exactly once.
     */
    public static final class SingletonHolder {
        public static final UserInfo instance = new UserInfo();
    }

    public static UserInfo getInstance() {
        return SingletonHolder.instance;
    }

    // 缓存时间
    private float mCacheTime = 1;

    // 服务器时间
    private long mServerTime = 0;

    //系统开机时间
    private long mSystemOpenTime = 0;

    //install 时间
    private long mInstallTime = 0;

    private String userMode;

    private String userChannel;

    private String tempDevIds;

    private String ispInfo;

    private String clientIp;
    private String securityKey;

    public static final int GET_VIDEO_IP_VERSION = 3;

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    private HostInfo mHostInfo;

    public HostInfo getHostInfo() {
        return mHostInfo;
    }

    public void setHostInfo(HostInfo hostInfo) {
        mHostInfo = hostInfo;
    }

    /**
     * 当前获取到的参数
     */
    private ClientParamsBean mParams;

    public ClientParamsBean getParams() {
        return mParams;
    }

    public void setParams(ClientParamsBean params) {
        this.mParams = params;
    }

    public String getUserMode() {
        return userMode;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
    }

    public String getTempDevIds() {
        return tempDevIds;
    }

    public void setTempDevIds(String tempDevIds) {
        this.tempDevIds = tempDevIds;
    }

    public String getIspInfo() {
        return ispInfo;
    }

    public void setIspInfo(String ispInfo) {
        this.ispInfo = ispInfo;
    }

    public float getCacheTime() {
        return mCacheTime;
    }

    public void setCacheTime(float cacheTime) {
        this.mCacheTime = cacheTime;
    }

    public long getServerTime() {
        return mServerTime;
    }

    public void setServerTime(long time) {
        this.mServerTime = time;
    }

    public long getSystemOpenTime() {
        return mSystemOpenTime;
    }

    public void setSystemOpenTime(long systemOpenTime) {
        this.mSystemOpenTime = systemOpenTime;
    }

    public long getInstallTime() {
        return mInstallTime;
    }

    public void setInstallTime(long installTime) {
        this.mInstallTime = installTime;
    }

    private boolean isSub;

    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean sub) {
        this.isSub = sub;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    /**
     * Public as well as exposed through isAdVpn and setAdVpn, so code can change the flag without
     * the setter.
     */
    public boolean isAdVpn;

    public boolean isAdVpn() {
        return isAdVpn;
    }

    public void setAdVpn(boolean adVpn) {
        this.isAdVpn = adVpn;
    }

    private UserParamBean userParamBean;

    /**
     * Never returns null: the first call without a bean stores a new default one, so changes made
     * on the returned object change this singleton's bean.
     */
    public UserParamBean getUserParamBean() {
        if (userParamBean == null) {
            userParamBean = new UserParamBean();
        }
        return userParamBean;
    }

    /**
     * Passing null here clears the bean only until the next getUserParamBean call, which creates a
     * fresh default.
     */
    public void setUserParamBean(UserParamBean userParamBean) {
        this.userParamBean = userParamBean;
    }

    @Override
    public String toString() {
        // Only the security key and the UserParamBean's own toString text appear; the other fields
        // are left out.
        return "UserInfo{" +
                "securityKey='" + securityKey + '\'' +
                ", userParamBean=" + userParamBean +
                '}';
    }

    private VpnSettings settings;
    /**
     * Null until setSettings is called; getAppType checks for that before reading from it.
     */
    public VpnSettings getSettings() {
        return settings;
    }

    public void setSettings(VpnSettings settings) {
        this.settings = settings;
    }

    /**
     * @return app type from the settings, 7 when no settings are present
     */
    public int getAppType() {
        if (getSettings() != null) {
            return getSettings().getAppType();
        }
        return 7;
    }

    /**
     * Splits the allowed list on ASCII commas with no trimming, so "a,b" yields two entries and
     * "a, b" keeps the leading space on the second; String.split drops trailing empties, so "a,b,"
     * also gives two. Null or empty text gives null rather than an empty array, and any exception
     * also ends in null.
     */
    public String[] getAllowPkgNames() {
        try {
            if (getUserParamBean() == null || TextUtils.isEmpty(getUserParamBean().getAllowedVPNPkgNames())) {
                return null;
            }
            return getUserParamBean().getAllowedVPNPkgNames().split(",");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Works the same way as getAllowPkgNames on the disallowed list, so callers must handle null
     * for both unset and empty text.
     */
    public String[] getDisAllowPkgNames()  {
        try {
            if (getUserParamBean() == null || TextUtils.isEmpty(getUserParamBean().getDisallowedVPNPkgNames())) {
                return null;
            }
            return getUserParamBean().getDisallowedVPNPkgNames().split(",");
        } catch (Exception e) {
        }
        return null;
    }

}
