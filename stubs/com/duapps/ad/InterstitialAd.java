// Stand-in for the DU Ad Platform SDK: an interstitial that is received at once after load() and,
// when shown, is presented and dismissed (callbacks on the main looper). It draws nothing.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbsInterstitialListener listener;
    private boolean received;

    public InterstitialAd(Context context, int placementId, Type type) {
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            received = true;
            if (listener != null) {
                listener.onAdReceive();
            }
        });
    }

    /** Fills the SDK's cache ahead of time; the stand-in keeps no cache. */
    public void fill() {
    }

    public void show() {
        if (!received) {
            return;
        }
        received = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdPresent();
                listener.onAdDismissed();
            }
        });
    }

    public void destroy() {
        listener = null;
        received = false;
    }

    public enum Type {
        SCREEN, NORMAL
    }
}
