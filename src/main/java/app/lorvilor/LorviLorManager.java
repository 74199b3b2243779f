package app.lorvilor;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.ads.stats.AppConfig;
import app.analytics.AnalyticsTracker;
import app.ralravik.data.OfferCache;
import app.ralravik.data.OfferDetail;
import app.res.dimen.StringResources;
import app.tools.BroadcastActions;
import app.util.EncodeUtils;
import app.util.WebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.AutoLaunchOffer;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.secretary.CompleteOfferData;
import me.elrania.app.im.secretary.UtilSecretary;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The super offer wall ("lorvilor"). It merges the offers of its providers (SponsorPay, Aarki,
 * NativeX, GrowMobile, Supersonic) into one list without duplicates, keeps which offers the user
 * clicked (LorviLorDatabase) and launches them, and handles completed offers. While a test case
 * is picked in LorviLorTestActivity (OfferCache.currentOffer) the providers take their offers from
 * it. List work runs on the manager's own thread (postTask); when the list changed it broadcasts
 * BroadcastActions.refreshLorviLorAction.
 */
public class LorviLorManager {
    private static final String TAG = "LorviLorManager";

    /**
     * The offer list is fetched again after this long.
     */
    public static final long FETCH_INTERVAL = 30 * 60 * 1000L;

    /**
     * volatile for the double-checked locking in getInstance.
     */
    public static volatile LorviLorManager instance;

    public static LorviLorManager getInstance() {
        if (instance == null) {
            synchronized (LorviLorManager.class) {
                if (instance == null) {
                    instance = new LorviLorManager();
                }
            }
        }
        return instance;
    }

    /**
     * The offers of one provider, as it last reported them.
     */
    public static class OfferProvider {
        public final String name;
        public final int adProviderType;
        public final ArrayList<DTLorviLorObject> offers = new ArrayList<DTLorviLorObject>();

        public OfferProvider(String name, int adProviderType) {
            this.name = name;
            this.adProviderType = adProviderType;
        }

        public ArrayList<DTLorviLorObject> getOffers() {
            // Locks are taken manager first, then provider; syncTestCase runs before this
            // provider's lock is held to keep that order, also when mergeOffers calls here under
            // the manager's lock.
            LorviLorManager.getInstance().syncTestCase();
            synchronized (this) {
                // A copy, so callers iterate without holding the lock.
                return new ArrayList<DTLorviLorObject>(offers);
            }
        }

        public synchronized void setOffers(ArrayList<DTLorviLorObject> list) {
            offers.clear();
            if (list != null) {
                offers.addAll(list);
            }
        }

        public synchronized void clear() {
            offers.clear();
        }

        /**
         * Reads the provider's offer data: a JSON object with an "offers" array, or the array
         * itself. Each offer gives its name (title/name), id (offer_id/id), payout (payout/reward),
         * description (teaser/description/detail), icon, link and store package under the
         * provider's keys; an offer with a package is an app download offer. Data that is not
         * JSON gives no offers.
         */
        public void loadOffers(String data) {
            ArrayList<DTLorviLorObject> list = new ArrayList<DTLorviLorObject>();
            // Null or blank data replaces the offers with an empty list.
            if (data != null && !data.trim().isEmpty()) {
                try {
                    String text = data.trim();
                    // Text starting with "[" is the array; an object without an "offers" array
                    // gives null and so no offers.
                    JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("offers");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Entries that are not objects are skipped.
                        if (item != null) {
                            list.add(parseOffer(item));
                        }
                    }
                } catch (Exception e) {
                    // Offers parsed before the error are kept and stored below.
                    DTLog.e(TAG, name + " offer data is not JSON: " + e);
                }
            }
            DTLog.i(TAG, name + " loaded " + list.size() + " offers");
            setOffers(list);
        }

