package sky.event;

/**
 * Tells SkyMainActivity that the VPN connected; its type alone is the signal.
 */
public class ConnectSuccessEvent {
}
