/*
 * Launches follow, invite and share flows toward social apps, email and SMS, mostly by building
 * ACTION_VIEW or ACTION_SEND intents and starting them from the caller's Context. Invite texts
 * come from formatting the invite_content string resource with the link from getInviteUrl. Follow
 * actions also ask the server for a bonus through RequestUtils and post a notification when the
 * result is 1, and the Facebook, Instagram and Twitter share paths send a
 * DTShareElraniaToSocialCmd through TpClient. A missing target app is mostly reported with a toast
 * rather than an exception.
 */
package app.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.config.AppConstants;
import app.facebook.FacebookManager;
import app.listener.HttpCallback;
import app.res.dimen.DrawableIds;
import app.res.dimen.StringResources;
import app.reward.ShareRewardConfig;
import app.tools.AppContext;
import app.tools.LoginChecker;
import app.tools.NotificationHelper;
import app.tools.PrefsStore;
import app.tools.ToastUtil;
import app.database.DateFormatter;
import app.ads.stats.AppInfo;

import java.util.Date;
import java.util.TimeZone;

import me.elrania.app.im.datatype.DTShareElraniaToSocialCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

import okhttp3.Call;

import zalvidex.bean.ZalviDexResponse;

public class InviteUtils {

    public static String pageName = "samplepage";
    public static String facebookUrl = "https://www.facebook.com/" + pageName;


