/*
 * Mutable holder for a purchase-verification request body: private fields with plain getters and
 * setters and no checks, so any field not set stays null, or 0 for paymentMethod.
 */
package zalvidex.bean.googlebilling;

/**
 * Body of the /trade/verify request (sent RSA-encrypted as JSON): who bought, the order ids and
 * the purchase token as receipt.
 */
public class VerifyReqBean {
    /**
     * publicId, userId, deviceId and paymentMethod repeat the identity fields of
     * CreateOrderReqBean with the same names and types.
     */
    private String publicId;
    private String userId;
    private String deviceId;
    private int paymentMethod;
    /**
     * developerPayload, pmOrderId and receipt are free Strings; this class does not check that
     * they belong to the same order.
     */
    private String developerPayload;
    private String pmOrderId;
    private String receipt;

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getPmOrderId() {
        return pmOrderId;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPmOrderId(String pmOrderId) {
        this.pmOrderId = pmOrderId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
