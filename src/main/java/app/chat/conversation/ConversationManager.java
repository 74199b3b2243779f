package app.chat.conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The conversations known in memory, keyed by conversation id. ConversationManager2 fills it from
 * the database at start; ChatMessageManager looks the open chat up here.
 */
public class ConversationManager {
    /**
     * Volatile so the double-checked creation in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile ConversationManager instance;

    /**
     * Insertion-ordered, so getConversations and the user-id scan see conversations in the order
     * first added. Replacing an id keeps its old place.
     */
    public final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();

    public static ConversationManager getInstance() {
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    public synchronized void clear() {
        conversations.clear();
    }

    /**
     * Adds or replaces the conversation with the same id; a conversation without an id is ignored.
     */
    public synchronized void addConversation(Conversation conversation) {
        if (conversation == null || conversation.getConversationId() == null) {
            return;
        }
        conversations.put(conversation.getConversationId(), conversation);
    }

    /**
     * Looks the id up as a conversation id first, then as a conversation user id (callers hold
     * either one); null when neither matches.
     */
    public synchronized Conversation getConversation(String id) {
        if (id == null) {
            return null;
        }
        Conversation conversation = conversations.get(id);
        if (conversation != null) {
            return conversation;
        }
        // A linear scan over all conversations. If several share a user id, the first one added
        // wins.
        for (Conversation c : conversations.values()) {
            if (id.equals(c.getConversationUserId())) {
                return c;
            }
        }
        return null;
    }

    public synchronized ArrayList<Conversation> getConversations() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return new ArrayList<Conversation>(conversations.values());
    }
}
