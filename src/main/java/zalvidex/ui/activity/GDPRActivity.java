/*
 * First-run consent screen. initViews shows a privacy guide HTML page bundled with the app in a
 * WebView, and initData stores a built-in server zone list and the first-launch time in
 * SkyPreferences. When the user agrees, onClickAgree tries to register the device, records
 * consent, opens SkyMainActivity and finishes this screen so back does not return to it.
 */
package zalvidex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.ads.stats.AppInfo;
import app.pref.SkyPreferences;

import zalvidex.manager2.PrivacyConsentManager;
import zalvidex.manager2.SkyActivationManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.base.SkyActivity;

public class GDPRActivity extends SkyActivity {
    public WebView webView;

    @Override
    public void initViews() {

        setContentView(LayoutRes.activity_gdpr);

        webView = (WebView) findViewById(ViewIds.wev);

        // 0 is a fully transparent ARGB color, so the layout background shows behind the page.
        webView.setBackgroundColor(0); // 设置背景色

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript脚本
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebChromeClient(new WebChromeClient());

        // The page is read from the app's assets folder, so it displays without a network
        // connection.
        webView.loadUrl("file:///android_asset/privacy_guide.html");


    }

    @Override
    public void initData() {
        // Each call overwrites both the stored zone list and the first-launch time.
        loadZoneList();
    }

    @Override
    public void bindListeners() {

    }

    // Stores a built-in zone list (debug or release) and the first launch time
    public void loadZoneList() {
        String result = "";

        // DTLog.DBG picks one of two fixed JSON lists. Each entry carries a zone code, server ids,
        // an ips array, an isBasic flag and a rate, wrapped by top-level isBasic and result
        // fields.
        if (DTLog.DBG){
            result = "{\"isBasic\":1,\"result\":1,\"zoneList\":"
                    + "[{\"ids\":\"3\",\"ips\":[\"203.0.113.1\"],\"isBasic\":1,\"rate\":1,\"zone\":\"US\"},"
                    + "{\"ids\":\"4\",\"ips\":[\"10.88.0.45\"],\"isBasic\":0,\"rate\":1,\"zone\":\"CN\"},"
                    + "{\"ids\":\"8\",\"ips\":[\"203.0.113.2\"],\"isBasic\":0,\"rate\":1,\"zone\":\"US\"},"
                    + "{\"ids\":\"2\",\"ips\":[\"203.0.113.3\"],\"isBasic\":0,\"rate\":1,\"zone\":\"HK\"}]}";
        }else {
            result = "{\"isBasic\":1,\"result\":1,\"zoneList\":" +
                    "[{\"ids\":\"1,2\",\"ips\":[\"203.0.113.4\",\"203.0.113.5\"],\"isBasic\":1,\"rate\":1,\"zone\":\"US\"},"
                    + "{\"ids\":\"1,2\",\"ips\":[\"203.0.113.4\",\"203.0.113.5\"],\"isBasic\":0,\"rate\":1,\"zone\":\"US\"},"
                    + "{\"ids\":\"5\",\"ips\":[\"203.0.113.6\"],\"isBasic\":0,\"rate\":1,\"zone\":\"JP\"},"
                    + "{\"ids\":\"1\",\"ips\":[\"203.0.113.3\"],\"isBasic\":0,\"rate\":1,\"zone\":\"HK\"},"
                    + "{\"ids\":\"1\",\"ips\":[\"203.0.113.7\"],\"isBasic\":0,\"rate\":1,\"zone\":\"KR\"},"
                    + "{\"ids\":\"9\",\"ips\":[\"203.0.113.8\"],\"isBasic\":0,\"rate\":1,\"zone\":\"SG\"},"
                    + "{\"ids\":\"3\",\"ips\":[\"203.0.113.9\"],\"isBasic\":0,\"rate\":1,\"zone\":\"GB\"},"
                    + "{\"ids\":\"6\",\"ips\":[\"203.0.113.10\"],\"isBasic\":0,\"rate\":1,\"zone\":\"DE\"},"
                    + "{\"ids\":\"4\",\"ips\":[\"203.0.113.11\"],\"isBasic\":0,\"rate\":1,\"zone\":\"FR\"}]}";
        }
        SkyPreferences.setCountryListJson(DTApplication.getInstance(), result);
        SkyPreferences.setFirstLaunchAppTime(System.currentTimeMillis());
    }

    /**
     * Registration may return early, but consent is still recorded and the main screen still
     * opens, so a failed reachability check does not stop the user from continuing.
     */
    public void onClickAgree(View view) {
        registerDevice();

        PrivacyConsentManager.getInstance().setConsent(true);

        Intent intent = new Intent(this, SkyMainActivity.class);
        startActivity(intent);
        finish();

    }

    public final void registerDevice() {
        DTLog.i("GDPRActivity", "registerDevice");
        // With no reachable network the device is not registered, and nothing in this class
        // retries it.
        if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
            DTLog.i("GDPRActivity", "network is unReachable do not register device");
            return;
        }
        // The flag is cleared before reporting, so the pre-activation report is sent at most once
        // while the flag stays false.
        if (SkyPreferences.canReportTrackingBeforeActivate()) {
            SkyPreferences.setCanReportTrackingBeforeActivate(false);
            AppInfo.getInstance().reportBeforeActivate();
        }

        SkyActivationManager.getInstance().registerDevice();
    }
}
