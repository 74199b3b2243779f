/*
 * Turns one incoming push into app actions. handlePushMessage turns BaseSetting on and stops
 * unless the app is activated. It then asks the subclass's initPushData for a PushInfo and
 * branches on its notification type: most branches build a notification from metaData, update
 * preferences or show a dialog on the current activity. Many branches return at once. The rest,
 * and unmatched types, reach a final step: unless the type is a secretary local message or
 * metaData is empty, it parses metaData into a DTMessage, drops it if the sender is blocked, and
 * sets its content and conversation id. The constructor supplies context and intent, which are
 * kept in public fields for subclasses.
 */
package me.elrania.app.im.push.parse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import ad.manager.AdManager;
import ad.manager.NewOfferManager;
import app.analytics.AnalyticsTracker;
import app.tools.DisplayUtils;
import app.tools.LevelPrefs;
import app.tools.NotificationHelper;
import app.tools.PrefsStore;
import app.res.dimen.DrawableIds;
import app.res.dimen.StringResources;
import app.ads.stats.AppInfo;
import app.ads.stats.BaseSetting;
import app.ads.stats.UnblockUserManager;
import app.pref.SkyPreferences;
import app.util.JsonUtils2;
import app.util.PushAlertHelper;
import app.util.RequestUtils;
import ad.session.InviteTipsDialog;
import zalvidex.manager2.SubsManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.secretary.CompleteOfferData;
import me.elrania.app.im.secretary.OfferData;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.bean.PushBean;
import zalvidex.bean.TopPushBean;
import zalvidex.ui.activity.InviteMonitorActivity;

public abstract class PushMessageHandler implements IHandlePushMessage {

    private final String tag = "PushMessageHandler";

    /**
     * Used for the notifications and dialogs of some branches; other branches use the
     * DTApplication instance instead.
     */
    public Context context;

    public Intent intent;

