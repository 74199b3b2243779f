package com.dt.client.android.analytics.bean;

/**
 * The body of an upload: the topic, the message (MsgBean as JSON) and its signature.
 */
public class PostToServerBean {
    private String topic;
    private String msg;
    /**
     * Matches this exact msg text, so set msg first and sign again after any change to it.
     */
    private String sign;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
