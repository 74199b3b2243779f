package sdk.core.tracking;

import com.fyber.ads.internal.a_2;

/**
 * Diagnostics record of an ad request.
 */
public class DiagLog {

    /**
     * Builds the record of one request kind.
     *
     * @param <R> the result type recorded
     * @param <B> the concrete builder
     */
    public abstract static class Builder<R extends AdResult, B extends Builder<?, ?>> {

        protected final a_2 context;

        /**
         * Only subclasses, one for each request kind, can construct a builder.
         */
        protected Builder(a_2 context) {
            this.context = context;
        }
    }
}
