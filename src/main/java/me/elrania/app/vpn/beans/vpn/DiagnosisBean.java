/*
 * Parcelable holder for a failed-connection diagnosis: twenty private fields, each with a getter
 * and setter, plus writeToParcel, a Parcel constructor and toString. Values are stored without
 * checks, and the bean has no logic beyond copying them. The Parcel form is the fields one after
 * another in declaration order, with no names or tags, so the constructor recovers them only by
 * position and type.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Failed-connection diagnosis built by DiagnosisReporter.buildDiagnosisBean, kept in
 * ConnectManager (returned by IVpnStateService.getDiagnosisBean, so it is Parcelable), saved as
 * JSON by ServerApi.reportFailedDiagnosis and sent to /report/diagnose/failed.
 */
public class DiagnosisBean implements Parcelable {
    private String userId;
    private float netRtt;
    /**
     * downloadSpeed, failedReason and memo are found only in this bean, not in
     * DiagnoseSuccessBean, which has connectTime instead.
     */
    private float downloadSpeed;
    private String netType;
    private String userCountry;
    private String vpnCountry;
    private String vpnIp;
    private String failedReason;
    private String memo;
    /**
     * connectTimestamp is the only long and is written with writeLong; reading it with another
     * width would shift every value that follows.
     */
    private long connectTimestamp;
    private float pingRtt;
    private String clientIp;
    private String model;
    private String version;
    private int osType;
    private String osVersion;
    private int netState;
    private int vpnType;
    private int vType;
    private String diagnoseJson;

    /**
     * The no-argument constructor leaves numbers at 0 and strings null; setters fill the fields
     * before the bean is parcelled or serialized.
     */
    public DiagnosisBean() {
    }

    /**
     * Read order must mirror writeToParcel.
     */
    public DiagnosisBean(Parcel in) {
        // Each read must use the type of its matching write. Swapping the two float reads for
        // netRtt and downloadSpeed would not fail but would silently exchange the two values,
        // while swapping a readFloat with a readString would misalign everything after it.
        userId = in.readString();
        netRtt = in.readFloat();
        downloadSpeed = in.readFloat();
        netType = in.readString();
        userCountry = in.readString();
        vpnCountry = in.readString();
        vpnIp = in.readString();
        // failedReason and memo are strings read one after the other; either may be null, because
        // writeString writes null and readString returns it.
        failedReason = in.readString();
        memo = in.readString();
        connectTimestamp = in.readLong();
        pingRtt = in.readFloat();
        clientIp = in.readString();
        model = in.readString();
        version = in.readString();
        osType = in.readInt();
        osVersion = in.readString();
        netState = in.readInt();
        vpnType = in.readInt();
        vType = in.readInt();
        // diagnoseJson is last in both the read and write lists, so a new field added after it in
        // both methods keeps every existing position.
        diagnoseJson = in.readString();
    }

    /**
     * Unparceling code locates the creator through this public static field named CREATOR;
     * newArray lets framework code build typed arrays of the bean.
     */
    public static final Creator<DiagnosisBean> CREATOR = new Creator<DiagnosisBean>() {
        @Override
        public DiagnosisBean createFromParcel(Parcel in) {
            return new DiagnosisBean(in);
        }

        @Override
        public DiagnosisBean[] newArray(int size) {
            return new DiagnosisBean[size];
        }
    };

    public String getClientIp() {
        return clientIp;
    }

    public long getConnectTimestamp() {
        return connectTimestamp;
    }

    public String getDiagnoseJson() {
        return diagnoseJson;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public String getMemo() {
        return memo;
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

    public int getvType() {
        return vType;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setConnectTimestamp(long connectTimestamp) {
        this.connectTimestamp = connectTimestamp;
    }

    public void setDiagnoseJson(String diagnoseJson) {
        this.diagnoseJson = diagnoseJson;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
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
    public int describeContents() {
        // 0 reports that the bean holds no file descriptors, which is true because every field is
        // a string or a number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes follow field declaration order, and the Parcel constructor reads in the same
        // order, so a new field must be added at the same position in both.
        dest.writeString(userId);
        dest.writeFloat(netRtt);
        dest.writeFloat(downloadSpeed);
        dest.writeString(netType);
        dest.writeString(userCountry);
        dest.writeString(vpnCountry);
        dest.writeString(vpnIp);
        dest.writeString(failedReason);
        dest.writeString(memo);
        dest.writeLong(connectTimestamp);
        dest.writeFloat(pingRtt);
        dest.writeString(clientIp);
        dest.writeString(model);
        dest.writeString(version);
        dest.writeInt(osType);
        dest.writeString(osVersion);
        dest.writeInt(netState);
        // vpnType and vType are adjacent ints; exchanging their order in only one method would
        // swap them without any error.
        dest.writeInt(vpnType);
        dest.writeInt(vType);
        dest.writeString(diagnoseJson);
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; strings are quoted, so a null string shows as
        // 'null', and diagnoseJson is included in full.
        return "DiagnosisBean{" +
                "userId='" + userId + '\'' +
                ", netRtt=" + netRtt +
                ", downloadSpeed=" + downloadSpeed +
                ", netType='" + netType + '\'' +
                ", userCountry='" + userCountry + '\'' +
                ", vpnCountry='" + vpnCountry + '\'' +
                ", vpnIp='" + vpnIp + '\'' +
                ", failedReason='" + failedReason + '\'' +
                ", memo='" + memo + '\'' +
                ", connectTimestamp=" + connectTimestamp +
                ", pingRtt=" + pingRtt +
                ", clientIp='" + clientIp + '\'' +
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
