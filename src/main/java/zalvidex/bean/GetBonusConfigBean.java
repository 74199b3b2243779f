/*
 * Holds per-action bonus amounts as ints (invite, login, bind, rate-us and two follow actions)
 * plus a list of share entries. It adds these to the reason and result fields it inherits.
 */
package zalvidex.bean;

import java.util.List;

/**
 * This class inherits Reason and Result from ZalviDexResponse. Results are compared against the
 * constants defined there.
 */
public class GetBonusConfigBean extends ZalviDexResponse {
    private int bind;
    private int facebookFollow;
    private int instagramFollow;
    private int invite;
    private int login;
    private int rateUs;
    private List<ShareBean> share;

    public GetBonusConfigBean() {
    }

    /**
     * Only four fields are set here; rateUs, facebookFollow and instagramFollow stay 0 until their
     * setters are called.
     */
    public GetBonusConfigBean(int invite, int login, int bind, List<ShareBean> share) {
        this.invite = invite;
        this.login = login;
        this.bind = bind;
        this.share = share;
    }

    public int getBind() {
        return this.bind;
    }

    public int getFacebookFollow() {
        return this.facebookFollow;
    }

    public int getInstagramFollow() {
        return this.instagramFollow;
    }

    public int getInvite() {
        return this.invite;
    }

    public int getLogin() {
        return this.login;
    }

    public int getRateUs() {
        return this.rateUs;
    }

    /**
     * Returns the stored list reference itself, which is null unless a constructor or setter
     * supplied one, so callers that add to it change this bean.
     */
    public List<ShareBean> getShare() {
        return this.share;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public void setFacebookFollow(int value) {
        this.facebookFollow = value;
    }

    public void setInstagramFollow(int value) {
        this.instagramFollow = value;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public void setRateUs(int value) {
        this.rateUs = value;
    }

    public void setShare(List<ShareBean> share) {
        this.share = share;
    }

    /**
     * Prints the list through its own toString, and leaves out the inherited reason and result.
     */
    public String toString() {
        return "GetBonusConfigBean{invite=" + this.invite + ", login=" + this.login + ", bind=" + this.bind + ", rateUs=" + this.rateUs + ", facebookFollow=" + this.facebookFollow + ", instagramFollow=" + this.instagramFollow + ", share=" + this.share + '}';
    }
}
