/*
 * Plain holder for one member of a conversation as read from a member row: conversation id, user
 * id, elrania id and user name, with a toString that lists all four.
 */
package app.chat.conversation;

public class ConversationMember {
    /**
     * Exposed through getConversationId and setConversationId under that shorter name.
     */
    public String memberConversationId;  //conversation id
    public String userId;             //userId
    public String elraniaId;         //elraniaId
    public String userName;

    public String getConversationId() {
        return this.memberConversationId;
    }

    public String getElraniaId() {
        return this.elraniaId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setConversationId(String conversationId) {
        this.memberConversationId = conversationId;
    }

    public void setElraniaId(String elraniaId) {
        this.elraniaId = elraniaId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // StringBuffer appends a null field as the text null.
        StringBuffer sb = new StringBuffer();
        sb.append(" userId = ").append(this.userId).append(" elraniaId = ").append(this.elraniaId).append(" userName = ").append(this.userName).
                append(" conversationId = ").append(this.memberConversationId);
        return sb.toString();
    }
}
