/*
 * Wraps the c.a.a API as one shared AbstractVideoAdInstanceService instance. init takes four
 * non-null configuration values and passes them to a_2.g, startLoad sends mZoneId, the listener
 * and ad_options to a_2.j, and the listener's callbacks turn results into inherited status values.
 * startPlay calls v() on whatever onRequestFilled stored. init has to run before startLoad,
 * because mZoneId and ad_options are only set there.
 */
package com.example.adlibrary.ad.adinstance.adcolony;

import android.app.Activity;

import c.a.a.a_2;
import c.a.a.b_2;
import c.a.a.c_2;
import c.a.a.g_2;
import c.a.a.h_2;
import c.a.a.k_2;
import c.a.a.l;
import c.a.a.m;

import com.example.adlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.utils.CheckUtils;

import me.elrania.app.im.log.DTLog;

public class AdColonyVideoServiceImpl extends AbstractVideoAdInstanceService {
    public static final String TAG = "AdColonyVideoServiceImpl";
    private static final String ZON_ID = "zonId";
    private Activity mActivity;
    private String mAppId;
    private String mUserId;
    private String mZoneId;
    private g_2 adColonyInterstitial;
    private b_2 ad_options;

    public static AdColonyVideoServiceImpl getInstance() {
        return AdColonyInterstitialHolder.INSTANCE;
    }

    /**
     * getInstance reads INSTANCE from this holder, so the single AdColonyVideoServiceImpl is built
     * on that first read and then shared.
     */
    public static class AdColonyInterstitialHolder {
        private static AdColonyVideoServiceImpl INSTANCE = new AdColonyVideoServiceImpl();

        private AdColonyInterstitialHolder() {}
    }

    @Override
    public void destroyInstance() {
        DTLog.i(TAG, "destroyInstance");
    }

    @Override
    public void init() {
        DTLog.i(TAG, "init");
        // Every configuration value is checked with CheckUtils.checkNotNull before use.
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity);
        mAppId = CheckUtils.checkNotNull(getAdInstanceConfiguration().key);
        mUserId = CheckUtils.checkNotNull(getAdInstanceConfiguration().userId);
        mZoneId = CheckUtils.checkNotNull(getAdInstanceConfiguration().adPlacementId);
        // Here only r is applied to app_options, with the user id, unlike the interstitial service
        // in the same package, which also calls m and n.
        c_2 app_options = new c_2()
                .r(mUserId);
        ad_options = new b_2()
                .a(false)
                .b(false);
        a_2.g(mActivity, app_options, mAppId, mZoneId);
        a_2.k(new l() {
            @Override
            public void onReward(k_2 event) {
                DTLog.i(TAG, "onReward reward" + event.a());
            }
        });
    }

    @Override
    public void startLoad() {
        // A repeat call during LOAD_START becomes LOAD_IS_LOADING without another request.
        // LOAD_READY is reported again with the one-argument setAdStatus. Every other status, for
        // example LOAD_FAIL after a failed fill, triggers a_2.j.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "startLoad is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "startLoad load is ready");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            DTLog.i(TAG, "startLoad start load");
            // The status is set before a_2.j, so the outcome later written by the listener is what
            // remains.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            a_2.j(mZoneId, listener, ad_options);
        }
    }

    @Override
    public void startPlay() {
        DTLog.i(TAG, "startPlay");
        // Only the stored status decides whether to play.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "startPlay has loaded,start play");
            // This relies on onRequestFilled having stored adColonyInterstitial before it first
            // set LOAD_READY.
            adColonyInterstitial.v();
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        } else {
            DTLog.i(TAG, "startPlay has not loaded, not play");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    @Override
    public String getAdName() {
        return TAG;

    }

    /**
     * Created with the instance and reused for every request, including the one issued from
     * onExpiring through this.
     */
    public h_2 listener = new h_2() {
        @Override
        public void onRequestFilled(g_2 ad) {
            // Stored before the status change that lets startPlay call v() on it.
            adColonyInterstitial = ad;
            DTLog.i(TAG, "onRequestFilled");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onExpiring(g_2 ad) {
            // request a fresh ad for the zone once the current one expires
            a_2.j(mZoneId, this, ad_options);
            // The status is not changed here, so it stays as it was until the new request fills or
            // fails.
            DTLog.i(TAG, "onExpiring");
        }

        @Override
        public void onOpened(g_2 ad) {
            DTLog.i(TAG, "onOpened");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRequestNotFilled(m zone) {
            DTLog.i(TAG, "onRequestNotFilled");
            // With LOAD_FAIL stored, the next startLoad takes its request branch.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onClosed(g_2 ad) {
            DTLog.i(TAG, "onClosed");
            // After PLAY_CLOSED, startLoad treats the service as idle and requests again.
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void onLeftApplication(g_2 ad) {
            DTLog.i(TAG, "onLeftApplication");
        }

        @Override
        public void onClicked(g_2 ad) {
            DTLog.i(TAG, "onClicked");
        }
    };
}
