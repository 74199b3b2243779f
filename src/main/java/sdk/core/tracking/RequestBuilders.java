/*
 * Nests diagnostics builders per request kind inside holder classes whose private constructors
 * stop instantiation.
 */
package sdk.core.tracking;

import com.fyber.ads.internal.a_2;

/**
 * Diagnostics builders of the request kinds.
 */
public final class RequestBuilders {

    private RequestBuilders() {
    }

    public static final class RewardedVideo {

        private RewardedVideo() {
        }

        /**
         * Names itself as the concrete builder type and records plain AdResult outcomes.
         */
        public static final class Builder extends DiagLog.Builder<AdResult, Builder> {

            public Builder(a_2 context) {
                super(context);
            }
        }
    }
}
