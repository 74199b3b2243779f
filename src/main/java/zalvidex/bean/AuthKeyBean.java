package zalvidex.bean;

/**
 * Reply to RequestUtils.getPcAuthKey: the code the user enters on the PC client.
 */
public class AuthKeyBean extends ZalviDexResponse {
    /**
     * Null until a reply sets it, so check before showing it.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
