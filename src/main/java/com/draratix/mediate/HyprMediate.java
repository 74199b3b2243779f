package com.draratix.mediate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.draratix.mediate.model.AdProviderConfiguration;
import com.draratix.mediate.model.AnalyticsEvent;
import com.draratix.mediate.model.Configuration;
import com.draratix.mediate.model.CustomInfo;
import com.draratix.mediate.model.VirtualCurrency;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONException;

/*
 * HyprMediate
 * A mediation interface which picks an ad provider adapter that can show an ad
 * and forwards the adapters' callbacks to the registered listener.
 */
public class HyprMediate {
    /**
     * A lazily created singleton guarded by getInstance's synchronized lock. All other state is
     * expected to be touched only on the main thread.
     */
    static HyprMediate HyprMediateSharedInstance;

    /// The version number of HYPRMediate.
    protected static final int kHYPRMediateSDKVersionNumber = 88;

    protected Application.ActivityLifecycleCallbacks _activityLifecycleCallbacks;
    protected List<HyprMediateAdapter> _adapters = new ArrayList<>();
    /**
     * INTERNAL ONLY. Whether or not the initialize, canShowAd, or showAd method is running.
     */
    protected boolean _isBusy;
    /**
     * INTERNAL ONLY. Used to alert the developer if showAd is being called from a different context than the one registered with initialize
     */
    protected WeakReference<Activity> mLastActivity;
    protected HyprMediateListener mediateListener;

    private HyprMediateAdapter mCurrentAdapter = null;
    /**
     * INTERNAL ONLY. Whether or not the SDK is disabled.
     */
    boolean isDisabled;


    /**
     * INTERNAL ONLY.
     */
    protected DelegateHandler delegateHandler = new DelegateHandler();
    /**
     * INTERNAL ONLY.
     */
    protected HyprMediateHelper helper = new HyprMediateHelper();
    /**
     * INTERNAL ONLY. Manages analytics logic.
     */
    protected HyprMediateAnalyticsManager analyticsManager = new HyprMediateAnalyticsManager(helper);
    /**
     * INTERNAL ONLY. Manages user capping logic.
     */
    protected HyprUserCapping userCapping = new HyprUserCapping(helper);

    protected HyprMediate() {

    }

    /**
     * INTERNAL ONLY. Returns true if "testmode" metadata is present & set to true
     */
    private boolean doesManifestDisableAnalyticsLogging() {
        boolean testModePresentAndTrue = false;

        Context context = helper.mainActivity();

        try {
            // This throws if the metadata bundle or the context is missing. The empty catch then
            // leaves the result false, so an absent flag means "not test mode".
            Bundle appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            testModePresentAndTrue = appInfo.getBoolean("testmode");
        } catch (Exception e) {
        }
        return testModePresentAndTrue;
    }

    /// Returns the singleton instance of the <code>HyprMediate</code> interface.
    public static synchronized HyprMediate getInstance() {
        if (HyprMediateSharedInstance == null) {
            HyprMediateSharedInstance = new HyprMediate();
        }
        return HyprMediateSharedInstance;
    }

