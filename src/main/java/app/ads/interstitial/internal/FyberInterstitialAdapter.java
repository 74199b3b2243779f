package app.ads.interstitial.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestError;

import ads.interstitial.adapter.InterstitialMediationAdapter;
import app.mediation.FyberAdNetwork;
import c.d.j.c_2;
import c.d.j.e_2;
import me.elrania.app.im.log.DTLog;

/**
 * Fyber's own interstitials inside the mediation: loadAd asks the Fyber interstitial requester,
 * display opens the ad it answered with.
 */
public class FyberInterstitialAdapter extends InterstitialMediationAdapter<FyberAdNetwork> {

    private static final String TAG = "FyberInterstitialAdapter";

    private Intent adIntent;

    public FyberInterstitialAdapter(FyberAdNetwork provider) {
        super(provider);
    }

    @Override
    public void loadAd(Context context) {
        adIntent = null;
        c_2.g(new e_2() {
            @Override
            public void onAdAvailable(Intent intent) {
                DTLog.i(TAG, "onAdAvailable");
                adIntent = intent;
                notifyRequestSuccess();
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                DTLog.i(TAG, "onAdNotAvailable " + adFormat);
                notifyRequestFailure("no fill");
            }

            @Override
            public void onRequestError(RequestError requestError) {
                DTLog.i(TAG, "onRequestError " + requestError.getDescription());
                notifyRequestFailure(requestError.getDescription());
            }
        }).e(context);
    }

    @Override
    public void display(Activity activity) {
        Intent intent = adIntent;
        adIntent = null;
        if (intent == null || activity == null) {
            DTLog.i(TAG, "display without a loaded ad");
            return;
        }
        activity.startActivity(intent);
        notifyShown();
    }
}
