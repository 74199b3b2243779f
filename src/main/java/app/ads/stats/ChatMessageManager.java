/*
 * Keeps the messages of the open chat in memory, both as an ordered list and as a map keyed
 * "senderId#msgId" for direct lookup. addMessage, removeMessage and clearMessages each change the
 * list and the map together. addMessage and removeMessage also move ChatUtil's static offset, so
 * database paging skips rows that are already shown. conversationId is set from
 * ChatUtil.startChatActivity, and getConversation and removeMessage read it. When a chat opens,
 * sendReadNotifyForInit walks the loaded list, marks received messages read in memory and in the
 * database, and lowers the unread count.
 */
package app.ads.stats;

import app.chat.conversation.Conversation;
import app.chat.conversation.ConversationManager;
import app.chat.conversation.ConversationManager2;
import app.chat.sort.MessageTimestampComparator;
import app.database.DatabaseHelper;
import app.res.dimen.DimenRes;
import app.tools.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.datatype.message.DTReadNotifyMessage.MsgReadNotifyInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.secretary.UtilSecretary;

public class ChatMessageManager {
    /**
     * Read once when the class loads, so the application instance and its resources must exist
     * before this class is first used.
     */
    public static float normalTextSize = DTApplication.getInstance().getResources().getDimension(DimenRes.Chat_TextView_Normal);
    public String tag = "ChatMgr";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile ChatMessageManager instance = null;
    public ArrayList<DTMessage> messages;
    // messages of the current chat keyed by sender id and message id
    public Map<String,DTMessage> messageMap;
    public Map<String,DTMessage> pendingReadMessages;
    /**
     * An empty string means no open chat; getConversation returns null for both "" and null.
     */
    public String conversationId = "";

    /**
     * Sender "42" and message "7" give "42#7"; findMessage builds the same format, so it finds
     * what addMessage stored.
     */
    public static String messageKey(DTMessage message) { return message.getSenderId() + "#" + message.getMsgId(); }

