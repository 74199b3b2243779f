/*
 * Carries a showTraffic boolean, fixed at construction and read through isShowTraffic; toString
 * yields text such as RefreshTrafficUIEvent{showTraffic=false}.
 */
package app.event2;

public class RefreshTrafficUIEvent {
    private boolean showTraffic;

    public RefreshTrafficUIEvent(boolean showTraffic) {
        this.showTraffic = showTraffic;
    }

    public boolean isShowTraffic() {
        return showTraffic;
    }

    @Override
    public String toString() {
        return "RefreshTrafficUIEvent{" +
                "showTraffic=" + showTraffic +
                "}";
    }
}
