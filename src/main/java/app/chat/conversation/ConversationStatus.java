package app.chat.conversation;

/**
 * Conversation types that carry traffic notices. Chats use types 0, 1, 8 and 9, phone groups type 3
 * and the secretary type 4; the traffic types are the ones between the secretary and type 8. They
 * are handled like phone groups (MessageUtil.createMessage) and show no offer bar.
 */
public class ConversationStatus {
    public static final int TRAFFIC_STATUS_FIRST = 5;
    public static final int TRAFFIC_STATUS_LAST = 7;

    /**
     * The range is inclusive: types 5, 6 and 7 are traffic types, while 4 and 8 are not.
     */
    public static boolean isTrafficStatus(int conversationType) {
        return conversationType >= TRAFFIC_STATUS_FIRST && conversationType <= TRAFFIC_STATUS_LAST;
    }
}
