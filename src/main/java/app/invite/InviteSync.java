package app.invite;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import app.ads.stats.AppInfo;
import app.listener.HttpCallback;
import app.util.RequestUtils;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

/**
 * Sends the invite code that came with an invite link (kept by InviteLinkParser in AppInfo and
 * the "invite_param" preference) to the server, through the same /userGrowth/bind call the
 * invite-code dialog uses.
 */
public class InviteSync {

    public static InviteSync getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Binds the stored invite code. Nothing is sent without a code; RequestUtils.bindInviteCode
     * also returns without a request while the user or device id is still unknown.
     */
    public void sync() {
        // getAppStoreName answers the value InviteLinkParser set with setSessionId (or the saved
        // "invite_param").
        String inviteCode = AppInfo.getInstance().getAppStoreName();
        DTLog.i("InviteSync", "sync invite code: " + inviteCode);
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }
        RequestUtils.bindInviteCode(new HttpCallback() {
            @Override
            public void onSuccess(String response, int id) {
                DTLog.i("InviteSync", "bind invite code success: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                // As in InviteCodeDialog: a result of 1 means the account is bound to a code now.
                if (jsonObject != null && Integer.valueOf(1).equals(jsonObject.getInteger("result"))) {
                    EventBus.getDefault().post("inivte already bind");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("InviteSync", "bind invite code failed: " + e);
            }
        }, inviteCode);
    }

    public static final class InstanceHolder {
        public static final InviteSync instance = new InviteSync();
    }
}
