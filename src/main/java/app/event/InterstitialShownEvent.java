package app.event;

/**
 * Posted by AdManager when an interstitial ad is shown; its type alone is the signal.
 */
public class InterstitialShownEvent {
}
