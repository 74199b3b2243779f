package zalvidex.bean;

/**
 * Reply to the basic-info request, kept in BasicInfoHolder: the traffic (MB) it reports in
 * ranges.
 */
public class BasicInfoBean {
    /**
     * Whole megabytes in an int. It is 0 until set, which reads the same as a reply reporting
     * none.
     */
    private int traffic;

    public int getTraffic() {
        return traffic;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }
}
