/*
 * Holds the device and app facts sent with a Google Play order as flat fields with getters and
 * setters. It gathers nothing itself, so the order carries exactly what the caller sets, and any
 * field the caller skips keeps 0 or null.
 */
package zalvidex.bean.googlebilling;

/**
 * The client description sent with a Google Play order (CreateOrderReqBean.clientInfo).
 */
public class ClientInfoBean {
    /**
     * os, domainId, appType and deviceType are numeric codes kept as given. Nothing here maps them
     * to names.
     */
    private int os;
    private String osVersion;
    private int domainId;
    private int appType;
    private String appVersion;
    /**
     * deviceModel, deviceName, osVersion and appVersion are free text passed through unchanged.
     */
    private String deviceModel;
    private int deviceType;
    private String deviceName;
    /**
     * rooted, simulator and connectedVPN are held as ints rather than booleans, so the bean
     * accepts any int, not just 0 and 1.
     */
    private int rooted;
    private int simulator;
    private int connectedVPN;
    private String language;
    /**
     * timezone and tzOffset are both strings. The offset is not stored as a number, so nothing
     * here does arithmetic on it, and its format is whatever the caller writes.
     */
    private String timezone;
    private String tzOffset;

    public int getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getConnectedVPN() {
        return connectedVPN;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDomainId() {
        return domainId;
    }

    public String getLanguage() {
        return language;
    }

    public int getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getRooted() {
        return rooted;
    }

    public int getSimulator() {
        return simulator;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTzOffset() {
        return tzOffset;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setConnectedVPN(int connectedVPN) {
        this.connectedVPN = connectedVPN;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRooted(int rooted) {
        this.rooted = rooted;
    }

    public void setSimulator(int simulator) {
        this.simulator = simulator;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTzOffset(String tzOffset) {
        this.tzOffset = tzOffset;
    }
}
