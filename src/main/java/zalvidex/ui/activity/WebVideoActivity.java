/*
 * Plays a bundled HTML video page in a WebView driven through a JavaScript bridge. initView
 * configures the WebView and creates and initialises the presenter. loadContent then attaches the
 * bridge and loads the asset page, so it depends on both objects already existing. onDestroy tears
 * the WebView down.
 */
package zalvidex.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.login.view.BaseView;
import app.presenter.WebViewPresenter;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import zalvidex.base.SkyActivity;

public class WebVideoActivity extends SkyActivity implements BaseView {

    public WebView webView;
    public WebViewPresenter jsBridge;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        setContentView(LayoutRes.activity_video_web);
        webView = findViewById(ViewIds.wev);

        // Colour 0 is fully transparent, so the layout behind shows until the page draws.
        webView.setBackgroundColor(0);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());

        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the guard; turning it
        // off lets the page start playback without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        jsBridge = new WebViewPresenter(WebVideoActivity.this, this);
        jsBridge.init();
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void loadContent() {
        jsBridge.attachJsInterface(webView);
        webView.loadUrl("file:///android_asset/video_zalvidex.html");
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the field cleared before super.onDestroy; any later access
        // to webView in this activity would hit null.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
