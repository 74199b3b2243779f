package sky.event;

/**
 * Tells SkyMainActivity that a rest call timed out; its type alone is the signal.
 */
public class RestCallTimeOutEvent {
}
