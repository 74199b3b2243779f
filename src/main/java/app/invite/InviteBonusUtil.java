/*
 * Handles invite-related server events: a bonus validation response, an auto-add-friend message
 * and a friend request message. A successful bonus response triggers a balance query through
 * TpClient. An auto-add message's JSON content yields the sender's device id, which is sent
 * through TpClient as a bonus validation request. The friend request handler decodes the Base64
 * sender name and trims the greeting in place on the message, and records an analytics event for
 * requests not sent by the local user. Failures in the two message handlers are caught and
 * reported to Crashlytics rather than propagated.
 */
package app.invite;

import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.analytics.AnalyticsTracker;
import app.res.dimen.StringResources;
import app.ads.stats.AppInfo;

import common.util.ExceptionFormatter;

import me.elrania.app.im.datatype.DTGetMyBalanceCmd;
import me.elrania.app.im.datatype.DTValidateInviteBonusCmd;
import me.elrania.app.im.datatype.DTValidateInviteBonusResponse;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.datatype.message.DtRequestToBeFriendMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;

import org.json.JSONObject;

public class InviteBonusUtil {
    public static void handleBonusResponse(DTValidateInviteBonusResponse response) {
        // Error code 0 counts as success; the response fields are only logged, and the balance is
        // queried again rather than updated here.
        if (response.getErrCode() == 0) {
            DTLog.i("InviteFriendUtil", "HandleValidateInviteBonusResponse isCreditBonus=" + response.creditBonus + " usrid=" + response.inviteeUserId);
            DTGetMyBalanceCmd balanceCmd = new DTGetMyBalanceCmd();
            TpClient.getInstance().getMyBalance(balanceCmd);
        } else {
            DTLog.e("InviteFriendUtil", "handleValidateInviteBonusResponse erroCode = " + response.getErrCode() + " reason = "+ response.getReason());
        }
    }

    public static void handleAutoAddFriendMessage(DTMessage msg) {
        String msgContent = msg.getContent();
        DTLog.i("InviteFriendUtil", "handleReceiveAutoAddFriendMessage msgId " + msg.getMsgId() + "senderId = " + msg.getSenderId() + " msgContent is: " + msgContent);
        String inviterElraniaId = null;
        try {
            // getString throws if "id" or "name" is missing, which stops the whole handler and
            // records the exception; "deviceid" and "InviteKey" use optString and read as empty
            // when absent.
            JSONObject jsonObject = new JSONObject(msgContent);
            inviterElraniaId = jsonObject.getString("id");
            String eName1 = jsonObject.getString("name");
            String deviceId = jsonObject.optString("deviceid");
            String name = null;
            if (eName1 != null) {
                // A name that is not valid Base64 throws here and aborts the handler before any
                // request is sent.
                name = new String(Base64.decode(eName1, Base64.DEFAULT));
            }
            DTLog.i("InviteFriendUtil", "handleReceiveAutoAddFriendMessage from user=" + msg.getSenderId() + " elraniaId=" + inviterElraniaId);
            // The sender id must be numeric or Long.valueOf throws; formatting it back as text
            // normalizes it, so a sender id of "00123" is sent as "123".
            long userid = Long.valueOf(msg.getSenderId());
            if (deviceId != null && !"".equals(deviceId)) {
                DTValidateInviteBonusCmd request = new DTValidateInviteBonusCmd();
                request.inviteeDeviceId = deviceId;
                request.inviteeUserId = "" + userid;
                DTLog.i("InviteFriendUtil", "handleReceiveAutoAddFriendMessage ValidateInviteBonus userId = " + userid + " deviceId = " + deviceId);
                TpClient.getInstance().ValidateInviteBonus(request);
            } else {
                DTLog.e("InviteFriendUtil", "handleReceiveAutoAddFriendMessage ValidateInviteBonus deviceId is null");
            }

            // The invite key is only logged.
            String inviteKey = jsonObject.optString("InviteKey");
            if (inviteKey != null && !inviteKey.isEmpty()) {
                DTLog.i("InviteFriendUtil", "handleReceiveAutoAddFriendMessage inviteKey is: " + inviteKey);
            } else {
                DTLog.e("InviteFriendUtil", "handleReceiveAutoAddFriendMessage inviteKey is null  ");
            }
        } catch (Exception e) {
            DTLog.e("InviteFriendUtil", ExceptionFormatter.format(e));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void handleFriendRequestMessage(DTMessage msg) {
        try
        {
            // A message of any other type fails this cast and ends in the catch block, which only
            // records it to Crashlytics.
            DtRequestToBeFriendMessage msgRequestFriendTo = (DtRequestToBeFriendMessage)msg;
            DTLog.i("InviteFriendUtil","onReceiveFriendRequestMessage DtRequestToBeFriendMessage = " + msgRequestFriendTo.toString());
            byte[] tmp = Base64.decode(msgRequestFriendTo.getName(), Base64.DEFAULT);
            if(tmp == null){
                DTLog.e("InviteFriendUtil","onReceiveFriendRequestMessage msg.getName()==null!!");
                return ;
            }
            String eName = new String(tmp);
            // The decoded name and the trimmed greeting are written back into the message object,
            // so later readers of msg see the cleaned values.
            msgRequestFriendTo.setName(eName);
            String helloMsg = msgRequestFriendTo.getSayHelloMsg();
            helloMsg = helloMsg.trim();
            msgRequestFriendTo.setSayHelloMsg(helloMsg);
            long senderId = Long.parseLong(msg.getSenderId());
            long inviterElraniaId = msgRequestFriendTo.getElraniaId();
            // An empty name falls back to the id label followed by the Elrania id.
            if ("".equals(eName)) {
                eName = DTApplication.getInstance().getResources().getString(StringResources.elrania_id) + inviterElraniaId;
            }

            // Requests whose sender id equals the local user id are not counted in analytics.
            if(!msg.getSenderId().equals(AppInfo.getInstance().getUserId())) {
                AnalyticsTracker.getInstance().trackEventImpl("friend", "receive_add_friend_request", null, 0);
                if(msgRequestFriendTo.getAutoInvite())
                {
                    DTLog.i("InviteFriendUtil", "onReceiveFriendRequestMessage auto friend request message ");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
