package app.core.common.lib.event;

/**
 * Posted by AppConnectionManager when the app's server connection is lost; its type alone is the
 * signal.
 */
public class AppDisconnectedEvent {
}
