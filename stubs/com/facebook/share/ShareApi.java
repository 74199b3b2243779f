// Stand-in for the Facebook SDK share: a direct share completes at once (on the main looper) with a
// post id made from the shared link.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public class ShareApi {
    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        String postId = "post_" + Integer.toHexString(String.valueOf(content.getContentUrl()).hashCode());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(new Sharer.Result(postId));
            }
        });
    }
}
