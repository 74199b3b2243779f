package sdk.core.tracking;

/**
 * Outcome of an ad request, as recorded by the diagnostics log.
 */
public class AdResult {
}
