package zalvidex.bean;

/**
 * Body of a boss push: shortDescription is the HTML the push dialog shows.
 */
public class PushBody {
    /**
     * This is HTML text, so it needs an HTML-aware view to show as formatted text.
     */
    private String shortDescription;

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
}
