/*
 * Gathers six string values into one object: app type, bid, device id, product id, receipt and
 * user id. The setters store each value as given, with no validation or trimming, and every field
 * is null until set. No method here builds, sends or checks a request, so the caller must fill in
 * the fields.
 */
package zalvidex.bean.googlebilling;

public class RestoreReqBean {
    private String appType;
    private String bid;
    private String deviceId;
    private String productId;
    /**
     * Holds the receipt exactly as the caller supplied it; nothing here parses or checks its
     * format.
     */
    private String receipt;
    private String userId;

    public String getAppType() {
        return appType;
    }

    public String getBid() {
        return bid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
