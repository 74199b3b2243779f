/*
 * Carries a user's invite statistics, ranking, invite code and a list of InviteLevelConfigBean
 * entries, and can be passed between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order and the Parcel constructor reads them back in that same order; CREATOR
 * is what Android calls to rebuild an instance or an array. The no-argument constructor and the
 * setters serve code that fills the object directly.
 */
package zalvidex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserGrowthInfoBean implements Parcelable {
    private int result;
    private int ranking;

    /**
     * Leaves every int at 0 and inviteCode and levelConfig null until setters run.
     */
    public UserGrowthInfoBean() {
    }

    private int pagePeoples;
    private int curInvite;
    private int inviteSum;
    private String inviteCode;
    private List<InviteLevelConfigBean> levelConfig;

    public int getCurInvite() {
        return curInvite;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getInviteSum() {
        return inviteSum;
    }

    public List<InviteLevelConfigBean> getLevelConfig() {
        return levelConfig;
    }

    public int getPagePeoples() {
        return pagePeoples;
    }

    public int getRanking() {
        return ranking;
    }

    public int getResult() {
        return result;
    }

    public void setCurInvite(int curInvite) {
        this.curInvite = curInvite;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteSum(int inviteSum) {
        this.inviteSum = inviteSum;
    }

    public void setLevelConfig(List<InviteLevelConfigBean> levelConfig) {
        this.levelConfig = levelConfig;
    }

    public void setPagePeoples(int pagePeoples) {
        this.pagePeoples = pagePeoples;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or another special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match the read at the same position in the Parcel constructor;
        // inserting or moving a field on only one side shifts every later value into the wrong
        // field.
        dest.writeInt(this.result);
        dest.writeInt(this.ranking);
        dest.writeInt(this.pagePeoples);
        dest.writeInt(this.curInvite);
        dest.writeInt(this.inviteSum);
        dest.writeString(this.inviteCode);
        // Android's writeTypedList records a null list as a marker, and createTypedArrayList then
        // gives back null, so an unset levelConfig stays null after the round trip.
        dest.writeTypedList(this.levelConfig);
    }

    public UserGrowthInfoBean(Parcel in) {
        this.result = in.readInt();
        this.ranking = in.readInt();
        this.pagePeoples = in.readInt();
        this.curInvite = in.readInt();
        this.inviteSum = in.readInt();
        this.inviteCode = in.readString();
        // Elements are rebuilt through InviteLevelConfigBean.CREATOR into a new ArrayList, so the
        // result is a different list from the one that was written.
        this.levelConfig = in.createTypedArrayList(InviteLevelConfigBean.CREATOR);
    }

    public static final Parcelable.Creator<UserGrowthInfoBean> CREATOR = new Parcelable.Creator<UserGrowthInfoBean>() {
        @Override
        public UserGrowthInfoBean createFromParcel(Parcel source) {
            return new UserGrowthInfoBean(source);
        }

        @Override
        public UserGrowthInfoBean[] newArray(int size) {
            // The array comes back filled with nulls; Android fills the slots itself.
            return new UserGrowthInfoBean[size];
        }
    };
}
