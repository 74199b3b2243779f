/*
 * Help page browser that loads a URL from the intent extras and intercepts four specific links on
 * it. Three of them end the activity with RESULT_OK and the link stored under openUrlKey, leaving
 * the next step to the caller. The check-in link instead opens CheckinActivity over this page,
 * except for users CountryUtils reports as in China. Other links load in the WebView as usual. A
 * StatsHelper is called with recordTime (15 and two labels) in onResume and with stop in onStop.
 */
package me.elrania.app.im.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import app.core.common.shared.util.StatsHelper;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.config.AppConstants;

import app.util.CountryUtils;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaImageView;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewHelpActivity extends DTActivity {
	
    public int titleRes;
    public String url;
    public WebView webView;
    public TextView titleView;
    public LinearLayout container;
    public ProgressBar progressBar;
	/**
	 * Extra key under which the chosen link is returned; callers read the result Intent with it.
	 */
	public static String openUrlKey = "openUrl";
    public StatsHelper statsHelper;    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_webview);
        // Only Title and URL are read. With no extras, url stays null and titleRes stays 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            titleRes = b.getInt("Title");
            url = b.getString("URL");
        }
        DTLog.i("WebVideoActivity", "WebVideoActivity...URL=" + url);

        initViews();
        
        setupWebView();
        
        webView.loadUrl(url);
        
        // Created at the end of onCreate, which still comes before onResume, where it is first
        // used.
        statsHelper = new StatsHelper();
        
    }

    public final void initViews() {
        titleView = (TextView) findViewById(ViewIds.webview_title);
        container = (LinearLayout) findViewById(ViewIds.webview_webview);
        webView = new WebView(getApplicationContext());
        container.removeAllViews();
        container.addView(webView);
        progressBar = (ProgressBar)findViewById(ViewIds.webview_progressBar);

        AlphaImageView done = (AlphaImageView) findViewById(ViewIds.webview_top_done);
        done.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v){
        		finish();
        	}
        });
    }

    public final void setupWebView(){
        // Only a resource title is supported here; a titleRes of 0 or less hides the title view.
        if (titleRes > 0) {
            titleView.setText(titleRes);
        }else{
            titleView.setVisibility(View.GONE);
        }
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
                showWaitingDialog(StringResources.wait);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissWaitingDialog();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String openUrl) {
                DTLog.i("WebVideoActivity", "WebVideoActivity...openUrl=" + openUrl);
                // Matching is exact string equality, so a link that differs by a query parameter
                // or a trailing slash falls through to normal loading.
                if (AppConstants.offerwallUrl.equals(openUrl)) {
                    DTLog.i("WebVideoActivity", "WebVideoActivity...cn offerwall");
                    // Returning true keeps the WebView from loading the link, and the activity
                    // closes instead.
                    finishWithUrl(openUrl);
                    return true;
                } else if (AppConstants.lorviLorUrl.equals(openUrl)) {
                    DTLog.i("WebVideoActivity", "WebVideoActivity...en offerwall");
                    finishWithUrl(openUrl);
                    return true;
                } else if (AppConstants.missingCreditsUrl.equals(openUrl)) {
                    finishWithUrl(openUrl);
                    return true;
                }else if(AppConstants.checkinUrl.equals(openUrl)){
                	// This page stays open. The check-in screen opens on top of it, or nothing
                	// opens for China users.
                	gotoCheckin();
                	return true;
                }

                // Any other link goes to the default handling, which lets the WebView load it.
                return super.shouldOverrideUrlLoading(view, openUrl);
            }

        });
        
        // Activities and WebViews measure progress with different scales.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // For example, 45 out of 100 becomes 4500 on the Activity's 0 to 10000 scale.
                WebViewHelpActivity.this.setProgress(progress * 100);
            }
          });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view, then destroys it, then drops the reference so nothing reuses the
        // destroyed view.
        if( null != container ) {
            container.removeAllViews();
        }

        if( null != webView ) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    private void finishWithUrl(String openUrl) {
		finishWithResult(openUrl);
    }

	public final void finishWithResult(String openUrl) {
		Intent intent = new Intent();
		intent.putExtra(openUrlKey, openUrl);
		// RESULT_OK with the link as data. Closing with the done button sets no result.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public final void openCheckin(){
        // The check-in screen is skipped entirely for users CountryUtils treats as in China; the
        // only trace is a log line.
        if (CountryUtils.isChinaUser()) {
            DTLog.i("", "currentCountry is CN ,gotoCheckinActivity return");
            return;
        }
        
        Intent intent = new Intent();
        intent.setClass(this, CheckinActivity.class);
        startActivity(intent);
	}
	
	private void gotoCheckin(){
		openCheckin();
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        statsHelper.recordTime(15, "vpn2", "stay_in_help_long_time");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Paired with recordTime in onResume: each time the screen stops, stop is called.
        statsHelper.stop();
    }

}
