/*
 * Plain holder for ping counters and round-trip times, with no logic linking them. avgRtt is not
 * derived from totalRtt and sentCount here, so whoever updates the stats must set each value.
 */
package app.ads.stats;

public class PingStats {

    public long lastSendTime = 0;
    public long lastRecvTime = 0;
    public int lostCount = 0;
    public int sentCount = 0;
    public long minRtt = 0;
    public long maxRtt = 0;
    public long totalRtt = 0;
    public long avgRtt = 0;


    /**
     * Copies all eight primitive fields from srcObj, which must not be null; later changes to
     * srcObj do not affect this object.
     */
    public void copyFrom(PingStats srcObj) {
        this.lostCount = srcObj.lostCount;
        this.sentCount = srcObj.sentCount;
        this.avgRtt = srcObj.avgRtt;
        this.totalRtt = srcObj.totalRtt;
        this.maxRtt = srcObj.maxRtt;
        this.minRtt = srcObj.minRtt;
        this.lastRecvTime = srcObj.lastRecvTime;
        this.lastSendTime = srcObj.lastSendTime;
    }


    /**
     * Sets all eight fields back to 0, the same values a new instance starts with.
     */
    public void reset() {
        lastSendTime = 0;
        lastRecvTime = 0;
        lostCount = 0;
        sentCount = 0;
        minRtt = 0;
        maxRtt = 0;
        totalRtt = 0;
        avgRtt = 0;
    }

    public long getAvgRtt() {
        return avgRtt;
    }

    public long getTotalRtt() {
        return totalRtt;
    }

    public long getMaxRtt() {
        return maxRtt;
    }

    public long getMinRtt() {
        return minRtt;
    }

    public int getSentCount() {
        return sentCount;
    }

    public int getLostCount() {
        return lostCount;
    }

    public void setAvgRtt(long avgRtt) {
        this.avgRtt = avgRtt;
    }

    public void setTotalRtt(long totalRtt) {
        this.totalRtt = totalRtt;
    }

    public void setMaxRtt(long maxRtt) {
        this.maxRtt = maxRtt;
    }

    public void setMinRtt(long minRtt) {
        this.minRtt = minRtt;
    }

    public void setSentCount(int sentCount) {
        this.sentCount = sentCount;
    }

    public void setLostCount(int lostCount) {
        this.lostCount = lostCount;
    }
}
