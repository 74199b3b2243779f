// Stand-in for Twitter Kit 3.x identity: authorize succeeds at once (on the main looper) with a user
// id, name and token made from a hash of the app's package name and consumer key, which becomes the
// active session. No activity is started, so onActivityResult has nothing to do.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
        String seed = activity.getPackageName() + ":" + (authConfig == null ? "" : authConfig.getConsumerKey());
        UUID hash = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        long userId = hash.getMostSignificantBits() & Long.MAX_VALUE;
        TwitterSession session = new TwitterSession(userId, "user" + Long.toString(userId, 36).substring(0, 6),
                Long.toHexString(hash.getLeastSignificantBits()));
        new Handler(Looper.getMainLooper()).post(() -> {
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
