/*
 * Frees disk space held by ad SDK caches, WebView data and log files. handleClearAdsCache is the
 * core. It gathers per-network folders from getAdCachePaths and getExternalAdCachePaths, plus
 * WebView entries from getWebViewCachePaths. It then either deletes them outright or, using times
 * from AdConfig, deletes a group only when getTotalSize passes a limit that is lower when its time
 * is over two days old. clearAdsCacheAsync, clearBillCache and clearLogs run their work on an
 * AsyncTask. scheduleClearAdsAlarm stores its PendingIntent in alarmIntent so cancelClearAdsAlarm
 * can drop it later.
 */
package app.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import app.ads.stats.AppConfig;
import common.util.ExceptionFormatter;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.HandleCachedNewOfferService;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class AdCacheCleaner {
    private static final String Tag = "DTClearCacheTask";
    /**
     * Set by scheduleClearAdsAlarm and read by cancelClearAdsAlarm; as a static field it is null
     * in a new process until scheduling runs again.
     */
    public static PendingIntent alarmIntent;

    /**
     * A failed delete is only logged and the loop continues; null or empty input does nothing.
     */
    public static void deleteFiles(ArrayList<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        for (String path : paths) {
            DTLog.i(Tag, "deleteFiles, will delete:" + path);
            boolean result = FileCopier.deleteFile(path);
            DTLog.d(Tag, "deleteFiles, delete " + (result ? "OK" : "Failed"));
        }
    }

    /**
     * Looks only at direct children of parent, not subfolders. Only the file name is lowercased,
     * so contain must be lowercase to match: "webview" matches "WebView", but "WebView" would
     * match nothing. A missing parent yields an empty list.
     */
    public static ArrayList<String> findFilesContaining(String parent, String contain) {
        ArrayList<String> filePaths = new ArrayList<>();
        File parentFile = new File(parent);
        if (!parentFile.exists()) {
            return filePaths;
        }
        File[] files = parentFile.listFiles();
        // listFiles gives null when parent is a plain file or cannot be read, which this check
        // turns into an empty result.
        if (files != null) {
            for (File file : files) {
                if (file.getName().toLowerCase().indexOf(contain) != -1) {
                    filePaths.add(file.getAbsolutePath());
                }
            }
        }
        return filePaths;
    }

    // adType selects the ad network whose cache folder under the app data dir is returned
    public static ArrayList<String> getAdCachePaths(int adType) {
        // Each listed adType adds one path under the app data root, taken as the parent of the
        // cache dir. Any other adType, or a missing application or files dir, gives an empty list.
        // Paths are built without checking that they exist; an absent one simply adds 0 in
        // getTotalSize.
        ArrayList<String> paths = new ArrayList<>();
        if (DTApplication.getInstance() != null && DTApplication.getInstance().getFilesDir() != null) {
            if (DTApplication.getInstance().getFilesDir() == null) {
                return paths;
            }
            File cacheDir = DTApplication.getInstance().getCacheDir();
            String packagePath = cacheDir.getParent();

            switch (adType) {
                case 1:
                    paths.add(FileCopier.joinPath(packagePath, "files/Tapjoy"));
                    break;
                case 4:
                    paths.add(FileCopier.joinPath(packagePath, "files/adc"));
                    break;
                case 6:
                    paths.add(FileCopier.joinPath(packagePath, "supersonicads"));
                    break;
                case 17:
                    paths.add(FileCopier.joinPath(packagePath, "app_mediabrix"));
                    break;
                case 36:
                    paths.add(FileCopier.joinPath(packagePath, "al"));
                    break;
                case 1233:
                    paths.add(FileCopier.joinPath(packagePath, "files/amazon*"));
                    break;
            }
        }

        return paths;
    }

    public static ArrayList<String> getExternalAdCachePaths(int adType) {
        // Only adType 36 has an external location, the "al" folder from getExternalFilesDir, added
        // only if it exists. getExternalFilesDir gives null when shared storage is unavailable;
        // that, any other adType or any exception leaves the list empty.
        ArrayList<String> paths = new ArrayList<>();
        try {
            switch (adType) {
                case 36:
                    File externalFilesDir = DTApplication.getInstance().getExternalFilesDir("al");
                    if (externalFilesDir == null) {
                        return paths;
                    }
                    if (externalFilesDir.exists()) {
                        paths.add(externalFilesDir.toString());
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return paths;
    }

    /**
     * Files are sized with getFileSize and folders with getDirSize; a path that is neither, such
     * as a missing one, adds 0, as does null or empty input.
     */
    public static long getTotalSize(ArrayList<String> paths) {
        long totalSize = 0;
        if (paths == null || paths.size() == 0) {
            return totalSize;
        }
        for (String path : paths) {
            File file = new File(path);
            if (file.isFile()) {
                totalSize += FileCopier.getFileSize(file);
            } else if (file.isDirectory()) {
                totalSize += FileCopier.getDirSize(file);
            }
        }
        return totalSize;
    }

    /**
     * Returns the largest, i.e. newest, timestamp by sorting a copy in descending order, so the
     * caller's list keeps its order; e.g. [5, 9, 2] sorts to [9, 5, 2] and gives 9. Null or empty
     * input gives 0.
     */
    public static long getLatestPlayedTime(ArrayList<Long> times) {
        if (times == null || times.size() == 0) {
            return 0;
        }
        ArrayList<Long> list = new ArrayList<>();
        list.addAll(times);
        Collections.sort(list, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return Long.compare(o2, o1);
            }
        });
        return list.get(0);
    }

    /**
     * Scans three folders by name for "webview": the app data root, the cache dir and the folder
     * holding the databases. The database name only serves to locate that folder; the file itself
     * need not exist.
     */
    public static ArrayList<String> getWebViewCachePaths() {
        ArrayList<String> paths = new ArrayList<>();
        File cacheDir = DTApplication.getInstance().getCacheDir();
        File databasePath = DTApplication.getInstance().getDatabasePath("Elrania.db");
        String packagePath = cacheDir.getParentFile().getAbsolutePath();
        String cachePath = cacheDir.getAbsolutePath();
        String databasePathString = databasePath.getParentFile().getAbsolutePath();
        paths.addAll(findFilesContaining(packagePath, "webview"));
        paths.addAll(findFilesContaining(cachePath, "webview"));
        paths.addAll(findFilesContaining(databasePathString, "webview"));
        return paths;
    }

    /**
     * Expired once whole days since lastModified reach clearAdCacheDays from AppConfig. The
     * division truncates, so 3.9 days counts as 3 and is not expired under a limit of 4. A missing
     * path is never expired. For a folder this is the folder's own timestamp, not that of the
     * files inside.
     */
    public static boolean isCacheExpired(String filePath) {
        boolean isExpired = false;
        File cacheFile = new File(filePath);
        if (cacheFile.exists()) {
            Date date = new Date(cacheFile.lastModified());
            long between = (System.currentTimeMillis() - date.getTime()) / (24 * 60 * 60 * 1000);
            if (between >= AppConfig.getInstance().getAppCommonConfig().clearAdCacheDays) {
                isExpired = true;
            }
        }
        return isExpired;
    }

    /**
     * Recursively sums file lengths. A missing path gives 0. For a plain file listFiles returns
     * null; the resulting exception is caught and 0 is returned. An exception part way through
     * returns the sum gathered so far.
     */
    public static long getFolderSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件夹 则递归调用 计算 否则直接累加大小
                size += fileList[i].isDirectory() ? getFolderSize(fileList[i]) : fileList[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Deletes filePath when isCacheExpired holds, then separately when getFolderSize reaches
     * clearAdCacheSize times 1024 bytes, e.g. a limit of 500 means 512000 bytes. After an expiry
     * delete the folder is gone, so its size reads 0 and the second delete is skipped unless that
     * limit is 0 or less.
     */
    public static void clearCacheFolder(String filePath) {
        DTLog.i(Tag, "bill clearCache filePath  = " + filePath);
        DTLog.i(Tag, "bill clearCache checkFileUpdateTime more than 3 days = " + isCacheExpired(filePath));
        DTLog.i(Tag, "bill clearCache getFolderSize  = " + getFolderSize(new File(filePath)));
        if (isCacheExpired(filePath)) {
            FileCopier.deleteFile(filePath);
        }
        if (getFolderSize(new File(filePath)) >= AppConfig.getInstance().getAppCommonConfig().clearAdCacheSize * 1024) {
            FileCopier.deleteFile(filePath);
        }
    }

    public static void clearBillCache() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                long begin = System.currentTimeMillis();
                DTLog.d(Tag, "bill clearCache, clear begin");
                try {
                    // External dirs are null when shared storage is unavailable, so the task ends
                    // before building paths from them. An exception in one of the three folders
                    // below skips the remaining ones and the timing log.
                    if (DTApplication.getInstance().getExternalFilesDir("") == null || DTApplication.getInstance().getExternalCacheDir() == null) {
                        return null;
                    }
                    String alCachePath = FileCopier.joinPath(DTApplication.getInstance().getExternalFilesDir("").getAbsolutePath(), "al");
                    String superSonicCachePath = FileCopier.joinPath(DTApplication.getInstance().getExternalCacheDir().getAbsolutePath(), "supersonicads");
                    String vungleCachePath = FileCopier.joinPath(DTApplication.getInstance().getExternalCacheDir().getAbsolutePath(), "video-cache");
                    clearCacheFolder(alCachePath);
                    clearCacheFolder(superSonicCachePath);
                    clearCacheFolder(vungleCachePath);
                    long end = System.currentTimeMillis();
                    long time = end - begin;
                    DTLog.d(Tag, "bill clearCache, clear end, spend time:" + time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        };
        task.execute();
    }

    /**
     * The feedback zip is removed first only when asked. Then the files that findFilesByExtensions
     * finds in PathUtil.logDir for "data" and "zip" are deleted. Failures are logged, not thrown.
     */
    public static void clearLogs(final boolean removeFeedbackFile) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    DTLog.d(Tag, "remove logs");
                    ArrayList<String> exts = new ArrayList<>();
                    exts.add("data");
                    exts.add("zip");
                    if (removeFeedbackFile) {
                        File feedbackZip = new File(PathUtil.feedbackZipFile);
                        if (feedbackZip.exists()) {
                            feedbackZip.delete();
                        }
                    }
                    FileCopier.deleteAll(FileCopier.findFilesByExtensions(PathUtil.logDir, exts));
                } catch (Exception e) {
                    DTLog.d(Tag, "removeLogs exception:" + ExceptionFormatter.format(e));
                }

                return null;
            }
        };
        task.execute();
    }

    /**
     * Cancels only through the stored alarmIntent; while it is null nothing is cancelled.
     */
    public static void cancelClearAdsAlarm(Context context) {
        DTLog.i(Tag, "cancelAlarmForClearAdsCache");
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmIntent != null) {
            alarmMgr.cancel(alarmIntent);
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm two calendar days ahead that starts
     * HandleCachedNewOfferService with action actionClearAdCache. The same request code and intent
     * give a matching PendingIntent on every call, and cancelling before set leaves at most one
     * such alarm pending.
     */
    public static void scheduleClearAdsAlarm(Context context) {
        DTLog.i(Tag, "createAlarmForClearAdsCache");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_YEAR, 2);

        Intent newIntent = new Intent(context, HandleCachedNewOfferService.class);
        newIntent.setAction("actionClearAdCache");
        alarmIntent = PendingIntent.getService(context, 0, newIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmIntent != null) {
            alarmMgr.cancel(alarmIntent);
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }

    /**
     * With forceClean every group is deleted. Otherwise each group's limit depends on whether its
     * time is under two days old. When it is not recent, anything over 1 × ScreenMetrics.sizeUnit
     * goes. When it is recent, the limit is 20 × sizeUnit, or 7 × sizeUnit for the WebView group.
     */
    public static void handleClearAdsCache(boolean forceClean) {
        long adcolonyPlayedTime = AdConfig.getSharedInstance().getAdcolonyCachedTime();
        long applovinCachedTime = AdConfig.getSharedInstance().getApplovinCachedTime();
        ArrayList<Long> times = new ArrayList<>();
        long flurryCachedTime = AdConfig.getSharedInstance().getFlurryCachedTime();
        long superonicCachedTime = AdConfig.getSharedInstance().getSuperonicCachedTime();
        long mbCachedTime = AdConfig.getSharedInstance().getMediabrixCreditTime();
        long tapjoyCachedTime = AdConfig.getSharedInstance().getTapjoyCachedTime();
        long admobCachedTime = AdConfig.getSharedInstance().getAdmobCachedTime();
        times.add(flurryCachedTime);
        times.add(superonicCachedTime);
        times.add(mbCachedTime);
        times.add(tapjoyCachedTime);
        times.add(admobCachedTime);
        // The newest of these five times decides recency for the WebView group; the adcolony and
        // applovin times are checked on their own.
        long otherAdsPlayedTime = getLatestPlayedTime(times);
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, small enough for the int arithmetic before
        // widening to long.
        final long TWO_DAYS = 2 * 24 * 3600 * 1000;
        DTLog.d(Tag, "handleClearAdsCache, forceClear:" + forceClean);
        DTLog.d(Tag, "handleClearAdsCache, adcolonyPlayedTime:" + TimeTools.formatFileTimestamp(adcolonyPlayedTime));
        DTLog.d(Tag, "handleClearAdsCache, otherAdsPlayedTime:" + TimeTools.formatFileTimestamp(otherAdsPlayedTime));
        DTLog.d(Tag, "handleClearAdsCache, currentTime:" + TimeTools.formatFileTimestamp(System.currentTimeMillis()));
        ArrayList<String> adcolonyPaths = getAdCachePaths(4);
        ArrayList<String> applovinPaths = getAdCachePaths(36);
        ArrayList<String> externalApplovinPaths = getExternalAdCachePaths(36);
        if (forceClean) {
            deleteFiles(adcolonyPaths);
            deleteFiles(applovinPaths);
            deleteFiles(externalApplovinPaths);
        } else {
            long adcolonyCacheSize = getTotalSize(adcolonyPaths);
            // A time of 0 makes the difference the whole epoch time, so the group counts as not
            // recent. Example: played one day ago at 15 × sizeUnit, the cache is kept; played
            // three days ago, the same size is deleted.
            boolean played2DaysBefore = System.currentTimeMillis() - adcolonyPlayedTime < TWO_DAYS ? true : false;
            DTLog.i(Tag, "handleClearAdsCache, adcolonyCacheSize:" + FileCopier.formatSize(adcolonyCacheSize) + "; adcolonyPlayedIn2Days:" + played2DaysBefore);
            boolean deleteAdcolonyUncached = played2DaysBefore == false && adcolonyCacheSize > 1L * ScreenMetrics.sizeUnit;
            boolean deleteAdcolonyCached = played2DaysBefore && adcolonyCacheSize > 20L * ScreenMetrics.sizeUnit;
            DTLog.i(Tag, "handleClearAdsCache, adcoloney not cached in the post 2 days, and bigger than 1M :" + deleteAdcolonyUncached);
            DTLog.i(Tag, "handleClearAdsCache, adcoloney has cached in the post 2 days, and bigger than 20M :" + deleteAdcolonyCached);
            if (deleteAdcolonyUncached || deleteAdcolonyCached) {
                deleteFiles(adcolonyPaths);
            }
            long applovinExternalCacheSize = getTotalSize(externalApplovinPaths);
            // The applovin time decides recency both for the external folder here and for the
            // internal folder below, which reuses this played2DaysBefore.
            played2DaysBefore = System.currentTimeMillis() - applovinCachedTime < TWO_DAYS ? true : false;
            DTLog.i(Tag, "handleClearAdsCache, applovinExternalCacheSize:" + FileCopier.formatSize(applovinExternalCacheSize) + "; applovinPlayedIn2Days:" + played2DaysBefore);
            deleteAdcolonyUncached = played2DaysBefore == false && applovinExternalCacheSize > 1L * ScreenMetrics.sizeUnit;
            deleteAdcolonyCached = played2DaysBefore && applovinExternalCacheSize > 20L * ScreenMetrics.sizeUnit;
            DTLog.i(Tag, "handleClearAdsCache, applovin external not cached in the post 2 days, and bigger than 1M :" + deleteAdcolonyUncached);
            DTLog.i(Tag, "handleClearAdsCache, applovin external has cached in the post 2 days, and bigger than 20M :" + deleteAdcolonyCached);
            if (deleteAdcolonyUncached || deleteAdcolonyCached) {
                deleteFiles(externalApplovinPaths);
            }
            long applovinCacheSize = getTotalSize(applovinPaths);
            DTLog.i(Tag, "handleClearAdsCache, applovinExternalCacheSize:" + FileCopier.formatSize(applovinExternalCacheSize) + "; applovinPlayedIn2Days:" + played2DaysBefore);
            deleteAdcolonyUncached = played2DaysBefore == false && applovinCacheSize > 1L * ScreenMetrics.sizeUnit;
            deleteAdcolonyCached = played2DaysBefore && applovinCacheSize > 20L * ScreenMetrics.sizeUnit;
            DTLog.i(Tag, "handleClearAdsCache, applovin not cached in the post 2 days, and bigger than 1M :" + deleteAdcolonyUncached);
            DTLog.i(Tag, "handleClearAdsCache, applovin has cached in the post 2 days, and bigger than 20M :" + deleteAdcolonyCached);
            if (deleteAdcolonyUncached || deleteAdcolonyCached) {
                deleteFiles(applovinPaths);
            }
        }
        // This group is handled in both modes, after the per-network folders; clearOtherCaches
        // also removes further folders and files along with these paths.
        ArrayList<String> otherAdsPaths = getWebViewCachePaths();
        if (forceClean) {
            clearOtherCaches(otherAdsPaths);
        } else {
            long otherAdsCacheSize = getTotalSize(otherAdsPaths);
            boolean played2DaysBefore = System.currentTimeMillis() - otherAdsPlayedTime < TWO_DAYS ? true : false;
            DTLog.i(Tag, "handleClearAdsCache, otherAdsCacheSize:" + FileCopier.formatSize(otherAdsCacheSize) + "; otherAdsPlayedIn2Days:" + played2DaysBefore);
            boolean deleteAdcolonyUncached = played2DaysBefore == false && otherAdsCacheSize > 1L * ScreenMetrics.sizeUnit;
            boolean deleteAdcolonyCached = played2DaysBefore && otherAdsCacheSize > 7L * ScreenMetrics.sizeUnit;
            DTLog.i(Tag, "handleClearAdsCache, other ads not cached in the post 2 days, and bigger than 1M :" + deleteAdcolonyUncached);
            DTLog.i(Tag, "handleClearAdsCache, other ads not has cached in the post 2 days, and bigger than 7M :" + deleteAdcolonyCached);
            if (deleteAdcolonyUncached || deleteAdcolonyCached) {
                clearOtherCaches(otherAdsPaths);
            }
        }
    }

    /**
     * Gathers the folders for adTypes 17, 1 and 6, files in filesDir whose names contain
     * ".flurry", and files in cacheDir whose names contain "amazon". It deletes them, then
     * otherAdsPaths. A null filesDir or cacheDir just skips that search.
     */
    public static void clearOtherCaches(ArrayList<String> otherAdsPaths) {
        ArrayList<String> mediaPaths = getAdCachePaths(17);
        ArrayList<String> tapjoyPaths = getAdCachePaths(1);
        ArrayList<String> SuperonicPaths = getAdCachePaths(6);
        ArrayList<String> allCachePaths = new ArrayList<>();
        allCachePaths.addAll(mediaPaths);
        allCachePaths.addAll(tapjoyPaths);
        allCachePaths.addAll(SuperonicPaths);

        File files = DTApplication.getInstance().getFilesDir();
        if (files != null) {
            ArrayList<String> flurryFiles = findFilesContaining(files.getAbsolutePath(), ".flurry");
            allCachePaths.addAll(flurryFiles);
        }

        File cacheFolder = DTApplication.getInstance().getCacheDir();
        if (cacheFolder != null) {
            ArrayList<String> amazonFiles = findFilesContaining(cacheFolder.getAbsolutePath(), "amazon");
            allCachePaths.addAll(amazonFiles);
        }

        deleteFiles(allCachePaths);
        deleteFiles(otherAdsPaths);
    }

    /**
     * The elapsed-time log sits after the try block, so it is written even when runClearAdsCache
     * throws.
     */
    public static void clearAdsCacheAsync(final boolean forceClean) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                long begin = System.currentTimeMillis();
                DTLog.d(Tag, "clearAdsCache, clear begin");
                try {
                    runClearAdsCache(forceClean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long end = System.currentTimeMillis();
                long time = end - begin;
                DTLog.d(Tag, "clearAdsCache, clear end, spend time:" + time);
                return null;
            }
        };
        task.execute();
    }

    /**
     * Runs handleClearAdsCache on the calling thread, which is blocked while folders are sized and
     * deleted.
     */
    public static void runClearAdsCache(boolean forceClean) {
        handleClearAdsCache(forceClean);
    }
}
