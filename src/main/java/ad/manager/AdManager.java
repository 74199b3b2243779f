/*
 * Coordinates the app's ad channels from one process-wide instance. Video ads are tried one after
 * another from a configured code list, and interstitials are tried in order by the inner
 * InterstitialQueue. Offer walls rotate by weights whose play counts are kept in shared
 * preferences, and the class also handles native ads and the server's reward responses.
 * initAdManager sets the notifier delegate, offer-wall weights and video list, while addListener,
 * removeListener and releaseAds track which activity currentActivity points to. Every video
 * provider receives the same AdNotifierWrapper, whose close and failure callbacks drive the chain
 * through startVideo and tryNextAdVideo, and each interstitial attempt is guarded by a loading
 * dialog whose timeout skips to the next provider.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Pair;
import android.widget.Toast;

import com.example.adlibrary.ad.scheme.interfaces.CommonAdListener;
import com.example.adlibrary.ad.scheme.watchvideo.AdmobInterstitialStrategyManager;
import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListenerAdapter;
import com.example.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import de.greenrobot.event.EventBus;

import app.R;
import app.tools.NotificationHelper;
import app.tools.PrefsStore;
import app.tools.SpUtils;
import app.ads.stats.AdTimerManager;
import app.ads.stats.AppConfig;
import app.ads.stats.AppInfo;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsTracker;
import app.lorvilor.OfferTipManager;
import app.lorvilor.LorviLorManager;
import app.reward.VideoOfferReward;
import app.region.RegionManager;
import app.ad.install.admob.AdMobNativeAdLoader;
import app.ad.watchvideo.manager.WatchVideoListener;
import app.ad.watchvideo.manager.WatchVideoStrategyManager;
import app.ad.banner.BannerTrickUtil;
import app.ad.video.VideoAfterInterstitialDialog;
import ads.offer.EndOfferManager;
import app.config.AppConstants;
import app.event.InterstitialShownEvent;
import app.event.FlagEvent;
import app.util.CountryUtils;
import app.util.EncodeUtils;
import app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.elrania.app.im.activity.ADFullscreenImageActivity;
import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.activity.MessageChatActivity;
import me.elrania.app.im.activity.LorvilorActivity;
import me.elrania.app.im.activity.WebFullscreenActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AppLovinManager;
import me.elrania.app.im.adinterface.ADCom;
import me.elrania.app.im.adinterface.AdNotifier;
import me.elrania.app.im.adinterface.FlurryFetchListener;
import me.elrania.app.im.adinterface.InterstitialEventListener;
import me.elrania.app.im.adinterface.NativeAd;
import me.elrania.app.im.adinterface.NativeAdInfo;
import me.elrania.app.im.adinterface.VideoAD;
import me.elrania.app.im.adinterface.VideoAvailabilityEvent;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTGetMyBalanceCmd;
import me.elrania.app.im.datatype.DTOfferWallInfoType;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.ui.activity.SkyMainActivity;

public class AdManager {
    private static final String TAG = "AdManager";

    // native ad
    public NativeAd flurryNativeAd;

    // offerwall ad
    public ADCom offerWallAd12;
    /**
     * The three offer walls are created only in the China-region branch of initAdManager and set
     * back to null by their deInit methods, so the next init fetches a fresh instance from
     * RegionManager.
     */
    public ADCom offerWallAd11;
    public ADCom offerWallAd15;

    // video ad
    public VideoAD adColonyVideoAd;
    /**
     * Only read here, always behind a null check: getCachedAdList offers code 6 when it has a
     * video ready, and the lifecycle methods forward pause, resume, start and stop to it.
     */
    public VideoAD supersonicVideoAd;
    /**
     * Built by initDraraTix as a DraraTixManager and used by startVideo for code 31.
     */
    public VideoAD draraTixVideoAd;

    // interstitial ad
    public AdMobInterstitialManager admobInterstitialManager;
    /**
     * Created lazily by whichever of setInterstitialOrder, initInterstitial or initAdManager runs
     * first; nothing here sets it back to null, so its provider list and index outlive activities.
     */
    public InterstitialQueue interstitialQueue = null;

    /**
     * Index into videoList of the video now being tried; startVideo stores it even when out of
     * range, tryNextAdVideo advances it and wraps it to 0 past the end, and releaseAds puts it
     * back to 0.
     */
    public int currentVideoIndex = 0;
    /**
     * Treated as a ring by getCurrentOfferAdType and getNextOfferAdType, so entry order matters;
     * setOfferWallWeights refills this same list object and showOfferWall may sort it in place.
     */
    public ArrayList<DTOfferWallInfoType> offerWallWeights = new ArrayList<DTOfferWallInfoType>();
    /**
     * Video codes accepted by addVideoCode from the server string, in configured order with
     * duplicates kept; resetVideoListFromConfig does nothing while this is non-empty.
     */
    public ArrayList<Integer> videoAdCodes = new ArrayList<Integer>();
    public ArrayList<Integer> playableVideoCodes = new ArrayList<Integer>();
    /**
     * Copy of videoAdCodes made by setPlayableVideos; startVideo and getCurrentVideoPair index
     * into it with currentVideoIndex.
     */
    public ArrayList<Integer> videoList = new ArrayList<Integer>();
    /**
     * Used only as a set through containsKey: a key marks a code whose close should start the next
     * video in the list.
     */
    public HashMap<Integer, Integer> relatedAdCodes = new HashMap<Integer, Integer>();
    /**
     * Set true when a related ad starts playing, and cleared when a video closes without a related
     * ad and by releaseAds.
     */
    public boolean interstitialVideoPlaying = false;
    /**
     * Together with hasCachedVideoTip, blocks the cached-video notification in onEventMainThread;
     * this class only ever sets both to true.
     */
    public boolean hasCachedVideoShowed = false;
    public boolean hasCachedVideoTip = false;
    /**
     * The one notifier handed to the video and native providers at init. Those providers keep this
     * wrapper and only its delegate is swapped, by initAdManager, or cleared, by releaseAds, so a
     * new screen receives callbacks without re-initialising any provider.
     */
    public AdNotifierWrapper notifier = new AdNotifierWrapper();
    public Activity currentActivity;
    /**
     * showOfferWall sorts offerWallWeights only while this is 0; resetOfferSortCount sets it back
     * to 0.
     */
    public int offerSortCount = 0;
    /**
     * A Handler built with no looper argument binds to the looper of the thread that first creates
     * the singleton, so that thread must have one; the queue posts its retries and try-next
     * notices through it.
     */
    public Handler handler = new Handler();
    /**
     * Set by loadInterstitial and cleared by clearPreloadListener; onAdLoaded reports through this
     * field, so clearing it silences a load that finishes later.
     */
    public LoadCallback preloadListener;
    /**
     * One-shot timeout for loadInterstitial; cancelTimer cancels and nulls both the Timer and its
     * task before a new load schedules another.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Written from the load callback and read on the Timer thread, so the timeout skips onTimeout
     * once a load has succeeded.
     */
    public boolean interstitialLoaded;
    /**
     * Empty until generateSessionId runs.
     */
    public String sessionId;
    /**
     * Two entries, types 1 and 99, written by resetTapjoyWeight from the server config.
     */
    public ArrayList<DTOfferWallInfoType> tapjoyWeights = new ArrayList<DTOfferWallInfoType>();
    /**
     * Entries parsed by resetDingCreditWeights from a JSON array, or two default entries when the
     * config is empty.
     */
    public ArrayList<DTOfferWallInfoType> dingCreditWeights = new ArrayList<DTOfferWallInfoType>();
    /**
     * Read and written only through setInterstitialEnabled and isInterstitialEnabled here;
     * canShowInterstitial does not consult it.
     */
    public boolean interstitialEnabled = true;
    public boolean bannerEnabled = true;
    /**
     * Activities that use the ads, the last one is the current activity.
     */
    public ArrayList<Activity> listenerActivities = new ArrayList<Activity>();

    /**
     * The nested holder defers creating the instance until the holder class is first used, and JVM
     * class initialisation makes that creation happen once even when threads race.
     */
    public static final class AdManagerHolder {
        public static final AdManager instance = new AdManager();

        public static AdManager getInstance() {
            return instance;
        }
    }

    public static AdManager getInstance() {
        return AdManagerHolder.getInstance();
    }

    /**
     * Registering with the default EventBus makes onEventMainThread receive VideoAvailabilityEvent
     * posts; the instance stays registered for the life of the process.
     */
    public AdManager() {
        EventBus.getDefault().register(this);
    }

    public static String getAdUserId() {
        // For user id 123 and device id abc this gives "123-abc".
        String adUserId = AppInfo.getInstance().getUserId() + "-" + TpClient.getInstance().getDeviceId();
        DTLog.d(TAG, "getAdUserId = " + adUserId);
        return adUserId;
    }

    public static String getAdUserIdPrefixed() {
        // Same as getAdUserId with the "And." prefix, for example "And.123-abc"; this is the form
        // most provider init calls here receive.
        String adUserId = "And." + AppInfo.getInstance().getUserId() + "-" + TpClient.getInstance().getDeviceId();
        DTLog.d(TAG, "getAdUserId = " + adUserId);
        return adUserId;
    }

    public static String getOfferUserId() {
        // replaceAll takes a regular expression, so "And." removes every "And" together with the
        // one character after it; device id "And.abc" with user id 123 gives "123_And_abc".
        String offerUserId = AppInfo.getInstance().getUserId() + "_And_" + TpClient.getInstance().getDeviceId().replaceAll("And.", "");
        return offerUserId;
    }

    // Ad types that reward an app download; supersonic (6) counts only from 5 credits up
    public static boolean isCreditAdType(int adType, String adCredit) {
        // Types 2, 5, 8, 18, 101 and 51 through 54 count whatever the credit string holds.
        if (adType == 2
                || adType == 8
                || adType == 18
                || adType == 101
                || adType == 5
                || (adType >= 51 && adType <= 54)) {
            DTLog.i(TAG, "downloading app credit of type " + adType);
            return true;
        }
        // A null or unparsable credit leaves supersonicVideoCredit at 0, because the empty catch
        // swallows both NullPointerException and NumberFormatException, so type 6 then counts as
        // video credit. Credit "4.9" returns false and "5" returns true.
        if (adType == 6) {
            float supersonicVideoCredit = 0;
            try {
                supersonicVideoCredit = Float.parseFloat(adCredit);
            } catch (Exception e) {

            }
            if (Float.compare(supersonicVideoCredit, 5.0F) >= 0) {
                DTLog.i(TAG, "downloading app credit of supersonic, credit=" + supersonicVideoCredit);
                return true;
            }
            DTLog.i(TAG, "video credit of supersonic, credit=" + supersonicVideoCredit);
            return false;
        }

        DTLog.i(TAG, "other ad type, type=" + adType + ", credits=" + adCredit);
        return false;
    }

    /**
     * Comma-separated interstitial ad codes, for example "28,20" or "28, 20". A null or empty
     * string gives an empty queue. A non-numeric entry is skipped.
     */
    public void setInterstitialOrder(String str) {
        // The queue is created here if needed because setAdCodes on it also rebuilds the providers
        // with the DEFAULT list type. The raw string goes to analytics before any check, so empty
        // orders are recorded too.
        if (interstitialQueue == null) {
            interstitialQueue = new InterstitialQueue();
        }
        DTLog.i(TAG, "str is " + str);
        AnalyticsTracker.getInstance().trackEventImpl("get_credits", AnalyticsEvent.INTERSTITIAL_ORDER, str, 0);
        ArrayList<Integer> adCodes = new ArrayList<Integer>();
        if (str == null || str.length() == 0) {
            DTLog.w(TAG, "Interstitial order list is empty!");
            interstitialQueue.setAdCodes(adCodes);
            return;
        }
        String[] strings = str.split(",");

        for (int i = 0; i < strings.length; i++) {
            try {
                // Entries are trimmed before parsing, so "28, 20" and "28,20" both give [28, 20],
                // while "28,,x" gives [28].
                int code = Integer.parseInt(strings[i].trim());
                adCodes.add(code);
            } catch (NumberFormatException e) {
                // not an ad code: skipped
            }
        }
        interstitialQueue.setAdCodes(adCodes);
    }

    /**
     * Null until initFlurryNative has created the native ad; otherwise whatever getNextAdInfo
     * returns.
     */
    public NativeAdInfo getNativeAdInfo() {
        if (flurryNativeAd != null) {
            return flurryNativeAd.getNextAdInfo();
        }
        return null;
    }

    public NativeAd getFlurryNativeAd() {
        return flurryNativeAd;
    }

    public void parseOfferList(String videoList) {
        DTLog.i(TAG, "resetOfferList...str=" + videoList);
        String[] strings = videoList.split(",");
        for (int i = 0, length = strings.length; i < length; i++) {
            try {
                int value = Integer.parseInt(strings[i]);
            } catch (NumberFormatException e) {

            }
        }
    }

    public List<Integer> getCachedAdList() {
        List<Integer> cachedAdList = new ArrayList<Integer>();
        // Walks videoAdCodes in configured order, so the result keeps that order. Only codes 4 and
        // 6 can appear, each needing its provider set, a video available and AdConfig permission;
        // with videoAdCodes [3, 4, 6] and only code 4 ready, the result is [4].
        for (int adCode : videoAdCodes) {
            switch (adCode) {
                case 4: {
                    if (adColonyVideoAd != null && adColonyVideoAd.isVideoAvailable()) {
                        if (AdConfig.getSharedInstance().canShowAdcolonyVideo()) {
                            DTLog.d(TAG, "getCachedAdList add cached ad = " + adCode);
                            cachedAdList.add(adCode);
                        }
                    }
                    break;
                }
                case 6: {
                    if (supersonicVideoAd != null && supersonicVideoAd.isVideoAvailable()) {
                        if (AdConfig.getSharedInstance().canShowSupersonicVideo()) {
                            DTLog.d(TAG, "getCachedAdList add cached ad = " + adCode);
                            cachedAdList.add(adCode);
                        }
                    }
                    break;
                }
            }
        }
        return cachedAdList;
    }

    public void setOfferWallWeights(ArrayList<DTOfferWallInfoType> weights) {
        // The list object is kept and refilled rather than replaced, so a null argument leaves it
        // empty and showOfferWall then does nothing.
        offerWallWeights.clear();
        if (weights != null) {
            offerWallWeights.addAll(weights);
        } else {
            DTLog.i(TAG, "resetOfferWallWeightList...weightList == null");
        }
    }

    public int getOfferWeight(int offerType) {
        for (DTOfferWallInfoType item : offerWallWeights) {
            if (item.adType == offerType) {
                return item.adWeight;
            }
        }
        return 0;
    }

    public void saveOfferWeights(ArrayList<DTOfferWallInfoType> weights) {
        // Stores the list under file "sp_file_offer" and key "sp_tag_offer_weight_list";
        // loadOfferWeights reads the same pair, and initOfferWalls treats a null result as no
        // saved list.
        SpUtils.putObject("sp_file_offer", "sp_tag_offer_weight_list",
                DTApplication.getInstance().getApplicationContext(), weights);
    }

    public ArrayList<DTOfferWallInfoType> loadOfferWeights() {
        ArrayList<DTOfferWallInfoType> weightList = (ArrayList<DTOfferWallInfoType>) SpUtils.getObject("sp_file_offer", "sp_tag_offer_weight_list",
                DTApplication.getInstance().getApplicationContext());
        return weightList;
    }

    public void resetTapjoyWeight(String adConfig) {

        // A null or empty config appends the two default entries of weight 1 without clearing
        // first, so each such call adds two more entries.
        if (adConfig == null || adConfig.isEmpty()) {
            DTOfferWallInfoType offerType = new DTOfferWallInfoType();
            offerType.adWeight = 1;
            offerType.adType = 1;
            tapjoyWeights.add(offerType);

            DTOfferWallInfoType ralraVikType = new DTOfferWallInfoType();
            ralraVikType.adType = 99;
            ralraVikType.adWeight = 1;
            tapjoyWeights.add(ralraVikType);

            return;
        }

        JSONObject jObject = null;
        try {
            jObject = new JSONObject(adConfig);
            // getDouble throws JSONException when the key is missing or not a number, and clear
            // comes only after it, so a bad config leaves the previous weights untouched.
            double showFrequency = jObject.getDouble("vpnShowTjWeight");
            tapjoyWeights.clear();
            int tjWeight = 1;
            int ralraVikWeight = 1;
            // A frequency of at least 1 weights type 1 by its integer part and type 99 by 1; below
            // 1, the truncated reciprocal weights type 99. For example 3.7 gives 3 and 1, 0.25
            // gives 1 and 4, and 0.3 gives 1 and 3, since 1/0.3 truncates to 3.
            if (showFrequency >= 1.0) {
                tjWeight = (int) showFrequency;
            } else {
                ralraVikWeight = (int) (1.0 / showFrequency);
            }
            DTOfferWallInfoType offerType = new DTOfferWallInfoType();
            offerType.adWeight = tjWeight;
            offerType.adType = 1;
            tapjoyWeights.add(offerType);

            DTOfferWallInfoType ralraVikType = new DTOfferWallInfoType();
            ralraVikType.adType = 99;
            ralraVikType.adWeight = ralraVikWeight;
            tapjoyWeights.add(ralraVikType);
            DTLog.i(TAG, "vpn tapjoy offerwall weight: " + showFrequency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Plays each offer type as many times in a row as its weight, then moves on to the next type
    public int getCurrentOfferAdType(Activity activity, boolean force) {

        // Trace with weights [(1, 2), (99, 1)] and stored type 1 at index 0: the first call
        // returns 1 and stores index 1, the second returns 1 and stores 2, and the third finds 2
        // not below weight 2, resets type 1 to 0, moves to 99, stores index 1 and returns 99. The
        // fourth sees index 1 not below weight 1 and goes back to type 1.
        int currentOfferType = getCurrentOfferType();
        int currentOfferIndex = getPlayIndex(currentOfferType);
        // The type and its index are read before this check, but nothing is saved when the list is
        // empty and 0 is returned.
        if (offerWallWeights == null || offerWallWeights.size() == 0) {
            return 0;
        }

        int weight = getOfferWeight(currentOfferType);

        // A stored type missing from the list has weight 0, so it falls through and the rotation
        // moves on to another type.
        if (currentOfferIndex < weight) {
            DTLog.i(TAG, "getCurrentOfferAdType currentOfferType = " + currentOfferType);
            DTLog.i(TAG, "getCurrentOfferAdType currentOfferIndex = " + currentOfferIndex);
            DTLog.i(TAG, "getCurrentOfferAdType weight = " + weight);
            savePlayIndex(currentOfferType, currentOfferIndex+1);
            saveOfferType(currentOfferType);
            return currentOfferType;
        }

        // The outgoing type's counter goes back to 0 so it starts fresh when the ring returns to
        // it.
        savePlayIndex(currentOfferType, 0);
        currentOfferType = getNextOfferAdType(currentOfferType);
        weight = getOfferWeight(currentOfferType);
        // The new type is stored with index 1, not 0, because this call already counts as its
        // first play.
        savePlayIndex(currentOfferType, 1);
        DTLog.i(TAG, "getCurrentOfferAdType currentOfferType = " + currentOfferType);
        DTLog.i(TAG, "getCurrentOfferAdType currentOfferIndex = " + 0);
        DTLog.i(TAG, "getCurrentOfferAdType weight = " + weight);
        saveOfferType(currentOfferType);
        // Computed only for the log; it does not change what is stored or returned.
        int nextOfferType = getNextOfferAdType(currentOfferType);
        DTLog.i(TAG, "getCurrentOfferAdType getNextOfferAdType = " + nextOfferType);
        return currentOfferType;
    }

    public final int getPlayIndex(int adType) {
        // Each type has its own key, such as "sp_tag_current_play_index1" for type 1, read as 0
        // when nothing is stored yet; the cast relies on SpUtils returning an Integer for an int
        // default.
        Object index = SpUtils.getValue(DTApplication.getInstance().getApplicationContext(),
                "sp_file_offer", "sp_tag_current_play_index" + adType, 0);
        return (Integer) index;
    }

    public final void savePlayIndex(int adType, int index) {
        SpUtils.putValue(DTApplication.getInstance().getApplicationContext(),
                "sp_file_offer", "sp_tag_current_play_index" + adType, index);
    }

    public final void saveOfferType(int adType) {
        SpUtils.putValue(DTApplication.getInstance().getApplicationContext(),
                "sp_file_offer", "sp_tag_current_play_offer_type", adType);
    }

    public int getCurrentOfferType() {
        int defaultOfferType = 0;
        if (offerWallWeights != null && offerWallWeights.size() != 0) {
            DTOfferWallInfoType offerInfoType = offerWallWeights.get(0);
            defaultOfferType = offerInfoType.adType;
        }

        // The persisted type wins over the default even when it is no longer in offerWallWeights;
        // the first entry's type is used only when nothing is stored, and 0 when the list is also
        // empty.
        Object currentOfferType = SpUtils.getValue(DTApplication.getInstance().getApplicationContext(),
                "sp_file_offer", "sp_tag_current_play_offer_type", defaultOfferType);
        return (Integer) currentOfferType;
    }

    public int getNextOfferAdType(int curAdType) {
        DTLog.d(TAG, "getNextOfferAdType curAdType = " + curAdType);
        for(DTOfferWallInfoType offerInfoType : offerWallWeights) {
            int adType = offerInfoType.adType;
        }

        // If curAdType is not in the list the search leaves index 0, so the result is the second
        // entry, or the first when there is only one. The list must not be empty, since get has no
        // element to return then; getCurrentOfferAdType checks this before calling.
        int foundOfferIndex = 0;
        for (int i = 0; i < offerWallWeights.size(); i++) {
            if (offerWallWeights.get(i).adType == curAdType) {
                foundOfferIndex = i;
                break;
            }
        }

        // For three entries, position 0 gives 1, 1 gives 2, and 2 wraps to 0.
        int nextOfferIndex = (foundOfferIndex < offerWallWeights.size() - 1) ? (foundOfferIndex + 1) : 0;
        DTLog.d(TAG, "getNextOfferAdType foundOfferIndex = " + foundOfferIndex + " nextOfferIndex = " + nextOfferIndex);
        return offerWallWeights.get(nextOfferIndex).adType;
    }

    /**
     * The banner was switched off by the user (remove ad).
     */
    public void setBannerEnabled(boolean enable) {
        bannerEnabled = enable;
    }

    public void setInterstitialEnabled(boolean enable) {
        interstitialEnabled = enable;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public static boolean canShowInterstitial() {
        // Both checks must pass, the app config flag first and then a Wi-Fi connection; each
        // refusal is logged to analytics with its own label, "disabled" or "non-wifi".
        if (!AppConfig.getInstance().isInterstitialAdEnabled()) {
            DTLog.i(TAG, "Interstitial is disabled.");
            AnalyticsTracker.getInstance().trackEventImpl("get_credits", "interstitial_disabled", "disabled", 0);
            return false;
        }

        if (!DTApplication.getInstance().getNetworkMonitor().isWifi()) {
            DTLog.i(TAG, "Interstitial is only available in WIFI network");
            AnalyticsTracker.getInstance().trackEventImpl("get_credits", "interstitial_disabled", "non-wifi", 0);
            return false;
        }
        return true;
    }

    public final void showInterstitial(Activity activity, int adCode, boolean tryNext, AdConfig.VIDEOLISTTYPE videolisttype) {
        startInterstitial(activity, adCode, tryNext, null, videolisttype);
    }

    public void startInterstitial(Activity activity, int adCode, boolean tryNext, InterstitialCallback callback, AdConfig.VIDEOLISTTYPE videolisttype) {
        // A refusal reports onAllFailed at once, before any dialog appears; a null or finishing
        // activity returns without calling the callback at all.
        if (!canShowInterstitial()) {
            if (callback != null) {
                callback.onAllFailed();
            }
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            // Providers are rebuilt for the requested list type before the index reset, because
            // the blacklist rule in buildProviders depends on that type. reset must precede
            // showInterstitial, which returns at once when index is already past the provider
            // list.
            initInterstitial(activity, videolisttype);
            if (interstitialQueue != null) {
                showLoadingDialog();
                interstitialQueue.setCallback(callback);
                interstitialQueue.reset();
                interstitialQueue.showInterstitial(activity, adCode, tryNext);
            }
        }
    }

    public final void initAdColonyForCurrent() {
        // Prefers the foreground activity unless it is finishing, else currentActivity; when both
        // are missing, initAdColony logs and returns.
        Activity activity = currentActivity;
        Activity runningActivity = DTApplication.getInstance().getForegroundActivity();
        if (runningActivity != null && !runningActivity.isFinishing()) {
            activity = runningActivity;
        }
        initAdColony(activity);
    }

    public final void initAdColony(Activity activity) {
        if (activity == null) {
            DTLog.e(TAG, "initAdcolony activity is null");
            return;
        }
        // The first call builds the provider from RegionManager code 4, initialises it with the
        // prefixed user id and the shared notifier, and marks it cached in AdConfig; later calls
        // only re-attach the notifier.
        if (adColonyVideoAd == null) {
            adColonyVideoAd = (VideoAD) RegionManager.getInstance().getAdCom(4);
            HashMap<String, String> settings = new HashMap<String, String>();
            settings.put("appId", AppConstants.ADCOLONY_APP_ID);
            settings.put("zoneId", AppConstants.ADCOLONY_ZONE_ID);
            adColonyVideoAd.init(activity, getAdUserIdPrefixed(), notifier, settings);

            AdConfig.getSharedInstance().markAdcolonyCached();
        } else {
            adColonyVideoAd.setAdNotifier(notifier);
        }
    }

    public final void deInitAdColony(Activity activity) {
        // The reference is kept after deInit, so the next initAdColony re-attaches the notifier
        // rather than initialising again.
        if (adColonyVideoAd != null) {
            adColonyVideoAd.deInit(activity);
        }
    }

    public final void initDraraTixForCurrent() {
        Activity activity = currentActivity;
        Activity runningActivity = DTApplication.getInstance().getForegroundActivity();
        if (runningActivity != null && !runningActivity.isFinishing()) {
            activity = runningActivity;
        }
        initDraraTix(activity);
    }

    public final void initDraraTix(Activity activity) {
        // Created once and kept; later calls only re-attach the notifier, the same pattern as the
        // other lazily built video providers.
        if (draraTixVideoAd == null) {
            DTLog.i(TAG, "initDraraTix ");
            draraTixVideoAd = new DraraTixManager();
            HashMap<String, String> settings = new HashMap<String, String>();
            settings.put("distributor_id", "YOUR_DRARATIX_DISTRIBUTOR_ID");
            settings.put("property_id", "YOUR_DRARATIX_PROPERTY_ID");
            draraTixVideoAd.init(activity, getAdUserIdPrefixed(), notifier, settings);
        } else {
            draraTixVideoAd.setAdNotifier(notifier);
        }
    }

    public void initFlurryNativeForCurrent() {
        Activity activity = currentActivity;
        Activity runningActivity = DTApplication.getInstance().getForegroundActivity();
        if (runningActivity != null && !runningActivity.isFinishing()) {
            activity = runningActivity;
        }
        initFlurryNative(activity);
    }

    public final void initFlurryNative(Activity activity) {
        if (activity == null) {
            DTLog.i(TAG, "activity is null return ");
            return;
        }

        // When RegionManager returns null for code 3 the field stays null and the next call tries
        // again. The fetch listener only records analytics for request, success and failure.
        if (flurryNativeAd == null) {
            flurryNativeAd = (NativeAd) RegionManager.getInstance().getAdCom(3);
            HashMap<String, String> settings = new HashMap<String, String>();
            settings.put("apiKey", AppConfig.getInstance().getAppCommonConfig().kFlurryNativeAdPlacementId);
            settings.put("nativeAdSpace", AppConstants.FLURRY_NATIVE_AD_SPACE);

            DTLog.i(TAG, " dana key Flurry native key is configured: "
                    + (AppConfig.getInstance().getAppCommonConfig().kFlurryNativeAdPlacementId != null));
            DTLog.i(TAG, " dana key Flurry native space name " + AppConstants.FLURRY_NATIVE_AD_SPACE);

            if (flurryNativeAd != null) {
                flurryNativeAd.init(activity, getAdUserIdPrefixed(), notifier, settings);
                flurryNativeAd.setFlurryFetchListener(new FlurryFetchListener() {
                    @Override
                    public void onFetched() {
                        AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "flurry_request_success", null, 0);
                        DTLog.i(TAG, "Flurry onFetched");
                    }

                    @Override
                    public void onError(int errCode) {
                        AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "flurry_request_failed", "" + errCode, 0);
                        DTLog.i(TAG, "Flurry onError " + errCode);
                    }

                    @Override
                    public void fetchAd() {
                        AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "flurry_request", null, 0);
                        DTLog.i(TAG, "Flurry fetchAd");
                    }
                });
            }
        } else {
            flurryNativeAd.setAdNotifier(notifier);
        }
    }

    public final void deInitFlurryNative(Activity activity) {
        if (flurryNativeAd != null) {
            flurryNativeAd.deInit(activity);

        }
    }

    public void initAdMob(Activity activity) {
        DTLog.i(TAG, "initAdMob adMobInterstitialmgr = " + admobInterstitialManager);
        // One manager lives until deInitAdmob nulls it; unlike the video providers, it is
        // initialised with no notifier.
        if (admobInterstitialManager != null) {
            return;
        }
        if (admobInterstitialManager == null) {
            admobInterstitialManager = new AdMobInterstitialManager();
            HashMap<String, String> settings = new HashMap<String, String>();
            settings.put("appId", AppConstants.ADMOB_APP_ID);
            admobInterstitialManager.init(activity, getAdUserIdPrefixed(), null, settings);
        }
    }

    public void initInterstitial(Activity activity, AdConfig.VIDEOLISTTYPE videolisttype) {
        DTLog.d(TAG, "initInterstitial begin");
        // Rebuilding the providers on every call lets the same queue serve different list types,
        // while its index stays where it was until reset.
        if (interstitialQueue == null) {
            interstitialQueue = new InterstitialQueue();
        }
        interstitialQueue.buildProviders(videolisttype);
        DTLog.d(TAG, "initInterstitial end");
    }


    public void deInitAdmob(Activity activity) {
        // Nulling the field lets the next initAdMob create and initialise a fresh manager.
        if (admobInterstitialManager != null) {
            admobInterstitialManager.deInit(activity);
            admobInterstitialManager = null;
        }
    }

    public void resetInterstitialQueue() {
        // Only drops the callback; the providers, index and saved tryNext stay as they are.
        if (interstitialQueue == null) {
            return;
        }
        interstitialQueue.clearCallback();
    }

    public final void initInterstitialOfferAd(Activity activity) {
        // init runs on every call, also when the instance already exists. Offer wall 12 is given
        // getOfferUserId while 11 and 15 get the prefixed ad user id.
        if (offerWallAd11 == null) {
            offerWallAd11 = RegionManager.getInstance().getAdCom(11);
        }
        if (offerWallAd11 != null) {
            offerWallAd11.init(activity, getAdUserIdPrefixed(), null, new HashMap<String, String>());
        }
    }

    public final void deInitOfferWall11(Activity activity) {
        if (offerWallAd11 != null) {
            offerWallAd11.deInit(activity);
            offerWallAd11 = null;
        }
    }

    public final void deInitOfferWall12(Activity activity) {
        if (offerWallAd12 != null) {
            offerWallAd12.deInit(activity);
            offerWallAd12 = null;
        }
    }

    public final void deInitOfferWall15(Activity activity) {
        if (offerWallAd15 != null) {
            offerWallAd15.deInit(activity);
            offerWallAd15 = null;
        }
    }

    public final void initOfferWall12(Activity activity) {
        if (offerWallAd12 == null) {
            offerWallAd12 = RegionManager.getInstance().getAdCom(12);
        }
        if (offerWallAd12 != null) {
            offerWallAd12.init(activity, getOfferUserId(), null, new HashMap<String, String>());
        }
    }

    public final void initOfferWall15(Activity activity) {
        if (offerWallAd15 == null) {
            offerWallAd15 = RegionManager.getInstance().getAdCom(15);
        }
        if (offerWallAd15 != null) {
            offerWallAd15.init(activity, getAdUserIdPrefixed(), null, new HashMap<String, String>());
        }
    }

    public void preCacheAdmob(Activity activity, int adCode) {
        AdmobInterstitialStrategyManager.getInstance().preCache(activity, adCode);
    }

    public boolean isAdmobInterstitialCacheReady() {
        // Reads the strategy manager's cache state without starting a load.
        boolean isAdmobReady = AdmobInterstitialStrategyManager.getInstance().isAdmobCached();
        DTLog.i(TAG, "isAdmobInterstitialCacheReady isAdmobInterstitialCached = " + isAdmobReady);
        return isAdmobReady;
    }

    public void showAdmobInterstitial(final Activity activity, final int adCode, final InterstitialCallback callback) {
        // The listener is passed in through init, so init must come before loadAndPlay for these
        // events to arrive. adCode is captured to label the analytics events with its position
        // name, and onShown passes 0 as the ad code.
        AdmobInterstitialStrategyManager.getInstance().init(activity, adCode, new VideoInterstitialStategyListenerAdapter() {
            @Override
            public void onAdAllStartLoading() {
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i(TAG, "showAdmobInterstitial onAdAllFailed");
                AnalyticsTracker.getInstance().trackEventLegacy("admob_interstitial", "admobinterstitial_all_failed",
                        BannerInfo.getAdPositionNameForGALabel(adCode), 0);
                if (callback != null) {
                    callback.onAllFailed();
                }
            }

            @Override
            public void onAdCached(AdInstanceConfiguration config) {
                AnalyticsTracker.getInstance().trackEventLegacy("admob_interstitial", "admobinterstitial_load_success",
                        BannerInfo.getAdPositionNameForGALabel(adCode), 0);
            }

            @Override
            public void onAdStartLoading(AdInstanceConfiguration config) {
            }

            @Override
            public void onAdShowing(AdInstanceConfiguration config) {
                DTLog.i(TAG, "showAdmobInterstitial onAdShowing adProviderType = " + config.adProviderType);
                AnalyticsTracker.getInstance().trackEventLegacy("admob_interstitial", "admobinterstitial_show_success",
                        BannerInfo.getAdPositionNameForGALabel(adCode), 0);
                if (callback != null) {
                    callback.onShown(config.adProviderType, 0);
                }
            }

            @Override
            public void onAdClosed(AdInstanceConfiguration config) {
                DTLog.i(TAG, "showAdmobInterstitial onAdClosed adProviderType = " + config.adProviderType);
                AnalyticsTracker.getInstance().trackEventLegacy("admob_interstitial", "admobinterstitial_show_close",
                        BannerInfo.getAdPositionNameForGALabel(adCode), 0);
                if (callback != null) {
                    callback.onClosed(config.adProviderType);
                }
            }

            @Override
            public void onAdComplete(AdInstanceConfiguration config) {
            }
        });
        AdmobInterstitialStrategyManager.getInstance().loadAndPlay();
    }

    public void loadAdVideo(final Context context, int adCode) {
        // Only an Activity context is accepted because the strategy is initialised with one.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        DTLog.i(TAG, "loadAdVideo");
        // The unit list is looked up by the ad code as a string; when it is null or empty, the
        // older per-code list from VideoInterstitialConfig is used instead, and a fallback list
        // that is empty but not null still goes through setup.
        List<Integer> videoList = UnitTypeUtil.getVideoAdList(adCode + "");
        if (videoList == null || videoList.size() == 0) {
            videoList = VideoInterstitialConfig.getInstance().getOldVideoAdList(adCode);
        }

        if (videoList != null) {
            DTLog.i(TAG, "loadAdVideo videoList" + videoList.toString());
            // The list goes into VideoInterstitialConfig and the listener is registered before the
            // strategy is initialised and asked to pre-cache.
            VideoInterstitialConfig.getInstance().setUnitVideoAdList(videoList);
            registerVideoListener();
            WatchVideoStrategyManager.getInstance().initStrategy((Activity) context, adCode);
            WatchVideoStrategy.getInstance().preCache();
        }
    }

    public void showVideoAd(Context context, int unitId) {
        DTLog.i(TAG, "showAdVideo");
        if (context != null && context instanceof Activity) {
            // The position is set before play so the strategy plays for this unit id.
            WatchVideoStrategy.getInstance().setAdPosition(unitId);
            WatchVideoStrategy.getInstance().playCachedVideo((Activity) context);
        }
    }

    public boolean hasVideoCache(int adCode) {
        // Uses the same two-step lookup as loadAdVideo; true only when the strategy's cached video
        // type is one of the unit's codes, and false for an empty list.
        List<Integer> videoList = UnitTypeUtil.getVideoAdList("" + adCode);
        if (videoList == null || videoList.size() == 0) {
            videoList = VideoInterstitialConfig.getInstance().getOldVideoAdList(adCode);
        }
        boolean hasCache = false;
        if (videoList != null) {
            DTLog.i(TAG, "hasVideoCache videoList" + videoList.toString());
            if (videoList.size() == 0) {
                return false;
            }
            int cachedVideoAdType = WatchVideoStrategy.getInstance().getCachedVideoAdType();
            DTLog.i(TAG, "hasVideoCache " + cachedVideoAdType);
            hasCache = videoList.contains(cachedVideoAdType);
        }
        return hasCache;
    }

    public boolean showInhouseFeedAd(int adCode, Activity activity) {

        // Takes the first banner offer and its placement-0 banner; the offer is shown only when
        // that banner's showOrder equals adCode, for example showOrder 3 with adCode 3.
        DTLorviLorObject offerWallObject = LorviLorManager.getInstance().getAdBannerOffer(0);

        if (offerWallObject != null) {
            DTLog.i(TAG, "showAdPlacementAdInFeed offer inhouse ad offerName " + offerWallObject.getName() + " adProviderType = " + offerWallObject.getAdProviderType() + " showOrder ");

            BannerInfo bannerInfo = offerWallObject.getBannerInfoByPlacementType(0);
            if (bannerInfo != null) {
                DTLog.i(TAG, "showAdPlacementAdInFeed feed banner " + bannerInfo.toString());
            } else {
                DTLog.i(TAG, "showAdPlacementAdInFeed No checkin adplacement");
            }

            boolean showFeedBanner = (bannerInfo != null && bannerInfo.showOrder == adCode) ? true : false;
            if (showFeedBanner) {
                AdManager.getInstance().showInhouseOffer(activity, offerWallObject, 0);
                DTLog.i(TAG, "showAdPlacementAdInFeed feed banner show inhosue order " + adCode);
                return true;
            }
        }
        return false;
    }

    public void showInhouseOffer(Context context, DTLorviLorObject wallObject, int adPlacementType) {
        // Nothing happens for an offer without banners or without a banner for this placement.
        // Show type 2 opens the image screen with the offer id, type 3 opens the link in a web
        // screen and also records the click, and any other type does nothing.
        ArrayList<BannerInfo> bannerInfoList = wallObject.getBannerInfoList();
        if (bannerInfoList != null && bannerInfoList.size() > 0) {
            BannerInfo bannerInfo = wallObject.getBannerInfoByPlacementType(adPlacementType);

            if (bannerInfo == null) {
                return;
            }

            // 2: full screen image, 3: open the link in a web page
            if (bannerInfo.showType == 2) {
                Intent intent = new Intent(context, ADFullscreenImageActivity.class);
                intent.putExtra("offer_id", wallObject.getOfferId());
                context.startActivity(intent);
            } else if (bannerInfo.showType == 3) {
                Intent intent = new Intent(context, WebFullscreenActivity.class);
                intent.putExtra("extra_url", wallObject.getLinkAction());
                context.startActivity(intent);
                LorviLorManager.getInstance().handleUserClickedOffer(wallObject);
            }
        }
    }

    public void initAdManager(Activity activity, AdNotifier delegate) {
        DTLog.i(TAG, "Begin initAdManager");
        // A null delegate keeps the previous one, so a screen can re-run initialisation without
        // cutting off the current listener.
        if (delegate != null) {
            notifier.delegate = delegate;
        }

        // Offer walls 12, 11 and 15 are set up only for the China region; releaseAds tears them
        // down under the same test.
        if (AppInfo.getInstance().isChinaRegion()) {
            initOfferWall12(activity);
            initInterstitialOfferAd(activity);
            initOfferWall15(activity);
        }

        // The order string is applied only when the queue is first created here; a queue made
        // earlier by another path keeps the codes it already holds.
        if (interstitialQueue == null) {
            interstitialQueue = new InterstitialQueue();
            setInterstitialOrder(AdConfig.getSharedInstance().interstitialList);
        }

        currentActivity = activity;

        // The video list is parsed only once per process, because resetVideoListFromConfig returns
        // while videoAdCodes has entries; offer walls are recomputed on every call.
        resetVideoListFromConfig();
        initOfferWalls();

        DTLog.i(TAG, "End initAdManager");

    }

    /**
     * The activity uses the ads from now on; it becomes the current activity.
     */
    public void addListener(Activity activity) {
        // Removing before adding keeps one entry per activity and moves a re-added activity to the
        // end, making it current.
        if (activity == null) {
            return;
        }
        listenerActivities.remove(activity);
        listenerActivities.add(activity);
        currentActivity = activity;
    }

    /**
     * The activity no longer uses the ads; the activity added before it becomes the current one.
     */
    public void removeListener(Activity activity) {
        // currentActivity changes only when the removed activity was current; it then becomes the
        // last remaining entry, or null when none is left.
        listenerActivities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = listenerActivities.isEmpty() ? null : listenerActivities.get(listenerActivities.size() - 1);
        }
    }

    /**
     * The activity is going away: its ads are released and it no longer uses the ads.
     */
    public void unregisterActivity(Activity activity) {
        // releaseAds nulls currentActivity and clears the notifier delegate, so the value is saved
        // and put back for removeListener to decide. With A and B registered and B current,
        // unregistering A leaves B current, while unregistering B makes A current.
        Activity current = currentActivity;
        releaseAds(activity);
        currentActivity = current;
        removeListener(activity);
    }

    /**
     * Drops the callbacks waiting for an interstitial or a preload.
     */
    public void clearCallbacks() {
        resetInterstitialQueue();
        clearPreloadListener();
    }

    /**
     * Releases the interstitials and ads of the current activity and drops the callbacks.
     */
    public void release() {
        // Nothing is released when no activity is current, but the callbacks are dropped either
        // way.
        Activity activity = currentActivity;
        if (activity != null) {
            releaseInterstitial(activity);
            releaseAds(activity);
        }
        clearCallbacks();
    }

    /**
     * Builds the interstitial providers of the feeling-lucky list for this activity.
     */
    public void prepareFeelingLuckyAd(Activity activity) {
        if (activity == null) {
            return;
        }
        // The activity becomes current without being added to listenerActivities; the index reset
        // makes the next showInterstitial start from the first provider.
        currentActivity = activity;
        initInterstitial(activity, AdConfig.VIDEOLISTTYPE.FELLING_LUCKY);
        if (interstitialQueue != null) {
            interstitialQueue.reset();
        }
    }

    public final void initOfferWalls() {
        ArrayList<DTOfferWallInfoType> offerWeightList = null;
        // The China region uses walls 12 and 11 with weights 1 and 2. Elsewhere the server list
        // comes first, then the saved list, then a default of type 1 with weight 1 and type 99
        // with weight 5; a saved list that is empty but not null is kept, so showOfferWall then
        // returns early.
        if (AppInfo.getInstance().isChinaRegion()) {
            offerWeightList = new ArrayList<DTOfferWallInfoType>();
            offerWeightList.add(createOfferType(12, 1));
            offerWeightList.add(createOfferType(11, 2));
        } else {
            offerWeightList = AdConfig.getSharedInstance().parseOfferWallInfoList(AdConfig.getSharedInstance().offerWallWeightList);
            if (offerWeightList == null || offerWeightList.size() == 0) {
                offerWeightList = loadOfferWeights();
            } else {
                DTLog.i(TAG, "offerWallWeightList =" + Arrays.toString(offerWeightList.toArray()));
            }

            if (offerWeightList == null) {
                offerWeightList = new ArrayList<DTOfferWallInfoType>();
                offerWeightList.add(createOfferType(1, 1));
                offerWeightList.add(createOfferType(99, 5));
            }
        }

        setOfferWallWeights(offerWeightList);
        // Both extra weight lists are refilled from the current AdConfig strings on every call.
        resetTapjoyWeight(AdConfig.getSharedInstance().adConfigJson);
        resetDingCreditWeights(AdConfig.getSharedInstance().dingCreditAdConfig);
    }

    public void showOfferWall(final Activity activity) {
        if (offerWallWeights.size() == 0) {
            DTLog.i(TAG, "showOfferWall mOfferWallWeightList size = 0 ");
            return;
        }

        // Sorts by adType, ascending when the default offer type is below 15 and descending
        // otherwise; [(99, 5), (1, 1)] becomes [(1, 1), (99, 5)] ascending. The rotation then
        // follows the sorted order, and stored play counts are keyed by type, so they survive the
        // reorder.
        if (offerSortCount == 0) {
            if (LorviLorManager.getInstance().getDefaultOfferType() < 15) {
                DTLog.d(TAG, "showOfferWall 0 =< credit < 15 reverse the super offer wall");
                Collections.sort(offerWallWeights, new Comparator<DTOfferWallInfoType>() {
                    @Override
                    public int compare(DTOfferWallInfoType o1, DTOfferWallInfoType o2) {
                        return o1.adType - o2.adType;
                    }
                });
            } else {
                Collections.sort(offerWallWeights, new Comparator<DTOfferWallInfoType>() {
                    @Override
                    public int compare(DTOfferWallInfoType o1, DTOfferWallInfoType o2) {
                        return o2.adType - o1.adType;
                    }
                });
            }
        }
        int adType = getCurrentOfferAdType(activity, true);
        DTLog.d(TAG, "showOfferWall, adType:" + adType);
        // For type 1 an offer tip dialog may come first, and the wall opens only when no tip was
        // shown; every other type opens type 99.
        if (adType == 1) {
            DTLog.d(TAG, "showOfferWall, will show AD_PROVIDER_TYPE_TAPJOY");
            boolean showedOfferTipDialog = OfferTipManager.getInstance().showOfferTipByType(activity, 2, null);
            DTLog.d(TAG, "canShow:" + showedOfferTipDialog);
            if (!showedOfferTipDialog) {
                showSpecificOfferWall(adType, activity);
            }
        } else {
            DTLog.d(TAG, "showOfferWall, will show super offer wall");
            showSpecificOfferWall(99, activity);
        }
    }

    public AdMobInterstitialManager getAdmobManager() {
        return admobInterstitialManager;
    }

    public void showSpecificOfferWall(int adType, Activity activity) {
        DTLog.i(TAG, "showSpecificOfferWall...adType =" + adType);

        // Types 11, 12 and 15 need their offer wall already set up by initAdManager, type 99
        // launches the activity directly, and other types do nothing.
        switch (adType) {
            case 12:
                if (offerWallAd12 != null) {
                    offerWallAd12.showOffers(activity);
                }
                break;
            case 15: {
                if (offerWallAd15 != null) {
                    offerWallAd15.showOffers(activity);
                }
                break;
            }
            case 99:
                LorvilorActivity.launchFrom(activity);
                break;
            case 11:
                if (offerWallAd11 != null) {
                    offerWallAd11.showOffers(activity);
                }
                break;
            default:
                break;

        }

    }

    public Pair<Integer, Integer> getCurrentVideoPair() {
        // Returns the code at currentVideoIndex with that index, or (0, -1) when the index is
        // outside videoList; adViewDidClose compares the first value with the closing ad.
        if (currentVideoIndex >= 0 && currentVideoIndex < videoList.size()) {
            Integer playingCode = videoList.get(currentVideoIndex);
            int previousIndex = currentVideoIndex;
            Pair<Integer, Integer> pair = new Pair<>(playingCode, previousIndex);
            return pair;
        }
        return new Pair<>(0, -1);
    }

    /**
     * True after a start or after a reported failure, which lets the delegate move on. Codes 36
     * and 98 return true once attempted, and codes 3 and 31 pass on their provider's showVideo
     * result. False covers the other cases: codes with no branch here such as 6, 33 and 99, an
     * index outside the list, a missing code 3 provider, code 36 without currentActivity, and
     * last-position failures of codes 4 and 31. Code 4 with no provider reports a failure and
     * still returns false.
     */
    public boolean startVideo(int currentIndex) {
        DTLog.i(TAG, "startVideo...currentIndex=" + currentIndex);
        // The index is stored before validation, so an out-of-range value stays in
        // currentVideoIndex and getCurrentVideoPair then yields (0, -1).
        currentVideoIndex = currentIndex;
        if (videoList.size() == 0) {
            DTLog.i(TAG, "startVideo...VideoList == null");
            return false;
        }
        if (currentIndex < 0 || currentIndex >= videoList.size()) {
            DTLog.i(TAG, "startVideo...VideoList.size()=" + videoList.size());
            return false;
        }
        int code = videoList.get(currentIndex);
        DTLog.i(TAG, "startVideo...code=" + code);

        switch (code) {
            case 3: {
                initFlurryNativeForCurrent();
                if (flurryNativeAd != null) {
                    // When AdConfig refuses code 3, a failure is reported and true returned so the
                    // delegate can move on; markFlurryVideoShown runs after any show attempt,
                    // whether it succeeded or not.
                    if (AdConfig.getSharedInstance().canShowFlurryVideo()) {
                        notifier.onStartVideo(3);
                        boolean show = flurryNativeAd.showVideo(getActivity());
                        AdConfig.getSharedInstance().markFlurryVideoShown();
                        return show;
                    } else {
                        notifier.onStartVideoFailed(3);
                        return true;
                    }
                }

                break;
            }
            case 4: {
                initAdColonyForCurrent();

                if (adColonyVideoAd != null) {
                    if (AdConfig.getSharedInstance().canShowAdcolonyVideo()) {
                        notifier.onStartVideo(4);
                        boolean show = adColonyVideoAd.showVideo(getActivity());
                        // A video that is not ready is reported as a failure only when more codes
                        // follow; at the last position false is returned without a report. With
                        // videoList [4, 98] and index 0 not ready, onStartVideoFailed(4) fires and
                        // true is returned.
                        if (!show) {
                            DTLog.i(TAG, " Adcolony video is not ready currentIndex = " + currentIndex + " video list size = " + videoList.size());
                            if (currentIndex < videoList.size() - 1) {
                                notifier.onStartVideoFailed(4);
                                return true;
                            }
                            return false;
                        }
                        return true;
                    } else {
                        notifier.onStartVideoFailed(4);
                        return true;
                    }
                } else {
                    if (notifier != null) {
                        notifier.onStartVideoFailed(4);
                    }
                }
                break;
            }

            case 31: {
                initDraraTixForCurrent();
                if (draraTixVideoAd != null) {
                    notifier.onStartVideo(31);
                    return draraTixVideoAd.showVideo(getActivity());
                } else {
                    DTLog.i(TAG, "DraraTix Ad is not available");
                    // Same rule as code 4: a missing provider is reported as a failure only when a
                    // later code can still be tried.
                    if (currentIndex < videoList.size() - 1) {
                        notifier.onStartVideoFailed(31);
                        return true;
                    }
                }
                break;
            }

            case 36: {
                // Code 36 needs currentActivity itself rather than the getActivity fallback; the
                // manager is initialised with the shared notifier just before showing.
                if (currentActivity != null) {
                    notifier.onStartVideo(36);
                    AppLovinManager.getInstance().init(currentActivity, notifier);
                    AppLovinManager.getInstance().showVideo();
                    return true;
                }
                break;
            }
            case 98: {
                // A disallowed interstitial is reported as a video failure. Otherwise the
                // interstitial is shown for ad code 2 with tryNext set, so an exhausted queue
                // reports onStartVideoFailed(98) back into the video chain.
                if (!canShowInterstitial()) {
                    notifier.onStartVideoFailed(98);
                    return true;
                }
                showInterstitial(getActivity(), 2, true, AdConfig.VIDEOLISTTYPE.WATCH_VIDEO);
                return true;
            }
        }
        return false;
    }

    public boolean tryNextAdVideo() {
        // The listener on supersonicVideoAd is detached before moving on, so it no longer reports
        // for the abandoned attempt.
        if (supersonicVideoAd != null) {
            supersonicVideoAd.setVideoListener(null);
        }
        currentVideoIndex = currentVideoIndex + 1;
        DTLog.i(TAG, "tryNextAdVideo adIndex=" + currentVideoIndex);
        // Past the end the index wraps to 0 and false is returned; with three codes and index 2,
        // the next call sets 3, resets it to 0 and returns false.
        if (currentVideoIndex < 0 || currentVideoIndex >= videoList.size()) {
            currentVideoIndex = 0;
            return false;
        }
        return startVideo(currentVideoIndex);
    }

    public void pauseAds(Activity activity) {
        // Each provider gets the call only when it exists; draraTixVideoAd takes no part in these
        // lifecycle calls.
        if (adColonyVideoAd != null) {
            adColonyVideoAd.onPause(activity);
        }
        if (supersonicVideoAd != null) {
            supersonicVideoAd.onPause(activity);
        }
        if (flurryNativeAd != null) {
            flurryNativeAd.onPause(activity);
        }
    }

    public void resumeAds(Activity activity) {
        if (adColonyVideoAd != null) {
            adColonyVideoAd.onResume(activity);
        }
        if (supersonicVideoAd != null) {
            supersonicVideoAd.onResume(activity);
        }
        // The native ad resumes through a task scheduled with no delay, after the video providers
        // have resumed synchronously.
        DTApplication.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                if (flurryNativeAd != null) {
                    flurryNativeAd.onResume(activity);
                }
            }
        }, 0);
    }

    public void stopNativeAd(final Activity activity) {
        DTApplication.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                if (flurryNativeAd != null) {
                    flurryNativeAd.onStop(activity);
                }
            }
        }, 0);
    }

    public void stopAds(Activity activity) {
        if (adColonyVideoAd != null) {
            adColonyVideoAd.onStop(activity);
        }
        if (supersonicVideoAd != null) {
            supersonicVideoAd.onStop(activity);
        }
        // The native ad stops on a scheduled task, as on resume, while startAds below starts it
        // synchronously.
        stopNativeAd(activity);
    }

    public void startAds(Activity activity) {
        if (adColonyVideoAd != null) {
            adColonyVideoAd.onStart(activity);
        }
        if (supersonicVideoAd != null) {
            supersonicVideoAd.onStart(activity);
        }
        if (flurryNativeAd != null) {
            flurryNativeAd.onStart(activity);
        }
    }

    public void startFlurryNative(Activity activity) {
        if (flurryNativeAd != null) {
            flurryNativeAd.onStart(activity);
        }
    }

    public void refreshFlurryNative(Activity activity) {
        // initFlurryNative runs first so there is an instance to reset; on an existing one it only
        // re-attaches the notifier.
        initFlurryNative(activity);
        if (flurryNativeAd != null) {
            flurryNativeAd.resetNativeAds(activity, null);
        }
    }

    public void fetchFlurryNative() {
        if (flurryNativeAd != null) {
            flurryNativeAd.fetchAd();
        }
    }

    public void onLoginSuccess() {
        DTLog.i(TAG, "onLoginSucess");
        // resetVideoListFromConfig changes nothing here unless videoAdCodes is still empty.
        GDTRewardManager.getInstance().handleLoginSuccess();
        resetVideoListFromConfig();
    }

    public final Activity getActivity() {
        // Falls back to the application's current activity when none is set here; the result can
        // still be null.
        return (currentActivity != null) ? currentActivity : DTApplication.getInstance().getCurrentActivity();
    }

    public void releaseAds(Activity activity) {
        DTLog.i(TAG, "unitAdManager activity = " + activity);
        // The delegate is cleared first so callbacks from providers being torn down reach no
        // screen. The China region tears down the offer walls; elsewhere the native and video
        // providers and the reward manager are released.
        notifier.delegate = null;
        if (AppInfo.getInstance().isChinaRegion()) {
            deInitOfferWall11(activity);
            deInitOfferWall12(activity);
            deInitOfferWall15(activity);
        } else {
            deInitFlurryNative(activity);
            deInitAdColony(activity);
            GDTRewardManager.getInstance().onActivityHide(activity);
            AppLovinManager.getInstance().deinit();
        }
        currentVideoIndex = 0;
        currentActivity = null;
        interstitialVideoPlaying = false;
    }

    public void releaseInterstitial(Activity activity) {
        // Leaves the queue and its callback in place; only the interstitial manager and the reward
        // manager are released.
        deInitAdmob(activity);
        GDTRewardManager.getInstance().onActivityHide(activity);
    }

    public final void resetVideoListFromConfig() {
        // Runs only while no codes are loaded. The first non-empty list wins: videoListEx, then
        // videoList, then "3,31,6,4,98,99".
        if (videoAdCodes.size() != 0) {
            return;
        }
        String videoList = "";
        String defaultList = String.format("%d,%d,%d,%d,%d,%d", 3, 31, 6, 4, 98, 99);
        if (!AdConfig.getSharedInstance().isVideoListExEmpty()) {
            videoList = AdConfig.getSharedInstance().videoListEx;
        } else {
            videoList = AdConfig.getSharedInstance().videoList;
        }
        if (videoList == null || videoList.isEmpty()) {
            videoList = defaultList;
        }
        if (videoList != null) {
            resetVideoList(videoList);
        }
    }

    public void resetVideoList(String str) {
        DTLog.i(TAG, "resetVideoList server video list = " + str);

        // Entries are not trimmed, so " 4" fails parseInt, goes to parseRelatedAdCodes and is
        // dropped there because it holds no "+". Trace "3,31+4,98": 3 is added, "31+4" fails
        // parseInt and adds 31 and 4 with 31 marked related, and 98 is added, giving videoAdCodes
        // [3, 31, 4, 98] and relatedAdCodes holding 31.
        String[] strings = str.split(",");
        // clear the previous video list
        videoAdCodes.clear();
        relatedAdCodes.clear();
        for (int i = 0; i < strings.length; i++) {
            try {
                int code = Integer.parseInt(strings[i]);
                addVideoCode(code);
            } catch (NumberFormatException e) {
                // it is related ad, for example, 3+4
                parseRelatedAdCodes(strings[i]);
            }
        }

        DTLog.d(TAG, " video list = " + Arrays.toString(videoAdCodes.toArray()));
        // videoList is refilled as a copy of the parsed codes, so later changes to videoAdCodes do
        // not reach it until the next reset.
        setPlayableVideos(videoAdCodes);

        DTLog.d(TAG, "resetVideoList video list = " + Arrays.toString(videoAdCodes.toArray()) + " videoList2 = " + Arrays.toString(playableVideoCodes.toArray()));
    }

    public boolean hasRelatedAd(int adCode) {
        // True only for codes that were not last in a "+" group.
        boolean has = relatedAdCodes.containsKey(adCode);
        DTLog.d(TAG, "isAdHasRelatived: " + has);
        return has;
    }

    // every code except the last one of a "+" group is followed by a related ad
    public final void parseRelatedAdCodes(String str) {
        // A part without "+" yields one piece and is ignored. In "3+x+4", 3 is added and marked
        // related, x is skipped, and 4 is added without a mark because it is last.
        String[] strings = str.split("\\+");
        if (strings.length > 1) {
            for (int i = 0; i < strings.length; i++) {
                try {
                    int code = Integer.parseInt(strings[i]);
                    addVideoCode(code);
                    if (i < strings.length - 1) {
                        relatedAdCodes.put(code, code);
                    }
                } catch (NumberFormatException e) {

                }
            }
        }
    }

    public final void addVideoCode(int code) {
        // Codes outside the fixed set are dropped silently; duplicates are kept, so a code can be
        // tried twice in one chain.
        if (code == 3
                || code == 4
                || code == 6
                || code == 31
                || code == 33
                || code == 36
                || code == 98
                || code == 99) {
            videoAdCodes.add(code);
        }
    }

    public final void setPlayableVideos(ArrayList<Integer> codes) {
        // Cleared before copying so a shorter new list leaves no old codes behind.
        videoList.clear();
        videoList.addAll(codes);
    }

    public final void showToast(int resId, Object... args) {
        Activity activity = DTApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            // The arguments fill the string resource's placeholders; any exception from lookup,
            // formatting or the toast is swallowed, and nothing shows when there is no current
            // activity.
            try {
                Toast toast = Toast.makeText(activity, activity.getString(resId, args), Toast.LENGTH_LONG);
                toast.show();
            } catch(Exception e) {

            }
        }
    }

    public final void cancelLoadingTimeout() {
        // Stops the AdTimerManager wait timer that showProgressDialog starts for CheckinActivity.
        AdTimerManager.getInstance().stopAdWaitTimer();
    }

    public void cancelInterstitial() {
        // Only records the cancel and tells the reward manager the current activity is showing;
        // the queue itself is not changed.
        DTLog.i(TAG, "cancelling interstitial...");
        AnalyticsTracker.getInstance().trackEventImpl("get_credits", AnalyticsEvent.INTERSTITIAL_CANCEL, null, 0);
        GDTRewardManager.getInstance().onActivityShow(currentActivity);
    }

    public void cancelInterstitialWithCode(int adCode) {
        // Code 28 cancels the interstitial manager if present, code 20 tells the reward manager
        // the activity is showing again, and other codes are only logged.
        DTLog.i(TAG, "cancelling interstitial " + adCode);
        AnalyticsTracker.getInstance().trackEventImpl("get_credits", AnalyticsEvent.INTERSTITIAL_CANCEL_BY_TYPE, null, adCode);
        switch (adCode) {
            case 28: {
                if (admobInterstitialManager != null) {
                    admobInterstitialManager.cancel();
                }
                break;
            }
            case 20: {
                GDTRewardManager.getInstance().onActivityShow(currentActivity);
                break;
            }

            default:
        }
    }

    public final void hideLoadingDialog() {
        DTActivity activity = DTApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.dismissWaitingDialog();
        }
    }

    public final void showLoadingDialog() {
        // Any open waiting dialog is dismissed before a new one, so only one runs.
        // MessageChatActivity and SkyMainActivity get no dialog and therefore no timeout;
        // blacklisted users see the plain loading text, and both variants wait 10000 ms.
        DTActivity activity = DTApplication.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.dismissWaitingDialog();
        }
        if (activity != null && !(activity instanceof MessageChatActivity) && !(activity instanceof SkyMainActivity)) {
            if (AdConfig.getSharedInstance().isUserInBlackList()) {
                showProgressDialog(R.string.loading, 10000);
            } else {
                showProgressDialog(R.string.loading_rewards, 10000);
            }
        }
    }

    public final void showProgressDialog(int messageResId, int timeoutInterval) {
        // Looks up the current activity again rather than reading the field of the same name;
        // without one, no timeout is armed.
        final DTActivity currentActivity = DTApplication.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            // on timeout give up the current interstitial and try the next one
            Runnable interstitialTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (interstitialQueue != null) {
                        // getCurrentAdType returns 0 once the queue is exhausted, and
                        // handleTimeout then skips the dismiss; the dialog is re-shown only when
                        // another provider follows the timed-out type.
                        int type = interstitialQueue.getCurrentAdType();
                        DTLog.i(TAG, "show interstitial ProgressDialog timeout adtype = " + type);
                        getInstance().cancelInterstitialWithCode(type);
                        interstitialQueue.handleTimeout(type);
                        if (interstitialQueue.hasNextByType(type)) {
                            DTLog.i(TAG, "show interstital progress dialog ");
                            showLoadingDialog();
                        }
                    }
                }
            };

            // CheckinActivity gets the AdTimerManager wait timer instead of the activity's waiting
            // dialog; both end in the same timeout runnable.
            if (currentActivity instanceof CheckinActivity) {
                AdTimerManager.getInstance().startAdWaitTimer(currentActivity, timeoutInterval,
                        new DTActivity.TimeoutListener() {
                            @Override
                            public void onTimeout() {
                                if (interstitialTimeoutRunnable != null) {
                                    interstitialTimeoutRunnable.run();
                                }
                            }
                        });
            } else {
                if (!currentActivity.isFinishing()) {
                    currentActivity.showWaitingDialog(timeoutInterval, messageResId, new DTActivity.TimeoutListener() {
                        @Override
                        public void onTimeout() {
                            if (interstitialTimeoutRunnable != null) {
                                interstitialTimeoutRunnable.run();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Tries interstitial providers in list order, advancing index past each one that is not ready
     * or fails. Provider events come back through onResponseSuccessful and onResponseFailed, which
     * either finish the request or schedule the next provider.
     */
    public class InterstitialQueue implements InterstitialEventListener {
        public AdConfig.VIDEOLISTTYPE listType;
        public ArrayList<InterstitialAdWrapper> adProviders = new ArrayList<InterstitialAdWrapper>();
        /**
         * Position of the provider being tried; only reset sets it back to 0, so a rebuild alone
         * does not restart the sequence.
         */
        public int index = 0;
        /**
         * Together with tryNext, holds the arguments of the last showInterstitial call so a retry
         * after a failure repeats the same request.
         */
        public int adCode = 0;
        public boolean tryNext = false;
        /**
         * Each path here that calls it clears it right afterwards, so one request gets at most one
         * outcome.
         */
        public InterstitialCallback callback = null;

        /**
         * Codes from setAdCodes, kept so buildProviders can turn them into providers again for
         * another list type.
         */
        public ArrayList<Integer> requestedAdCodes = new ArrayList<Integer>();

        public void buildProviders(AdConfig.VIDEOLISTTYPE videolisttype) {
            // With no requested codes the method returns before touching listType or adProviders,
            // so earlier providers stay in place.
            if (requestedAdCodes.size() == 0) {
                return;
            }
            listType = videolisttype;

            adProviders.clear();
            // The RECENT list takes code 28 without the blacklist check; other list types skip
            // code 28 only when it is blacklisted and the list is FELLING_LUCKY or WATCH_VIDEO.
            // Codes other than 28 never produce a provider, so [28, 20] builds one.
            if (listType == AdConfig.VIDEOLISTTYPE.RECENT) {

                for (int code : requestedAdCodes) {
                    if (code == 28) {
                        adProviders.add(new AdMobInterstitialAd(code));
                    }
                }
                return;
            }
            for (int code : requestedAdCodes) {
                DTLog.d(TAG, "Adding interstitial: " + requestedAdCodes);
                if (code == 28) {
                    if (AdConfig.getSharedInstance().isAdInBlackList(28)) {
                        if (listType == AdConfig.VIDEOLISTTYPE.FELLING_LUCKY
                                || listType == AdConfig.VIDEOLISTTYPE.WATCH_VIDEO) {
                            DTLog.i(TAG, "adMob is in black list, current list is felling lucky or watch video, do not add");
                            continue;
                        }
                    }
                    adProviders.add(new AdMobInterstitialAd(code));
                }
            }
        }

        public void setAdCodes(ArrayList<Integer> adCodes) {
            requestedAdCodes.clear();
            requestedAdCodes.addAll(adCodes);
            // New codes always rebuild with the DEFAULT list type; startInterstitial rebuilds
            // again for its own type.
            buildProviders(AdConfig.VIDEOLISTTYPE.DEFAULT);
        }

        public void setCallback(InterstitialCallback callback) {
            this.callback = callback;
        }

        public void reset() {
            // Also resets both interstitial managers behind the providers so a new request starts
            // clean.
            index = 0;
            GDTRewardManager.getInstance().reset();
            if (admobInterstitialManager != null) {
                admobInterstitialManager.reset();
            }
        }

        public InterstitialAdWrapper findProvider(int adCode) {
            for (int i = 0; i < adProviders.size(); i++) {
                InterstitialAdWrapper adWrapper = adProviders.get(i);
                if (adWrapper.getAdType() == adCode) {
                    return adWrapper;
                }
            }
            return null;
        }

        public void clearCallback() {
            callback = null;
        }

        public int getCurrentAdType() {
            DTLog.i(TAG, "getCurrent interstitial AdProviderType  currentIndex = " + index + " size = " + adProviders.size());

            // 0 means no provider is left at index.
            if (index < adProviders.size()) {
                return adProviders.get(index).getAdType();
            }
            return 0;
        }

        public boolean hasNextByType(int adProviderType) {
            DTLog.i(TAG, "hasNextInterstitialByAdProviderType currentIndex = " + index + " size = " + adProviders.size() + " adProviderType = " + adProviderType);
            // Looks for the first provider of that type, not the one at index, and tells whether
            // any provider follows it; with providers [28], the answer for 28 is false.
            int currentIndex = -1;
            for (int i = 0; i < adProviders.size(); i++) {
                if (adProviders.get(i).getAdType() == adProviderType) {
                    currentIndex = i;
                    break;
                }
            }
            DTLog.d(TAG, "hasNextInterstitialByAdProviderType found index = " + currentIndex);
            return currentIndex >= 0 && currentIndex < adProviders.size() - 1;
        }

        public void handleTimeout(int adProviderType) {
            DTLog.i(TAG, "onInterstitialTimeout interstitial ad provider type " + adProviderType);
            // The current provider is dismissed before the timeout is handled as an ordinary
            // failure, which onResponseFailed ignores when the current provider is of another
            // type.
            if (index < adProviders.size()) {
                adProviders.get(index).onDismissed();
            }
            onResponseFailed(adProviderType);
        }

        public void showInterstitial(Activity activity, int adCode, boolean tryNext) {
            if (activity == null) {
                return;
            }
            DTLog.d(TAG, "try to show interstitial " + adCode + ", index = " + index);

            // An exhausted or empty list returns without any callback.
            if (adProviders == null || (index >= adProviders.size())) {
                DTLog.w(TAG, "interstitial AD list is empty");
                return;
            }
            this.adCode = adCode;
            this.tryNext = tryNext;
            // Providers that are not ready are skipped by advancing index; the first ready one is
            // asked to load with this queue as its listener, and index stays on it so its response
            // can be matched.
            while (index < adProviders.size()) {
                InterstitialAdWrapper adWrapper = adProviders.get(index);
                if (adWrapper.isAdReady()) {
                    adWrapper.loadAd(activity, this.adCode, this);
                    AnalyticsTracker.getInstance().trackEventImpl("get_credits", "interstitial_play", "" + this.adCode, 0);
                    break;
                }
                index++;
            }
            // When every provider was skipped, the dialog and wait timer are closed; with tryNext
            // the video chain hears failure 98 synchronously, otherwise the callback gets
            // onAllFailed once.
            if (index >= adProviders.size()) {
                hideLoadingDialog();
                cancelLoadingTimeout();
                DTLog.i(TAG, " all interstitial are played show next video tryNex = " + tryNext);

                if (tryNext) {
                    if (notifier != null) {
                        notifier.onStartVideoFailed(98);
                    }
                } else {
                    if (callback != null) {
                        callback.onAllFailed();
                        clearCallback();
                    }

                }
            }
        }

        /**
         * The shown provider is found by type, not by index, and told to show; the callback
         * receives the request's ad code and is cleared, and InterstitialShownEvent goes out on
         * the default EventBus.
         */
        @Override
        public void onResponseSuccessful(int adProviderType) {
            DTLog.i(TAG, "Interstitial " + adProviderType + " is shown.");
            AnalyticsTracker.getInstance().trackEventImpl("get_credits", "interstitial_success", "" + adProviderType, 0);
            InterstitialAdWrapper adWrapper = findProvider(adProviderType);
            if (adWrapper != null) {
                adWrapper.showAd();
            }
            if (callback != null) {
                callback.onShown(adProviderType, adCode);
                clearCallback();
            }
            hideLoadingDialog();
            cancelLoadingTimeout();
            EventBus.getDefault().post(new InterstitialShownEvent());
        }

        /**
         * A failure whose type differs from the current provider's is ignored, so a late report
         * cannot advance index past a provider still being tried. Otherwise the dialog and timer
         * close, the provider is cancelled, and index moves on.
         */
        @Override
        public void onResponseFailed(int adProviderType) {
            DTLog.i(TAG, "onResponseFailed Failed to show interstitial " + adProviderType);

            if (index < adProviders.size()) {
                int currentProviderAdType = adProviders.get(index).getAdType();
                if (currentProviderAdType != adProviderType) {
                    DTLog.e(TAG, "onResponseFailed current adCode " + currentProviderAdType + " not equal to failed adCode = " + adProviderType);
                    return;
                }
            }

            AnalyticsTracker.getInstance().trackEventImpl("get_credits", "interstitial_failed", "" + adProviderType, 0);
            hideLoadingDialog();
            cancelLoadingTimeout();
            cancelInterstitialWithCode(adProviderType);

            index++;

            // When no provider remains, the video chain's failure notice is posted to the handler
            // while onAllFailed runs at once; both can happen for one request.
            if (index >= adProviders.size()) {
                DTLog.i(TAG, "No interstitial is available, try next video mTryNex = " + tryNext);
                if (tryNext) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DTLog.i(TAG, "Play interstitial failed try next");
                            if (notifier != null) {
                                notifier.onStartVideoFailed(98);
                            }
                        }
                    });
                }
                if (callback != null) {
                    callback.onAllFailed();
                    clearCallback();
                }
            } else {

                // The retry is posted so it runs after the failing provider's callback returns;
                // index is checked again because it can change before the post runs, and the retry
                // uses getActivity rather than the original activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(TAG, "Try next interstitial");
                        showLoadingDialog();

                        if (index >= adProviders.size()) {
                            DTLog.i(TAG, "no interstitial is available");
                        } else {
                            showInterstitial(getActivity(), adCode, tryNext);
                        }
                    }
                });
            }
        }

        /**
         * The queue does not react to open, close or click events from providers.
         */
        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed(int adProviderType) {
        }

        @Override
        public void onAdClicked(int adProviderType) {
        }
    }

    /**
     * Forwards provider events to the delegate after updating this manager's video state; each
     * forward is skipped while delegate is null.
     */
    public class AdNotifierWrapper implements AdNotifier {
        public AdNotifier delegate;

        @Override
        public void adViewDidOpen(int adCode, int adViewType) {
            DTLog.i(TAG, "adViewDidOpen adType = " + adCode + " adTargetType = " + adViewType);
            if (delegate != null) {
                delegate.adViewDidOpen(adCode, adViewType);
            }
        }

        /**
         * A close from a code other than the one at currentVideoIndex is ignored; the boxed pair
         * value is unboxed, so this compares numbers. With videoList [31, 4] and 31 related,
         * closing 31 at index 0 starts code 4 through tryNextAdVideo; the delegate hears
         * adViewWillClose, not adViewDidClose.
         */
        @Override
        public void adViewDidClose(int adCode) {
            DTLog.i(TAG, "adViewDidClose adType = " + adCode);
            Pair<Integer, Integer> pair = getCurrentVideoPair();

            if (pair != null && pair.first != adCode) {
                DTLog.d(TAG, "adViewDidClose adType: " + adCode + " is not current show ad " + pair.first + ", do not response");
                return;
            }
            if (hasRelatedAd(adCode)) {
                DTLog.i(TAG, "try the next after video being completed");
                AdManager.getInstance().tryNextAdVideo();
            } else {
                interstitialVideoPlaying = false;
            }

            if (delegate != null) {
                delegate.adViewWillClose();
            }
        }

        @Override
        public void adViewWillOpen() {
            DTLog.i(TAG, "adViewWillOpen...");
            if (delegate != null) {
                delegate.adViewWillOpen();
            }
        }

        @Override
        public void adViewWillClose() {
            DTLog.i(TAG, "adViewWillClose...");
            if (delegate != null) {
                delegate.adViewWillClose();
            }
        }

        @Override
        public void onAdCached(int adCode) {
        }

        /**
         * Codes 1, 2, 3, 4 and 31 mark that a cached video was shown, which stops the cached-video
         * notification; code 3 also logs analytics and is not forwarded to the delegate.
         */
        @Override
        public void onPlayingVideo(int adType) {
            DTLog.d(TAG, "onPlayingVideo adType = " + adType);
            switch (adType) {
                case 1:
                case 2:
                case 4:
                case 31: {
                    hasCachedVideoShowed = true;
                    break;
                }

                case 3: {
                    AnalyticsTracker.getInstance().trackEventLegacy("get_credits", "flurry_video_show_success", null, 0);
                    hasCachedVideoShowed = true;
                    break;
                }
            }

            if (hasRelatedAd(adType)) {
                interstitialVideoPlaying = true;
            }

            if (adType == 3) {
                return;
            }
            if (delegate != null) {
                delegate.onPlayingVideo(adType);
            }
        }

        @Override
        public void onVideoComplete(int adType) {
            DTLog.i(TAG, "videoCompelete adType = " + adType);
            if (delegate != null) {
                delegate.onVideoComplete(adType);
            }
        }

        @Override
        public void onStartVideo(int adType) {
            if (delegate != null) {
                delegate.onStartVideo(adType);
            }
        }

        /**
         * Code 3 failures are also logged to analytics before the delegate is told.
         */
        @Override
        public void onStartVideoFailed(int adType) {
            DTLog.d(TAG, "onStartVideoFailed adType = " + adType);
            if (adType == 3) {
                AnalyticsTracker.getInstance().trackEventLegacy("get_credits", "flurry_video_show_failed", null, 0);
            }

            if (delegate != null) {
                delegate.onStartVideoFailed(adType);
            }
        }
    }

    /**
     * onShown carries the request's ad code from the queue but 0 from showAdmobInterstitial;
     * onClosed is called only on the showAdmobInterstitial path.
     */
    public interface InterstitialCallback {
        void onClosed(int type);

        void onAllFailed();

        void onShown(int type, int adcode);
    }


    /**
     * onLoaded gets the milliseconds from the start of loadInterstitial to the load; onTimeout
     * fires on the Timer thread.
     */
    public interface LoadCallback {
        void onLoaded(long loadtime);

        void onTimeout();
    }

    public void clearPreloadListener() {
        DTLog.i("OWE_AD", "setPreLoadListenerNull");
        // Nulling the listener silences a load that completes later, and cancelling the timer
        // stops its timeout.
        preloadListener = null;
        cancelTimer();
    }

    public final void cancelTimer() {
        // A cancelled java.util.Timer cannot schedule again, so both references are dropped and
        // loadInterstitial makes new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void loadInterstitial(final LoadCallback callback, Activity activity, int adCode, long timeout) {
        DTLog.i("OWE_AD", "loadInterstitial");
        if (activity == null) {
            return;
        }
        // The previous timer is cancelled before a new one is made, so only one timeout can fire
        // per load.
        preloadListener = callback;
        interstitialLoaded = false;
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timeout runs on the Timer's own thread and reports through the callback
                // argument rather than preloadListener, so clearing the listener does not stop it;
                // cancelTimer does.
                if (interstitialLoaded) {
                    return;
                }
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        };
        timer.schedule(timerTask, timeout);
        int[] adTypes = AdConfig.getSharedInstance().getBlackAdTypes();
        final long currentTimeMillis = System.currentTimeMillis();
        // Blacklisted provider types are filtered before init, and the listener is set after init
        // but before load so the load result is reported.
        InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(adTypes));
        InterstitialStrategyManager.getInstance().init(activity, adCode);
        InterstitialStrategyManager.getInstance().setmCommonAdListener(new CommonAdListener() {

            @Override
            public void onTimeout() {
            }

            @Override
            public void onAdLoaded(AdInstanceConfiguration config) {
                DTLog.i("OWE_AD", "dana test loadInterstitial onAdCached adProviderType = " + config.adProviderType);
                interstitialLoaded = true;
                if (preloadListener != null) {
                    // Load time is measured from before init; a start at t and a load at t + 1500
                    // ms reports 1500.
                    long currentTime = System.currentTimeMillis();
                    long loadtime = currentTime - currentTimeMillis;
                    preloadListener.onLoaded(loadtime);
                }
            }

        });
        InterstitialStrategyManager.getInstance().load(adCode);
    }

    public final DTOfferWallInfoType createOfferType(int type, int weight) {
        DTOfferWallInfoType typeInfo = new DTOfferWallInfoType();
        typeInfo.adType = type;
        typeInfo.adWeight = weight;
        return typeInfo;
    }

    /**
     * EventBus delivers to a method named onEventMainThread on the main thread. The tip appears
     * only outside China, in the foreground, while neither flag is set, and not when the current
     * screen's class name contains "GetCreditsActivity".
     */
    public void onEventMainThread(VideoAvailabilityEvent event) {
        if (CountryUtils.isChinaUser()) {
            DTLog.i(TAG, "currentCountry is CN,onEventMainThread return");
            return;
        }
        DTLog.i(TAG, "Receive video available event, ad type = " + event.getAdProviderType() + ", hasCachedVideoShowed = " + hasCachedVideoShowed + ", hasCachedVideoTip = " + hasCachedVideoTip);
        if (hasCachedVideoShowed || DTApplication.getInstance().isInBackground() || hasCachedVideoTip) {
            return;
        }
        Activity activity = DTApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            if (activity.getClass().getName().contains("GetCreditsActivity")) {
                return;
            }
            DTLog.i(TAG, "Receive video available event, show notification now");
            String message = activity.getString(R.string.video_cached_tip);
            Intent intent = new Intent(activity, GetCreditsActivity.class);
            // The notification opens GetCreditsActivity with the cached ad type.
            intent.putExtra("adType", event.getAdProviderType());
            NotificationHelper.generateCustomIntentNotification(activity, message, intent);
            hasCachedVideoTip = true;

            // cancel the cached video tip in 5 seconds
            DTApplication.getInstance().postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    // The cancel uses getActivity at the time it runs, 5000 ms later, which can be
                    // a different activity from the one that posted.
                    Activity activity = getActivity();
                    if (activity != null) {
                        DTLog.i(TAG, "cancel video cache notification");
                        NotificationHelper.cancelDefaultNotification(activity);
                    }
                }
            }, 5 * 1000);
        }
    }

    public void registerVideoListener() {
        // Every callback only logs, and onAdClosed also records analytics; a new listener object
        // is made on each call.
        WatchVideoStrategyManager.getInstance().setStrategyListener(new WatchVideoListener() {
            @Override
            public void onAdAllStartLoading() {
                DTLog.i(TAG, "registerVideoInterstitialListener onAdAllStartLoading");
            }

            @Override
            public void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration) {
            }

            @Override
            public void onAdLoadError(AdInstanceConfiguration adInstanceConfiguration) {
                DTLog.i(TAG, "registerVideoInterstitialListener onAdLoadError adProviderType = " + adInstanceConfiguration.adProviderType);
            }

            @Override
            public void onAdCached(AdInstanceConfiguration adInstanceConfiguration) {
                DTLog.i(TAG, "registerVideoInterstitialListener onAdCached adType = " + adInstanceConfiguration.adProviderType);
            }

            @Override
            public void onAdShowing(AdInstanceConfiguration adInstanceConfiguration) {
                DTLog.i(TAG, "registerVideoInterstitialListener onAdShowSuccess adProviderType = " + adInstanceConfiguration.adProviderType);
            }

            @Override
            public void onAdPlayError(AdInstanceConfiguration adInstanceConfiguration) {
            }

            @Override
            public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
                DTLog.i(TAG, "registerVideoInterstitialListener startNewVideo onAdClosed adType = " + adInstanceConfiguration.adProviderType);
                AnalyticsTracker.getInstance().trackEvent("get_credits", "ad_close" + " get Traffic dialog video", " adType = " + adInstanceConfiguration.adProviderType, 0);
            }

            @Override
            public void onAdComplete(AdInstanceConfiguration adInstanceConfiguration) {
                DTLog.i(TAG, "registerVideoInterstitialListener onAdComplete adType = " + adInstanceConfiguration.adProviderType);
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i(TAG, "registerVideoInterstitialListener onAdAllFailed");
            }
        });
    }

    public boolean canRewardNativeToday() {
        // The default 0 is the epoch, a different day from today, so a user never rewarded can be
        // rewarded; a reward earlier today gives false.
        long lastRewardTime = PrefsStore.getFlurryNativeLastRewardTime(0);
        long currentTimestamp = System.currentTimeMillis();
        if (!DtUtil.areSameDay(new Date(currentTimestamp), new Date(lastRewardTime))) {
            return true;
        } else {
            DTLog.i(TAG, "one native AD reward is allowed in a single day");
            return false;
        }
    }

    public void rewardFlurryNative(float amount) {
        // The UUID takes the numeric user id as its high 64 bits and the current time as its low
        // 64 bits, so orderId differs for each millisecond; a non-numeric user id makes
        // Long.valueOf throw NumberFormatException. Command tag 3 matches the tag-3 branch of
        // handleAdRewardResponse, which records the reward time on success.
        UUID uuid = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis());
        DTAdRewardCmd cmd = new DTAdRewardCmd();
        cmd.setCommandTag(3);
        cmd.adType = 22;
        cmd.amount = amount;
        cmd.orderId = uuid.toString();
        TpClient.getInstance().rewardAd(cmd);
        DTLog.i(TAG, "rewarding user " + amount + " credits for Flurry native AD");
    }

    public DTLorviLorObject getFlurryNativeOfferItem() {
        NativeAdInfo adInfo = getNativeAdInfo();
        DTLorviLorObject offerItem = null;
        if (adInfo != null) {
            DTLog.i(TAG, "Flurry native getFlurryNativeOfferItem native flurry ad fetched " + adInfo.toString());
            offerItem = new DTLorviLorObject();
            offerItem.setName(adInfo.title);
            offerItem.setDetail(adInfo.summary);
            // The 82x82 image is preferred as the icon, else the 40x40 logo; the reward "1" is set
            // only when canRewardNativeToday allows it.
            if (adInfo.imageUrl_627x627 != null) {
                offerItem.setImg_627x627(adInfo.imageUrl_627x627);
            }
            if (adInfo.imageUrl_1200x627 != null) {
                offerItem.setImg_1200x627(adInfo.imageUrl_1200x627);
            }
            if (adInfo.imageUrl_82x82 != null) {
                offerItem.setImageUrl(adInfo.imageUrl_82x82);
            } else {
                offerItem.setImageUrl(adInfo.logoUrl_40x40);
            }
            if (canRewardNativeToday()) {
                offerItem.setReward("1");
            }
            offerItem.setAdProviderType(3);
            offerItem.setOffertype(3);
        }
        return offerItem;
    }

    public void handleAdRewardResponse(DTAdRewardResponse response) {
        DTLog.i(TAG, "handleAdRewardResponse maxLimited = "
                + response.maxLimited + " resposne = " + response.toString());
        // Dispatch is on the response's command tag. Tag 8 acts the same for maxLimited 1 and 0
        // and ignores other values, tag 0 stores maxLimited as the maximum reward credits, and
        // tags 5 and 6 are ignored. Tags 0, 3, 8, 13, 19, 20 and 25 refresh the balance with
        // DTGetMyBalanceCmd after a success.
        if (response.getCommandTag() == 8) {
            if (response.getErrCode() == 0) {
                if (response.maxLimited == 1) {
                    showToast(R.string.flurry_native_redeem_reward_success, 10);
                    DTGetMyBalanceCmd cmd = new DTGetMyBalanceCmd();
                    TpClient.getInstance().getMyBalance(cmd);
                } else if (response.maxLimited == 0) {
                    showToast(R.string.flurry_native_redeem_reward_success, 10);
                    DTGetMyBalanceCmd cmd = new DTGetMyBalanceCmd();
                    TpClient.getInstance().getMyBalance(cmd);
                }
            }
        } else if (response.getCommandTag() == 0) {
            if (response.getErrCode() == 0) {
                AnalyticsTracker.getInstance().trackEventLegacy("get_credits", "reward_yume_ad_success", null, 0);
                showToast(R.string.flurry_native_redeem_reward_success, "0.5");
                DTGetMyBalanceCmd cmd = new DTGetMyBalanceCmd();
                TpClient.getInstance().getMyBalance(cmd);
                AdConfig.getSharedInstance().setMaxRewardCredits(response.maxLimited);
                AdConfig.getSharedInstance().saveSharedPreferences();
            }

        } else if (response.getCommandTag() == 5 || response.getCommandTag() == 6) {

        } else if (response.getCommandTag() == 7) {
            // Tags 7 and 11 are handed on whole to their own handlers.
            GDTRewardManager.getInstance().handleRewardResponse(response);
        } else if (response.getCommandTag() == 11) {
            VideoAfterInterstitialDialog.dispatchReward(response);
        } else if (response.getCommandTag() == 13) {
            if (response.getErrCode() == 0) {
                int adCredits = AdConfig.getSharedInstance().getVideoRewardCredits();
                showToast(R.string.flurry_native_redeem_reward_success, "" + adCredits);
                DTGetMyBalanceCmd cmd = new DTGetMyBalanceCmd();
                TpClient.getInstance().getMyBalance(cmd);

            } else {
                showToast(R.string.flurry_native_redeem_failed);
            }
        } else if (response.getCommandTag() == 3) {
            DTLog.i(TAG, "onRewardFlurryNative response = " + response.toString());
            // Only a success stores the current time, which makes canRewardNativeToday false for
            // the rest of the day.
            hideLoadingDialog();
            if (response.getErrCode() == 0) {
                showToast(R.string.flurry_native_redeem_reward_success, "1");
                DTGetMyBalanceCmd cmd = new DTGetMyBalanceCmd();
                TpClient.getInstance().getMyBalance(cmd);
                PrefsStore.setFlurryNativeLastRewardTime(System.currentTimeMillis());
            } else {
                showToast(R.string.flurry_native_redeem_failed);
            }

        } else if (response.getCommandTag() == 19) {
            DTLog.i(TAG, "onRewardFlurryNative mopubnative response = " + response.toString());
            hideLoadingDialog();
            if (response.getErrCode() == 0) {
                AnalyticsTracker.getInstance().trackEventLegacy("mopub_native", "mopub_video_offer_reward_success", "", 0);
                DTGetMyBalanceCmd cmd = new DTGetMyBalanceCmd();
                TpClient.getInstance().getMyBalance(cmd);
                // maxLimited 1 records that this offer type reached its reward limit and saves
                // AdConfig at once.
                if (response.maxLimited == 1) {
                    DTLog.i(TAG, "onRewardFlurryNative maxLimited = 1");
                    AdConfig.getSharedInstance().setMPOfferRewardMaxTime();
                    AdConfig.getSharedInstance().saveSharedPreferences();
                }
            }
        } else if (response.getCommandTag() == 20) {
            DTLog.i(TAG, "jkl video offer onReward admob response = " + response.toString());
            hideLoadingDialog();
            if (response.getErrCode() == 0) {
                AdEventReporter.reportEvent("adNativeCategory", "reward_success",
                        AdEventReporter.buildAdTypeKey(34, "" + EndOfferManager.getInstance().getAdPosition()));

                AnalyticsTracker.getInstance().trackEvent("admob_native", "video_offer_reward_success", "new", 0);
                DTGetMyBalanceCmd cmd = new DTGetMyBalanceCmd();
                TpClient.getInstance().getMyBalance(cmd);
                if (response.maxLimited == 1) {
                    DTLog.i(TAG, "jkl video offer onRewardAdmobNative maxLimited = 1");
                    AdConfig.getSharedInstance().setAMOfferRewardMaxTime();
                    AdConfig.getSharedInstance().saveSharedPreferences();
                    AnalyticsTracker.getInstance().trackEvent("admob_native", "video_offer_reward_max", null, 0);
                }
            } else {
                AdEventReporter.reportEvent("adNativeCategory", "reward_fail",
                        AdEventReporter.buildAdTypeKey(34, "" + EndOfferManager.getInstance().getAdPosition()));
                // A failed tag-20 reward is sent again through retryReward for the pending offer,
                // and the pending offer is cleared afterwards whatever the outcome.
                if (AdMobNativeAdLoader.getInstance().getOfferWall() != null) {
                    retryReward(AdMobNativeAdLoader.getInstance().getOfferWall(), 20);
                }
                AnalyticsTracker.getInstance().trackEvent("admob_native", "video_offer_reward_fail", "" + response.getErrCode(), 0);
            }
            AdMobNativeAdLoader.getInstance().setOfferWall(null);
        } else if (response.getCommandTag() == 25) {
            DTLog.i(TAG, "jkl video offer onReward fn response = " + response.toString());
            hideLoadingDialog();
            if (response.getErrCode() == 0) {
                AdEventReporter.reportEvent("adNativeCategory", "reward_success",
                        AdEventReporter.buildAdTypeKey(22, "" + EndOfferManager.getInstance().getAdPosition()));

                AnalyticsTracker.getInstance().trackEvent("flurry_native", "video_offer_reward_success", "new", 0);
                DTGetMyBalanceCmd cmd = new DTGetMyBalanceCmd();
                TpClient.getInstance().getMyBalance(cmd);
                if (response.maxLimited == 1) {
                    DTLog.i(TAG, "jkl video offer fn maxLimited = 1");
                    AdConfig.getSharedInstance().setFlurryOfferRewardMaxTime();
                    AdConfig.getSharedInstance().saveSharedPreferences();
                    AnalyticsTracker.getInstance().trackEvent("flurry_native", "video_offer_reward_max", null, 0);
                }
            } else {
                AdEventReporter.reportEvent("adNativeCategory", "reward_fail",
                        AdEventReporter.buildAdTypeKey(22, "" + EndOfferManager.getInstance().getAdPosition()));
            }

        } else if (response.getCommandTag() == 5003) {
            FlagEvent e = new FlagEvent();
            // The flag is active only for error code 0 with a non-empty amount.
            e.active = response.getErrCode() == 0 && !StringUtils.isEmpty(response.amount);
            EventBus.getDefault().post(e);
        }

    }

    public final void retryReward(final DTLorviLorObject offerWallObject, int cmdTag) {
        DTLog.i(TAG, "retryReward cmdTag " + cmdTag);
        VideoOfferReward.sendRewardCommand(offerWallObject, cmdTag);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void generateSessionId() {
        String deviceId = TpClient.getInstance().getDeviceId();
        // Math.random gives a value in [0, 1), so the number lies between 1000 and 9999; 0.5 gives
        // 5500. The MD5 of device id, current time and this number becomes the session id.
        int randomNumber = (int) ((Math.random() * 9.0 + 1.0) * 1000.0);
        sessionId = EncodeUtils.md5(deviceId + System.currentTimeMillis() + randomNumber);
        DTLog.d(TAG, "setSessionId deviceId = " + deviceId + " random = " + randomNumber + " mSessionId = " + sessionId);
    }

    public void resetOfferSortCount() {
        offerSortCount = 0;
    }

    public void resetDingCreditWeights(String adConfig) {
        DTLog.i(TAG, "resetDingCreditShowTJWeight adConfig: " + adConfig);
        // A null or empty config appends types 99 and 1 with weight 1 without clearing, in the
        // opposite order from resetTapjoyWeight.
        if (adConfig == null || adConfig.isEmpty()) {
            DTOfferWallInfoType offerWeight = new DTOfferWallInfoType();
            offerWeight.adType = 99;
            offerWeight.adWeight = 1;
            dingCreditWeights.add(offerWeight);

            DTOfferWallInfoType ralraVikType = new DTOfferWallInfoType();
            ralraVikType.adWeight = 1;
            ralraVikType.adType = 1;
            dingCreditWeights.add(ralraVikType);
            return;
        }

        JSONObject jObject = null;
        try {
            jObject = new JSONObject(adConfig);
            // Here the same "vpnShowTjWeight" key holds an array of objects with "Type" and
            // "Weight", and missing fields read as 0. The list is replaced only when the array has
            // more than one entry; a missing key or a non-array value throws JSONException, which
            // leaves the list unchanged.
            JSONArray weightArray = jObject.getJSONArray("vpnShowTjWeight");
            if (weightArray != null && weightArray.length() > 1) {
                dingCreditWeights.clear();
                for (int i = 0; i < weightArray.length(); i++) {
                    JSONObject weightJson = weightArray.getJSONObject(i);
                    int weight = weightJson.optInt("Weight");
                    int type = weightJson.optInt("Type");
                    DTOfferWallInfoType offerType = new DTOfferWallInfoType();
                    offerType.adType = type;
                    offerType.adWeight = weight;
                    dingCreditWeights.add(offerType);
                }
            }
            DTLog.i(TAG, "resetDingCreditShowTJWeight size: " + dingCreditWeights.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
