/*
 * Wraps the Vungle SDK as one shared video ad provider that reports its progress only through the
 * base class's ad status. init stores the configured activity, starts the SDK with the configured
 * key and, on success, calls startLoad. startLoad requests the configured placement and lets the
 * load callback set LOAD_READY or LOAD_FAIL. startPlay plays only from LOAD_READY, and the play
 * callback posts status changes to the UI thread and starts the next load when an ad ends. init
 * must run before startPlay, because both post work through the activity that init stores.
 */
package com.example.adlibrary.ad.adinstance.vungle;

import android.app.Activity;

import com.example.adlibrary.ad.abstracts.AbstractAdInstanceService;
import com.example.adlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import me.elrania.app.im.log.DTLog;

public class VungleVideoServiceImpl extends AbstractVideoAdInstanceService {
    private static final String TAG = "VungleVideoServiceImpl";
    private static final String AD_NAME = "Vungle";
    /**
     * Null until init runs; startPlay and the play callbacks use it to post work to the UI thread.
     */
    private Activity mActivity;

    /**
     * The holder class is loaded, and INSTANCE built, on the first call to newInstance, so every
     * caller gets the same object.
     */
    public static class VungleVideoServiceImplHolder {
        private static VungleVideoServiceImpl INSTANCE = new VungleVideoServiceImpl();

        private VungleVideoServiceImplHolder() {
        }
    }

    /**
     * Despite its name, this returns the shared instance rather than a new one.
     */
    public static VungleVideoServiceImpl newInstance() {
        return VungleVideoServiceImplHolder.INSTANCE;
    }

    @Override
    public void destroyInstance() {
        DTLog.i(TAG, "destroyInstance");
    }

    @Override
    public void init() {
        DTLog.i(TAG, "init Vungle key = " + getAdInstanceConfiguration().key);
        mActivity = getAdInstanceConfiguration().activity;
        // The SDK gets the activity's Application rather than the activity itself; an init failure
        // leaves status at LOAD_NOT_INIT and no load is attempted.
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
            public void onAutoCacheAdAvailable(String s) {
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

    @Override
    public void startLoad() {
        // From LOAD_START the status becomes IS_LOADING, and from LOAD_READY it stays; neither
        // issues a request. Any other status, IS_LOADING and the play states among them, issues a
        // new loadAd if the SDK is initialized and otherwise marks LOAD_NOT_INIT.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, " rewarded is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, " rewarded is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        } else {
            DTLog.i(TAG, " rewarded start load");
            if (Vungle.isInitialized()) {
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
                Vungle.loadAd(getAdInstanceConfiguration().adPlacementId, vungleLoadAdCallback);
            } else {
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
            }

        }
    }

    @Override
    public void startPlay() {
        DTLog.i(TAG, "startPlay");
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "startPlay has loaded,start play");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This runs on the UI thread, and the SDK is asked again whether the placement
                    // can play, so the local LOAD_READY status alone is not relied on.
                    if (Vungle.canPlayAd(getAdInstanceConfiguration().adPlacementId)) {
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
                        Vungle.playAd(getAdInstanceConfiguration().adPlacementId, null, vunglePlayAdCallback);
                    } else {
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                    }
                }
            });
        } else {
            // Example: a call while status is LOAD_START overwrites it with PLAY_IS_NOT_READY, so
            // the next startLoad issues a fresh request.
            DTLog.i(TAG, "startPlay has not loaded, not play");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    @Override
    public String getAdName() {
        return AD_NAME;
    }

    /**
     * Load results set status directly on whatever thread the SDK calls back on, unlike the play
     * callbacks; on success the second argument passes the base class's load-ready callback code.
     */
    final private LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String s) {
            DTLog.i(TAG, "onAdLoad: " + s);
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onError(String s, VungleException throwable) {
            DTLog.i(TAG, "onError: " + s);
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }
    };

    final private PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String s) {
            DTLog.i(TAG, "onAdStart: " + s);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
                }
            });
        }

        @Override
        public void onAdEnd(String s, boolean b, boolean b1) {
            DTLog.i(TAG, "onAdEnd: " + s);
        }

        @Override
        public void onAdEnd(String s) {
            DTLog.i(TAG, "onNewAdEnd: " + s);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //onComplete or onClosed
                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                }
            });
            // runOnUiThread runs the update at once when already on the UI thread and otherwise
            // queues it, so this startLoad may see the status from before CLOSED. Any status but
            // LOAD_START or LOAD_READY makes it request the next ad.
            startLoad();
        }

        @Override
        public void onAdClick(String s) {
            DTLog.i(TAG, "onAdClick: " + s);
        }

        @Override
        public void onAdRewarded(String s) {
            DTLog.i(TAG, "onAdRewarded " + s);
        }

        @Override
        public void onAdLeftApplication(String s) {
            DTLog.i(TAG, "onAdLeftApplication: " + s);
        }

        @Override
        public void onError(String s, VungleException throwable) {
            DTLog.i(TAG, "onError: " + s);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                }
            });
        }
    };


}
