package me.elrania.app.im.datatype.message;

/**
 * Tells a sender that messages were read.
 */
public class DTReadNotifyMessage extends DTMessage {
    private static final long serialVersionUID = 1L;

    /**
     * One read message: its id and sender.
     */
    public static class MsgReadNotifyInfo {
        private String msgId;
        private String senderId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        /**
         * senderId has a setter but no getter in this class, so only msgId can be read back.
         */
        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }
    }
}
