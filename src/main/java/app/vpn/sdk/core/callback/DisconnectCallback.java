package app.vpn.sdk.core.callback;

/**
 * Callback parameter of VPNClient.disconnect. The disconnect result is returned directly, so the
 * callback is never called and declares no methods.
 */
public interface DisconnectCallback {
}