    /**
     * The page is opened first and a launch failure is swallowed, so the bonus request is sent
     * either way; the notification is posted only when the response parses and its result equals
     * 1, and a null parse counts as no.
     */
    public static void followFacebook(final Context context) {
        Intent like = new Intent(Intent.ACTION_VIEW);
        String uri = getFacebookAppUrl(context);
        like.setData(Uri.parse(uri));
        try {
            context.startActivity(like);
        } catch (Exception ignored) {
        }
        RequestUtils.addFollowBonus(33, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("InviteUtils", "followFB onError " + e.toString());
            }

            @Override
            public void onSuccess(String s, int id) {
                DTLog.i("InviteUtils", "followFB onSuccess " + s);
                ZalviDexResponse response = JsonUtils2.fromJson(s, ZalviDexResponse.class);
                if (response != null && response.getResult() == 1) {
                    NotificationHelper.generateFollowPushNotification(context);
                }
            }
        });
    }

    /**
     * Tries the Instagram app first through the _u/ profile URI pinned to its package; if that
     * cannot start it falls back to the web profile URL with any handler, and failure of both is
     * ignored.
     */
    public static void followInstagram(final Context context) {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_page");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try {
            context.startActivity(likeIng);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_page")));
            } catch (Exception ignored) {
            }
        }
        // Same bonus request and notification rule as followFacebook, with a different code, sent
        // even when neither launch succeeded.
        RequestUtils.addFollowBonus(35, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("InviteUtils", "followIns onError " + e.toString());
            }

            @Override
            public void onSuccess(String s, int id) {
                DTLog.i("InviteUtils", "followIns onSuccess " + s);
                ZalviDexResponse response = JsonUtils2.fromJson(s, ZalviDexResponse.class);
                if (response != null && response.getResult() == 1) {
                    NotificationHelper.generateFollowPushNotification(context);
                }
            }
        });
    }

    public static String getFacebookAppUrl( Context context ){
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if(versionCode >= 3002850){ // newer versions of fb app
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else { // older versions of fb app
                return "fb://page/" + pageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl; // normal web url
        }
    }


    // Every channel shares the same link.
    public static String getInviteUrl(int type){
        // The type argument is ignored; callers pass 1 for SMS, 2 Messenger, 3 Snapchat, 4 email,
        // 6 WhatsApp, 7 Twitter and 8 Telegram, and their empty-URL checks fire only if
        // AppConstants.playStoreUrl is empty.
        return AppConstants.playStoreUrl;
    }

    /**
     * Sends plain text straight to one package without a chooser; the installed check comes first,
     * so a missing app gives a toast naming appName, while any exception from starting the
     * activity is only logged.
     */
    public static void sendToPackage(Context context, String packageName, String text, String appName) {
        try {
            if (DtUtil.isPackageInstalled(packageName, context)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                intent.setPackage(packageName);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, String.format("Failed to find %1$s in your device, please try another way.", appName), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            DTLog.i("InviteUtils", String.format("Failed to find %1$s in your device, please try another way.", appName));
        }
    }

    /**
     * Opens a chooser limited to email handlers through the message/rfc822 type, with an empty
     * recipient list for the user to fill; the outcome returns to the Activity's onActivityResult
     * with request code 2.
     */
    public static void inviteByEmail(Activity context){
        String inviteUrl = getInviteUrl(4);
        if(TextUtils.isEmpty(inviteUrl) || context == null){
            Toast.makeText(context, "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] sendTo = new String[0];
        Resources resources = context.getResources();
        DTLog.i("InviteUtils", "invite by email url: " + inviteUrl);
        // invite_content is a format string whose first argument receives the invite URL.
        String content = String.format(AppContext.getString(StringResources.invite_content), inviteUrl);
        String subject = context.getString(StringResources.sky_invite_email_subject);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, sendTo);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivityForResult(Intent.createChooser(intent, resources.getString(StringResources.welcome_send_email_text)), 2);
    }

    /**
     * Same chooser as inviteByEmail, but with caller text, no subject and no URL check; it also
     * uses request code 2.
     */
    public static void sendEmailText(Activity context, String text){
        String[] sendTo = new String[0];
        Resources resources = context.getResources();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, sendTo);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivityForResult(Intent.createChooser(intent, resources.getString(StringResources.welcome_send_email_text)), 2);
    }

    /**
     * Facebook invites go through FacebookManager rather than an intent, and only when the
     * Facebook app package is installed.
     */
    public static void inviteFacebook(Activity context){
        if(DtUtil.isPackageInstalled("com.facebook.katana", context)){
            FacebookManager.getInstance().inviteFriends(context, true, 0L);
        } else {
            Toast.makeText(context, String.format("Failed to find %1$s in your device, please try another way.", "FaceBook"), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Messenger is checked here and again inside sendToPackage; this outer check gives the toast,
     * so the URL check only runs when Messenger is present.
     */
    public static void inviteMessenger(Activity context){
        DTLog.i("InviteUtils", "inviteMessenger");
        if(DtUtil.isPackageInstalled("com.facebook.orca", context)){
            String inviteUrl = getInviteUrl(2);
            if(TextUtils.isEmpty(inviteUrl)){
                Toast.makeText(context, "Share Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            String content = String.format(AppContext.getString(StringResources.invite_content), inviteUrl);
            sendToPackage(context, "com.facebook.orca", content, "Messenger");
        } else {
            Toast.makeText(context, String.format("Failed to find %1$s in your device, please try another way.", "Messenger"), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Text variant of inviteMessenger: the caller's text is sent unchanged, with no URL lookup,
     * under the same installed checks.
     */
    public static void inviteMessengerWithText(Context context, String text){
        DTLog.i("InviteUtils", "inviteMessenger");
        if(DtUtil.isPackageInstalled("com.facebook.orca", context)){
            sendToPackage(context, "com.facebook.orca", text, "Messenger");
        } else {
            Toast.makeText(context, String.format("Failed to find %1$s in your device, please try another way.", "Messenger"), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * ACTION_SENDTO with a bare smsto: URI opens the messaging app with no recipient and the body
     * prefilled through the sms_body extra; Throwable is caught so that having no SMS app ends in
     * a toast.
     */
    public static void inviteBySms(Context context){
        try {
            String inviteUrl = getInviteUrl(1);
            if(TextUtils.isEmpty(inviteUrl)){
                Toast.makeText(context, "Share Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", String.format(AppContext.getString(StringResources.invite_content), inviteUrl));
            context.startActivity(intent);
        } catch (Throwable e) {
            DTLog.e("ToolsForSMS", "SendSMS...Error starting sms intent.");
            Toast.makeText(context, "Sorry, we couldn't find any app to send an SMS!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Text variant of inviteBySms: no URL lookup, same smsto: intent and same failure toast.
     */
    public static void sendSmsText(Context context, String text){
        try {
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", text);
            context.startActivity(intent);
        } catch (Throwable e) {
            DTLog.e("ToolsForSMS", "SendSMS...Error starting sms intent.");
            Toast.makeText(context, "Sorry, we couldn't find any app to send an SMS!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * No installed check here, unlike the Messenger path; sendToPackage's own check produces the
     * missing-app toast.
     */
    public static void inviteSnapchat(Context context){
        DTLog.i("InviteUtils", "shareSnapChat");
        String inviteUrl = getInviteUrl(3);
        if(TextUtils.isEmpty(inviteUrl)){
            Toast.makeText(context, "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = String.format(AppContext.getString(StringResources.invite_content), inviteUrl);
        sendToPackage(context, "com.snapchat.android", content, "SnapChat");
    }

    public static void sendSnapchatText(Context context, String text){
        DTLog.i("InviteUtils", "shareSnapChat");
        sendToPackage(context, "com.snapchat.android", text, "SnapChat");
    }

    /**
     * Telegram invites use code 8 and leave both the installed check and error handling to
     * sendToPackage.
     */
    public static void inviteTelegram(Context context){
        String inviteUrl = getInviteUrl(8);
        if(TextUtils.isEmpty(inviteUrl)){
            Toast.makeText(context, "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = String.format(AppContext.getString(StringResources.invite_content), inviteUrl);
        sendToPackage(context, "org.telegram.messenger", content, "Telegram");
    }

    /**
     * Takes an Activity but uses it only as a Context; code 6 and sendToPackage handle the rest as
     * for Telegram.
     */
    public static void inviteWhatsApp(Activity context){
        DTLog.i("InviteUtils", "inviteWhatsApp");
        String inviteUrl = getInviteUrl(6);
        if(TextUtils.isEmpty(inviteUrl)){
            Toast.makeText(context, "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = String.format(AppContext.getString(StringResources.invite_content), inviteUrl);
        sendToPackage(context, "com.whatsapp", content, "WhatsApp");
    }

    public static void sendWhatsAppText(Context context,String text){
        DTLog.i("InviteUtils", "inviteWhatsApp");
        sendToPackage(context, "com.whatsapp", text, "WhatsApp");
    }

    /**
     * Routes by target: the literal strings "SMS" and "Email" pick those senders and anything else
     * is treated as a package name. The Email branch casts context to Activity, so that target
     * needs an Activity or the cast throws ClassCastException.
     */
    public static void inviteVia(Context context, String target, String text, String appName){
        if (TextUtils.equals(target, "SMS")) {
            sendSmsText(context, text);
        } else if (TextUtils.equals(target, "Email")) {
            sendEmailText((Activity) context, text);
        } else {
            // Repeats sendToPackage's logic inline, with target as the package.
            try {
                if (DtUtil.isPackageInstalled(target, context)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.setType("text/plain");
                    intent.setPackage(target);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, String.format("Failed to find %1$s in your device, please try another way.", appName), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                DTLog.i("InviteUtils", String.format("Failed to find %1$s in your device, please try another way.", appName));
            }
        }
    }

    /**
     * Shows the system chooser instead of targeting one app, with vpn_main_drawer_title as the
     * subject.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(StringResources.vpn_main_drawer_title));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(StringResources.share_dialog_title)));
    }

    /**
     * Formats invite_content with channelName in place of the URL, copies it to the clipboard when
     * the service is present, shows a confirmation toast and then also opens the share chooser
     * with the same text.
     */
    public static void copyInviteToClipboard(Context context, String channelName) {
        String inviteTextFormatter = AppContext.getString(StringResources.invite_content);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        String textContent = String.format(inviteTextFormatter, channelName);
        DTLog.i("InviteUtils", "invite by copy : " + textContent);
        if (cm != null) {
            cm.setText(textContent);
        }
        Toast.makeText(context, context.getString(StringResources.sky_copy_toast), Toast.LENGTH_SHORT)
                .show();
        shareText(context, textContent);
    }

    /**
     * Acts only when LoginChecker reports a login; otherwise nothing happens and no feedback is
     * shown. Result toasts use the application's base context, not the activity.
     */
    public static void shareToFacebook(final Activity activity) {
        DTLog.i("InviteUtils", "shareFacebook ");
        if (LoginChecker.isLoggedIn(activity)) {
            DTLog.i("InviteUtils", "shareFacebook performPublish");
            FacebookManager.ShareListener shareListener = new FacebookManager.ShareListener() {
                @Override
                public void onSuccess(String postId) {
                    DTLog.i("InviteUtils", "sharing via facebook succeed, post ID: " + postId);
                    Log.i("InviteUtils", "sharing via facebook succeed, post ID: " + postId);
                    ToastUtil.showToast(DTApplication.getInstance().getBaseContext(), StringResources.facebook_publish_succeed);

                    // With share rewards on, the post time and posted flag are first set on
                    // AppInfo and then saved through PrefsStore, each save right after its setter,
                    // before the server is told; with rewards off only the toast appears.
                    if (ShareRewardConfig.isEnabled()) {
                        DTLog.i("InviteUtils", "facebook post earn 2 credit...");
                        AppInfo.getInstance().setLastPostFacebookTime(new Date().getTime());

                        PrefsStore.saveLastPostFacebookTime();

                        AppInfo.getInstance().setFacebookPost(true);
                        PrefsStore.saveFacebookPost();

                        // Event type 1 reports a Facebook share with the activate Facebook id and current
                        // date.
                        DTShareElraniaToSocialCmd shareElraniaBean = new DTShareElraniaToSocialCmd(1, AppInfo.getInstance().getActivateFacebookId(), DateFormatter.getCurrentDate());
                        TpClient.getInstance().shareElraniaToSocial(shareElraniaBean);

                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    DTLog.e("InviteUtils", "sharing via facebook failed, code: " + errorCode + ", message: " + errorMessage);
                    Log.e("InviteUtils", "sharing via facebook failed, code: " + errorCode + ", message: " + errorMessage);
                    ToastUtil.showToast(DTApplication.getInstance().getBaseContext(), StringResources.facebook_publish_failed);
                }
            };
            FacebookManager.getInstance().share(shareListener, activity);
        }
    }


    /**
     * Shares a bundled drawable to Instagram as an image stream, addressed by an android.resource
     * URI built from the resource's package, type and entry names.
     */
    public static void shareToInstagram(Activity activity) {
        if (DtUtil.isPackageInstalled("com.instagram.android", activity)) {
            DTLog.i("InviteUtils", "shareInstagram");
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            try {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + activity.getResources().getResourcePackageName(DrawableIds.sky_instagram) + '/'
                        + activity.getResources().getResourceTypeName(DrawableIds.sky_instagram) + '/' + activity.getResources().getResourceEntryName(DrawableIds.sky_instagram)));
                shareIntent.setPackage("com.instagram.android");
                activity.startActivity(shareIntent);

                // Reported only after startActivity returns without throwing: the date as yyyyMMdd
                // in the GMT-12 zone, type 10 and the device UUID. A launch failure skips the
                // report and shows the missing-app toast.
                String shareTime = DateFormatter.formatDate("yyyyMMdd", TimeZone.getTimeZone("GMT-12"));
                DTShareElraniaToSocialCmd shareElraniaBean = new DTShareElraniaToSocialCmd(10, AppInfo.getInstance().getDeviceUuid(), shareTime);
                TpClient.getInstance().shareElraniaToSocial(shareElraniaBean);
            } catch (Exception e) {
                DTLog.e("InviteUtils", "shareToIns Exception: " + e);
                Toast.makeText(activity, String.format("Failed to find %1$s in your device, please try another way.", "Instagram"), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(activity, String.format("Failed to find %1$s in your device, please try another way.", "Instagram"), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The server report (type 2, empty id) is sent before the URL check and before the activity
     * starts, so it goes out even when the method then toasts "Share Failed".
     */
    public static void shareToTwitter(Activity activity) {
        if (DtUtil.isPackageInstalled("com.twitter.android", activity)) {
            DTShareElraniaToSocialCmd shareElraniaBean = new DTShareElraniaToSocialCmd(2, "", DateFormatter.getCurrentDate());
            TpClient.getInstance().shareElraniaToSocial(shareElraniaBean);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            String inviteUrl = getInviteUrl(7);
            if (TextUtils.isEmpty(inviteUrl)) {
                Toast.makeText(activity, "Share Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            String content = String.format(AppContext.getString(StringResources.invite_content), inviteUrl);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.setType("text/plain");
            shareIntent.setPackage("com.twitter.android");
            activity.startActivity(shareIntent);
        } else {
            Toast.makeText(activity, String.format("Failed to find %1$s in your device, please try another way.", "Twitter"), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
