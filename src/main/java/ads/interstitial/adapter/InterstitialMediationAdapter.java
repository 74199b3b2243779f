/*
 * Base for interstitial network adapters, linking a loader callback for the request phase to a
 * publisher listener for the show phase. load saves the request params and hands off to the
 * subclass's loadAd, while show saves the listener and hands off to display. Subclasses report
 * back through the notify methods. Request results go to the inherited callback together with the
 * saved params. Ad events go to the listener, which is dropped after a close or completion, so
 * later events are ignored until show runs again.
 */
package ads.interstitial.adapter;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.callback.InterstitialListener;
import app.mediation.AbstractAdLoader;
import app.mediation.AdNetwork;
import app.mediation.request.RequestParams;

import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.exceptions.a_2;
import com.fyber.utils.FyberLogger;

import java.util.Map;

/**
 * An Interstitial mediation adapter.
 */
@SuppressWarnings({"SameParameterValue", "unused"})
public abstract class InterstitialMediationAdapter<V extends AdNetwork>
        extends AbstractAdLoader<Boolean, a_2> {

    private static final String TAG = "InterstitialMediationAdapter";

    public V provider;
    public InterstitialListener listener;

    public InterstitialMediationAdapter(V provider) {
        this.provider = provider;
    }

    @Override
    public void load(Context context, RequestParams params) {
        // Saved first so the request notify methods can return these params to the callback.
        this.params = params;
        loadAd(context);
    }

    public abstract void loadAd(Context context);

    public void show(Activity activity, InterstitialListener listener) {
        // Set before display so that events raised while displaying reach this listener.
        this.listener = listener;
        display(activity);
    }

    public abstract void display(Activity activity);

    //  publisher ad callbacks for the ad event listener
    public void notifyClicked() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    public void notifyClosed(String adId, InterstitialAdCloseReason reason) {
        if (listener != null) {
            listener.onClosed(adId, reason);
            //  reset the listener after closing event
            listener = null;
        }
    }

    public void notifyCompleted(String tpn) {
        notifyCompletedWithId(tpn, null);
    }

    public void notifyCompletedWithId(String tpn, String creativeId) {
        notifyCompletedWithParams(tpn, creativeId, null);
    }

    public void notifyCompletedWithParams(String tpn, String creativeId, Map<String, String> data) {
        if (listener != null) {
            // creativeId fills the listener's adId slot; notifyCompleted passes null for both
            // creativeId and data.
            listener.onCompleted(creativeId, tpn, data);
        }
        //  reset the listener after completion
        listener = null;
    }

    public void notifyShown() {
        if (listener != null) {
            listener.onShown();
        }
    }

    //  request listener callbacks for the ad loader
    public void notifyRequestSuccess() {
        if (callback != null) {
            // A successful request always reports true as its result.
            callback.onSuccess(true, params);
        } else {
            FyberLogger.f(TAG, "No provider request listener");
        }
    }

    public void notifyRequestFailure(String errorMessage) {
        // The one message serves as both the error code and its description.
        notifyRequestError(errorMessage, errorMessage);
    }

    public void notifyRequestError(String code, String description) {
        if (callback != null) {
            callback.onError(new a_2(code, description), params);
        } else {
            FyberLogger.f(TAG, "No provider request listener");
        }
    }
}
