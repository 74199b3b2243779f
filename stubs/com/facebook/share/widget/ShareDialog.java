// Stand-in for the Facebook SDK share dialog: it can always show, draws nothing, and completes at
// once like ShareApi, through the registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * The mode is ignored here; the SDK's dialog picks how to share by it.
     */
    public void show(ShareLinkContent content, Mode mode) {
        ShareApi.share(content, callback);
    }

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }
}
