package zalvidex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One invite level of UserGrowthInfoBean.levelConfig (parcelled with it): the number of shares
 * the level needs, the traffic it grants and its status (1 unfinished, 2 ready to get,
 * 3 received).
 */
public class InviteLevelConfigBean implements Parcelable {
    private int num;
    /**
     * traffic is kept as a string, not a number, so it is shown as the server sent it.
     */
    private String traffic;
    /**
     * The no-argument constructor leaves status at 0, which is none of the values 1, 2 or 3.
     */
    private int status;

    public InviteLevelConfigBean() {
    }

    /**
     * Read order must mirror writeToParcel.
     */
    public InviteLevelConfigBean(Parcel in) {
        num = in.readInt();
        traffic = in.readString();
        status = in.readInt();
    }

    public static final Creator<InviteLevelConfigBean> CREATOR = new Creator<InviteLevelConfigBean>() {
        @Override
        public InviteLevelConfigBean createFromParcel(Parcel in) {
            return new InviteLevelConfigBean(in);
        }

        @Override
        public InviteLevelConfigBean[] newArray(int size) {
            return new InviteLevelConfigBean[size];
        }
    };

    public int getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors. It carries only two ints and a string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order num, traffic, status must match the Parcel constructor. If one side
        // changes alone, every field read after the change is corrupted.
        dest.writeInt(num);
        dest.writeString(traffic);
        dest.writeInt(status);
    }
}
