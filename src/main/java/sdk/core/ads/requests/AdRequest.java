package sdk.core.ads.requests;

/**
 * A request for one ad; its ads carry its id.
 */
public interface AdRequest {

    String getAdId();
}
