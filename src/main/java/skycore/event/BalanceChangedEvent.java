package skycore.event;

/**
 * Tells GetCreditsActivity that the stored balance changed, so it shows it again; its type alone
 * is the signal.
 */
public class BalanceChangedEvent {
}
