package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind of VPN connection asked for: the normal one (VIDEO) or the ad VPN (AD). Passed as the
 * "type" extra to VpnPrepareActivity and over IVpnStateService, as its ordinal; its name() is
 * what SkyPreferences stores.
 */
public enum VpnType implements Parcelable {
    VIDEO,
    AD;

    public static final Creator<VpnType> CREATOR = new Creator<VpnType>() {
        @Override
        public VpnType createFromParcel(Parcel in) {
            // VIDEO goes as 0 and AD as 1; reordering changes that, and renaming changes the
            // name() SkyPreferences has stored.
            return values()[in.readInt()];
        }

        @Override
        public VpnType[] newArray(int size) {
            return new VpnType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
