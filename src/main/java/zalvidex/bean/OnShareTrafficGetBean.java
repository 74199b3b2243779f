package zalvidex.bean;

/**
 * Reply to the share-traffic request, kept in SkyAppInfo.shareTrafficBean: the traffic (MB) got
 * from sharing today, in total, and how many times.
 */
public class OnShareTrafficGetBean extends ZalviDexResponse {
    /**
     * traffic covers today only, while allTraffic is the total. Both are whole megabytes held in
     * an int.
     */
    private int traffic;
    private int allTraffic;
    /**
     * times counts shares, not megabytes, and is 0 until set.
     */
    private int times;

    public int getAllTraffic() {
        return allTraffic;
    }

    public int getTimes() {
        return times;
    }

    public int getTraffic() {
        return traffic;
    }

    public void setAllTraffic(int allTraffic) {
        this.allTraffic = allTraffic;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    @Override
    public String toString() {
        return "OnShareTrafficGetBean{" +
                "traffic=" + traffic +
                ", allTraffic=" + allTraffic +
                ", times=" + times +
                '}';
    }
}
