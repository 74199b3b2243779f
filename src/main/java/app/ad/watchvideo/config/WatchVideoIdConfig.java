/*
 * Builds the default app id and placement id maps that the video interstitial configuration uses,
 * keyed by integer ad provider type. setupDefaultIds fills two SparseArrays and hands each to the
 * VideoInterstitialConfig singleton. Some values are constants, some are literal strings, and some
 * are read from AppConfig's common config at call time, so that config must already be loaded when
 * this runs. Calling it again builds fresh maps and passes them to the same setters.
 */
package app.ad.watchvideo.config;

import android.util.SparseArray;

import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;

import app.ads.stats.AppConfig;
import app.config.AppConstants;

public class WatchVideoIdConfig {

    /**
     * 设置默认平台id
     */
    public static void setupDefaultIds() {
        // 注册VideoInterstitialConfig
        SparseArray<String> spArrayAppId = new SparseArray<>();
        // SparseArray.put replaces any earlier value for the same key, so each provider type holds
        // exactly one app id. Types 6 and 1231 appear only in this map.
        spArrayAppId.put(4, AppConstants.appIdA);
        spArrayAppId.put(3, AppConfig.getInstance().getAppCommonConfig().kFlurryNativeAdPlacementId);
        spArrayAppId.put(6, AppConstants.shortIdB);
        spArrayAppId.put(1, AppConstants.encodedKeyA);
        spArrayAppId.put(116, "YOUR_APP_ID");
        spArrayAppId.put(117, "YOUR_APP_ID");
        spArrayAppId.put(118, AppConfig.getInstance().getAppCommonConfig().kAdmobRewardVideoAdAppId);
        spArrayAppId.put(120, AppConstants.lotteryIdA);
        spArrayAppId.put(1231, AppConstants.hexIdH);
        spArrayAppId.put(130, AppConstants.lotteryIdB);
        spArrayAppId.put(1238, AppConstants.appIdA);
        spArrayAppId.put(1235, AppConstants.hexIdJ);
        spArrayAppId.put(1236, AppConstants.fbPlacementC);
        spArrayAppId.put(1237, AppConfig.getInstance().getAppCommonConfig().kFBRewardVideoAdPlacementId);
        // The app id map is handed over complete, before the placement map is built.
        VideoInterstitialConfig.getInstance().setDefaultAppIdMap(spArrayAppId);

        // 注册VideoInterstitialConfig
        SparseArray<String> spArrayPlacementId = new SparseArray<>();
        // The keys differ from the app id map. Types 28, 45, 110 and 111 have a placement id but
        // no app id here, and 6 and 1231 have the reverse.
        spArrayPlacementId.put(4, AppConstants.appIdB);
        spArrayPlacementId.put(28, AppConstants.admobUnitIdA);
        spArrayPlacementId.put(3, "android_fs_video");
        spArrayPlacementId.put(1, "FS_DirectPlayVideo");
        spArrayPlacementId.put(45, AppConstants.placementC);
        spArrayPlacementId.put(118, AppConfig.getInstance().getAppCommonConfig().kAdmobRewardVideoAdPlacementId);
        spArrayPlacementId.put(111, AppConstants.appHexIdA);
        spArrayPlacementId.put(110, AppConfig.getInstance().getAppCommonConfig().kMopubRewardVideoAdPlacementId);
        spArrayPlacementId.put(116, "Android_Views");
        spArrayPlacementId.put(117, "Android_Rewards");

        spArrayPlacementId.put(130, AppConstants.placementA);
        spArrayPlacementId.put(120, AppConstants.placementB);
        spArrayPlacementId.put(1238, AppConstants.tokenKeyH);
        spArrayPlacementId.put(1235, AppConstants.hashKeyD);
        spArrayPlacementId.put(1236, AppConstants.fbPlacementC);
        spArrayPlacementId.put(1237, AppConfig.getInstance().getAppCommonConfig().kFBRewardVideoAdPlacementId);
        // This setter takes a single id per type, like the app id setter above.
        VideoInterstitialConfig.getInstance().setDefaultPlacementId(spArrayPlacementId);
    }

}
