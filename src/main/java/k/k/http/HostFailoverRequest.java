/*
 * Sends a GET request to one of several base hosts and, when a call fails, swaps the URL's host
 * prefix for the next host in the list and tries again until the list runs out. executeWithTag
 * stores the callback, monitor and ids, start rewrites the prefix, and enqueue3 sends the request
 * through OkHttp; its callbacks lead to handleResponse or onFailure3. hostIndex is the only
 * progress state: each failure advances it, and on success its value goes to the monitor so the
 * caller can remember the working host. Results reach the callback through platform.execute, and
 * each attempt's start, success or failure is sent to analytics.
 */
package k.k.http;

import com.zhy.http.okhttp.utils.Platform;

import app.analytics.AnalyticsTracker;
import app.listener.HttpCallback;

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

public class HostFailoverRequest {

    public OkHttpClient client;
    public Platform platform;
    public List<String> hosts;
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

    public HostFailoverRequest(List<String> hosts, OkHttpClient client, String apiVersion, String appVersion, Platform platform) {
        // The host list is copied, so HttpManager reordering its own list during this request does
        // not change the order this request walks through.
        this.hosts = new ArrayList<>();
        this.hosts.addAll(hosts);
        this.client = client;
        this.platform = platform;
        this.apiVersion = apiVersion;
        this.appVersion = appVersion;
    }

    public void retryNextHost(Call call) {
        // The failed call's full URL still carries the previous host's prefix; onFailure3 has
        // already advanced hostIndex, so the prefix is replaced with the next host.
        final String newUrl = replaceHost(call.request().url().toString());
        DTLog.i(logTag, "doFailOver  url" + newUrl);
        enqueue3(newUrl);
    }

    /**
     * Every attempt is a GET carrying the api and app version headers plus "Connection: close",
     * which asks that the connection not be kept alive. Returns null if building throws, for
     * example on a malformed URL.
     */
    public Request buildRequest(String url) {
        try {
            Request.Builder builder = new Request.Builder().addHeader(apiVersionHeader, apiVersion).addHeader(appVersionHeader, appVersion);
            builder.addHeader("Connection", "close");
            Request request = builder.get().url(url).build();
            return request;
        } catch (Exception e) {
            return null;
        }
    }

    public String replaceHost(String url) {
        // host part ends with the base path
        int index = url.indexOf("/webapi") + 7;
        String oldHost = url.substring(0, index);
        String newHost = hosts.get(hostIndex);
        String newUrl = url.replace(oldHost, newHost);
        DTLog.i(logTag, "getUrlIp  url  " + newUrl);
        return newUrl;
    }

    public void enqueue3(String newUrl) {
        // The start event uses the URL about to be sent; the callbacks report success or failure
        // using the URL of the call actually made.
        reportStatus(0, newUrl);
        client.newCall(buildRequest(newUrl)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportStatus(2, call.request().url().toString());
                onFailure3(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // Reading the body can throw as well; that is handled like a network failure,
                    // so a host that answers but drops the body still leads on to the next host.
                    body = response.body().string();
                } catch (IOException e) {
                    reportStatus(2, call.request().url().toString());
                    onFailure3(call, e);
                    return;
                }
                // The body was read in full; the status code is not examined, so any answer from
                // the host counts as success and ends the failover chain.
                reportStatus(1, call.request().url().toString());
                handleResponse(call, body);
            }
        });
    }

    public void execute(HttpCallback requestCallback, String requestUrl, int requestCode, int requestType, IpIndexMonitor ipIndexMonitor) {
        executeWithTag(requestCallback, requestUrl, requestCode, null, requestType, ipIndexMonitor);
    }

    /**
     * Stores the per-request state, then starts the first attempt. The value passed as requestCode
     * goes into the requestType field, and the requestType argument becomes the callbackId
     * returned to the callback. Anything start throws reaches the callback through handleError
     * with a null call.
     */
    public void executeWithTag(HttpCallback requestCallback, String requestUrl, int requestCode, Object tag, int requestType, IpIndexMonitor ipIndexMonitorr) {
        callback = requestCallback;
        monitor = ipIndexMonitorr;
        requestTag = tag;
        this.requestType = requestCode;
        callbackId = requestType;
        try {
            start(requestUrl);
        } catch (final Exception e) {
            handleError(null, e);
            DTLog.i(logTag, "HttpRequest-- Exception" + e);
        }
    }

    /**
     * Posts onError with callbackId through the platform executor; nothing is delivered when
     * callback or platform is null, and exceptions while posting are swallowed.
     */
    public void handleError(final Call call, final Exception e) {
        try {
            if (callback != null && platform != null) {
                platform.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, callbackId);
                    }
                });
            }
        } catch (Exception e2) {

        }
    }

    /**
     * Posts onSuccess with the body, then passes the successful hostIndex to the monitor directly
     * on the OkHttp callback thread rather than through platform.
     */
    public void handleResponse(final Call call, final String body) {
        try {
            if (callback != null && platform != null) {
                platform.execute(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(getLogTag(HostFailoverRequest.this), "onHttpResponse  url" + body);
                        callback.onSuccess(body, callbackId);
                    }
                });
            }
            if (monitor != null) {
                monitor.onIpIndexChanged(hostIndex);
            }
        } catch (Exception e) {
            DTLog.i(logTag, "onHttpResponse " + " Exception" + e);
            handleError(call, e);
        }

    }

    /**
     * With three hosts, failures on indices 0 and 1 retry on 1 and 2; a failure on index 2 makes
     * hostIndex 3, which ends the chain and delivers the last IOException. If building a retry
     * throws, that exception is delivered instead.
     */
    public void onFailure3(Call call, IOException e) {
        hostIndex++;
        if (hostIndex < hosts.size()) {
            try {
                retryNextHost(call);
            } catch (Exception e1) {
                DTLog.i(logTag, "onResponseError" + e1);
                handleError(call, e1);
            }
        } else {
            handleError(call, e);
        }
    }

    /**
     * Codes 0, 1 and 2 send start, success and fail events labelled with the URL's prefix up to
     * "/webapi"; any other code sends nothing.
     */
    public void reportStatus(int stared, String url) {
        int index = url.indexOf("/webapi") + 7;
        String newUrl = url.substring(0, index);
        switch (stared) {
            case 0:
                AnalyticsTracker.getInstance().sendFbLikeEventNow(
                        "ip_host",
                        "ip_host_start",
                        newUrl);
                break;
            case 1:
                AnalyticsTracker.getInstance().sendFbLikeEventNow(
                        "ip_host",
                        "ip_host_success",
                        newUrl);
                break;
            case 2:
                AnalyticsTracker.getInstance().sendFbLikeEventNow(
                        "ip_host",
                        "ip_host_fails",
                        newUrl);
                break;
            default:
                break;
        }
    }

    /**
     * The first attempt also goes through replaceHost, so the caller passes a full URL containing
     * "/webapi", and hosts[0] replaces its prefix.
     */
    public void start(String requestUrl) {
        final String newUrl = replaceHost(requestUrl);
        enqueue3(newUrl);
    }

    public static String getLogTag(HostFailoverRequest request) {
        return request.logTag;
    }
}
