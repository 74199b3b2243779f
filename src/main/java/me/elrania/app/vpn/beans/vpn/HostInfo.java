/*
 * Keeps four string lists (domains, HTTPS and HTTP entries, and ips) plus a host url, and moves
 * them between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * list the five values in the same order. isEmpty looks only at the domain list, and toString
 * prints the four lists but not hostUrl.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HostInfo implements Parcelable {

    private List<String> DomainList;
    private List<String> ElbHttpsList;
    private List<String> ElbHttpList;
    private List<String> IpList;
    /**
     * The only public field, so callers can set it directly as well as through setHostUrl.
     */
    public String hostUrl;

    public HostInfo() {
    }

    public HostInfo(Parcel in) {
        DomainList = in.createStringArrayList();
        ElbHttpsList = in.createStringArrayList();
        ElbHttpList = in.createStringArrayList();
        IpList = in.createStringArrayList();
        hostUrl = in.readString();
    }

    public static final Creator<HostInfo> CREATOR = new Creator<HostInfo>() {
        @Override
        public HostInfo createFromParcel(Parcel in) {
            return new HostInfo(in);
        }

        @Override
        public HostInfo[] newArray(int size) {
            return new HostInfo[size];
        }
    };

    public List<String> getDomainList() {
        return DomainList;
    }

    public List<String> getElbHttpList() {
        return ElbHttpList;
    }

    public List<String> getElbHttpsList() {
        return ElbHttpsList;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public List<String> getIpList() {
        return IpList;
    }

    /**
     * Only the domain list counts; for example an instance with two entries in IpList but a null
     * or empty DomainList still reports true.
     */
    public boolean isEmpty() {
        return DomainList == null || DomainList.size() == 0;
    }

    public void setDomainList(List<String> DomainList) {
        this.DomainList = DomainList;
    }

    public void setElbHttpList(List<String> ElbHttpList) {
        this.ElbHttpList = ElbHttpList;
    }

    public void setElbHttpsList(List<String> ElbHttpsList) {
        this.ElbHttpsList = ElbHttpsList;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setIpList(List<String> IpList) {
        this.IpList = IpList;
    }

    @Override
    public String toString() {
        return "HostInfo{" +
                "DomainList=" + DomainList +
                ", ElbHttpsList=" + ElbHttpsList +
                ", ElbHttpList=" + ElbHttpList +
                ", IpList=" + IpList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList accepts a null list and createStringArrayList then returns null, so
        // unset lists stay null after the round trip instead of becoming empty.
        dest.writeStringList(DomainList);
        dest.writeStringList(ElbHttpsList);
        dest.writeStringList(ElbHttpList);
        dest.writeStringList(IpList);
        dest.writeString(hostUrl);
    }
}
