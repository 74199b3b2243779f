/*
 * Callbacks that report an ad dialog's load result, display, timeout and close back to the code
 * that requested it.
 */
package app.ad.video;

public interface PreloadListener {

    void onClosed();

    void onAdShown();

    /**
     * 广告加载完成，参数为加载完时广告的类型
     */
    void onPreloadAdComplete(int adType);

    void onTimeOut();

    /**
     * 广告加载失败
     */
    void onLoadFailed();
}
