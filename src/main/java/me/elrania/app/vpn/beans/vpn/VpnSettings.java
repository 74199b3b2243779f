/*
 * Carries VPN and app configuration values (paths, session names, app identity, log and event
 * limits) between Android components as a Parcelable. Plain getters and setters read and write the
 * fields. writeToParcel flattens every field into a Parcel, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order. Fields keep their declared defaults only
 * when built with the no-argument constructor, since the Parcel constructor overwrites every one
 * of them.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnSettings implements Parcelable {


    /**
     * Still written to and read from the Parcel, so removing it would shift every later field in
     * the stream.
     */
    @Deprecated
    private int appId;

    private String LogPath;
    private String DiagnosePath;
    private String SessionName;
    private int irDns1Enable;

    private int fbLogSwitch;
    private String fbLogPrefix;

    /**
     * This default, and those on logSize, eventLimitNum, eventBodyLimitSize and
     * mDisableUploadData, apply only to objects made with the no-argument constructor.
     */
    private int appType = 0;
    private String appVersion;
    private int appVersionCode;
    private String appName;

    private String imei;
    private int logSize = 5;

    private String installSession;
    private String processSession;

    private String wifiMac;
    private String apkSource;
    private String fileVersion;
    private int eventLimitNum = 10;
    private long eventBodyLimitSize = 100000;
    /**
     * Defaults to an empty string rather than null, so getDisableUploadData returns a non-null
     * value until a setter or a Parcel replaces it.
     */
    private String mDisableUploadData = "";

    /**
     * Leaves every field at its declared default; fields without one stay null or zero until a
     * setter fills them in.
     */
    public VpnSettings() {
    }

    public String getApkSource() {
        return this.apkSource;
    }

    public int getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getAppType() {
        return this.appType;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public int getAppVersionCode() {
        return this.appVersionCode;
    }

    public String getDiagnosePath() {
        return this.DiagnosePath;
    }

    public String getDisableUploadData() {
        return this.mDisableUploadData;
    }

    public long getEventBodyLimitSize() {
        return this.eventBodyLimitSize;
    }

    public int getEventLimitNum() {
        return this.eventLimitNum;
    }

    public String getFbLogPrefix() {
        return this.fbLogPrefix;
    }

    public int getFbLogSwitch() {
        return this.fbLogSwitch;
    }

    public String getFileVersion() {
        return this.fileVersion;
    }

    public String getImei() {
        return this.imei;
    }

    public String getInstallSession() {
        return this.installSession;
    }

    public int getIrDns1Enable() {
        return this.irDns1Enable;
    }

    public String getLogPath() {
        return this.LogPath;
    }

    public int getLogSize() {
        return this.logSize;
    }

    public String getProcessSession() {
        return this.processSession;
    }

    public String getSessionName() {
        return this.SessionName;
    }

    public String getWifiMac() {
        return this.wifiMac;
    }

    public void setApkSource(String paramString) {
        this.apkSource = paramString;
    }

    public void setAppId(int paramInt) {
        this.appId = paramInt;
    }

    public void setAppName(String paramString) {
        this.appName = paramString;
    }

    public void setAppType(int paramInt) {
        this.appType = paramInt;
    }

    public void setAppVersion(String paramString) {
        this.appVersion = paramString;
    }

    public void setAppVersionCode(int paramInt) {
        this.appVersionCode = paramInt;
    }

    public void setDiagnosePath(String paramString) {
        this.DiagnosePath = paramString;
    }

    public void setDisableUploadData(String paramString) {
        this.mDisableUploadData = paramString;
    }

    public void setEventBodyLimitSize(long paramLong) {
        this.eventBodyLimitSize = paramLong;
    }

    public void setEventLimitNum(int paramInt) {
        this.eventLimitNum = paramInt;
    }

    public void setFbLogPrefix(String paramString) {
        this.fbLogPrefix = paramString;
    }

    public void setFbLogSwitch(int paramInt) {
        this.fbLogSwitch = paramInt;
    }

    public void setFileVersion(String paramString) {
        this.fileVersion = paramString;
    }

    public void setImei(String paramString) {
        this.imei = paramString;
    }

    public void setInstallSession(String paramString) {
        this.installSession = paramString;
    }

    public void setIrDns1Enable(int paramInt) {
        this.irDns1Enable = paramInt;
    }

    public void setLogPath(String paramString) {
        this.LogPath = paramString;
    }

    public void setLogSize(int paramInt) {
        this.logSize = paramInt;
    }

    public void setProcessSession(String paramString) {
        this.processSession = paramString;
    }

    public void setSessionName(String paramString) {
        this.SessionName = paramString;
    }

    public void setWifiMac(String paramString) {
        this.wifiMac = paramString;
    }

    /**
     * Includes only appId, LogPath, DiagnosePath, SessionName, irDns1Enable and appType; the other
     * fields, such as imei and wifiMac, are left out of the text.
     */
    public String toString() {
        return "VpnSettings{appId=" + this.appId + ", LogPath='" + this.LogPath + '\'' + ", DiagnosePath='" + this.DiagnosePath + '\'' + ", SessionName='" + this.SessionName + '\'' + ", irDns1Enable=" + this.irDns1Enable + ", appType =" + this.appType + '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the Parcel needs no special handling.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 21 fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there makes every later
     * read take the wrong value. The flags argument is not used.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.appId);
        paramParcel.writeString(this.LogPath);
        paramParcel.writeString(this.DiagnosePath);
        paramParcel.writeString(this.SessionName);
        paramParcel.writeInt(this.irDns1Enable);
        paramParcel.writeInt(this.fbLogSwitch);
        paramParcel.writeString(this.fbLogPrefix);
        paramParcel.writeInt(this.appType);
        paramParcel.writeString(this.appVersion);
        paramParcel.writeInt(this.appVersionCode);
        paramParcel.writeString(this.appName);
        paramParcel.writeString(this.imei);
        paramParcel.writeInt(this.logSize);
        paramParcel.writeString(this.installSession);
        paramParcel.writeString(this.processSession);
        paramParcel.writeString(this.wifiMac);
        paramParcel.writeString(this.apkSource);
        paramParcel.writeString(this.fileVersion);
        paramParcel.writeInt(this.eventLimitNum);
        // The only long in the stream; it must be read back with readLong, not readInt, or the
        // following string read starts at the wrong offset.
        paramParcel.writeLong(this.eventBodyLimitSize);
        paramParcel.writeString(this.mDisableUploadData);
    }


    /**
     * Android looks up this static CREATOR field by name to rebuild VpnSettings objects from a
     * Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator < VpnSettings > CREATOR = new Parcelable.Creator < VpnSettings > ()
    {
        public VpnSettings createFromParcel(Parcel parcel) {
            return new VpnSettings(parcel);
        }

        public VpnSettings[] newArray(int size) {
            return new VpnSettings[size];
        }
    };

    /**
     * Reads values back in exactly the order writeToParcel wrote them; strings written as null
     * come back as null, and the declared defaults are replaced by whatever was parceled.
     */
    public VpnSettings(Parcel p) {
        this.appId = p.readInt();
        this.LogPath = p.readString();
        this.DiagnosePath = p.readString();
        this.SessionName = p.readString();
        this.irDns1Enable = p.readInt();
        this.fbLogSwitch = p.readInt();
        this.fbLogPrefix = p.readString();
        this.appType = p.readInt();
        this.appVersion = p.readString();
        this.appVersionCode = p.readInt();
        this.appName = p.readString();
        this.imei = p.readString();
        this.logSize = p.readInt();
        this.installSession = p.readString();
        this.processSession = p.readString();
        this.wifiMac = p.readString();
        this.apkSource = p.readString();
        this.fileVersion = p.readString();
        this.eventLimitNum = p.readInt();
        this.eventBodyLimitSize = p.readLong();
        this.mDisableUploadData = p.readString();
    }
}
