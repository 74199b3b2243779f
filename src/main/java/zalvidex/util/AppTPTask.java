package zalvidex.util;

import android.content.Intent;

import java.util.ArrayList;

import ad.manager.AdManager;
import app.ads.stats.AppInfo;
import app.ads.stats.EventDispatcher;
import app.ads.stats.LoginManager2;
import app.ads.stats.UnreadManager;
import app.ads.stats.UploadAdDataManager;
import app.alvirio.UploadInstalledAppsResponse;
import app.checkin.CheckinManager;
import app.database.DbWorkerThread;
import app.event.ModifyPasswordEvent;
import app.event.RecoverPasswordEvent;
import app.event.VerifyAccessCodeEvent;
import app.event2.AdRewardEvent;
import app.invite.InviteBonusUtil;
import app.push.PushManager;
import app.tools.BroadcastActions;
import app.task.MessageSaveTask;
import app.tools.PrefsStore;

import de.greenrobot.event.EventBus;

import me.elrania.app.im.datatype.DTActivateFacebookResponse;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTDeactivResponse;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.DTGetAdListResponse;
import me.elrania.app.im.datatype.DTGetCheckinLevelResponse;
import me.elrania.app.im.datatype.DTGetDailyCheckinUserInfoResponse;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.datatype.DTGetUserCheckinHistoryResponse;
import me.elrania.app.im.datatype.DTLoginResponse;
import me.elrania.app.im.datatype.DTModifyPasswordResponse;
import me.elrania.app.im.datatype.DTRecoverPasswordResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.datatype.DTShareElraniaToSocialResponse;
import me.elrania.app.im.datatype.DTUploadAdDataResponse;
import me.elrania.app.im.datatype.DTValidateInviteBonusResponse;
import me.elrania.app.im.datatype.DTVerifyAccessCodeResponse;
import me.elrania.app.im.datatype.enums.DTRESTCALL_TYPE;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.ActivationManager;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;

import sky.event.NewMessageEvent;
import sky.event.RestCallTimeOutEvent;

import skycore.event.BalanceChangedEvent;

import zalvidex.bean.DTSearchAdReportResponse;
import zalvidex.bean.VpnBindResponse;
import zalvidex.manager2.SkyActivationManager;

/**
 * The client library's reply dispatcher: registered with TpClient at start-up (DTApplication
 * calls init()), it hands every reply of the library, on the main thread, to the app's handler for
 * it (the activation managers, LoginManager2, CheckinManager, AdManager, ...), and posts the events
 * and broadcasts whose screens wait for those replies.
 */
public class AppTPTask implements TpClient.ResponseListener {
    public static final String TAG = "AppTPTask";

    public static void init() {
        // Replaces any listener set before; all library replies go to this one instance.
        TpClient.getInstance().setResponseListener(new AppTPTask());
    }

    // ---- connection ----

    @Override
    public void onConnecting() {
        AppConnectionManager.getInstance().onAppConnecting();
    }

    /** Connected to the server: an activated device logs in at once. */
    @Override
    public void onConnected() {
        // The retry counters are reset before login2, so a later failure starts counting from
        // zero.
        AppConnectionManager.getInstance().resetReconnectTimes();
        AppInfo.getInstance().setConnectRetryCount(0);
        AppConnectionManager.getInstance().onAppConnected();
        AppConnectionManager.getInstance().login2();
    }

    /** Counts the failed try (redoConnect changes the port after two) and tries again later. */
    @Override
    public void onConnectFailed() {
        // The count is raised before onAppConnectFailed and startReconnecting, so both see this
        // failure.
        AppInfo.getInstance().setConnectRetryCount(AppInfo.getInstance().getConnectRetryCount() + 1);
        AppConnectionManager.getInstance().onAppConnectFailed();
        AppConnectionManager.getInstance().startReconnecting();
    }

    @Override
    public void onDisconnected() {
        AppConnectionManager.getInstance().onAppDisconnected();
    }

    @Override
    public void onRestCallTimeout(String command, DTRestCallBase cmd) {
        DTLog.i(TAG, "onRestCallTimeout " + command);
        // The event carries no command, so every screen waiting on any call receives it.
        EventBus.getDefault().post(new RestCallTimeOutEvent());
    }

    // ---- account ----

    /** ActivationManager goes on to activate the device; SkyActivationManager tells the screens. */
    @Override
    public void onRegisterDeviceResponse(DTRegisterResponse response) {
        ActivationManager.getInstance().onRegister(response);
        SkyActivationManager.getInstance().onRegister(response);
    }

