package sdk.core.ads;

import com.fyber.ads.internal.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sdk.core.ads.requests.AdRequest;
import sdk.core.network.config.RequestConfig;
import sdk.core.tracking.AdResult;
import sdk.core.tracking.DiagLog;

/**
 * Base of the ad requests of one format: the network settings, the request tags and a new request
 * id. A subclass makes the diagnostics builder and the ad of its format.
 */
public abstract class BaseAdRequest implements AdRequest {

    private final RequestConfig requestConfig;
    private final List tags;
    /**
     * A new random id for each request object, fixed for its lifetime.
     */
    private final String adId = UUID.randomUUID().toString();

    public BaseAdRequest(RequestConfig requestConfig, List tags) {
        this.requestConfig = requestConfig;
        // A null tag list becomes an empty one, so tags is never null.
        this.tags = tags == null ? new ArrayList() : tags;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public abstract DiagLog.Builder<? extends AdResult, ? extends DiagLog.Builder<?, ?>> createBuilder(a_2 context);

    public abstract BaseAd createAd();
}
