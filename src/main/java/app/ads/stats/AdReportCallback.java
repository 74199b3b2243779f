package app.ads.stats;

/**
 * Callback for ad report results; requestId ties each result back to the request that produced it.
 */
public interface AdReportCallback {
        void onReportSuccess(int requestId, Object data);
        void onReportFailure(int requestId, Object data);
    }
