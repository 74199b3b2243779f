package me.elrania.app.vpn.beans;

/**
 * Session JSON the native client reports in onSessionStart/onSessionUpdate; trafficType "3" makes
 * SessionReporter map the basic-quota errors to -40001.
 */
public class SessionTrafficTypeBeans {
    /**
     * A string, so SessionReporter compares it with "3" as text, not as a number.
     */
    private String trafficType;

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }
}
