/*
 * Holds, through the shared INSTANCE, the current interstitial adapter and a d_2 status that
 * starts at READY_TO_CHECK_OFFERS, with static accessors for each.
 */
package ads.interstitial.callback;

import ads.interstitial.adapter.InterstitialMediationAdapter;

import com.fyber.ads.internal.d_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * State holder for FullScreen Ads.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class InterstitialState {

    public static final InterstitialState INSTANCE = new InterstitialState();
    public InterstitialMediationAdapter adapter;
    public AtomicReference<d_2> status;

    public InterstitialState() {
        status = new AtomicReference<>(d_2.READY_TO_CHECK_OFFERS);
    }

    public static d_2 getStatus() {
        return INSTANCE.status.get();
    }

    public static boolean setStatus(d_2 status) {
        // Overwrites whatever status was set and always returns true, so callers cannot tell a
        // change from a no-op.
        INSTANCE.status.getAndSet(status);
        return true;
    }

    public static InterstitialMediationAdapter getAdapter() {
        return INSTANCE.adapter;
    }

    public static void setAdapter(InterstitialMediationAdapter adapter) {
        INSTANCE.adapter = adapter;
    }
}
