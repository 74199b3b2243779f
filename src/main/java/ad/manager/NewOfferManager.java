package ad.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import me.elrania.app.im.log.DTLog;

/**
 * Offers pushed to the app ("new offers"). NewOfferSaveManager keeps them in three files: the
 * queue of offers not shown yet, the offer being handled (shown in the popup) and the offer
 * waiting to be reactivated. HandleCachedNewOfferService calls in here from its actions.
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
     * One pushed offer, kept as the JSON it came in.
     */
    public static class PushedOfferData {
        private final JSONObject json;

        public PushedOfferData(JSONObject json) {
            this.json = json;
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
        if (cachedOffers == null || cachedOffers.isEmpty()) {
            return;
        }
        PushedOfferData offer = cachedOffers.remove(0);
        NewOfferSaveManager.getInstance().updateHandlingNewOffer(offer);
        NewOfferSaveManager.getInstance().updateCachedNewOfferList(cachedOffers);
    }

    /**
     * Starts the service again every hour from now, until the queued offers could be handled.
     */
    public void startRepeatAlarmForTodayTimeZone(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long firstTime = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR;
        DTLog.i(TAG, "startRepeatAlarmForTodayTimeZone first = " + firstTime);
        alarmManager.setInexactRepeating(AlarmManager.RTC, firstTime, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }
}
