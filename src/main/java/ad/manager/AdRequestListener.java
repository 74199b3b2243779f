package ad.manager;

/**
 * Listener of one native ad request made through an AdSlot.
 */
public interface AdRequestListener extends AdEventListener {
}
