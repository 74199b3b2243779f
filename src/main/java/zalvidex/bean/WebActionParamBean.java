/*
 * Gathers the parameters of one web-page action in a single flat bean. An action may fill only the
 * fields it needs, and the others keep Java's defaults, 0 for ints and null for strings. Readers
 * must therefore not take 0 or null as a value the page sent.
 */
package zalvidex.bean;

/**
 * Parameters of an action a web page asks for (WebActionBean.paramsDic), read by the JS
 * interfaces: a page to open, what to share, a task, a product or an app page.
 */
public class WebActionParamBean {
    private String title;
    private String url;
    /**
     * shareType and shareText go together for a share action. shareType is a numeric code passed
     * through unchanged.
     */
    private int shareType;
    private String shareText;
    private int taskId;
    /**
     * productId is a string while taskId and pageType are ints, so a product id keeps any leading
     * zeros or letters.
     */
    private String productId;
    private int pageType;

    public int getPageType() {
        return pageType;
    }

    public String getProductId() {
        return productId;
    }

    public String getShareText() {
        return shareText;
    }

    public int getShareType() {
        return shareType;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "WebActionParamBean{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", shareType=" + shareType +
                ", shareText='" + shareText + '\'' +
                ", taskId=" + taskId +
                ", productId='" + productId + '\'' +
                ", pageType=" + pageType +
                '}';
    }
}
