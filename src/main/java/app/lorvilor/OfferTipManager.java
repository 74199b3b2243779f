package app.lorvilor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.tools.TimeTools;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.datatype.OfferTip;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.manager.DTApplication;

/**
 * Offer tips: at most once a day per tip type, a screen may point the user to one offer of the
 * super offer wall (the given one, else the best unclicked app offer, see
 * LorviLorManager.getBannerOffer). Type 1 is the tip of the get-credits screen, type 2 the tip
 * shown instead of opening an offer wall. The screen that shows tips registers an OfferTipListener;
 * without one no tip is shown.
 */
public class OfferTipManager {
    private static final String TAG = "OfferTipManager";

    public static final int TIP_TYPE_GET_CREDITS = 1;
    public static final int TIP_TYPE_OFFER_WALL = 2;
    public static final int RESULT_OK = 1;

    /**
     * Told when requestTipConfig has the tips ready: how many tip types there are and the result.
     */
    public interface TipConfigListener {
        void onTipConfigResult(int tipCount, int result);
    }

    public interface OfferTipListener {
        void onOfferTipSelected(OfferTip offerTip, DTLorviLorObject offerWallObject);
    }

    /**
     * A tip listener of a conversation screen.
     */
    public interface ConversationListener extends OfferTipListener {
    }

    /**
     * Volatile so that, under double-checked locking, other threads never see a partly constructed
     * instance.
     */
    public static volatile OfferTipManager instance;

    public static OfferTipManager getInstance() {
        if (instance == null) {
            synchronized (OfferTipManager.class) {
                if (instance == null) {
                    instance = new OfferTipManager();
                }
            }
        }
        return instance;
    }

    public final Map<Integer, OfferTip> tips = new HashMap<Integer, OfferTip>();
    public OfferTipListener tipListener;
    public TipConfigListener tipConfigListener;

    /**
     * Builds the tips of both types once; both are shown on the get-credits screen.
     */
    public synchronized void loadTipConfig() {
        // A non-empty map means the tips are built. Both types are put under the same lock, so the
        // map is either empty or holds both.
        if (!tips.isEmpty()) {
            return;
        }
        OfferTip getCreditsTip = new OfferTip();
        getCreditsTip.isShowInGetCredit = true;
        tips.put(TIP_TYPE_GET_CREDITS, getCreditsTip);
        OfferTip offerWallTip = new OfferTip();
        offerWallTip.isShowInGetCredit = true;
        tips.put(TIP_TYPE_OFFER_WALL, offerWallTip);
    }

    /**
     * Loads the tips and tells the listener on the main thread, unless clearTipConfigListener was
     * called first.
     */
    public void requestTipConfig(final TipConfigListener listener) {
        // Stored before the post, so a later requestTipConfig or clearTipConfigListener replaces
        // it before the posted task reads it.
        synchronized (this) {
            tipConfigListener = listener;
        }
        loadTipConfig();
        DTApplication.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                TipConfigListener pending;
                int count;
                synchronized (OfferTipManager.this) {
                    // Only the latest request is answered. If another request or
                    // clearTipConfigListener changed the listener since, this post does nothing.
                    pending = tipConfigListener == listener ? listener : null;
                    count = tips.size();
                }
                // Called outside the lock, so the listener may call back into the manager.
                if (pending != null) {
                    pending.onTipConfigResult(count, RESULT_OK);
                }
            }
        });
    }

    public synchronized void clearTipConfigListener() {
        tipConfigListener = null;
    }

    public synchronized void setTipListener(OfferTipListener listener) {
        tipListener = listener;
    }

    /**
     * Removes the listener if it is the one set.
     */
    public synchronized void removeTipListener(OfferTipListener listener) {
        if (listener != null && tipListener == listener) {
            tipListener = null;
        }
    }

    /**
     * Hands the tip of the type with an offer to the tip listener, once a day per type. Returns
     * whether a tip was handed over (the caller then does not go on by itself).
     */
    public boolean showOfferTipByType(Activity activity, int type, DTLorviLorObject offer) {
        loadTipConfig();
        OfferTipListener listener;
        OfferTip tip;
        // Read together under the lock; the listener is then called without holding it.
        synchronized (this) {
            listener = tipListener;
            tip = tips.get(type);
        }
        if (listener == null || tip == null || activity == null || activity.isFinishing()) {
            return false;
        }
        SharedPreferences prefs = activity.getSharedPreferences("offer_tip", Context.MODE_PRIVATE);
        // A type never shown reads 0L.
        long lastShown = prefs.getLong("lastShown_" + type, 0L);
        // The daily limit is per type and kept in the "offer_tip" preferences, so it holds across
        // restarts.
        if (TimeTools.isSameDay(lastShown, System.currentTimeMillis())) {
            DTLog.d(TAG, "tip " + type + " already shown today");
            return false;
        }
        // With no offer given, the banner offer is used. When there is none, the method returns
        // before the day is recorded, so the tip can still be shown later today.
        DTLorviLorObject tipOffer = offer != null ? offer : LorviLorManager.getInstance().getBannerOffer(Integer.MAX_VALUE);
        if (tipOffer == null) {
            DTLog.d(TAG, "no offer for tip " + type);
            return false;
        }
        // Recorded before the listener runs, so the day counts as used even if the listener
        // throws.
        prefs.edit().putLong("lastShown_" + type, System.currentTimeMillis()).apply();
        DTLog.i(TAG, "show tip " + type + " offer " + tipOffer.getName());
        listener.onOfferTipSelected(tip, tipOffer);
        return true;
    }
}
