package app.ads.request;

/**
 * A mediation ad request; it names the network that should fill it.
 */
public interface AdRequest {

    String getNetworkName();
}
