/*
 * Parcelable holder for six check parameters, set once through the six-argument constructor or
 * read back from a Parcel. The class declares no getters or setters, so once built its values
 * leave only through its Parcel form.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection-quality check parameters that RequestUtils builds from the server config
 * (checkIPQualityConfig) and passes through IVpnStateService.setSessionCheckParam to
 * DiagnosisManager. Mode 1 turns the check on; mode 0 with all zeros turns it off.
 */
public class SessionSettings implements Parcelable {
    private int mode;
    private int beginCheckTime;
    private int checkIntervalTime;
    /**
     * threshold and thresholdCount are floats, while the other four values are ints; the Parcel
     * writes and reads must keep those types in the same slots.
     */
    private float threshold;
    private float thresholdCount;
    private int socketDuration;

    public SessionSettings(int mode, int beginCheckTime, int checkIntervalTime, float threshold,
                           float thresholdCount, int socketDuration) {
        this.mode = mode;
        this.beginCheckTime = beginCheckTime;
        this.checkIntervalTime = checkIntervalTime;
        this.threshold = threshold;
        this.thresholdCount = thresholdCount;
        this.socketDuration = socketDuration;
    }

    /**
     * Read order must mirror writeToParcel.
     */
    public SessionSettings(Parcel in) {
        // The read order is int, int, int, float, float, int. A bean built with all zeros reads
        // back as six zeros whatever the order, so a reordering can pass unnoticed until the
        // values differ.
        mode = in.readInt();
        beginCheckTime = in.readInt();
        checkIntervalTime = in.readInt();
        threshold = in.readFloat();
        thresholdCount = in.readFloat();
        socketDuration = in.readInt();
    }

    public static final Creator<SessionSettings> CREATOR = new Creator<SessionSettings>() {
        @Override
        public SessionSettings createFromParcel(Parcel in) {
            return new SessionSettings(in);
        }

        @Override
        public SessionSettings[] newArray(int size) {
            return new SessionSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(beginCheckTime);
        dest.writeInt(checkIntervalTime);
        dest.writeFloat(threshold);
        dest.writeFloat(thresholdCount);
        dest.writeInt(socketDuration);
    }
}
