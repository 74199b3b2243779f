package app.chat.conversation;

/**
 * A conversation's last access time and last time the user was mentioned, as kept in
 * last_access_conversation_table.
 */
public class TimedKey {
    public String conversationUserId;
    public long lastAccessTime;
    public long atMeTime;

    /**
     * Values are stored as given, unchecked. The times keep whatever unit the table holds.
     */
    public TimedKey(String conversationUserId, long lastAccessTime, long atMeTime) {
        this.conversationUserId = conversationUserId;
        this.lastAccessTime = lastAccessTime;
        this.atMeTime = atMeTime;
    }

    public String getConversationUserId() {
        return conversationUserId;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public long getAtMeTime() {
        return atMeTime;
    }
}
