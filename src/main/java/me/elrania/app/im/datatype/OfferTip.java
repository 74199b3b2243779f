package me.elrania.app.im.datatype;

/**
 * A tip that points the user to an offer.
 */
public class OfferTip {
    /**
     * Whether the tip is shown on the get-credits screen.
     */
    public boolean isShowInGetCredit;
}
