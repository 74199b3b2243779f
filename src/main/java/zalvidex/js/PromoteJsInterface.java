/*
 * Handles JSON commands that a web page sends through launchSkyLink: opening a URL inside or
 * outside the app, finishing the host activity, or sharing. Sharing is split by the web type fixed
 * at construction, where one handler sends fixed promote text and records the click in
 * PromotePrefs, and the other appends the page's share text to common content and logs an
 * analytics event per target. Each app target is tried only when its package is installed,
 * otherwise InviteUtils.shareText takes the same content.
 */
package zalvidex.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.analytics.AnalyticsTracker;

import zalvidex.ui.assist.PromoteAssist;
import app.util.WebUtils;
import app.util.InviteUtils;
import app.util.JsonUtils2;
import app.pref.PromotePrefs;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DtUtil;

import zalvidex.bean.WebActionBean;
import zalvidex.bean.WebActionParamBean;
import zalvidex.ui.activity.Html5Activity;

public class PromoteJsInterface {
    /**
     * Share-type codes for the activity page; they number the targets differently from the public
     * SHARE_ constants used by shareForPromote, so code 1 here is ACTIVITY_SHARE_WHATAPP but
     * SHARE_SNAPCHAT there.
     */
    private final static int ACTIVITY_SHARE_OTHER = 0;
    private final static int ACTIVITY_SHARE_WHATAPP = 1;
    private final static int ACTIVITY_SHARE_MESSAGER = 2;
    private final static int ACTIVITY_SHARE_TWITTER = 3;
    private final static int ACTIVITY_SHARE_SNAP_CHAT = 4;
    private final static int ACTIVITY_SHARE_FACEBOOK = 5;

    private final static String TAG = "PromoteJsInterface";

    /**
     * Share-type codes read by shareForPromote from the page's shareType value; any other value
     * shares nothing, although the click is still recorded.
     */
    public final static int SHARE_MORE = 0;
    public final static int SHARE_SNAPCHAT = 1;
    public final static int SHARE_WHATS_APP = 2;
    public final static int SHARE_MESSENGER = 3;
    public final static int SHARE_SMS = 4;

    private Activity mContext;
    private LaunchSkyLinkListener mListener;

    /**
     * Selects the share handler; values other than 2 and 3 make the share command a no-op.
     */
    private int mWebType;


    public PromoteJsInterface(Activity context, int webType) {
        this.mContext = context;
        this.mWebType = webType;
    }

