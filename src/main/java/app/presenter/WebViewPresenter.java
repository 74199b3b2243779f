/*
 * Connects a web page to a WatchVideoJsInterface. When the page's exit callback reports a finished
 * video, it asks the server to add credit and broadcasts a ShareEvent on success. init creates the
 * interface, so it must run before attachJsInterface; otherwise attachJsInterface would pass a
 * null object.
 */
package app.presenter;

import android.app.Activity;
import android.webkit.WebView;

import de.greenrobot.event.EventBus;

import app.ui.base.BasePresenter;
import app.event2.ShareEvent;
import app.listener.HttpCallback;
import app.util.RequestUtils;
import app.util.JsonUtils2;
import app.login.view.BaseView;

import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

import zalvidex.js.WatchVideoJsInterface;

public class WebViewPresenter implements BasePresenter {

    public WatchVideoJsInterface jsInterface;
    public BaseView view;
    public Activity activity;

    public WebViewPresenter(Activity act, BaseView view) {
        this.activity = act;
        this.view = view;
    }

    public void attachJsInterface(WebView webView) {
        // Pages reach the interface through the JavaScript name AndroidWebView.
        webView.addJavascriptInterface(jsInterface, "AndroidWebView");
    }

    public void addTraffic() {
        DTLog.i("WebViewPresenter", "addTraffic");
        RequestUtils.addCredit("vid-1", 36, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("WebViewPresenter", "onError " + e);
            }

            @Override
            public void onSuccess(String response, int id) {
                DTLog.i("WebViewPresenter", "onSuccess " + response);
                DTRestCallBase restCallBase = JsonUtils2.fromJson(response, DTRestCallBase.class);
                // Only a parsed response with result 1 posts the event; errors are only logged and
                // other results are ignored.
                if (restCallBase != null && restCallBase.getResult() == 1) {
                    EventBus.getDefault().post(new ShareEvent());
                }
            }
        });
    }


    @Override
    public void init() {
        jsInterface = new WatchVideoJsInterface(activity);
        jsInterface.setListener(new WatchVideoJsInterface.VideoListener() {
            @Override
            public void exit(boolean isFinish) {
                DTLog.i("WebViewPresenter", "exit isFinish: " + isFinish);
                if (isFinish) {
                    addTraffic();
                }
                // finish is called on every exit, right after the credit request is started when
                // the video finished.
                activity.finish();
            }
        });
    }

}
