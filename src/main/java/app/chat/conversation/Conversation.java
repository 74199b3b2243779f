/*
 * Holds the state of one chat conversation: identity, type and group details, flags and counters,
 * draft, pending and last messages, signature settings and a member list. Most methods are plain
 * field getters and setters. The object owns the member list, and setMembers refills it in place.
 * setLastMessage keeps a new last message only when its type passes a filter, so callers cannot
 * assume the value they pass is stored.
 */
package app.chat.conversation;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import app.ads.stats.ChatMessageManager;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.secretary.UtilSecretary;

public class Conversation {
    public String conversationId;
    public String conversationUserId;
    public int conversationType = 0;
    public boolean isGroup;
    public String groupOwnerId;
    public DTMessage lastMessage;
    public int userCount = 0;
    public int groupVersion = 0;
    public int unknownFlag = 0;
    public int sentFlag = 0;
    /**
     * Starts at 5 until a loader supplies the stored value.
     */
    public int messageCountForUnknown = 5;
    public DTMessage draftMessage;
    public long timestamp;
    public int facebookMsgCount = 0;
    public String privateGroupName;
    public DTMessage pendingMessage;
    public long sortTime;
    public String extra;
    public String signature;
    public float reservedFloat = 0.0F;
    public String reservedText;
    public boolean signatureEnabled = false;
    /**
     * Created here and never reassigned by this class; setMembers refills this same list, so a
     * reference taken from getMembers also sees later replacements.
     */
    public ArrayList<ConversationMember> members = new ArrayList();

    public void setGroup(boolean group) {
        this.isGroup = group;
    }

    public void setGroupOwnerId(String groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public void setGroupVersion(int groupVersion) {
        this.groupVersion = groupVersion;
    }


    public void setFacebookMsgCount(int facebookMsgCount) {
        this.facebookMsgCount = facebookMsgCount;
    }

    public void setSentFlag(int sentFlag) {
        this.sentFlag = sentFlag;
    }

    public void setUnknownFlag(int unknownFlag) {
        this.unknownFlag = unknownFlag;
    }

    public void setMessageCountForUnknown(int messageCountForUnknown) {
        this.messageCountForUnknown = messageCountForUnknown;
    }

    public void setPrivateGroupName(String privateGroupName) {
        this.privateGroupName = privateGroupName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setReservedFlag(boolean reservedFlag) {
    }

    public void setReserved1(int reserved1) {
    }

    public void setReservedText(String reservedText) {
        this.reservedText = reservedText;
    }

    public void setReservedFloat(float reservedFloat) {
        this.reservedFloat = reservedFloat;
    }

    public void setReserved4(int reserved4) {
    }

    public void setReserved7(String reserved7) {
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignatureEnabled(boolean enabled) {
        this.signatureEnabled = enabled;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void addMember(ConversationMember member) {
        this.members.add(member);
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove entries change this
     * conversation's members.
     */
    public ArrayList<ConversationMember> getMembers() {
        return this.members;
    }

    public String getConversationId() {
        return this.conversationId;
    }

    public int getConversationType() {
        return this.conversationType;
    }

    public String getConversationUserId() {
        return this.conversationUserId;
    }

    public DTMessage getLastMessage() {
        return this.lastMessage;
    }

    public String getGroupOwnerId() {
        return this.groupOwnerId;
    }

    public int getGroupVersion() {
        return this.groupVersion;
    }

    public DTMessage getDraftMessage() {
        return this.draftMessage;
    }

    public int getFacebookMsgCount() {
        return this.facebookMsgCount;
    }

    public int getSentFlag() {
        return this.sentFlag;
    }

    public int getUnknownFlag() {
        return this.unknownFlag;
    }

    public int getMessageCountForUnknown() {
        return this.messageCountForUnknown;
    }

    public String getPrivateGroupName() {
        return this.privateGroupName;
    }

    /**
     * The message being sent in this conversation (kept as its pending message), or null.
     */
    public DTMessage getSendingMessage() {
        return this.pendingMessage;
    }

    /**
     * The text of the message being sent, or null when none is.
     */
    public String getPendingMessage() {
        return this.pendingMessage == null ? null : this.pendingMessage.getContent();
    }


    public String getReservedText() {
        return this.reservedText;
    }

    public float getReservedFloat() {
        return this.reservedFloat;
    }

    public int getUserCount() {
        return this.userCount;
    }

    public boolean isGroup() {
        return this.isGroup;
    }

    /**
     * Compares each member's user id with equals, so every member must have a non-null user id; a
     * null argument matches nothing and yields false.
     */
    public boolean hasMember(String userId) {
        ArrayList<ConversationMember> members = this.members;
        // Guards against the public field having been set to null from outside.
        if (members == null) {
            return false;
        }
        for (ConversationMember member : members) {
            if (member.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears and refills the existing list instead of keeping the argument, so later changes to
     * the caller's list do not show up here; a null argument throws from addAll after the list has
     * already been emptied.
     */
    public void setMembers(ArrayList<ConversationMember> members) {
        this.members.clear();
        this.members.addAll(members);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setConversationUserId(String conversationUserId) {
        this.conversationUserId = conversationUserId;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    /**
     * A null argument clears the last message. Otherwise the message replaces it only if its type
     * is a normal type or belongs to the wider second group; any other type is ignored and the
     * previous last message stays.
     */
    public void setLastMessage(DTMessage lastMessage) {
        if (lastMessage != null) {
            try {
                int msg = lastMessage.getMsgType();
                // Normal types are checked first; the else branch accepts special types, secretary
                // types and a fixed set of individual codes, and both branches store the message
                // the same way.
                if (ChatMessageManager.isNormalMsgType(msg)) {
                    this.lastMessage = lastMessage;
                } else if (ChatMessageManager.isSpecialMsgType(msg) ||
                        msg == 0x134 || msg == 0x250 || msg == 0x206C || msg == 0x10A || msg == 0x100019 || msg == 0x10001A || UtilSecretary.isSecretaryMsg(msg) ||
                        msg == 0x100020 || msg == 0x100031 || msg == 0x100032 || msg == 0x9D1 || msg == 0x12A) {
                    this.lastMessage = lastMessage;
                }
            } catch (Throwable e) {
                // Any failure while reading or checking the type is recorded to Crashlytics and
                // swallowed, leaving the previous last message in place.
                FirebaseCrashlytics.getInstance().recordException(e);
            }


        } else {
            this.lastMessage = null;
        }
    }
}
