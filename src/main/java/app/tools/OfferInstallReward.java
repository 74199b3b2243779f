/*
 * Tracks a clicked install offer and grants its reward once an install is detected.
 * saveClickedOffer stores the offer as JSON in a private preferences file, along with the click
 * time and the device's current installed-app count. Both check methods read that JSON back and,
 * when their conditions hold, call VideoOfferReward.handleReward and record the install with
 * InstallOfferConfig. checkAndRewardInstalledVideoOffer decides by a time window and a rise in the
 * installed-app count. rewardInstalledOffer is driven by a package name and also sends analytics
 * and ad events.
 */
package app.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import ad.manager.AdEventReporter;
import ads.offer.EndOfferManager;
import app.ad.install.InstallOfferConfig;
import app.market.MarketUtils;
import app.ads.stats.AppConfig;
import app.analytics.AnalyticsTracker;
import app.event.EmptyEventV;
import app.pref.AdPrefs;
import app.reward.VideoOfferReward;
import me.elrania.app.im.entity.InstallOfferllInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.lorvilor.DTLorviLorObject;

public class OfferInstallReward {

    /**
     * Shared by all three methods; the admob_download_click key holds the last clicked offer as
     * JSON, and clearing it writes an empty string.
     */
    public static final SharedPreferences fbfnPreferences =
            DTApplication.getInstance().getSharedPreferences("fbfn_native_file_name", Context.MODE_PRIVATE);

    /**
     * Rewards the saved offer when the click is recent enough and the device now reports more
     * installed apps than at click time; the saved offer stays if either test fails.
     */
    public static void checkAndRewardInstalledVideoOffer() {
        String offerSaved = OfferInstallReward.fbfnPreferences.getString("admob_download_click", "");
        Gson gson = new Gson();
        DTLorviLorObject lorviLorObject = gson.fromJson(offerSaved, DTLorviLorObject.class);
        // Gson returns null for an empty value, so nothing happens until saveClickedOffer has
        // stored an offer.
        if (lorviLorObject != null) {
            DTLog.i("AdInstallRewardController SPUtilAppWall", "checkVideoOfferInstalled dealOfferInstall getClickedTime " + lorviLorObject.getClickedTime());
            // rewardTime is in minutes: with rewardTime 30 the window is 30 * 60 * 1000 =
            // 1,800,000 ms, so a click 20 minutes ago qualifies and one 40 minutes ago does not.
            if (System.currentTimeMillis() - lorviLorObject.getClickedTime() <= AppConfig.getInstance().getAppCommonConfig().rewardTime * 60 * 1000) {
                int lastTimeSaveDeviceInstalledAppNumbers = AdDataPrefs.getShared().getDeviceInstallAppNumber();
                final int nowDeviceInstalledAppNumbers = MarketUtils.getInstalledAppCount(DTApplication.getInstance());

                DTLog.i("AdInstallRewardController SPUtilAppWall", "checkVideoOfferInstalled " + "lastTimeSaveDeviceInstalledAppNumbers = " + lastTimeSaveDeviceInstalledAppNumbers);
                DTLog.i("AdInstallRewardController SPUtilAppWall", "checkVideoOfferInstalled " + "nowDeviceInstalledAppNumbers = " + nowDeviceInstalledAppNumbers);
                boolean isOfferQuotaFullWithAdType = InstallOfferConfig.isInstallCoolingDown(lorviLorObject.getAdProviderType());
                DTLog.i("AdInstallRewardController SPUtilAppWall", "checkVideoOfferInstalled " + "isOfferQuotaFullWithAdType = " + isOfferQuotaFullWithAdType);

                // Any rise counts, not only the offered app: with 80 apps saved at click time and
                // 81 now, the reward is granted unless this ad type is cooling down. On failure
                // nothing is cleared, so a later call inside the window can still succeed.
                if (nowDeviceInstalledAppNumbers > lastTimeSaveDeviceInstalledAppNumbers && !isOfferQuotaFullWithAdType) {
                    DTLog.i("AdInstallRewardController SPUtilAppWall", "checkVideoOfferInstalled " + "dealOfferInstall complete");
                    // Cleared before rewarding, so a later call finds no offer and does not reward
                    // it again.
                    OfferInstallReward.fbfnPreferences.edit().putString("admob_download_click", "").apply();
                    VideoOfferReward.handleReward(lorviLorObject);
                    InstallOfferConfig.recordInstall(lorviLorObject.getAdProviderType());
                    AdPrefs.getInstance().putLong("video_offer_install_last_time", System.currentTimeMillis());


                    InstallOfferllInfo info = new InstallOfferllInfo();
                    info.setTitle(lorviLorObject.getName());
                    info.setAdType(lorviLorObject.getAdProviderType());
                    info.setInstallTime(System.currentTimeMillis());
                    EndOfferManager.getInstance().saveInstalledOffer(info);


                    // Re-reads the count after rewarding so the next comparison starts from the
                    // current baseline.
                    AdDataPrefs.getShared().setDeviceInstallAppNumber(MarketUtils.getInstalledAppCount(DTApplication.getInstance()));
                }
            }
        }

    }

