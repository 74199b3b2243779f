/*
 * Checks reachability and download speed by fetching a URL, retrying on failure. It reports once
 * through SpeedCallback: either the elapsed seconds and KB/s of the first successful attempt, or
 * -1, -1 after maxAttempts failures. Each failure starts the next request from the OkHttp callback
 * thread, and the callback is set to null after it reports, which keeps later callbacks from
 * reporting again.
 */
package app.vpn.connect;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.elrania.app.vpn.beans.vpn.UserInfo;

import net.callback.SpeedCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PingTester {

    public SpeedCallback callback;//对外回调
    public int maxAttempts;//最大请求次数
    public String pingUrl;//请求地址
    public int attemptCount = 0;//当前请求次数
    public long startTimeMillis;//本次请求开始时间
    public int callbackTag;//一次请求时唯一标识

    /**
     * 构造器
     *
     * @param callback    ping测试回调
     * @param pingTag int数据
     */
    public PingTester(SpeedCallback callback, int pingTag) {
        this.callback = callback;
        // The attempt count and URL come from the user parameters when they are loaded; otherwise
        // the fallback is 3 attempts against a fixed URL.
        if (UserInfo.getInstance().getUserParamBean() != null) {
            maxAttempts = UserInfo.getInstance().getUserParamBean().getConnectNums();
            pingUrl = UserInfo.getInstance().getUserParamBean().getPingUrl();
        } else {
            pingUrl = "https://www.google.com";
            maxAttempts = 3;
        }
        this.callbackTag = pingTag;
        attemptCount = 0;
    }

    public PingTester start() {
        sendRequest();
        return this;
    }

    /**
     * 处理结果
     * @param isSuccess 成功/失败
     * @param response 网络请求回调标准类
     */
    public void handleResult(boolean isSuccess, Response response) {
        // The attempt is counted before branching, so the failure check below already includes it.
        attemptCount++;

        if (isSuccess) {
            if (callback != null) {
                try {
                    // Speed = body size in KB divided by the seconds since this attempt started.
                    // For example, 2 048 bytes in 500 ms gives 2 KB / 0.5 s = 4 KB/s.
                    float fileSize = response.body().bytes().length / (float) 1024;
                    float timeInSeconds = (System.currentTimeMillis() - startTimeMillis) / (float) 1000;
                    float bandwidthKBps = fileSize / timeInSeconds;
                    callback.onSpeedUpdate(timeInSeconds, bandwidthKBps, callbackTag);
                    callback = null;
                } catch (Exception e) {
                    // This attempt was already counted above; the failure path counts it again.
                    attemptCount--;
                    handleResult(false, null);
                }
            }
        } else {
            // With maxAttempts 3 and every attempt failing, attemptCount becomes 1 and 2 (and a
            // new request is sent each time), then 3, which reports -1, -1 and stops.
            if (attemptCount >= maxAttempts) {
                if (callback != null) {
                    try {
                        callback.onSpeedUpdate(-1, -1, callbackTag);
                        callback = null;
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            sendRequest();
        }
    }

    /**
     * 发送请求
     */
    public void sendRequest() {
        // The start time is reset for each attempt, so the reported time covers only the request
        // that succeeded. Each attempt builds a new client with 5-second connect, read and write
        // timeouts.
        startTimeMillis = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder()
                .url(pingUrl)
                .build();
        // enqueue runs asynchronously, and onFailure and onResponse arrive on OkHttp's dispatcher
        // threads, not on the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleResult(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleResult(true, response);
            }
        });
    }
}
