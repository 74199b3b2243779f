// Stand-in for the Amazon Mobile Ads SDK: an interstitial that loads at once and, when shown, is
// dismissed at once (callbacks on the main looper). It draws nothing.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DefaultAdListener listener;
    private boolean loading;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        loading = true;
        handler.post(() -> {
            loading = false;
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(this, new AdProperties(AdProperties.AdType.INTERSTITIAL));
            }
        });
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdDismissed(this);
            }
        });
        return true;
    }
}
