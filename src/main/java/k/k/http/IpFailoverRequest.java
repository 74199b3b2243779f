/*
 * Sends a GET for a relative path joined to each base URL in turn, and moves to the next base on a
 * network or body-read failure until the list ends. executeWithTag stores the callback, monitor,
 * path and ids, start builds the first URL, and enqueue2 sends it; its callbacks lead to
 * handleResponse or onFailure2, which advances hostIndex and calls retryNextHost. On success the
 * host index goes to the monitor so the caller can move that host to the front. Each attempt's
 * start, success and failure is sent to analytics with the current base and the relative path.
 */
package k.k.http;

import com.zhy.http.okhttp.utils.Platform;

import app.analytics.AnalyticsTracker;
import app.listener.HttpCallback;
import app.prefs2.AdPrefs;
import app.util.RequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import k.k.monitor.IpIndexMonitor;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IpFailoverRequest {

    public OkHttpClient client;
    public Platform platform;
    public List<String> hosts;
    public String url;
    public HttpCallback callback;
    public int requestType;
    public int callbackId;
    public Object requestTag;
    public String apiVersionHeader = "api_version";
    public String appVersionHeader = "app_version";
    public String apiVersion;
    public String appVersion;
    public IpIndexMonitor monitor;
    public int hostIndex = 0;
    public String logTag = "HttpRequest";
    public String currentUrl;

    public IpFailoverRequest(List<String> hosts, OkHttpClient client, String apiVersion, String appVersion, Platform platform) {
        // The list is copied, so swaps in the caller's list during this request do not change
        // which host an index refers to.
        this.hosts = new ArrayList<>();
        this.hosts.addAll(hosts);
        this.client = client;
        this.platform = platform;
        this.apiVersion = apiVersion;
        this.appVersion = appVersion;
    }

    public void retryNextHost() {
        // Each retry rebuilds the URL from the original relative path in url, using the base at
        // the already advanced hostIndex.
        final String newUrl = buildUrlForHost(url);
        enqueue2(newUrl);
    }

    public Request buildRequest(String url) {
        try {
            Request.Builder builder = new Request.Builder().addHeader(apiVersionHeader, apiVersion).addHeader(appVersionHeader, appVersion);
            // Each attempt asks that the connection not be kept alive after the response.
            builder.addHeader("Connection", "close");
            Request request = builder.get().url(url).build();
            return request;
        } catch (Exception e) {
            return null;
        }
    }

    public String buildUrlForHost(String url) {
        try {
            String newUrl = hosts.get(hostIndex) + url;
            if (DTLog.isDbg() || DTLog.enableLog) {
                DTLog.i(logTag, "getUrlIp  url  " + RequestUtils.getUrlPath(requestType) + "--- : " + newUrl);
            }
            // currentUrl records the base of this attempt for the analytics events.
            currentUrl=hosts.get(hostIndex);
            return newUrl;
        } catch (Exception e) {
            return hosts.get(0);
        }
    }

    public void enqueue2(String newUrl) {
        // reportStatus reads currentUrl, which buildUrlForHost has just set for this attempt.
        reportStatus(0);
        client.newCall(buildRequest(newUrl)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportStatus(2);
                onFailure2(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // A failed body read is handled like a network failure and moves on to the
                    // next base.
                    body = response.body().string();
                } catch (IOException e) {
                    reportStatus(2);
                    onFailure2(call, e);
                    return;
                }
                reportStatus(1);
                handleResponse(call, body);
            }
        });
    }

    public void execute(HttpCallback requestCallback, String requestUrl, int requestCode, int requestType, IpIndexMonitor ipIndexMonitor) {
        executeWithTag(requestCallback, requestUrl, requestCode, null, requestType, ipIndexMonitor);
    }

    public void executeWithTag(HttpCallback requestCallback, String requestUrl, int requestCode, Object tag, int requestType, IpIndexMonitor ipIndexMonitorr) {
        callback = requestCallback;
        monitor = ipIndexMonitorr;
        requestTag = tag;
        // The requestCode argument goes into requestType, which is used for debug logging of the
        // path and for the check in start; the requestType argument becomes callbackId.
        this.requestType = requestCode;
        url = requestUrl;
        callbackId = requestType;
        try {
            start(requestUrl);
        } catch (final Exception e) {
            handleError(null, e);
            DTLog.i(logTag, "HttpRequest--"+" Exception" + e);
        }
    }

    /**
     * Posts onError with callbackId through the platform executor; nothing is sent when callback
     * or platform is null, and errors while posting are swallowed.
     */
    public void handleError(final Call call, final Exception e) {
        try {
            if (callback != null && platform != null) {
                platform.execute(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(getLogTag(IpFailoverRequest.this), "onFail " + " " + String.valueOf(e));
                        callback.onError(call, e, callbackId);
                    }
                });
            }
        } catch (Exception e2) {

        }
    }

    /**
     * Posts onSuccess through platform, then reports hostIndex to the monitor on the OkHttp
     * callback thread, so a success on index 0 leaves the caller's order alone.
     */
    public void handleResponse(final Call call, final String body) {
        try {
            if (callback != null && platform != null) {
                platform.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (DTLog.isDbg() || DTLog.enableLog) {
                            DTLog.i(getLogTag(IpFailoverRequest.this), "onHttpResponse --" + RequestUtils.getUrlPath(requestType) + "--- : " + body);
                        }
                        callback.onSuccess(body, callbackId);
                    }
                });
            }
            if (monitor != null) {
                monitor.onIpIndexChanged(hostIndex);
            }
        } catch (Exception e) {
            DTLog.i(logTag,"onHttpResponse " + " Exception" + e);
            handleError(call, e);
        }

    }

    /**
     * With two hosts, a failure on index 0 retries on index 1; a failure there makes hostIndex 2,
     * which ends the chain and delivers that IOException to the callback.
     */
    public void onFailure2(Call call, IOException e) {
        hostIndex++;
        if (hostIndex < hosts.size()) {
            try {
                retryNextHost();
            } catch (Exception e1) {
                DTLog.i(logTag, "onResponseError" + e1);
                handleError(call, e1);
            }
        } else {
            handleError(call, e);
        }
    }

    /**
     * Codes 0, 1 and 2 send start, success and fail events with the current base and, as
     * "url_details", the relative path; other codes send nothing.
     */
    public void reportStatus(int stared) {
        switch (stared) {
            case 0:
                AnalyticsTracker.getInstance().sendFbLikeEventNow(
                        "ip_host",
                        "ip_host_start",
                        currentUrl,
                        "url_details",
                        url);
                break;
            case 1:
                AnalyticsTracker.getInstance().sendFbLikeEventNow(
                        "ip_host",
                        "ip_host_success",
                        currentUrl,
                        "url_details",
                        url);
                break;
            case 2:
                AnalyticsTracker.getInstance().sendFbLikeEventNow(
                        "ip_host",
                        "ip_host_fails",
                        currentUrl,
                        "url_details",
                        url);
                break;
            default:
                break;
        }
    }

    public void start(String requestUrl) {
        final String newUrl = buildUrlForHost(requestUrl);
        // When requestType is 16, the full URL of the first attempt is stored with
        // AdPrefs.setVerifyUrl before sending; retries do not update it.
        if (requestType == 16) {
            AdPrefs.setVerifyUrl(newUrl);
        }
        enqueue2(newUrl);
    }

    public static String getLogTag(IpFailoverRequest request) {
        return request.logTag;
    }

}