    /** ActivationManager stores the account first, so the screens SkyActivationManager tells read it. */
    @Override
    public void onActivateDeviceResponse(DTActivationResponse response) {
        ActivationManager.getInstance().onActivate(response);
        SkyActivationManager.getInstance().onActivatedDevice(response);
    }

    /**
     * The login screen gets the reply through SkyActivationManager (ActivatePasswordEvent); a
     * successful one is also stored as the device's account by ActivationManager. A failed one is
     * not handed to ActivationManager, whose event would reach the main screen as a failed device
     * activation.
     */
    @Override
    public void onActivatePasswordResponse(DTActivationResponse response) {
        if (response.getErrCode() == 0) {
            ActivationManager.getInstance().onActivatePassword(response);
        }
        SkyActivationManager.getInstance().onActivatePassword(response);
    }

    @Override
    public void onActivateFacebookResponse(DTActivateFacebookResponse response) {
        ActivationManager.getInstance().onActivateFacebook(response);
        SkyActivationManager.getInstance().onActivateFacebookResponse(response);
    }

    @Override
    public void onCheckActivatedUserResponse(DTCheckActivatedUserResponse response) {
        ActivationManager.getInstance().handleCheckActivatedUserResponse(response);
        SkyActivationManager.getInstance().handleCheckActivatedUserResponse(response);
    }

    @Override
    public void onLoginResponse(DTLoginResponse response, boolean forceUpdate) {
        // errCode 0 is success; any other code goes to AppConnectionManager instead of
        // LoginManager2.
        if (response.getErrCode() == 0) {
            LoginManager2.onLoginSuccess(response, forceUpdate);
        } else {
            DTLog.i(TAG, "login failed " + response);
            AppConnectionManager.getInstance().onAppLoginFailed();
        }
    }

    @Override
    public void onVpnBindEmailResponse(VpnBindResponse response) {
        SkyActivationManager.getInstance().onVpnBindEmail(response);
    }

    @Override
    public void onVpnBindFacebookResponse(VpnBindResponse response) {
        SkyActivationManager.getInstance().onVpnBindFaceBook(response);
    }

