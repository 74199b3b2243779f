/*
 * Declares the three script-callable methods, action, exit and sendEvent, that CommonJsInterface
 * implements for web pages.
 */
package zalvidex.js;

import android.webkit.JavascriptInterface;

public interface BaseJsInterface {
    @JavascriptInterface
    void action(String uri);

    @JavascriptInterface
    void exit();

    @JavascriptInterface
    void sendEvent(String cate, String action, String lable, long value);
}
