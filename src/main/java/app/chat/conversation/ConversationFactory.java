package app.chat.conversation;

/**
 * Creates the conversation and member objects that are read back from the database. Every
 * conversation type uses the same classes; the type is set by the caller.
 */
public class ConversationFactory {

    public static Conversation newConversation(int conversationType) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(conversationType);
        return conversation;
    }

    /**
     * The type is not used here: every conversation type gets the same plain member object.
     */
    public static ConversationMember newConversationEntry(int conversationType) {
        return new ConversationMember();
    }
}
