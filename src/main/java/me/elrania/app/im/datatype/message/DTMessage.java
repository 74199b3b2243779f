package me.elrania.app.im.datatype.message;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message, as kept in the dt_message table and shown in the chat screen. Subclasses add the
 * fields of their message type (e.g. DtVoiceMessage, DtSharingContentMessage).
 */
public class DTMessage implements Serializable {
    /**
     * The version id is fixed so stored serialized messages stay readable. Each subclass declares
     * its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Row id in dt_message; 0 when not stored yet.
     */
    private int msgSqlId;
    private String conversationId;
    private String conversationUserId;
    private int conversationType;
    private int msgType;
    private boolean groupChat;
    private String senderId;
    private String msgId;
    private int msgSenderType;
    private String content;
    private long msgTimestamp;
    private int msgFlag;
    private long msgTime;
    private int msgIsSync;
    private int msgState;
    /**
     * Non-zero once the message was read; stored in the "isRead" column.
     */
    private int isRead;
    private long msgReadTime;
    private boolean readNotifySent;
    private boolean offline;
    /**
     * atUsers has no initializer and no getter here, so it stays null until setAtUsers is called.
     */
    private ArrayList<String> atUsers;
    /**
     * Users who read a broadcast message; stored comma separated.
     */
    private ArrayList<String> broadcastReadUsers = new ArrayList<String>();

    public int getMsgSqlId() {
        return msgSqlId;
    }

    public void setMsgSqlId(int msgSqlId) {
        this.msgSqlId = msgSqlId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationUserId() {
        return conversationUserId;
    }

    public void setConversationUserId(String conversationUserId) {
        this.conversationUserId = conversationUserId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgSenderType() {
        return msgSenderType;
    }

    public void setMsgSenderType(int msgSenderType) {
        this.msgSenderType = msgSenderType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public int getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(int msgFlag) {
        this.msgFlag = msgFlag;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgIsSync() {
        return msgIsSync;
    }

    public void setMsgIsSync(int msgIsSync) {
        this.msgIsSync = msgIsSync;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * This has the same effect as setIsRead, since both write the isRead field.
     */
    public void setIsReadFlag(int isReadFlag) {
        this.isRead = isReadFlag;
    }

    /**
     * msgReadTime can only be written in this class; there is no getter for it.
     */
    public void setMsgReadTime(long msgReadTime) {
        this.msgReadTime = msgReadTime;
    }

    public boolean isReadNotifySent() {
        return readNotifySent;
    }

    public void setReadNotifySent(boolean readNotifySent) {
        this.readNotifySent = readNotifySent;
    }

    /**
     * Whether the message was fetched as an offline message rather than pushed.
     */
    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setAtUsers(ArrayList<String> atUsers) {
        this.atUsers = atUsers;
    }

    /**
     * Whether this user sent the message: its sender is one of the user's two ids.
     */
    public boolean isSentMsg(String userId, String otherId) {
        // A message with no sender counts as received, never as sent.
        if (senderId == null) {
            return false;
        }
        // The result is also true when senderId equals either id, even if the other id is null.
        return senderId.equals(userId) || senderId.equals(otherId);
    }

    /**
     * Tip messages are not shown as chat messages. No message type in the app is a tip, so this is
     * false.
     */
    public boolean isTipMessage() {
        return false;
    }

    /**
     * Reads the users who read a broadcast message from their comma separated form.
     */
    public void buildBroadcastReadUsers(String users) {
        // The list is replaced first, so a null or empty input clears any earlier list instead of
        // keeping it.
        broadcastReadUsers = new ArrayList<String>();
        if (users == null || users.isEmpty()) {
            return;
        }
        for (String user : users.split(",")) {
            // Empty parts are skipped, so ",a,,b" gives [a, b]. A name that contains a comma would
            // be split apart when read back.
            if (!user.isEmpty()) {
                broadcastReadUsers.add(user);
            }
        }
    }

    /**
     * The users who read a broadcast message, comma separated ("" for none).
     */
    public String broadcastReadUserToString() {
        StringBuilder sb = new StringBuilder();
        for (String user : broadcastReadUsers) {
            // Commas go only between entries, so [a, b] gives "a,b" and an empty list gives "".
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(user);
        }
        return sb.toString();
    }

    /**
     * Reads the fields that {@link #toJson()} writes.
     */
    public void fromJson(JSONObject obj) {
        // Only the ten keys of toJson are read; msgSqlId, state and the read flags keep their
        // current values. A missing string key reads as "", so a null senderId that toJson dropped
        // comes back as "". A missing number reads as 0 and a missing boolean as false.
        this.msgType = obj.optInt("msgType");
        this.senderId = obj.optString("senderId");
        this.msgId = obj.optString("msgId");
        this.msgSenderType = obj.optInt("senderType");
        this.content = obj.optString("content");
        this.msgTimestamp = obj.optLong("timestamp");
        this.conversationId = obj.optString("conversationId");
        this.conversationUserId = obj.optString("conversationUserId");
        this.conversationType = obj.optInt("conversationType");
        this.groupChat = obj.optBoolean("isGroupChat");
    }

    /**
     * The keys senderType, timestamp and isGroupChat differ from the field names, so fromJson must
     * use these same keys. A null field is left out of the object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("msgType", this.msgType);
        obj.put("senderId", this.senderId);
        obj.put("msgId", this.msgId);
        obj.put("senderType", this.msgSenderType);
        obj.put("content", this.content);
        obj.put("timestamp", this.msgTimestamp);
        obj.put("conversationId", this.conversationId);
        obj.put("conversationUserId", this.conversationUserId);
        obj.put("conversationType", this.conversationType);
        obj.put("isGroupChat", this.groupChat);
        return obj;
    }
}
