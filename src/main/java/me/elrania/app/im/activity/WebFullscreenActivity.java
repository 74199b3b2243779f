/*
 * Full-screen web page viewer for the URL passed in the "extra_url" intent extra. Without that
 * extra it logs an error and closes before any web view setup. Its WebViewClient shows the
 * progress bar when a page starts and hides it when the page finishes or fails to load.
 */
package me.elrania.app.im.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import me.elrania.app.im.log.DTLog;

public class WebFullscreenActivity extends DTActivity {
    /**
     * Log tag for the DTLog calls below.
     */
    private final static String TAG = "WebFullscreenActivity";
    public ProgressBar progressBar;


    /**
     * Takes a View, which is the signature a click handler needs, and simply closes the screen.
     */
    public void onClose(View v) {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the full-screen window flag before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int contentViewId = LayoutRes.activity_web_fullscreen;
        setContentView(contentViewId);

        String url = getIntent().getStringExtra("extra_url");
        // Returning right after finish() keeps the code below from setting up views when there is
        // no URL to load.
        if (url == null) {
            DTLog.e(TAG, "can not show offer, because url is null");
            finish();
            return;
        }

        WebView webView = (WebView) findViewById(ViewIds.webview);
        progressBar = (ProgressBar) findViewById(ViewIds.webview_progressBar);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport plus overview mode loads a page wider than the screen zoomed out to fit
        // its width. Zoom is supported, but the built-in zoom controls are off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Uses the progressBar field assigned above, so that field must be set before
                // loadUrl starts firing these callbacks.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

        DTLog.d(TAG, url);
        webView.loadUrl(url);
    }

}
