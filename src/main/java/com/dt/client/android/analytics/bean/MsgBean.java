package com.dt.client.android.analytics.bean;

import java.util.List;

/**
 * The message of an upload: a format version and the events.
 */
public class MsgBean {
    private String version;
    /**
     * Null until setEvents. The list is stored as given, not copied.
     */
    private List<EventBean> events;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<EventBean> getEvents() {
        return events;
    }

    public void setEvents(List<EventBean> events) {
        this.events = events;
    }
}
