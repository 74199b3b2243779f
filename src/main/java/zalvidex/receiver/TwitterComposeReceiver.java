/*
 * Turns tweet composer broadcasts into a result code for TopOfferManager: 1 when the upload
 * succeeds, 2 when it fails, 3 when composing is cancelled. Any other action is ignored.
 */
package zalvidex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zalvidex.manager2.TopOfferManager;

import me.elrania.app.im.log.DTLog;

public class TwitterComposeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left of equals, so a null action matches no branch.
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {// Success
            TopOfferManager.getInstance().onTwitterCompose(1);
            DTLog.i("TwitterComposeReceiver", "UPLOAD_SUCCESS");

        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            TopOfferManager.getInstance().onTwitterCompose(2);
            DTLog.i("TwitterComposeReceiver", "UPLOAD_FAILURE");

        } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
            TopOfferManager.getInstance().onTwitterCompose(3);
            DTLog.i("TwitterComposeReceiver", "TWEET_COMPOSE_CANCEL");
        }
    }
}