    public PushMessageHandler(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * A null or empty sender id counts as not blocked; any other id goes through Long.valueOf,
     * which throws NumberFormatException for a non-numeric id, and nothing here catches it.
     */
    private boolean needBlock(DTMessage message) {
        boolean needBlock = false;
        String senderId = message.getSenderId();
        if (senderId != null && !senderId.isEmpty()) {
            if (UnblockUserManager.getInstance().getBlockUser(Long.valueOf(senderId)) != null) {
                needBlock = true;
                DTLog.i(tag, "needBlock  User is blocked " + senderId);
            }
        }
        return needBlock;
    }

    @Override
    public void handlePushMessage() {
        DTLog.i(tag, "handlePushMessage");
        // Runs on every push, before the activation check, so BaseSetting is turned on even for
        // pushes that are then dropped.
        if(!BaseSetting.getInstance().isEnabled()){
            BaseSetting.getInstance().setEnabled(true);
        }

        // Without activation, initPushData is never called and the push is ignored.
        boolean activatedFlag = AppInfo.getInstance().getActivatedFlag();
        if (!activatedFlag) {
            DTLog.d(tag, "handlePushMessage no activated");
            return;
        }
        // A null PushInfo from the subclass ends handling before any branch runs.
        PushInfo pushInfo = initPushData();
        if (pushInfo == null) {
            DTLog.i(tag, "handlePushMessage pushInfo == null");
            return;
        }
        pushInfo.getPushType();
        int notificationType = pushInfo.getNotificationType();
        String metaData = pushInfo.getMetaData();
        String title = pushInfo.getTitle();
        String content = pushInfo.getContent();
        pushInfo.getDisplayName();
        String[] localArgs = pushInfo.getLocalArgs();
        boolean noSound = pushInfo.getNoSound();
        // Only sets the flag when a push asks for no sound; this method never clears it
        // afterwards.
        if (noSound) {
            NotificationHelper.setPendingFlag(true);
        }
        DTLog.i(tag, "pushInfo : " + pushInfo.toString());
        DTLog.i(tag, "pushInfo : content:" + content + "; title:" + title + "; local args:" + Arrays.toString(localArgs) + "; noSound:" + noSound);

        // Used only by the type 28 and 32 branches.
        Gson gson = new Gson();
        // Secretary local message types also fetch web offline messages here; the same check near
        // the end then stops them before DTMessage parsing.
        if (UtilSecretary.isSecretaryLocalMsg(notificationType)) {
            DTRestCallBase callBase = new DTRestCallBase();
            TpClient.getInstance().getWebOfflineMessage(callBase);
        }
        // Types 8020 to 8023 parse metaData with JsonUtils2, and 8024 to 8035 with fastjson; each
        // sits in its own try, so a parse or notification failure is only logged. None of these
        // branches returns, so afterwards the same metaData still goes through DTMessage parsing
        // at the end.
        if (notificationType == 8020) {
            try {
                PushBean bean = JsonUtils2.fromJson(metaData, PushBean.class);
                DTLog.i(tag, "create PC_CONNECT push " + bean);
                NotificationHelper.generateConnectPush(DTApplication.getInstance(), bean);
            } catch (Exception e) {
                DTLog.e(tag, "Exception PC_CONNECT push " + e.toString());
            }
        } else if(notificationType == 66){
            TopPushBean bean = JsonUtils2.fromJson(metaData, TopPushBean.class);
            if (bean != null) {
                bean.getTaskId();
            }
        } else if (notificationType == 8021) {
            try {
                PushBean bean = JsonUtils2.fromJson(metaData, PushBean.class);
                DTLog.i(tag, "create PC_DISCONNECT push " + bean);
                NotificationHelper.generateDisconnectPush(DTApplication.getInstance(), bean);
            } catch (Exception e) {
                DTLog.e(tag, "Exception PC_DISCONNECT push " + e.toString());
            }
        } else if (notificationType == 8023) {
            try {
                PushBean bean = JsonUtils2.fromJson(metaData, PushBean.class);
                DTLog.i(tag, "create PC_CONSUME_TRAFFIC push " + bean);
                NotificationHelper.generateConsumeTrafficPush(DTApplication.getInstance(), bean);
            } catch (Exception e) {
                DTLog.e(tag, "Exception PC_CONSUME_TRAFFIC push " + e.toString());
            }
        } else if (notificationType == 8022) {
            try {
                PushBean bean = JsonUtils2.fromJson(metaData, PushBean.class);
                DTLog.i(tag, "create PC_REFUSE_FOR_BALANCE push " + bean);
                NotificationHelper.generateRefuseBalancePush(DTApplication.getInstance(), bean);
            } catch (Exception e) {
                DTLog.e(tag, "Exception PC_REFUSE_FOR_BALANCE push " + e.toString());
            }
        } else if (notificationType == 8024) {
            try {
                PushBean bean = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create PC_KICK_FOR_BALANCE push " + bean);
                NotificationHelper.generateBalanceDisconnectPush(DTApplication.getInstance(), bean);
            } catch (Exception e) {
                DTLog.e(tag, "Exception PC_KICK_FOR_BALANCE push " + e.toString());
            }
        } else if (notificationType == 8030) {
            try {
                PushBean bean = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create DOWNGRADE_BASIC push " + bean);
                NotificationHelper.generatePremiumBasicPush(DTApplication.getInstance(), bean);
            } catch (Exception e) {
                DTLog.e(tag, "Exception DOWNGRADE_BASIC push " + e.toString());
            }
        } else if (notificationType == 8031) {
            try {
                PushBean bean = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create UPGRADE_PRE push " + bean);
                NotificationHelper.generatePremiumPrePush(DTApplication.getInstance(), bean);
            } catch (Exception e) {
                DTLog.e(tag, "Exception UPGRADE_PRE push " + e.toString());
            }
        } else if (notificationType == 8032) {
            try {
                PushBean bean = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create BASIC_LIMITED_20 push " + bean);

                // The analytics event is sent before the notification, so it is recorded even if
                // building the notification throws.
                AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "autoDisconnectLoading", null, 0L);
                NotificationHelper.generateDisconnect20Push(DTApplication.getInstance(), bean);

            } catch (Exception e) {
                DTLog.e(tag, "Exception BASIC_LIMITED_20 push " + e.toString());
            }
        } else if (notificationType == 8033) {
            try {
                PushBean bean = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create BASIC_LIMITED_40 push " + bean);
                // Only a non-null bean records the out time and posts the notification; a null
                // parse result leaves both untouched.
                if (bean != null) {
                    SkyPreferences.setBasicOutTime(System.currentTimeMillis());
                    NotificationHelper.generateDisconnect40Push(DTApplication.getInstance(), bean);
                }
            } catch (Exception e) {
                DTLog.e(tag, "Exception BASIC_LIMITED_40 push " + e.toString());
            }
        } else if (notificationType == 8034) {
            try {
                PushBean bean = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create DAILY_PUSH push " + bean);
                NotificationHelper.generateDailyPrePush(DTApplication.getInstance(), bean);
            } catch (Exception e) {
                DTLog.e(tag, "Exception DAILY_PUSH push " + e.toString());
            }
        } else if (notificationType == 8035) {
            try {
                PushBean bean = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create BASIC_LIMIT push " + bean);
                if (bean != null) {
                    SkyPreferences.setBasicOutTime(System.currentTimeMillis());
                    // The message is built from a string resource filled with the bean's basic
                    // limit traffic, then posted as a main-activity notification.
                    String msg = DTApplication.getInstance().getString(StringResources.sky_push_limit_basic, bean.getBasicLimitTraffic());
                    NotificationHelper.generateMainActivityNotification(DTApplication.getInstance(), msg);
                }
            } catch (Exception e) {
                DTLog.e(tag, "Exception BASIC_LIMIT push " + e.toString());
            }
        } else if (notificationType == 14) {
            // The system notification uses content and title directly, and the return skips
            // DTMessage parsing.
            NotificationHelper.generateSystemPushNotification(DTApplication.getInstance(), content, title, 14);
            return;
        } else if (notificationType == 28) {
            // Gson parses metaData here without a try, so malformed JSON throws out of
            // handlePushMessage instead of being logged.
            ParseMetaData data = gson.fromJson(metaData, ParseMetaData.class);
            DTLog.i(tag, "data " + data);
            NotificationHelper.generateNewCreditArrivedPush(DTApplication.getInstance(), data, notificationType);
            return;
        } else if (notificationType == 32) {
            ParseMetaData data = gson.fromJson(metaData, ParseMetaData.class);
            return;
        } else if (notificationType == 29 || notificationType == 2001) {
            if (metaData != null) {
                CompleteOfferData completeOfferData = UtilSecretary.getCompleteOfferData(metaData);
                if (completeOfferData != null) {
                    NotificationHelper.generateAdCreditArrivalNotification(context, completeOfferData.getCredits(), completeOfferData.getAdType());
                    // Feeling-lucky stays available only when it was last shown within the past
                    // 120000 ms: last shown 90 s ago gives 90000 and true; 3 min ago gives 180000
                    // and false. A stored time equal to or after now gives an interval of 0 or
                    // less and false, and the default of 0 when nothing is stored gives a huge
                    // interval and false.
                    long curTime = System.currentTimeMillis();
                    long lastTime = PrefsStore.getFeelingLuckyLastShownTime(0);
                    long leftInterval = curTime - lastTime;
                    DTLog.i(tag, "cur=" + curTime + ", last=" + lastTime);
                    if (leftInterval > 0 && leftInterval <= 120 * 1000) {
                        PrefsStore.setFeelingLuckyAvailable(true);
                    } else {
                        PrefsStore.setFeelingLuckyAvailable(false);
                    }
                    // The last download time is updated only when AdManager counts this ad type
                    // and credit amount as a credit ad.
                    if (AdManager.isCreditAdType(completeOfferData.getAdType(), completeOfferData.getCredits())) {
                        PrefsStore.setLastDownloadAppTime(System.currentTimeMillis());
                    }
                }
            }
            return;
        } else if (notificationType == 186 || notificationType == 187) {
            DTLog.i(tag, "receive a new offer push.");
            // Type 187 maps to pushed offer type 2 and 186 to type 1.
            int pushedOfferType = notificationType == 187 ? 2 : 1;
            OfferData offerData = new OfferData(metaData);
            NewOfferManager.PushedOfferData pushedOfferData = NewOfferManager.getInstance().newPushedOfferDataWithType(pushedOfferType, offerData, System.currentTimeMillis());
            // When the manager builds no offer data, nothing is tracked or posted.
            if (pushedOfferData == null) {
                return;
            }
            String offerName = pushedOfferData.getOfferName();
            DTLog.i(tag, "receive a new offer push, offerName:" + offerName);
            if (null != offerName) {
                // The offer name becomes the event label only when it is non-null.
                AnalyticsTracker.getInstance().trackEventImpl("new_offer_push", "new_offer_push_receive_push", DisplayUtils.toEventLabel(offerName), 0);
            }

            NewOfferManager.getInstance().postNewOfferPush(context, pushedOfferData);
            return;
        } else if (notificationType == 199) {
            // An empty or null content posts nothing, yet the branch still returns.
            if (content != null && !content.isEmpty()) {
                NotificationHelper.generateSecretaryNotification(context, notificationType, content);
            }
            return;
        } else if (notificationType == 181) {
            // No return in this branch, so after the optional notification the push still goes
            // through DTMessage parsing.
            AnalyticsTracker.getInstance().trackEventImpl("boss_push_181", "boss_push_181_receive_push", null, 0);
            DTLog.i(tag, "handlePushMessage, 181 metaData: " + metaData);
            if (!TextUtils.isEmpty(pushInfo.getContent())) {
                NotificationHelper.generateSkyMainPush(context, pushInfo.getContent());
            }
        } else if (notificationType == 2310) {
            DTLog.i(tag, "handlePushMessage, cancel new offer");
            // The first local argument is the name of the offer to cancel; missing args or an
            // empty name cancel nothing.
            if (localArgs != null && localArgs.length > 0) {
                String offerName = localArgs[0];
                DTLog.i(tag, "handlePushMessage, cancel new offer, offer name:" + offerName);
                if (offerName != null && !offerName.isEmpty()) {
                    NewOfferManager.getInstance().cancelNewOfferInBackground(offerName);
                }
            }
            return;

        } else if (notificationType == 2301) {

            // Level up: change type 1, a first-time flag, and the stored level raised by exactly
            // one before the notification.
            LevelPrefs.setChangeType(1);
            LevelPrefs.setFirst(true);
            LevelPrefs.setCurrentLevel(LevelPrefs.getCurrentLevel() + 1);
            NotificationHelper.generateLevelUpgradeNotification(context);
            return;

        } else if (notificationType == 2302) {
            // Level lost: change type -1 and the flag are set, but the stored level is not changed
            // here.
            LevelPrefs.setChangeType(-1);
            LevelPrefs.setFirst(true);
            NotificationHelper.generateLevelLostNotification(context);
            return;
        } else if (notificationType == 2008) {
            if (null != metaData) {
                try {
                    JSONObject jsonObject = new JSONObject(metaData);
                    jsonObject.optString("credits", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (notificationType == 8001
                || notificationType == 8002
                || notificationType == 8003
                || notificationType == 8004
                || notificationType == 8005
                || notificationType == 8006
                || notificationType == 8007
                || notificationType == 8008) {
            // Types 8001 to 8008 each show an alert and skip the rest of the method.
            PushAlertHelper.showAlert(notificationType, context);
            return;
        } else if (notificationType == 2311) {
            // Shows both a notification and the upgrade dialog, then falls through to DTMessage
            // parsing.
            DTLog.i(tag, "handlePushMessage, PC credit use out");
            NotificationHelper.generateUpgradeSubsPush(context);
            SubsManager.getInstance().showUpgradeDialog(true);
        } else if (notificationType == 71) {
            // Month-card reward: the balance query is sent first, whether or not metaData parses.
            String endTime = null;
            RequestUtils.queryBalance(null);
            int month = 0;
            String metaData1 = pushInfo.getMetaData();
            try {
                JSONObject object = new JSONObject(metaData1);
                // If getInt throws, endTime stays null and month stays 0, so the check below
                // returns.
                month = object.getInt("month");
                //后台返回的时间以秒为单位
                endTime = String.valueOf(object.getLong("endTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A month of 0 or a missing endTime ends handling with nothing shown.
            if (month == 0 || endTime == null) {
                return;
            }
            //格式化日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Appending "000" turns the seconds value into milliseconds before formatting: "1500"
            // becomes 1500000 ms. The formatter uses the device's default time zone and locale.
            final String dateTime = format.format(new Date(Long.valueOf(endTime + "000")));

            // The activity supplies both the strings and the dialog host; when it is null, not
            // even the background notification is posted.
            final DTActivity currentActivity = DTApplication.getInstance().getCurrentActivity();
            if (currentActivity == null) {
                DTLog.i(tag, "currentActivity is null");
                return;
            }

            final String text = currentActivity.getString(StringResources.sky_invite_tips_month);
            // In the background only a notification is posted; in the foreground the dialog is
            // queued with postTask.
            if (DTApplication.getInstance().isInBackground()) {
                DTLog.i(tag, " isAppInBackground");
                NotificationHelper.generateVpnPush(currentActivity, text);
                return;
            } else {
                // dateTime, text and currentActivity are final so the anonymous Runnable can read
                // them.
                DTApplication.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        new InviteTipsDialog.Builder(currentActivity)
                                .setIconResource(DrawableIds.invite_tips_month)
                                .setTitle(text)
                                .setBonusText(currentActivity.getString(StringResources.invite_month_card_bonus, dateTime))
                                .setButton("Get", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                });
            }
        } else if (notificationType == 72) {
            String metaData1 = pushInfo.getMetaData();
            try {
                JSONObject object = new JSONObject(metaData1);
                object.getString("traffic");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // As in type 71, a null current activity means neither a notification nor a dialog.
            final DTActivity activity = DTApplication.getInstance().getCurrentActivity();
            if (activity == null) {
                DTLog.i(tag, "getCurrentActivity is null, return");
                return;
            }

            // In the background the claimed notification is posted; otherwise a dialog is queued
            // whose Get button dismisses it and opens the invite monitor.
            if (DTApplication.getInstance().isInBackground()) {
                NotificationHelper.generateInviteClaimedNotification(activity);
            } else {
                DTApplication.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        new InviteTipsDialog.Builder(activity).setButton("Get", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The exact class comparison keeps the monitor from being launched
                                // on top of itself; a subclass of it would still launch.
                                if (activity.getClass() != InviteMonitorActivity.class) {
                                    InviteMonitorActivity.launch(activity, "ready_get");
                                }
                            }
                        }).setIconResource(DrawableIds.invite_push_claimed)
                                .setTitle(activity.getString(StringResources.invite_push_traffic_claimed))
                                .create().show();
                    }
                });
            }
        }

        // Secretary local types stop here, after the offline-message fetch at the top.
        if (UtilSecretary.isSecretaryLocalMsg(notificationType)) {
            return;
        }
        // Pushes without metaData cannot become a DTMessage, so handling ends with an error log.
        if (metaData == null || metaData.isEmpty()) {
            DTLog.e(tag, "this means a notification without metaData is shows, but not notificationType add friend");
            return;
        }

        DTLog.i(tag, "metaData=" + metaData);
        // A null result means metaData was not a valid message representation.
        DTMessage dtMessage = DtUtil.JsonRepToDTMessage(metaData);

        if (dtMessage == null) {
            DTLog.e(tag, "Parse onMessage Create message failed");
            return;
        }

        // Messages from senders on the block list are dropped before their content or conversation
        // is set.
        if (needBlock(dtMessage)) {
            return;
        }
        // The push content replaces the parsed message content, and the conversation id is set to
        // the conversation user id; nothing more is done with dtMessage in this method.
        dtMessage.setContent(content);
        String userId = dtMessage.getConversationUserId();
        dtMessage.setConversationId(userId);
    }

    /**
     * Subclasses build the PushInfo from their own source; returning null makes handlePushMessage
     * stop early.
     */
    @Override
    public abstract PushInfo initPushData();
}
