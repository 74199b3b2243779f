package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The single IP handed to IVpnStateService.connectBySingleIp, which only stores it in
 * ConnectManager.singleIpBean. Nothing reads its contents, so it carries no fields.
 */
public class SingleIpBean implements Parcelable {

    public SingleIpBean() {
    }

    public SingleIpBean(Parcel in) {
    }

    public static final Creator<SingleIpBean> CREATOR = new Creator<SingleIpBean>() {
        @Override
        public SingleIpBean createFromParcel(Parcel in) {
            return new SingleIpBean(in);
        }

        @Override
        public SingleIpBean[] newArray(int size) {
            return new SingleIpBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
