/*
 * Plain holder for one product, with paired getters and setters that check and compute nothing;
 * unset Strings stay null and numbers stay 0.
 */
package zalvidex.bean.googlebilling;

/**
 * The product of a Google Play order (CreateOrderReqBean.product).
 */
public class ProductBean {
    /**
     * mode and type are bare int codes; this class gives them no meaning and accepts any value.
     */
    private int mode;
    private int type;
    private String id;
    private String pmId;
    /**
     * quantity is a double while price is a String; nothing here converts one to the other or
     * checks the price format.
     */
    private double quantity;
    private String price;
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getPmId() {
        return pmId;
    }

    public String getPrice() {
        return price;
    }

    public double getQuantity() {
        return quantity;
    }

    public int getType() {
        return type;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setType(int type) {
        this.type = type;
    }
}
