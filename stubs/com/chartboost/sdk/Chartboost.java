// Stand-in for the Chartboost SDK 7/8: start-up reports didInitialize; an interstitial caches at once
// and, when shown, reports will-display, displayed, closed and dismissed, all through the delegate
// on the main looper. It draws nothing; the activity lifecycle hooks do nothing.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> CACHED = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static CBPIDataUseConsent consent = CBPIDataUseConsent.UNKNOWN;

    /**
     * The app id and signature are ignored and didInitialize always follows; the real SDK sends
     * them to Chartboost and can fail to start.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        HANDLER.post(() -> {
            if (delegate != null) {
                delegate.didInitialize();
            }
        });
    }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent newConsent) {
        consent = newConsent;
    }

    public static CBPIDataUseConsent getPIDataUseConsent() {
        return consent;
    }

    public static void setActivityCallbacks(boolean enabled) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setActivityAttrs(Activity activity) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
        HANDLER.post(() -> {
            if (delegate == null || delegate.shouldRequestInterstitial(location)) {
                CACHED.add(location);
                if (delegate != null) {
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static void showInterstitial(String location) {
        HANDLER.post(() -> {
            if (!CACHED.contains(location) || (delegate != null && !delegate.shouldDisplayInterstitial(location))) {
                return;
            }
            CACHED.remove(location);
            if (delegate != null) {
                delegate.willDisplayInterstitial(location);
                delegate.didDisplayInterstitial(location);
                delegate.didCloseInterstitial(location);
                delegate.didDismissInterstitial(location);
            }
        });
    }

    public enum CBPIDataUseConsent {
        UNKNOWN(-1), NO_BEHAVIORAL(0), YES_BEHAVIORAL(1);

        private final int value;

        CBPIDataUseConsent(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
