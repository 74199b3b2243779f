/*
 * Carries the figures of one PC-client push as plain fields. One bean type serves the whole range
 * of notification types, so a push may fill only some fields and the rest keep Java's defaults, 0
 * or null.
 */
package zalvidex.bean;

/**
 * Data of a PC-client push (notification types 8020-8035): the PC's name, the traffic (MB) used or
 * granted, the session figures and, for a kick for balance, the state that picks the alert.
 */
public class PushBean {
    private String name;
    /**
     * Megabytes, as the class comment says. Whether it counts traffic used or granted depends on
     * the notification type.
     */
    private int traffic;
    /**
     * The session figures are plain ints. The bean neither converts units nor checks ranges, so
     * zero or negative values pass through as received.
     */
    private int costTime;
    private int freeTraffic;
    private int premiumTraffic;
    private int everySessionTime;
    private int basicSessionTimes;
    private int basicLimitTraffic;
    /**
     * Read for a kick-for-balance push to choose which alert appears. For other pushes it stays 0
     * unless it is set.
     */
    private int state;

    public int getBasicLimitTraffic() {
        return basicLimitTraffic;
    }

    public int getBasicSessionTimes() {
        return basicSessionTimes;
    }

    public int getCostTime() {
        return costTime;
    }

    public int getEverySessionTime() {
        return everySessionTime;
    }

    public int getFreeTraffic() {
        return freeTraffic;
    }

    public String getName() {
        return name;
    }

    public int getPremiumTraffic() {
        return premiumTraffic;
    }

    public int getState() {
        return state;
    }

    public int getTraffic() {
        return traffic;
    }

    public void setBasicLimitTraffic(int basicLimitTraffic) {
        this.basicLimitTraffic = basicLimitTraffic;
    }

    public void setBasicSessionTimes(int basicSessionTimes) {
        this.basicSessionTimes = basicSessionTimes;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setEverySessionTime(int everySessionTime) {
        this.everySessionTime = everySessionTime;
    }

    public void setFreeTraffic(int freeTraffic) {
        this.freeTraffic = freeTraffic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPremiumTraffic(int premiumTraffic) {
        this.premiumTraffic = premiumTraffic;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    @Override
    public String toString() {
        // Lists all nine fields, so a new field must be added here too or the logs will leave it
        // out.
        return "PushBean{" +
                "name='" + name + '\'' +
                ", traffic=" + traffic +
                ", costTime=" + costTime +
                ", freeTraffic=" + freeTraffic +
                ", premiumTraffic=" + premiumTraffic +
                ", everySessionTime=" + everySessionTime +
                ", basicSessionTimes=" + basicSessionTimes +
                ", basicLimitTraffic=" + basicLimitTraffic +
                ", state=" + state +
                '}';
    }
}
