/*
 * Backs an invite screen: it lists invite items by type from InviteManager, copies or shares the
 * invite URL, and fills the view's copy UI once an invite URL can be built. init must run before
 * the URL is shown. When no current host is known, init first fetches the config and builds the
 * URL in the success callback.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.ui.base.BasePresenter;
import app.util.InviteUtils;
import app.util.RequestUtils;
import app.alvirio.SkyAppInfo;
import app.analytics.AnalyticsTracker;
import app.listener.HttpCallback;
import app.login.view.CopyUiView;
import zalvidex.manager2.InviteManager;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

import zalvidex.bean.InviteItemBean;

public class InvitePresenter2 implements BasePresenter {

    public CopyUiView view;
    public Context context;

    public InvitePresenter2(CopyUiView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Reads directly from the InviteManager singleton; the presenter keeps no list of its own.
     */
    public List<InviteItemBean> getInviteItems(int type) {
        return InviteManager.getInstance().getListForType(type);
    }

    public void shareLink(String url) {
        InviteUtils.copyInviteToClipboard(context, url);
    }

    /**
     * Logs an analytics event named after the channel, with the URL as label, then opens that
     * channel. Ids 0 to 6 are invite channels, 11 to 13 are share channels, and any other id does
     * nothing. Email, Facebook, WhatsApp, Messenger and all three share channels cast the context
     * to Activity, so the presenter must be built with an Activity for those ids.
     */
    public void shareInvite(int id, String url) {
        switch (id) {
            case 0:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "invite_sms", url, 0L);
                InviteUtils.inviteBySms(context);
                break;
            case 1:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "invite_email", url, 0L);
                InviteUtils.inviteByEmail((Activity) context);
                break;
            case 2:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "invite_facebook", url, 0L);
                InviteUtils.inviteFacebook((Activity) context);
                break;
            case 3:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "invite_whatsapp", url, 0L);
                InviteUtils.inviteWhatsApp((Activity) context);
                break;
            case 4:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "invite_snapchat", url, 0L);
                InviteUtils.inviteSnapchat(context);
                break;
            case 5:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "invite_messenger", url, 0L);
                InviteUtils.inviteMessenger((Activity) context);
                break;
            case 6:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "invite_telegram", url, 0L);
                InviteUtils.inviteTelegram(context);
                break;
            case 11:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "share_facebook", url, 0L);
                InviteUtils.shareToFacebook((Activity) context);
                break;
            case 12:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "share_instagram", url, 0L);
                InviteUtils.shareToInstagram((Activity) context);
                break;
            case 13:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "share_twitter", url, 0L);
                InviteUtils.shareToTwitter((Activity) context);
                break;

            default:
                break;
        }

    }


    @Override
    public void init() {
        // With no current host, the config is requested first and the URL is built only after
        // getConfig succeeds; on error the copy UI is never set and only a log line is written.
        if (TextUtils.isEmpty(SkyAppInfo.getInstance().getCurrentHost())) {
            RequestUtils.getConfig(new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    DTLog.i("InvitePresenter", "getInviteUrl failed " + e.toString());
                }

                @Override
                public void onSuccess(String response, int id) {
                    DTLog.i("InvitePresenter", "getInviteUrl success " + response);
                    String url = InviteUtils.getInviteUrl(9);
                    view.setCopyUi(url);
                }
            });
        } else {
            // The host is already known, so the URL is built at once with the same argument as in
            // the callback.
            String url = InviteUtils.getInviteUrl(9);
            view.setCopyUi(url);
        }

    }

    public void release() {

    }
}
