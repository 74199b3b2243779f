/*
 * Mutable holder for a successful-connection diagnosis: eighteen private fields, a getter and
 * setter for each, and a toString that lists them all. Nothing is validated, so numbers stay 0 and
 * strings null until set. Its fields are those of DiagnosisBean without downloadSpeed,
 * failedReason and memo, plus connectTime. Unlike DiagnosisBean, it does not implement Parcelable.
 */
package me.elrania.app.vpn.beans;

/**
 * Successful-connection diagnosis built by DiagnosisReporter.buildSuccessBean, saved as JSON by
 * ServerApi.reportSuccessDiagnosis and sent to /report/diagnose/success.
 */
public class DiagnoseSuccessBean {
    private String userId;
    /**
     * netRtt, pingRtt and connectTime are floats, while connectTimestamp is a long; whoever fills
     * the bean decides the unit of each, not this class.
     */
    private float netRtt;
    private String netType;
    private String userCountry;
    private String vpnCountry;
    private String vpnIp;
    private float pingRtt;
    private long connectTimestamp;
    private String clientIp;
    private float connectTime;
    private String model;
    private String version;
    /**
     * osType, netState, vpnType and vType are plain ints; this class attaches no meaning or range
     * to them.
     */
    private int osType;
    private String osVersion;
    private int netState;
    private int vpnType;
    private int vType;
    /**
     * diagnoseJson holds a JSON document as text; it is stored as given, not parsed or checked.
     */
    private String diagnoseJson;

    public String getClientIp() {
        return clientIp;
    }

    public float getConnectTime() {
        return connectTime;
    }

    public long getConnectTimestamp() {
        return connectTimestamp;
    }

    public String getDiagnoseJson() {
        return diagnoseJson;
    }

    public String getModel() {
        return model;
    }

    public float getNetRtt() {
        return netRtt;
    }

    public int getNetState() {
        return netState;
    }

    public String getNetType() {
        return netType;
    }

    public int getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public float getPingRtt() {
        return pingRtt;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getVpnCountry() {
        return vpnCountry;
    }

    public String getVpnIp() {
        return vpnIp;
    }

    public int getVpnType() {
        return vpnType;
    }

    /**
     * The accessor pair for vType is getvType/setvType, keeping the field's lowercase first
     * letter; any code that looks the property up by accessor name must use that spelling.
     */
    public int getvType() {
        return vType;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setConnectTime(float connectTime) {
        this.connectTime = connectTime;
    }

    public void setConnectTimestamp(long connectTimestamp) {
        this.connectTimestamp = connectTimestamp;
    }

    public void setDiagnoseJson(String diagnoseJson) {
        this.diagnoseJson = diagnoseJson;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetRtt(float netRtt) {
        this.netRtt = netRtt;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPingRtt(float pingRtt) {
        this.pingRtt = pingRtt;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVpnCountry(String vpnCountry) {
        this.vpnCountry = vpnCountry;
    }

    public void setVpnIp(String vpnIp) {
        this.vpnIp = vpnIp;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, and each string is wrapped in single quotes, so a
        // null string prints as 'null' and an empty one as ''. diagnoseJson is printed in full, so
        // the result can be long.
        return "DiagnoseSuccessBean{" +
                "userId='" + userId + '\'' +
                ", netRtt=" + netRtt +
                ", netType='" + netType + '\'' +
                ", userCountry='" + userCountry + '\'' +
                ", vpnCountry='" + vpnCountry + '\'' +
                ", vpnIp='" + vpnIp + '\'' +
                ", pingRtt=" + pingRtt +
                ", connectTimestamp=" + connectTimestamp +
                ", clientIp='" + clientIp + '\'' +
                ", connectTime=" + connectTime +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", osType=" + osType +
                ", osVersion='" + osVersion + '\'' +
                ", netState=" + netState +
                ", vpnType=" + vpnType +
                ", vType=" + vType +
                ", diagnoseJson='" + diagnoseJson + '\'' +
                '}';
    }
}