    /**
     * Handles a reported install of packageName. It shares the class lock with saveClickedOffer,
     * so saving a click and judging an install never interleave. Returns true only when a reward
     * was granted.
     */
    public static synchronized boolean rewardInstalledOffer(String packageName) {


        String offerSaved = OfferInstallReward.fbfnPreferences.getString("admob_download_click", "");
        Gson gson = new Gson();
        DTLorviLorObject lorviLorObject = gson.fromJson(offerSaved, DTLorviLorObject.class);
        if (lorviLorObject != null) {

            DTLog.i("AdInstallRewardController SPUtilAppWall", "videoOfferManager开始处理offer安装 " + "dealOfferInstall getClickedTime " + lorviLorObject.getClickedTime());

            // These records are written before the reward decision, so they are kept even for an
            // install that earns nothing.
            AdPrefs.getInstance().putLong("video_offer_install_last_time", System.currentTimeMillis());


            InstallOfferllInfo info = new InstallOfferllInfo();
            info.setTitle(lorviLorObject.getName());
            info.setAdType(lorviLorObject.getAdProviderType());
            info.setInstallTime(System.currentTimeMillis());
            EndOfferManager.getInstance().saveInstalledOffer(info);
            EndOfferManager.getInstance().setAdPosition(lorviLorObject.getFromPlacement());
            boolean isOfferQuotaFullWithAdType = InstallOfferConfig.isInstallCoolingDown(lorviLorObject.getAdProviderType());
            DTLog.i("AdInstallRewardController SPUtilAppWall", "videoOfferManager推荐offer的quota dealOfferInstall isOfferQuotaFullWithAdType " + isOfferQuotaFullWithAdType);

            boolean isInstalledOfferPackageEqualsClickedOfferPackage = false;
            // The comparison ignores case; a null packageName never matches.
            if (packageName != null && packageName.equalsIgnoreCase(lorviLorObject.getPackageName())) {
                isInstalledOfferPackageEqualsClickedOfferPackage = true;
            }

            AnalyticsTracker.getInstance().trackEvent("admob_native", "install_info", "adType =  " + lorviLorObject.getAdProviderType() + ("placement =" + lorviLorObject.getFromPlacement())
                    + ("isOfferQuotaFullWithAdType =" + isOfferQuotaFullWithAdType), 0L);


            // Cleared regardless of the outcome below, so each saved click is judged only once.
            OfferInstallReward.fbfnPreferences.edit().putString("admob_download_click", "").apply();
            AdEventReporter.reportVideoOfferDetail("adNativeCategory", "install", AdEventReporter.buildAdTypeKey(lorviLorObject.getAdProviderType(), lorviLorObject.getFromPlacement() + ""), lorviLorObject.getName(),
                    lorviLorObject.getCallToAction(), packageName);
            // Rewards when the package matches or a non-zero click time was recorded, and the ad
            // type is not cooling down; with a recorded click time, a different package still
            // qualifies.
            if ((isInstalledOfferPackageEqualsClickedOfferPackage || lorviLorObject.getClickedTime() != 0) && !isOfferQuotaFullWithAdType) {                                                                                                                     //offer和点击的offer符合要求，offer加钱
                DTLog.i("AdInstallRewardController SPUtilAppWall", "videoOfferManager符合要求，offer加钱 " + "dealOfferInstall complete");
                AdEventReporter.reportVideoOfferDetail("adNativeCategory", "reward", AdEventReporter.buildAdTypeKey(lorviLorObject.getAdProviderType(), lorviLorObject.getFromPlacement() + ""), lorviLorObject.getName(),
                        lorviLorObject.getCallToAction(), packageName);
                VideoOfferReward.handleReward(lorviLorObject);
                InstallOfferConfig.recordInstall(lorviLorObject.getAdProviderType());
                // Notifies EventBus subscribers that a reward was granted.
                EventBus.getDefault().post(new EmptyEventV());

                AnalyticsTracker.getInstance().trackEvent("admob_native", "native_ad_reward", "new  " + lorviLorObject.getAdProviderType() + ("placement =" + lorviLorObject.getFromPlacement()), 0L);

                return true;
            } else {                                                                                                            //非法offer不加钱
                // Both parameters are fixed strings, sent the same way whichever condition failed.
                Map<String, String> otherValues = new HashMap<String, String>();
                otherValues.put("tag", "video_offer");

                otherValues.put("tag2", "isOfferQuotaFullWithAdType true");

                AdEventReporter.reportEventWithParams("adNativeCategory", "install", AdEventReporter.buildAdTypeKey(lorviLorObject.getAdProviderType(), lorviLorObject.getFromPlacement() + ""), otherValues);


                DTLog.i("AdInstallRewardController SPUtilAppWall", "非法offer不加钱");
            }
        }

        return false;
    }


    /**
     * Records a click on an offer and replaces any offer saved earlier. It stamps the click time
     * and resets the cancel count. It also stores the overall and per-ad-type click times and
     * snapshots the installed-app count that checkAndRewardInstalledVideoOffer compares against. A
     * null offer is ignored.
     */
    public static synchronized void saveClickedOffer(DTLorviLorObject info) {
        if (info != null) {
            // Logs the click time as passed in, before it is overwritten below.
            DTLog.i("AdInstallRewardController SPUtilAppWall", "videoOfferManager开始处理offer安装 " + "dealOfferInstall getClickedTime " + info.getClickedTime());


            // Must be set before serializing so the stored JSON carries the click time.
            info.setClickedTime(System.currentTimeMillis());
            OfferInstallReward.fbfnPreferences.edit().putString("admob_download_click", new Gson().toJson(info)).apply();
            AdDataPrefs.getShared().setVideoOfferLastClickTime(System.currentTimeMillis());
            AdPrefs.getInstance().putLong("nativeOfferAdLastClickTime_" + info.getAdProviderType(), System.currentTimeMillis());
            AdDataPrefs.getShared().setVideoOfferCancelTimes(0);

            AdDataPrefs.getShared().setDeviceInstallAppNumber(MarketUtils.getInstalledAppCount(DTApplication.getInstance()));
        }
    }
}
