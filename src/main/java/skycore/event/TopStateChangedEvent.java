package skycore.event;

/**
 * Tells GetCreditsActivity that the state of the top offers changed, so it checks them again; its
 * type alone is the signal.
 */
public class TopStateChangedEvent {
}
