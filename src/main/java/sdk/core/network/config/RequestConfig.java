package sdk.core.network.config;

/**
 * Network settings of an ad request (placement, custom parameters).
 */
public class RequestConfig {
}
