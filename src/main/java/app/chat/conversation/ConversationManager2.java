/*
 * Reads conversations and their members from local database tables and hands each one to
 * ConversationManager. Creating the singleton clears ConversationManager, loads every conversation
 * row joined with its settings row, and then marks the loader initialized. readConversation turns
 * each row into a Conversation and loads its members. It then posts a task that registers the
 * conversation and may record first-time sending flags in AppInfo and PrefsStore.
 */
package app.chat.conversation;

import android.database.Cursor;

import app.ads.stats.AppInfo;
import app.database.DatabaseHelper;
import app.tools.PrefsStore;
import app.util.AppUtils;

import java.util.ArrayList;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class ConversationManager2 {
    public static String TAG = "DBConversationInit";
    /**
     * Becomes true only at the end of loadAllConversations, whether or not any rows were read.
     */
    public boolean initialized = false;

    /**
     * Runs once, when InstanceHolder is initialized. ConversationManager is cleared first so the
     * full reload does not sit beside earlier entries. The whole load runs on the thread that
     * first calls getInstance.
     */
    private ConversationManager2() {
        ConversationManager.getInstance().clear();
        this.loadAllConversations();
        
    }

    /**
     * The JVM initializes this holder on first use, so the constructor runs once and concurrent
     * callers wait for it to finish.
     */
    public static final class InstanceHolder {
        public static final ConversationManager2 INSTANCE = new ConversationManager2();

        public static ConversationManager2 getInstance() {
            return INSTANCE;
        }
    }


    public boolean isInitialized() {
        return this.initialized;
    }

    public static ConversationManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Reads every conversation row through readConversation; the left join keeps conversations
     * that have no settings row, and their setting columns come back null.
     */
    public final void loadAllConversations() {

        String sql = "select dt_conversation.*, "
                + "ConversationSettingTable.SignatureFlag,"
                + "ConversationSettingTable.Signature,"
                + "ConversationSettingTable.StickyOnTop,"
                + "ConversationSettingTable.reserved1 as settingReserved1"
                + " from dt_conversation left join ConversationSettingTable"
                + " on dt_conversation.conversationId=ConversationSettingTable.ConversationId";
        Cursor cursor = DatabaseHelper.getInstance().getWritableDb().rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                readConversation(cursor);
            }
            cursor.close();
        }
        // Set even when rawQuery returned a null cursor, so true means a load finished, not that
        // conversations exist.
        this.initialized = true;
    }

    /**
     * Replaces the members of the given conversation with its rows from dt_conversation_manager.
     * When the cursor is null or empty, it returns false and leaves the members untouched.
     * Otherwise it builds one member per row through ConversationFactory, using the conversation's
     * type, and returns true.
     */
    public final boolean loadMembers(Conversation conversation) {
        ArrayList<ConversationMember> members = new ArrayList<>();
        String sql = "select * from dt_conversation_manager where conversationId=?;";
        Cursor cursor = DatabaseHelper.getInstance().getWritableDb().rawQuery(sql, new String[]{conversation.getConversationId()});
        if (cursor == null) {
            return false;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }

        while (cursor.moveToNext()) {
            ConversationMember member = ConversationFactory.newConversationEntry(conversation.getConversationType());
            String memberConvId = cursor.getString(cursor.getColumnIndex("conversationId"));
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String elraniaID = cursor.getString(cursor.getColumnIndex("elraniaId"));
            String userName = cursor.getString(cursor.getColumnIndex("username"));
            member.setConversationId(memberConvId);
            member.setElraniaId(elraniaID);
            member.setUserId(userId);
            member.setUserName(userName);

            // For types that AppUtils.isPstnGroupConversation accepts, reserved1 and reserved2 are
            // read only to be logged.
            if (AppUtils.isPstnGroupConversation(conversation.getConversationType())) {
                String rawId = cursor.getString(cursor.getColumnIndex("reserved1"));
                String rawType = cursor.getString(cursor.getColumnIndex("reserved2"));
                // A non-numeric reserved2 makes Integer.valueOf throw, ending loadMembers before
                // setMembers runs.
                if (rawType != null) {
                    // parsed but the value is not used
                    Integer.valueOf(rawType);
                    DTLog.d(ConversationManager2.TAG, "read pstn sms group conversatoin member rawId = " + rawId + " rawType = " + rawType);
                }
            }
            members.add(member);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        // Members are swapped in only after every row was read, so a read that throws never leaves
        // a partial list on the conversation.
        conversation.setMembers(members);
        return true;
    }

    /**
     * Loads one conversation by id with the same join as loadAllConversations and returns null
     * when no row matches. Each matched row goes through readConversation and is registered there;
     * the last one built is returned.
     */
    public Conversation loadConversation(String conversationId) {
        Conversation lastConversation = null;
        String sql = "select dt_conversation.*, "
                + "ConversationSettingTable.SignatureFlag,"
                + "ConversationSettingTable.Signature,"
                + "ConversationSettingTable.StickyOnTop,"
                + "ConversationSettingTable.reserved1 as settingReserved1"
                + " from dt_conversation left join ConversationSettingTable"
                + " on dt_conversation.conversationId=ConversationSettingTable.ConversationId where dt_conversation.conversationId=?";
        Cursor cursor = DatabaseHelper.getInstance().getWritableDb().rawQuery(sql, new String[]{conversationId});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                lastConversation = readConversation(cursor);
            }
            cursor.close();
        }
        return lastConversation;
    }

    /**
     * Turns the cursor's current row into a Conversation. The cursor must come from the joined
     * query, since SignatureFlag, Signature, StickyOnTop and settingReserved1 exist only there.
     */
    public final Conversation readConversation(Cursor cursor) {
        String conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
        String conversationOwnerId = cursor.getString(cursor.getColumnIndex("conversationUserId"));
        int conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
        boolean isGroup = cursor.getInt(cursor.getColumnIndex("isGroup")) > 0;
        String ownerId = cursor.getString(cursor.getColumnIndex("groupOwnerId"));
        int userCount = cursor.getInt(cursor.getColumnIndex("userCount"));
        int groupVersion = cursor.getInt(cursor.getColumnIndex("groupVersion"));
        // Column isUnknown is stored as sentFlag and isValid as unknownFlag below; keep that
        // pairing when changing either side.
        int sentFlag = cursor.getInt(cursor.getColumnIndex("isUnknown"));
        int unknownMessageCount = cursor.getInt(cursor.getColumnIndex("msgCountForUnknown"));
        int isValid = cursor.getInt(cursor.getColumnIndex("isValid"));
        String privateGroupName = cursor.getString(cursor.getColumnIndex("privateGroupName"));
        int isSendFacebookMsg = cursor.getInt(cursor.getColumnIndex("isSendFacebookMsg"));
        int reserved1 = cursor.getInt(cursor.getColumnIndex("reserved1"));
        String reserved2 = cursor.getString(cursor.getColumnIndex("reserved2"));
        float reserved3 = cursor.getFloat(cursor.getColumnIndex("reserved3"));
        int reserved4 = cursor.getInt(cursor.getColumnIndex("reserved4"));
        String reserved5 = cursor.getString(cursor.getColumnIndex("reserved5"));
        long reserved6 = cursor.getLong(cursor.getColumnIndex("reserved6"));
        String reserved7 = cursor.getString(cursor.getColumnIndex("reserved7"));
        int signatureFlag = cursor.getInt(cursor.getColumnIndex("SignatureFlag"));
        String signature = cursor.getString(cursor.getColumnIndex("Signature"));
        int stickyOnTop = cursor.getInt(cursor.getColumnIndex("StickyOnTop"));
        int reservedFlag = cursor.getInt(cursor.getColumnIndex("settingReserved1"));
        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

        final Conversation conversation = ConversationFactory.newConversation(conversationType);
        conversation.setConversationId(conversationId);
        conversation.setConversationUserId(conversationOwnerId);
        conversation.setConversationType(conversationType);
        conversation.setGroup(isGroup);
        conversation.setGroupOwnerId(ownerId);
        conversation.setGroupVersion(groupVersion);
        conversation.setUserCount(userCount);
        conversation.setMessageCountForUnknown(unknownMessageCount);
        conversation.setSentFlag(sentFlag);
        conversation.setUnknownFlag(isValid);
        conversation.setPrivateGroupName(privateGroupName);
        conversation.setFacebookMsgCount(isSendFacebookMsg);
        // An empty reserved5 becomes a null extra, so extra is either null or non-empty; reserved6
        // is used as the sort time.
        conversation.setExtra("".equals(reserved5) ? null : reserved5);
        conversation.setSortTime(reserved6);
        // settingReserved1 counts only when it equals exactly 1, while the signature and sticky
        // flags accept any non-zero value, so a stored 2 turns those two on but not this one.
        conversation.setReservedFlag(reservedFlag == 1);
        conversation.setReserved1(reserved1);
        conversation.setReservedText(reserved2);
        conversation.setReservedFloat(reserved3);
        conversation.setReserved4(reserved4);
        conversation.setReserved7(reserved7);
        conversation.setSignatureEnabled(signatureFlag != 0);
        conversation.setSignature(signature);
        conversation.setStickyOnTop(stickyOnTop != 0);
        conversation.setTimestamp(timestamp);

        // Members are loaded before registration, on the current thread. A false result for a
        // conversation without member rows is ignored, and its list stays as the factory left it.
        loadMembers(conversation);
        DTLog.d(ConversationManager2.TAG, "readConversationDataFromCursor, " + "conversationType:" + conversationType + ", conversationId:" + conversationId);
        // Registration in ConversationManager and the first-send flags run in a task handed to
        // DTApplication.postTask, not inline in this method.
        DTApplication.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                ConversationManager.getInstance().addConversation(conversation);
                Conversation conv = conversation;
                if (conv != null) {
                    // A type 3 conversation with a last message sets hasSentSms; any type other
                    // than 1, 3 and 4 with a last message sets hasSentAppToAppMessage. Each flag
                    // is written and persisted only while still unset, so loading many
                    // conversations saves it once.
                    if (conv.getConversationType() == 3) {
                        if ((conversation.getLastMessage() != null) && (!AppInfo.getInstance().hasSentSms())) {
                            DTLog.d(ConversationManager2.getTag(), "set has sent sms");
                            AppInfo.getInstance().setHasSentSms(true);
                            PrefsStore.saveHasSentSms();
                        }
                    } else if ((conversation.getConversationType() != 1) && (conversation.getConversationType() != 4)) {
                        if ((conversation.getLastMessage() != null) && (!AppInfo.getInstance().hasSentAppToAppMessage())) {
                            DTLog.d(ConversationManager2.getTag(), "set has sent app to app message");
                            AppInfo.getInstance().setHasSentAppToAppMessage(true);
                            PrefsStore.saveHasSentAppToAppMessage();
                        }
                    }
                }

            }
        });
        return conversation;
    }
}
