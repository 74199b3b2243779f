/*
 * Builds and posts the app's notifications for credits, check-in, traffic and connection events,
 * and keeps track of the last incoming message so its notification can be cancelled. Most
 * generate* methods choose a target intent and text from string resources, some return early when
 * CountryUtils.isChinaUser() is true or canShowNotification() is false, and then call
 * createNotification. createNotification builds the notification, wraps the intent in a
 * PendingIntent and posts it under the next id from a static counter. createProgressNotification
 * posts under its own id, which that counter steps over. setCurrentNotificationMessage and
 * cancelNotificationMessage share sNotificationMessage, so a cancel can only match a message that
 * was recorded earlier.
 */
package app.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.activity.LorvilorActivity;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.push.parse.ParseMetaData;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.tp.TpClient;

import zalvidex.bean.PushBean;
import zalvidex.ui.activity.InviteMonitorActivity;
import zalvidex.ui.activity.SkyMainActivity;

import app.config.AppConstants;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.ads.stats.AppInfo;
import app.ads.stats.BaseSetting;
import app.pref.SkyPreferences;
import app.alvirio.SkyAppInfo;
import app.analytics.AnalyticsTracker;
import app.util.CountryUtils;
import app.util.NotificationTextFinder;

public class NotificationHelper {
  /**
   * Id of the most recently posted notification. createNotification increments it before notify,
   * so ids run 1, 2, 3… in a process that starts at 0, skipping the progress notification id.
   * cancelNotificationMessage cancels by this
   * id.
   */
  public static int sCurrentNotificaitonId;

  /**
   * Id used by createProgressNotification. 0 means no id has been chosen yet; once set it stays
   * fixed for the process, so each progress update replaces the same notification.
   */
  public static int progressNotificationId = 0;

  /**
   * Last incoming message recorded by setCurrentNotificationMessage. cancelNotificationMessage
   * compares against it and resets it to null after it cancels.
   */
  public static DTMessage sNotificationMessage = null;
  public static boolean sIsPending = false;

  /**
   * Channel id passed to setChannelId on API 26 and later. It equals the id "1" of the channel
   * that both builders create, so notifications post to that channel.
   */
  private static final String GROUP_KEY = "1";

  /**
   * Logs an analytics event and posts an offer that opens the main activity with a boolean extra.
   * It then stores the current time as the last show time for this push. No country or
   * canShowNotification check is made here.
   */
  public static void generateVideoOfferPush(Context context) {
    AnalyticsTracker.getInstance().trackEvent("video_offer", "createVideoOfferLocalPush", null, 0L);
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    resultIntent.putExtra("notification_type_push_to_show_video_offer", true);
    createNotification(context, getNotificationSoundUri(), context.getString(StringResources.special_offer_today), context.getString(StringResources.special_offer_today_detail), resultIntent);
    AdDataPrefs.getShared().setPushForVideoOfferLastShowTime(System.currentTimeMillis());
  }

  /**
   * Returns early for China users or when canShowNotification is false. Otherwise it posts the
   * reminder with a null title, so createNotification uses its default title.
   */
  public static void generateCheckinRemindPush() {
    if (CountryUtils.isChinaUser()) {
      DTLog.i("ToolsForNotification", "currentCountry is CN , generateCheckinRemindLocalPush return");
      return;
    }

    if (!NotificationHelper.canShowNotification()) {
      return;
    }

    String checkInStr = DTApplication.getInstance().getString(StringResources.checkin_notification_remind_text);
    Uri soundUri = getNotificationSoundUri();
    Intent it = new Intent(DTApplication.getInstance(), CheckinActivity.class);
    NotificationHelper.createNotification(DTApplication.getInstance(), soundUri, null, checkInStr, it);
  }

