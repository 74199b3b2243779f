package com.dt.client.android.analytics.events;

/**
 * One event as DTEvent.event receives it, queued for the push thread to store.
 */
public class EventTask {
    public final String category;
    public final String action;
    public final String label;
    public final long value;
    /** The extra key/values (a map, possibly of maps). */
    public final Object keyValues;
    /**
     * Milliseconds at the call to DTEvent.event.
     */
    public final long timestamp;

    /**
     * All fields are final, so the task can be handed to the push thread without a lock. keyValues
     * is kept as passed, so later changes by the caller show up.
     */
    public EventTask(String category, String action, String label, long value, Object keyValues) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.keyValues = keyValues;
        this.timestamp = System.currentTimeMillis();
    }
}
