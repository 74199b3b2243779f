package zalvidex.bean;

/**
 * Reply to TopOfferManager's auto-offer reward request. Result 1 means the traffic was added (and
 * traffic, in MB, is shown), 2 that it had been added before.
 */
public class AddTrafficResponse extends ZalviDexResponse {
    /**
     * Kept as a String, so convert it before doing any arithmetic on the MB.
     */
    private String traffic;

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }
}
