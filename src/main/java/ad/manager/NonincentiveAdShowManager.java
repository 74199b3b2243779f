/*
 * Drives a rotation of native ad providers. It asks ShowcaseAdManager.showByType for one ad type
 * at a time, with adRequestListener receiving the result. When a usable ShowcaseAdView arrives, it
 * is posted on EventBus as a TitledSource labelled with startTag. showNextAd moves to the next
 * type. It is triggered by failures, by the EmptyEventB, EmptyEventY and IntEvent bus events, and
 * by onAdFailed. Shared fields hold the rotation: adTypes, adTypeIndex, currentAdProvider,
 * currentAd, per-type request counts and a retry for failures of the first listed type. state and
 * startTag decide whether callbacks act at all.
 */
package ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.stats.ActivationGate;
import app.analytics.AnalyticsTracker;
import app.event.EmptyEventB;
import app.event.EmptyEventY;
import app.event.IntEvent;
import app.event.TitledSource;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class NonincentiveAdShowManager {
    private static final String TAG = "NonincentiveAdShowManager";
    /**
     * When the first listed type fails, a FLURRY_NATIVE request is scheduled 20000 ms later, but
     * only while flurryRequestCount is below MAX_FLURRY_REQUEST.
     */
    private static final int MAX_FLURRY_REQUEST = 3;
    private static final long FLURRY_RETRY_TIME = 20000; // 20s
    private ShowcaseAdView currentAd;

    /**
     * adTypeIndex points into adTypes. nextAdType increments it before reading and wraps it to 0,
     * and a success from the first type sets it back to 0.
     */
    private List<Integer> adTypes;
    private int adTypeIndex;
    /**
     * The ad type whose callbacks are acted on. Successes and failures from any other type are
     * ignored, except for the first listed type, which always takes over on success.
     */
    private int currentAdProvider;
    /**
     * While state is STATE_STOP, adRequestListener drops successes and failures. startTag labels
     * posted ads and limits who can stop the rotation.
     */
    private int state = NonincentiveAdManager.STATE_STOP;
    private String startTag;
    private boolean adRequested = false;
    private boolean nextAdPending = false;
    private Runnable requestNextAdRunnable = null;
    private Runnable flurryRetryRunnable = null;
    /**
     * Counted on every failure of the first listed type. Retries are scheduled at counts 0, 1 and
     * 2, so at most three are posted.
     */
    private int flurryRequestCount = 0;
    /**
     * Milliseconds, set from seconds by setDelayTime, and given to each ShowcaseAdView through
     * setShowSeconds.
     */
    private long delayTime;

    /**
     * Requests made per ad type, counted by showNextAd, which stops the rotation once a type's
     * count has passed 20.
     */
    private Map<Integer, Integer> adRequestCounts = new HashMap<Integer, Integer>();

    /**
     * Passed to BannerInfo.getGaActionPrefix to build the analytics action name for failure
     * events.
     */
    public int gaPosition = 0;

    private NonincentiveAdShowManager() {
        // Registering lets EventBus call the onEventMainThread methods below on the main thread.
        EventBus.getDefault().register(this);
    }

    private static class InstanceHolder {
        static NonincentiveAdShowManager INSTANCE = new NonincentiveAdShowManager();
    }

    public static NonincentiveAdShowManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Converts seconds to milliseconds, for example 10 to 10000, and also applies the value to the
     * ad on display.
     */
    public void setDelayTime(long delayTimer) {
        DTLog.d(TAG, "onResponse success setDelayTimer = " + delayTimer);
        delayTime = delayTimer * 1000;
        if (currentAd != null) {
            currentAd.setShowSeconds(delayTime);
        }
    }

    /**
     * If the ad on display belongs to the current provider and is loaded, it is posted again and
     * the rotation does not advance.
     */
    private final void showNextAd() {
        DTLog.i(TAG, "show next ad, current ad is: " + currentAdProvider);
        if (currentAd != null && currentAdProvider == currentAd.getAdType()) {
            if (currentAd.isLoaded()) {
                DTLog.d(TAG, "showAdNext post show ad event, type = " + currentAd.getAdType());
                postShowAdEvent(currentAd);
                return;
            }
        }

        // Advancing happens before the limit check, so the index moves even when the limit then
        // stops the rotation.
        int adType = nextAdType();
        if (adRequestCounts.containsKey(adType)) {
            // The first request stores 1 and each later one adds 1 up to 21. The 22nd request for
            // that type sees 21 > 20 and stops the rotation.
            if (adRequestCounts.get(adType) > 20) {
                DTLog.i(TAG, "showAdNext request times is more than max request count, top request");
                stopShowAd(startTag);
                return;
            } else {
                adRequestCounts.put(adType, adRequestCounts.get(adType) + 1);
            }
        } else {
            adRequestCounts.put(adType, 1);
        }
        // When the rotation lands on the type already held, that view is reused. It is posted if
        // loaded and requested again if not, except that type 133 is posted even when not loaded.
        if (currentAd != null && currentAd.getAdType() == adType) {
            DTLog.d(TAG, "showAdNext the next show ad type is same as current showed ad, type = " + adType);
            if (currentAd.isLoaded()) {
                DTLog.d(TAG, "showAdNext the same ad, has next." + adType);
                postShowAdEvent(currentAd);
            } else if (currentAd.getAdType() != 133) {
                requestAd(currentAd.getAdType());
            } else {
                postShowAdEvent(currentAd);
            }
        } else {
            DTLog.d(TAG, "showAdNext get next ad provider, type = " + adType);
            // nextAdType returns -1 for a null or empty adTypes, so the rotation stops instead of
            // requesting.
            if (adType > 0) {
                requestAd(adType);
            } else {
                stopShowAd(startTag);
            }

        }
    }

    /**
     * A null tag always stops the rotation, while a tag that differs from startTag is ignored, so
     * one caller cannot end a rotation started under another tag. The pending retry is cancelled
     * before the state check, so it is dropped even when state is not STATE_START.
     */
    void stopShowAd(String tag) {
        DTLog.i(TAG, "stop show ad, state = " + state + ", tag = " + tag);
        if (tag != null ) {
            if (!tag.equals(startTag)) {
                return;
            }
        }
        cancelFlurryRetry();
        if (state == NonincentiveAdManager.STATE_START) {
            state = NonincentiveAdManager.STATE_STOP;
            startTag = null;
        }
    }

    /**
     * Expects adTypes to be non-null. It returns -1 for an empty list, which matches no ad type.
     */
    private int firstAdType() {
        if (!adTypes.isEmpty()) {
            return adTypes.get(0).intValue();
        }
        return -1;
    }

    /**
     * Example with [A, B, C] and index 0: the calls return B, then C, then wrap to A.
     */
    private int nextAdType() {
        if (adTypes == null || adTypes.isEmpty()) {
            return -1;
        }
        adTypeIndex++;
        if (adTypeIndex >= adTypes.size()) {
            adTypeIndex = 0;
        }
        return adTypes.get(adTypeIndex).intValue();
    }

    private Runnable buildRetryRunnable() {
        // Kept in a field so cancelFlurryRetry and the failure handler can remove it from the main
        // Handler.
        flurryRetryRunnable = new Runnable() {

            @Override
            public void run() {
                DTLog.i(TAG, "request flurry again when last request failed.");
                // Setting the provider first means the result of this retry passes the
                // currentAdProvider checks in adRequestListener. The request uses
                // getCurrentActivity, with no foreground-activity fallback.
                currentAdProvider = AdConstants.FLURRY_NATIVE;
                ShowcaseAdManager.getInstance().showByType(AdConstants.FLURRY_NATIVE,
                        adRequestListener,
                        DTApplication.getInstance().getCurrentActivity());
            }
        };
        return flurryRetryRunnable;
    }

    /**
     * Records the posted ad's type as currentAdProvider so later callbacks for it are accepted.
     * startTag is the label subscribers can match against their own session.
     */
    private void postShowAdEvent(ShowcaseAdView adView) {
        DTLog.i(TAG, "postShowAdEvent adView = " + adView);
        if (adView == null) {
            return;
        }
        currentAdProvider = adView.getAdType();
        TitledSource source = new TitledSource(adView);
        source.setLabel(startTag);
        EventBus.getDefault().post(source);
    }

    /**
     * Receives showByType results. onAdClicked is used here as the failure path, and both
     * successes and failures are dropped while state is STATE_STOP.
     */
    private AdEventListener adRequestListener = new AdEventListener() {

        @Override
        public void onAdData(ShowcaseAdView adView) {
            DTLog.i(TAG, "onRequestSuccess ad type = " + adView.getAdType() + " currentAdProvider is " + currentAdProvider +", currentStartTag = " + startTag);
            if (state == NonincentiveAdManager.STATE_STOP) {
                DTLog.d(TAG, "onRequestSuccess state is stop, do not show ad.");
                return;
            }
            // A result with no view is treated as a failure, but only when it comes from the
            // current provider.
            if (adView.getView() == null) {
                if (adView.getAdType() == currentAdProvider) {
                    onAdClicked(adView.getAdType());
                }
                return;
            }
            int firstShowAdType = firstAdType();
            DTLog.i(TAG, "adType = " + adView.getAdType());
            // A success from the first listed type replaces whatever is showing. It also cancels
            // any queued next-ad request and sets the index back to 0, so the next advance goes to
            // the second type.
            if (firstShowAdType == adView.getAdType()) {
                cancelNextAdRequest();
                adTypeIndex = 0;
                currentAdProvider = firstShowAdType;
                currentAd = adView;
                currentAd.setShowSeconds(delayTime);
                // The runnable reads currentAd when it runs, so a newer currentAd set in between
                // is the one posted.
                DTApplication.getInstance().postTask(new Runnable() {

                    @Override
                    public void run() {
                        postShowAdEvent(currentAd);
                    }
                });
            } else if (currentAdProvider == adView.getAdType()) {
                // A success from a type that is neither first in the list nor the current provider
                // falls through both branches and is dropped.
                currentAd = adView;
                currentAd.setShowSeconds(delayTime);
                DTApplication.getInstance().postTask(new Runnable() {

                    @Override
                    public void run() {
                        postShowAdEvent(currentAd);
                    }
                });
            }
        }

        // Handles a failed load: it tracks the provider, shows a debug toast, schedules a retry
        // for the first type, and advances when the failing type is current.
        @Override
        public void onAdClicked(int adType) {
            DTLog.i(TAG, "onRequestFailed ad type = " + adType +", current ad provider = " + currentAdProvider);
            if (state == NonincentiveAdManager.STATE_STOP) {
                DTLog.d(TAG, "onRequestFailed state is stop, do not show request next ad.");
                return;
            }
            switch (adType) {
                case AdConstants.FLURRY_NATIVE:
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", BannerInfo.getGaActionPrefix(gaPosition) + "native_ad_error", "", 0);
                    break;
                case AdConstants.ADMOB_NATIVE:
                    AnalyticsTracker.getInstance().trackEventLegacy("admob_native", BannerInfo.getGaActionPrefix(gaPosition) + "native_ad_error", "", 0);
                    break;
                case AdConstants.FACEBOOK_NATIVE:
                    AnalyticsTracker.getInstance().trackEventLegacy("facebook_native", BannerInfo.getGaActionPrefix(gaPosition) + "native_ad_error", "", 0);
                    break;
                case AdConstants.MOPUB_NATIVE:
                    AnalyticsTracker.getInstance().trackEventLegacy("mopub_native", BannerInfo.getGaActionPrefix(gaPosition) + "native_ad_error", "", 0);
                    break;
                default:
                    break;
            }

            // The toast only appears in debug builds. An unlisted type gives the message
            // ":loadError".
            if (DTLog.DBG && null != DTApplication.getInstance().getCurrentActivity()) {
                String currentAdType = "";
                switch (adType) {
                    case AdConstants.FLURRY_NATIVE:
                        currentAdType += "FN";
                        break;
                    case AdConstants.FACEBOOK_NATIVE:
                        currentAdType += "FB";
                        break;
                    case AdConstants.ADMOB_NATIVE:
                        currentAdType += "AM";
                        break;
                    case AdConstants.MOPUB_NATIVE:
                        currentAdType += "MP";
                        break;
                    default:
                        break;
                }
                final String message = currentAdType + ":loadError";
                DTApplication.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (null != DTApplication.getInstance().getCurrentActivity()) {
                            Toast.makeText(DTApplication.getInstance().getCurrentActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // A first-type failure replaces any pending retry, so only one is queued. Example: the
            // failures at counts 0, 1 and 2 each schedule a retry 20 s later, and from the fourth
            // failure on none is scheduled.
            cancelNextAdRequest();
            if (adType == firstAdType()) {
                Handler handler = DTApplication.getInstance().getMainHandler();
                if (flurryRetryRunnable != null) {
                    handler.removeCallbacks(flurryRetryRunnable);
                }
                if (flurryRequestCount < MAX_FLURRY_REQUEST) {
                    handler.postDelayed(buildRetryRunnable(), FLURRY_RETRY_TIME);
                } else {
                    DTLog.i(TAG, "request flurry count (" + flurryRequestCount + ") more than limit(" + MAX_FLURRY_REQUEST
                            + "), do not request.");
                }
                flurryRequestCount++;
            }
            // A failure from a provider that is no longer current is only counted. It does not
            // move the rotation.
            if (adType != currentAdProvider) {
                return;
            }
            DTApplication.getInstance().postTask(new Runnable() {

                @Override
                public void run() {
                    showNextAd();
                }
            });
        }

        @Override
        public void onAdShown(int adType) {
        }

        // Moves to the next ad 500 ms after the failure instead of at once.
        @Override
        public void onAdFailed(int adType) {
            DTApplication.getInstance().postDelayedTask(new Runnable() {

                @Override
                public void run() {
                    showNextAd();
                }
            }, 500);
        }
    };

    /**
     * EmptyEventB, logged as an ad click, moves to the next ad after 500 ms.
     */
    public void onEventMainThread(EmptyEventB event) {
        DTLog.d(TAG, "receive ad click event");
        DTApplication.getInstance().postDelayedTask(new Runnable() {

            @Override
            public void run() {
                showNextAd();
            }
        }, 500);

    }

    /**
     * Clearing the field after removing the callback means a second call does nothing.
     */
    private void cancelFlurryRetry() {
        if (flurryRetryRunnable != null) {
            Handler handler = DTApplication.getInstance().getMainHandler();
            handler.removeCallbacks(flurryRetryRunnable);
            flurryRetryRunnable = null;
        }
    }

    /**
     * Removes and forgets the queued next-ad runnable, if one is stored.
     */
    private void cancelNextAdRequest() {
        if (requestNextAdRunnable != null) {
            DTLog.i(TAG, "remove request next ad runnable");
            Handler handler = DTApplication.getInstance().getMainHandler();
            handler.removeCallbacks(requestNextAdRunnable);
            requestNextAdRunnable = null;
        }
    }

    /**
     * currentAdProvider is set before the request so its callbacks are accepted. When there is no
     * current activity, the foreground activity is used instead.
     */
    private void requestAd(int adType) {
        DTLog.i(TAG, "reqeustAd request ad, type = " + adType);
        currentAdProvider = adType;
        Activity activity = DTApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            activity = DTApplication.getInstance().getForegroundActivity();
        }
        ShowcaseAdManager.getInstance().showByType(adType, adRequestListener, activity);
    }

    /**
     * The show-next request is acted on only while ActivationGate reports active.
     */
    public void onEventMainThread(EmptyEventY event) {
        DTLog.d(TAG, "receive show next event");
        if (ActivationGate.getInstance().isActive()){
            DTApplication.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    showNextAd();
                }
            });
        }
    }

    /**
     * The event value is an ad type. It matters only when the type is the current provider, and
     * then the ad on display is dropped.
     */
    public void onEventMainThread(IntEvent event) {
        DTLog.i(TAG, "onEventMainThread AdLoadFailedEvent");
        final int adType = event.getValue();
        if (adType == currentAdProvider) {
            DTLog.i(TAG, "onEventMainThread adType = currentAdProvider = " + currentAdProvider);
            if (null != currentAd) {
                currentAd.stopTimer();
            }
            // Clearing currentAd means showNextAd cannot post the dropped ad again. It goes on to
            // request the next type in the rotation instead.
            currentAd = null;
            DTApplication.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    showNextAd();
                }
            });
        }
    }
}
