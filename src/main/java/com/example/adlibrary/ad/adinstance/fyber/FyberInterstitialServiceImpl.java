/*
 * Runs an interstitial ad from the Fyber SDK in which the loaded ad is an Intent. init passes the
 * configured key, activity and adPlacementId to a call chain that starts at Fyber. startLoad sends
 * a request whose answer reaches requestCallback, which stores or clears interstitialIntent and
 * sets the load status. startPlay launches the stored Intent as an activity. Since there is no ad
 * object to query, readiness is judged only from the recorded status.
 */
package com.example.adlibrary.ad.adinstance.fyber;

import android.content.Intent;

import c.d.j.c_2;
import c.d.j.e_2;

import com.example.adlibrary.ad.abstracts.AbstractAdInstanceService;
import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestError;

import me.elrania.app.im.log.DTLog;

public class FyberInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    private static final String TAG = "FyberInterstitialServiceImpl";

    private static final String AD_NAME = "Fyber";

    /**
     * Set by onAdAvailable, cleared on failure and after a launch; startPlay launches it only when
     * it is non-null.
     */
    private Intent interstitialIntent;

    public static FyberInterstitialServiceImpl getInstance() {
        return FyberInterstitialServiceImplHolder.INSTANCE;
    }

    public static class FyberInterstitialServiceImplHolder {
        private static FyberInterstitialServiceImpl INSTANCE = new FyberInterstitialServiceImpl();

        private FyberInterstitialServiceImplHolder() {}
    }

    /**
     * requestCallback goes into this call chain together with the configured activity, and its
     * methods are what later set the load status.
     */
    private void requsetAd() {
        c_2.g(requestCallback)
                .e(getAdInstanceConfiguration().activity);
    }

    @Override
    public void destroyInstance() {
    }


    @Override
    public String getAdName() {
        return AD_NAME;
    }

    @Override
    public void init() {
        DTLog.i(TAG, "init key = " + getAdInstanceConfiguration().key + " token = " + getAdInstanceConfiguration().adPlacementId);
        Fyber.e(getAdInstanceConfiguration().key, getAdInstanceConfiguration().activity)
                .g(getAdInstanceConfiguration().adPlacementId)
                .d();
    }

    @Override
    public void startLoad() {
        // An in-flight request (LOAD_START) is not repeated, and a ready ad is just reported
        // again. Any other status, such as LOAD_FAIL or a play status, starts a new request.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "startLoad is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "startLoad load ready");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            DTLog.i(TAG, "startLoad load");
            // The status is set before requsetAd, so a callback that fires during the request is
            // not overwritten by LOAD_START afterwards.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            requsetAd();
        }
    }

    @Override
    public void startPlay() {
        // LOAD_LOAD_READY is reached only through onAdAvailable, so this check stands in for
        // asking whether an Intent is held.
        if (getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "start Play not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        DTLog.i(TAG, "start Play show");
        // If the Intent or activity is missing, nothing is launched, but PLAY_START is still set
        // below.
        if (null != interstitialIntent && getAdInstanceConfiguration().activity != null) {
            getAdInstanceConfiguration().activity.startActivity(interstitialIntent);
            // Clearing the Intent means each one is launched at most once. Because PLAY_START then
            // replaces load-ready, another play needs a new load.
            interstitialIntent = null;
        }
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
    }

    /**
     * Anonymous callback that shares interstitialIntent and the status with the outer instance;
     * each method updates the Intent before the status.
     */
    public e_2 requestCallback = new e_2() {
        @Override
        public void onAdAvailable(Intent intent) {
            /* Handle the availability of offers */
            interstitialIntent = intent;
            // Passes AD_CALL_BACK_LOAD_READY with the ready status, as the Facebook-backed
            // instances do on load success.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
            DTLog.i(TAG, "Offers are available");
        }

        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            /* Handle no offers being available */
            interstitialIntent = null;
            DTLog.i(TAG, "No ad available");
            // Both failure paths clear the Intent and set LOAD_FAIL, after which startLoad sends a
            // new request.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onRequestError(RequestError requestError) {
            /* Handle errors in the request */
            interstitialIntent = null;
            DTLog.i(TAG, "Something went wrong with the request: " + requestError.getDescription());
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }
    };

}
