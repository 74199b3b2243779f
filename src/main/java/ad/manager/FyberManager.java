/*
 * Picks an activity (the argument, else the one held since construction) and hands a listener to
 * the request. Each listener callback makes at most one OfferCallback call: onSuccess only after
 * the offered intent has been started, onFailure in every other case.
 */
package ad.manager;

import android.app.Activity;
import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestError;

import java.lang.ref.WeakReference;

import c.d.j.c_2;
import c.d.j.e_2;
import me.elrania.app.im.log.DTLog;

/**
 * Asks Fyber for an ad (ad type 129 of the end-ad chains) and opens it when one is available.
 */
public class FyberManager {

    private static final String TAG = "FyberManager";

    /**
     * Held weakly so that this manager does not keep a closed activity in memory.
     */
    private final WeakReference<Activity> activityRef;

    public interface OfferCallback {
        /**
         * An ad was available and is opened.
         */
        void onSuccess();

        void onFailure();
    }

    public FyberManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Requests an ad; when one is available it is started from the activity and the callback gets
     * onSuccess, else onFailure.
     */
    public void requestOffers(Activity activity, final OfferCallback callback) {
        // An explicit argument takes precedence over the activity given at construction.
        final Activity requestActivity = activity != null ? activity : activityRef.get();
        // A missing or finishing activity cannot start the ad, so the callback fails at once and
        // no request is made.
        if (requestActivity == null || requestActivity.isFinishing()) {
            DTLog.i(TAG, "requestOffers without activity");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        c_2.g(new e_2() {
            @Override
            public void onAdAvailable(Intent intent) {
                DTLog.i(TAG, "requestOffers onAdAvailable");
                // The activity may have finished while the request was pending; the ad is then
                // dropped and reported as a failure.
                if (requestActivity.isFinishing()) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                // The activity is started before onSuccess, so the callback runs once the ad
                // screen has been launched.
                requestActivity.startActivity(intent);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                DTLog.i(TAG, "requestOffers onAdNotAvailable " + adFormat);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onRequestError(RequestError requestError) {
                DTLog.i(TAG, "requestOffers onRequestError " + requestError.getDescription());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).e(requestActivity);
    }
}
