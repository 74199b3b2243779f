/*
 * IntentService that dispatches on the intent action. Each of the three new-offer actions clears
 * the LorviLorManager cache and posts a task. That task handles the matching offer through
 * NewOfferManager only when its data is present. "actionClearAdCache" starts asynchronous ad cache
 * cleanup, and any other action does nothing. For the cached new offer, an unreachable network
 * leads to analytics tracking and a repeating alarm built from this service's own PendingIntent,
 * so the service is started again later with the same action.
 */
package me.elrania.app.im.ad;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import ad.manager.NewOfferManager;
import app.lorvilor.LorviLorManager;
import app.analytics.AnalyticsTracker;
import app.tools.AdCacheCleaner;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class HandleCachedNewOfferService extends IntentService {
    public final String logTag = "NewOfferManager";
    /**
     * Built as a field with request code 0 and no extras, so every instance yields an equivalent
     * PendingIntent that starts this service with the cached new offer action.
     */
    public PendingIntent pendingIntent = PendingIntent.getService(DTApplication.getInstance(), 0, new Intent(DTApplication.getInstance(), HandleCachedNewOfferService.class).setAction("newoff.handle.cached.newoffer"), PendingIntent.FLAG_IMMUTABLE);

    public HandleCachedNewOfferService() {
        super("HandleCachedNewOfferService");
        // Turns off redelivery, so an intent whose handling is cut short by the process dying is
        // not delivered again.
        setIntentRedelivery(false);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        DTLog.i(logTag, "onHandleIntent, action:" + action);

        if ("newoff.handle.valid".equals(action)) {
            LorviLorManager.getInstance().clearCache();
            // onHandleIntent returns right after posting, without waiting for the task; the data
            // check runs when the task does, not at post time.
            LorviLorManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    if (NewOfferManager.getInstance().getPopupOfferDataLocked() != null) {
                        NewOfferManager.getInstance().handlePopupNewOfferValid();
                    }
                }
            });
            return;
        } else if ("newoff.handle.reactivate".equals(action)) {
            LorviLorManager.getInstance().clearCache();
            LorviLorManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    if (NewOfferManager.getInstance().getReactivateOfferData() != null) {
                        NewOfferManager.getInstance().handleReactivateOffer();
                    }
                }
            });
            return;
        } else if ("newoff.handle.cached.newoffer".equals(action)) {
            LorviLorManager.getInstance().clearCache();
            LorviLorManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
                        DTLog.i(logTag, "HandleCachedNewOfferService, has not network");
                        AnalyticsTracker.getInstance().trackEventImpl("new_offer_push", "new_offer_push_service_no_network", null, 0L);
                        // Without a network, a repeating alarm is armed to start this service
                        // again with the cached new offer action.
                        NewOfferManager.getInstance().startRepeatAlarmForTodayTimeZone(DTApplication.getInstance(), getPendingIntent(HandleCachedNewOfferService.this));
                    } else {
                        NewOfferManager.getInstance().handleCachedNewOffer(true);
                    }
                }
            });
            return;
        } else if ("actionClearAdCache".equals(action)) {
            // Only this branch does its work directly instead of through a posted task, and it
            // does not clear the LorviLorManager cache.
            AdCacheCleaner.clearAdsCacheAsync(true);
        }
    }

    /**
     * Returns the field of the given instance; the posted task passes the running service.
     */
    public static PendingIntent getPendingIntent(HandleCachedNewOfferService mInstance) {
        return mInstance.pendingIntent;
    }
}
