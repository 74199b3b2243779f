package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the VPN connection, as kept by ConnectManager and passed over IVpnStateService. It
 * travels through a Parcel as its ordinal.
 */
public enum VpnState implements Parcelable {
    DISABLED,
    CONNECTING,
    CONNECTED;

    public static final Creator<VpnState> CREATOR = new Creator<VpnState>() {
        @Override
        public VpnState createFromParcel(Parcel in) {
            // Maps the ordinal back; constants must keep their order on both ends, and an unknown
            // number throws ArrayIndexOutOfBoundsException.
            return values()[in.readInt()];
        }

        @Override
        public VpnState[] newArray(int size) {
            return new VpnState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal only, so CONNECTED goes as 2.
        dest.writeInt(ordinal());
    }
}
