// Stand-in for the Vungle SDK 6.x: init succeeds at once; a placement loads at once and, when
// played, reports start, rewarded and end (both end callbacks), all on the main looper. It draws nothing.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> LOADED = new HashSet<>();
    private static boolean initialized;

    /**
     * Succeeds for any app id with no network call, while the SDK can report onError.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        HANDLER.post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        HANDLER.post(() -> {
            if (!initialized) {
                callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
                return;
            }
            LOADED.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return LOADED.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        if (!LOADED.remove(placementId)) {
            HANDLER.post(() -> callback.onError(placementId, new VungleException(VungleException.PLACEMENT_NOT_FOUND)));
            return;
        }
        HANDLER.post(() -> {
            // Every play is reported as rewarded and completed with no click, whatever happens on
            // screen, unlike the SDK.
            callback.onAdStart(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }
}
