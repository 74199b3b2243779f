/*
 * A virtual product of DTGetVirtualProductListResponse, identified only by a product id set
 * through its setter.
 */
package me.elrania.app.im.datatype;

public class DTVirtualProduct {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
