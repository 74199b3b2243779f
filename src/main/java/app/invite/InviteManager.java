/*
 * Queries the server's match endpoint for inviter info, gated by a stored preference.
 * queryInviteInfo returns at once unless SkyPreferences.canMatchFriends() is true, and does the
 * network work on a new thread. That thread builds an HTTPS GET carrying the timezone offset,
 * device id and user id, and sends it synchronously with the stored user agent. On status 200 it
 * clears the preference and then reads and Gson-parses the body. Outcomes after the request is
 * sent are reported as analytics events, and a single instance is held in a static nested holder.
 */
package app.invite;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import app.analytics.AnalyticsTracker;
import app.tools.ScreenMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import me.elrania.app.im.invite.InviterInfoFromWeb;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

import okhttp3.Response;

import app.ads.stats.AppInfo;
import app.pref.SkyPreferences;

public class InviteManager {

    public long lastQueryTime;
    public Queue<InviterInfoFromWeb> inviterQueue;

    public InviteManager() {
        inviterQueue = new LinkedList<InviterInfoFromWeb>();
        lastQueryTime = -300L;
    }

    public static InviteManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void queryInviteInfo() {
        // Once a query has succeeded the preference is false, so later calls stop here without
        // starting a thread.
        boolean mayMatch = SkyPreferences.canMatchFriends();
        DTLog.i("Inivte", "canMatchFriends : " + mayMatch);
        if (!mayMatch) {
            DTLog.i("Inivte", "user has already matched , return ");
            return;
        }
        DTLog.i("Inivte", " query invite info");
        DtUtil.checkAndGetUserAgent();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                Uri.Builder builder = new Uri.Builder().scheme("https").authority(ScreenMetrics.serverHost).path("d/match_v1");
                // Date.getTimezoneOffset gives minutes behind UTC, so a device at UTC+8 sends -480
                // and one at UTC-5 sends 300.
                builder.appendQueryParameter("tzOffset", String.valueOf(new Date().getTimezoneOffset()));
                DTLog.i("Inivte", "queryInviteInfo builder:  " + builder.toString());
                String deviceId = TpClient.getInstance().getDeviceId();
                DTLog.i("Inivte", "queryInviteInfo deviceid:  " + deviceId);
                // The early returns for a missing device id, user id or user agent happen before
                // the preference is cleared, so a later call tries again.
                if (deviceId == null || deviceId.isEmpty()) {
                    DTLog.i("Inivte", "deviceId is null , return");
                    return;
                }
                builder.appendQueryParameter("deviceId", deviceId);
                String userId = AppInfo.getInstance().getUserId();
                // A user id of "0" is treated like a missing one.
                if (userId == null || userId.isEmpty() || userId.equalsIgnoreCase("0")) {
                    DTLog.i("Inivte", "UserId is null , return");
                    return;
                }
                builder.appendQueryParameter("userId", userId);
                try {
                    String userAgent = AppInfo.getInstance().getUserAgent();
                    DTLog.i("Inivte", "queryInviteInfo http get url =  " +builder.build().toString());
                    DTLog.i("Inivte", "User-Agent: " + userAgent);
                    if (TextUtils.isEmpty(userAgent)) {
                        DTLog.i("Inivte", "userAgent is null , return");
                        return;
                    }
                    // execute() blocks this thread until the response arrives, which is why the
                    // work runs off the caller's thread.
                    Response response = OkHttpUtils
                            .get()
                            .addHeader("User-Agent", userAgent)
                            .url(builder.build().toString())
                            .build()
                            .execute();
                    AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "query_match_url", null, 0);
                    DTLog.i("Inivte", "Begin Request");
                    if (response.code() == 200) {
                        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "query_match_url_success", null, 0);
                        DTLog.i("Inivte", "http  status ok, appinfo.getUserId..." + userId);
                        // The preference is cleared before the body is read, so the query is not
                        // repeated even if reading or parsing fails afterwards.
                        SkyPreferences.setCanMatchFriends(false);
                        bufferedReader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                        String line = "";
                        StringBuilder result = new StringBuilder();
                        while ((line = bufferedReader.readLine()) != null) {
                            // Each line gets its newline back because readLine strips it.
                            line = line + "\n";
                            result.append(line);
                        }
                        String content = result.toString();
                        DTLog.i("Inivte", "queryInviterInfo, content:" + content);
                        // A plain substring test decides whether to parse; a body containing
                        // "UserId" that is not valid JSON makes Gson throw, and the catch block
                        // then reports query_match_url_failed after the success event was already
                        // sent.
                        if (content.contains("UserId")) {
                            Gson gson = new Gson();
                            InviterInfoFromWeb inviter = gson.fromJson(content, InviterInfoFromWeb.class);
                            AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "match_contains_userId", inviter.getUserId(), 0);
                        } else {
                            AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "match_not_contains_userID", null, 0);
                            DTLog.i("Inivte", "no people invite");
                        }
                    } else {
                        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "query_match_url_failed", response.code() + " " + response.message(), 0);
                        DTLog.i("Inivte", "Http request return status code= " + response.code());
                    }
                } catch (Exception e) {
                    AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "query_match_url_failed", e.toString(), 0);
                    DTLog.e("Inivte", "Exception " + e.toString());
                } finally {
                    // Closing the reader also closes the response body stream it wraps.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            DTLog.d("Inivte", " reader clode exception " + e.getStackTrace().toString());
                        }
                    }
                }
            }
        }).start();
    }

    public void resetQueryTime() {
        lastQueryTime = -300L;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and the class loader makes its initialization thread-safe.
     */
    public static final class InstanceHolder {
        public static final InviteManager instance = new InviteManager();
        public static InviteManager getInstance() {
            return instance;
        }
    }
}