    public ChatMessageManager() {
        super();
        messages = new ArrayList<DTMessage>();
        messageMap = new HashMap<String, DTMessage>();
        pendingReadMessages = new HashMap<String, DTMessage>();
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads from each
     * creating an instance.
     */
    public static ChatMessageManager getInstance() {
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) {
                    instance = new ChatMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * The list holds only one chat. A message from another conversation user id clears the list
     * and map first. A message with no SQL id is given the last message's id plus one, and the
     * offset is advanced when asked.
     */
    public void addMessage(DTMessage aMessage, boolean increaseOffset) {
        if(messages == null) {
            return;
        }

        if(messages!= null && messages.size() > 0) {
            DTMessage tmpMsg = messages.get(0);
            // Only the first message is compared, because clearing on every switch keeps the whole
            // list in one conversation.
            if(tmpMsg != null && tmpMsg.getConversationUserId() != null
                    && !tmpMsg.getConversationUserId().equals(aMessage.getConversationUserId())) {
                clearMessages();
            }
        }

        // Example: if the last message has SQL id 41, the new one gets 42. If the list is empty,
        // for instance right after the clear above, the id stays 0.
        if(aMessage.getMsgSqlId() == 0 ) {
            DTMessage msg = ChatMessageManager.getInstance().getLastMessage();
            if(msg != null) {
                aMessage.setMsgSqlId(msg.getMsgSqlId() + 1);
            }
        }

        // A message whose key is already present is appended to the list again, and the map then
        // points to the newer object.
        messages.add(aMessage);
        messageMap.put(messageKey(aMessage), aMessage);
        if (increaseOffset) {
            ChatUtil.addOffset(1);
        }
    }

    public void clearMessages() {
        messages.clear();
        messageMap.clear();
    }

    public void clearPendingReadMessages() {
        pendingReadMessages.clear();
    }

    /**
     * Sorts the shared list in place and returns that same list, so callers see later additions
     * and removals.
     */
    public ArrayList<DTMessage> getSortedMessages() {
        Collections.sort(messages, new MessageTimestampComparator());
        return messages;
    }
    public int getMessageCount() {
        return messages.size();
    }
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Conversation getConversation() {
        if (conversationId == null || "".equals(conversationId)) {
            return null;
        }
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        // If the in-memory manager lacks the conversation, it is loaded through
        // ConversationManager2 and cached in ConversationManager, so the next call finds it
        // directly.
        if (conversation == null) {
            // Not in memory yet (conversations are read from the database on first use).
            conversation = ConversationManager2.getInstance().loadConversation(conversationId);
            ConversationManager.getInstance().addConversation(conversation);
        }
        return conversation;
    }

    /**
     * Returns the last entry by list position, which is the newest by time only after
     * getSortedMessages has sorted the list.
     */
    public DTMessage getLastMessage() {
        int size = messages.size();
        if(size > 0){
            return messages.get(size - 1);
        }
        return null;
    }

    /**
     * Linear scan over the list. If either id is null, nothing matches and the result is -1.
     */
    public int indexOfMessage(String aSenderId, String msgId) {
        for (int i = 0, size = (messages.size()); i < size; i++){
            if (aSenderId != null && msgId != null
                    && aSenderId.equals(messages.get(i).getSenderId()) && msgId.equals(messages.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    public DTMessage findMessage(String aSenderId, String msgId) {
        String mapKey = aSenderId + "#" + msgId;
        return messageMap.get(mapKey);
    }

    // last message whose type can be shown as the chat's latest message
    public DTMessage findLastDisplayableMessage() {
        // Walks from the end of the list backwards and returns the first message whose type passes
        // the test, or null if none does.
        for(int i=messages.size()-1; i>-1; i--) {
            int msgType = messages.get(i).getMsgType();
            if(isNormalMsgType(msgType)
                    || isSpecialMsgType(msgType)
                    || msgType == 308
                    || msgType == 592
                    || msgType == 8300
                    || msgType == 8298
                    || msgType == 1048601
                    || msgType == 1048602
                    || msgType == 1048608
                    || msgType == 1048626
                    || UtilSecretary.isSecretaryMsg(msgType)
                    || msgType == 2513) {
                return messages.get(i);
            }
        }
        return null;
    }

    public static boolean isNormalMsgType(int type) {
        if (type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 5 ||
                type == 6 ||
                type == 9 ||
                type == 91 ||
                type == 93 ||
                type == 92 ||
                type == 94) {
            return true;
        }
        return false;
    }

    public static boolean isSpecialMsgType(int type){
        if (type == 17 ||
                type == 19 ||
                type == 18 ||
                type == 336)
            return true;
        return false;
    }

    /**
     * Only messages of the open conversation are removed; a null or different conversation user id
     * returns false. The removeInDb flag is used here only to lower ChatUtil.offset by one.
     */
    public boolean removeMessage(DTMessage message, boolean removeInDb) {
        if (null == message.getConversationUserId()) {
            return false;
        }
        if (!message.getConversationUserId().equals(conversationId)) {
            DTLog.d(tag, "removeMessageToChat msg is not belong to current conversation");
            return false;
        }
        int position = indexOfMessage(message.getSenderId(), message.getMsgId());
        DTLog.d(tag, "removeMessageToChat, position:" + position);
        if (position >= 0){
            // Removes the entry from both the map and the list so that the two stay in step.
            messageMap.remove(messageKey(message));
            messages.remove(position);
            if (removeInDb) {
                ChatUtil.subtractOffset(1);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns 0 on every path. The null, conversation and type checks only decide whether the
     * one-entry read list is built.
     */
    public int sendReadNotifyForChat(DTMessage msg) {
        if (msg == null) {
            return 0;
        }
        Conversation conversation = ConversationManager.getInstance().getConversation(msg.getConversationId());
        if (conversation==null) {
            return 0;
        }
        DTLog.d(tag, "sendReadNotifyMsgForChat: isread:" + msg.getIsRead() + " messageType:" + msg.getMsgType() +
                        " isReadNotifySend:" + msg.isReadNotifySent() + " messageId:" + msg.getMsgId() +
                        " messageIsGroup:" + msg.isGroupChat());

        // no read notify for these message types
        if (msg.getMsgType() == 266){
            return 0;
        }

        if (msg.getMsgType() == 336){
            return 0;
        }

        ArrayList<MsgReadNotifyInfo> readlist = new ArrayList<MsgReadNotifyInfo>();
        MsgReadNotifyInfo r1 = new MsgReadNotifyInfo();
        r1.setMsgId(msg.getMsgId());
        r1.setSenderId(msg.getSenderId());
        readlist.add(r1);

        return 0;
    }

    /**
     * For each loaded message of an accepted type that was received and is unread or still lacks a
     * read notify, this marks it read, cancels its notification and marks it in the database. It
     * groups type-1 entries by sender and then lowers the unread count. The return value is the
     * unread count read before the decrease, with null giving 0.
     */
    public int sendReadNotifyForInit(Conversation conversation) {
        if(conversation == null) {
            return 0;
        }
        // Read before the loop, so the value returned at the end is the count before
        // decreaseUnreadCount runs.
        Integer unreadnum = UnreadManager.getInstance().getUnreadCount(conversation.getConversationId());
        DTLog.i(tag, "sendReadNotifyMsgForInit conversation = " + conversation.getConversationId() + " unreadnum = " +  unreadnum);
        int messageSize = messages.size();
        // With no messages loaded, nothing is marked and the unread count is left unchanged.
        if(messageSize == 0) {
            DTLog.e(tag, "sendReadNotifyMsgForInit message size is 0");
            return 0;
        }

        int readnum = 0;
        Map<String, ArrayList<MsgReadNotifyInfo>> readmap = new HashMap<String, ArrayList<MsgReadNotifyInfo>>();
        ArrayList<MsgReadNotifyInfo> readlist = new ArrayList<MsgReadNotifyInfo>();
        String strRead = "";
        for(int i=0;i<messageSize;i++) {
            DTMessage tmp = messages.get(i);
            int msgType = tmp.getMsgType();
            DTLog.d(tag, "sendReadNotifyMsgForInit conversation message type = " + msgType);

            if (msgType == 1
                || msgType == 308
                || msgType == 8300
                || msgType == 8298
                || msgType == 1048626
                || UtilSecretary.isSecretaryMsg(msgType)) {

                DTLog.d(tag, "sendReadNotifyMsgForInit msg.isSentMsg() = " + tmp.isSentMsg(AppInfo.getInstance().getUserId(), AppInfo.getInstance().getBindFacebookId())
                        + ", msg.getIsRead() = " + tmp.getIsRead()
                        + ", msg.isReadNotifySent() = " + tmp.isReadNotifySent() + " messageId = " + tmp.getMsgId());
                // received messages that are unread or whose read notify is not sent yet
                if( !(tmp.isSentMsg(AppInfo.getInstance().getUserId(), AppInfo.getInstance().getBindFacebookId())
                        || (tmp.getIsRead() != 0 && tmp.isReadNotifySent()))) {
                    tmp.setIsRead(1);
                    readnum++;

                    NotificationHelper.cancelNotificationMessage(tmp);
                    // Of the types let through above, only type 1 can pass this test, so only
                    // those messages get a read-notify entry.
                    if(msgType != 308
                            && msgType != 8300
                            && msgType != 8298
                            && !UtilSecretary.isSecretaryMsg(msgType)
                            && msgType != 592
                            && msgType != 1048626) {
                        MsgReadNotifyInfo r1 = new MsgReadNotifyInfo();
                        // Each id is prefixed with ":". Ids 5 and 8 give ":5:8", and substring(1)
                        // below turns this into "5:8".
                        strRead = strRead + ":" + tmp.getMsgId();
                        r1.setMsgId(tmp.getMsgId());
                        r1.setSenderId(tmp.getSenderId());
                        readlist.add(r1);

                        // Groups the entries by sender id, creating the sender's list on first
                        // sight.
                        ArrayList<MsgReadNotifyInfo> list = readmap.get(tmp.getSenderId());
                        if (null != list) {
                            DTLog.d(tag, "list not null msgSenderId:" + tmp.getSenderId() + " size:" + list.size());
                            list.add(r1);
                            readmap.put(tmp.getSenderId(), list);
                        } else {
                            list = new ArrayList<MsgReadNotifyInfo>();
                            list.add(r1);
                            readmap.put(tmp.getSenderId(), list);
                            DTLog.d(tag, "list is null msgSenderId:" + tmp.getSenderId() + " size:" + list.size());

                        }
                    }
                    // Runs for every processed message, including types that got no read-notify
                    // entry.
                    DatabaseHelper.getInstance().markMessageRead(tmp.getSenderId(), tmp.getMsgId(), 0);
                }

            }
        }

        DTLog.d(tag, "sendReadNotifyMsgForInit strRead = " + strRead);
        "".equals(strRead);
        // readmap and strRead are filled together, so when readmap has entries, strRead has a
        // leading ":" for substring(1) to drop.
        if (readmap.size() > 0){
            for (Map.Entry<String, ArrayList<MsgReadNotifyInfo>> entry : readmap.entrySet()){
                ArrayList<MsgReadNotifyInfo> list = entry.getValue();
                if (null== list) {
                    continue;
                }
                String msgIds = "";
                for (MsgReadNotifyInfo info : list) {
                    msgIds += ":"+info.getMsgId();
                }

                if (!"".equals(msgIds)) {
                    String temp = strRead.substring(1);
                    DTLog.i(tag, " sendReadNotifyMsgForInit temp:"+temp+" senderId:"+entry.getKey() + " conversationType:"+conversation.getConversationType());
                }
            }
        }

        // The unread count is lowered by exactly the number of messages marked read in this call.
        if (readnum > 0) {
            DTLog.d(tag, "sendReadNotifyMsgForInit set read message num = " + readnum);
            UnreadManager.getInstance().decreaseUnreadCount(conversation.getConversationId(), readnum);
        }
        return unreadnum == null ? 0 : unreadnum.intValue();
    }
}
