/*
 * Reads chat messages from the dt_message table and turns each row into a DTMessage through
 * buildMessageFromCursor, which every list query shares. The list queries page by the SQLite row
 * id _id: by offset from the newest row, after an id, before an id, or around an id. Limits are
 * passed as strings and bound as query arguments. Reads and counts run on the calling thread,
 * while saving and deleting go through DatabaseHelper; deletes are routed through the
 * DbWorkerThread queue.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ads.stats.ChatUtil;
import app.ads.stats.MessageUtil;
import app.tools.DisplayUtils;

import java.util.ArrayList;

import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.datatype.message.DtSharingContentMessage;
import me.elrania.app.im.log.DTLog;

public class MessageDao {
    /**
     * Returns messages newest first. Rows are ordered by _id descending, offset rows are skipped
     * and at most perPage are kept, so perPage "20" with offset "40" yields the 41st to 60th
     * newest messages. The list is empty when nothing matches and null only when rawQuery gives no
     * cursor.
     */
    public static ArrayList<DTMessage> getMessagePage(String conversationId, String perPage, String offset) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from dt_message where conversationId = ? order by _id desc limit ? offset ?", new String[]{conversationId, perPage, offset});
        ArrayList<DTMessage> messageArrayList = null;
        if (cursor != null) {
            messageArrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                DTMessage dtMessage = buildMessageFromCursor(cursor);
                if (dtMessage != null) {
                    messageArrayList.add(dtMessage);
                    DTLog.d("DBMessageManager", "GetMessageChatListByID..." + dtMessage.getSenderId() + "#" + dtMessage.getMsgId() + "...isRead=" + dtMessage.getIsRead());
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return messageArrayList;
    }

    /**
     * Builds a window around messageId in two queries. The first takes the message itself and
     * newer ones in ascending order, up to after rows; the second appends older ones in descending
     * order, up to before rows. With messageId 100, after "3" and before "2", the list is 100,
     * 101, 102, 99, 98, so callers that need one direction must reorder it.
     */
    public static ArrayList<DTMessage> getMessagesAroundId(String conversationId, int messageId, String before, String after) {
        ArrayList<DTMessage> messageArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from dt_message where conversationId = ? and _id >= ? order by _id asc limit ?", new String[]{conversationId, "" + messageId, after});
        if (cursor != null) {
            if (cursor.getCount() + 0 > 0) {
                while (cursor.moveToNext()) {
                    DTMessage dtMessage = buildMessageFromCursor(cursor);
                    if (dtMessage != null) {
                        messageArrayList.add(dtMessage);
                        DTLog.d("DBMessageManager", "GetMessageChatListByID..." + dtMessage.getSenderId() + "#" + dtMessage.getMsgId() + "...isRead=" + dtMessage.getIsRead());
                    }
                }
            }
            cursor.close();
        }
        cursor = sqLiteDatabase.rawQuery("select * from dt_message where conversationId = ? and _id < ? order by _id desc limit ?", new String[]{conversationId, "" + messageId, before});
        if (cursor != null) {
            int cursorCount = cursor.getCount();
            // The older count is the number of rows this second query returned, so it is capped by
            // before rather than being the total number of older messages. It is set to 0 when no
            // cursor comes back.
            ChatUtil.setOlderMessageCount(cursor.getCount());
            while (cursor.moveToNext()) {
                DTMessage dtMessage = buildMessageFromCursor(cursor);
                if (dtMessage != null) {
                    messageArrayList.add(dtMessage);
                    DTLog.d("DBMessageManager", "GetMessageChatListByID..." + dtMessage.getSenderId() + "#" + dtMessage.getMsgId() + "...isRead=" + dtMessage.getIsRead());
                }
            }
            cursor.close();
        } else {
            ChatUtil.setOlderMessageCount(0);
        }
        return messageArrayList;
    }

    /**
     * Counts by loading every row of the conversation and reading the cursor size; returns 0 when
     * no cursor comes back.
     */
    public static int countMessages(String conversationId) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from dt_message where conversationId = ?", new String[]{conversationId});
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return count;
    }

    /**
     * Messages of the conversation not read yet (isRead = 0); with msgType 0 or more only messages
     * of that type are counted (592 for voice messages).
     */
    public static int countUnreadMessages(String conversationId, int msgType) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        if (sqLiteDatabase == null || conversationId == null) {
            return 0;
        }
        Cursor cursor;
        // A negative msgType drops the type filter and counts every unread message of the
        // conversation.
        if (msgType >= 0) {
            cursor = sqLiteDatabase.rawQuery("select count(*) from dt_message where conversationId = ? and isRead = 0 and type = ?", new String[]{conversationId, String.valueOf(msgType)});
        } else {
            cursor = sqLiteDatabase.rawQuery("select count(*) from dt_message where conversationId = ? and isRead = 0", new String[]{conversationId});
        }
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // count(*) yields one row, so column 0 holds the total.
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Stores the message in dt_message on the database worker thread (DatabaseHelper.saveMessage
     * picks the columns by message type).
     */
    public static void saveMessage(DTMessage message) {
        DatabaseHelper.getInstance().saveMessage(message);
    }

    /**
     * Deletes the messages from dt_message on the database worker thread, all in one transaction
     * (DatabaseHelper.deleteMessages).
     */
    public static void deleteMessages(final ArrayList<DTMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The task keeps a reference to the caller's list, so the rows deleted are those in the
        // list when the worker runs, not when this method was called.
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper.getInstance().deleteMessages(messages);
            }
        });
    }

    /**
     * Returns true when at least one row matches both senderId and msgId. A null argument logs an
     * error and gives false, as does a missing database.
     */
    public static boolean isMessageExist(String contactId, String messageId) {
        if (contactId != null && messageId != null) {
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
            if (sqLiteDatabase == null) {
                return false;
            }
            Cursor cursor = sqLiteDatabase.rawQuery("select * from dt_message where senderId = ? and msgId=?", new String[]{contactId, messageId});
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (count > 0) return true;
        } else {
            DTLog.e("DBMessageManager", "IsExistMessage db quary's args should not be null!");
        }
        return false;
    }

    /**
     * Reads every column by name, so the cursor must come from a query that selects them all, as
     * the select * queries here do; a missing column gives index -1 and the getter throws.
     * MessageUtil.createMessage picks the DTMessage subclass from the type and conversation type,
     * and the row's fields are then copied onto it.
     */
    public static DTMessage buildMessageFromCursor(Cursor cursor) {
        int msgSqliteId = cursor.getInt(cursor.getColumnIndex("_id"));
        String conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
        String conversationUserId = cursor.getString(cursor.getColumnIndex("conversationUserId"));
        int conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        boolean isGroup = cursor.getInt(cursor.getColumnIndex("isGroupChat")) > 0;
        String senderId = cursor.getString(cursor.getColumnIndex("senderId"));
        String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
        int isReadFlag = cursor.getInt(cursor.getColumnIndex("isRead"));
        int msgState = cursor.getInt(cursor.getColumnIndex("msgState"));
        int msgSenderType = cursor.getInt(cursor.getColumnIndex("senderType"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        long msgTimestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        int msgFlag = cursor.getInt(cursor.getColumnIndex("msgFlag"));
        long msgTime = cursor.getLong(cursor.getColumnIndex("time"));
        int msgIsSync = cursor.getInt(cursor.getColumnIndex("isSync"));
        long sImgId = cursor.getLong(cursor.getColumnIndex("sImgId"));
        String sImgPath = cursor.getString(cursor.getColumnIndex("sImgPath"));
        int sImgSize = cursor.getInt(cursor.getColumnIndex("sImgSize"));
        long bImgId = cursor.getLong(cursor.getColumnIndex("bImgId"));
        String bImgPath = cursor.getString(cursor.getColumnIndex("bImgPath"));
        int bImgSize = cursor.getInt(cursor.getColumnIndex("bImgSize"));
        String videoPath = cursor.getString(cursor.getColumnIndex("videoPath"));
        // reserved3 holds the read time, and reserved5 holds the text from which
        // buildBroadcastReadUsers fills the broadcast read list.
        long msgReadTime = cursor.getLong(cursor.getColumnIndex("reserved3"));
        String broadcastReadUsers = cursor.getString(cursor.getColumnIndex("reserved5"));
        DTMessage dtMessage = MessageUtil.createMessage(type, conversationType);
        DisplayUtils.loadUserInfo(conversationUserId);
        dtMessage.setMsgSqlId(msgSqliteId);
        dtMessage.setConversationId(conversationId);
        dtMessage.setConversationUserId(conversationUserId);
        dtMessage.setConversationType(conversationType);
        dtMessage.setMsgType(type);
        dtMessage.setSenderId(senderId);
        dtMessage.setMsgId(msgId);
        dtMessage.setIsReadFlag(isReadFlag);
        dtMessage.setMsgSenderType(msgSenderType);
        dtMessage.setContent(content);
        dtMessage.setMsgTimestamp(msgTimestamp);
        dtMessage.setMsgFlag(msgFlag);
        dtMessage.setMsgTime(msgTime);
        dtMessage.setMsgIsSync(msgIsSync);
        dtMessage.setGroupChat(isGroup);
        dtMessage.setMsgReadTime(msgReadTime);
        dtMessage.buildBroadcastReadUsers(broadcastReadUsers);
        long curTime = System.currentTimeMillis();
        // If msgTimestamp was 11 minutes ago, the gap is 660000 ms, above the 600000 ms limit, so
        // state 1 becomes 3, 4 becomes 5 and 13 becomes 14. Other states and newer messages keep
        // the stored value. Only the returned object changes; the row is not rewritten.
        long msgTimeExpireGap = curTime - msgTimestamp;
        // Messages older than ten minutes move out of their pending states
        if (msgTimeExpireGap > 10 * 60 * 1000) {
            if (msgState == 1) {
                msgState = 3;
            } else if (msgState == 4) {
                msgState = 5;
            } else if (msgState == 13) {
                msgState = 14;
            }

        }
        dtMessage.setMsgState(msgState);
        // For these four type codes, createMessage must have returned a DtSharingContentMessage,
        // or the cast throws ClassCastException. data3 and data4 supply its thumbnail and content
        // URLs.
        if (type == 91 ||
                type == 92 ||
                type == 94 ||
                type == 93) {
            String sThumbnailUrl = cursor.getString(cursor.getColumnIndex("data3"));
            String sContentUrl = cursor.getString(cursor.getColumnIndex("data4"));
            DtSharingContentMessage sharingContentMessage = (DtSharingContentMessage) dtMessage;
            sharingContentMessage.setS3ThumbnailUrl(sThumbnailUrl);
            sharingContentMessage.setS3ContentUrl(sContentUrl);
        }
        DTLog.d("DBMessageManager", "create message by cursor..." + senderId + "#" + msgId + "#" + type);
        return dtMessage;
    }


    /**
     * Returns newer messages only: _id strictly greater than messageId, oldest first, at most
     * perPage rows. The result is null only when no cursor comes back.
     */
    public static ArrayList<DTMessage> getMessagesAfterId(String conversationId, int messageId, String perPage) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from dt_message where conversationId = ? and _id > ? order by _id asc limit ?", new String[]{conversationId, "" + messageId, perPage});
        ArrayList<DTMessage> messageArrayList = null;
        if (cursor != null) {
            messageArrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                DTMessage dtMessage = buildMessageFromCursor(cursor);
                if (dtMessage != null) {
                    messageArrayList.add(dtMessage);
                    DTLog.d("DBMessageManager", "getMessageChatListByIDWithMessageBefor..." + dtMessage.getSenderId() + "#" + dtMessage.getMsgId() + "...isRead=" + dtMessage.getIsRead());
                }
            }
            cursor.close();
        }
        return messageArrayList;
    }

    /**
     * Returns older messages only: _id strictly less than messageId, newest first, at most perPage
     * rows. The result is null only when no cursor comes back.
     */
    public static ArrayList<DTMessage> getMessagesBeforeId(String conversationId, int messageId, String perPage) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from dt_message where conversationId = ? and _id < ? order by _id desc limit ?", new String[]{conversationId, "" + messageId, perPage});
        ArrayList<DTMessage> messageArrayList = null;
        if (cursor != null) {
            messageArrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                DTMessage dtMessage = buildMessageFromCursor(cursor);
                if (dtMessage != null) {
                    messageArrayList.add(dtMessage);
                    DTLog.d("DBMessageManager", "getMessageChatListByIDWithMessageBefor..." + dtMessage.getSenderId() + "#" + dtMessage.getMsgId() + "...isRead=" + dtMessage.getIsRead());
                }
            }
            cursor.close();
        }
        return messageArrayList;
    }

    /**
     * Returns the highest _id stored for the conversation, or -1 when the conversation has no
     * rows.
     */
    public static int getLatestMessageId(String conversationId) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        Cursor cursor = sqLiteDatabase.rawQuery("select _id from dt_message where conversationId = ? order by _id desc limit 1", new String[]{conversationId});
        int latestMsgId = -1;
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                latestMsgId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            cursor.close();

        }
        return latestMsgId;
    }
}
