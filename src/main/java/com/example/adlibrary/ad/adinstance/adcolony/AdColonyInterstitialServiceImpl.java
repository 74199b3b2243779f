/*
 * Wraps the c.a.a API behind the AbstractVideoAdInstanceService contract as one shared instance.
 * init reads the activity, key, user id and placement id from the inherited configuration and
 * passes them to a_2.g. startLoad hands mZoneId, the listener field and ad_options to a_2.j, and
 * the listener's callbacks move the inherited ad status as results arrive. startPlay calls v() on
 * the object delivered to onRequestFilled. init must run first, because startLoad and the listener
 * read fields that stay null until it does.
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

public class AdColonyInterstitialServiceImpl extends AbstractVideoAdInstanceService {
    public static final String TAG = "AdColonyInterstitialServiceImpl";
    private Activity mActivity;
    private String mAppId;
    private String mUserId;
    private String mZoneId;
    /**
     * Holds the object most recently passed to onRequestFilled. It is null until the first fill
     * and is replaced on every later fill, including fills that follow a re-request from
     * onExpiring.
     */
    private g_2 adColonyInterstitial;
    private b_2 ad_options;

    public static AdColonyInterstitialServiceImpl getInstance() {
        return AdColonyInterstitialHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when this holder is first initialized, which happens when getInstance
     * reads it, so every caller shares one object and its fields.
     */
    public static class AdColonyInterstitialHolder {
        private static AdColonyInterstitialServiceImpl INSTANCE = new AdColonyInterstitialServiceImpl();

        private AdColonyInterstitialHolder() {}
    }

    @Override
    public void destroyInstance() {
        DTLog.i(TAG, "destroyInstance");
    }

    @Override
    public void init() {
        DTLog.i(TAG, "init");
        // Each of the four values goes through CheckUtils.checkNotNull before any of them reaches
        // a_2.g.
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity);
        mAppId = CheckUtils.checkNotNull(getAdInstanceConfiguration().key);
        mUserId = CheckUtils.checkNotNull(getAdInstanceConfiguration().userId);
        mZoneId = CheckUtils.checkNotNull(getAdInstanceConfiguration().adPlacementId);
        c_2 app_options = new c_2()
                .r(mUserId)
                .m("1")
                .n(true);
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
        // A call while the status is LOAD_START only moves it to LOAD_IS_LOADING, without a second
        // a_2.j. A call while it is LOAD_READY sets LOAD_READY again through the one-argument
        // setAdStatus, not the ready callback used by onRequestFilled. Any other status, such as
        // LOAD_FAIL or PLAY_CLOSED, starts a new request.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "startLoad is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "startLoad load is ready");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            DTLog.i(TAG, "startLoad start load");
            // The status is set before the request is issued, so the later LOAD_READY or LOAD_FAIL
            // from the listener is the value that remains.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);

            a_2.j(mZoneId, listener, ad_options);
        }
    }

    @Override
    public void startPlay() {
        DTLog.i(TAG, "startPlay");
        // Playback depends only on the stored status. If adColonyInterstitial is still null, v()
        // is skipped but the status still becomes PLAY_START.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "startPlay has loaded,start play");
            if (adColonyInterstitial != null) {
                adColonyInterstitial.v();
            }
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
     * As an instance field initializer, this runs at construction, so the listener already exists
     * when startLoad first passes it to a_2.j. The same object serves every request.
     */
    public h_2 listener = new h_2() {
        @Override
        public void onRequestFilled(g_2 ad) {
            // startPlay calls v() on this field once it sees LOAD_READY, so the field is assigned
            // before that status is set.
            adColonyInterstitial = ad;
            DTLog.i(TAG, "onRequestFilled");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onExpiring(g_2 ad) {
            // request a fresh ad for the zone once the current one expires
            a_2.j(mZoneId, this, ad_options);
            // The status is left untouched here, so it keeps its previous value, typically
            // LOAD_READY, until the new request fills or fails.
            DTLog.i(TAG, "onExpiring");
        }

        @Override
        public void onOpened(g_2 ad) {
            DTLog.i(TAG, "onOpened");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRequestNotFilled(m zone) {
            DTLog.i(TAG, "onRequestNotFilled ");
            // LOAD_FAIL is neither LOAD_START nor LOAD_READY, so the next startLoad issues a new
            // request.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onClosed(g_2 ad) {
            DTLog.i(TAG, "onClosed");
            // After PLAY_CLOSED the next startLoad also reaches its request branch.
            // adColonyInterstitial keeps the played object until the next fill replaces it.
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
