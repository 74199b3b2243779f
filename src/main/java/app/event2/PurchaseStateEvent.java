/*
 * Holds a canUseVipServer flag set in the constructor; there is no getter, so in the shown code
 * toString is the only reader.
 */
package app.event2;

public class PurchaseStateEvent {
    private boolean canUseVipServer;

    public PurchaseStateEvent(boolean canUseVipServer) {
        this.canUseVipServer = canUseVipServer;
    }

    @Override
    public String toString() {
        return "OnPurchaseStateChanged{" +
                "canUseVIPServer=" + canUseVipServer +
                "}";
    }
}
