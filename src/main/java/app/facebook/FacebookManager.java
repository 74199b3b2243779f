/*
 * Wraps the Facebook SDK for login, link sharing and app invites behind one lazily created
 * singleton, and routes the SDK's background work through its own bounded thread pool. init must
 * run first: it initializes the SDK and creates the CallbackManager that login and share dialogs
 * report to, and the host Activity must forward its results through onActivityResult. A login
 * stores the caller's listener, and the login callback caches the user id and token and reports
 * onLoggedIn. A Graph "me" request then fills in the name and email and reports onSuccess. Share
 * and invite build link content from app constants and show the matching SDK dialog, and share
 * results come back through the share callback to the stored listener.
 */
package app.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.res.dimen.StringResources;
import app.tools.NetworkDialogs;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.alvirio.SkyAppInfo;
import app.util.InviteUtils;

import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {
    private static final String TAG = "FacebookManager";
    /**
     * Error codes passed to LoginListener.onError and ShareListener.onError: 1 for a failure, 2
     * when the user cancelled.
     */
    private static final int RESULT_FAILED = 1;
    private static final int RESULT_CANCELLED = 2;

    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core threads are the CPU count minus one, clamped to the range 2 to 4; for example, 8 CPUs
     * give min(7,4)=4, while 1 or 2 CPUs give max(2, 0 or 1)=2.
     */
    private final static int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this is 17; the pool starts threads beyond the core count only once the 128-slot
     * queue is full.
     */
    private final static int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            // Threads are named "facebook #1", "facebook #2" and so on; the counter is atomic
            // because the pool may create threads from several submitting threads at once.
            return new Thread(r, "facebook #" + threadCounter.getAndIncrement());
        }
    };
    public static final Executor EXECUTOR;

    static {
        // Idle threads, core ones included because of allowCoreThreadTimeOut, end after 30
        // seconds. When 128 tasks are queued and all MAX_POOL_SIZE threads are busy,
        // DiscardOldestPolicy drops the oldest queued task and retries the new one instead of
        // throwing.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, 30, TimeUnit.SECONDS, POOL_QUEUE, THREAD_FACTORY,
                new ThreadPoolExecutor.DiscardOldestPolicy());
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    /**
     * 调用此类时，拓展FacebookSdk的Executor
     */
    {
        // Runs on each construction, which the holder limits to once, so the SDK executor is
        // replaced on the first getInstance call, before init can be called.
        FacebookSdk.setExecutor(EXECUTOR);
    }

    /**
     * The JVM creates the instance when InstanceHolder is first loaded, on the first getInstance
     * call, and class initialization guarantees that happens once even across threads.
     */
    private static final class InstanceHolder {
        private static final FacebookManager instance = new FacebookManager();

        public static FacebookManager get() {
            return instance;
        }
    }

    private FacebookManager() {

    }

    public static FacebookManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Set by init; onActivityResult dereferences it, so init must run before any activity result
     * is forwarded.
     */
    private CallbackManager callbackManager = null;
    /**
     * Listener for the login in progress; the me request and the cancel and exception paths clear
     * it after reporting, and login replaces it only when given a non-null one.
     */
    private LoginListener loginListener = null;
    private ShareListener shareListener = null;
    private boolean pendingFlag = false;
    private Activity activity = null;
    /**
     * token, userId, userName and email cache the logged-in user; a successful login sets them and
     * clearSession nulls them.
     */
    private String token = null;
    private String userId = null;
    private String userName = null;
    private String email;

    /**
     * Fetches the user's profile fields asynchronously with the new token; the completion reports
     * the userId and token fields rather than values taken from the Graph response.
     */
    private void executeMeRequest(final LoginResult loginResult) {
        DTLog.i(TAG, "executeMeRequest begin");
        GraphRequest meRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        if (graphResponse.getError() == null) {
                            if (jsonObject != null) {
                                DTLog.i(TAG, "executeMeRequest onComplete " + jsonObject.toString());
                                // name is read before email, so a missing email still leaves the
                                // new name set, while a missing name skips both; the JSONException
                                // is swallowed and success is still reported with whatever the
                                // fields hold.
                                try {
                                    userName = jsonObject.getString("name");
                                    email = jsonObject.getString("email");
                                } catch (JSONException e) {
                                }
                            }

                            DTLog.i(TAG, " email = " + email + " userName = " + userName);
                            if (loginListener != null) {
                                loginListener.onSuccess(userId, userName, token);
                            }
                        } else {
                            DTLog.e(TAG, " execute me request failed " + graphResponse.getError());
                            if (loginListener != null) {
                                loginListener.onError(RESULT_FAILED, "request me info failed");
                            }
                        }

                        // Cleared on both outcomes so a later login result cannot reach this
                        // listener.
                        loginListener = null;
                    }
                });
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,email,gender, birthday");
        meRequest.setParameters(bundle);
        meRequest.executeAsync();
    }

    /**
     * Null until a me request has read an email, and again after clearSession.
     */
    public String getEmail() {
        return email;
    }

    public interface LoginListener {
        void onSuccess(String userId, String userName, String token);

        void onLoggedIn();

        void onError(int errCode, String reason);
    }

    public interface ShareListener {
        void onError(int errCode, String reason);

        void onSuccess(String postId);
    }

    /**
     * shareLink uses this to decide whether a direct ShareApi post is possible when no dialog can
     * be shown; only the current token's granted permissions are checked.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            DTLog.i(TAG, "onLoginSuccess ");
            AccessToken accessToken = loginResult.getAccessToken();
            // With a token, onLoggedIn fires here right away and onSuccess follows later from the
            // me request; without one, onError is reported.
            if (accessToken != null) {
                AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_login_success", null, 0);
                executeMeRequest(loginResult);

                userId = accessToken.getUserId();
                token = accessToken.getToken();
                // userName falls back to an empty string when no Profile is loaded yet; the me
                // request may then overwrite it with the Graph name.
                Profile currentProfile = Profile.getCurrentProfile();
                if (currentProfile != null) {
                    userName = currentProfile.getName();
                } else {
                    userName = "";
                }
                DTLog.i(TAG, "facebook onLogin Success userId = " + userId + " userName = " + userName);
                if (loginListener != null) {
                    loginListener.onLoggedIn();
                }
            } else {
                DTLog.e(TAG, "onSuccess token is null");
                AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_login_fail", null, 0);
                if (loginListener != null) {
                    loginListener.onError(RESULT_FAILED, "Token is null");
                }
            }
        }

        @Override
        public void onCancel() {
            AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_login_cancel", null, 0);
            DTLog.i(TAG, "onCancel");
            if (loginListener != null) {
                loginListener.onError(RESULT_CANCELLED, "cancelled by user");
                loginListener = null;
            }
        }

        @Override
        public void onError(FacebookException exception) {
            DTLog.i(TAG, "onError exception  ");
            AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_login_fail", null, 0);
            if (exception != null) {
                DTLog.i(TAG, "onError exception = " + exception.toString());
            }
            if (loginListener != null) {
                loginListener.onError(RESULT_FAILED, exception.getMessage());
                loginListener = null;
            }
        }
    };

    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            DTLog.i(TAG,"share onSuccess "+result.toString() + result.getPostId());
            String postId = result.getPostId();
            // A successful share may carry no post id, so listeners get "defaultId" instead of
            // null.
            if (postId == null) {
                postId = "defaultId";
            }
            AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_post_success", null, 0);
            if (shareListener != null) {
                shareListener.onSuccess(postId);
            }

            // Cleared after success as well, so each stored listener hears one outcome.
            shareListener = null;
        }

        @Override
        public void onCancel() {
            DTLog.i(TAG,"share onCancel ");
            AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_post_cancel", null, 0);
            if (shareListener != null) {
                shareListener.onError(RESULT_CANCELLED, "cancelled by user");
                shareListener = null;
            }
        }

        @Override
        public void onError(FacebookException exception) {
            DTLog.i(TAG,"share onError "+exception.toString());
            AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_post_fail", null, 0);
            if (shareListener != null) {
                shareListener.onError(RESULT_FAILED, exception.getMessage());
                shareListener = null;
            }
        }
    };

    private void registerLoginCallback() {
        // The same CallbackManager receives both login and ShareDialog results; calling this again
        // replaces it and registers loginCallback again.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    }

    public void init(Context context) {
        FacebookSdk.sdkInitialize(context);

        // The deferred app link data is only logged; nothing here consumes it.
        AppLinkData.fetchDeferredAppLinkData(context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        Log.i(TAG, "appLinkData: " + appLinkData);
                    }
                });

        registerLoginCallback();

        if (FacebookSdk.isInitialized()) {
            Log.i(TAG, "applicationId" + FacebookSdk.getApplicationId());
        }
    }

    /**
     * Ends the SDK login and drops the cached user fields; the listener fields are left as they
     * are.
     */
    public void logOut2() {
        LoginManager.getInstance().logOut();
        clearSession();
    }

    public void login(LoginListener callback, Activity activity) {
        AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_login_start", null, 0);
        // A null callback keeps any listener stored earlier.
        if (callback != null) {
            loginListener = callback;
        }
        // Only public_profile is requested; the result arrives through onActivityResult and the
        // CallbackManager into loginCallback.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DTLog.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // The host Activity's onActivityResult must call this; otherwise login and share dialog
        // results never reach the callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void share(ShareListener listener, Activity activity) {
        // The caller only changes which analytics event is sent: the check-in screen versus any
        // other activity.
        if (activity instanceof CheckinActivity) {
            AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_post_start_by_checkin", null, 0);
        } else {
            AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_post_start_by_dialog", null, 0);
        }

        if (listener != null) {
            shareListener = listener;
        }

        // When no invite URL is available the method returns without notifying the listener, which
        // stays stored.
        String shareUrl = InviteUtils.getInviteUrl(5);
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        DTLog.i(TAG, "invite by facebook url: " + shareUrl);
        // The URL is both formatted into the description via the share_twitter string and used as
        // the content link.
        String message = DTApplication.getInstance().getString(StringResources.share_twitter, shareUrl);
        shareLink(DTApplication.getInstance().getString(StringResources.invite_fb_title), message, shareUrl,activity);
    }

    private void shareLink(String title, String description, String url,Activity activity) {
        final Uri logoUri = Uri.parse(AppConstants.logoUrl);
        ShareLinkContent linkContent = new ShareLinkContent.Builder().
                setContentTitle(title)
                .setContentDescription(description)
                .setContentUrl(Uri.parse(url))
                .setImageUrl(logoUri)
                .build();
        final Profile profile = Profile.getCurrentProfile();
        // Prefers the feed-mode ShareDialog. Otherwise it posts directly through ShareApi only
        // when a Profile is loaded and the token has publish_actions, and it does nothing if
        // neither condition holds.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            DTLog.i(TAG, "can share dialog");
            ShareDialog shareDialog = new ShareDialog(activity);
            // Registering with callbackManager is what lets onActivityResult deliver this dialog's
            // result to shareCallback.
            shareDialog.registerCallback(callbackManager, shareCallback);
            shareDialog.show(linkContent,ShareDialog.Mode.FEED);
        } else if (profile != null && hasPublishPermission()) {
            ShareApi.share(linkContent, shareCallback);
        }
    }

    private void clearSession() {
        token = null;
        userId = null;
        userName = null;
        email = null;
    }

    public void inviteFriends(Activity activity, boolean withBonus, long bonusAmount) {
        AnalyticsTracker.getInstance().trackEventLegacy("facebook", "facebook_invite", null, 0);
        if (activity == null) {
            DTLog.e(TAG, "showAppInviteDialog activity is null");
            return;
        }

        // The current host value serves as the invite key carried in the app link data.
        String inviteKey = SkyAppInfo.getInstance().getCurrentHost();
        if (inviteKey == null) {
            DTLog.e(TAG, "showAppInviteDialog inviteKey is null");
            return;
        }

        DTLog.i(TAG, "start app invite hasBonus = " + withBonus);
        String extraInfo = "";
        // For a key abc this builds {"inviteKey":"abc"}, and Uri.encode turns it into
        // %7B%22inviteKey%22%3A%22abc%22%7D; if that fails, extraInfo stays empty and the URL ends
        // with an empty parameter.
        JSONObject appData = new JSONObject();
        try {
            appData.put("inviteKey", inviteKey);
            extraInfo = Uri.encode(appData.toString());
            DTLog.i(TAG, " applink data = " + extraInfo);
        } catch (Exception e) {

        }

        String appLinkUrl = "";
        // Build type 1 selects fbPageUrlB and any other value selects fbPageUrlA. The encoded data
        // is appended directly, so the chosen constant must end where a query parameter can
        // follow.
        if (1 == TpClient.getBuildType()) {
            appLinkUrl = AppConstants.fbPageUrlB + "al_applink_data=" + extraInfo;
        } else {
            appLinkUrl = AppConstants.fbPageUrlA + "al_applink_data=" + extraInfo;
        }

        String previewImageUrl = AppConstants.fbInviteImageUrl;
        // If the invite dialog cannot be shown, the user sees the invite-failed dialog instead.
        if (AppInviteDialog.canShow()) {
            DTLog.i(TAG, "invite by facebook ,show app ivnite dialog appLinkUrl = " + appLinkUrl);
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog.show(activity, content);
        } else {
            DTLog.i(TAG, "can't show app invite dialog");
            NetworkDialogs.showInviteFailedDialog(activity);
        }
    }
}
