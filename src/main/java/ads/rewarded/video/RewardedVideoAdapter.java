package ads.rewarded.video;

import sdk.core.ads.BaseAd;
import sdk.core.ads.requests.AdRequest;

import com.fyber.ads.AdFormat;

/**
 * An ad representation for rewarded video requests.
 */
public final class RewardedVideoAdapter extends BaseAd {
    /**
     * Class Constructor.
     *
     * @param adId    the ad id for the ad
     * @param request the base request that originated the ad
     */
    public RewardedVideoAdapter(String adId, AdRequest request) {
        // The request is kept by the base ad so the ad can be traced back to the request that
        // produced it.
        super(adId, request);
    }

    //  overriden methods

    @Override
    public final AdFormat getFormat() {
        // Fixed format; this class only ever represents rewarded video.
        return AdFormat.REWARDED_VIDEO;
    }
}
