/*
 * Mutable holder for an order-creation request body: private fields with plain getters and
 * setters, no validation and no derived values. Nothing is required by this class, so every String
 * or object field stays null and paymentMethod stays 0 until its setter is called.
 */
package zalvidex.bean.googlebilling;

/**
 * Body of the /trade/create request (sent RSA-encrypted as JSON): who orders, how they pay, the
 * product and the client.
 */
public class CreateOrderReqBean {
    private String publicId;
    private String userId;
    private String deviceId;
    /**
     * A raw int code with no range check here.
     */
    private int paymentMethod;
    /**
     * The setters keep the passed ProductBean and ClientInfoBean by reference, so later changes to
     * those objects show up in this request.
     */
    private ProductBean product;
    private ClientInfoBean clientInfo;

    public ClientInfoBean getClientInfo() {
        return clientInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public ProductBean getProduct() {
        return product;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
