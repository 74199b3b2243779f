/*
 * Loads and plays ads for one Vungle placement through a single shared service, recording each
 * step as an ad status on the base class. init stores the configured activity and starts the
 * Vungle SDK, and a successful init leads straight into startLoad. startLoad requests the
 * placement and reports the result through vungleLoadAdCallback. startPlay checks the stored
 * status before it plays. When playback ends, vunglePlayAdCallback sets CLOSED and starts the next
 * load, so the service stays ready for repeated plays.
 */
package com.example.adlibrary.ad.adinstance.vungle;

import android.app.Activity;

import com.example.adlibrary.ad.abstracts.AbstractAdInstanceService;
import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import me.elrania.app.im.log.DTLog;

public class VungleInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    private final static String TAG = "VungleInterstitialServiceImpl";

    private static final String AD_NAME = "Vungle";

    private Activity mActivity;

    /**
     * Load results set the status directly on the thread the SDK calls back on. Unlike the play
     * callbacks, they do not post to the UI thread.
     */
    private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            DTLog.i(TAG, "onAdLoad: " + id);
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onError(String id, VungleException exception) {
            DTLog.i(TAG, "onError: " + id);
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);

        }
    };

    /**
     * onAdStart gives PLAYING, and the one-argument onAdEnd gives CLOSED and then reloads. onError
     * gives LOAD_FAIL. The other methods, including the three-argument onAdEnd, only log.
     */
    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            DTLog.i(TAG, "onAdStart: " + id);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
                }
            });
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            DTLog.i(TAG, "onAdEnd: " + id);

        }

        @Override
        public void onAdEnd(String id) {
            DTLog.i(TAG, "onNewAdEnd: " + id);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                }
            });

            // The reload runs right away, not on the UI thread. The status is a play status such
            // as PLAY_IS_PLAYING, not LOAD_START or LOAD_READY, so startLoad passes its early
            // returns and issues a new loadAd.
            startLoad();
        }

        @Override
        public void onAdClick(String id) {
            DTLog.i(TAG, "onAdClick: " + id);


        }

        @Override
        public void onAdRewarded(String id) {
            DTLog.i(TAG, "onAdRewarded " + id);

        }

        @Override
        public void onAdLeftApplication(String id) {
            DTLog.i(TAG, "onAdLeftApplication: " + id);
        }

        @Override
        public void onError(String id, VungleException exception) {
            DTLog.i(TAG, "onError: " + id);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                }
            });
        }
    };

    /**
     * Despite the name, this returns the one shared instance, which the holder class creates when
     * first accessed.
     */
    public static VungleInterstitialServiceImpl newInstance() {
        return VungleVideoServiceImplHolder.INSTANCE;
    }

    public static class VungleVideoServiceImplHolder {
        private static VungleInterstitialServiceImpl INSTANCE = new VungleInterstitialServiceImpl();

        private VungleVideoServiceImplHolder() {
        }
    }

    @Override
    public void destroyInstance() {
        // Only logs; the activity and SDK state are kept.
        DTLog.i(TAG, "destroyInstance");
    }

    @Override
    public void init() {
        DTLog.i(TAG, "init Vungle key = " + getAdInstanceConfiguration().key);

        // mActivity is assigned only here, so init must run before startPlay or any play callback
        // uses it.
        mActivity = getAdInstanceConfiguration().activity;

        // The SDK is started with the activity's Application. On success the placement load begins
        // at once, and on failure the status becomes NOT_INIT.
        Vungle.init(getAdInstanceConfiguration().key, getAdInstanceConfiguration().activity.getApplication(), new InitCallback() {
            @Override
            public void onSuccess() {
                DTLog.i(TAG, "init onSuccess");

                startLoad();
            }

            @Override
            public void onError(VungleException throwable) {
                DTLog.i(TAG, "init onError: " + throwable.getMessage());

                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                DTLog.i(TAG, "init onAutoCacheAdAvailable: ");


            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If a load is pending, the status becomes IS_LOADING. If an ad is loaded, READY is set again
     * without the callback constant. Otherwise, a load is requested only when the SDK is
     * initialized; if not, the status is NOT_INIT and nothing is requested.
     */
    @Override
    public void startLoad() {
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, " rewarded is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);

            return;
        }

        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, " rewarded is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }

        DTLog.i(TAG, " rewarded start load");

        if (Vungle.isInitialized()) {

            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            Vungle.loadAd(getAdInstanceConfiguration().adPlacementId, vungleLoadAdCallback);
        } else {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        }
    }

    @Override
    public void startPlay() {
        DTLog.i(TAG, "startPlay");
        // Two checks apply: the stored status must be READY, and then Vungle.canPlayAd must agree
        // on the UI thread. Failing either gives PLAY_IS_NOT_READY.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "startPlay has loaded,start play");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Vungle.canPlayAd(getAdInstanceConfiguration().adPlacementId)) {

                        // PLAY_START is set before playAd, so the later onAdStart and onAdEnd
                        // callbacks overwrite it with PLAYING and then CLOSED.
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
                        Vungle.playAd(getAdInstanceConfiguration().adPlacementId, null, vunglePlayAdCallback);
                    } else {
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                    }
                }
            });
        } else {
            DTLog.i(TAG, "startPlay has not loaded, not play");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    @Override
    public String getAdName() {
        // The name returned is the fixed "Vungle" rather than TAG.
        return AD_NAME;
    }
}
