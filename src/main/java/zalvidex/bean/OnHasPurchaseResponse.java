package zalvidex.bean;

/**
 * Reply to the has-purchase request: whether the user has bought a plan, which decides whether the
 * VIP servers may be used.
 */
public class OnHasPurchaseResponse extends ZalviDexResponse {
    /**
     * This stays false until set, so an unset reply reads as no purchase.
     */
    private boolean hasPurchased;

    public boolean getHasPurchased() {
        return hasPurchased;
    }

    public void setHasPurchased(boolean hasPurchased) {
        this.hasPurchased = hasPurchased;
    }

    @Override
    public String toString() {
        return "OnHasPurchaseResponse{" +
                "hasPurchased=" + hasPurchased +
                '}';
    }
}
