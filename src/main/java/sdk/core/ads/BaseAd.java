/*
 * Holds an ad id and the request that produced it, both fixed at construction; subclasses supply
 * only the format.
 */
package sdk.core.ads;

import com.fyber.ads.AdFormat;

import sdk.core.ads.requests.AdRequest;

/**
 * One ad answered to a request.
 */
public abstract class BaseAd {

    private final String adId;
    private final AdRequest request;

    public BaseAd(String adId, AdRequest request) {
        this.adId = adId;
        this.request = request;
    }

    public String getAdId() {
        return adId;
    }

    public AdRequest getRequest() {
        return request;
    }

    /**
     * Each subclass answers with its own format.
     */
    public abstract AdFormat getFormat();
}
