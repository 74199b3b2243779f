/*
 * Builds support and missing-reward emails and hands them to an email app through ACTION_SEND
 * intents, mostly via the system chooser. Diagnostic text is gathered from app, device, network
 * and account singletons into the message body. Log files can be zipped into the feedback zip path
 * and attached as a FileProvider content URI, either inline in sendFeedbackEmail or on a
 * background thread in ZipLogsTask, which then opens the chooser from whichever activity is
 * current. The missing-credit reports go through sendEmail, while the third-party claim method
 * starts its own intent without a chooser.
 */
package app.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.ads.stats.AppConfig;
import app.ads.stats.AppInfo;
import app.config.AppConstants;
import app.pref.SkyPreferences;
import app.prefs2.AdPrefs;
import app.res.dimen.StringResources;
import app.alvirio.SkyAppInfo;
import app.lorvilor.NativeXProvider;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.manager2.SubsManager;
import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DtUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class SupportMailer {

    /**
     * Zips log files off the main thread, then opens the chooser for the intent it was given,
     * attaching the zip when a path came back; the chooser result returns to the current activity
     * under requestCode.
     */
    public static class ZipLogsTask extends AsyncTask<Void, Void, String> {
        public Intent emailIntent;
        public int requestCode;

        public ZipLogsTask(Intent emailIntent, Activity activity, int reqCode) {
            this.emailIntent = emailIntent;
            this.requestCode = reqCode;
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
        }

        /**
         * Returns the absolute feedback zip path, or an empty string when no log files are found
         * or any step throws.
         */
        @Override // android.os.AsyncTask
        public String doInBackground(Void... arg0) {
            String feekBackZipFile = "";
            try {
                DTLog.zipPreviousLogs(PathUtil.logDir, false, false);
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add("data");
                pathList.add("zip");
                File[] logFiles = FileCopier.toFileArray(FileCopier.findFilesByExtensions(PathUtil.logDir, pathList));
                if (logFiles == null) {
                    return "";
                }
                ArrayList<File> logFileList = new ArrayList<>();
                for (File f : logFiles) {
                    // Leaves out files whose names contain "_0.zip" and the one named exactly
                    // "log.zip"; for example "a_0.zip" and "log.zip" are skipped while "b_1.zip"
                    // and "x.data" are zipped.
                    if (!f.getName().contains("_0.zip") && !"log.zip".equals(f.getName())) {
                        logFileList.add(f);
                    }
                }
                File[] fileNeedZip = logFileList.toArray(new File[logFileList.size()]);
                // The returned path comes from the fixed feedback path, not from a value returned
                // by the zip call.
                ZipUtils.zipFiles(PathUtil.feedbackZipFile, fileNeedZip);
                File feedbackZipFile = new File(PathUtil.feedbackZipFile);
                return feedbackZipFile.getAbsolutePath();
            } catch (Exception ex) {
                DTLog.e("ToolsForEmail", "ZipLogFilesTask exception = " + ExceptionUtils.getStackTrace(ex));
                return feekBackZipFile;
            }
        }

        /**
         * AsyncTask runs this on the main thread; it uses the activity current at this moment, not
         * the one that started the task, and only logs when none is current.
         */
        @Override // android.os.AsyncTask
        public void onPostExecute(String result) {
            try {
                DTActivity activity = DTApplication.getInstance().getCurrentActivity();
                if (activity != null) {
                    activity.dismissWaitingDialog();
                    // Attached as a FileProvider URI, like sendFeedbackEmail; an empty path attaches
                    // nothing.
                    if (!TextUtils.isEmpty(result)) {
                        this.emailIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", new File(result)));
                        // The read grant lets the receiving email app open the content URI.
                        this.emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The chooser's result comes back to this activity's onActivityResult with
                    // requestCode.
                    activity.startActivityForResult(Intent.createChooser(this.emailIntent, activity.getString(StringResources.welcome_send_email_text)), this.requestCode);
                } else {
                    DTLog.e("ToolsForEmail", "onPostExecute activity is freed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins language and lower-cased country with a hyphen, e.g. a default locale of en_US gives
     * "en-us", and a locale with no country gives "en-".
     */
    public static String getLocaleTag() {
        Locale l = Locale.getDefault();
        return l.getLanguage() + "-" + l.getCountry().toLowerCase();
    }

    /**
     * Addresses the support account with type message/rfc822; the path is attached only when
     * isAttachLog is set, even if it is null, and failures to start the chooser are ignored.
     */
    public static void sendEmailIntent(String title, String msgBody, Uri path, Activity activity, boolean isAttachLog) {
        System.out.println("email  path=" + path);
        Resources resources = activity.getResources();
        String[] tos = {AppConstants.supportEmail};
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra("android.intent.extra.EMAIL", tos);
        emailIntent.putExtra("android.intent.extra.SUBJECT", title);
        emailIntent.putExtra("android.intent.extra.TEXT", msgBody);
        if (isAttachLog) {
            emailIntent.putExtra("android.intent.extra.STREAM", path);
        }
        try {
            Intent chooser = Intent.createChooser(emailIntent, resources.getString(StringResources.welcome_send_email_text));
            activity.startActivity(chooser);
        } catch (Exception e) {
        }
    }

    /**
     * Appends a diagnostic report below the user's message, replaces the feedback zip with an
     * encrypted archive of the log files and passes its content URI to sendEmailIntent. A null
     * activity returns at once, and any exception in these steps is logged and no email is sent.
     */
    public static void sendFeedbackEmail(Activity activity, String title, String msg, boolean isAttachLog, String prcDataPath) {
        Uri path;
        StringBuilder email = new StringBuilder();
        if (activity == null) {
            return;
        }
        try {
            String appPlatform = "Platform:" + AppInfo.getInstance().getOsVersion() + "\n";
            String appModel = "Model:" + AppInfo.getInstance().getDeviceModel() + "\n";
            String appVerName = activity.getResources().getString(StringResources.sky_skyversion) + DtUtil.getAppVersionCodeWithBuildNumber() + "\n";
            String userid = "UserId: " + AppInfo.getInstance().getUserId() + "\n";
            String deviceId = "DeviceID:" + TpClient.getInstance().getDeviceId() + "\n";
            String sp = "Service Provider:" + AppInfo.getInstance().getSimOperator() + "\n";
            String ispInfo = "ispInfo: ";
            String configUrl = SkyAppInfo.getInstance().getConfigUrl();
            // A null or empty config URL is written as "error"; likewise null server and client
            // IPs below are written as 0.0.0.0.
            if (!TextUtils.isEmpty(configUrl)) {
                ispInfo = ispInfo + SkyAppInfo.getInstance().getConfigUrl();
            } else {
                ispInfo = ispInfo + "error";
            }
            String modelEx = ispInfo + "\n";
            String network = "Data Network:" + LoginChecker.getNetworkTypeName(activity) + "\n";
            String serverIP = "ServerIp:";
            String connectedIp = ZalviDexManager.getInstance().getConnectedIp();
            if (connectedIp != null) {
                serverIP = serverIP + ZalviDexManager.getInstance().getConnectedIp();
            } else {
                serverIP = serverIP + "0.0.0.0";
            }
            String serverIP2 = serverIP + "\n";
            String privateIP = "PrivateIP:";
            String connectedIp2 = ZalviDexManager.getInstance().getClientIp();
            if (connectedIp2 != null) {
                privateIP = privateIP + ZalviDexManager.getInstance().getClientIp();
            } else {
                privateIP = privateIP + "0.0.0.0";
            }
            String privateIP2 = privateIP + "\n";
            String timezone = "Time Zone:" + TimeZone.getDefault().getID() + "\n";
            String language = "Language:" + getLocaleTag() + "\n";
            String errorCodes = "RecentErrorCodes:" + ZalviDexManager.getInstance().getLastError() + "\n";
            String regTime = "RegTime: " + TimeTools.normalizeToSecond(SkyPreferences.getFirstLaunchAppTime()).toString() + "\n";
            StringBuilder sbCurrentMode = new StringBuilder();
            sbCurrentMode.append("CurrentMode:");
            // A quota of 0 is reported as premium and any other value as basic.
            sbCurrentMode.append(SkyAppInfo.getInstance().getQuota() == 0 ? "premium" : "basic");
            sbCurrentMode.append("\n");
            String currentMode = sbCurrentMode.toString();
            StringBuilder sbPreCredits2 = new StringBuilder();
            sbPreCredits2.append("OtherInfo:");
            sbPreCredits2.append(SubsManager.getInstance().ensurePlanLoaded() ? "Subscription" : "NO");
            sbPreCredits2.append("\n");
            String preCredits = sbPreCredits2.toString();
            String prcData = AdPrefs.getSubsProcess();
            String prcInfo;
            // With a stored process value the line holds that value, "-->" and the hex MD5 of the
            // value plus a fixed salt; with no value, or if hashing throws, the report ends with
            // "no".
            if (prcData == null) {
                prcInfo = null;
            } else {
                try {
                    StringBuilder sbPreCredits = new StringBuilder();
                    sbPreCredits.append("Info:");
                    sbPreCredits.append(prcData).append("-->").append(DtUtil.md5HexDigest(prcData + "DIGEST_SALT_PLACEHOLDER")).append("\n");
                    prcInfo = sbPreCredits.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    prcInfo = null;
                }
            }
            // Fixed issue type and id fields and the user's message come first, followed by one
            // diagnostic line per field in this order.
            email.append("Issue Type:");
            email.append("0");
            email.append("\n");
            email.append("Issue Details:");
            email.append("\n");
            email.append(msg);
            email.append("\n");
            email.append("--- Don't Edit Anything Below ---");
            email.append("\n");
            email.append("IssueId:");
            email.append("10000");
            email.append("\n");
            email.append(appPlatform);
            email.append(appModel);
            email.append(appVerName);
            email.append(userid);
            email.append(deviceId);
            email.append(sp);
            email.append(modelEx);
            email.append(network);
            email.append(serverIP2);
            email.append(privateIP2);
            email.append(timezone);
            email.append(language);
            email.append(errorCodes);
            email.append("InvitationCode: 00000\n");
            email.append(regTime);
            email.append(currentMode);
            email.append(preCredits);
            email.append(prcInfo == null ? "no" : prcInfo);
            // Deleting the old archive first means the existence check after zipping cannot find a
            // stale file.
            File feekBackPathFile = new File(PathUtil.feedbackZipFile);
            if (feekBackPathFile.exists() && feekBackPathFile.isFile()) {
                feekBackPathFile.delete();
            }
            // Unlike ZipLogsTask, this scan also takes .log files and filters no names out.
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add("data");
            pathList.add("zip");
            pathList.add("log");
            File[] logFiles = FileCopier.toFileArray(FileCopier.findFilesByExtensions(PathUtil.logDir, pathList));
            // The feedback directory must exist before the archive can be written into it.
            File file = new File(PathUtil.feedbackDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File feekBackZipFile = ZipUtils.zipFilesEncrypted(logFiles, PathUtil.feedbackZipFile, "ZIP_PASSWORD_PLACEHOLDER");
            if (feekBackZipFile == null || !feekBackZipFile.exists() || !feekBackZipFile.isFile()) {
                path = null;
            } else {
                // getUriForFile needs a provider registered under this authority; if it throws,
                // the catch below ends the method without sending.
                path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", feekBackZipFile);
            }
            sendEmailIntent(title, email.toString(), path, activity, isAttachLog);
        } catch (Exception e2) {
            DTLog.i("ToolsForEmail", "exception = " + e2.getMessage());
        }
    }

    /**
     * Appends type, the two ID lines, the retry-attempt line and the optional description and
     * extra text; type gets no newline here, so callers include one, as in "Traffic not
     * received\n". An exception returns whatever was appended before it.
     */
    public static String buildEmailBody(Activity act, String type, String userDescription, String extraInfo) {
        StringBuffer body = new StringBuffer();
        try {
            String mType = "mType: " + AppInfo.getInstance().getRetryAttempts() + "\n";
            String elraniaID = act.getString(StringResources.elrania_id) + " " + AppInfo.getInstance().getDeviceUuid() + "\n";
            String userID = act.getString(StringResources.user_id) + " " + AppInfo.getInstance().getUserId() + "\n";
            body.append(type);
            body.append(elraniaID);
            body.append(userID);
            body.append(mType);
            if (userDescription != null) {
                body.append(userDescription);
            }
            if (extraInfo != null) {
                body.append(extraInfo);
            }
        } catch (Exception e) {
        }
        return body.toString();
    }

    /**
     * fromType becomes the subject and subjectPrefix is added to the body as extra text. With
     * anonymousMode the logs are zipped first by ZipLogsTask, which opens the chooser when done;
     * otherwise a nonzero requestCode starts the chooser for a result and zero starts it plainly.
     * Exceptions while building or starting the intent are ignored.
     */
    public static void sendEmail(Activity act, String[] selectedRecipients, String[] ccRecipients, String fromType, String subjectPrefix, String type, String userDescription, int requestCode, boolean anonymousMode) {
        String body = buildEmailBody(act, type, userDescription, subjectPrefix);
        try {
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra("android.intent.extra.EMAIL", selectedRecipients);
            emailIntent.putExtra("android.intent.extra.SUBJECT", fromType);
            emailIntent.putExtra("android.intent.extra.TEXT", body);
            // CC is added only for a non-null, non-empty array.
            if (ccRecipients != null && ccRecipients.length > 0) {
                emailIntent.putExtra("android.intent.extra.CC", ccRecipients);
            }
            if (anonymousMode) {
                new ZipLogsTask(emailIntent, act, requestCode).execute(new Void[0]);
            } else if (requestCode != 0) {
                act.startActivityForResult(Intent.createChooser(emailIntent, act.getString(StringResources.welcome_send_email_text)), requestCode);
            } else {
                act.startActivity(Intent.createChooser(emailIntent, act.getString(StringResources.welcome_send_email_text)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns without sending when offer or activity is null, and any exception, such as a
     * non-numeric reward, drops the email silently.
     */
    public static void sendMissingCreditsEmail(Activity activity, DTLorviLorObject offer, String advertisingid) {
        if (offer == null || activity == null) {
            return;
        }
        try {
            DTLog.i("ToolsForEmail", "sendEmailForClaimingMissingCredits");
            String sub = "Traffic not received - (Provider type " + offer.getAdProviderType() + ")";
            StringBuffer msg = new StringBuffer();
            msg.append("OfferName: [" + offer.getName() + "]\n");
            msg.append("OfferID: [" + offer.getOfferId() + "]\n");
            // Payout is the reward parsed as an int times the credit-to-traffic ratio, kept as a
            // double; e.g. reward "50" with ratio 2.0 prints "100.0 MB".
            msg.append("Payout: [" + (((double) Integer.parseInt(offer.getReward())) * AppConfig.getInstance().getCreditToTrafficRatio()) + " MB]\n");
            msg.append("AndroidId: [" + DTSystemContext.getAndroidId() + "]\n");
            // An empty advertising ID omits this line, while a null one is printed as "null".
            if (!"".equals(advertisingid)) {
                msg.append("advertisingId: [" + advertisingid + "]\n");
            }
            // Style 2 is DateFormat.MEDIUM for both date and time, with US formatting in the
            // default time zone.
            DateFormat df = DateFormat.getDateTimeInstance(2, 2, Locale.US);
            msg.append("StartTime: [" + df.format(new Date(offer.getClickedTime())) + "]\n");
            msg.append("Signal: [" + DTApplication.getInstance().getNetworkMonitor().getSignalInfo() + "]\n");
            msg.append("UserID: [" + AppInfo.getInstance().getUserId() + "]\n");
            // Provider type 53 adds fixed publisher and ad wall ID lines and is sent to its own
            // address with support in CC; type 54 also goes to its own address with support in CC;
            // any other type goes to support alone.
            if (offer.getAdProviderType() == 53) {
                msg.append("Publisher ID: [PUBLISHER_ID]\n");
                msg.append("AdWall ID: [ADWALL_ID]\n");
            }
            String[] tos = null;
            String[] ccList = null;
            if (offer.getAdProviderType() == 53) {
                tos = new String[]{"publisher@adwall.example"};
                ccList = new String[]{AppConstants.supportEmail};
            } else if (offer.getAdProviderType() == 54) {
                tos = new String[]{"help@offertoro.com"};
                ccList = new String[]{AppConstants.supportEmail};
            } else {
                tos = new String[]{AppConstants.supportEmail};
            }
            // anonymousMode is true, so logs are always zipped through ZipLogsTask, and
            // requestCode 0 is passed on to it.
            sendEmail(activity, tos, ccList, sub, null, "Traffic not received\n", msg.toString(), 0, true);
        } catch (Exception exp) {
        }
    }

    /**
     * Builds the same report from plain values, but without a try block a non-numeric reward
     * throws NumberFormatException to the caller; the payout is truncated to an int, e.g. "25" at
     * ratio 1.5 gives 37 MB.
     */
    public static void sendMissingGrowCreditsEmail(Activity activity, String offerName, String offerId, String reward, long clickedtimeInMs) {
        if (activity == null) {
            return;
        }
        DTLog.i("ToolsForEmail", "sendEmailForCliamingMissingGrowCredits");
        String sub = "Traffic not received (GrowMobile)";
        StringBuffer msg = new StringBuffer();
        msg.append("OfferName: [" + offerName + "]\n");
        msg.append("OfferID: [" + offerId + "]\n");
        msg.append("Payout: [" + ((int) (((double) Integer.parseInt(reward)) * AppConfig.getInstance().getCreditToTrafficRatio())) + " MB]\n");
        msg.append("AndroidId: [" + DTSystemContext.getAndroidId() + "]\n");
        DateFormat df = DateFormat.getDateTimeInstance(2, 2, Locale.US);
        msg.append("StartTime: [" + df.format(new Date(clickedtimeInMs)) + "]\n");
        msg.append("Signal: [" + DTApplication.getInstance().getNetworkMonitor().getSignalInfo() + "]\n");
        msg.append("UserID: [" + AppInfo.getInstance().getUserId() + "]\n");
        sendEmail(activity, new String[]{AppConstants.supportEmail}, null, sub, null, "Traffic not received\n", msg.toString(), 0, true);
    }

    /**
     * Builds a claim message for an offer-wall provider and starts the send intent directly,
     * without a chooser; start failures are ignored, but a non-numeric reward throws before that.
     */
    public static void sendNativeXClaimEmail(Context context, String appId, String offerName, String offerId, String reward, long clickedtimeInMs, String advertisingid) {
        DTLog.i("ToolsForEmail", "sendEmailToNativeXForClaimMissingCredits appId = " + appId + " offerName = " + offerName);
        String[] tos = {"mobilesupport@nativex.com"};
        StringBuffer msg = new StringBuffer();
        DateFormat df = DateFormat.getDateTimeInstance(2, 2, Locale.US);
        // With this formatter set to GMT, both the report time and the offer start time are
        // written in GMT.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String appName = DTApplication.getInstance().getString(StringResources.app_name);
        msg.append("[" + df.format(new Date()) + "] [" + appName + " Free Phone Calls, Free Texting]\n");
        msg.append("AppId:[" + appId + "] Version:[" + DtUtil.getAppVersionName() + "]\n");
        msg.append("DeviceId: [" + NativeXProvider.getApiDeviceId() + "]\n");
        msg.append("AndroidId: [" + DTSystemContext.getAndroidId() + "]\n");
        msg.append("UserID: [" + AppInfo.getInstance().getUserId() + "]\n");
        if (!"".equals(advertisingid)) {
            msg.append("AndroidIDFA: [" + advertisingid + "]\n");
        }
        WifiManager wm = (WifiManager) DTApplication.getInstance().getApplicationContext().getSystemService("wifi");
        String macAddress = "";
        // A null connection info leaves the MAC as an empty string in the message.
        if (wm.getConnectionInfo() != null) {
            macAddress = wm.getConnectionInfo().getMacAddress();
            DTLog.d("ToolsForEmail", "mac address : " + macAddress);
        } else {
            DTLog.e("ToolsForEmail", "WifiInfo is null can't get wifi address through wifiINfo");
        }
        msg.append("WLANMAC: [" + macAddress + "]\n\n\n");
        msg.append("Offer that did not reward currency:\n");
        msg.append("OfferName: [" + offerName + "]\n");
        msg.append("OfferID: [" + offerId + "]\n");
        msg.append("Payout: [" + ((int) (((double) Integer.parseInt(reward)) * AppConfig.getInstance().getCreditToTrafficRatio())) + " MB]\n");
        msg.append("StartTime: [" + df.format(new Date(clickedtimeInMs)) + "]\n");
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra("android.intent.extra.EMAIL", tos);
        emailIntent.putExtra("android.intent.extra.SUBJECT", "Support Request (NativeX Mobile Solutions)");
        emailIntent.putExtra("android.intent.extra.TEXT", msg.toString());
        try {
            context.startActivity(emailIntent);
        } catch (Exception exp) {
        }
    }
}
