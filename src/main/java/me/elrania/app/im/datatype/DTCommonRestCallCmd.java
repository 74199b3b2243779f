package me.elrania.app.im.datatype;

/**
 * A common rest call as built by a RestCallEncoder: the api name and the query parameters
 * (starting with "&") that CommonHttpCallManager appends to the "/proxy/" url.
 */
public class DTCommonRestCallCmd extends DTRestCallBase {
    private String apiName;
    /**
     * The text starts with "&", so it is appended after the query part the url already has.
     */
    private String apiParams;
    private long userId;
    /**
     * True by default: a call needs login unless setbNeedLogin(false) is called.
     */
    private boolean bNeedLogin = true;
    private int nUserCountryCode;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiParams() {
        return apiParams;
    }

    public void setApiParams(String apiParams) {
        this.apiParams = apiParams;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setbNeedLogin(boolean bNeedLogin) {
        this.bNeedLogin = bNeedLogin;
    }

    public void setnUserCountryCode(int nUserCountryCode) {
        this.nUserCountryCode = nUserCountryCode;
    }

    @Override
    public String toString() {
        // Leaves out the user id, login flag and country code.
        return super.toString() + " apiName = " + apiName + " apiParams = " + apiParams;
    }
}
