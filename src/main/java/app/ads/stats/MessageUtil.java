/*
 * Static helpers for chat messages. They create a message for a conversation type, decide whether
 * a message should be displayed, and unpack group message JSON content in place.
 */
package app.ads.stats;

import java.util.ArrayList;

import app.chat.conversation.ConversationStatus;

import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageUtil {
    /**
     * Returns null for unlisted conversation types, and for type 3 or traffic-status conversations
     * when msgType is 1 or 592, so callers must handle null. createMessage(1, 3) gives null, while
     * createMessage(1, 0) gives a message with conversation type 0.
     */
    public static DTMessage createMessage(int msgType, int conversationType) {
        DTMessage message = null;
        if (conversationType == 0
            || conversationType == 4
            || conversationType == 1
            || (conversationType == 9)
            || conversationType == 8) {
            message = new DTMessage();
        } else if (conversationType == 3 || ConversationStatus.isTrafficStatus(conversationType)) {
            if (msgType == 1 || msgType == 592) {
                message = null;
            } else {
                message = new DTMessage();
            }
        } else {
            DTLog.e("MessageUtil", "unknow conversation type");
        }

        if (message != null) {
            message.setConversationType(conversationType);
        }
        return message;
    }

    public static boolean shouldDisplay(DTMessage message) {
        // Received non-tip messages are displayed; sent or tip messages are displayed only for the
        // four listed types, so a sent message of type 308 returns true.
        boolean ret = !message.isSentMsg(AppInfo.getInstance().getUserId(),
            AppInfo.getInstance().getBindFacebookId()) && !message.isTipMessage();
        if (!ret) {
            // these message types are always displayed
            if (message.getMsgType() == 308 ||
                message.getMsgType() == 8300 ||
                message.getMsgType() == 8298 ||
                message.getMsgType() == 1048626) {
                ret = true;
            }
        }
        return ret;
    }

    public static void unpackGroupMessage(final DTMessage msg) {
        DTLog.d("MessageUtil", "reunpackElraniaGroupMessageContent content " + msg.getContent());
        try {
            // Content must be a JSON object with a textinfo string; if parsing or that lookup
            // throws, content stays unchanged. A failure while reading userList comes after
            // setContent, which leaves the new text in place without at-users.
            JSONObject object = new JSONObject(msg.getContent());
            String textinfo = object.getString("textinfo");
            msg.setContent(textinfo);
            // userList is optional; when it is absent, setAtUsers is not called.
            JSONArray jSONArray = object.optJSONArray("userList");
            if (jSONArray != null) {
                ArrayList<String> userList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    userList.add(jSONArray.getString(i));
                }

                msg.setAtUsers(userList);
            }
            DTLog.d("MessageUtil", "reunpackElraniaGroupMessageContent conent = " + textinfo);
        } catch (Exception e) {
            DTLog.e("MessageUtil", "reunpackElraniaGroupMessageContent exception ");
        }
    }

}
