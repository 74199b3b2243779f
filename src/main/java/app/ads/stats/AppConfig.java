package app.ads.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

import app.util.JsonUtils2;
import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.entity.AppCommonConfig;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTSystemContext;

/**
 * Holds the server's common app config (AppCommonConfig) as parsed object and as its JSON text,
 * with the config's version code, and answers the ad and offer questions that depend on it:
 * which providers may show a video offer, in which countries, and for how much.
 *
 * The JSON and version are kept in the "AppConfig" preferences and read back on first use. Until
 * a config is set, the AppCommonConfig defaults apply.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";
    private static final String PREF_NAME = "AppConfig";
    private static final String KEY_JSON = "appCommonConfig";
    private static final String KEY_VERSION = "versionCode";

    /** Megabytes of traffic one credit buys; the app shows rewards as credits x 25 MB. */
    public static final int CREDIT_TO_TRAFFIC_RATIO = 25;

    public static volatile AppConfig instance;

    public AppCommonConfig appCommonConfig = new AppCommonConfig();
    public String appCommonConfigJson = "";
    public int versionCode;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    AppConfig config = new AppConfig();
                    config.loadConfig();
                    instance = config;
                }
            }
        }
        return instance;
    }

    public final SharedPreferences getPreferences() {
        DTApplication app = DTApplication.getInstance();
        if (app == null) {
            return null;
        }
        return app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored JSON and version. Nothing stored leaves the defaults.
     */
    public void loadConfig() {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return;
        }
        versionCode = sp.getInt(KEY_VERSION, 0);
        setAppCommonConfigJson(sp.getString(KEY_JSON, ""));
    }

    /**
     * Writes the current JSON and version to the preferences.
     */
    public void saveConfig() {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return;
        }
        sp.edit().putString(KEY_JSON, appCommonConfigJson).putInt(KEY_VERSION, versionCode).apply();
    }

    public AppCommonConfig getAppCommonConfig() {
        return appCommonConfig;
    }

    public String getAppCommonConfigJson() {
        return appCommonConfigJson;
    }

    /**
     * Keeps the text as given. The parsed config is replaced only when the text parses; an empty
     * or broken text leaves the previous object (the defaults at first).
     */
    public void setAppCommonConfigJson(String json) {
        DTLog.i(TAG, "setAppCommonConfigJson " + json);
        appCommonConfigJson = json;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        AppCommonConfig parsed = JsonUtils2.fromJson(json, AppCommonConfig.class);
        if (parsed != null) {
            appCommonConfig = parsed;
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public double getCreditToTrafficRatio() {
        return CREDIT_TO_TRAFFIC_RATIO;
    }

    /**
     * The config carries no interstitial switch of its own, so interstitials are on; AdManager
     * adds its own checks.
     */
    public boolean isInterstitialAdEnabled() {
        return true;
    }

    /**
     * The "Facebook in review" flag that moves Facebook native ads to the front of the list. The
     * config has no such flag, so it is not set.
     */
    public boolean isAdFlagSet() {
        return false;
    }

    /**
     * Whether a click on a native ad of the given category goes to an AdMob interstitial instead
     * (low-EPC users). The config names no such users, so it does not.
     */
    public boolean isRedirectToAdmob(int category) {
        return false;
    }

    /**
     * The master switch and the provider's own switch must both be 1. Only the native providers
     * Flurry (22), AdMob (34), Facebook (39) and MoPub (112) have video offers.
     */
    public boolean isVideoOfferEnabledForProvider(int adProviderType) {
        AppCommonConfig config = appCommonConfig;
        if (config.videoOfferEnable != 1) {
            return false;
        }
        switch (adProviderType) {
            case AdProviderType.AD_PROVIDER_TYPE_FLURRY_NATIVE:
                return config.videoOfferFNEnable == 1;
            case AdProviderType.AD_PROVIDER_TYPE_ADMOB_NATIVE:
                return config.videoOfferAMEnable == 1;
            case AdProviderType.AD_PROVIDER_TYPE_FB_NATIVE:
                return config.videoOfferFBEnable == 1;
            case AdProviderType.AD_PROVIDER_TYPE_MOPUB_NATIVE:
                return config.videoOfferMPEnable == 1;
            default:
                return false;
        }
    }

    /**
     * The country check for an offer of this provider; providers without a country list pass.
     */
    public boolean isOfferEnabledForAdType(int adProviderType) {
        switch (adProviderType) {
            case AdProviderType.AD_PROVIDER_TYPE_FLURRY_NATIVE:
                return isFNShowCountry();
            case AdProviderType.AD_PROVIDER_TYPE_ADMOB_NATIVE:
                return isAMShowCountry();
            case AdProviderType.AD_PROVIDER_TYPE_FB_NATIVE:
                return isFBShowCountry();
            case AdProviderType.AD_PROVIDER_TYPE_MOPUB_NATIVE:
                return isCountryInList(appCommonConfig.MPShowContries, true);
            default:
                return true;
        }
    }

    /**
     * The offer value of the provider: its high value for users in a high-value country, else its
     * low value. 0 for providers without video offers.
     */
    public int getVideoOfferValue(int adProviderType) {
        AppCommonConfig config = appCommonConfig;
        boolean high = isCountryInList(config.highValueContries, false);
        switch (adProviderType) {
            case AdProviderType.AD_PROVIDER_TYPE_FLURRY_NATIVE:
                return high ? config.highFNValue : config.lowFNValue;
            case AdProviderType.AD_PROVIDER_TYPE_ADMOB_NATIVE:
                return high ? config.highAMValue : config.lowAMValue;
            case AdProviderType.AD_PROVIDER_TYPE_FB_NATIVE:
                return high ? config.highFBValue : config.lowFBValue;
            case AdProviderType.AD_PROVIDER_TYPE_MOPUB_NATIVE:
                return high ? config.highMPValue : config.lowMPValue;
            default:
                return 0;
        }
    }

    public boolean isFNShowCountry() {
        return isCountryInList(appCommonConfig.FNShowContries, true);
    }

    public boolean isAMShowCountry() {
        return isCountryInList(appCommonConfig.AMShowContries, true);
    }

    public boolean isFBShowCountry() {
        return isCountryInList(appCommonConfig.FBShowContries, true);
    }

    /**
     * Whether the user's country (DTSystemContext.getISOCode) is in the list, ignoring case. A
     * missing or empty list answers whenMissing.
     */
    public final boolean isCountryInList(List<String> countries, boolean whenMissing) {
        if (countries == null || countries.isEmpty()) {
            return whenMissing;
        }
        String isoCode = DTSystemContext.getISOCode();
        for (String country : countries) {
            if (country != null && country.equalsIgnoreCase(isoCode)) {
                return true;
            }
        }
        return false;
    }
}
