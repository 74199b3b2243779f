/*
 * Plain public settings with preset defaults and no logic: network thresholds, per-network request
 * counts, country lists and high or low value pairs per ad network, feature switches, timeouts,
 * and ad placement ids. Flags stored as int use BOOL.TRUE and BOOL.FALSE or 1 and 0. Two inner
 * classes group advance-credit settings and app-wall offer settings, and each instance of them is
 * created with the outer object.
 */
package me.elrania.app.im.entity;

import app.config.AppConstants;

import java.util.List;

import me.elrania.app.im.datatype.BOOL;

public class AppCommonConfig {
    public int connect_vpn_max_RTT = 150;
    public float connect_vpn_max_package_loss_rate = 0.07f;
    public int pubnative_msg_request_offer_count = 20;
    public int pubnative_appwall_request_offer_count = 50;
    public int appnext_msg_request_offer_count = 20;
    public int appnext_appwall_request_offer_count = 50;
    public int smaato_msg_request_offer_count = 20;
    public int smaato_appwall_request_offer_count = 50;

    /**
     * These country lists have no initializer, so they are null until assigned.
     */
    public List<String> AMShowContries;
    public List<String> MPShowContries;
    public List<String> FNShowContries;
    public List<String> FBShowContries;
    public List<String> BDShowContries;
    public List<String> highValueContries;
    public int SOWEnableRecommend = 1;
    public int force_ding_vpn_max_value = 0;
    public int highFBValue = 10;
    public int lowFBValue = 6;
    public int highFNValue = 10;
    public int lowFNValue = 6;
    public int videoOfferFBEnable = 1;
    public int videoOfferMPEnable = 1;
    public int videoOfferAMEnable = 1;
    public int videoOfferFNEnable = 1;
    public int videoOfferEnable = 1;
    public int rewardTime = 20;
    /**
     * With no initializer, pushImageUrl starts null and pushImageVersion 0.
     */
    public String pushImageUrl;
    public long pushImageVersion;
    /**
     * No initializer, so it starts at 0.
     */
    public int showPubnativeBanner;
    public int pushyEnable = BOOL.TRUE;
    public int newDeviceCanRegisterPushy = BOOL.FALSE;
    public int lotteryConnectShowRatio = 20;

    /**
     * These start as empty strings rather than null.
     */
    public String promoteGoDapConfigInfo = "";
    public String promoteZalviDexConfigInfo = "";

    public int isCanUploadUserSelfInstallAppInfo = BOOL.FALSE;

    public int canShowPrivacyDialog = BOOL.FALSE;

    public int maxMediabrixCountPerDay = 3;

    public int KiipARShowTimeLength = 5;
    public float KiipARShowTimeMinLength = 1.0f;
    public float KiipARShowNormalRewardCount = 1;
    public float KiipARShowMinRewardCount = 0.5f;
    public float KiipOldTimeout = 5.0f;
    public float KiipARTimeout = 5.0f;
    public float tapJoyTimeout = 15.0f;
    public String KiipARDetectionOpenCameraURL = "open_camera";

    public int KiipAROpenCameraTipsEnable = 1;
    public int KiipAROpenCameraTimeLength = 10;
    public int KiipAROpenCameraTimeMinLength = 2;
    public int KiipARClickPlusRewardEnable = 1;
    public float KiipAROpenCameraRewardCount = 5;

    public int supportAppsFlyerConfig = BOOL.FALSE;

    public int enableCashPayPhoneNumber = BOOL.FALSE;

    public int enableSubscriptionPhoneNumber = BOOL.FALSE;

    public int videoRewardReportEnable = BOOL.TRUE;

    public int highMPValue = 10;
    public int lowMPValue = 6;
    public int highAMValue = 10;
    public int lowAMValue = 6;
    public int highBDValue = 10;
    public int lowBDValue = 6;

    /**
     * AdvanceConfig is an inner, non-static class, so each instance holds a reference to its
     * AppCommonConfig and can only be created through an outer instance, as this initializer does.
     */
    public AdvanceConfig advance = new AdvanceConfig();

    /**
     * This nested AppWallOfferConfig is a different type from the top-level AppWallOfferConfig in
     * this package: its enable defaults to false instead of true, and it adds an adLimit table.
     */
    public AppWallOfferConfig appWallOfferConfig = new AppWallOfferConfig();

    public class AdvanceConfig {
        public int enabled = 0;
        public int maxCredit = 20;
        public int maxCreditNewUser = 30;
        public String BlackVer = "";
    }

    public class AppWallOfferConfig {
        public boolean enable = false;
        public int[] credits = new int[]{8, 10, 15};
        /**
         * Each row holds two ints.
         */
        public int[][] adLimit = new int[][]{{27, 1}, {38, 1}};
        public int index = 1;
        public int minCount = 5;
    }

    public int showAmazonAdCount = 20;
    public int splashAdCount = 10;
    public int splashAdEnable = 1;
    public int nativeAdLimitEnable = 1;
    public int luckyBoxScrollEnable = 1;
    public int luckyBoxScrollTime = 3000;

    /**
     * Three rows of three ints each.
     */
    public int[][] offer_cache_count = new int[][]{{124, 26, 20}, {124, 1008, 1}, {124, 7, 10}};

    public int interstitialTimeOutCount = 500;

    /**
     * These ids are initialized from AppConstants fields whenever an instance is created.
     */
    public String kFBNativeAdPlacementId = AppConstants.fbPlacementId;
    public String kFBRewardVideoAdPlacementId = AppConstants.debugCode;
    public int clearAdCacheDays = 3;
    public int clearAdCacheSize = 2;
    public String kFlurryNativeAdPlacementId = AppConstants.tokenKeyC;
    public String kMopubNativeAdPlacementId = AppConstants.appHexIdC;
    public String amNativeAdAppkey = AppConstants.admobUnitIdB;
    public String kMopubRewardVideoAdPlacementId = AppConstants.appHexIdB;

    public String kAdmobRewardVideoAdPlacementId = AppConstants.adUnitIdInterstitial;
    public String kAdmobRewardVideoAdAppId = AppConstants.admobAppIdA;

    public int fetchAdInMainThread = 0;
    public int fetchAdRetryTime = 2;

    public int canReportEvent = 1;
    public int needPostClickNativeAdGA = 1;
    public int nativeAdGARatio = 100;

    public int needReportCTA = 1;
}
