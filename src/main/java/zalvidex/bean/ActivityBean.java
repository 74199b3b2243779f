/*
 * Holds activity settings as flat fields: banner, popup and share texts and URLs, several int
 * flags and counts, and an activity type and index. The constructor gives five of the ints
 * non-zero starting values, and every other field starts at the Java default. Getters return the
 * stored values as they are, and setters replace them with no checks.
 */
package zalvidex.bean;

public class ActivityBean {
    private int activateIndex;
    private int activityType;
    private String bannerClickUrl;
    private String bannerClickWebTitle;
    private String bannerImgUrl;
    /**
     * The switch flags here and on popIsSwitchOn and trafficIsSwitchOn are ints, not booleans, so
     * any value can be stored; only the constructor's 1 is set by this class.
     */
    private int bannerIsSwitchOn;
    /**
     * The rewards are kept as a String, so any number they carry is left to the caller to parse.
     */
    private String bannerRewards;
    private int bannerTimes;
    private String bannerTitle;
    private int browserJumpType;
    private int popIsSwitchOn;
    private int popOutDay;
    private int popOutTimes;
    private String popupImgUrl;
    private String shareContent;
    private String shareUrl;
    private int trafficIsSwitchOn;

    /**
     * These defaults stay in place if the matching setter is never called: popOutTimes 2,
     * popOutDay 3, and the three switch flags 1. In contrast activateIndex, activityType,
     * bannerTimes and browserJumpType start at 0, and every String starts at null.
     */
    public ActivityBean() {
        this.popOutTimes = 2;
        this.popOutDay = 3;
        this.popIsSwitchOn = 1;
        this.bannerIsSwitchOn = 1;
        this.trafficIsSwitchOn = 1;
    }

    public int getActivateIndex() {
        return this.activateIndex;
    }

    public int getActivityType() {
        return this.activityType;
    }

    public String getBannerClickUrl() {
        return this.bannerClickUrl;
    }

    public String getBannerClickWebTitle() {
        return this.bannerClickWebTitle;
    }

    public String getBannerImgUrl() {
        return this.bannerImgUrl;
    }

    public int getBannerIsSwitchOn() {
        return this.bannerIsSwitchOn;
    }

    public String getBannerRewards() {
        return this.bannerRewards;
    }

    public int getBannerTimes() {
        return this.bannerTimes;
    }

    public String getBannerTitle() {
        return this.bannerTitle;
    }

    public int getBrowserJumpType() {
        return this.browserJumpType;
    }

    public int getPopIsSwitchOn() {
        return this.popIsSwitchOn;
    }

    public int getPopOutDay() {
        return this.popOutDay;
    }

    public int getPopOutTimes() {
        return this.popOutTimes;
    }

    public String getPopupImgUrl() {
        return this.popupImgUrl;
    }

    public String getShareContent() {
        return this.shareContent;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public int getTrafficIsSwitchOn() {
        return this.trafficIsSwitchOn;
    }

    public void setActivateIndex(int value) {
        this.activateIndex = value;
    }

    public void setActivityType(int value) {
        this.activityType = value;
    }

    public void setBannerClickUrl(String str) {
        this.bannerClickUrl = str;
    }

    public void setBannerClickWebTitle(String str) {
        this.bannerClickWebTitle = str;
    }

    public void setBannerImgUrl(String str) {
        this.bannerImgUrl = str;
    }

    public void setBannerIsSwitchOn(int isSwitchOn) {
        this.bannerIsSwitchOn = isSwitchOn;
    }

    public void setBannerRewards(String rewords) {
        this.bannerRewards = rewords;
    }

    public void setBannerTimes(int times) {
        this.bannerTimes = times;
    }

    public void setBannerTitle(String title) {
        this.bannerTitle = title;
    }

    public void setBrowserJumpType(int type) {
        this.browserJumpType = type;
    }

    public void setPopIsSwitchOn(int isSwitchOn) {
        this.popIsSwitchOn = isSwitchOn;
    }

    /**
     * Stored as given, so zero or negative day and times values are kept unchanged.
     */
    public void setPopOutDay(int outDay) {
        this.popOutDay = outDay;
    }

    public void setPopOutTimes(int times) {
        this.popOutTimes = times;
    }

    public void setPopupImgUrl(String imgUrl) {
        this.popupImgUrl = imgUrl;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }

    public void setTrafficIsSwitchOn(int isSwitchOn) {
        this.trafficIsSwitchOn = isSwitchOn;
    }
}