        public DTLorviLorObject parseOffer(JSONObject item) {
            DTLorviLorObject offer = new DTLorviLorObject();
            offer.setAdProviderType(adProviderType);
            offer.setName(firstString(item, "title", "name", "offerName"));
            offer.setOfferId(firstString(item, "offer_id", "id", "offerId"));
            String payout = firstString(item, "payout", "reward", "rewards", "credits");
            // No payout under any key gives "0".
            offer.setReward(payout == null ? "0" : payout);
            String detail = firstString(item, "teaser", "description", "detail", "required_actions");
            offer.setDetail(detail == null ? "" : detail);
            JSONObject thumbnail = item.optJSONObject("thumbnail");
            // thumbnail.hires wins over thumbnail.lowres, and both over the top-level icon keys.
            String icon = thumbnail != null ? firstString(thumbnail, "hires", "lowres") : null;
            offer.setImageUrl(icon != null ? icon : firstString(item, "icon", "image", "imageUrl", "icon_url"));
            offer.setLinkAction(firstString(item, "link", "url", "click_url", "linkAction"));
            offer.setPackageName(firstString(item, "store_id", "package", "packageName"));
            // Without a package the type is 2; with one it is OFFER_TYPE_APP.
            offer.setOffertype(TextUtils.isEmpty(offer.getPackageName()) ? 2 : DTLorviLorObject.OFFER_TYPE_APP);
            // A missing "free" counts as true.
            offer.setOfferFree(item.optBoolean("free", true));
            if (offer.getName() != null) {
                // Hash of the name as given, before any trimming.
                offer.setMd5Name(EncodeUtils.md5(offer.getName()));
            }
            return offer;
        }