    @JavascriptInterface
    public void launchSkyLink(String data) {
        WebActionBean actionBean = JsonUtils2.fromJson(data, WebActionBean.class);
        DTLog.i(TAG, "launchSkyLink: " + actionBean);

        if (actionBean == null) return;

        // Function names are compared case-insensitively, so jumpinappweb and JUMPINAPPWEB take
        // the same branch; an unmatched name does nothing.
        String functionName = actionBean.getFunctionName();
        WebActionParamBean paramsDic = actionBean.getParamsDic();

        if (functionName.equalsIgnoreCase("jumpInAppWeb")) {
            String title = paramsDic.getTitle();
            String url = paramsDic.getUrl();
            // An empty or null URL ends the call, so no in-app page is started with nothing to
            // load.
            if (TextUtils.isEmpty(url)) return;

            Html5Activity.startWithCredits(mContext, title, url, 2);


        } else if (functionName.equalsIgnoreCase("JumpOutAppWeb")) {
            String url = paramsDic.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Hands the URL to WebUtils to open outside the app; empty URLs are skipped.
                WebUtils.openWeb(mContext, url);
            }

        } else if (functionName.equalsIgnoreCase("share")) {
            // web type 2 is the promote page, 3 the activity page
            if (mWebType == 2) {
                shareForPromote(paramsDic);
            } else if (mWebType == 3) {
                shareForActivity(paramsDic);
            }

        } else if (functionName.equalsIgnoreCase("exit")) {
            // The null check lets a page ask to close even when no activity was given to the
            // constructor.
            if (mContext != null) {
                mContext.finish();
            }
        }

    }

    /**
     * Builds content as the common share content, a space, then the page's share text, so base
     * text Join now with share text Lucky Spin gives Join now Lucky Spin. Each case logs its own
     * CommonActivity_type event before sharing, and unknown codes record no event and share
     * nothing.
     */
    private void shareForActivity(WebActionParamBean paramsDic) {
        int type = paramsDic.getShareType();
        String name = paramsDic.getShareText();
        String content = PromoteAssist.getInstance().getShareContent() + " " + name;

        DTLog.i(TAG, "content: " + content);

        switch (type) {
            // Code 0 skips the install check and goes straight to InviteUtils.shareText.
            case ACTIVITY_SHARE_OTHER:
                AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type","Activitypage_SharePop-ups_more",null,0);
                InviteUtils.shareText(mContext, content);
                break;
            case ACTIVITY_SHARE_WHATAPP:
                AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type","Activitypage_SharePop-ups_wahtapp",null,0);
                // Targeted send only when the package is installed; otherwise the same content
                // goes to InviteUtils.shareText so the tap still does something.
                if (DtUtil.isPackageInstalled("com.whatsapp", mContext)) {
                    InviteUtils.sendToPackage(mContext, "com.whatsapp", content, "WhatsApp");
                } else {
                    InviteUtils.shareText(mContext, content);
                }
                break;
            case ACTIVITY_SHARE_MESSAGER:
                AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type","Activitypage_SharePop-ups_messager",null,0);
                if (DtUtil.isPackageInstalled("com.facebook.orca", mContext)) {
                    InviteUtils.sendToPackage(mContext, "com.facebook.orca", content, "Messenger");
                } else {
                    InviteUtils.shareText(mContext, content);
                }
                break;
            case ACTIVITY_SHARE_TWITTER:
                AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type","Activitypage_SharePop-ups_twitter",null,0);
                if (DtUtil.isPackageInstalled("com.twitter.android", mContext)) {
                    InviteUtils.sendToPackage(mContext, "com.twitter.android", content, "Twitter");
                } else {
                    InviteUtils.shareText(mContext, content);
                }
                break;
            case ACTIVITY_SHARE_SNAP_CHAT:
                AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type","Activitypage_SharePop-ups_snapchat",null,0);
                if (DtUtil.isPackageInstalled("com.snapchat.android", mContext)) {
                    InviteUtils.sendToPackage(mContext, "com.snapchat.android", content, "SnapChat");
                } else {
                    InviteUtils.shareText(mContext, content);
                }
                break;
            case ACTIVITY_SHARE_FACEBOOK:
                AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type", "Activitypage_SharePop-ups_facebook", null, 0);
                if (DtUtil.isPackageInstalled("com.facebook.katana", mContext)) {
                    InviteUtils.sendToPackage(mContext, "com.facebook.katana", content, "FaceBook");
                } else {
                    InviteUtils.shareText(mContext, content);
                }
                break;
        }
    }

    /**
     * Uses fixed promote share text from PromoteAssist, ignoring any share text in paramsDic, and
     * marks the share click before choosing a target.
     */
    private void shareForPromote(WebActionParamBean paramsDic) {
        int type = paramsDic.getShareType();
        String content = PromoteAssist.getInstance().getPromoteShareText();

        DTLog.i(TAG, "content: " + content);

        // Set before the switch, so the flag is stored even for an unrecognized share type that
        // ends up sharing nothing.
        PromotePrefs.setHasClickShare(true);

        switch (type) {
            case SHARE_MORE:
                InviteUtils.shareText(mContext, content);
                break;
            case SHARE_SNAPCHAT:
                if (DtUtil.isPackageInstalled("com.snapchat.android", mContext)) {
                    InviteUtils.sendToPackage(mContext, "com.snapchat.android", content, "SnapChat");
                } else {
                    InviteUtils.shareText(mContext, content);
                }
                break;
            case SHARE_WHATS_APP:
                if (DtUtil.isPackageInstalled("com.whatsapp", mContext)) {
                    InviteUtils.sendToPackage(mContext, "com.whatsapp", content, "WhatsApp");
                } else {
                    InviteUtils.shareText(mContext, content);
                }
                break;
            // This target goes through inviteMessengerWithText instead of sendToPackage once the
            // package is found.
            case SHARE_MESSENGER:
                if (DtUtil.isPackageInstalled("com.facebook.orca", mContext)) {
                    InviteUtils.inviteMessengerWithText(mContext, content);
                } else {
                    InviteUtils.shareText(mContext, content);
                }
                break;
            // SMS needs no installed-app check and sends the text through InviteUtils.sendSmsText
            // directly.
            case SHARE_SMS:
                InviteUtils.sendSmsText(mContext, content);
                break;
        }

    }

    @JavascriptInterface
    public void sendEvent(String cate, String action, String lable, long value) {
        DTLog.i(TAG, "sendEvent category: " + cate + " action: " + action + " label: " + lable + " value: " + value);
        AnalyticsTracker.getInstance().trackEventImpl(cate, action, lable, value);
    }

    /**
     * Closes the host activity straight away; the launchSkyLink exit function reaches the same
     * finish call.
     */
    @JavascriptInterface
    public void exit() {
        DTLog.i(TAG, "exit");
        mContext.finish();
    }

    public LaunchSkyLinkListener getListener() {
        return mListener;
    }

    public void setListener(LaunchSkyLinkListener mListener) {
        this.mListener = mListener;
    }

    public interface LaunchSkyLinkListener {
        public void onLaunchSkyLink(String name, String title);
    }


}
