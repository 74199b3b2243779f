// Stand-in for the Facebook SDK login: a login succeeds at once (on the main looper) with a user id
// and token made from a hash of the app's package name and Facebook app id; it sets the current
// AccessToken and Profile and calls the registered callback's onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback manager is ignored: results come straight to the callback, never through
     * onActivityResult as in the SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String seed = activity.getPackageName() + ":" + FacebookSdk.getApplicationId();
        UUID hash = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        String userId = Long.toString(hash.getMostSignificantBits() & Long.MAX_VALUE);
        String token = "EAA" + hash.toString().replace("-", "");
        AccessToken accessToken = new AccessToken(token, userId, new HashSet<>(permissions));
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(userId, "Facebook User " + userId.substring(0, 4)));
            if (callback != null) {
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
