/*
 * Holds a batch of IpBean servers for a zone, together with a client ip, ids, an isBasic flag and
 * a timestamp, and can be passed as a Parcelable. addIps merges new servers into the held list,
 * skipping any whose ip string is already present and stopping at the cache limit taken from the
 * user parameters. isKeyIps compares this batch's zone with the zone in a given UserParamBean.
 * Only six fields cross the parcel, so ipTypeSource and isToUpdate come back as 0 and false on a
 * recreated instance.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zalvidex.bean.ZalviDexResponse;

public class GetVideoIpBean extends ZalviDexResponse implements Parcelable {

    public int ipTypeSource;
    public boolean isToUpdate;
    private String clientIp;
    private String zone;
    private String ids;
    private int isBasic;
    private List<IpBean> ips;

    private long timeStamp;

    public GetVideoIpBean() {

    }

    /**
     * Creates the list when absent, then treats an incoming bean as a duplicate when its ip string
     * equals that of any held entry, including entries added earlier in this same call. Example:
     * ips holds A, tmpIps is A, B, C and the limit is 2; A is skipped, B is added so the size
     * becomes 2, the loop stops and C is dropped. The limit is tested only right after an add.
     */
    public void addIps(List<IpBean> tmpIps) {
        if (tmpIps == null || tmpIps.size() == 0) {
            return;
        }

        if (ips == null) {
            ips = new ArrayList<>();
        }
        try {
            for (IpBean bean : tmpIps) {
                boolean exist = false;
                for (IpBean tempBean : ips) {
                    if (bean.getIp().equals(tempBean.getIp())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    ips.add(bean);
                    if (ips.size() >= UserInfo.getInstance().getUserParamBean().getMaxCacheIpNums()) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a null ip on an incoming bean or missing user parameters, is
            // logged and swallowed here, and the entries added before it stay in the list.
            ex.printStackTrace();

        }

    }

    /**
     * Reads the six fields in the order writeToParcel writes them; ipTypeSource and isToUpdate are
     * not read and keep their defaults.
     */
    public GetVideoIpBean(Parcel in) {
        ips = in.createTypedArrayList(IpBean.CREATOR);
        clientIp = in.readString();
        zone = in.readString();
        ids = in.readString();
        isBasic = in.readInt();
        timeStamp = in.readLong();
    }

    public static final Creator<GetVideoIpBean> CREATOR = new Creator<GetVideoIpBean>() {
        @Override
        public GetVideoIpBean createFromParcel(Parcel in) {
            return new GetVideoIpBean(in);
        }

        @Override
        public GetVideoIpBean[] newArray(int size) {
            return new GetVideoIpBean[size];
        }
    };

    public String getClientIp() {
        return clientIp;
    }

    public String getIds() {
        return ids;
    }

    public List<IpBean> getIps() {
        return ips;
    }

    /**
     * Returns the stored isBasic whatever vpn type the user parameters report.
     */
    public int getIsBasic() {
        UserParamBean param = UserInfo.getInstance().getUserParamBean();
        if (param != null && param.getVpnType() == 1) {
            return isBasic;
        }

        return isBasic;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getZone() {
        return zone;
    }

    /**
     * True for both a null list and an empty one, so callers need not check for null first.
     */
    public boolean isEmptyIps() {
        return ips == null || ips.size() == 0;

    }

    /**
     * True only when param is non-null, both zones are non-empty and they match ignoring case; for
     * example "us" against "US" matches, while an empty zone on either side never matches.
     */
    public boolean isKeyIps(UserParamBean param) {
        if (param == null || TextUtils.isEmpty(getZone()) || TextUtils.isEmpty(param.getZone())) {
            return false;
        }

        return getZone().equalsIgnoreCase(param.getZone());
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIps(List<IpBean> ips) {
        this.ips = ips;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ips, clientIp, zone, ids, isBasic and timeStamp in the same order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ips);
        dest.writeString(clientIp);
        dest.writeString(zone);
        dest.writeString(ids);
        dest.writeInt(isBasic);
        dest.writeLong(timeStamp);
    }

    @Override
    public String toString() {
        return "GetVideoIpBean{" +
                "ips=" + ips +
                ", clientIp='" + clientIp + '\'' +
                ", zone='" + zone + '\'' +
                ", ids='" + ids + '\'' +
                ", isBasic=" + isBasic +
                ", timeStamp=" + timeStamp +
                ", isToUpdate=" + isToUpdate +
                ", ipTypeSource=" + ipTypeSource +
                '}';
    }

    /**
     * isBasic is an Integer that is unboxed on assignment, so passing null throws
     * NullPointerException. The list is stored by reference, so later addIps calls add to the
     * caller's own list.
     */
    public GetVideoIpBean(List<IpBean> ips, String zone, String ids, Integer isBasic) {
        this.ips = ips;
        this.zone = zone;
        this.ids = ids;
        this.isBasic = isBasic;
    }


}
