package ad.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import me.elrania.app.im.ad.HandleCachedNewOfferService;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.secretary.OfferData;

/**
 * Offers pushed to the app ("new offers"). NewOfferSaveManager keeps them in three files: the
 * queue of offers not shown yet, the offer being handled (shown in the popup) and the offer
 * waiting to be reactivated. A pushed offer is queued and HandleCachedNewOfferService is started to
 * handle the queue; the service calls in here from its actions.
 */
public class NewOfferManager {

    private static final String TAG = "NewOfferManager";

    public static NewOfferManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final NewOfferManager INSTANCE = new NewOfferManager();
    }

    /**
     * One pushed offer, kept as JSON: the push's offer fields, the push type ("pushedOfferType")
     * and when it came ("receivedTime").
     */
    public static class PushedOfferData {
        private final JSONObject json;

        public PushedOfferData(JSONObject json) {
            this.json = json;
        }

        public String getOfferName() {
            // With a null fallback, a missing name returns null. This is why the lookups below
            // call equals on the searched name.
            return json.optString("offerName", null);
        }

        public String toJsonString() {
            return json.toString();
        }

        @Override
        public String toString() {
            return "PushedOfferData" + json;
        }
    }

    /**
     * Parses one offer; null when the text is not a JSON object.
     */
    public PushedOfferData newPushedOfferData(String json) {
        try {
            return new PushedOfferData(new JSONObject(json));
        } catch (JSONException e) {
            DTLog.e(TAG, "newPushedOfferData invalid json " + json);
            return null;
        }
    }

    /**
     * The pushed offer of a new-offer push, or null when the push names no offer.
     *
     * @param pushedOfferType 1 or 2, after the push's notification type
     */
    public PushedOfferData newPushedOfferDataWithType(int pushedOfferType, OfferData offerData, long receivedTime) {
        // A nameless offer is not built, because cancelling and logging both find offers by
        // offerName.
        if (offerData == null || offerData.getOfferName() == null || offerData.getOfferName().isEmpty()) {
            DTLog.i(TAG, "newPushedOfferDataWithType no offer name");
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pushedOfferType", pushedOfferType);
            json.put("receivedTime", receivedTime);
            json.put("offerName", offerData.getOfferName());
            // putOpt skips null values, so absent optional fields are left out of the JSON rather
            // than stored.
            json.putOpt("md5Name", offerData.getMd5Name());
            json.putOpt("offerId", offerData.getOfferId());
            json.put("offerType", offerData.getOfferType());
            json.put("adType", offerData.getAdType());
            json.putOpt("reward", offerData.getReward());
            json.putOpt("packageName", offerData.getPackageName());
            json.putOpt("linkAction", offerData.getLinkAction());
            return new PushedOfferData(json);
        } catch (JSONException e) {
            DTLog.e(TAG, "newPushedOfferDataWithType " + e.getMessage());
            return null;
        }
    }

    /**
     * Queues the pushed offer and starts the service that handles the queue.
     */
    public synchronized void postNewOfferPush(Context context, PushedOfferData offer) {
        // A null offer is dropped before the queue is read, and the service is not started.
        if (offer == null) {
            return;
        }
        // Read, append and write back run under this object's lock, so two pushes cannot both read
        // the old list and lose one offer.
        ArrayList<PushedOfferData> cachedOffers = NewOfferSaveManager.getInstance().getCachedNewOffers();
        if (cachedOffers == null) {
            cachedOffers = new ArrayList<>();
        }
        cachedOffers.add(offer);
        NewOfferSaveManager.getInstance().updateCachedNewOfferList(cachedOffers);
        DTLog.i(TAG, "postNewOfferPush " + offer.getOfferName() + " queued = " + cachedOffers.size());
        Intent intent = new Intent(context, HandleCachedNewOfferService.class);
        intent.setAction("newoff.handle.cached.newoffer");
        context.startService(intent);
    }

    /**
     * Drops every stored offer with this name (queued, handled or waiting for reactivation), off
     * the caller's thread.
     */
    public void cancelNewOfferInBackground(final String offerName) {
        // Each call starts a new thread. Its work takes the same lock as the other methods, so it
        // waits for any push that is being queued.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cancelNewOffer(offerName);
            }
        }, "cancel-new-offer").start();
    }

    private synchronized void cancelNewOffer(String offerName) {
        DTLog.i(TAG, "cancelNewOffer " + offerName);
        ArrayList<PushedOfferData> cachedOffers = NewOfferSaveManager.getInstance().getCachedNewOffers();
        if (cachedOffers != null) {
            ArrayList<PushedOfferData> kept = new ArrayList<>();
            for (PushedOfferData offer : cachedOffers) {
                // Null entries are dropped together with the matching ones; the rest keep their
                // order.
                if (offer != null && !offerName.equals(offer.getOfferName())) {
                    kept.add(offer);
                }
            }
            // The list is written back even when nothing matched.
            NewOfferSaveManager.getInstance().updateCachedNewOfferList(kept);
        }
        PushedOfferData handling = NewOfferSaveManager.getInstance().getHandlingNewOffer();
        if (handling != null && offerName.equals(handling.getOfferName())) {
            NewOfferSaveManager.getInstance().updateHandlingNewOffer(null);
        }
        PushedOfferData reactivate = NewOfferSaveManager.getInstance().getReactivateNewOffer();
        if (reactivate != null && offerName.equals(reactivate.getOfferName())) {
            NewOfferSaveManager.getInstance().setReactivateNewOffer(null);
        }
    }

    /**
     * The offer being handled, read from its file.
     */
    public synchronized PushedOfferData getPopupOfferDataLocked() {
        return NewOfferSaveManager.getInstance().getHandlingNewOffer();
    }

    /**
     * The handled offer is still valid: it stays the handled one until its popup is done, and it
     * is kept for a later reactivation.
     */
    public synchronized void handlePopupNewOfferValid() {
        PushedOfferData offer = getPopupOfferDataLocked();
        DTLog.i(TAG, "handlePopupNewOfferValid " + offer);
        // The offer is copied to the reactivate slot and stays in the handled slot as well.
        if (offer != null) {
            NewOfferSaveManager.getInstance().setReactivateNewOffer(offer);
        }
    }

    public synchronized PushedOfferData getReactivateOfferData() {
        return NewOfferSaveManager.getInstance().getReactivateNewOffer();
    }

    /**
     * Makes the offer waiting for reactivation the handled one again.
     */
    public synchronized void handleReactivateOffer() {
        PushedOfferData offer = getReactivateOfferData();
        DTLog.i(TAG, "handleReactivateOffer " + offer);
        if (offer != null) {
            // The offer moves from the reactivate slot to the handled slot and replaces whatever
            // offer was handled before.
            NewOfferSaveManager.getInstance().updateHandlingNewOffer(offer);
            NewOfferSaveManager.getInstance().setReactivateNewOffer(null);
        }
    }

    /**
     * Takes the first queued offer as the one to handle and saves the rest of the queue.
     *
     * @param fromService true when called by HandleCachedNewOfferService
     */
    public synchronized void handleCachedNewOffer(boolean fromService) {
        ArrayList<PushedOfferData> cachedOffers = NewOfferSaveManager.getInstance().getCachedNewOffers();
        DTLog.i(TAG, "handleCachedNewOffer fromService = " + fromService + " cached = "
                + (cachedOffers == null ? 0 : cachedOffers.size()));
        // A missing or empty queue leaves the handled offer unchanged.
        if (cachedOffers == null || cachedOffers.isEmpty()) {
            return;
        }
        // Pushes are appended at the end, so remove(0) takes the oldest one first.
        PushedOfferData offer = cachedOffers.remove(0);
        // The handled offer is written before the shortened queue. If the second write is never
        // reached, the offer is still in the queue file rather than lost.
        NewOfferSaveManager.getInstance().updateHandlingNewOffer(offer);
        NewOfferSaveManager.getInstance().updateCachedNewOfferList(cachedOffers);
    }

    /**
     * Starts the service again every hour from now, until the queued offers could be handled.
     */
    public void startRepeatAlarmForTodayTimeZone(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an alarm service no alarm is set.
        if (alarmManager == null) {
            return;
        }
        // The first run is one hour from now, then about hourly; setInexactRepeating lets the
        // system shift the times. RTC does not wake the device, so a run that falls during sleep
        // waits until the device wakes.
        long firstTime = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR;
        DTLog.i(TAG, "startRepeatAlarmForTodayTimeZone first = " + firstTime);
        alarmManager.setInexactRepeating(AlarmManager.RTC, firstTime, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }
}
