package app.invite;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import app.ads.stats.ActivationListener;
import app.ads.stats.AppInfo;
import app.listener.HttpCallback;
import app.util.RequestUtils;

import me.elrania.app.im.datatype.DTActivateFacebookResponse;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.ActivationManager;

import okhttp3.Call;

/**
 * Sends the invite code that came with an invite link (kept by InviteLinkParser in AppInfo and
 * the "invite_param" preference) to the server, through the same /userGrowth/bind call the
 * invite-code dialog uses. A link opened before the device was activated (the first start after
 * installing from the link) has no account to bind to yet: the code is sent once ActivationManager
 * reports the device activated.
 */
public class InviteSync implements ActivationListener {

    /**
     * The holder class is initialised on the first call, so the instance is made then, once.
     */
    public static InviteSync getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Binds the stored invite code. Nothing is sent without a code; on a device not activated yet
     * it waits for the activation (onActivateDevice).
     */
    public void sync() {
        // getInviteParam answers the value InviteLinkParser set with setInviteParam (or the saved
        // "invite_param").
        String inviteCode = AppInfo.getInstance().getInviteParam();
        DTLog.i("InviteSync", "sync invite code: " + inviteCode);
        // Null or empty code: nothing is sent and no listener is added.
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }
        if (!AppInfo.getInstance().getActivatedFlag()) {
            // Registered at most once; repeated sync calls before activation share one callback.
            if (!ActivationManager.getInstance().listeners.contains(this)) {
                ActivationManager.getInstance().listeners.add(this);
            }
            return;
        }
        RequestUtils.bindInviteCode(new HttpCallback() {
            @Override
            public void onSuccess(String response, int id) {
                DTLog.i("InviteSync", "bind invite code success: " + response);
                // getInteger gives null for a missing result; comparing with equals treats that as
                // not bound instead of throwing on unboxing.
                JSONObject jsonObject = JSON.parseObject(response);
                // As in InviteCodeDialog: a result of 1 means the account is bound to a code now.
                if (jsonObject != null && Integer.valueOf(1).equals(jsonObject.getInteger("result"))) {
                    // Subscribers receive this String itself, so its text has to stay exactly as
                    // it is.
                    EventBus.getDefault().post("inivte already bind");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("InviteSync", "bind invite code failed: " + e);
            }
        }, inviteCode);
    }

    /** The device has its account now: the code kept from the link is sent. */
    @Override
    public void onActivateDevice(DTActivationResponse response) {
        // The listener is not removed here, so each later activation report sends the code again.
        sync();
    }

    @Override
    public void onCheckActivatedUser(int commandTag, ArrayList<DTCheckActivatedUserResponse.ActivatedUser> activatedUsers) {
    }

    @Override
    public void onActivateFacebook(DTActivateFacebookResponse response) {
    }

    public static final class InstanceHolder {
        public static final InviteSync instance = new InviteSync();
    }
}
