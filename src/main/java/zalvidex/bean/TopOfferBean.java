/*
 * Holds the texts, image and click URLs, package name, placement, ad type, show count and timeout
 * for one offer. The extra traffic is a nullable Float, while every other number is a primitive
 * int. Getters and setters read and write fields directly with no checks.
 */
package zalvidex.bean;

public class TopOfferBean {
    private int adType;
    private String pkgName;
    private int placement;
    private String shareContent;
    /**
     * A Float wrapper, so it can be null where the int fields default to 0; unboxing a null from
     * getSpecialOfferTraffic into a float throws NullPointerException.
     */
    private Float specialOfferTraffic;
    private String specialOfferWord;
    /**
     * An int with no unit stated here; it is stored and returned exactly as set.
     */
    private int timeout;
    private String topClickUrl;
    private String topImgUrl;
    private String topInstallClickUrl;
    private String topInstallImgUrl;
    /**
     * Starts at 0 and takes any value, negatives included.
     */
    private int topShowTimes;

    /**
     * Leaves every String and the Float null and every int at 0.
     */
    public TopOfferBean() {
    }

    public int getAdType() {
        return this.adType;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public int getPlacement() {
        return this.placement;
    }

    public String getShareContent() {
        return this.shareContent;
    }

    public Float getSpecialOfferTraffic() {
        return this.specialOfferTraffic;
    }

    public String getSpecialOfferWord() {
        return this.specialOfferWord;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getTopClickUrl() {
        return this.topClickUrl;
    }

    public String getTopImgUrl() {
        return this.topImgUrl;
    }

    public String getTopInstallClickUrl() {
        return this.topInstallClickUrl;
    }

    public String getTopInstallImgUrl() {
        return this.topInstallImgUrl;
    }

    public int getTopShowTimes() {
        return this.topShowTimes;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Accepts null, which clears any earlier value.
     */
    public void setSpecialOfferTraffic(Float specialOfferTraffic) {
        this.specialOfferTraffic = specialOfferTraffic;
    }

    public void setSpecialOfferWord(String specialOfferWord) {
        this.specialOfferWord = specialOfferWord;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTopClickUrl(String topClickUrl) {
        this.topClickUrl = topClickUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public void setTopInstallClickUrl(String topInstallClickUrl) {
        this.topInstallClickUrl = topInstallClickUrl;
    }

    public void setTopInstallImgUrl(String topInstallImgUrl) {
        this.topInstallImgUrl = topInstallImgUrl;
    }

    public void setTopShowTimes(int topShowTimes) {
        this.topShowTimes = topShowTimes;
    }

    /**
     * A null specialOfferTraffic prints as null, and String fields print in single quotes.
     */
    public String toString() {
        return "TopOfferBean{placement=" + this.placement + ", adType=" + this.adType + ", topShowTimes=" + this.topShowTimes + ", topImgUrl='" + this.topImgUrl + '\'' + ", topInstallImgUrl='" + this.topInstallImgUrl + '\'' + ", topClickUrl='" + this.topClickUrl + '\'' + ", topInstallClickUrl='" + this.topInstallClickUrl + '\'' + ", specialOfferWord='" + this.specialOfferWord + '\'' + ", specialOfferTraffic=" + this.specialOfferTraffic + ", pkgName='" + this.pkgName + '\'' + ", timeout=" + this.timeout + '}';
    }
}
