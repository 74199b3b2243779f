/*
 * Keeps the mediation's shared state in one place: the current configuration, with accessors that
 * read settings from it or fall back to defaults, plus the ids, the main activity, the adapter
 * infos and configuration errors waiting to be sent. Device and app facts are read through an
 * application context, taken from the main activity while it is alive. Background results, such as
 * the advertising id, come back through a main-looper Handler, so callers get callbacks later on
 * the main thread, not during the call.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.draratix.mediate.model.AnalyticsEvent;
import com.draratix.mediate.model.Configuration;
import com.draratix.mediate.model.CustomInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.hyprmx.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State and device facts shared by the mediation classes: the app configuration, the user and
 * device ids, the adapters' infos, validation errors waiting to be reported, and helpers to run
 * work on the main thread.
 *
 * No configuration service is reachable from this app, so requestConfiguration answers at once
 * with an error configuration: the mediation then runs without adapters and reports no ad.
 */
class HyprMediateHelper {

    private static final String PREFERENCES_NAME = "hypr_mediate";
    /**
     * 3600 seconds, one hour; used when there is no configuration or it sets no interval.
     */
    private static final long DEFAULT_APP_CONFIG_REFRESH_INTERVAL_SECONDS = 60 * 60;

    /**
     * Result of requestConfiguration: the HTTP-like response code and the configuration.
     */
    interface ConfigurationCallback {
        /**
         * Called on the main thread; requestConfiguration passes 503 and a configuration that is
         * null if building the error JSON failed.
         */
        void OnResult(int responseCode, Configuration configuration);
    }

    protected final OkHttpClient okHttpClient = new OkHttpClient();
    protected Configuration currentConfiguration;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as an empty reference, so mainActivity() returns null before setMainActivity; it is
     * weak, so the helper never keeps a finished activity alive.
     */
    private WeakReference<Activity> mainActivity = new WeakReference<>(null);
    private Map<String, HyprMediateAdapterInfo> adapterInfos;
    /**
     * Grows with each recordError, duplicates included, until clearValidationErrors empties it.
     */
    private final List<AnalyticsEvent> validationErrors = new ArrayList<>();
    private CustomInfo customInfo;
    private String mediateAPIKey;
    private String userId;
    private String deviceId;
    /**
     * Volatile because initGaid writes it on a background thread while main-thread code reads it.
     */
    private volatile String gaid;
    private boolean analyticsLoggingEnabled = false;
    /**
     * Epoch zero, the earliest possible time, so it is already in the past from the start.
     */
    private Date nextAppConfigRefreshTime = new Date(0);

    // ---- configuration