    protected List<HyprMediateAdapter> adapters() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return _adapters;
    }

    /// INTERNAL ONLY check whether the adapter can show an ad
    protected void checkCanShowAd(final AdapterCallback callback, final String context) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        // don't even make an ad request if we don't have to.
        analyticsManager.recordAnalyticsEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventMediateAvailabilityRequested, null, context);
        int adapterCount = adapters() == null ? 0 : adapters().size();

        // At the view cap, or with no adapters at all, the caller is answered right away with
        // null, meaning no adapter can show an ad. No adapter is asked.
        if (userCapping.atViewLimit() || adapterCount == 0) {
            callback.OnResult(null);
        } else {
            // Every slot starts UNKNOWN. The list size matches adapterCount, so it lines up
            // index-for-index with adapters() for the whole check.
            final List<AvailabilityState> availabilityResults = new ArrayList<>(adapterCount);
            for (int i = 0; i < adapterCount; ++i) {
                availabilityResults.add(AvailabilityState.MEDIATION_AVAILABILITY_STATE_UNKNOWN);
            }
            // array is accessed by a tuple of (i, adapter), where "adapter" is a pointer to the adapter who's been asked "canShowAd", at array position "i".
            // if we can show an ad, we will set the value at position "i" to MEDIATION_AVAILABILITY_STATE_AVAILABLE.
            // Earlier results (who are "higher priority adapters") are given precedence: even if a lower-priority adapter responds yes, we will
            // not mediate to them until every higher-prority adapter has had a chance to respond.
            final AtomicBoolean hasReturnedAnswer = new AtomicBoolean(false);

            for (int i = 0; i < adapterCount; ++i) {
                final int adapterIndex = i;
                final HyprMediateAdapter adapter = adapters().get(adapterIndex);

                analyticsManager.recordAnalyticsEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventAvailabilityRequested, adapter, context);

                final AtomicBoolean canShowAdCallbackWasCalled = new AtomicBoolean(false);

                final CanShowAdCallback canShowAdCallback = new CanShowAdCallback() {
                    @Override
                    public void OnResult(boolean canShow) {
                        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                        // getAndSet makes the "available" analytics event fire at most once per
                        // adapter, even if the adapter calls back several times or the timeout
                        // also fires.
                        boolean calledAlready = canShowAdCallbackWasCalled.getAndSet(true);
                        if (!calledAlready) {
                            if (canShow) {
                                analyticsManager.recordAnalyticsEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventAvailabilityResponseTrue, adapter, context);
                            }
                            // it's an error to send this callback more than once indicating that an adapter can show an ad.
                        }

                        // it's an error to send this callback multiple times with conflicting results
                        if (AvailabilityState.MEDIATION_AVAILABILITY_STATE_UNKNOWN == availabilityResults.get(adapterIndex) && !hasReturnedAnswer.get()) {
                            // A slot is written only while it is still UNKNOWN and no answer has
                            // gone out, so a late or repeated callback cannot flip a result or
                            // cause a second report to the caller.
                            availabilityResults.set(adapterIndex, canShow ? AvailabilityState.MEDIATION_AVAILABILITY_STATE_AVAILABLE : AvailabilityState.MEDIATION_AVAILABILITY_STATE_UNAVAILABLE);

                            HyprMediateLog.d(context + ": Adapter " + (canShow ? "can" : "cannot") + " show an ad: " + adapter);

                            HyprMediateAdapter adapterToMediateTo = null;

                            // Scan adapters in priority order: the first AVAILABLE one wins only
                            // if every adapter before it has already answered UNAVAILABLE. Meeting
                            // an UNKNOWN slot first means a higher-priority adapter is still
                            // pending, so the method returns and waits. Example: with three
                            // adapters and results [UNAVAILABLE, UNKNOWN, AVAILABLE], nothing is
                            // reported until index 1 answers or times out.
                            for (int j = 0; j < adapterCount; j++) {
                                AvailabilityState adapterAvailability = availabilityResults.get(j);
                                if (adapterAvailability == AvailabilityState.MEDIATION_AVAILABILITY_STATE_AVAILABLE) {
                                    HyprMediateAdapter newAdapterToMediateTo = adapters().get(j);
                                    adapterToMediateTo = newAdapterToMediateTo;
                                    analyticsManager.recordAnalyticsEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventMediateAvailabilityResponseTrue, newAdapterToMediateTo, context);
                                    break;
                                } else if (adapterAvailability == AvailabilityState.MEDIATION_AVAILABILITY_STATE_UNKNOWN) {
                                    // haven't heard back yet; bail now. We'll call them later with a useful value.
                                    return;
                                }
                            }

                            // Set before calling back so that any later adapter response finds
                            // hasReturnedAnswer true and is ignored. This keeps the caller from
                            // being called more than once per check.
                            hasReturnedAnswer.set(true);
                            callback.OnResult(adapterToMediateTo);
                        }
                    }
                };
                // The adapter's answer is routed through canShowAdCallback, so adapter responses
                // and timeouts share the same dedupe and priority logic.
                adapter.canShowAd(new CanShowAdCallback() {
                    @Override
                    public void OnResult(boolean canShow) {
                        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                        canShowAdCallback.OnResult(canShow);
                    }
                });

                // set a timeout.
                helper.runBlock(new Runnable() {
                    @Override
                    public void run() {
                        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                        // The timeout only acts if the adapter never answered. It then feeds a
                        // false result through the same callback, so the priority scan can move
                        // past this adapter instead of waiting forever.
                        if (!canShowAdCallbackWasCalled.get()) {
                            HyprMediateLog.w(context + ": Adapter timed out trying to check availability: " + adapter + " according to " + this);
                            AnalyticsEvent analyticsEvent = new AnalyticsEvent("canShowAdError", "canShowAdTimeout", "Adapter did not call canShowAd before timeout expired.");
                            analyticsManager.recordError(analyticsEvent, adapter);
                            canShowAdCallback.OnResult(false);
                        }
                    }
                }, helper.currentConfiguration.canShowAdTimeout.longValue());
            }
        }
    }

    /**
     * Checks whether an ad can be shown and reports the result to the listener.
     */
    public void checkInventory() {
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();

        // Calls made off the main thread are re-posted to the main thread and return at once. The
        // result comes only through the listener.
        if (!mainLooper.equals(currentLooper)) {
            helper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                    HyprMediate.this.checkInventory();
                }
            });
            return;
        }

        HyprUtilities.getInstance().assertMyLooperIsMainLooper();

        if (isDisabled()) {
            if (mediateListener != null) {
                mediateListener.hyprMediateCanShowAd(false);
            }
            return;
        }

        if (isUnsupportedAndroidOSVersion()) {
            if (mediateListener != null) {
                mediateListener.hyprMediateCanShowAd(false);
            }
            return;
        }

        if (!hasBeenInitialized()) {
            HyprMediateLog.w("HyprMediate was not initialized before calling canShowAd");
            if (mediateListener != null) {
                mediateListener.hyprMediateCanShowAd(false);
            }
            return;
        }

        if (isBusy()) {
            HyprMediateLog.w("HyprMediate is busy. Wait for HyprMediate to call your listener before making new calls to HyprMediate.");
            if (mediateListener != null) {
                mediateListener.hyprMediateCanShowAd(false);
            }
            return;
        }

        // Busy blocks any overlapping checkInventory, showAd or initialize call until the listener
        // is answered.
        setIsBusy(true);
        findFirstAdapterWhichCanShowAd(new AdapterCallback() {
            @Override
            public void OnResult(HyprMediateAdapter adapter) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                setIsBusy(false);
                if (mediateListener != null) {
                    mediateListener.hyprMediateCanShowAd(adapter != null);
                }
            }
        }, "canShowAd");
    }

    /// INTERNAL ONLY check whether any adapter can show an ad.
    protected void findFirstAdapterWhichCanShowAd(final AdapterCallback callback, final String context) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        Date now = new Date();
        // Once the refresh time has been reached, the configuration is reloaded first and the
        // adapter list may be rebuilt. Only after that does the availability check run, against
        // the fresh adapters.
        if (now.compareTo(helper.nextAppConfigRefreshTime()) >= 0) {
            initialize(helper.mediateAPIKey(), helper.userId(), new InitializeCompletedCallback() {
                @Override
                public void OnCompleted() {
                    HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                    checkCanShowAd(callback, context);
                }
            });
        } else {
            checkCanShowAd(callback, context);
        }
    }

    /// INTERNAL ONLY return the adapter instance.
    protected HyprMediateAdapter getAdapter(String adapterName) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        for (HyprMediateAdapter adapter : adapters()) {
            // The adapter name is the simple class name up to the first underscore, e.g. "Foo" for
            // Foo_HyprAdapter.
            if (adapterName.equals(adapter.getClass().getSimpleName().split("_")[0])) {
                return adapter;
            }
        }
        return null;
    }

    @Nullable
    protected HyprMarketplace_HyprAdapter getHyprMarketplaceAdapter() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (adapters() != null) {
            for (HyprMediateAdapter adapter : adapters()) {
                if (adapter instanceof HyprMarketplace_HyprAdapter) {
                    return (HyprMarketplace_HyprAdapter) adapter;
                }
            }
        }
        return null;
    }

    protected void handleInvalidAdapterFailure(String errorDescription) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        HyprMediateLog.e(errorDescription);

        // Invalid adapters throw while in the debugger. Otherwise they are reported to analytics
        // and mediation goes on without them.
        if (helper.isInDebugger()) {
            raiseInvalidAdapterException("Invalid adapter. " + errorDescription);
        } else {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent("invalidAdapter", "An adapter could not be initialized.", errorDescription);
            analyticsManager.recordError(analyticsEvent, null);
        }
    }

    protected void handleParameterError(String errorDescription) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        HyprMediateLog.e(errorDescription);
        if (helper.isInDebugger()) {
            throw new IllegalArgumentException("Invalid argument. " + errorDescription);
        } else {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent("invalidArgument", "The SDK received an invalid argument in Release mode.", errorDescription);
            analyticsManager.recordError(analyticsEvent, null);
        }
    }

    /// INTERNAL ONLY return true if the SDK has been initialized (ie, if there is a non-nil user ID).
    protected boolean hasBeenInitialized() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        // A non-null user id is the only marker of initialization. It is set before the
        // configuration response arrives.
        return helper.userId() != null;
    }

    /**
     * Initialize the <code>HyprMediate</code> interface.
     * Please note that all methods must be called on the main thread.
     *
     * @param mainActivity Your main activity. Please note that this must be the activity which is used to call initialize first - subsequent calls
     *                     to showAd must come from this activity, or bad things will possibly happen.
     * @param mediateAPIKey The API key cross-referenced in DraraTix Mediate's API to provide your app's current configuration.
     * @param userId        A unique ID for each user in your app.
     * @param listener      An optional listener to set upon initialization.
     * @see HyprMediateListener
     */
    @MainThread
    public void initialize(Activity mainActivity, String mediateAPIKey, String userId, @Nullable HyprMediateListener listener) {
        initialize(mainActivity, mediateAPIKey, userId, null, listener);
    }

    /**
     * Initialize the <code>HyprMediate</code> interface.
     * Please note that all methods must be called on the main thread.
     *
     * @param mainActivity Your main activity. Please note that this must be the activity which is used to call initialize first - subsequent calls
     *                     to showAd must come from this activity, or bad things will possibly happen.
     * @param mediateAPIKey The API key cross-referenced in DraraTix Mediate's API to provide your app's current configuration.
     * @param userId        A unique ID for each user in your app.
     * @param customInfo    A JSON String which is passed in as additional data to each adapter during initialization.
     * @param listener      An optional listener to set upon initialization.
     * @see HyprMediateListener
     */
    @MainThread
    public void initialize(final Activity mainActivity, final String mediateAPIKey, final String userId, final @Nullable String customInfo, final @Nullable HyprMediateListener listener) {
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();

        if (!mainLooper.equals(currentLooper)) {
            helper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    initialize(mainActivity, mediateAPIKey, userId, customInfo, listener);
                }
            });
            return;
        }

        if (null == mainActivity) {
            throw new IllegalArgumentException("mainActivity needs to be non null");
        }

        // Exceptions can only be thrown from debuggable apps. This has to be set before any
        // validation that might raise one.
        HyprUtilities.getInstance().setCanThrowException(HyprUtilities.isAppDebuggable(mainActivity));

        HyprUtilities.getInstance().assertMyLooperIsMainLooper();

        // The activity and listener are stored before the disabled and OS checks, so the listener
        // is set even when initialization stops early.
        helper.setMainActivity(mainActivity);
        setListener(listener);

        if (isDisabled()) {
            return;
        }

        if (isUnsupportedAndroidOSVersion()) {
            return;
        }

        if (customInfo != null) {
            try {
                helper.setCustomInfo(CustomInfo.fromJSON(customInfo));
            } catch (JSONException e) {
                String message = new StringBuffer("Invalid customInfo json: ").append(customInfo).toString();
                AnalyticsEvent analyticsEvent = new AnalyticsEvent("initializationError", "customInfo passed to initialize is invalid", message);
                analyticsManager.recordError(analyticsEvent, null, e);
            }
        }

        if (!validateStringArgument(mediateAPIKey, "HyprMediate.initialize(<main activity>, %s, <user id>, <listener>) mediateAPIKey")) {
            return;
        }

        if (!validateStringArgument(userId, "HyprMediate.initialize(<main activity>, <api key>, %s, <listener>) userId")) {
            return;
        }

        // A re-initialize during a pending check or show is dropped. The listener was already
        // replaced above, even in this case.
        if (isBusy()) {
            HyprMediateLog.d("Please wait for all callbacks to be called before re-initializing the SDK");
            return;
        }

        setIsBusy(true);

        initialize(mediateAPIKey, userId, new InitializeCompletedCallback() {
            @Override
            public void OnCompleted() {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                setIsBusy(false);

                HyprMediateLog.d("HyprMediate initialization complete");

                if (mediateListener != null && mediateListener instanceof HyprMediateListenerWithInit) {
                    ((HyprMediateListenerWithInit) mediateListener).hyprMediateInitializationComplete();
                }
            }
        });
    }

    @MainThread
    protected void initialize(final String mediateAPIKey, final String userId, final InitializeCompletedCallback completedCallback) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();

        // the GAID is only fetched on the first initialization
        final AtomicBoolean gaidFetched = new AtomicBoolean(hasBeenInitialized());

        // Lifecycle registration, the device id and the GAID fetch happen only on the first
        // initialization, which is detected by a null user id. setUserId is called after this
        // block, so later calls skip it.
        if (!hasBeenInitialized()) {
            Activity activity = helper.mainActivity();

            registerActivityLifecycleCallbacks(activity);

            setLastActivity(activity);

            String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

            helper.setDeviceId(deviceId);

            helper.initGaid(activity, new Runnable() {
                @Override
                public void run() {
                    HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                    gaidFetched.set(true);
                }
            });
        }

        helper.setMediateAPIKey(mediateAPIKey);

        helper.setUserId(userId);

        helper.requestConfiguration(mediateAPIKey, new HyprMediateHelper.ConfigurationCallback() {
            @Override
            public void OnResult(int responseCode, Configuration configuration) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                if (configuration != null) {
                    if (configuration.isErrorConfig) {
                        String description = "Configuration failed to load. Please check your API token.";
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent("configurationError", description, configuration.message);
                        helper.recordError(analyticsEvent);
                    } else {
                        helper.setAnalyticsLoggingEnabled(!configuration.testMode);
                        // A "testmode" flag in the manifest metadata overrides the server setting
                        // and always turns analytics logging off.
                        if (doesManifestDisableAnalyticsLogging()) {
                            HyprMediateLog.d("Test mode in meta file");
                            helper.setAnalyticsLoggingEnabled(false);
                        }
                        final List<AdProviderConfiguration> adProviderConfigurations = configuration.adProviderConfigurations;

                        final String logMessage = configuration.testMode ? "Mediate is in test mode." : "Mediate is not in test mode.";
                        HyprMediateLog.i(logMessage);

                        // The adapter list is replaced with a fresh one and rebuilt from this
                        // configuration, so providers that are no longer configured are dropped.
                        // Reused adapters come back through adapterInfos.
                        setAdapters(new ArrayList<HyprMediateAdapter>());

                        // The configuration must be stored before initializeAdProvider runs,
                        // because that method reads currentConfiguration() to get the virtual
                        // currency.
                        helper.setCurrentConfiguration(configuration);

                        for (AdProviderConfiguration adProviderConfiguration : adProviderConfigurations) {
                            HyprMediateAdapter adapter = initializeAdProvider(adProviderConfiguration);
                            if (adapter != null) {
                                adapters().add(adapter);
                            }
                        }
                    }

                    // A 406 response turns the SDK off. Every later public call then sees
                    // isDisabled and returns early, and analytics logging stays off.
                    if (responseCode == 406) {
                        helper.setAnalyticsLoggingEnabled(false);
                        isDisabled = true;
                    }
                }

                if (helper.validationErrors().size() > 0) {
                    analyticsManager.reportPendingValidationErrorsForAppConfig();
                }

                // poll until the GAID has been fetched, then complete.
                new Runnable() {
                    @Override
                    public void run() {
                        if (gaidFetched.get()) {
                            // appConfigRefreshInterval is in seconds. Example: an interval of 3600
                            // sets the next refresh 3,600,000 ms from now.
                            long timeToNextRefreshInMillis = TimeUnit.SECONDS.toMillis(helper.appConfigRefreshInterval());
                            Date nextRefreshTime = new Date(new Date().getTime() + timeToNextRefreshInMillis);
                            helper.setNextAppConfigRefreshTime(nextRefreshTime);
                            completedCallback.OnCompleted();
                        } else {
                            helper.runBlock(this, 1);
                        }
                    }
                }.run();
            }
        });
    }

    protected HyprMediateAdapter initializeAdProvider(AdProviderConfiguration adProviderConfiguration) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        GatherAdapterInfo adInfo = new GatherAdapterInfo();
        adInfo._name = adProviderConfiguration.providerName;
        adInfo._blacklist = adProviderConfiguration.sdkBlacklistRegex;
        VirtualCurrency virtualCurrency = helper.currentConfiguration().virtualCurrency;
        double floorECPM = 0;
        // When roundUp is false, the eCPM is floored so that the computed reward is at least
        // rewardMin. Example: rewardMin 5 and exchangeRate 100 give a floor of 5*1000/100 = 50.
        if (!virtualCurrency.roundUp) {
            // minimum eCPM derived from the minimum reward and the virtual currency exchange rate.
            floorECPM = virtualCurrency.rewardMin.longValue() * 1000.0 / virtualCurrency.exchangeRate.longValue();
        }
        // The larger of the configured eCPM and the floor is kept. Example: a configured eCPM of
        // 30 against a floor of 50 yields 50.
        adInfo._eCPM = adProviderConfiguration.eCPM.longValue() > floorECPM ? adProviderConfiguration.eCPM.longValue() : floorECPM;

        // Spaces are stripped from the provider name. The result is both the adapterInfos key and
        // the prefix of the adapter class name, e.g. "Foo Bar" becomes Foo_HyprAdapter lookup
        // "FooBar_HyprAdapter".
        adInfo._name = adInfo._name.replace(" ", "");
        adInfo._adProviderId = adProviderConfiguration.providerID;

        // Reuse a previously initialized adapter if there is one.
        if (helper.adapterInfos() != null && helper.adapterInfos().get(adInfo._name) != null) {
            HyprMediateLog.d("Reusing adapter for " + adInfo._name);

            HyprMediateAdapterInfo adapterInfo = helper.adapterInfos().get(adInfo._name);

            HyprMediateAdapter adapter = adapterInfo.adapter();

            // check if the adapter is blacklisted (old version)
            if (isBlacklisted(adInfo._blacklist, adapter)) {
                adapter = null;
            } else {
                adapterInfo.setECPM(adInfo._eCPM);
            }

            return adapter;
        }

        HyprMediateAdapter adapter = null;
        HyprMediateLog.d("Initializing adapter for " + adInfo._name);
        String adapterName = adInfo._name + "_HyprAdapter";
        try {
            // The adapter class is loaded by reflection from com.draratix.mediate plus
            // <name>_HyprAdapter. It must therefore be public, non-abstract and have a no-arg
            // constructor.
            Object obj = Class.forName("com.draratix.mediate." + adapterName).newInstance();
            if (!(obj instanceof HyprMediateAdapter)) {
                handleInvalidAdapterFailure(obj + ", an instance of " + adapterName + ", does not implement the HYPRMediateAdapter interface. Visit our website to download the latest hyprMediate Android SDK and ad provider adapters.");
                return null;
            }
            int requiredAdapterVersion = ((HyprMediateAdapter) obj).requiredAdapterAPIVersion();
            int actualAdapterVersion = 3; // adapter API version supported by this SDK
            // The adapter API version must match exactly. Both older and newer adapters are
            // rejected.
            if (requiredAdapterVersion != actualAdapterVersion) {
                String message = new StringBuilder().append("Adapter ").append(adapterName).append(" version ").append(((HyprMediateAdapter) obj).version()).append(" is unsupported. It expected hyprMediate Android SDK Adapter API version ").append(((HyprMediateAdapter) obj).requiredAdapterAPIVersion()).append(", but this SDK version ").append(version()).append(" has Adapter API version ").append(3).append(". Visit our website to download the latest hyprMediate Android SDK and ad provider adapters.").toString();
                handleInvalidAdapterFailure(message);
                return null;
            }
            HyprMediateAdapter newAdapter = (HyprMediateAdapter) obj;

            // check for adapter blacklistedness
            if (isBlacklisted(adInfo._blacklist, newAdapter)) {
                return null;
            }

            Map<String, Object> providerConfiguration = new HashMap<>();
            providerConfiguration.putAll(adProviderConfiguration.additionalData);
            CustomInfo customInfo = helper.customInfo();
            if (null != customInfo) {
                // customInfo entries are added after the provider data, so on a duplicate key the
                // publisher's customInfo value wins.
                providerConfiguration.putAll(customInfo.additionalData);
            }

            adapter = newAdapter.init(helper.mainActivity(), providerConfiguration, helper.userId(), delegateHandler);

            if (null != adapter) {
                HyprMediateAdapterInfo adapterInfo = new HyprMediateAdapterInfo();
                // The instance stored in adapterInfos is newAdapter, while the list gets the value
                // returned by init. A null return from init means the adapter is not registered at
                // all.
                adapterInfo.setAdapter(newAdapter);

                updateInfo(providerConfiguration, adInfo, adapterInfo);
            }
        } catch (ClassNotFoundException e) {
            handleInvalidAdapterFailure("Adapter " + adapterName + " is unavailable. Please follow the 'Adding Ad Providers' documentation to setup the ad provider in your project.");
        } catch (IllegalAccessException e) {
            handleInvalidAdapterFailure("Adapter " + adapterName + " must have a default constructor and must be a non-abstract class.");
        } catch (InstantiationException | ExceptionInInitializerError | SecurityException e) {
            handleInvalidAdapterFailure("Exception thrown when instantiating " + adapterName + ": " + e.getMessage());
        }
        return adapter;
    }

    protected boolean isBlacklisted(String sdkBlacklistRegex, HyprMediateAdapter adapter) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return isBlacklisted(sdkBlacklistRegex, helper.adapterName(adapter), adapter.version(), adapter.adProviderSdkVersion());
    }

    protected boolean isBlacklisted(String sdkBlacklistRegex, String adapterName, int adapterVersion, String adProviderSdkVersion) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        Pattern blacklistPattern;
        // Starts true, so a regex that fails to compile counts as blacklisted and the adapter is
        // skipped.
        boolean adapterIsBlacklisted = true;
        try {
            blacklistPattern = Pattern.compile(sdkBlacklistRegex);
        } catch (IllegalArgumentException e) {

            String title = "Blacklisted versions regex for " + adapterName + " is invalid";
            String description = "Unable to create an Pattern instance from sdkBlacklistRegex value " + sdkBlacklistRegex;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent("configurationError", title, description);
            helper.recordError(analyticsEvent);

            return adapterIsBlacklisted;
        }
        // The regex is searched (find, not a full match) against "<adapterVersion>|<sdkVersion>".
        // Example: adapter version 3 with SDK version "7.1" gives "3|7.1".
        String adapterVersionAndSDKVersion = adapterVersion + "|" + adProviderSdkVersion;
        if (blacklistPattern.matcher(adapterVersionAndSDKVersion).find()) {
            HyprMediateLog.e(adapterName + " is an outdated adapter. Visit our website to find the latest HyprMediate Android SDK and ad provider adapters.");
            // In a debuggable app a blacklisted adapter throws InvalidAdapterException. Otherwise
            // it is only logged and skipped.
            if (HyprUtilities.getInstance().getCanThrowException()) {
                raiseInvalidAdapterException(adapterName + " is an outdated adapter. Visit our website to find the latest HyprMediate Android SDK and ad provider adapters.");
            }
        } else {
            adapterIsBlacklisted = false;
        }
        return adapterIsBlacklisted;
    }

    /// INTERNAL ONLY. Returns true when the SDK is busy doing work (such as when an ad is playing).
    protected boolean isBusy() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return _isBusy;
    }

    /// INTERNAL ONLY. Returns true when the SDK has been disabled by the configuration response.
    protected boolean isDisabled() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return isDisabled;
    }

    protected boolean isUnsupportedAndroidOSVersion() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        // Android versions below 4.4 (KitKat) are refused, and every public entry point checks
        // this.
        boolean isLessThanKitKat = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        if (isLessThanKitKat) {
            HyprMediateLog.e("HyprMediate requires Android OS version 4.4 or newer. SDK disabled.");
        }
        return isLessThanKitKat;
    }

    /**
     * INTERNAL ONLY. Returns the last activity which called onResume
     */
    protected Activity lastActivity() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return mLastActivity.get();
    }

    /**
     * Returns a pointer to the listener, in case you need to verify if it's set or not.
     *
     * @see HyprMediateListener
     */
    @Nullable
    protected HyprMediateListener listener() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return mediateListener;
    }

    /**
     * Route <code>onPause</code> from a plugin to all adapters.
     *
     * @param activity The current activity
     */
    protected void onPause(final Activity activity) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (adapters() != null) {
            for (HyprMediateAdapter adapter : adapters()) {
                adapter.onPause(activity);
            }
        }
    }

    /**
     * Route <code>onResume</code> from a plugin to all adapters.
     *
     * @param activity The current activity
     */
    protected void onResume(final Activity activity) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (adapters() != null) {
            for (HyprMediateAdapter adapter : adapters()) {
                adapter.onResume(activity);
            }
        }
    }

    /*
     * Raise an exception when an invalid Ad Provider adapter is used.
     * Use this method only in debug mode.
     */
    protected void raiseInvalidAdapterException(String message) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        throw new InvalidAdapterException(message);
    }

    protected HyprMediateReward recordRewardReceived(@NonNull HyprMediateAdapter adapter) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        String adapterName = helper.adapterName(adapter);
        // This assumes the adapter has an entry in adapterInfos under helper.adapterName(adapter).
        // If the entry is missing, adInfo is null here.
        HyprMediateAdapterInfo adInfo = helper.adapterInfos().get(adapterName);
        VirtualCurrency virtualCurrency = helper.currentConfiguration.virtualCurrency;
        // Reward = exchangeRate * eCPM / 1000, truncated toward zero. It is then clamped to
        // [rewardMin, rewardMax], and a null rewardMax means no upper bound. Example: rate 100 and
        // eCPM 50 give 5.
        long reward = (long) (virtualCurrency.exchangeRate.longValue() * adInfo.eCPM() / 1000.0);
        long finalReward = Math.max(virtualCurrency.rewardMin, Math.min(virtualCurrency.rewardMax != null ? virtualCurrency.rewardMax.longValue() : Long.MAX_VALUE, reward));
        HyprMediateReward aReward = new HyprMediateReward(virtualCurrency.name, finalReward);

        analyticsManager.recordAnalyticsRewardEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventRewardDelivered, adapter, null, adInfo.eCPM(), aReward.virtualCurrencyAmount());

        return aReward;
    }

    /**
     * INTERNAL ONLY Register for activity lifecycle callbacks so we can notify adapters.  This is needed when
     * adapters need the activity passed to their onResume and onPause methods.
     */
    protected void registerActivityLifecycleCallbacks(Activity activity) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        _activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                // intentionally ignore other activities
                if (helper.mainActivity() == activity) {
                    onPause(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                setLastActivity(activity);

                // Only the main activity forwards lifecycle events to adapters. Any activity that
                // resumes still updates lastActivity, which is what showAd uses for its
                // wrong-activity warning.
                if (helper.mainActivity() == activity) {
                    onResume(activity);
                    // clear a busy state left over from an ad that is no longer displaying
                    if (isBusy()) {
                        // this is guaranteed to only call it once because we set mCurrentAdapter = null in the callback
                        if (isBusy() && HyprMediate.getInstance().mCurrentAdapter != null) {
                            delegateHandler.mediateAdapterFinishedDisplaying(HyprMediate.getInstance().mCurrentAdapter);
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            }
        };

        activity.getApplication().registerActivityLifecycleCallbacks(_activityLifecycleCallbacks);
    }

    // not thread safe
    protected void setAdapters(List<HyprMediateAdapter> inputAdapters) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        this._adapters = inputAdapters;
    }

    // INTERNAL ONLY. Set whether or not the SDK is busy or idle.
    protected void setIsBusy(boolean isBusy) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        _isBusy = isBusy;
        HyprMediateLog.d("isBusy set to " + isBusy);
    }

    protected void setLastActivity(Activity activity) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        mLastActivity = new WeakReference<>(activity);
    }

    /**
     * Assign the <code>listener</code> receiving interstitial ad callbacks.
     *
     * @param listener The listener which will receive callbacks from the HyprMediate interface. May be nil to clear the existing listener.
     * @see HyprMediateListener
     */
    @MainThread
    public void setListener(@Nullable final HyprMediateListener listener) {
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();

        if (!mainLooper.equals(currentLooper)) {
            helper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setListener(listener);
                }
            });
            return;
        }

        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        mediateListener = listener;
    }

    /**
     * Update the current user ID. You will want to call this method if your user logs in/out or switches accounts.
     * Please note that all methods must be called on the main thread.
     *
     * @param userId A unique user identifier string.
     */
    public void setUserId(final String userId) {
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();

        if (!mainLooper.equals(currentLooper)) {
            helper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                    setUserId(userId);
                }
            });
            return;
        }

        HyprUtilities.getInstance().assertMyLooperIsMainLooper();

        if (isDisabled()) {
            return;
        }

        if (isUnsupportedAndroidOSVersion()) {
            return;
        }

        if (!hasBeenInitialized()) {
            HyprMediateLog.e("HyprMediate was not initialized before calling setUserId");
            return;
        }

        if (!validateStringArgument(userId, "HyprMediate.setUserId(%s) userId")) {
            return;
        }

        helper.setUserId(userId);

        if (adapters() == null) {
            return;
        }

        for (HyprMediateAdapter adapter : adapters()) {
            adapter.setUserId(userId);
        }
    }

    /**
     * Attempt to show an ad.
     * Please note that all methods must be called on the main thread.
     */
    public void showAd() {
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();

        if (!mainLooper.equals(currentLooper)) {
            helper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                    showAd();
                }
            });
            return;
        }

        HyprUtilities.getInstance().assertMyLooperIsMainLooper();

        if (isDisabled()) {
            if (mediateListener != null) {
                mediateListener.hyprMediateErrorOccurred(new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, HyprMediateError.ErrorType.AD_ERROR.toString(), "The SDK is disabled"));
            }
            return;
        }

        if (isUnsupportedAndroidOSVersion()) {
            if (mediateListener != null) {
                mediateListener.hyprMediateErrorOccurred(new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, HyprMediateError.ErrorType.AD_ERROR.toString(), "HyprMediate requires Android OS version 4.4 or newer. SDK disabled."));
            }
            return;
        }

        if (!hasBeenInitialized()) {
            if (mediateListener != null) {
                mediateListener.hyprMediateErrorOccurred(new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, HyprMediateError.ErrorType.AD_ERROR.toString(), "The SDK has not been initialized"));
            }
            return;
        }

        if (isBusy()) {
            if (mediateListener != null) {
                mediateListener.hyprMediateErrorOccurred(new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, HyprMediateError.ErrorType.AD_ERROR.toString(), "HyprMediate is busy. Wait for HyprMediate to call your listener before making new calls to HyprMediate."));
            }
            return;
        }

        // Busy is set before mediation starts. It stays set while the ad plays and is cleared when
        // there is no ad, when display fails, or when display finishes.
        setIsBusy(true);

        // A mismatch is only recorded as an analytics error. The ad is still requested through the
        // registered main activity.
        if (lastActivity() != helper.mainActivity()) {
            String description = new StringBuffer("Show ad was called from an activity different from the activity used to initialize mediation.  This may cause undesired behavior with ad providers.  Please use the same activity for initialization and showing ads.\n")
                    .append("\tThe registered activity is ").append(helper.mainActivity().getClass().getSimpleName()).append("\n")
                    .append("\tThe calling activity is ").append(lastActivity().getClass().getSimpleName()).toString();
            AnalyticsEvent analyticsEvent = new AnalyticsEvent("wrongActivity", "showAd called from wrong Activity", description);
            analyticsManager.recordError(analyticsEvent, null);
        }

        findFirstAdapterWhichCanShowAd(new AdapterCallback() {
            @Override
            public void OnResult(HyprMediateAdapter adapter) {
                HyprUtilities.getInstance().assertMyLooperIsMainLooper();
                if (adapter != null) {
                    HyprMediateLog.i(adapter.getClass().getSimpleName() + " is showing an ad");
                    // The view count goes up when the show is started, before the adapter reports
                    // whether the ad actually displayed.
                    userCapping.incrementTodaysViewCount();
                    analyticsManager.recordAnalyticsEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventAdDisplayed, adapter, null);
                    // This must be set before showAd, because the finish callback, and the resume
                    // handling, use it to detect the one valid finish.
                    getInstance().mCurrentAdapter = adapter;
                    adapter.showAd(helper.mainActivity());
                } else {
                    setIsBusy(false);
                    if (mediateListener != null) {
                        mediateListener.hyprMediateErrorOccurred(new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, HyprMediateError.ErrorType.AD_ERROR.toString(), "No ad available."));
                    }
                }
            }
        }, "showAd");
    }

    public int version() {
        return kHYPRMediateSDKVersionNumber;
    }

    protected void updateInfo(Map<String, Object> data, GatherAdapterInfo info, HyprMediateAdapterInfo instance) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        instance.setConfiguration(data);
        instance.setECPM(info._eCPM);
        instance.setAdProviderId(info._adProviderId);

        if (null == helper.adapterInfos()) {
            helper.setAdapterInfos(new HashMap<String, HyprMediateAdapterInfo>());
        }

        helper.adapterInfos().put(info._name, instance);
    }

    protected boolean validateStringArgument(String argument, String errorFormat) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        boolean validArgument = false;
        if (argument == null) {
            // Null and empty arguments both fail. errorFormat must contain exactly one %s, which
            // is filled with null or "".
            handleParameterError(String.format("%s is a required argument.", String.format(errorFormat, "null")));
        } else {
            if (argument.isEmpty()) {
                handleParameterError(String.format("%s must be a non empty string.", String.format(errorFormat, "\"\"")));
            } else {
                validArgument = true;
            }
        }
        return validArgument;
    }

    protected interface AdapterCallback {
        void OnResult(HyprMediateAdapter adapter);
    }

    protected enum AvailabilityState {
        MEDIATION_AVAILABILITY_STATE_UNKNOWN,
        MEDIATION_AVAILABILITY_STATE_AVAILABLE,
        MEDIATION_AVAILABILITY_STATE_UNAVAILABLE,
    }

    public interface CanShowAdCallback {
        /**
         * @param canShowAd true if we can show an ad
         */
        void OnResult(boolean canShowAd);
    }

    interface InitializeCompletedCallback {
        void OnCompleted();
    }

    protected static class GatherAdapterInfo {
        public double _eCPM;
        public String _name;
        public String _blacklist;
        public long _adProviderId;
    }

    /**
     * An exception which can be thrown when a publisher application imports an adapter that is not compatible
     * with this hyprMediate SDK version.
     */
    public static class InvalidAdapterException extends RuntimeException {
        InvalidAdapterException(String description) {
            super(description);
        }
    }

    protected class DelegateHandler implements HyprMediateAdapterDelegate {
        @Override
        public void mediateAdapterErrorOccurred(@NonNull HyprMediateAdapter adapter, @NonNull HyprMediateError hyprMediateError) {
            HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            String message = new StringBuilder()
                    .append(adapter.getClass().getSimpleName()).append(" returned ")
                    .append(hyprMediateError.toString()).toString();
            HyprMediateLog.i(message);

            // Only reward errors go to analytics. Every error is still passed to the listener.
            if (hyprMediateError.errorType() == HyprMediateError.ErrorType.REWARD_ERROR) {
                AnalyticsEvent analyticsEvent = new AnalyticsEvent(hyprMediateError.errorType().toString(), hyprMediateError.errorTitle(), hyprMediateError.errorDescription());
                analyticsManager.recordError(analyticsEvent, adapter);
            }

            if (mediateListener != null) {
                mediateListener.hyprMediateErrorOccurred(hyprMediateError);
            }
        }

        @Override
        public void mediateAdapterFailedToDisplay(@NonNull HyprMediateAdapter adapter, @NonNull HyprMediateError hyprMediateError) {
            HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            // A failed display clears busy so new checkInventory or showAd calls are accepted.
            // mCurrentAdapter is cleared so a later finish for this show is ignored.
            mCurrentAdapter = null;
            HyprMediate.getInstance().setIsBusy(false);

            AnalyticsEvent analyticsEvent = new AnalyticsEvent(hyprMediateError.errorType().toString(), hyprMediateError.errorTitle(), hyprMediateError.errorDescription());
            analyticsManager.recordError(analyticsEvent, adapter);

            if (mediateListener != null) {
                mediateListener.hyprMediateErrorOccurred(hyprMediateError);
            }
        }

        @Override
        public void mediateAdapterFailedToInitializeWithError(@NonNull HyprMediateAdapter adapter, @NonNull String message) {
            HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            AnalyticsEvent analyticsEvent = new AnalyticsEvent("configurationError", "An adapter could not be initialized", message, adapter.adProviderSdkVersion(), adapter.version());
            helper.recordError(analyticsEvent);
        }

        @Override
        public void mediateAdapterFinishedDisplaying(@NonNull HyprMediateAdapter adapter) {
            HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            // Without a current adapter, this finish event is a duplicate or a late one. Returning
            // here keeps the listener from hearing hyprMediateFinishedDisplaying twice and keeps
            // busy from being cleared wrongly.
            if (mCurrentAdapter == null) {
                HyprMediateLog.d("Delayed finish callback received for " + adapter.getClass().getSimpleName());
                return;
            }
            mCurrentAdapter = null;
            setIsBusy(false);
            if (mediateListener != null) {
                mediateListener.hyprMediateFinishedDisplaying();
            }
            analyticsManager.recordAnalyticsEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventAdFinished, adapter, null);
        }

        @Override
        public void mediateAdapterRewardReceived(@NonNull HyprMediateAdapter adapter) {
            HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            HyprMediateReward reward = recordRewardReceived(adapter);

            HyprMediateLog.i("Reward received: " + reward.toString());
            if (mediateListener != null) {
                mediateListener.hyprMediateRewardDelivered(reward);
            }
        }

        @Override
        public void mediateStartedDisplaying(@NonNull HyprMediateAdapter adapter) {
            HyprUtilities.getInstance().assertMyLooperIsMainLooper();
            if (mediateListener != null) {
                mediateListener.hyprMediateStartedDisplaying();
            }
            analyticsManager.recordAnalyticsEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventAdStarted, adapter, null);
        }
    }
}
