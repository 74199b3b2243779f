/*
 * Sets up the app process by process: Firebase and the WebView data folder for every process, then
 * all remaining setup only in the main process. In the main process it loads the native client,
 * starts worker threads, reads preferences, schedules background cleanup and attribution, and
 * starts event reporting. Activity lifecycle callbacks count started activities, start a new ad
 * session when the first one starts, and keep a weak reference to the resumed activity. Background
 * and foreground switches are handled in setAppInBackground. Work goes to a two-thread scheduler
 * or to a main-thread Handler.
 */
package me.elrania.app.im.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.bumptech.glide.Glide;
import com.appsflyer.AppsFlyerLib;
import com.dt.client.android.analytics.events.DTEventManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import ad.manager.AdManager;
import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.database.DbWorkerThread;
import app.facebook.FacebookManager;
import app.push.PushManager;
import app.res.dimen.XmlRes;
import app.settings.AppConfig;
import app.settings.DefaultAppConfig;
import app.ads.stats.ActivityStack;
import app.ads.stats.AppInfo;
import app.task.DTTaskManager;
import app.tools.AdCacheCleaner;
import app.tools.AppContext;
import app.tools.BackgroundExecutor;
import app.tools.BroadcastActions;
import app.tools.DisplayUtils;
import app.tools.PrefsStore;
import app.ad.watchvideo.config.WatchVideoIdConfig;
import app.prefs2.AdPrefs;
import app.prefs2.AppPrefs;
import app.tracking.Tracker;
import vpn.analytics.VpnTracker;
import zalvidex.manager2.ApkDownloadManager;
import app.alvirio.SkyAppInfo;
import app.pref.SkyPreferences;
import zalvidex.util.AppStartDetector;
import zalvidex.util.AppTPTask;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DTTimer;
import me.elrania.app.im.util.DtUtil;

/**
 * Base application class; a concrete subclass supplies initAppModules, which onCreate calls once
 * in the main process after the default config is set.
 */
public abstract class DTApplication extends Application implements DTTimer.TimerCallback {
    public static String TAG = "DTApplication";
    public static String appsFlyerTag = "AppsFlyer";
    /**
     * Assigned in attachBaseContext, before onCreate, so getInstance works early in startup.
     */
    public static DTApplication instance;
    public NetworkMonitor networkMonitor;
    public DTTaskManager serviceHelper;
    /**
     * Set to true in onCreate for every process except a "mini" one, and changed by
     * setAppInBackground; NetworkMonitor reads it to decide whether to reconnect.
     */
    public boolean inBackground;
    public ScheduledExecutorService scheduler;
    public AppConfig appConfig;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Holds the last resumed activity weakly so the application never keeps a finished activity
     * alive; it reads as null once that activity is collected.
     */
    public WeakReference<Activity> topActivityRef;
    /**
     * Number of started but not yet stopped activities, changed only on the main thread by the
     * lifecycle callbacks.
     */
    public int activeActivityCount;
    public Handler mainHandler = new Handler();

    public abstract void initAppModules();

