/*
 * Opens the app's SQLite database through a lazily created singleton and creates its tables and
 * indexes with "if not exists" statements each time a helper is constructed. It also offers
 * insert, update, lookup and delete helpers over messages, conversations, conversation members and
 * last-access times. Most writers wrap their work in a Runnable handed to DbWorkerThread, while
 * deleteMessages, clearAllTables, getLastAccess, insertMessage, saveSharingMessage and
 * updateConversationTimestamp do their work directly on the calling thread. saveMessage is the
 * entry point for storing a message: it sorts by type and routes to insertMessage or, for sharing
 * types, to saveSharingMessage, which inserts a new row or hands off to updateSharingMessage.
 * Last-access times follow a similar read-then-write path through saveLastAccessTime,
 * getLastAccess and the insert and update helpers.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.chat.conversation.Conversation;
import app.chat.conversation.ConversationMember;
import app.chat.conversation.TimedKey;
import common.util.ExceptionFormatter;

import java.util.ArrayList;

import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.datatype.message.DtSharingContentMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.secretary.UtilSecretary;

/**
 * Most database handles used here come from getWritableDb on the singleton, so posted tasks share
 * one helper's connection rather than the object they were posted from.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static DatabaseHelper instance;
    public static String TAG = "Database";
    /**
     * Lazily builds the singleton from the application's base context on the first call. The
     * second null check inside the lock stops two threads that both saw null from each
     * constructing a helper: the first to enter the block creates it, and the other finds it
     * already set.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(DTApplication.getInstance().getBaseContext());
                }
            }
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        // Opens or creates the file Elrania.db with the default cursor factory at schema version
        // 2. SQLiteOpenHelper compares this number with the stored one to decide whether onCreate
        // or onUpgrade runs when the database is first opened.
        super(context, "Elrania.db", null, 2);

        // Schema setup lives here instead of onCreate, and every statement uses if not exists, so
        // each construction re-applies it without error and tables added later also appear in an
        // existing database. Any exception, including one from a null handle returned by
        // getWritableDb, is caught below; that stops setup at the failing statement while the
        // constructor still returns.
        try {
            // Opening the database here is what triggers SQLiteOpenHelper's onCreate or onUpgrade,
            // so those callbacks run before any of the tables below exist.
            SQLiteDatabase db = getWritableDb();
            // Main message store. Methods in this class key rows by conversationId,
            // conversationUserId, msgId and senderId. None of these columns has a unique
            // constraint, so duplicates are kept out only by the existence checks done before
            // inserting.
            db.execSQL("create table if not exists dt_message (_id integer primary key autoincrement not null,conversationId text,conversationUserId text,type integer,isGroupChat integer default 0,senderId text,msgId text,isRead integer default 0,msgState integer,conversationType integer,senderType integer,content text,timestamp long,msgFlag integer default 0,time long,isSync integer,sImgId long,sImgPath text,sImgSize integer,bImgId long,bImgPath text,bImgSize integer,videoId integer,videoPath text,videoSize text,viedoTime text,longitude text,latitude text,data1 text,data2 text,data3 text,data4 text,data5 text,data6 text,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("create table if not exists dt_conversation (_id integer primary key autoincrement not null,conversationId text,conversationUserId text,conversationType integer,isGroup integer,groupOwnerId text,userCount integer,groupVersion integer,isUnknown integer,msgCountForUnknown integer,timestamp long,isValid integer,privateGroupName text,isSendFacebookMsg integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("create table if not exists dt_conversation_manager (_id integer primary key autoincrement not null,conversationId text,userId text,elraniaId text,username text,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("CREATE TABLE if not exists deactive_user (_id integer primary key autoincrement not null,userid TEXT,dingtoneid TEXT,localName TEXT,md5PhoneNumber TEXT,displayName TEXT,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("create table if not exists dupcd_phonenumber (_id integer primary key autoincrement not null,cdphonumber text,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("create table if not exists last_access_conversation_table (_id integer primary key autoincrement not null,conversationId text,conversationUserId text,lastaccesstime long,lastatmetime long,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("create table if not exists unbind_user_sms_count_table (_id integer primary key autoincrement not null,privatenumber text,messagecount long,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("create table if not exists privatenumber_sms_close_ad_table (_id integer primary key autoincrement not null,conversationId text,isprivatenumbersms long,isclosead long,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("create table if not exists custom_notification_setting (_id integer primary key autoincrement not null,conversationUserId text,customNotificationEnable integer,offlinePushNotify integer,offlinePushNotifySound integer,onlineNotifySound integer,ringsSelectedPosition integer,isGroup integer,isInit integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
            db.execSQL("create table if not exists ad_data (_id integer primary key autoincrement not null,date text,adType integer,position integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text)");
            db.execSQL("create table if not exists ad_list (_id integer primary key autoincrement not null,storeId text,date long,type text,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text)");
            // Indexes on content and type serve lookups over dt_message; id_index covers the _id
            // primary key column.
            db.execSQL("create index if not exists content_index on dt_message(content)");
            db.execSQL("create index if not exists type_index on dt_message(type)");
            db.execSQL("create index if not exists id_index on dt_message(_id)");

            db.execSQL("create table if not exists ConversationSettingTable(_id integer primary key autoincrement not null,ConversationId text,Signature text,SignatureFlag integer,StickyOnTop integer," +
                    "reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");


            db.execSQL("create table if not exists url_link_preview_cache (_id integer primary key autoincrement not null,urlMD5 text,title text,description text,urlLink text," +
                    "imgPath text,imgLinkPath text,imgDownloadFailedCount integer,imgDownloadStatus integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text," +
                    "reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");

            // Holds a read time per conversation and, unlike the other tables, has no reserved
            // columns.
            db.execSQL("create table if not exists unread_msg_unalert_readtime (_id integer primary key autoincrement not null,conversationId text,ReadTime long)");

            db.execSQL("create table if not exists reportAdData (_id integer primary key autoincrement not null ,advertiser integer,offerDetail text," +
                    "rewardTimes integer,isCallback integer,isIntercept integer,isCancel integer,curTime text,rewardCredits integer,rewardStatus integer," +
                    "reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");

        } catch (Exception e) {

        }
    }


    /**
     * Only logs. Table creation is done by the constructor, so a new database gets its tables when
     * the constructor's statements run right after this callback returns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
    }


    /**
     * Only logs the version pair and does no migration. Raising the version passed to super
     * therefore changes the schema only through what the constructor's if-not-exists statements
     * add.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DTLog.d(TAG, "DB: onUpgrade...begin: oldVersion=" + oldVersion + " newVersion=" + newVersion);


        Log.d(TAG, "DB: onUpgrade...end");
    }

    /**
     * Adds a new row without checking for an existing one, so calling this twice for the same
     * conversationUserId leaves two rows; saveLastAccessTime does that check first. A null id
     * returns before anything is posted.
     */
    public void insertLastAccessTime(final String conversationUserId, final long lastAccessTime, final long lastAtTime) {

        if(conversationUserId == null){
            return;
        }

        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getInstance().getWritableDb();

                ContentValues values = new ContentValues();
                values.put("conversationUserId", conversationUserId);
                values.put("lastaccesstime", lastAccessTime);
                values.put("lastatmetime", lastAtTime);
                db.insert("last_access_conversation_table", null, values);
            }
        });
    }

    /**
     * Writes one dt_conversation_manager row for a member. The null check runs inside the
     * Runnable, so a null member still posts a task that then does nothing. A null user name is
     * stored as an empty string, while the other fields are stored as returned.
     */
    public void insertConversationManager(final ConversationMember member) {

        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(member != null){
                    String userName = "";
                    if(member.getUserName() != null){
                        userName = member.getUserName();
                    }
                    SQLiteDatabase db = getInstance().getWritableDb();
                    ContentValues values = new ContentValues();
                    values.put("conversationId", member.getConversationId());
                    values.put("userId", member.getUserId());
                    values.put("elraniaId", member.getElraniaId());
                    values.put("username", userName);
                    db.insert("dt_conversation_manager", null, values);
                }
            }
        });
    }

    /**
     * Builds the ContentValues on the calling thread and posts only the insert, so the row
     * reflects the conversation's state at the time of this call even if the object changes before
     * the write. conv must be non-null because it is read right away.
     */
    public void insertConversation(final Conversation conv) {
        // The conversation timestamp comes from its last message; with no last message it stays 0.
        long lastMsgTimeStamp = 0;
        if(conv.getLastMessage() != null){
            lastMsgTimeStamp = conv.getLastMessage().getMsgTimestamp();
        }
        int isGroup =0;
        if(conv.isGroup()){
            isGroup = 1;
        }
        // A null owner id or private group name is stored as an empty string, so readers see empty
        // text rather than NULL.
        String groupOwnerId = "";
        if(conv.getGroupOwnerId() != null){
            groupOwnerId = conv.getGroupOwnerId();
        }

        String privateNumber = "";
        if(conv.getPrivateGroupName() != null){
            privateNumber = conv.getPrivateGroupName();
        }

        final ContentValues values = new ContentValues();
        values.put("conversationId", conv.getConversationId());
        values.put("conversationUserId", conv.getConversationUserId());
        values.put("conversationType", conv.getConversationType());
        values.put("isGroup", isGroup);
        values.put("groupOwnerId", groupOwnerId);
        values.put("userCount", conv.getUserCount());
        values.put("groupVersion", conv.getGroupVersion());
        // Column names and getters differ here: isUnknown takes the sent flag, isValid the unknown
        // flag and isSendFacebookMsg the Facebook message count. Readers of these columns must use
        // the same mapping.
        values.put("isUnknown", conv.getSentFlag());
        values.put("msgCountForUnknown", conv.getMessageCountForUnknown());
        values.put("timestamp", lastMsgTimeStamp);
        values.put("isValid", conv.getUnknownFlag());
        values.put("privateGroupName", privateNumber);
        values.put("isSendFacebookMsg", conv.getFacebookMsgCount());

        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getInstance().getWritableDb();
                // Plain insert with no check for an existing row that has the same conversationId.
                db.insert("dt_conversation", null, values);
            }
        });
    }

    /**
     * Entry point for persisting a message. A null message returns at once. Otherwise all routing
     * happens inside the posted Runnable, and any type not matched below is dropped without a
     * write.
     */
    public void saveMessage(final DTMessage message) {
        if(message == null){
            return ;
        }
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Converts the group flag to the integer 1 or 0 that the isGroupChat column
                // stores.
                int isGroupMessage = message.isGroupChat() ? 1 : 0;
                int msgType = message.getMsgType();
                // Checked before the type table, so any type UtilSecretary recognizes is stored
                // through insertMessage even if its number also appears in a sharing branch below.
                if (UtilSecretary.isSecretaryMsg(msgType)) {
                    insertMessage(message, isGroupMessage);
                    return;
                }

                // Types in this branch and in the long lists below go through insertMessage. It
                // stores only the common columns and skips the row when MessageDao reports that
                // the sender and msgId already exist.
                if (msgType == 1) {
                    insertMessage(message, isGroupMessage);

                } else if (msgType == 2
                        || msgType == 5
                        || msgType == 6
                        || msgType == 91
                        || msgType == 92) {
                    // Sharing types are cast to DtSharingContentMessage, so a message of one of
                    // these types that is not that subclass throws ClassCastException inside the
                    // Runnable. Both this static wrapper and the direct call in the 17/19/94
                    // branch end in saveSharingMessage.
                    DatabaseHelper.saveSharingContent(DatabaseHelper.this, (DtSharingContentMessage)message);

                } else if(msgType == 1027 || msgType == 1028) {
                    insertMessage(message, isGroupMessage);

                } else if(msgType == 17
                        || msgType == 19
                        || msgType == 94) {
                    saveSharingContent(DatabaseHelper.this, (DtSharingContentMessage)message);

                } else if(msgType == 266
                        || msgType == 298
                        || msgType == 308
                        || msgType == 2513
                        || msgType == 8200
                        || msgType == 8204
                        || msgType == 8292
                        || msgType == 8294
                        || msgType == 8296
                        || msgType == 8298
                        || msgType == 8300
                        || msgType == 8302
                        || msgType == 8304
                        || msgType == 8308
                        || msgType == 8310
                        || msgType == 8316
                        || msgType == 10008
                        || msgType == 1048600
                        || msgType == 1048601
                        || msgType == 1048602
                        || msgType == 1048608
                        || msgType == 1048626
                        || msgType == 1048629
                ) {
                    insertMessage(message, isGroupMessage);

                } else if (msgType == 592) {
                    // Type 592 is handed to skipMessage instead of being stored.
                    skipMessage(message, 0);
                }
            }
        });
    }



    /**
     * Static pass-through that calls saveSharingMessage on the given helper instance.
     */
    public static void saveSharingContent(DatabaseHelper helper, final DtSharingContentMessage message) {
        helper.saveSharingMessage(message);
    }

    /**
     * Stores a sharing message together with its image, video and URL columns, running on whatever
     * thread calls it (inside saveMessage's Runnable when reached from there). It looks the
     * message up by conversationId, conversationUserId and msgId and inserts a new row when none
     * matches. Otherwise it passes the same values to updateSharingMessage, which rewrites the
     * matching rows in a later posted task.
     */
    public final void saveSharingMessage(final DtSharingContentMessage message) {
        final int msgType = message.getMsgType();
        int isGroup = message.isGroupChat() ? 1 : 0;
        // Missing clip names become empty strings; ids and sizes are primitives and are stored as
        // given.
        String smallImgPath = message.getSmallClipName() == null ? "" : message.getSmallClipName();
        String bigImgPath = message.getBigClipName() == null ? "" : message.getBigClipName();
        long smallImgId = message.getSmallClipId();
        int smallImgSize = message.getSmallClipSize();
        long bigImgId = message.getBigClipId();
        int bigImgSize = message.getBigClipSize();

        // The video path gets no default, so a null here writes NULL to videoPath.
        String videoPath = message.getVideoPath();
        String content = (message.getContent() == null ? "" : message.getContent());
        SQLiteDatabase db = getInstance().getWritableDb();

        ContentValues values = new ContentValues();
        values.put("conversationId", message.getConversationId());
        values.put("conversationUserId", message.getConversationUserId());
        values.put("type", message.getMsgType());
        values.put("isGroupChat", isGroup);
        values.put("content", content);
        values.put("timestamp", message.getMsgTimestamp());
        values.put("isRead", message.getIsRead());
        values.put("msgState", message.getMsgState());
        values.put("isSync", message.getMsgIsSync());
        values.put("msgFlag", message.getMsgFlag());
        values.put("time", message.getMsgTime());
        values.put("senderId", message.getSenderId());
        values.put("msgId", message.getMsgId());
        values.put("conversationType", message.getConversationType());
        values.put("senderType", message.getMsgSenderType());

        values.put("sImgId", smallImgId);
        values.put("sImgPath", smallImgPath);
        values.put("sImgSize", smallImgSize);

        values.put("bImgId", bigImgId);
        values.put("bImgPath", bigImgPath);
        values.put("bImgSize", bigImgSize);
        values.put("videoPath", videoPath);

        // reserved5 holds the broadcast read-user list as a string; insertMessage writes the same
        // column.
        values.put("reserved5", message.broadcastReadUserToString());

        // Only types 91, 92, 93 and 94 carry the thumbnail and content URLs, stored in data3 and
        // data4. Other types leave those columns NULL on insert and untouched on update.
        if(msgType == 94 || msgType == 91
                || msgType == 93 || msgType == 92){
            values.put("data3", message.getS3ThumbnailUrl());
            values.put("data4", message.getS3ContentUrl());
        }
        // Types 6, 19 and 92 also get the current wall-clock time in reserved4, as a decimal
        // string of milliseconds. Example: a type 92 message receives data3, data4 and reserved4,
        // while a type 19 message receives only reserved4.
        if(msgType == 6
                || msgType == 19
                || msgType == 92){
            values.put("reserved4", String.valueOf(System.currentTimeMillis()));
        }

        // db1 is obtained the same way as db, from the singleton. The lookup matches the same
        // three keys that the update later uses.
        SQLiteDatabase db1 = getInstance().getWritableDb();
        Cursor cursor = db1.rawQuery("select * from dt_message where conversationId=? and conversationUserId=? and msgId=?",
                new String[]{message.getConversationId(), message.getConversationUserId(), message.getMsgId()});
        // A null cursor is treated like an empty result, so the row is inserted.
        if(cursor == null || (cursor != null && cursor.getCount()==0)){
            db.insert("dt_message", null, values);
        } else {
            updateSharingMessage(message, values);
        }
        // The cursor is closed after the branch, so it stays open only while the insert or the
        // update hand-off runs.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * A null message or null values return without posting. Inside the task the update runs in a
     * transaction: if it throws, the exception goes to Crashlytics, and because
     * setTransactionSuccessful was not reached, endTransaction rolls the change back. Every row
     * matching msgId, conversationId and conversationUserId receives the full value set,
     * overwriting its stored columns.
     */
    public void updateSharingMessage(final DtSharingContentMessage message, final ContentValues sharingValue) {
        if(message == null) {
            return;
        }
        if (sharingValue == null) {
            return;
        }
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getInstance().getWritableDb();

                String whereClause = "msgId = ? and conversationId = ? and conversationUserId = ?";
                String[] whereArgs = {message.getMsgId(), message.getConversationId(), message.getConversationUserId()};
                db.beginTransaction();
                try {
                    db.update("dt_message", sharingValue, whereClause, whereArgs);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                } finally {
                    db.endTransaction();
                }
            }
        });
    }


    /**
     * Synchronous insert of the columns shared by all message types, on whichever thread calls it.
     * The row is written only when MessageDao.isMessageExist reports no message for this sender
     * and msgId, so storing the same message twice leaves one row. isGroup arrives already
     * converted to 1 or 0.
     */
    public void insertMessage(DTMessage msg, int isGroup) {
        SQLiteDatabase db = getInstance().getWritableDb();
        ContentValues values = new ContentValues();

        values.put("conversationId", msg.getConversationId());
        values.put("conversationUserId", msg.getConversationUserId());
        values.put("type", msg.getMsgType());
        values.put("isGroupChat", isGroup);
        values.put("content", msg.getContent());
        values.put("timestamp", msg.getMsgTimestamp());
        values.put("isRead", msg.getIsRead());
        values.put("msgState", msg.getMsgState());
        values.put("isSync", msg.getMsgIsSync());
        values.put("msgFlag", msg.getMsgFlag());
        values.put("time", msg.getMsgTime());
        values.put("senderId", msg.getSenderId());
        values.put("msgId", msg.getMsgId());
        values.put("conversationType", msg.getConversationType());
        values.put("senderType", msg.getMsgSenderType());
        values.put("reserved5", msg.broadcastReadUserToString());

        if (!MessageDao.isMessageExist(msg.getSenderId(), msg.getMsgId())) {
            db.insert("dt_message", null, values);
        }
    }

    /**
     * Empties the listed tables on the calling thread without a transaction. Each delete is a
     * separate statement, so rows removed before a failure stay removed. If one delete throws, for
     * example on a table that does not exist in this database, the catch ends the method and the
     * tables after it keep their rows.
     */
    public void clearAllTables(){
        try {
            SQLiteDatabase db = getWritableDb();
            db.delete("favorite", null, null);
            db.delete("dt_favorite", null, null);

            //user
            db.delete("dt_user", null, null);
            db.delete("dt_user_profile", null, null);
            db.delete("dt_group", null, null);
            db.delete("dt_group_subuser", null, null);
            db.delete("local_user", null, null);
            db.delete("local_user_data", null, null);
            db.delete("dt_unknown_user", null, null);
            db.delete("fb_friend", null, null);

            //message
            db.delete("dt_message", null, null);
            db.delete("dt_conversation", null, null);
            db.delete("dt_conversation_manager", null, null);

            //call
            db.delete("history_call", null, null);
            db.delete("history_call_participant", null, null);
            db.delete("pstn_call_records", null, null);

            db.delete("pstn_call_recordings", null, null);
            db.delete("pstn_call_recording_anchors", null, null);
            db.delete("private_phone", null, null);
            db.delete("private_phone_voicemail", null, null);
            db.delete("dupcd_phonenumber", null, null);

            db.delete("last_access_conversation_table", null, null);
            db.delete("unbind_user_sms_count_table", null, null);
            db.delete("privatenumber_sms_close_ad_table", null, null);

            //custom notification and ad table
            db.delete("custom_notification_setting", null, null);
            db.delete("ad_data", null, null);
            db.delete("ad_list", null, null);
            db.delete("dt_head_hdimage", null, null);
            db.delete("deactive_user", null, null);

            db.delete("followlist_user", null, null);
            db.delete("handled_messages", null, null);
            db.delete("unread_msg_unalert_readtime", null, null);
            db.delete("dt_block_user", null, null);

            db.delete("url_link_preview_cache", null, null);

            db.delete("reportAdData", null, null);

            db.delete("conference_notifycation", null, null);
        } catch (Exception e){
        }

    }

    /**
     * Upserts by hand. Inside the posted task it reads the current row with getLastAccess, then
     * calls insertLastAccessTime or updateLastAccessTime, each of which posts its own write, so
     * the actual write is a second task. A null id gives a null lookup and then an insert call
     * that returns early, so nothing is stored.
     */
    public void saveLastAccessTime(final String conversationUserId, final long lastAccessTime, final long lastAtTime) {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                TimedKey timedKey = getLastAccess(conversationUserId);
                if (null == timedKey) {
                    insertLastAccessTime(conversationUserId, lastAccessTime, lastAtTime);
                } else {
                    updateLastAccessTime(conversationUserId, lastAccessTime, lastAtTime);
                }
            }
        });
    }

    /**
     * Sets isRead to 1 and stores the client read time in reserved3 for rows matching msgId and
     * senderId. The arguments come in the order senderId then msgId, the reverse of
     * updateMessageState. A message with no matching row is left as it is, since nothing is
     * inserted.
     */
    public void markMessageRead(final String senderId, final String msgId, final long clientReadTime) {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getInstance().getWritableDb();
                String whereClause = "msgId = ? and senderId = ?";
                String[] whereArgs = {msgId, senderId};

                ContentValues values = new ContentValues();
                values.put("isRead", 1);
                values.put("reserved3", clientReadTime);
                db.update("dt_message", values, whereClause, whereArgs);
            }
        });
    }

    /**
     * Writes the new msgState to rows matching msgId and senderId; takes msgId first, unlike
     * markMessageRead.
     */
    public void updateMessageState(final String msgId, final String senderId, final int state) {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getInstance().getWritableDb();
                String whereClause = "msgId = ? and senderId = ?";
                String[] whereArgs = {msgId, senderId};
                ContentValues values = new ContentValues();
                values.put("msgState", state);
                db.update("dt_message", values, whereClause, whereArgs);
            }
        });
    }

    /**
     * Deletes the given messages synchronously in one transaction, matching each by
     * conversationId, msgId and senderId. Returns false for a null or empty list and when any
     * delete throws; in that case finally still ends the transaction unmarked, so every delete in
     * the batch is rolled back. A message that matches no row still counts as success.
     */
    public boolean deleteMessages(ArrayList<DTMessage> messages) {
        if (messages == null) {
            return false;
        }

        if (messages.size() == 0) {
            return false;
        }

        // Uses getWritableDatabase directly rather than getWritableDb, so a failure to open throws
        // to the caller instead of returning null.
        final SQLiteDatabase db = getWritableDatabase();
        try{
            db.beginTransaction();
            for (DTMessage msg : messages) {
                db.execSQL("delete from dt_message where conversationId = ? and msgId = ? and senderId = ?;", new String[] {msg.getConversationId(), msg.getMsgId(), msg.getSenderId()});
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            DTLog.e(TAG, "deleteDBMessageList failed e = " + ExceptionFormatter.format(e));
            return false;
        }finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Changes only an existing row for conversationUserId and inserts nothing when none exists,
     * which is why saveLastAccessTime checks first. Example: updateLastAccessTime(id, 0, 5000)
     * sets lastatmetime to 5000 and leaves lastaccesstime as stored.
     */
    public void updateLastAccessTime(final String conversationUserId, final long accessTime, final long atMeTime) {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getInstance().getWritableDb();
                ContentValues values = new ContentValues();
                // A value of 0 means "leave this column unchanged". If both arguments are 0,
                // values stays empty and there is nothing to update.
                if (accessTime != 0) {
                    values.put("lastaccesstime", accessTime);
                }
                if (atMeTime != 0) {
                    values.put("lastatmetime", atMeTime);
                }
                if (values.size() == 0) {
                    return;
                }

                String where = "conversationUserId=?";
                String[] whereValue = {conversationUserId};
                db.update("last_access_conversation_table", values, where, whereValue);
            }
        });
    }

    /**
     * Moves updateConversationTimestamp into a posted task, so this call does not perform the
     * write itself.
     */
    public void updateConversationTimestampAsync(final DTMessage message) {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                updateConversationTimestamp(message);
            }
        });
    }

    /**
     * Sets the dt_conversation timestamp from the message's timestamp inside a transaction, on the
     * calling thread. An exception goes to Crashlytics and leaves the transaction unmarked, so
     * endTransaction rolls the update back.
     */
    public void updateConversationTimestamp(DTMessage message) {
        SQLiteDatabase db = getInstance().getWritableDb();
        ContentValues values = new ContentValues();
        values.put("timestamp", message.getMsgTimestamp());
        String where = "conversationId = ?";
        String[] whereValue = {message.getConversationUserId()};
        db.beginTransaction();
        try {
            db.update("dt_conversation", values, where, whereValue);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads the last-access row for a conversation and returns its two times as a TimedKey. It
     * returns null when the id is null, the cursor is null or no row matches. With several rows
     * for one id, only the first row the query returns is used.
     */
    public TimedKey getLastAccess(String conversationUserId) {
        if(conversationUserId==null){
            return null;
        }

        SQLiteDatabase db = getInstance().getWritableDb();
        Cursor cursor = db.rawQuery("select * from last_access_conversation_table where conversationUserId=?", new String[]{conversationUserId});
        if (cursor != null) {
            TimedKey timedKey = null;
            if (cursor.getCount() > 0) {
                // From the cursor's starting position, moveToNext lands on the first row, which
                // getCount being positive guarantees exists.
                cursor.moveToNext();
                long lastAccessTime = cursor.getLong(cursor.getColumnIndex("lastaccesstime"));
                long atMeTime = cursor.getLong(cursor.getColumnIndex("lastatmetime"));
                timedKey = new TimedKey(conversationUserId, lastAccessTime, atMeTime);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return timedKey;
        }
        return null;

    }

    /**
     * Called from saveMessage for type 592; its body is empty, so such messages are not stored.
     */
    public void skipMessage(DTMessage msg, int isGroup){

    }

    /**
     * Removes every row of dt_message inside a posted task; other tables, including
     * dt_conversation, keep their rows.
     */
    public void clearMessages() {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDb();
                db.execSQL("delete from dt_message");
            }
        });
    }

    /**
     * Wraps getWritableDatabase so that a failure to open or create the database returns null
     * instead of throwing.
     */
    public SQLiteDatabase getWritableDb() {
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

}