    void requestConfiguration(String mediateAPIKey, final ConfigurationCallback callback) {
        // Stays null if any put or the parse throws; the callback still runs, receiving null.
        Configuration configuration = null;
        try {
            JSONObject errorJson = new JSONObject();
            errorJson.put(Configuration.kHYPRMediateAppConfigKeyStatus, "unavailable");
            errorJson.put(Configuration.kHYPRMediateAppConfigKeyMessage, "No configuration service for api key " + mediateAPIKey);
            configuration = Configuration.fromJSON(errorJson.toString());
        } catch (JSONException e) {
            HyprMediateLog.e("requestConfiguration", e);
        }
        final Configuration result = configuration;
        // Posted rather than called directly, so the callback runs on the main thread on a later
        // loop turn and never inside this call.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 503 marks the service as unavailable, whatever the configuration holds.
                callback.OnResult(503, result);
            }
        });
    }

    Configuration currentConfiguration() {
        return currentConfiguration;
    }

    void setCurrentConfiguration(Configuration configuration) {
        currentConfiguration = configuration;
    }

    /**
     * The configuration in use as JSON (empty without one).
     */
    JSONObject generateCurrentConfiguration() throws JSONException {
        return currentConfiguration == null ? new JSONObject() : currentConfiguration.toJSON();
    }

    boolean logFullConfig() {
        // Boolean.TRUE.equals treats a null flag as false without unboxing, so an absent key
        // cannot throw.
        return currentConfiguration != null && Boolean.TRUE.equals(currentConfiguration.logFullConfig);
    }

    /**
     * Seconds until the configuration is fetched again.
     */
    long appConfigRefreshInterval() {
        if (currentConfiguration == null || currentConfiguration.appConfigRefreshInterval == null) {
            return DEFAULT_APP_CONFIG_REFRESH_INTERVAL_SECONDS;
        }
        // Unboxed to long here; a configured 300 gives 300, while a missing value gave 3600 above.
        return currentConfiguration.appConfigRefreshInterval;
    }

    Date nextAppConfigRefreshTime() {
        return nextAppConfigRefreshTime;
    }

    void setNextAppConfigRefreshTime(Date nextAppConfigRefreshTime) {
        this.nextAppConfigRefreshTime = nextAppConfigRefreshTime;
    }

    /**
     * Ads per day allowed by the configuration, null for no limit.
     */
    Number dailyViewLimit() {
        return currentConfiguration == null ? null : currentConfiguration.dailyViewLimit;
    }

    String analyticsEndpoint() {
        // A missing configuration or analytics section gives a null endpoint, while the key getter
        // below gives an empty string instead.
        return currentConfiguration == null || currentConfiguration.analyticsConfiguration == null
                ? null : currentConfiguration.analyticsConfiguration.analyticsPostUrl;
    }

    String analyticsAPIKey() {
        return currentConfiguration == null || currentConfiguration.analyticsConfiguration == null
                ? "" : currentConfiguration.analyticsConfiguration.analyticsWriteKey;
    }

    String errorReportingEndpoint() {
        // Same split as the analytics pair: a null endpoint but an empty key.
        return currentConfiguration == null || currentConfiguration.errorReportingConfiguration == null
                ? null : currentConfiguration.errorReportingConfiguration.errorReportingPostUrl;
    }

    String errorReportingAPIKey() {
        return currentConfiguration == null || currentConfiguration.errorReportingConfiguration == null
                ? "" : currentConfiguration.errorReportingConfiguration.errorReportingWriteKey;
    }

    boolean getAnalyticsLoggingEnabled() {
        return analyticsLoggingEnabled;
    }

    void setAnalyticsLoggingEnabled(boolean analyticsLoggingEnabled) {
        this.analyticsLoggingEnabled = analyticsLoggingEnabled;
    }

    // ---- errors found while reading the configuration

    /**
     * Keeps a configuration error until reportPendingValidationErrorsForAppConfig sends it.
     */
    void recordError(AnalyticsEvent event) {
        // Logged at once as type - title - description; sending waits until the report is made.
        HyprMediateLog.e(event.error_type + " - " + event.error_title + " - " + event.error_description);
        validationErrors.add(event);
    }

    List<AnalyticsEvent> validationErrors() {
        // Returns the live list, not a copy, so callers see later additions and the clearing.
        return validationErrors;
    }

    void clearValidationErrors() {
        validationErrors.clear();
    }

    // ---- adapters

    Map<String, HyprMediateAdapterInfo> adapterInfos() {
        // Null until setAdapterInfos is called.
        return adapterInfos;
    }

    void setAdapterInfos(Map<String, HyprMediateAdapterInfo> adapterInfos) {
        this.adapterInfos = adapterInfos;
    }

    /**
     * The provider name of an adapter class, e.g. "HyprMediate" for HyprMediate_HyprAdapter.
     */
    String adapterName(HyprMediateAdapter adapter) {
        // Keeps the simple class name up to the first underscore: HyprMarketplace_HyprAdapter
        // gives HyprMarketplace, and a name without an underscore comes back whole.
        return adapter.getClass().getSimpleName().split("_")[0];
    }

    // ---- ids

    Activity mainActivity() {
        return mainActivity.get();
    }

    void setMainActivity(Activity activity) {
        // Replaces the reference rather than clearing it; passing null makes mainActivity() return
        // null, and device facts then fall back to the application singleton.
        mainActivity = new WeakReference<>(activity);
    }

    String mediateAPIKey() {
        return mediateAPIKey;
    }

    void setMediateAPIKey(String mediateAPIKey) {
        this.mediateAPIKey = mediateAPIKey;
    }

    String userId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    String deviceId() {
        return deviceId;
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    CustomInfo customInfo() {
        return customInfo;
    }

    void setCustomInfo(CustomInfo customInfo) {
        this.customInfo = customInfo;
    }

    /**
     * Reads the advertising id off the main thread, then runs done on the main thread.
     */
    void initGaid(final Activity activity, final Runnable done) {
        // The application context is captured so the worker thread holds no reference to the
        // activity.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // A null Info clears gaid; an exception leaves any earlier value in place.
                    gaid = info == null ? null : info.getId();
                } catch (Exception e) {
                    HyprMediateLog.w("advertising id unavailable: " + e.getMessage());
                }
                // Runs whether or not the id was read, so done must not assume gaid is set.
                runOnMainThread(done);
            }
        }, "hypr-gaid").start();
    }

    String gaid() {
        return gaid;
    }

    /**
     * The stand-in advertising id has no opt-out flag, so the user counts as not opted out.
     */
    boolean optedOutGaid() {
        return false;
    }

    // ---- device and app facts

    SharedPreferences getSharedPreferences() {
        // MODE_PRIVATE limits the preferences file to this app.
        return applicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    String getConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network not yet connected all report
        // none.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, ethernet included, is reported as cellular.
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "cellular";
    }

    String locale() {
        return Locale.getDefault().toString();
    }

    String getPackageName() {
        return applicationContext().getPackageName();
    }

    String getInstallerName() {
        Context context = applicationContext();
        // Can be null when no installer was recorded for the package.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    String versionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    int versionCode() {
        PackageInfo info = packageInfo();
        // 0 stands for unknown when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    boolean isDevelopmentBuild() {
        // True only when the manifest marks the app debuggable, whether or not a debugger is
        // attached.
        return (applicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    boolean isInDebugger() {
        return Debug.isDebuggerConnected();
    }

    private PackageInfo packageInfo() {
        Context context = applicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private Context applicationContext() {
        Activity activity = mainActivity();
        // Falls back to the app's Application singleton once the weak activity reference is
        // cleared, so these facts stay readable without an activity.
        return activity != null ? activity.getApplicationContext() : me.elrania.app.im.manager.DTApplication.getInstance();
    }

    // ---- threads

    void runOnMainThread(Runnable runnable) {
        // Always queued, even when called from the main thread, so the runnable runs after the
        // current task finishes.
        mainHandler.post(runnable);
    }

    /**
     * Runs the block on the main thread after the given number of seconds.
     */
    void runBlock(Runnable runnable, long delaySeconds) {
        // Seconds become milliseconds through a long multiply, so 2 becomes 2000; a delay of zero
        // queues the block just as runOnMainThread does.
        mainHandler.postDelayed(runnable, delaySeconds * 1000L);
    }
}
