/*
 * Bundles a list of IpBean entries, a connection config string and a list of AddressBeans so they
 * can pass between Android components as one Parcelable. The Parcel constructor reads the three
 * values in exactly the order writeToParcel writes them, and CREATOR depends on that match.
 * getConnectConfig acts as a gate: it hands back the stored string only when it parses into a
 * TunnelConfigBeans with a non-empty tunnel count, and null otherwise.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import me.elrania.app.vpn.beans.AddressBeans;
import me.elrania.app.vpn.beans.TunnelConfigBeans;
import me.elrania.app.vpn.utils.JsonUtils;

public class ConnectIpTestBeans implements Parcelable {
    public List<me.elrania.app.vpn.beans.vpn.IpBean> ipBeans;
    public String connectConfig;
    public List<AddressBeans> addLists;

    /**
     * Reads ipBeans, connectConfig and addLists in the order writeToParcel writes them; changing
     * the order or adding a field on one side only misaligns every later read.
     */
    public ConnectIpTestBeans(Parcel in) {
        ipBeans = in.createTypedArrayList(me.elrania.app.vpn.beans.vpn.IpBean.CREATOR);
        connectConfig = in.readString();
        addLists = in.createTypedArrayList(AddressBeans.CREATOR);
    }

    public ConnectIpTestBeans() {
    }

    public static final Creator<ConnectIpTestBeans> CREATOR = new Creator<ConnectIpTestBeans>() {
        @Override
        public ConnectIpTestBeans createFromParcel(Parcel in) {
            return new ConnectIpTestBeans(in);
        }

        @Override
        public ConnectIpTestBeans[] newArray(int size) {
            return new ConnectIpTestBeans[size];
        }
    };

    public List<AddressBeans> getAddLists() {
        return addLists;
    }

    /**
     * Callers get null, never an exception: a parse failure is caught and logged, and a string
     * that parses but has an empty tunnel count also yields null. The connectConfig field itself
     * is left unchanged in every case.
     */
    public String getConnectConfig() {
        try {
            // only return the config when it parses and names a tunnel count
            if (!TextUtils.isEmpty(this.connectConfig)) {
                TunnelConfigBeans beans = JsonUtils.parseObject(this.connectConfig, TunnelConfigBeans.class);
                if (beans != null && !TextUtils.isEmpty(beans.getTunnelCountForWork())) {
                    return this.connectConfig;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<me.elrania.app.vpn.beans.vpn.IpBean> getIpBeans() {
        return ipBeans;
    }

    public void setAddLists(List<AddressBeans> addLists) {
        this.addLists = addLists;
    }

    public void setConnectConfig(String connectConfig) {
        this.connectConfig = connectConfig;
    }

    public void setIpBeans(List<me.elrania.app.vpn.beans.vpn.IpBean> ipBeans) {
        this.ipBeans = ipBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw connectConfig field rather than the filtered getter, so a config that
        // getConnectConfig would reject still crosses the parcel unchanged.
        dest.writeTypedList(ipBeans);
        dest.writeString(connectConfig);
        dest.writeTypedList(addLists);
    }

}