    /**
     * Falls back to the application stored in AppContext when instance is not set yet, and returns
     * null if that lookup or the cast throws.
     */
    public static DTApplication getInstance() {
        if (instance != null) {
            return instance;
        }
        try {
            DTApplication dtApplication = (DTApplication) AppContext.getApplication();
            return dtApplication;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs on the scheduler thread from startBackgroundInit, with debug logging on and credentials
     * taken from AppConstants.
     */
    public final void initTwitter() {
        DTLog.i(TAG, "initTwitter");
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(AppConstants.tokenKeyE,
                        AppConstants.tokenKeyF))
                .debug(true)
                .build();
        Twitter.initialize(config);
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Going to background broadcasts the background action, schedules the ad cache clearing alarm
     * and tells the native client; coming to foreground cancels that alarm, reconnects and tells
     * the native client.
     */
    public void setAppInBackground(boolean inBackground) {
        DTLog.i(TAG, "setAppInBackground : " + inBackground);
        this.inBackground = inBackground;
        if (inBackground) {
            DTLog.i(TAG, String.format("App enter background"));
            Intent intent = new Intent(BroadcastActions.appEnterBackgroundAction);
            this.sendBroadcast(intent);
            AdCacheCleaner.scheduleClearAdsAlarm(this);
            TpClient.getInstance().handleAppEnterBackground();
        } else {
            DTLog.i(TAG, String.format("App enter foreground"));
            AdCacheCleaner.cancelClearAdsAlarm(this);
            // 重连
            AppConnectionManager.getInstance().redoConnect();
            TpClient.getInstance().handleAppEnterForeground();
        }
    }

    /**
     * Creates the remote config once, with defaults from the bundled XML; if getInstance throws,
     * the field stays null, so getRemoteConfig can return null.
     */
    public void initRemoteConfig() {
        try {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                remoteConfig.setDefaultsAsync(XmlRes.firebaseconfig);
            }
        } catch (Exception e) {

        }
    }

    /**
     * On Android 9 and later each process that uses WebView needs its own data directory, so every
     * process except the main one, whose name equals the package name, gets its process name as a
     * suffix; a null name leaves the default.
     */
    public void setWebViewDataDirectorySuffix(String processName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String packageName = this.getPackageName();
        if (processName != null && !processName.equals(packageName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // The process name is only logged here; process selection happens in onCreate.
        String processName = DisplayUtils.getProcessName(base);
        DTLog.d(TAG, processName + "attachBaseContext");
        // Installed before any further class loading so classes in secondary dex files can be
        // found on older devices.
        MultiDex.install(this);
    }

    public final void registerLifecycleCallbacks() {

        // Forwards low-memory and trim events to Glide so its in-memory image cache shrinks along
        // with the system's request.
        registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {
                Context context = DTApplication.this.getApplicationContext();
                Glide.get(context).clearMemory();
            }

            @Override
            public void onTrimMemory(int level) {
                Context context = DTApplication.this.getApplicationContext();
                Glide.get(context).trimMemory(level);
            }
        });
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                DTLog.i(DTApplication.getTag(), "onActivityCrated:" + activity.getClass().getName(), false);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                DTLog.i(DTApplication.getTag(), "onActivityStarted:" + activity.getClass().getName(), false);
                // Counting up on start and down on stop makes the count 1 only when the app goes
                // from no visible activity to one, which begins a new ad session and stores its
                // start time.
                incrementActivityCount(DTApplication.this);
                if (getActivityCount(DTApplication.this) == 1) {
                    AdManager.getInstance().generateSessionId();
                    SkyPreferences.setSessionStartTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DTLog.i(DTApplication.getTag(), "onActivityResumed:" + activity.getClass().getName(), false);
                // Replaced on every resume, so it tracks the most recently resumed activity.
                setTopActivityRef(DTApplication.this, new WeakReference<Activity>(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DTLog.i(DTApplication.getTag(), "onActivityPaused:" + activity.getClass().getName(), false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                DTLog.i(DTApplication.getTag(), "onActivityStopped:" + activity.getClass().getName(), false);
                // The value read just below is not used.
                decrementActivityCount(DTApplication.this);
                getActivityCount(DTApplication.this);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                DTLog.i(DTApplication.getTag(), "onActivitySaveInstanceState:" + activity.getClass().getName(), false);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                DTLog.i(DTApplication.getTag(), "onActivityDestroyed:" + activity.getClass().getName(), false);
            }
        });
    }

    public void initAppConfig() {
        setAppConfig(new DefaultAppConfig());
    }

    /**
     * Queues one task with zero delay on the scheduler so crash report ids, keystore reading,
     * cache and log cleanup, pending data flush, Twitter setup, APK cleanup and the upload filter
     * stay off the main thread.
     */
    public final void startBackgroundInit(final Application application) {
        scheduleTask(new Runnable() {
            @Override
            public void run() {
                // The crash report key and user id are set only when the device id is non-empty.
                if (!"".equals(AppInfo.getInstance().getDeviceUuid())) {
                    FirebaseCrashlytics.getInstance().setCustomKey("elrania_id", AppInfo.getInstance().getDeviceUuid());
                    // setting the unique user identifier that sent with crash reports.
                    FirebaseCrashlytics.getInstance().setUserId(AppInfo.getInstance().getDeviceUuid());
                }
                DTSystemContext.readUuidFromKeyStore();
                AdCacheCleaner.clearAdsCacheAsync(false);
                AdCacheCleaner.clearLogs(true);
                flushPendingData(DTApplication.this);
                doInitTwitter(DTApplication.this);
                //APK清理
                ApkDownloadManager.getInstance().deleteApkFile();

                // Reads the "disableUploadData" remote config string, which falls back to the
                // bundled defaults until fetched values are active.
                AnalyticsTracker.getInstance().setUserFilter(getRemoteConfig().getString("disableUploadData"));
            }
        }, 0);
    }

    /**
     * Delay is in milliseconds; the pool of two threads is created on first use if onCreate has
     * not made one yet.
     */
    public void scheduleTask(Runnable command, long delay) {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(2);
        }
        scheduler.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the thread that created mainHandler, the main thread since the application is built
     * there.
     */
    public void postDelayedTask(Runnable command, long delay) {
        mainHandler.postDelayed(command, delay);
    }
    public void postTask(Runnable command) {
        mainHandler.post(command);
    }
    public AppConfig getAppConfig() {
        return this.appConfig;
    }

    /**
     * Startup stops early in three cases: a process whose name contains "mini", any process other
     * than the main one, and a main process whose native library fails to load.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //App Context
        AppContext.setApplication(this);
        String currentProcessName = getCurrentProcessName(getApplicationContext());
        // 初始化
        FirebaseApp.initializeApp(this);

        //设置webview的路径
        setWebViewDataDirectorySuffix(currentProcessName);

        Log.i(TAG, currentProcessName + " onCreate begin");

        // Such a process gets only Firebase and the WebView suffix; inBackground keeps its default
        // false.
        if (currentProcessName != null && currentProcessName.contains("mini")) {
            return;
        }
        // The app counts as in background until setAppInBackground reports otherwise.
        inBackground = true;

        //处理进程名为当前包名或者为空
        if (currentProcessName == null || currentProcessName.equals(this.getPackageName())) {
        } else {
            // A name with "remote" after its first character, e.g. a ":remote" process, also gets
            // Facebook and a VPN tracker listener before returning.
            if (currentProcessName.indexOf("remote") > 0) {
                FacebookManager.getInstance().init(this.getApplicationContext());
                Tracker.getInstance().setListener(new VpnTracker());
            }
            Log.d(TAG, " current process curNmae " + currentProcessName);
            return;
        }

        //注册生命周期
        this.registerLifecycleCallbacks();


        //初始化配置文件
        initAppConfig();

        //初始化模块
        initAppModules();

        //全局操作
        AppTPTask.init();

        //替换相应的字符
        String nextPropertyValue = DtUtil.getAppVersionName().replaceAll("[^\\d]", "-");
        Log.i(TAG, "after replace " + nextPropertyValue);
        // Every non-digit in the version name becomes a dash, e.g. "3.12.5" is stored as "3-12-5".
        AppInfo.getInstance().setAppVersion(nextPropertyValue);

        Log.i(TAG, "begin ReadLocalPropties");
        PrefsStore.initFromSharedPreferences();
        Log.i(TAG, "end ReadLocalPropties");

        //先加载so
        Log.i(TAG, "begin load so");
        TpClient.getInstance().init(DTSystemContext.getDocumentHomeFolder(), this);
        // Without the native library none of the later setup runs, including background init,
        // worker threads, network monitoring and attribution.
        if (!TpClient.isLoaded()) {
            Log.e(TAG, "so load failed");
            return;
        }
        Log.i(TAG, "end load so");


        startBackgroundInit(DTApplication.this);
        AdCacheCleaner.clearAdsCacheAsync(false);
        FacebookManager.getInstance().init(this.getApplicationContext());
        // Threads can be started only once, so each is started only while still in NEW state; a DB
        // thread already started is logged and reported to Crashlytics instead.
        if (BackgroundExecutor.getInstance().getState() == Thread.State.NEW) {
            BackgroundExecutor.getInstance().start();
        }

        if (DbWorkerThread.getInstance().getState() == Thread.State.NEW) {
            DbWorkerThread.getInstance().start();
        } else {
            FirebaseCrashlytics.getInstance().log("The DBThread already started state=" + DbWorkerThread.getInstance().getState());
            DTLog.e(TAG, "The DBThread already started state=" + DbWorkerThread.getInstance().getState());
        }
        networkMonitor = new NetworkMonitor();
        // init device audio mode
        TpClient.getInstance().setDeviceAudioMode();

        scheduler = Executors.newScheduledThreadPool(2);

        DtUtil.getGADInfoAndPingTime();

        DTLog.i(TAG, "onCreate android process id " + Process.myPid());

        WatchVideoIdConfig.setupDefaultIds();
        AppEventsLogger.activateApp(this);
        AppPrefs.getInstance().init(this);
        initAppsFlyer();
        DTLog.setLocalDebug(false);
        // Any exception while building, such as a user id that Long.parseLong cannot parse, is
        // swallowed and event reporting is not started.
        try {
            new DTEventManager.Builder(this)
                    .setPushUrl("https://events-gateway.example/report/log/async")
                    .setAppName("HighVPN")//应用名 全局都使用
                    .setDebug(DTLog.isDbg())//debug模式
                    .setCountryCode(DTSystemContext.getISOCodeForEdge().toUpperCase())
                    .setDeviceId(TpClient.getInstance().getDeviceId())
                    .setUserId(Long.parseLong(AppInfo.getInstance().getUserId()))
                    .setPushLimitNum(SkyAppInfo.getInstance().getConfig().getEventLimitNum())
                    .setBodyLimitSize(SkyAppInfo.getInstance().getConfig().getEventBodyLimitSize())
                    .setAppType(35)
                    .setPushTime(1)
                    .start();
        } catch (Exception e) {

        }
        // Called only for its side effect of creating the detector instance.
        AppStartDetector.getInstance();
    }

    @Override
    public void onTimer(DTTimer dtTimer) {
        DTLog.i(TAG, "onTimer timer is " + dtTimer);
    }


    public static void flushPendingData(DTApplication app) {
        app.flushUsageData();
    }

    public static void doInitTwitter(DTApplication app) {
        app.initTwitter();
    }


    public static String getAppsFlyerTag() {
        return appsFlyerTag;
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * Returns the reference it stored.
     */
    public static WeakReference setTopActivityRef(DTApplication application, WeakReference topActivityRef) {
        application.topActivityRef = topActivityRef;
        return topActivityRef;
    }

    public static int getActivityCount(DTApplication application) {
        return application.activeActivityCount;
    }

    /**
     * Post-increment, so the value returned is the count before the change; decrementActivityCount
     * does the same.
     */
    public static int incrementActivityCount(DTApplication application) {
        return application.activeActivityCount++;
    }

    public static int decrementActivityCount(DTApplication application) {
        return application.activeActivityCount--;
    }


    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // Requests a GC only for moderate or higher trim levels while the app is in
            // background, then logs total PSS; any Throwable is printed and ignored.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE && isInBackground()) {
                System.gc();
            }
            ActivityManager ams = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for the current pid only, so the array has one entry.
            Debug.MemoryInfo[] dmis = ams.getProcessMemoryInfo(new int[]{Process.myPid()});
            Log.d(TAG, "onTrimMemory, value : " + level
                    + ". sample app's meminfo: total pss after gc:"
                    + dmis[0].getTotalPss());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds this process by pid in the running process list and returns null if the list is null
     * or has no match.
     */
    public String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public Activity getForegroundActivity() {
        return ActivityStack.getInstance().findMainActivity();
    }

    /**
     * The cast throws ClassCastException if the top of the stack is not a DTActivity.
     */
    public DTActivity getCurrentActivity() {
        return (DTActivity) ActivityStack.getInstance().peek();
    }

    /**
     * Lazy creation with no locking, meant for use from one thread.
     */
    public DTTaskManager getServiceHelper() {
        if (serviceHelper == null) {
            serviceHelper = new DTTaskManager();
        }
        return serviceHelper;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    /**
     * Runs the lazy init first, so the caller gets a config with bundled defaults, or null if
     * creation failed.
     */
    public FirebaseRemoteConfig getRemoteConfig() {
        initRemoteConfig();
        return remoteConfig;
    }

    /**
     * Null before any activity has resumed or after the referenced activity is collected.
     */
    public Activity getTopActivity() {
        if (topActivityRef != null) {
            return topActivityRef.get();
        }
        return null;
    }

    public final void flushUsageData() {

        PushManager.getInstance().prepare();
    }


    /**
     * A stored first install time means attribution was already handled, so the SDK is not
     * initialised again on later launches.
     */
    public final void initAppsFlyer() {

        long time = AdPrefs.getFirstInstallTime();
        if (time != 0) {
            Log.i(appsFlyerTag, "initAppsFlyer: has init");
            return;
        }
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {


                // Checked again in the callback since the stored time may have been recorded after
                // this listener was created.
                if (AdPrefs.getFirstInstallTime() != 0) { // has already handled, do nothing

                } else {
                    if (map != null) {
                        Log.i(appsFlyerTag, "onInstallConversionDataLoaded: map=" + map.toString());
                        if (map.containsKey("af_status")) {
                            // Organic installs are only logged; a non-organic install stores
                            // campaign and media source only when both keys exist.
                            if (TextUtils.equals(String.valueOf(map.get("af_status")), "Organic")) { // "Organic";this install was not attributed to an ad, or in other words it was an organic install.
                                Log.i(appsFlyerTag, "onInstallConversionDataLoaded: user is = Organic");
                            } else if (!TextUtils.equals(String.valueOf(map.get("af_status")), "Organic")) {
                                Log.i(appsFlyerTag, "onInstallConversionDataLoaded: user is = None-Organic");
                                if (map.containsKey("campaign") && map.containsKey("media_source")) {
                                    SkyPreferences.setNormalChannelUser(String.valueOf(map.get("campaign")));
                                    SkyPreferences.setChannelUserMediaSource(String.valueOf(map.get("media_source")));
                                }
                            }
                        }
                        // Recorded for any non-null map, with or without af_status, so a later
                        // launch skips initAppsFlyer; a null map records nothing and the next
                        // launch tries again.
                        AdPrefs.recordFirstInstallTime();
                    }
                }
            }

            @Override
            public void onConversionDataFail(String s) {
                DTLog.i(appsFlyerTag, "onAttributionFailure errorMessage=" + s, false);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                if (map != null) {
                    DTLog.i(appsFlyerTag, "onAppOpenAttribution=" + map.toString());
                } else {
                    DTLog.i(appsFlyerTag, "attributionData is null");
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                DTLog.i(appsFlyerTag, "onAttributionFailure errorMessage=" + s);
            }

        };
        // The SDK init and start run on the scheduler rather than the main thread.
        scheduleTask(new Runnable() {
            @Override
            public void run() {
                AppsFlyerLib.getInstance().init(AppConstants.tokenKeyI, conversionListener, DTApplication.this.getApplicationContext());
                AppsFlyerLib.getInstance().start(DTApplication.this);
            }
        }, 0);

    }

    /**
     * Returns true here; NetworkMonitor skips reconnecting while the app is in background and this
     * returns true.
     */
    public boolean isIdleAllowed() {

        return true;

    }
}
