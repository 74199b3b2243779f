/*
 * Carries the caller's part of an event: EventDecorator.generateDataBean copies it from an
 * EventTask, and generateDTEventBean turns it into the JSON text kept in a stored row.
 */
package com.dt.client.android.analytics.bean;

/**
 * What one event says: its category, action, label, value and extra key/values.
 */
public class DataBean {
    private String category;
    private String action;
    private String label;
    private long value;
    /**
     * Typed Object, so whatever the caller passed as keyValues, map or not, goes to fastjson as it
     * is.
     */
    private Object extra;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