    @Override
    public void onModifyPasswordResponse(DTModifyPasswordResponse response) {
        // Posted for failed replies too; subscribers read the result from the response.
        ModifyPasswordEvent event = new ModifyPasswordEvent();
        event.setResponse(response);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecoverPasswordResponse(DTRecoverPasswordResponse response) {
        RecoverPasswordEvent event = new RecoverPasswordEvent();
        event.setResponse(response);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onVerifyAccessCodeResponse(DTVerifyAccessCodeResponse response) {
        VerifyAccessCodeEvent event = new VerifyAccessCodeEvent();
        event.setResponse(response);
        EventBus.getDefault().post(event);
    }

    /** RequestConsentActivity waits for it under the command type (512). */
    @Override
    public void onDeactivateResponse(DTDeactivResponse response) {
        EventDispatcher.getInstance().notifyListener(DTRESTCALL_TYPE.DTRESTCALL_TYPE_DEACTVIE_SELF, response);
    }

    @Override
    public void onRegisterPushTokenResponse(DTRestCallBase response) {
        PushManager.getInstance().onRegisterResult(response);
    }

    /** The version now known to the server is kept as the last reported one. */
    @Override
    public void onUpdateDeviceAppVersionResponse(DTRestCallBase response) {
        // A failed reply keeps the previously stored version.
        if (response.getErrCode() == 0) {
            AppInfo.getInstance().setLastAppVerAndSave(AppInfo.getInstance().getAppVersion());
        }
    }

    // ---- credits, check-in, ads ----

    /** Stores the balance, then tells GetCreditsActivity (event) and the other screens (broadcast). */
    @Override
    public void onGetMyBalanceResponse(DTRestCallBase response, float myBalance, float giftBalance,
                                       float adEarnBalance, float creditExchangeRatio) {
        // On failure the stored balances stay, and no event or broadcast is sent.
        if (response.getErrCode() != 0) {
            DTLog.i(TAG, "getMyBalance failed " + response);
            return;
        }
        // Stored before the event and the broadcast, so their receivers read the new balance.
        PrefsStore.saveBalances(myBalance, giftBalance, adEarnBalance, creditExchangeRatio);
        AppInfo.getInstance().setBalance(myBalance);
        EventBus.getDefault().post(new BalanceChangedEvent());
        DTApplication.getInstance().sendBroadcast(new Intent(BroadcastActions.getBalanceAction));
    }

    @Override
    public void onAdRewardResponse(DTAdRewardResponse response) {
        // AdManager handles the reward before the event, so subscribers see its result.
        AdManager.getInstance().handleAdRewardResponse(response);
        EventBus.getDefault().post(new AdRewardEvent(response));
    }

    @Override
    public void onGetCheckinHistoryResponse(DTGetUserCheckinHistoryResponse response) {
        CheckinManager.onGetCheckinHistoryResponse(response);
    }

    @Override
    public void onGetCheckinLevelResponse(DTGetCheckinLevelResponse response) {
        CheckinManager.onGetCheckinLevelResponse(response);
    }

    @Override
    public void onGetDailyCheckinUserInfoResponse(DTGetDailyCheckinUserInfoResponse response) {
        CheckinManager.onGetDailyCheckinUserInfoResponse(response);
    }

    @Override
    public void onDoDailyCheckinResponse(DTGetDoDailyCheckinResponse response) {
        CheckinManager.onCheckinResponse(response);
    }

    /** No screen waits for the in-app receipt check; its result is logged. */
    @Override
    public void onVerifyGPPurchaseDataResponse(DTRestCallBase response) {
        DTLog.i(TAG, "verifyGPPurchaseData " + response);
    }

    @Override
    public void onUploadAdDataResponse(DTUploadAdDataResponse response) {
        UploadAdDataManager.getInstance().handleUploadResponse(response);
    }

    @Override
    public void onUploadDevicesInstalledAppsResponse(UploadInstalledAppsResponse response) {
        DTLog.i(TAG, "uploadDevicesInstalledApps " + response);
    }

    @Override
    public void onValidateInviteBonusResponse(DTValidateInviteBonusResponse response) {
        InviteBonusUtil.handleBonusResponse(response);
    }

    @Override
    public void onShareToSocialResponse(DTShareElraniaToSocialResponse response) {
        DTLog.i(TAG, "shareElraniaToSocial " + response);
    }

    /**
     * The server's ad orders are kept in AdConfig (saved, and pushed into the video and
     * interstitial chains); GetCreditsActivity and MessageChatActivity wait for the reply under
     * the command type (788).
     */
    @Override
    public void onGetAdListResponse(DTGetAdListResponse response) {
        // On failure the previous ad orders stay in AdConfig, but the waiting screens are still
        // notified below.
        if (response.getErrCode() == 0) {
            AdConfig adConfig = AdConfig.getSharedInstance();
            adConfig.videoList = response.videoList;
            adConfig.videoListEx = response.videoExList;
            adConfig.interstitialList = response.screenADList;
            adConfig.offerWallWeightList = adConfig.serializeOfferWallInfoList(response.offerWallWeightList);
            // Saved first, then pushed into the video and interstitial chains, both from the new
            // lists.
            adConfig.saveSharedPreferences();
            adConfig.syncVideoInterstitialConfig();
        }
        EventDispatcher.getInstance().notifyListener(DTRESTCALL_TYPE.DTRESTCALL_TYPE_GET_ADLIST, response);
    }

    @Override
    public void onSearchAdReportResponse(DTSearchAdReportResponse response) {
        DTLog.i(TAG, "searchAdReport " + response);
    }

    // ---- messages ----

    /**
     * The messages are counted unread in their conversations and stored (MessageSaveTask's "to
     * store" list); the main screen shows the new-message dot, an open messages screen lists them.
     */
    @Override
    public void onOfflineMessages(DTRestCallBase response, ArrayList<DTMessage> messages) {
        // A failed reply, a null list or an empty list stores and counts nothing.
        if (response.getErrCode() != 0 || messages == null || messages.isEmpty()) {
            return;
        }
        // Counted before the rows are stored, so a count first read from dt_message does not
        // hold them twice.
        for (DTMessage message : messages) {
            // One per message: three messages of one conversation add 3 to its count.
            UnreadManager.getInstance().increaseUnreadCount(message.getConversationId(), 1);
        }
        new MessageSaveTask().execute(null, messages, null);
        // Posted from the database thread once the rows are stored, so the open messages screen
        // finds them.
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new NewMessageEvent());
            }
        });
    }

    @Override
    public void onGetGwebInfoBusResponse(DTRestCallBase response) {
        DTLog.i(TAG, "getGwebInfoBus " + response);
    }

    @Override
    public void onUploadMyProfileResponse(DTRestCallBase response) {
        DTLog.i(TAG, "uploadMyProfile " + response);
    }
}
