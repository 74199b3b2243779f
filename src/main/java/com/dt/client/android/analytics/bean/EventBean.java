/*
 * Describes one event in the shape it takes inside an upload message, as an entry of MsgBean's
 * event list. Its fields match DTEventBean's, except that it has no row id, the user id is text
 * rather than a number, and data is a DataBean object instead of JSON text. Because of that, the
 * event's details nest as an object when the message is serialized, rather than as an escaped
 * string.
 */
package com.dt.client.android.analytics.bean;

/**
 * One event as it is uploaded: who and where it comes from, when, and its data.
 */
public class EventBean {
    private String sessionid;
    /**
     * Text here, while DTEventBean and DTConstant keep the user id as a long.
     */
    private String userid;
    private String country;
    private String deviceid;
    private String isp;
    private String idfa;
    private String appName;
    /**
     * Same code the stored row carries; generateDTEventBean uses 2.
     */
    private int osType;
    private String bid;
    private String osVersion;
    private String appVersion;
    private long timestamp;
    /**
     * An object, not text, so serializing the enclosing message writes category, action, label,
     * value and extra as nested fields.
     */
    private DataBean data;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
