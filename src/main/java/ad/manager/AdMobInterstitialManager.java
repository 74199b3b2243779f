/*
 * Wraps a Google Mobile Ads InterstitialAd behind the InterstitialAD interface. init creates the
 * ad and its request, and showInterstitial routes to showDisconnectedAd, which either shows a
 * loaded ad or starts a load. AdMobAdListener callbacks then move mLoadStatus and notify the
 * InterstitialEventListener. That listener is dropped after a close or a failure, so it gets one
 * terminal callback. Only the cancel flag is guarded by lock; the other state fields are plain
 * public fields shared with the listener.
 */
package ad.manager;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

import me.elrania.app.im.adinterface.AdNotifier;
import me.elrania.app.im.adinterface.InterstitialAD;
import me.elrania.app.im.adinterface.InterstitialEventListener;
import me.elrania.app.im.log.DTLog;

public class AdMobInterstitialManager implements InterstitialAD {

    private static final String TAG = "AdMobInterstitialManager";
    /**
     * Read and written only inside synchronized blocks on lock, through setCanceled and
     * isLoadCanceled.
     */
    public boolean canceled = false;  // flag of cancel
    public Object lock = new Object();
    public InterstitialAd interstitialAd;
    public boolean showing = false;
    /**
     * Within this class it is only read: when true, a finished load waits for a show request, and
     * a closed ad starts the next load.
     */
    public boolean mNeedPreLoad = false;
    /**
     * Set on every show request and cleared on close, so a preloaded ad finishing later still
     * shows if one was asked for.
     */
    public boolean mIsRequestShowing = false;
    public int mLoadStatus = 0;// 0 初始化， 1加载中 2加载成功 3加载失败
    public AdRequest mRequest;
    public String mAppId;
    public InterstitialEventListener interstitialEventListener;

    @Override
    public void init(Activity activity, String key, AdNotifier listener, HashMap<String, String> metaData) {
        DTLog.i(TAG,"AdMobInterstitialManager init");
        mAppId = metaData.get("appId");
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity);
        }
        if (mRequest == null) {
            mRequest = new AdRequest.Builder().build();
        }
        if (interstitialAd != null) {
            interstitialAd.setAdUnitId(mAppId);
        }
    }

    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    @Override
    public void setAdNotifier(AdNotifier notifier) {

    }

    public final void setCanceled(boolean cancel) {
        synchronized (this.lock) {
            this.canceled = cancel;
        }
    }

    public final boolean isLoadCanceled() {
        synchronized (this.lock) {
            return this.canceled;
        }
    }

    @Override
    public boolean isShowing() {
        return this.showing;
    }

    @Override
    public void reset() {
        this.setCanceled(false);
        this.showing = false;
    }

    @Override
    public void cancel() {
        this.setCanceled(true);
        this.showing = false;
    }

    @Override
    public void deInit(Activity activity) {
        DTLog.i(TAG, "AdMobInterstitialManager deInit");
        mRequest = null;
        interstitialAd = null;
        interstitialEventListener = null;
        mLoadStatus = 0;
    }

    @Override
    public boolean showOffers(Activity activity) {
        return false;
    }

    @Override
    public boolean showVideo(Activity activity) {
        return false;
    }
    @Override
    public boolean isVideoAvailable() {
        return true;
    }

    @Override
    public void setEventListener(InterstitialEventListener eventListener) {
        interstitialEventListener = eventListener;
    }

    /**
     * Skipped while status is 2, so an already loaded ad is not requested again; a fresh
     * AdMobAdListener is attached on each load.
     */
    public void loadAd() {
        if (mLoadStatus != 2) {
            DTLog.i(TAG, "AdMobInterstitialManager loadAd mInterstitialAd = " + interstitialAd);
            if (interstitialAd != null) {
                if (mRequest == null) {
                    mRequest = new AdRequest.Builder().build();
                }
                interstitialAd.loadAd(mRequest);
                interstitialAd.setAdListener(new AdMobAdListener());
            }
            mLoadStatus = 1;
        }
    }

    public final void showDisconnectedAd() {
        DTLog.i(TAG, "AdMobInterstitialManager showDisConnectAd  mLoadStatus = " + mLoadStatus + "   mNeedPreLoad = " + mNeedPreLoad);
        mIsRequestShowing = true;
        // Shows immediately when an ad is loaded; in preload mode while loading it calls loadAd,
        // and in every other case it starts a load.
        if ((mNeedPreLoad || mLoadStatus == 2) && mLoadStatus != 0
                && mLoadStatus != 3) {

            if (mLoadStatus == 2) {
                DTLog.i(TAG, "AdMobInterstitialManager showDisConnectAd isCanceled = " + isLoadCanceled());
                // A canceled request leaves the loaded ad at status 2 with no listener callback,
                // so a later request can still show it.
                if (!isLoadCanceled()) {
                    DTLog.i(TAG, "AdMobInterstitialManager showDisConnectAd quickly");
                    if (interstitialEventListener != null) {
                        interstitialEventListener.onResponseSuccessful(28);
                    }
                    interstitialAd.show();
                }
            } else {
                loadAd();
            }
        } else {
            DTLog.i(TAG, "AdMobInterstitialManager showDisConnectAd need load");
            loadAd();
        }
    }

    @Override
    public void setPlacement(int placement) {

    }

    @Override
    public void showInterstitial(Activity activity, int interstitialType) {
        showDisconnectedAd();
    }

    /**
     * Non-static inner class, so each callback updates the enclosing manager's fields directly.
     */
    public class AdMobAdListener extends AdListener {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            DTLog.i(TAG, "AdMobInterstitialManager ad closed" + mNeedPreLoad);
            if (interstitialEventListener != null) {
                interstitialEventListener.onAdClosed(28);
                interstitialEventListener = null;
            }
            mIsRequestShowing = false;
            mLoadStatus = 0;
            if (mNeedPreLoad) {
                loadAd();
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            DTLog.i(TAG, "AdMobInterstitialManager ad failed");
            if (interstitialEventListener != null) {
                interstitialEventListener.onResponseFailed(28);
                interstitialEventListener = null;
            }
            mLoadStatus = 3;
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            DTLog.i(TAG, "AdMobInterstitialManager ad loaded mInterstitialAd = " + interstitialAd);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                mLoadStatus = 2;
                DTLog.i(TAG, "AdMobInterstitialManager onAdLoadad mIsRequestShowing = " + mIsRequestShowing);
                if (!mNeedPreLoad || mIsRequestShowing) {
                    if (!isLoadCanceled()) {
                        if (interstitialEventListener != null) {
                            interstitialEventListener.onResponseSuccessful(28);
                        }
                        interstitialAd.show();
                    }
                }
            } else {
                mLoadStatus = 3;
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (interstitialEventListener != null) {
                interstitialEventListener.onAdOpened();
            }
            DTLog.i(TAG, "AdMobInterstitialManager ad opened");
        }
    }

    @Override
    public void onResume(Activity activity) {
    }


    @Override
    public void onPause(Activity activity) {
    }
}
