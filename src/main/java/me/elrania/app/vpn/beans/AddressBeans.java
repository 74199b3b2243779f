package me.elrania.app.vpn.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address entry of a ConnectIpTestBeans, parcelled with it. Nothing reads its contents, so it
 * carries no fields.
 */
public class AddressBeans implements Parcelable {

    public AddressBeans() {
    }

    public AddressBeans(Parcel in) {
    }

    public static final Creator<AddressBeans> CREATOR = new Creator<AddressBeans>() {
        @Override
        public AddressBeans createFromParcel(Parcel in) {
            return new AddressBeans(in);
        }

        @Override
        public AddressBeans[] newArray(int size) {
            return new AddressBeans[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor, which reads nothing. A new field must be
     * added to both, in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
