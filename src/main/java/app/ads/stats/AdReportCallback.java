package app.ads.stats;

/**
 * Callback for ad report results; requestId ties each result back to the request that produced it.
 */
public interface AdReportCallback {
        void onReportSuccess(int requestId, Object data);

        default void onReportFailure(int requestId, Object data) {
        }

        /**
         * A rest call event of the chat (message call types 288-297); only chat screens act on it.
         */
        default void handleRestCallEvent(int type, Object data) {
        }
    }
