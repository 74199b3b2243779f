package zalvidex.bean;

/**
 * The appDiversion section of the server config: the recommend dialog's texts, the store link
 * of the promoted app and how many times the dialog may pop up.
 */
public class AppDiversionBean {
    private String title;
    private String content;
    private String buttonContent;
    private String apkUrl;
    /**
     * An int, so a value the reply leaves out reads as 0. The setters store what they are given
     * and check neither the link nor the count.
     */
    private int times;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public String getContent() {
        return content;
    }

    public int getTimes() {
        return times;
    }

    public String getTitle() {
        return title;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
