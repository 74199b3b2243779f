/*
 * Holds banner, popup and share texts and URLs, a float allTraffic total and an int limitNum for
 * one promotion. It has no constructor defaults, so each String starts null and both numbers start
 * at zero until set. Getters return stored values, and setters replace them unchecked.
 */
package zalvidex.bean;

public class PromoteBean {
    /**
     * A float, so fractional amounts are kept, and toString prints it in Java float form such as
     * 1.5.
     */
    private float allTraffic;
    private String bannerClickUrl;
    private String bannerClickWebTitle;
    private String bannerImgUrl;
    private String bannerTitle;
    /**
     * Starts at 0 and takes any int; the class does not use it to limit anything itself.
     */
    private int limitNum;
    private String popupImgClickUrl;
    private String popupImgUrl;
    private String shareContent;
    private String shareUrl;

    public PromoteBean() {
    }

    public float getAllTraffic() {
        return this.allTraffic;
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

    public String getBannerTitle() {
        return this.bannerTitle;
    }

    public int getLimitNum() {
        return this.limitNum;
    }

    /**
     * Returns null when no click URL was stored, so callers must check before opening it.
     */
    public String getPopupImgClickUrl() {
        return this.popupImgClickUrl;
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

    public void setAllTraffic(float allTraffic) {
        this.allTraffic = allTraffic;
    }

    public void setBannerClickUrl(String bannerClickUrl) {
        this.bannerClickUrl = bannerClickUrl;
    }

    public void setBannerClickWebTitle(String bannerClickWebTitle) {
        this.bannerClickWebTitle = bannerClickWebTitle;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public void setBannerTitle(String value) {
        this.bannerTitle = value;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setPopupImgClickUrl(String popupImgClickUrl) {
        this.popupImgClickUrl = popupImgClickUrl;
    }

    public void setPopupImgUrl(String popupImgUrl) {
        this.popupImgUrl = popupImgUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Lists every field; a null String prints as 'null' in quotes, and allTraffic prints as a
     * float.
     */
    public String toString() {
        return "PromoteBean{bannerImgUrl='" + this.bannerImgUrl + '\'' + ", bannerClickUrl='" + this.bannerClickUrl + '\'' + ", bannerClickWebTitle='" + this.bannerClickWebTitle + '\'' + ", shareContent='" + this.shareContent + '\'' + ", allTraffic=" + this.allTraffic + ", limitNum=" + this.limitNum + ", popupImgUrl='" + this.popupImgUrl + '\'' + ", popupImgClickUrl='" + this.popupImgClickUrl + '\'' + ", bannerTitle='" + this.bannerTitle + '\'' + ", shareUrl='" + this.shareUrl + '\'' + '}';
    }
}
