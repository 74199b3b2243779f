package app.ralravik.data;

import java.util.ArrayList;

/**
 * The super offer wall test cases read from assets and the one picked in LorviLorTestActivity.
 * While a case is picked, LorviLorManager takes the providers' offers from it instead of waiting
 * for the providers.
 */
public class OfferCache {
    /**
     * A shared list; the code here adds no locking.
     */
    public static final ArrayList<OfferDetail> offerList = new ArrayList<OfferDetail>();
    /**
     * Volatile, so a case picked on one thread is seen by readers on other threads.
     */
    public static volatile OfferDetail currentOffer;
}
