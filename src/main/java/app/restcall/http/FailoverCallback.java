package app.restcall.http;

/**
 * Lets a decoder react when sending its request threw before any network reply.
 */
public interface FailoverCallback {
    /**
     * Called on a decoder when its request threw before it could be sent.
     */
    void onFailover();
}
