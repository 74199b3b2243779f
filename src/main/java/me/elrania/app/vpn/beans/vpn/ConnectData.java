/*
 * Parcelable holder for a device id, a user id and a token; it is built empty and filled through
 * setters, or read back from a Parcel. Its Parcel form is three strings in a row with no names or
 * tags, so the values are matched only by their position.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcelable;
import android.os.Parcel;

/**
 * The profile VpnStateService hands to BaseConnectService (intent extra "profile"): the ids and
 * token the strategies pass to VPNClient.connectMulti/connectSingle.
 */
public class ConnectData implements Parcelable {
    private String deviceId;
    private String userId;
    private String token;

    public ConnectData() {
    }

    /**
     * Read order must mirror writeToParcel: deviceId, userId, token.
     */
    public ConnectData(Parcel in) {
        deviceId = in.readString();
        userId = in.readString();
        token = in.readString();
    }

    /**
     * Android finds the creator through this public static field named CREATOR when it unparcels
     * the class, so the field name cannot change.
     */
    public static final Creator<ConnectData> CREATOR = new Creator<ConnectData>() {
        @Override
        public ConnectData createFromParcel(Parcel in) {
            return new ConnectData(in);
        }

        @Override
        public ConnectData[] newArray(int size) {
            return new ConnectData[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, and the matching readString returns it as null.
        dest.writeString(deviceId);
        dest.writeString(userId);
        dest.writeString(token);
    }

    @Override
    public String toString() {
        // token is left out, so the string shows only the two ids.
        return "ConnectData{" +
                "deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
