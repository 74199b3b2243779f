/*
 * Titled in-app browser. It reads a title (text or string resource), a URL and an isContact flag
 * from the intent extras, builds a WebView in code inside a container, and loads the URL. While a
 * page loads it shows the base activity's waiting dialog, and the layout's progress bar stays
 * hidden. The done button closes the screen and returns RESULT_OK only when isContact was set.
 * onDestroy detaches and destroys the WebView.
 */
package me.elrania.app.im.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaImageView;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends DTActivity {
	
    /**
     * Title string resource id. It is 0 when the extra is absent, which is getInt's default, and 0
     * means no resource title.
     */
    public int titleRes;
    public String titleText;
    public String url;
    public WebView webView;
    public TextView titleView;
    public LinearLayout container;
    public ProgressBar progressBar;
    /**
     * When true, the done button reports RESULT_OK to the caller; otherwise no result is set.
     */
    public boolean isContact = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_webview);
        

        // With no extras every field keeps its default, so url stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            titleRes = b.getInt("Title");
            titleText = b.getString("title_text");
            url = b.getString("URL");
            isContact = b.getBoolean("isContact");            
        }
        DTLog.i("WebVideoActivity", "WebVideoActivity...URL=" + url);

        // initViews must run first, because setupWebView and loadUrl use the webView and views it
        // assigns.
        initViews();
        
        setupWebView();
        
        webView.loadUrl(url);
        
    }

    public final void initViews() {
        titleView = (TextView) findViewById(ViewIds.webview_title);
        container = (LinearLayout) findViewById(ViewIds.webview_webview);
        // Built with the application context rather than this activity. It replaces whatever the
        // container held in the layout.
        webView = new WebView(getApplicationContext());
        container.removeAllViews();
        container.addView(webView);
        progressBar = (ProgressBar)findViewById(ViewIds.webview_progressBar);

        AlphaImageView done = (AlphaImageView) findViewById(ViewIds.webview_top_done);
        done.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v){
        		if(isContact == true){
        			setResult(RESULT_OK);
        		}
        		finish();
        	}
        });
    }

    public final void setupWebView(){
        // Title precedence: a non-empty titleText wins, then titleRes above 0; otherwise the title
        // view is hidden.
        if (null != titleText && !titleText.isEmpty()) {
            titleView.setText(titleText);
        } else if (titleRes > 0) {
            titleView.setText(titleRes);
        }else{
            titleView.setVisibility(View.GONE);
        }
        // The bar stays hidden for good. Loading is shown through the waiting dialog and
        // setProgress instead.
        progressBar.setVisibility(View.GONE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissWaitingDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start shows the dialog again, and each finish or error dismisses it.
                showWaitingDialog(StringResources.wait);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissWaitingDialog();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        
        // Activities and WebViews measure progress with different scales.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports 0 to 100 while Activity.setProgress takes 0 to 10000, so a
                // progress of 45 becomes 4500.
                WebViewActivity.this.setProgress(progress * 100);
            }
          });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed from its parent before destroy() is called on it.
        if( null != container ) {
            container.removeAllViews();
        }

        if( null != webView ) {
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field stops a later pass from using the destroyed view.
            webView = null;
        }
    }
    
}
