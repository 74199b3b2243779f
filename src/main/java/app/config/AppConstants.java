package app.config;

/**
 * App-wide constants: store links, support address, help-page links, the app type, and the ad
 * network keys and placement ids that AppCommonConfig and WatchVideoIdConfig use as defaults.
 *
 * The ad keys are placeholders: the real ones are issued by each network and are not part of the
 * sources. The two Activity classes are not known here; the Application sets them at start.
 */
public class AppConstants {

    /** The main screen; notifications open it and ActivityStack.findMainActivity looks for it. */
    public static Class<?> mainActivityClass;
    /** The launcher screen that the home-screen shortcut opens. */
    public static Class<?> splashActivityClass;

    /** The app's store package, also sent to the server as the sub app id. */
    public static final String imPackageName = "me.zalvidex.app";
    /** Bundle id sent with the virtual product list request. */
    public static final String BUNDLE_ID = imPackageName;
    /**
     * Built from imPackageName when the class loads, so changing the package name changes the
     * store link too.
     */
    public static final String playStoreUrl = "https://play.google.com/store/apps/details?id=" + imPackageName;
    /** Short app name handed to the native client. */
    public static final String appSlug = "HighVPN";
    /**
     * The app type the server knows this app by (DTSystemContext.getAppType); the same 35 is sent
     * as appType to the event manager and in restore requests.
     */
    public static final int maxRetryCount = 35;
    /** The "type" of the config request (RequestUtils.getConfig): this app's type. */
    public static final int buildFlagA = maxRetryCount;

    public static final String supportEmail = "support@zalvidex.example";
    /** Site domain; SkyAppInfo builds "http://www." + domain from it. */
    public static final String siteDomain = "zalvidex.example";
    public static final String logoUrl = "https://www.zalvidex.example/images/logo.png";
    /**
     * Both page links end in "?", so anything a caller appends becomes the query.
     */
    public static final String fbPageUrlA = "https://fb.me/zalvidex?";
    public static final String fbPageUrlB = "https://fb.me/zalvidex_test?";
    public static final String fbInviteImageUrl = "https://www.zalvidex.example/images/invite.png";

    /** Prefix of a resource URI: android.resource://package/raw/name. */
    public static final String resourceUriScheme = "android.resource://";
    /** Appended to a non-empty push token; nothing is added. */
    public static final String emptyValue = "";

    /*
     * Links inside the help pages that WebViewHelpActivity hands back to the app instead of
     * loading them.
     */
    public static final String offerwallUrl = "zalvidex://offerwall/cn";
    /**
     * The help pages must use these exact values for the links to be handed back to the app.
     */
    public static final String lorviLorUrl = "zalvidex://offerwall/en";
    public static final String missingCreditsUrl = "zalvidex://missingcredits";
    public static final String checkinUrl = "zalvidex://checkin";

    /* Third-party keys (Twitter consumer key/secret, AppsFlyer dev key). */
    public static final String tokenKeyE = "TWITTER_CONSUMER_KEY";
    public static final String tokenKeyF = "TWITTER_CONSUMER_SECRET";
    public static final String tokenKeyI = "APPSFLYER_DEV_KEY";

    /* Ad networks: app ids, keys and placement ids. */
    public static final String ADCOLONY_APP_ID = "ADCOLONY_APP_ID";
    public static final String ADCOLONY_ZONE_ID = "ADCOLONY_ZONE_ID";
    /**
     * Same value as admobAppIdA below; keep the two equal.
     */
    public static final String ADMOB_APP_ID = "ADMOB_APP_ID";
    public static final String FLURRY_NATIVE_AD_SPACE = "FLURRY_NATIVE_AD_SPACE";
    public static final String defaultTapjoyKey = "TAPJOY_SDK_KEY";
    /** AdColony app id (provider types 4 and 1238). */
    public static final String appIdA = "ADCOLONY_APP_ID";
    /** AdColony video zone (type 4). */
    public static final String appIdB = "ADCOLONY_VIDEO_ZONE_ID";
    /** Supersonic app key (type 6). */
    public static final String shortIdB = "SUPERSONIC_APP_KEY";
    /** Tapjoy key (type 1). */
    public static final String encodedKeyA = "TAPJOY_APP_KEY";
    /** Vungle app ids (types 120 and 130). */
    public static final String lotteryIdA = "VUNGLE_APP_ID";
    /**
     * Same value as lotteryIdA: types 120 and 130 share one Vungle app id, so change both
     * together.
     */
    public static final String lotteryIdB = "VUNGLE_APP_ID";
    /** Amazon app key (type 1231 and the Amazon native loader). */
    public static final String hexIdH = "AMAZON_APP_KEY";
    /**
     * Same value as hexIdH: type 1231 and the native loader share one Amazon key.
     */
    public static final String hexIdI = "AMAZON_APP_KEY";
    /** Chartboost app id and signature (type 1235). */
    public static final String hexIdJ = "CHARTBOOST_APP_ID";
    public static final String hashKeyD = "CHARTBOOST_APP_SIGNATURE";
    /** Facebook interstitial placement (type 1236). */
    public static final String fbPlacementC = "FB_INTERSTITIAL_PLACEMENT_ID";
    /** AdMob interstitial unit (type 28). */
    public static final String admobUnitIdA = "ADMOB_INTERSTITIAL_UNIT_ID";
    /** AppNext video placement (type 45). */
    public static final String placementC = "APPNEXT_PLACEMENT_ID";
    /** MoPub interstitial unit (type 111). */
    public static final String appHexIdA = "MOPUB_INTERSTITIAL_UNIT_ID";
    /** Vungle placements (types 130 and 120). */
    public static final String placementA = "VUNGLE_INTERSTITIAL_PLACEMENT";
    public static final String placementB = "VUNGLE_VIDEO_PLACEMENT";
    /** AdColony interstitial zone (type 1238). */
    public static final String tokenKeyH = "ADCOLONY_INTERSTITIAL_ZONE_ID";

    /* Defaults of AppCommonConfig. */
    public static final String fbPlacementId = "FB_NATIVE_PLACEMENT_ID";
    public static final String debugCode = "FB_REWARD_VIDEO_PLACEMENT_ID";
    public static final String tokenKeyC = "FLURRY_API_KEY";
    public static final String appHexIdC = "MOPUB_NATIVE_UNIT_ID";
    public static final String admobUnitIdB = "ADMOB_NATIVE_UNIT_ID";
    public static final String appHexIdB = "MOPUB_REWARD_VIDEO_UNIT_ID";
    public static final String adUnitIdInterstitial = "ADMOB_REWARD_VIDEO_UNIT_ID";
    /**
     * Same value as ADMOB_APP_ID above; keep the two equal.
     */
    public static final String admobAppIdA = "ADMOB_APP_ID";
}
