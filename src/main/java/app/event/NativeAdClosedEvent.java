package app.event;

/**
 * Posted by NativeAdDialog when its native ad is closed; its type alone is the signal.
 */
public class NativeAdClosedEvent {
}
