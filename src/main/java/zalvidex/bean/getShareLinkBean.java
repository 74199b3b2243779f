package zalvidex.bean;

import java.util.List;

/**
 * Holds an invite-link reply: an invite key, an invite URL, a track code and a list of further URL
 * strings. It extends ZalviDexResponse but overrides both getResult and setResult to work on its
 * own capitalized Result field. All fields are mutable and null or 0 until set.
 */
public class getShareLinkBean extends ZalviDexResponse {

    private int Result;
    private String InviteKey;
    private String InviteUrl;
    private String TrackCode;
    /**
     * The list is stored and returned by reference, so a caller that changes it changes this
     * object's InviteUrleEx too.
     */
    private List<String> InviteUrleEx;

    public String getInviteKey() {
        return InviteKey;
    }

    public String getInviteUrl() {
        return InviteUrl;
    }

    public List<String> getInviteUrleEx() {
        return InviteUrleEx;
    }

    /**
     * Reads only this class's Result field, so a value stored elsewhere by ZalviDexResponse is not
     * seen here.
     */
    @Override
    public int getResult() {
        return Result;
    }

    public String getTrackCode() {
        return TrackCode;
    }

    public void setInviteKey(String InviteKey) {
        this.InviteKey = InviteKey;
    }

    public void setInviteUrl(String InviteUrl) {
        this.InviteUrl = InviteUrl;
    }

    public void setInviteUrleEx(List<String> InviteUrleEx) {
        this.InviteUrleEx = InviteUrleEx;
    }

    @Override
    public void setResult(int Result) {
        // Writes only this class's Result field, which pairs with the overriding getResult above.
        this.Result = Result;
    }

    public void setTrackCode(String TrackCode) {
        this.TrackCode = TrackCode;
    }

    @Override
    public String toString() {
        // InviteUrleEx prints through List.toString, so a null list prints null and the entries
        // appear without quotes.
        return "getShareLinkBean{" +
                "Result=" + Result +
                ", InviteKey='" + InviteKey + '\'' +
                ", InviteUrl='" + InviteUrl + '\'' +
                ", TrackCode='" + TrackCode + '\'' +
                ", InviteUrleEx=" + InviteUrleEx +
                '}';
    }
}
