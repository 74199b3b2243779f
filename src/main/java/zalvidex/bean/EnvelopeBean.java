/*
 * Holds two ints, traffic and type, set together by the two-argument constructor or one at a time
 * through setters; nothing checks their ranges.
 */
package zalvidex.bean;

public class EnvelopeBean {
    private int traffic;
    private int type;

    public EnvelopeBean() {
    }

    public EnvelopeBean(int traffic, int type) {
        this.traffic = traffic;
        this.type = type;
    }

    public int getTraffic() {
        return this.traffic;
    }

    public int getType() {
        return this.type;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    public void setType(int type) {
        this.type = type;
    }
}
