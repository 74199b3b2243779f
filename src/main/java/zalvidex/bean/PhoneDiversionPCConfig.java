/*
 * Holds one operational splash page from the server config as plain fields with getters and
 * setters. It does no checking of its own, so whatever reads it applies the time window, the
 * showing limit and the type.
 */
package zalvidex.bean;

/**
 * The phoneDiversionPCConfig section of the server config: an operational splash page shown
 * between startTime and endTime (seconds), up to displayTimes times. Type 2 is full screen.
 */
public class PhoneDiversionPCConfig {
    /**
     * Only value 2 (full screen) has a meaning given in the class comment. Any other value is kept
     * as given, and an unset type stays 0.
     */
    private int type;
    private String title;
    private String subheading;
    private String picturesLink;
    private String jumpLink;
    /**
     * The window bounds are in seconds, as the class comment says, so a caller comparing them with
     * a millisecond clock must first divide that clock by 1000.
     */
    private long startTime;
    private long endTime;
    private int displayTimes;

    public int getDisplayTimes() {
        return displayTimes;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getPicturesLink() {
        return picturesLink;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDisplayTimes(int displayTimes) {
        this.displayTimes = displayTimes;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setPicturesLink(String picturesLink) {
        this.picturesLink = picturesLink;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
