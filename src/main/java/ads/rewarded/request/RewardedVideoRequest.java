package ads.rewarded.request;

import sdk.core.ads.BaseAd;
import sdk.core.ads.BaseAdRequest;
import sdk.core.ads.requests.AdRequest;
import ads.rewarded.video.RewardedVideoAdapter;
import sdk.core.network.config.RequestConfig;
import sdk.core.tracking.AdResult;
import sdk.core.tracking.DiagLog;
import sdk.core.tracking.RequestBuilders;

import com.fyber.ads.internal.a_2;

import java.util.List;

/**
 * A specialization of the {@code BaseAdRequest} for rewarded video ads.
 */
public final class RewardedVideoRequest extends BaseAdRequest implements AdRequest {

    /**
     * Class Constructor.
     *
     * @param requestConfig the config associated to the request
     * @param tags          the list passed on to the base request
     */
    public RewardedVideoRequest(RequestConfig requestConfig, List tags) {
        // The config and tags are handled entirely by the base request.
        super(requestConfig, tags);
    }

    //  overriden methods

    @Override
    public final DiagLog.Builder<? extends AdResult, ? extends DiagLog.Builder<?, ?>> createBuilder(
            a_2 context) {
        // Each call builds a new rewarded video diagnostic builder bound to the given context.
        return new RequestBuilders.RewardedVideo.Builder(context);
    }

    /**
     * @return the rewarded video ad object associated to the request
     */
    @Override
    public final BaseAd createAd() {
        // A fresh ad is created per call, carrying this request's ad id and this request as its
        // origin.
        return new RewardedVideoAdapter(getAdId(), this);
    }
}
