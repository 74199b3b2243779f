/*
 * Loads a chat's messages from MessageDao in pages and keeps the paging counters in static fields
 * shared by every caller. offset counts rows already taken from the database, and
 * ChatMessageManager also changes it on add and remove. loadedCount holds the total minus every
 * row fetched so far. The two init methods clear ChatMessageManager and reset offset, so one of
 * them must run before loadMoreBefore or loadMoreAfter. startChatActivity sets
 * ChatMessageManager's conversation id before it opens the chat screen.
 */
package app.ads.stats;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.chat.conversation.Conversation;
import app.database.MessageDao;
import me.elrania.app.im.activity.MessageChatActivity;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;

public class ChatUtil {
    public static String TAG = "ChatUtil";
    /**
     * Passed to MessageDao as a string, as are the offset and window sizes.
     */
    public static int pageSize = 20;
    public static int offset = 0;

    public static void addOffset(int loadCount) {
        offset += loadCount;
    }

    public static void subtractOffset(int removeCount) {
        offset -= removeCount;
    }


    /**
     * Example: 53 rows in the database and a first page of 20 leave 33; a later load of 20 more
     * leaves 13.
     */
    public static int loadedCount = 0;

    /**
     * Messages older than the window loaded around a message (initChatListWithMessage) that are
     * still in the database; set by MessageDao.getMessagesAroundId.
     */
    public static int olderMessageCount = 0;

    public static void setOlderMessageCount(int count) {
        olderMessageCount = count;
    }

    /**
     * Clears the in-memory messages, resets offset to 0, and fetches the first page of up to
     * pageSize rows. It then sets loadedCount to the total minus the rows fetched and offset to
     * the rows fetched.
     */
    public static ArrayList<DTMessage> initChatListData(String conversationId) {
        ChatMessageManager.getInstance().clearMessages();

        // reset count on db
        offset = 0;

        // init DB Message Count
        int aDbMessageCount = MessageDao.countMessages(conversationId);

        // init DB Message data
        ArrayList<DTMessage> aDBMessageList = MessageDao.getMessagePage(conversationId, pageSize + "", offset + "");
        // A null page counts as 0 rows, so loadedCount equals the full database count and offset
        // stays 0.
        int cnt = 0;
        if(aDBMessageList != null) {
            cnt = aDBMessageList.size();
        }

        loadedCount = aDbMessageCount - cnt;
        offset += cnt;
        DTLog.i(TAG,"ChatUtil...InitForDBChatListData...DB_MESSAGE_LOAD="+loadedCount+"...DB_MESSAGE_OFFSET="+offset);
        return aDBMessageList;
    }

    /**
     * With a null context nothing happens, not even setting the conversation id. The conversation
     * must be non-null whenever the context is not null.
     */
    public static void startChat(Conversation conversation, Context context) {
        if(context != null) {
            DTLog.i(TAG, "StartToChat conversationUserId = " + conversation.getConversationUserId());
            final Intent intent = new Intent(context, MessageChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // startChatActivity sets the open conversation before it starts the screen, once.
            startChatActivity(context, intent, conversation.getConversationUserId());
        }
    }

    /**
     * Returns MessageDao.getLatestMessageId, not the row count that MessageDao.countMessages
     * gives.
     */
    public static int getDbMessageCount(String conversationId) {
        return  MessageDao.getLatestMessageId(conversationId);
    }

    /**
     * Like initChatListData, but the window is taken around messageId with the arguments "5" and
     * "15". offset becomes the window size and loadedCount the total minus it.
     */
    public static ArrayList<DTMessage> initChatListWithMessage(String conversationId, int messageId) {
        ChatMessageManager.getInstance().clearMessages();

        // reset count on db
        offset = 0;
        // init DB Message Count
        int dbMessageCount = MessageDao.countMessages(conversationId);

        // init DB Message data
        ArrayList<DTMessage> aDBMessageList = MessageDao.getMessagesAroundId(conversationId, messageId, "5", "15");
        int cnt = 0;
        if(aDBMessageList != null) {
            cnt = aDBMessageList.size();
        }

        loadedCount = dbMessageCount - cnt;
        offset += cnt;
        DTLog.i(TAG,"ChatUtil...initForDBChatListWithMessage...DB_MESSAGE_LOAD="+loadedCount+"...DB_MESSAGE_OFFSET="+offset);
        return aDBMessageList;
    }

    /**
     * Fetches up to pageSize rows through getMessagesAfterId relative to messageId and lowers
     * loadedCount by the rows returned. offset is left unchanged.
     */
    public static ArrayList<DTMessage> loadMoreBefore(String conversationId, int messageId) {

        // init DB Message data

        ArrayList<DTMessage> tmpMessageList = MessageDao.getMessagesAfterId(conversationId, messageId, "" + pageSize);
        int cnt = 0;
        if(tmpMessageList != null)
            cnt = tmpMessageList.size();
        loadedCount = loadedCount - cnt;
        DTLog.i(TAG,"ChatUtil...loadMoreForDBChatListDataBefor...DB_MESSAGE_LOAD="+loadedCount);
        return tmpMessageList;
    }

    /**
     * Like loadMoreBefore but through getMessagesBeforeId; a null result leaves loadedCount
     * unchanged.
     */
    public static ArrayList<DTMessage> loadMoreAfter(String conversationId, int messageId) {
        // init DB Message data

        ArrayList<DTMessage> tmpMessageList = MessageDao.getMessagesBeforeId(conversationId, messageId, "" + pageSize);
        int cnt = 0;
        if(tmpMessageList != null)
            cnt = tmpMessageList.size();
        loadedCount = loadedCount - cnt;
        DTLog.i(TAG,"ChatUtil...loadMoreForDBChatListDataBefor...DB_MESSAGE_LOAD="+loadedCount);
        return tmpMessageList;
    }
    //跳转到聊天页面
    public static void startChatActivity(Context context, Intent intent, String conversationId){
        // Set before startActivity so the chat screen and removeMessage see the new conversation
        // as soon as it opens.
        ChatMessageManager.getInstance().setConversationId(conversationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    /**
     * Returns the same list object it was given, whether empty or null.
     */
    public static ArrayList<DTMessage> normalizeMessageList(ArrayList<DTMessage> arrayList){
        if (arrayList != null && arrayList.isEmpty()) {
        }

        return arrayList;
    }

    public static void notifyCountChanged(int count) {
    }
}
