/*
 * Parcelable wrapper around a single IpBean, with an empty constructor, a getter and setter, and a
 * Parcel form that holds just that one nested object.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The single IP handed to IVpnStateService.connectBySingleIp, which stores it in
 * ConnectManager.singleIpBean; AlphaTestStrategy connects to its IpBean.
 */
public class SingleIpBean implements Parcelable {

    private IpBean ipBean;

    public SingleIpBean() {
    }

    public SingleIpBean(Parcel in) {
        // The IpBean class loader is passed so the nested object can be rebuilt from the class
        // name written with it; a null ipBean written by writeParcelable reads back as null.
        ipBean = in.readParcelable(IpBean.class.getClassLoader());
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

    public IpBean getIpBean() {
        return ipBean;
    }

    public void setIpBean(IpBean ipBean) {
        this.ipBean = ipBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(ipBean, flags);
    }
}