  /**
   * Uses the same two gates as generateCheckinRemindPush. With FLAG_ACTIVITY_SINGLE_TOP, a
   * CheckinActivity already at the top of its task receives the intent instead of a second
   * instance being stacked.
   */
  public static void generateLevelLostNotification(Context context) {
    if (CountryUtils.isChinaUser()) {
      DTLog.i("ToolsForNotification", "currentCountry is CN,generateLevelLostNotification return");
      return;
    }

    if (!NotificationHelper.canShowNotification()) {
      return;
    }

    Uri soundUri = getNotificationSoundUri();
    String levelLostMsg = DTApplication.getInstance().getResources().getString(StringResources.checkin_level_lost_pushmessage);
    Intent intent = new Intent(context, CheckinActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    NotificationHelper.createNotification(context, soundUri, null, levelLostMsg, intent);
  }

  /**
   * Same as generateLevelLostNotification but posts the upgrade message; both gates apply.
   */
  public static void generateLevelUpgradeNotification(Context context) {
    if (CountryUtils.isChinaUser()) {
      DTLog.i("ToolsForNotification", "currentCountry is CN,generateLevelUpgradeNotification return");
      return;
    }

    if (!NotificationHelper.canShowNotification()) {
      return;
    }

    Uri soundUri = getNotificationSoundUri();
    String levelUpMsg = DTApplication.getInstance().getResources().getString(StringResources.checkin_level_upgrade_pushmessage);
    Intent intent = new Intent(context, CheckinActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    createNotification(context, soundUri, null, levelUpMsg, intent);
  }

  /**
   * Acts only for msgType 28 with a non-null metaData and a non-China user; any other input
   * returns silently. The credits text is normalized, a template is chosen by metaData.getType(),
   * and tapping opens GetCreditsActivity with comType 0, which makes createNotification build an
   * activity PendingIntent.
   */
  public static void generateNewCreditArrivedPush(Context context, ParseMetaData metaData, int msgType) {
    if (msgType != 28) {
      return;
    }
    if (metaData == null) {
      return;
    }
    if (CountryUtils.isChinaUser()) {
      DTLog.i("ToolsForNotification", "currentCountry is CN ,generateNewCreditArrivedPush return");
      return;
    }
    String credits = metaData.getCredits();
    // An empty credits string is treated as zero, so the parse below can succeed.
    if (credits.isEmpty()) {
      credits = "0";
    }
    // unformatted value, needed for the integer division below
    String rawCredits = credits;
    metaData.getEx();
    try {
      // Reformats the value to one decimal place in the TimeTools.getDefaultLocale() locale; for
      // example "25" becomes "25.0" where the locale uses a dot. If parsing fails, credits keeps
      // its original text and only a log line is written.
      float creditValue = Float.parseFloat(credits);
      credits = String.format(TimeTools.getDefaultLocale(), "%.1f", creditValue);
    } catch (NumberFormatException e) {
      DTLog.i("ToolsForNotification", "DTMESSAGE_TYPE.MSG_TYPE_NEW_CREDITS_ARRIVED_NOTIFY parse credits error:" + credits);
    }
    DTLog.i("ToolsForNotification", "data: " + metaData);
    String content;
    // Types 1 and 121 share the activate-success text, 15 uses the rate-us text and 21 uses the
    // raw value divided by 1024. Every other type falls back to the common traffic text. Every
    // case except 21 inserts the one-decimal credits string.
    switch (metaData.getType()) {
      case 1:
        content = DTApplication.getInstance().getString(StringResources.sky_secretary_activate_success, credits);
        break;
      case 2:
        content = DTApplication.getInstance().getString(StringResources.sky_secretary_invite_install_app_success, credits);
        break;
      case 3:
        content = DTApplication.getInstance().getString(StringResources.sky_secretary_share_success, credits);
        break;
      case 4:
        content = DTApplication.getInstance().getString(StringResources.sky_secretary_register_success, credits);
        break;
      case 15:
        content = DTApplication.getInstance().getString(StringResources.sky_rate_us_traffic_push, credits);
        break;
      case 21:
        // Integer division of the raw value, for example "3072" / 1024 = 3. A decimal value such
        // as "1.5" is parsed as a double and the quotient is truncated the same way.
        content = DTApplication.getInstance().getString(StringResources.sky_secretary_invite_install_skyapp_success, "" + (int) (Double.parseDouble(rawCredits) / 1024));
        break;
      case 121:
        content = DTApplication.getInstance().getString(StringResources.sky_secretary_activate_success, credits);
        break;
      default:
        content = DTApplication.getInstance().getString(StringResources.sky_get_traffic_common_push, credits);
        break;
    }
    Uri soundUri = getNotificationSoundUri();
    Intent intent = new Intent(context, GetCreditsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("comType", 0);
    createNotification(context, soundUri, null, content, intent);
  }

  /**
   * Posts with no sound URI and no title, so the default title heads the notification.
   */
  public static void generateLorviLorNotification(Context context ,String content) {
    Intent intent = new Intent(context, LorvilorActivity.class);
    NotificationHelper.createNotification(context, null, null, content, intent);
  }

  /**
   * notificationCode is sent as the "notification_type_push_to_show_alert" extra, the same key
   * that generateBalanceDisconnectPush fills for SkyMainActivity.
   */
  public static void generateSkyMainNotification(Context context ,String content, int notificationCode) {
    Intent intent = new Intent(context, SkyMainActivity.class);
    intent.putExtra("notification_type_push_to_show_alert", notificationCode);
    NotificationHelper.createNotification(context, null, null, content, intent);
  }

  /**
   * Only the country gate applies here; canShowNotification is not checked.
   */
  public static void generateWatchVideoNotification(Context context, String message) {
    if (CountryUtils.isChinaUser()) {
      DTLog.i("ToolsForNotification", "currentCountry is CN ,generateNotificationForWatchVideo return");
      return;
    }
    Intent intent = new Intent(context, GetCreditsActivity.class);
    NotificationHelper.createNotification(context, null, null, message, intent);
  }

  /**
   * Marks credits as earned by ad. On a call where getRetryAttempts() is below 1, it raises the
   * value to 1 and saves the fee type, so later calls skip that step while the value stays at 1 or
   * more. The message goes out through generateCreditsPush, and TpClient is then asked for the
   * balance.
   */
  public static void generateAdCreditArrivalNotification(Context context, String credits, int mediationAdType) {
    if (CountryUtils.isChinaUser()) {
      DTLog.i("ToolsForNotification", "currentCountry is CN ,generatePushNotificationForADCreditArrival return");
      return;
    }
    DTLog.i("ToolsForNotification", "generatePushNotificationForADCreditArrival...credits=" + credits + " adType = " + mediationAdType);

    AppInfo.getInstance().setEarnCreditByAd(true);

    if (AppInfo.getInstance().getRetryAttempts() < 1) {
      DTLog.i("ToolsForNotification", "set FeeType to adCredit");
      AppInfo.getInstance().setRetryAttempts(1);
      PrefsStore.saveFeeType();
    }
    
    String message = DTApplication.getInstance().getString(StringResources.check_in_ok_text, credits);
    generateCreditsPush(message);
    TpClient.getInstance().getMyBalance();
  }


  /**
   * Uses the application context, so no caller Context is needed. Unlike generateCreditsPush, it
   * sets FLAG_ACTIVITY_SINGLE_TOP on the GetCreditsActivity intent.
   */
  public static void generateCreditsNotification(String message) {
    Context context = DTApplication.getInstance().getApplicationContext();
    Uri soundUri = getNotificationSoundUri();
    Intent intent = new Intent(context, GetCreditsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("comType", 0);
    createNotification(context, soundUri, null, message, intent);
  }

  /**
   * The intent starts as the main activity. Push types 500 and 8002 switch it to
   * GetCreditsActivity with FLAG_ACTIVITY_SINGLE_TOP, and type 14 keeps the main activity. title
   * is passed as the body text with a null title, so the default title heads the notification.
   */
  public static void generateSystemPushNotification(Context context, String title, String content, int pushType) {
    if (CountryUtils.isChinaUser()) {
      DTLog.i("ToolsForNotification", "currentCountry is CN ,generateSystemPushNotification return");
      return;
    }
    Uri uri = getNotificationSoundUri();
    Intent intent = new Intent(context, AppConstants.mainActivityClass);
    if (pushType == 14) {
      intent = new Intent(context, AppConstants.mainActivityClass);
    } else if (pushType == 500 || pushType == 8002) {
      intent = new Intent(context, GetCreditsActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
    // when user click on the notification, tell system that it is your MainActivity doing the PendingIntent
    intent.putExtra("comType", 0);
    createNotification(context, uri, null, title, intent);
  }

  /**
   * Joins AppConstants.resourceUriScheme, the package name and "raw/walkie" with File.separator,
   * which is "/" on Android. For package a.b, the result ends in "a.b/raw/walkie".
   */
  public static Uri getNotificationSoundUri() {
    return Uri.parse(AppConstants.resourceUriScheme + DTApplication.getInstance().getPackageName() + File.separator + "raw/walkie");
  }

  /**
   * API 21 and later get ico_white_35; older versions get sky_icon35.
   */
  public static int getSmallIconResId() {
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? DrawableIds.ico_white_35 : DrawableIds.sky_icon35;
  }

  /**
   * Records dtMsg as the message that cancelNotificationMessage will match later. Nothing is
   * recorded when dtMsg is null, was sent by the current user (checked against the user id and the
   * getBindFacebookId value) or is offline; in those cases the previous record stays. Nothing is
   * posted here.
   */
  public static void setCurrentNotificationMessage(Context context, String message, DTMessage dtMsg) {
    if (dtMsg == null) {
      return;
    }
    String cntryCode = AppInfo.getInstance().getUserId();
    if (dtMsg.isSentMsg(cntryCode, AppInfo.getInstance().getBindFacebookId())) {
      return;
    }

    if (dtMsg.isOffline() == true) {
      return;
    }

    sNotificationMessage = dtMsg;
  }

  public static void setPendingFlag(boolean isPending) {
    sIsPending = isPending;
  }

  /**
   * Returns what BaseSetting.isAvailable() reports. Only the check-in reminder and the two level
   * methods consult it.
   */
  public static boolean canShowNotification() {
    if (!BaseSetting.getInstance().isAvailable()) {
      return false;
    }
    return true;
  }


  /**
   * Posts without a sound URI, then sets a SkyPreferences flag recording that the limit notice was
   * shown.
   */
  public static void generateBasicServiceLimitNotification(Context context) {

    Intent appIntent = new Intent(context, AppConstants.mainActivityClass);
    createNotification(context, null, context.getString(StringResources.basic_service_limit), context.getString(StringResources.basic_service_limit_content), appIntent);
    SkyPreferences.setBasicOutViewNotify(true);
  }

  /**
   * The content embeds SkyAppInfo's refresh interval as text. Like the limit notice, it then sets
   * its own SkyPreferences flag.
   */
  public static void generateBasicServiceDisconnectNotification(Context context) {

    Intent appIntent = new Intent(context, AppConstants.mainActivityClass);
    createNotification(context, null, context.getString(StringResources.basic_service_disconnect_title), context.getString(StringResources.basic_service_disconnect_content, "" + SkyAppInfo.getInstance().getRefreshInterval()), appIntent);
    SkyPreferences.setBasicSessionOutViewNotify(true);
  }

  public static void generateFollowPushNotification(Context context) {
    Uri soundUri = getNotificationSoundUri();
    Intent appIntent = new Intent(context, AppConstants.mainActivityClass);
    createNotification(context, soundUri, null, context.getString(StringResources.follow_push), null);
  }

  /**
   * Appends "MB" to the batch size, so 500 becomes "500MB", then sets the premium-out flag.
   */
  public static void generatePremiumTrafficOutNotification(Context context) {
    Intent appIntent = new Intent(context, AppConstants.mainActivityClass);
    createNotification(context, null, context.getString(StringResources.premium_traffic_out_dialog_title), context.getString(StringResources.premium_traffic_out_dialog_content, SkyAppInfo.getInstance().getBatchSize() + "MB"), appIntent);
    SkyPreferences.setPremiumOutViewNotify(true);
  }


  /**
   * Cancels every notification this app has posted, including the progress notification.
   */
  public static void cancelAllNotifications(Context context) {
    NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationmanager.cancelAll();
  }

  /**
   * Cancels the latest posted notification id when dtMsg matches the recorded message. The msg ids
   * must be equal; then either the msg types match, or, when they differ, dtMsg's non-null sender
   * id equals the recorded sender id. A null dtMsg, no recorded message or a null msg id returns
   * with nothing changed.
   */
  public static void cancelNotificationMessage(DTMessage dtMsg) {
    if (dtMsg == null) {
      return;
    }
    DTLog.d("ToolsForNotification", "cancelNotificationMessage msgType = " + dtMsg.getMsgType() + " msgId = " +
        dtMsg.getMsgId() + " convesationId = " + dtMsg.getConversationId() + " senderId = " + dtMsg.getSenderId());
    DTLog.d("ToolsForNotification", "dtmessage content:" + dtMsg.getContent());

    if (sNotificationMessage == null) {
      DTLog.d("ToolsForNotification", "cancelNotificationMessage current notificaiton message is null");

      return;
    }

    DTLog.d("ToolsForNotification", "cancelNotificationMessage notification msg type = " + sNotificationMessage.getMsgType() + " msgId = " +
        sNotificationMessage.getMsgId() + " conversationId = " + sNotificationMessage.getConversationId() + " senderId = " + sNotificationMessage.getSenderId());
    DTLog.d("ToolsForNotification", "sNotificationMessage content:" + sNotificationMessage.getContent());

    String dtMsgId = dtMsg.getMsgId();
    if (dtMsgId == null) {
      DTLog.d("ToolsForNotification", " msgId of dtMsg is null");
      return;
    }

    if (dtMsgId.equals(sNotificationMessage.getMsgId())) {
      DTLog.d("ToolsForNotification", "Found it cancel the notification ");
      // For example, with the same msg id and equal types the notification is cancelled at once;
      // with the same id and different types it is cancelled only if the sender ids are equal
      // strings.
      boolean isSameMsgType = (dtMsg.getMsgType() == sNotificationMessage.getMsgType());
      boolean isSameMsg = false;
      if (!isSameMsgType) {
        DTLog.d("ToolsForNotification", "isSameMsg:" + isSameMsgType);
        if (dtMsg.getSenderId() != null && (dtMsg.getSenderId().equals(sNotificationMessage.getSenderId()))) {
          isSameMsg = true;
        }
      } else {
        isSameMsg = true;
      }
      if (isSameMsg) {
        NotificationManager notificationmanager = (NotificationManager) DTApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id cancelled is whichever one createNotification posted last; no id is stored per
        // message.
        notificationmanager.cancel(sCurrentNotificaitonId);
        DTLog.d("ToolsForNotification", "cancle notification sCurrentNotificaitonId:" + sCurrentNotificaitonId);
        // Clearing the record makes a repeat call with the same message stop at the null check
        // above.
        sNotificationMessage = null;
      }
    } else {
      DTLog.d("ToolsForNotification", "dt msgid not eques notification msg id:" + sCurrentNotificaitonId);
    }
  }

  /**
   * Cancels only the fixed id 110. Counter-based notifications are affected only if the counter
   * has reached that value.
   */
  public static void cancelDefaultNotification(Context context) {
    NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationmanager != null) {
      notificationmanager.cancel(110);
    }
  }

  public static void generateSkyMainPush(Context context, String content) {
    Intent intent = new Intent(context, SkyMainActivity.class);
    NotificationHelper.createNotification(context, null, null, content, intent);
  }

  /**
   * The intent comes from InviteMonitorActivity.buildIntent with the argument "push_get".
   */
  public static void generateInviteClaimedNotification(Context context) {
    Uri soundUri = NotificationHelper.getNotificationSoundUri();
    Intent in = InviteMonitorActivity.buildIntent(context, "push_get");
    String content = context.getString(StringResources.invite_push_traffic_claimed_push);
    NotificationHelper.createNotification(context, soundUri, null, content, in);
  }

  /**
   * Opens the main activity with the given message under the default title.
   */
  public static void generateVpnPush(Context context, String message) {

    Uri soundUri = getNotificationSoundUri();
    Intent intent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, message, intent);
  }

  public static void generateMainActivityNotification(Context context, String content) {
    Uri soundUri = getNotificationSoundUri();
    Intent appIntent = new Intent(context, AppConstants.mainActivityClass);
    createNotification(context, soundUri, null, content, appIntent);
  }

  /**
   * @param message message content
   */
  public static void createNotification(Context context, Uri soundUri, String title, final String message, Intent intentParam) {
    // Shared path for most notifications: it builds the notification, attaches the caller's intent
    // as a PendingIntent, takes the next counter id, adds an expanded view and posts. The title
    // falls back to a default when empty, and message is used both as the body and as the expanded
    // text.
    DTLog.i("ToolsForNotification", "createNotification is called message = " + message);
    NotificationManager notificationmanager = null;

    notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.sky_icon120);
    Notification.Builder builder = null;
    Notification notification = null;
    // From API 26, every notification needs a channel. Re-creating an existing channel with the
    // same values does nothing, so this runs safely on every post.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel = new NotificationChannel(
          "1",
          "channel_name",
          NotificationManager.IMPORTANCE_HIGH);
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(notificationChannel);
      }
      // An empty or null title falls back to the vpn_main_drawer_title string.
      builder = new Notification.Builder(context)
          .setSmallIcon(NotificationHelper.getSmallIconResId())
          .setContentText(message)
          .setWhen(System.currentTimeMillis())
          .setLargeIcon(bitmap)
          .setContentTitle((TextUtils.isEmpty(title))?context.getString(StringResources.vpn_main_drawer_title):title)
          .setChannelId(GROUP_KEY);

      notification = builder.build();

    } else {
      builder = new Notification.Builder(context)
          .setSmallIcon(NotificationHelper.getSmallIconResId())
          .setContentText(message)
          .setWhen(System.currentTimeMillis())
          .setLargeIcon(bitmap)
          .setContentTitle((TextUtils.isEmpty(title))?context.getString(StringResources.vpn_main_drawer_title):title);

      notification = builder.build();
    }

    // -1 sets every DEFAULT_* bit, so the system default sound, vibration and lights apply. The
    // flags dismiss the notification when it is tapped and request the LED.
    notification.defaults = -1;
    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
    if (intentParam != null) {
      PendingIntent pendingIntent = null;
      // the component type defaults to activity
      int comType = intentParam.getIntExtra("comType", 0);
      // Any comType other than 0 sends the intent as a broadcast instead of starting an activity.
      if (comType == 0) {
        DTLog.d("ToolsForNotification", "intent is PENDING_INTENT_COMPONENT_TYPE_ACTIVITY type ");
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the launch from counting as user interaction, so the
        // activity being left gets no onUserLeaveHint call.
        intentParam.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The request code is the counter before the increment below, for example 4 when this
        // notification will post as 5. Under FLAG_UPDATE_CURRENT, a later PendingIntent with the
        // same code and an equal intent replaces these extras.
        pendingIntent = PendingIntent.getActivity(context, sCurrentNotificaitonId, intentParam, PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
        DTLog.d("ToolsForNotification", "intent is not  PENDING_INTENT_COMPONENT_TYPE_ACTIVITY type ");
        pendingIntent = PendingIntent.getBroadcast(context, sCurrentNotificaitonId, intentParam, PendingIntent.FLAG_UPDATE_CURRENT);
      }
      notification.contentIntent = pendingIntent;
    } else {
      DTLog.d("ToolsForNotification", "intent is null ");
    }

    // For example, if the progress id is 6 and the counter was 5, it rises to 6 and then to 7, and
    // this post uses 7.
    sCurrentNotificaitonId++;
    if (sCurrentNotificaitonId == progressNotificationId) {
      sCurrentNotificaitonId++;
    }
    DTLog.d("ToolsForNotification", "createNotification notification id =  " + sCurrentNotificaitonId);

    // API 16 added expanded views. The custom layout repeats the message and takes text color and
    // size from NotificationTextFinder, passing index 1 for the content view and 0 for the title
    // view; the title view gets only color and size.
    if (Build.VERSION.SDK_INT >= 16) {
      RemoteViews expandedView = new RemoteViews(DTApplication.getInstance().getPackageName(), LayoutRes.notification_view);

      expandedView.setTextViewText(ViewIds.tv_content, message);
      expandedView.setTextColor(ViewIds.tv_content, NotificationTextFinder.getTextColor(1, notification, context));
      // The size is applied in raw pixels, so getTextSize2 has to return a pixel value.
      expandedView.setTextViewTextSize(ViewIds.tv_content, TypedValue.COMPLEX_UNIT_PX, NotificationTextFinder.getTextSize2(1, notification, context));

      expandedView.setTextColor(ViewIds.tv_title, NotificationTextFinder.getTextColor(0, notification, context));
      expandedView.setTextViewTextSize(ViewIds.tv_title, TypedValue.COMPLEX_UNIT_PX, NotificationTextFinder.getTextSize2(0, notification, context));

      notification.bigContentView = expandedView;
    }
    // Anything thrown by notify, Errors included, is caught and reported to Crashlytics, so a
    // posting failure never reaches the caller.
    if (notificationmanager != null) {
      try {
        notificationmanager.notify(sCurrentNotificaitonId, notification);
      } catch (Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
      }

    }

  }

  /**
   * Opens GetCreditsActivity with no flags and no comType extra. createNotification treats a
   * missing comType as 0 and starts the intent as an activity.
   */
  public static void generateCreditsPush(String message) {
    Uri soundUri = getNotificationSoundUri();
    Intent intent = new Intent(DTApplication.getInstance(), GetCreditsActivity.class);

    NotificationHelper.createNotification(DTApplication.getInstance(), soundUri, null, message, intent);
  }

  /**
   * Acts only for msgType 181 or 199. It builds a secretary DTMessage, strips the HTML from the
   * text and records the message through setCurrentNotificationMessage, without posting anything.
   */
  public static void generateSecretaryNotification(Context context, int msgType, String message) {
    if (msgType != 181 && msgType != 199) {
      return;
    }
    DTMessage dtMsg = UtilSecretary.createSecretaryMessage(msgType, message);

    String notifyMessage = Html.fromHtml(message).toString();
    NotificationHelper.setCurrentNotificationMessage(context, notifyMessage, dtMsg);
  }

  /**
   * Passes the caller's intent through unchanged, so its comType extra decides between activity
   * and broadcast.
   */
  public static void generateCustomIntentNotification(Context context, String content, Intent intent) {
    NotificationHelper.createNotification(context, null, null, content, intent);
  }

  /**
   * Posts or updates the progress notification. Its PendingIntent always uses request code 0 with
   * no flags, so an existing matching PendingIntent is reused with its old extras. The small icon
   * is fixed at sky_icon35.
   */
  public static void createProgressNotification(Context context, String title, String message, int progress) {
    NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    Intent appIntent = new Intent(context, AppConstants.mainActivityClass);
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
    Resources res = context.getResources();
    Notification.Builder builder = null;

    int largeId = DrawableIds.sky_icon35;
    int smallId = DrawableIds.sky_icon35;
    Bitmap btm = BitmapFactory.decodeResource(res, largeId);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel = new NotificationChannel(
          "1",
          "channel_name",
          NotificationManager.IMPORTANCE_HIGH);
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null){
        notificationManager.createNotificationChannel(notificationChannel);
      }
      // Create notification
      builder = new Notification.Builder(context)
          .setContentTitle(title)
          .setContentIntent(contentIntent)
          .setLargeIcon(btm)
          .setAutoCancel(true)
          .setContentText(message)
          .setWhen(System.currentTimeMillis())
          .setChannelId(GROUP_KEY)
          .setSmallIcon(smallId);
    } else {
      // Create notification
      builder = new Notification.Builder(context)
          .setContentTitle(title)
          .setContentIntent(contentIntent)
          .setLargeIcon(btm)
          .setAutoCancel(true)
          .setContentText(message)
          .setWhen(System.currentTimeMillis())
          .setSmallIcon(smallId);
    }