        public static String firstString(JSONObject item, String... keys) {
            for (String key : keys) {
                // Keys are tried in the given order; the first present and non-null wins, even an
                // empty string.
                if (item.has(key) && !item.isNull(key)) {
                    // opt gives the raw value, so a number becomes its text, e.g. payout 150 gives
                    // "150".
                    return item.opt(key).toString();
                }
            }
            return null;
        }
    }

    /**
     * mergeOffers sets the merge order in its own list, where an earlier provider wins a duplicate
     * name.
     */
    public final OfferProvider offerKeyProvider = new OfferProvider("SponsorPay", AdProviderType.AD_PROVIDER_TYPE_SPONSORPAY);
    public final OfferProvider aarkiProvider = new OfferProvider("Aarki", AdProviderType.AD_PROVIDER_TYPE_AARKI);
    public final OfferProvider offerSyncHelper = new OfferProvider("NativeX", AdProviderType.AD_PROVIDER_TYPE_NATIVEX);
    public final OfferProvider offerHelper = new OfferProvider("GrowMobile", AdProviderType.AD_PROVIDER_TYPE_GROW);
    public final OfferProvider offerConfig = new OfferProvider("Supersonic", AdProviderType.AD_PROVIDER_TYPE_SUPERSONIC);

    /**
     * The merged wall, in provider order.
     */
    public final ArrayList<DTLorviLorObject> offers = new ArrayList<DTLorviLorObject>();
    /**
     * Offers the user clicked and that are not completed: the missing-credit candidates.
     */
    public final ArrayList<DTLorviLorObject> clickedOffers = new ArrayList<DTLorviLorObject>();
    public final ArrayList<String> completedOfferNames = new ArrayList<String>();
    public ArrayList<ArrayList<String>> duplicatedOfferNameList = new ArrayList<ArrayList<String>>();
    public ArrayList<AutoLaunchOffer> autoLaunchOffers = new ArrayList<AutoLaunchOffer>();

    /**
     * volatile: written on the manager's thread, zeroed by clearCache on any thread.
     */
    public volatile long fetchTime = 0;
    /**
     * Fetches made from the picked test case; odd ones use the case's second data set.
     */
    public int testFetchCount = 0;
    /**
     * The test case the providers' offers were last taken from.
     */
    public OfferDetail loadedTestCase;

    public final Handler handler;

    public LorviLorManager() {
        // Started here and not stopped in this class; all postTask work runs on its looper, one
        // task at a time.
        HandlerThread thread = new HandlerThread("LorviLorManager");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Queued first, so the stored clicks and completions are in memory before any merge posted
        // later.
        postTask(new Runnable() {
            @Override
            public void run() {
                ArrayList<DTLorviLorObject> clicked = LorviLorDatabase.getInstance().loadClickedOffers();
                ArrayList<String> completed = LorviLorDatabase.getInstance().loadCompletedOfferNames();
                ArrayList<AutoLaunchOffer> autoLaunch = LorviLorDatabase.getInstance().loadAutoLaunchOfferList();
                // Swapped in under the lock, as the getters read these lists from other threads.
                synchronized (LorviLorManager.this) {
                    clickedOffers.clear();
                    clickedOffers.addAll(clicked);
                    completedOfferNames.clear();
                    completedOfferNames.addAll(completed);
                    autoLaunchOffers = autoLaunch;
                }
            }
        });
    }

    /**
     * Runs the task on the manager's thread, after the tasks posted before it.
     */
    public void postTask(Runnable task) {
        if (task != null) {
            handler.post(task);
        }
    }

    public OfferProvider getOfferKeyProvider() {
        return offerKeyProvider;
    }

    public OfferProvider getAarkiProvider() {
        return aarkiProvider;
    }

    public OfferProvider getOfferSyncHelper() {
        return offerSyncHelper;
    }

    public OfferProvider getOfferHelper() {
        return offerHelper;
    }

    public OfferProvider getOfferConfig() {
        return offerConfig;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    /**
     * Makes the wall ready: unless it was fetched less than FETCH_INTERVAL ago, the providers'
     * offers are taken again (from the picked test case when there is one) and merged.
     */
    public void prepareLorviLorList() {
        postTask(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // fetchTime 0 means not fetched yet. E.g. fetched 10 minutes ago: 600,000 <
                // 1,800,000 ms, so nothing happens.
                if (fetchTime > 0 && now - fetchTime < FETCH_INTERVAL) {
                    DTLog.d(TAG, "prepareLorviLorList, fetched " + (now - fetchTime) + " ms ago");
                    return;
                }
                // Without a picked test case this loads nothing, and the providers keep the offers
                // they have.
                loadTestCaseOffers();
                mergeOffers();
                // The start time of this run is kept, not the end of the merge.
                fetchTime = now;
                notifyOffersChanged();
                // Two broadcasts: the list changed, and the load completed.
                DTApplication.getInstance().sendBroadcast(new Intent(BroadcastActions.lorviLorLoadDataCompletedAction));
            }
        });
    }

    /**
     * When another test case was picked since the providers last took their offers, they take the
     * new case's first data set at once (the test screen reads them right after picking).
     */
    public synchronized void syncTestCase() {
        OfferDetail testCase = OfferCache.currentOffer;
        // Compared by identity: picking the same object again does not reload.
        if (testCase != null && testCase != loadedTestCase) {
            // Back to zero so the new case starts with its first data set.
            testFetchCount = 0;
            loadTestCaseOffers();
        }
    }

    public final synchronized void loadTestCaseOffers() {
        OfferDetail testCase = OfferCache.currentOffer;
        if (testCase == null) {
            return;
        }
        loadedTestCase = testCase;
        // Even counts take the first data set, odd ones the second: fetches 0, 2, 4 take the
        // first, 1, 3 the second.
        boolean second = testFetchCount % 2 == 1;
        testFetchCount++;
        DTLog.i(TAG, "load offers of test case " + testCase.testCaseName + (second ? " (second fetch)" : ""));
        offerKeyProvider.loadOffers(second ? testCase.sponsorPayOffers2 : testCase.sponsorPayOffers);
        aarkiProvider.loadOffers(second ? testCase.aarkiOffers2 : testCase.aarkiOffers);
        offerSyncHelper.loadOffers(second ? testCase.nativeXOffers2 : testCase.nativeXOffers);
        offerHelper.loadOffers(second ? testCase.growOffers2 : testCase.growOffers);
        offerConfig.loadOffers(second ? testCase.supersonicOffers2 : testCase.supersonicOffers);
    }

    /**
     * The name an offer is known by: its trimmed name, or the first name of the duplicate group
     * that lists it.
     */
    public synchronized String canonicalName(String name) {
        // The first group containing the name wins; empty or null groups are skipped.
        String trimmed = OfferUtils.trimOfferName(name);
        for (ArrayList<String> group : duplicatedOfferNameList) {
            if (group == null || group.isEmpty()) {
                continue;
            }
            for (String alias : group) {
                if (OfferUtils.trimOfferName(alias).equals(trimmed)) {
                    // E.g. groups [["A", "B"]] map "B" to "A".
                    return OfferUtils.trimOfferName(group.get(0));
                }
            }
        }
        return trimmed;
    }

    /**
     * Rebuilds the wall from the providers: the first offer of a name wins, completed offers are
     * left out, and clicked offers keep their clicked time.
     */
    public final void mergeOffers() {
        ArrayList<OfferProvider> providers = new ArrayList<OfferProvider>();
        providers.add(offerKeyProvider);
        providers.add(aarkiProvider);
        providers.add(offerSyncHelper);
        providers.add(offerHelper);
        providers.add(offerConfig);

        // Keyed by canonical name; providers are walked in list order, so a SponsorPay offer beats
        // a same-named one from Aarki.
        Map<String, DTLorviLorObject> byName = new HashMap<String, DTLorviLorObject>();
        ArrayList<DTLorviLorObject> merged = new ArrayList<DTLorviLorObject>();
        synchronized (this) {
            // Completed names are canonicalised on every merge, so a duplicate group set later
            // also hides the aliases of completed offers.
            ArrayList<String> completed = new ArrayList<String>();
            for (String name : completedOfferNames) {
                completed.add(canonicalName(name));
            }
            for (OfferProvider provider : providers) {
                // getOffers may load the picked test case first; the manager's lock is reentrant,
                // so this call from inside it does not block.
                for (DTLorviLorObject offer : provider.getOffers()) {
                    String key = canonicalName(offer.getName());
                    if (byName.containsKey(key) || completed.contains(key)) {
                        continue;
                    }
                    DTLorviLorObject clicked = findClicked(offer);
                    if (clicked != null) {
                        // Matched by id and provider type, not by name; the fresh offer object
                        // takes over the clicked time.
                        offer.setClickedTime(clicked.getClickedTime());
                    }
                    byName.put(key, offer);
                    merged.add(offer);
                }
            }
            // Cleared and refilled in place, since the field is final.
            offers.clear();
            offers.addAll(merged);
        }
        DTLog.i(TAG, "mergeOffers, wall has " + merged.size() + " offers");
    }

    public synchronized DTLorviLorObject findClicked(DTLorviLorObject offer) {
        for (DTLorviLorObject clicked : clickedOffers) {
            // An offer without an id never matches.
            if (offer.getOfferId() != null && offer.getOfferId().equals(clicked.getOfferId())
                    && offer.getAdProviderType() == clicked.getAdProviderType()) {
                return clicked;
            }
        }
        return null;
    }

    /**
     * A copy of the wall's offers.
     */
    public synchronized ArrayList<DTLorviLorObject> getDisplayOffers() {
        return new ArrayList<DTLorviLorObject>(offers);
    }

    /**
     * The offers the user clicked and that were not completed (missing-credit candidates), latest
     * click first.
     */
    public synchronized ArrayList<DTLorviLorObject> getOfferList() {
        return new ArrayList<DTLorviLorObject>(clickedOffers);
    }

    public synchronized DTLorviLorObject findOfferById(String offerId) {
        if (offerId == null) {
            return null;
        }
        // The wall is searched first, then the clicked list.
        for (DTLorviLorObject offer : offers) {
            if (offerId.equals(offer.getOfferId())) {
                return offer;
            }
        }
        for (DTLorviLorObject offer : clickedOffers) {
            if (offerId.equals(offer.getOfferId())) {
                return offer;
            }
        }
        return null;
    }

    /**
     * The offer shown as an in-house banner at the ad placement, or null.
     */
    public synchronized DTLorviLorObject getAdBannerOffer(int placementType) {
        for (DTLorviLorObject offer : offers) {
            if (offer.getBannerInfoByPlacementType(placementType) != null) {
                return offer;
            }
        }
        return null;
    }

    /**
     * The banner offer of the get-credits screen: the unclicked app offer with the highest reward
     * among the first `range` offers of the wall, or null.
     */
    public synchronized DTLorviLorObject getBannerOffer(int range) {
        DTLorviLorObject best = null;
        // A range beyond the wall is clamped; zero or negative gives null.
        int count = Math.min(range, offers.size());
        for (int i = 0; i < count; i++) {
            DTLorviLorObject offer = offers.get(i);
            if (offer.getOffertype() != DTLorviLorObject.OFFER_TYPE_APP || offer.getClickedTime() > 0) {
                continue;
            }
            // Strict >: on equal rewards the earlier offer stays.
            if (best == null || OfferUtils.rewardOf(offer) > OfferUtils.rewardOf(best)) {
                best = offer;
            }
        }
        return best;
    }

    /**
     * The rewards of the unclicked offers added up (in provider units). The offer walls are
     * ordered by it: below 15 the other walls come before the super offer wall.
     */
    public synchronized int getDefaultOfferType() {
        int total = 0;
        for (DTLorviLorObject offer : offers) {
            // clickedTime 0 marks an unclicked offer. E.g. unclicked 5 and 10 with a clicked 20
            // gives 15.
            if (offer.getClickedTime() == 0) {
                total += OfferUtils.rewardOf(offer);
            }
        }
        return total;
    }

    /**
     * Records the click: the offer keeps the time, is stored as clicked, and the wall refreshes.
     */
    public void handleUserClickedOffer(DTLorviLorObject offer) {
        if (offer == null) {
            return;
        }
        // Set before the database save, so the stored JSON holds the click time.
        offer.setClickedTime(System.currentTimeMillis());
        synchronized (this) {
            // Same id and provider type: the old entry is replaced, moving the offer to the front.
            // An offer without an id never matches, so each click adds an entry.
            DTLorviLorObject old = findClicked(offer);
            if (old != null) {
                clickedOffers.remove(old);
            }
            // Index 0 keeps the list latest-first, as loadClickedOffers orders it.
            clickedOffers.add(0, offer);
        }
        // Written later on the database thread.
        LorviLorDatabase.getInstance().saveClickedOffer(offer);
        DTLog.i(TAG, "handleUserClickedOffer " + offer.getName());
        DTApplication.getInstance().sendBroadcast(new Intent(BroadcastActions.updateClickedOfferAction));
        notifyOffersChanged();
    }

    /**
     * Records the click and opens the offer: its link in the browser, or the app's store page
     * when it has only a package.
     */
    public void launchOffer(Activity activity, DTLorviLorObject offer) {
        if (activity == null || offer == null) {
            return;
        }
        // Recorded before opening, even when the offer turns out to have no link.
        handleUserClickedOffer(offer);
        AnalyticsTracker.getInstance().trackEventImpl("super_offerwall", "launch_offer",
                OfferUtils.offerTypeCode(offer.getAdProviderType()), 0L);
        // The link wins over the package.
        if (!TextUtils.isEmpty(offer.getLinkAction())) {
            WebUtils.openWeb(activity, offer.getLinkAction());
        } else if (!TextUtils.isEmpty(offer.getPackageName())) {
            WebUtils.openWeb(activity, "market://details?id=" + offer.getPackageName());
        } else {
            DTLog.e(TAG, "launchOffer, offer has no link " + offer);
        }
    }

    /**
     * A completed offer (an offer-complete message): it leaves the wall and the clicked list, is
     * stored as completed, and the secretary tells the user the traffic earned. The offer is found
     * by name, else it is the latest clicked offer of the same provider type.
     */
    public void handleOfferComplete(CompleteOfferData data) {
        if (data == null) {
            return;
        }
        DTLorviLorObject done = null;
        synchronized (this) {
            // The list is latest-first, so without a name the latest click of that provider type
            // is taken.
            for (DTLorviLorObject clicked : clickedOffers) {
                boolean sameName = data.getOfferName() != null
                        && canonicalName(data.getOfferName()).equals(canonicalName(clicked.getName()));
                if (sameName || (data.getOfferName() == null && clicked.getAdProviderType() == data.getAdType())) {
                    done = clicked;
                    break;
                }
            }
            if (done != null) {
                clickedOffers.remove(done);
                if (data.getOfferName() == null) {
                    // Name taken from the clicked offer, so the wall removal and the stored record
                    // use it.
                    data.setOfferName(done.getName());
                }
            }
            // With no name and no match nothing leaves the wall; the record is still saved, with
            // no name, and never loads back.
            if (data.getOfferName() != null) {
                completedOfferNames.add(data.getOfferName());
                String key = canonicalName(data.getOfferName());
                // Walked backwards so a removal does not skip the next offer.
                for (int i = offers.size() - 1; i >= 0; i--) {
                    if (canonicalName(offers.get(i).getName()).equals(key)) {
                        offers.remove(i);
                    }
                }
            }
        }
        if (done != null) {
            LorviLorDatabase.getInstance().deleteClickedOffer(done);
        }
        LorviLorDatabase.getInstance().saveCompletedOffer(data);
        DTLog.i(TAG, "handleOfferComplete " + data);

        // getBc() times the ratio, fraction dropped: 10 at 1.5 gives "15"; 0.9 gives "0".
        String traffic = String.valueOf((int) (data.getBc() * AppConfig.getInstance().getCreditToTrafficRatio()));
        UtilSecretary.createSecretaryMessage(UtilSecretary.MSG_TYPE_OFFER_COMPLETED,
                DTApplication.getInstance().getString(StringResources.sky_secretary_omplete_offer_success, traffic));
        notifyOffersChanged();
    }

    /**
     * Forgets every click and completion (the test screen's reset).
     */
    public void resetOfferState() {
        synchronized (this) {
            clickedOffers.clear();
            completedOfferNames.clear();
            for (DTLorviLorObject offer : offers) {
                // Wall offers lose their clicked state too, so they count as unclicked again.
                offer.setClickedTime(0);
            }
        }
        LorviLorDatabase.getInstance().clearOfferState();
        notifyOffersChanged();
    }

    public synchronized void setDuplicatedOfferNameList(ArrayList<ArrayList<String>> list) {
        // The caller's list is kept, not copied; null becomes an empty list.
        duplicatedOfferNameList = list == null ? new ArrayList<ArrayList<String>>() : list;
    }

    public synchronized void setAutoLaunchOffers(ArrayList<AutoLaunchOffer> list) {
        autoLaunchOffers = list == null ? new ArrayList<AutoLaunchOffer>() : list;
    }

    public synchronized ArrayList<AutoLaunchOffer> getAutoLaunchOffers() {
        return new ArrayList<AutoLaunchOffer>(autoLaunchOffers);
    }

    /**
     * Drops the fetched offers, so the next prepareLorviLorList fetches them again.
     */
    public void clearCache() {
        // Zeroed first, so the next prepareLorviLorList fetches however little time has passed.
        fetchTime = 0;
        offerKeyProvider.clear();
        aarkiProvider.clear();
        offerSyncHelper.clear();
        offerHelper.clear();
        offerConfig.clear();
        synchronized (this) {
            offers.clear();
        }
    }

    /**
     * The network country changed: offers differ per country, so they are fetched again.
     */
    public void onNetworkChanged() {
        DTLog.i(TAG, "onNetworkChanged, refetch the offer wall");
        clearCache();
        // Runs after the clear, on the manager's thread.
        prepareLorviLorList();
    }

    public void notifyOffersChanged() {
        DTApplication.getInstance().sendBroadcast(new Intent(BroadcastActions.refreshLorviLorAction));
    }
}
