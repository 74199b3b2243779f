/*
 * Marker type for items queued in EventQueue; it declares no methods.
 */
package app.event.queue;

public interface Event {
}
