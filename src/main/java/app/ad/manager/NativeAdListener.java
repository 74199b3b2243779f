package app.ad.manager;

import ad.manager.AdEventListener;

/**
 * Listener of a native ad request of an AdSlot (ad data, failure, shown, clicked).
 */
public interface NativeAdListener extends AdEventListener {
}
