/*
 * Pulls an invite code out of an incoming launch Intent. It first tries an app-link payload whose
 * data URI begins with the app's package name, and otherwise looks for an "i" query parameter. A
 * found code is stored in AppInfo, persisted through PrefsStore and, on the paths that sync,
 * pushed with InviteSync. handleInviteIntent is the entry point; it calls parseAppLinkIntent first
 * and uses parseQueryKeys to test for the "i" key.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.tools.PrefsStore;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AppInfo;
import app.invite.InviteSync;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

import applink.AppLinkResolver;

public class InviteLinkParser {

    /**
     * Returns the decoded names of all query parameters in first-seen order, with duplicates
     * collapsed. For example "i=abc&x&y=1=2" yields i, x and y, because a name runs to the first
     * '=' or, when none comes before the next '&', to that '&'.
     */
    public final Set<String> parseQueryKeys(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            // No query at all gives an empty set, but an empty query string still runs the loop
            // once and yields a single empty name.
            if (query == null) {
                return Collections.emptySet();
            } else {
                Set<String> names = new LinkedHashSet();
                int start = 0;

                do {
                    int next = query.indexOf('&', start);
                    int end = next == -1 ? query.length() : next;
                    int separator = query.indexOf('=', start);
                    // An '=' found beyond this pair's '&' belongs to a later pair, so the name
                    // then takes the whole segment.
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);
                    names.add(Uri.decode(name));
                    start = end + 1;
                } while (start < query.length());

                return Collections.unmodifiableSet(names);
            }
        }
    }

    /**
     * 解析facebook的app link，返回true表示已处理
     */
    public final boolean parseAppLinkIntent(Context ctx, Intent intent) {

        // Reports true whenever the data URI starts with the package name, whether or not an
        // invite key was found. It also reports true when anything in the parsing throws, for
        // example a payload without an inviteKey field making JSONObject.getString throw.
        if (intent == null || intent.getData() == null) {
            return false;
        }

        // 是否是本app的intent， 不是，直接退出
        try {
            String data = intent.getData().toString();
            String packageName = ctx.getPackageName();
            DTLog.i("Splash", "parseAppLinkIntent = " + data + " packageName = " + packageName);
            if (!data.startsWith(packageName)) {
                return false;
            }

            // 取出Facebook的邀请码
            AnalyticsTracker.getInstance().trackCustom("facebook", "facebook_app_link_intent");
            Uri targetUrl = AppLinkResolver.resolveTargetUrl(ctx, intent);
            if (targetUrl != null) {
                DTLog.i("Splash", "App Link Target URL: " + targetUrl.toString());
            }
            // The app-link data arrives URL-encoded inside the target URL's al_applink_data
            // parameter and is decoded before being parsed as JSON.
            String appLinkData = targetUrl.getQueryParameter("al_applink_data");
            DTLog.i("Splash", " al_applink_data = " + appLinkData);
            if (appLinkData != null) {
                String decodedData = Uri.decode(appLinkData);
                DTLog.i("Splash", " al_applink_data decode data = " + decodedData);
                JSONObject applinkJSON = new JSONObject(decodedData);
                String inviteKey = applinkJSON.getString("inviteKey");
                DTLog.i("Splash", " inviteKey = " + inviteKey);

                if (inviteKey != null && !inviteKey.isEmpty()) {
                    AppInfo.getInstance().setInviteParam(inviteKey);
                    PrefsStore.saveInviteParam();
                    InviteSync.getInstance().sync();
                }
            } else {
                DTLog.e("Splash", " app link data is null");
            }

            return true;
        } catch (Exception ex) {
            // 忽略错误
            return true;
        }
    }

    public boolean handleInviteIntent(Context ctx, Intent intent) {

        // An intent consumed as an app link ends here, so its data is not also searched for an "i"
        // parameter.
        if(parseAppLinkIntent(ctx,intent)){
            DTLog.i("Splash", " has parsed applink intent");
            return false;
        }

        // A null intent or data makes the parse above return false; both are treated here as
        // missing data.
        Uri intentData = intent == null ? null : intent.getData();
        DTLog.d("Splash", "intent.getData()====" + intentData);

        if (intentData != null) {
            // 得到邀请码
            DTLog.d("Splashinvite", " intentData=" + intentData.toString());
            Set<String> params = parseQueryKeys(intentData);
            if (params == null || !params.contains("i")) {
                return false;
            }

            DTLog.d("Splashinvite", " invitee parma i=" + intentData.getQueryParameter("i"));
            // Besides the invite code, the whole URL is kept as the auto-invite-failed URL so a
            // later launch without data can recover the code from it.
            AppInfo.getInstance().setInviteParam(intentData.getQueryParameter("i"));
            PrefsStore.saveInviteParam();
            InviteSync.getInstance().sync();
            AppInfo.getInstance().setAutoInviteFailedUrl(intentData.toString());
            PrefsStore.saveAutoInviteFailedUrl();


            AnalyticsTracker.getInstance().trackEventImpl("friend", "get_invite_link", null, 0L);

        } else {
            DTLog.d("Splashinvite", " intentData==null");
            // Fallback for launches without data: the saved URL, if non-empty, supplies the "i"
            // value again, which is stored and persisted but not synced here.
            String url = AppInfo.getInstance().getAutoInviteFailedUrl();
            if (!url.isEmpty()) {
                Uri uri = Uri.parse(url);
                Set<String> params = parseQueryKeys(uri);
                if (params == null || !params.contains("i")) {
                    return false;
                }
                AppInfo.getInstance().setInviteParam(uri.getQueryParameter("i"));
                PrefsStore.saveInviteParam();
            }
        }

        // Every path returns false, including after an invite code was stored.
        return false;
    }

}
