package com.dt.client.android.analytics.events;

import com.dt.client.android.analytics.config.DTConstant;

import java.util.Map;

/**
 * Records an analytics event: it is stored on the push thread and uploaded with the next batch.
 * Events before DTEventManager has started (no context yet) or while switched off are dropped.
 */
public class DTEvent {

    /**
     * This only queues the event on the caller's thread. Storing and uploading happen on the push
     * thread.
     */
    public static void event(String category, String action, String label, long value, Map keyValues) {
        // SWITCH_OFF is read on every call. Before start() there is no context, and without this
        // check the database could not be opened.
        if (DTConstant.SWITCH_OFF || DTEventManager.getInstance().getContext() == null) {
            return;
        }
        DTPushEventService.getSingleInstance().addEvent(new EventTask(category, action, label, value, keyValues));
    }
}
