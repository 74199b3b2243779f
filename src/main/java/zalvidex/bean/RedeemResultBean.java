package zalvidex.bean;

/**
 * Reply to a redeem-code request. Result 1 is success, and timeFormat is the text shown in the
 * success dialog; otherwise result is the error code and reason the detail.
 */
public class RedeemResultBean extends ZalviDexResponse {
    /**
     * It is meaningful only when result is 1. On failure, read reason instead.
     */
    private String timeFormat;

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }
}