    // A bar is shown only for values 1 to 99, so 50 shows half full. A value of 0, 100 or anything
    // outside that range posts text with no bar.
    if (progress > 0 && progress < 100) {
      builder.setProgress(100, progress, false);
    }


    // The id is picked once, just above the current counter. createNotification skips this id
    // when its counter reaches it, so ordinary notifications do not replace this one.
    if (progressNotificationId == 0) {
      progressNotificationId = sCurrentNotificaitonId + 1;
    }

    if (notificationmanager != null) {
      // Posting again under the same id replaces the previous progress notification in place.
      notificationmanager.notify(progressNotificationId, builder.build());
    }

  }

  /**
   * Each PushBean push below formats one string resource with fields from the bean and posts it
   * under the default title. A null pushBean throws before anything is posted.
   */
  public static void generatePremiumBasicPush(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_basic, pushBean.getPremiumTraffic());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  public static void generatePremiumPrePush(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_pre, pushBean.getPremiumTraffic());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null,  content, resultIntent);
  }

  /**
   * The template takes four values in order: name, traffic, cost time and free traffic.
   */
  public static void generateConsumeTrafficPush(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_push_consume_traffic, pushBean.getName(), pushBean.getTraffic(), pushBean.getCostTime(), pushBean.getFreeTraffic());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  public static void generateConnectPush(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_push_connect, pushBean.getName());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  public static void generateUpgradeSubsPush(Context context) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.upgrade_subs_push_content);
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  /**
   * Uses getEverySessionTime, while generateDisconnect40Push uses getBasicSessionTimes.
   */
  public static void generateDisconnect20Push(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_disconect20, pushBean.getEverySessionTime());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  public static void generateDisconnect40Push(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_disconect40, pushBean.getBasicSessionTimes());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  public static void generateDisconnectPush(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_push_disconnect, pushBean.getName(), pushBean.getTraffic());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  /**
   * Opens SkyMainActivity and adds an alert code by state: 0 gives 8005, 1 gives 8006, 2 gives
   * 8008 and 3 gives 8007. Other states add no extra.
   */
  public static void generateBalanceDisconnectPush(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_push_disconnect_for_balance, pushBean.getName(), pushBean.getTraffic());
    Intent resultIntent = new Intent(context, SkyMainActivity.class);
    switch (pushBean.getState()) {
      case 0:
        resultIntent.putExtra("notification_type_push_to_show_alert", 8005);
        break;
      case 1:
        resultIntent.putExtra("notification_type_push_to_show_alert", 8006);
        break;
      case 2:
        resultIntent.putExtra("notification_type_push_to_show_alert", 8008);
        break;
      case 3:
        resultIntent.putExtra("notification_type_push_to_show_alert", 8007);
        break;
      default:
        break;
    }
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  public static void generateDailyPrePush(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_pre_daily, pushBean.getPremiumTraffic());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }

  /**
   * Formats only the bean's name into the refuse-for-balance template.
   */
  public static void generateRefuseBalancePush(Context context, PushBean pushBean) {
    Uri soundUri = getNotificationSoundUri();
    String content = context.getString(StringResources.sky_pc_push_refuse_for_balance, pushBean.getName());
    Intent resultIntent = new Intent(context, AppConstants.mainActivityClass);
    NotificationHelper.createNotification(context, soundUri, null, content, resultIntent);
  }
}
