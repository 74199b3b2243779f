package zalvidex.bean;

/**
 * One share entry of the bonus config (GetBonusConfigBean.share): type 1, 2 or 3 names the share
 * target, and share 1 means sharing it earns a bonus.
 */
public class ShareBean {
    /**
     * Only 1, 2 or 3 name a share target.
     */
    private int type;
    /**
     * 1 means sharing earns a bonus. Any other value, including the unset 0, means no bonus.
     */
    private int share;

    public int getShare() {
        return share;
    }

    public int getType() {
        return type;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "type=" + type +
                ", share=" + share +
                '}';
    }
}
