package me.elrania.app.im.secretary;

import app.ads.stats.UnreadManager;
import app.chat.conversation.Conversation;
import app.chat.conversation.ConversationFactory;
import app.chat.conversation.ConversationManager;
import app.chat.conversation.ConversationManager2;
import app.database.DatabaseHelper;
import app.res.dimen.StringResources;

import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "secretary": the app's own message inbox (conversation type 4, shown by
 * MessageChatActivity). Pushes of the secretary types and the app's local notices (welcome after
 * activation, switch to basic or premium mode) become secretary messages: stored in dt_message,
 * counted unread, and shown as the conversation's last message.
 */
public class UtilSecretary {
    private static final String TAG = "UtilSecretary";

    /**
     * The secretary's user id, which is also its conversation id.
     */
    public static final String SECRETARY_ID = "100";
    public static final int CONVERSATION_TYPE_SECRETARY = 4;

    /**
     * Secretary text pushed by the server; the app's local notices use it too.
     */
    public static final int MSG_TYPE_SECRETARY = 199;
    /**
     * Boss push shown on the main screen and kept in the secretary.
     */
    public static final int MSG_TYPE_MAIN_PUSH = 181;
    public static final int MSG_TYPE_CREDITS_ARRIVED = 28;
    public static final int MSG_TYPE_OFFER_COMPLETED = 29;
    public static final int MSG_TYPE_AD_CREDITS = 2001;
    public static final int MSG_TYPE_LEVEL_UPGRADE = 2301;
    public static final int MSG_TYPE_LEVEL_LOST = 2302;

    /**
     * Counts from 1 in each process and only ever rises. It makes msgIds within one millisecond
     * differ.
     */
    private static final AtomicInteger MESSAGE_SEQUENCE = new AtomicInteger();

    /**
     * Push types whose message is kept by the server for the secretary: on such a push the app
     * fetches its offline messages and does not read the push as a chat message.
     */
    public static boolean isSecretaryLocalMsg(int notificationType) {
        // 181 is not listed: it is stored in the secretary (isSecretaryMsg) but does not trigger
        // the offline-message fetch.
        return notificationType == MSG_TYPE_CREDITS_ARRIVED
                || notificationType == MSG_TYPE_OFFER_COMPLETED
                || notificationType == MSG_TYPE_SECRETARY
                || notificationType == MSG_TYPE_AD_CREDITS
                || notificationType == MSG_TYPE_LEVEL_UPGRADE
                || notificationType == MSG_TYPE_LEVEL_LOST;
    }

    /**
     * Message types stored and shown in the secretary conversation.
     */
    public static boolean isSecretaryMsg(int msgType) {
        return isSecretaryLocalMsg(msgType) || msgType == MSG_TYPE_MAIN_PUSH;
    }

    /**
     * Reads an offer-complete push's metaData, e.g. {"credits":"50","bc":50,"adType":6}; null when
     * it is not JSON.
     */
    public static CompleteOfferData getCompleteOfferData(String metaData) {
        // Null gives null here. Empty or non-JSON text gives null through the catch.
        if (metaData == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(metaData);
            CompleteOfferData data = new CompleteOfferData();
            data.setCredits(json.optString("credits", "0"));
            // For example, {"credits":"50","adType":6} falls back to credits as a number for bc.
            data.setBc(json.optInt("bc", json.optInt("credits", 0)));
            data.setAdType(json.optInt("adType", 0));
            data.setOfferName(json.optString("offerName", null));
            // An absent completeTime takes the parse time, so a repeat parse gives a different
            // value.
            data.setCompleteTime(json.optLong("completeTime", System.currentTimeMillis()));
            return data;
        } catch (JSONException e) {
            DTLog.e(TAG, "getCompleteOfferData metaData is not JSON: " + metaData);
            return null;
        }
    }

    /**
     * Creates a secretary message of the type with the text, stores it, counts it unread and
     * makes it the secretary conversation's last message. Returns the message.
     */
    public static DTMessage createSecretaryMessage(int msgType, String content) {
        // One timestamp feeds the msgId, msgTimestamp and msgTime, so the three agree.
        long now = System.currentTimeMillis();
        DTMessage message = new DTMessage();
        message.setConversationId(SECRETARY_ID);
        message.setConversationUserId(SECRETARY_ID);
        message.setConversationType(CONVERSATION_TYPE_SECRETARY);
        message.setMsgType(msgType);
        message.setSenderId(SECRETARY_ID);
        // Unique per message even within one millisecond (dt_message keeps one row per sender and
        // message id).
        message.setMsgId(now + "_" + MESSAGE_SEQUENCE.incrementAndGet());
        message.setContent(content);
        message.setMsgTimestamp(now);
        message.setMsgTime(now);
        // New secretary messages always start unread; the unread count below is raised to match.
        message.setIsRead(0);

        // Counted before the row is stored (on the database thread), so a count first read from
        // dt_message does not hold the message twice.
        UnreadManager.getInstance().increaseUnreadCount(SECRETARY_ID, 1);
        DatabaseHelper.getInstance().saveMessage(message);
        Conversation conversation = getSecretaryConversation();
        // Set in memory after the save call, so the conversation list shows the message without a
        // database reload.
        conversation.setLastMessage(message);
        // Runs asynchronously; the caller gets the message before the conversation row is updated.
        DatabaseHelper.getInstance().updateConversationTimestampAsync(message);
        DTLog.i(TAG, "createSecretaryMessage type = " + msgType + " content = " + content);
        return message;
    }

    /**
     * The secretary conversation: from memory, else from dt_conversation, else created (in memory
     * and in dt_conversation).
     */
    public static Conversation getSecretaryConversation() {
        // Memory first, so every caller shares one Conversation object.
        Conversation conversation = ConversationManager.getInstance().getConversation(SECRETARY_ID);
        if (conversation == null) {
            conversation = ConversationManager2.getInstance().loadConversation(SECRETARY_ID);
            ConversationManager.getInstance().addConversation(conversation);
        }
        if (conversation == null) {
            // Created with type 4 and registered in memory and in dt_conversation, so the next
            // call finds it in memory.
            conversation = ConversationFactory.newConversation(CONVERSATION_TYPE_SECRETARY);
            conversation.setConversationId(SECRETARY_ID);
            conversation.setConversationUserId(SECRETARY_ID);
            ConversationManager.getInstance().addConversation(conversation);
            DatabaseHelper.getInstance().insertConversation(conversation);
        }
        return conversation;
    }

    /**
     * Welcome message after the device was activated.
     */
    public static void secretaryWelcomeActivation() {
        // The text is taken in the application's current locale when the notice is made and stored
        // as plain content, so it does not follow later language changes.
        createSecretaryMessage(MSG_TYPE_SECRETARY, DTApplication.getInstance().getString(StringResources.sky_welcome_content));
    }

    /**
     * Notice that the VPN switched to the basic mode.
     */
    public static void CreatesecretaryForBasicVpn() {
        createSecretaryMessage(MSG_TYPE_SECRETARY, DTApplication.getInstance().getString(StringResources.sky_local_secretary_basic));
    }

    /**
     * Notice that the VPN switched to the premium mode.
     */
    public static void CreatesecretaryForPreVpn() {
        createSecretaryMessage(MSG_TYPE_SECRETARY, DTApplication.getInstance().getString(StringResources.sky_local_secretary_pre));
    }
}
