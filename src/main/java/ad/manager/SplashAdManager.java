/*
 * Supplies launch-screen content as a View to a SplashAdListener. getSplashAd first tries an
 * operational promotion from the phone diversion config, shown only within its start-to-end day
 * window and only once its image is on disk in a file named by the end time. Otherwise it applies
 * the gating in canShowSplashAd and loads a native ad through NativeAdLoader from the splash ad
 * type list. A loaded ad goes straight to the waiting listener or stays in loadedAd for the next
 * request, and each delivery starts another load. The view builders bump daily counters in
 * SkyPreferences that the gating checks read.
 */
package ad.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.banner.BannerTrickUtil;
import app.ads.stats.AdCacheManager;
import app.ad.install.admob.AdMobNativeAdLoader2;
import me.elrania.app.im.ad.amazon.AmazonBigNativeAdLoader;
import app.analytics.AnalyticsTracker;
import zalvidex.manager2.SubsManager;
import app.pref.SkyPreferences;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;
import app.tools.PathUtil;
import app.tools.ScreenMetrics;
import app.tools.TimeTools;
import ad.nativeloader.NativeAdLoader;
import ad.nativeloader.NativeAdLoaderListener;
import ad.nativeloader.data.NativeAdData;
import ad.nativeloader.data.NativeAdEventListener2;
import ad.nativeloader.view.NativeViewFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import org.apache.commons.lang3.StringUtils;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.entity.LaunchAdConfig;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DtUtil;

import zalvidex.bean.PhoneDiversionPCConfig;

public class SplashAdManager {
    private static final String TAG = "SplashAdManager";
    /**
     * The caller waiting for a result. It is cleared after it receives a view or onNoAd from the
     * load callbacks, so each caller is answered at most once.
     */
    public SplashAdListener listener;
    /**
     * Cached splash ad types. They are read from config only while this is null or empty.
     */
    public List<Integer> adList;
    /**
     * Prefetched ad waiting for the next getSplashAd call. It is set to null once handed out, and
     * null means the next request must start a load.
     */
    public NativeAdData loadedAd = null;

    /**
     * Counts consecutive all-failed loads. A successful load resets it to 0, and automatic retries
     * stop once it passes 3.
     */
    public int retryCount = 0;

    public static class SingletonHolder {
        /**
         * The single instance, created when the holder class is first initialized, which is on the
         * first getInstance call.
         */
        public static SplashAdManager instance = new SplashAdManager();

        public static SplashAdManager getInstance() {
            return instance;
        }
    }

    public static SplashAdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The promotion image lives in a file named by the campaign end time, so this is true only
     * when that exact file exists.
     */
    public final boolean isImageDownloaded(String endTime) {
        String localImagePath = getLocalImagePath(endTime);
        if (StringUtils.isEmpty(localImagePath)) {
            return false;
        }
        File imageFile = new File(localImagePath);
        if (imageFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Daily cap for the promotion, separate from the ad counters. For example, with needShowNum 2
     * and two shows already today it returns false. On any other day, including the first run
     * where the stored time is 0, it resets the count and allows the show.
     */
    public final boolean canShowByCount(int needShowNum) {
        long lastPlayTimeByMine = SkyPreferences.getSplashAdShowTimeForMine();
        int count = SkyPreferences.getSplashAdShowCountForMine();
        DTLog.i(TAG, "canShowByCount playCountLimit = " + needShowNum);

        if (DtUtil.areSameDay(new Date(System.currentTimeMillis()), new Date(lastPlayTimeByMine))) {//是同一天
            DTLog.i(TAG, "canShowByCount playCountLimit - played in the same day, played " + count + " times");
            if (count >= needShowNum) { //已经展示超过了需要的次数，
                return false;
            } else {
                return true;
            }

        } else {
            // Only the count is reset here. The stored time changes when createOperationView
            // builds the view, and that call also increments the count again.
            SkyPreferences.setSplashAdShowCountForMine(0);
            DTLog.i(TAG, "canShowByCount playCountLimit - played in different day, played 0 times");
        }
        return true;
    }

    /**
     * 是否可以显示闪屏广告
     */
    public final boolean canShowSplashAd() {
        LaunchAdConfig launchConfig = AdConfig.getSharedInstance().getAdConfigSettings().getLaunchAdConfig();
        // The checks run in order and the first failing one returns false. A launch config with
        // enable 0 turns splash ads off entirely.
        if (launchConfig.enable == 0) {
            DTLog.i(TAG, "canShowSplashAd splashAdEnable  return false");
            return false;
        }

        // A true result from the subscription manager blocks the splash ad.
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            DTLog.i(TAG, "canShowSplashAd isInSubscription return false");
            return false;
        }

        if (BannerTrickUtil.isSpecialAdEnabled()) {
            DTLog.i(TAG, "canShowSplashAd isNativeAdInBlackList return false");
            return false;
        }

        //判断是不是在新用户限制的天数内
        long firstLaunchTime = SkyPreferences.getFirstLaunchAppTime();
        // The limit is in days, converted to milliseconds; 24L forces long arithmetic. Example: a
        // limit of 3 gives 259,200,000 ms, so a first launch two days ago is still blocked.
        if (System.currentTimeMillis() - firstLaunchTime < (launchConfig.newUserDaysLimit * 24L * 60 * 60 * 1000)) {
            DTLog.d(TAG, "新用户3天不显示启动页广告");
            return false;
        }

        // The check is small only when the width is under 320 dp or the height is under 500 dp;
        // see isSmallScreen.
        if (isSmallScreen()) {
            DTLog.i(TAG, "canShowSplashAd isSmallScreen  return false");
            return false;
        }

        int playCountLimit = launchConfig.showTimesLimit;
        long lastPlayTime = SkyPreferences.getSplashAdPlayedTime();
        int count = SkyPreferences.getSplashAdPlayedCount();
        DTLog.i(TAG, "canShowSplashAd playCountLimit = " + playCountLimit);
        // On the same day, the minimum gap is checked before the count. Example: with
        // showDurationLimit 30 and a last show 20 minutes ago it returns false; 40 minutes ago,
        // with count 1 and limit 3, it returns true.
        if (DtUtil.areSameDay(new Date(System.currentTimeMillis()), new Date(lastPlayTime))) {//是同一天
            DTLog.i(TAG, "canShowSplashAd playCountLimit - played in the same day, played " + count + " times");
            if ((System.currentTimeMillis() - lastPlayTime) < launchConfig.showDurationLimit * 60 * 1000) {
                DTLog.d(TAG, "两次显示启动页时间间隔太短不显示启动页广告");
                return false;
            } else if (count < playCountLimit) { //不能超过配置次数
                return true;//可以显示
            } else {
                return false;//超过显示次数了
            }

        } else {
            // On a new day both ad counters reset and the ad is allowed. A stored time of 0 (never
            // shown) also lands here.
            SkyPreferences.setSplashAdPlayedTime(0);
            SkyPreferences.setSplashAdPlayedCount(0);
            DTLog.i(TAG, "canShowSplashAd playCountLimit - played in different day, played 0 times");
        }
        return true;
    }

    /**
     * Compares only the day strings, so a time counts as "after" another on the same day; true
     * only when compareDateStrings returns 1.
     */
    public final boolean isTimeAfter(long time1, long time2) {

        String dt1 = TimeTools.formatDayString(time1);
        String dt2 = TimeTools.formatDayString(time2);

        DTLog.d(TAG, "compareTime dt1 = " + dt1);
        DTLog.d(TAG, "compareTime dt2 = " + dt2);
        if (TimeTools.compareDateStrings(dt1, dt2) == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Called once a campaign has ended. Nothing happens when the file is missing.
     */
    public final void deleteDownloadedImage(String endTime) {

        String localImagePath = getLocalImagePath(endTime);
        if (StringUtils.isEmpty(localImagePath)) {
            return;
        }
        File file = new File(localImagePath);
        if (file.exists()) {
            DTLog.i(TAG, "deleteDownloadImage = " + localImagePath);
            file.delete();
        }

    }

    /**
     * Loads through Glide with the application context, so the passed context is used only by
     * saveBitmap. The image is re-encoded to bytes before it is written. Callers check
     * isImageDownloaded first to avoid repeat downloads.
     */
    public final void downloadImage(Context context, String imgUrl, final String endTime) {
        DTLog.i(TAG, "downLoadImage imgUrl = " + imgUrl);
        Glide.with(DTApplication.getInstance()).load(imgUrl).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {

            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
                try {
                    DTLog.i(TAG, "downLoadImage onResourceReady");
                    saveBitmap(context, endTime, resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                DTLog.i(TAG, "downLoadImage onLoadFailed  " + e.getMessage());
                // A failed download is reported under the campaign end time; nothing retries it
                // here.
                AnalyticsTracker.getInstance().trackEventImpl("operational_activities", "image_download_fail", "" + endTime, 0);
            }

        });
    }

    /**
     * Lazily caches the configured list and re-reads config only while the cache is empty.
     */
    public final List<Integer> getAdList() {
        if (adList == null || adList.size() == 0) {
            adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getSplashNativeAdList();

            DTLog.i(TAG, "getAdList : " + adList);
        }

        // When config gives an empty list, the two default types are added to that same list
        // object, which then stays cached.
        if (adList.size() == 0) {
            DTLog.i(TAG, "getAdList, use default");
            //配置为空时使用默认的广告类型
            adList.add(112);
            adList.add(133);
        }

        return adList;
    }

    /**
     * The path is the image directory string followed directly by the end time, so each end time
     * maps to exactly one file.
     */
    public final String getLocalImagePath(String endTime) {
        return PathUtil.splashImageDir + endTime;
    }

    public void getSplashAd(Context context, SplashAdListener listener, final int adSource) {

        try {
            // A promotion shown here ends the request. An exception in that path is logged and
            // falls through to the ad path.
            if (showPhoneDiversionIfActive(context, listener))
                return;
        } catch (Exception e) {
            e.printStackTrace();
            DTLog.i(TAG, "getSplashAd showSplashForMine Exception = " + e.getMessage());
        }

        // The early return happens only when a listener was given. A null listener, as in the
        // prefetch calls below, loads regardless of this check.
        if (!canShowSplashAd()) {
            if (listener != null) {
                listener.onNoAd();
                return;
            }
        }

        // Stored so the asynchronous loader callbacks reach the current caller rather than an
        // earlier one.
        this.listener = listener;
        if (loadedAd == null) {
            NativeAdLoader.getInstance().startLoading(TAG, DTApplication.getInstance(), getAdList(), false, new NativeAdLoaderListener() {
                @Override
                public void onAdLoading(int adType) {
                    // A progress signal only: the listener is kept and still waits for a view or
                    // onNoAd.
                    DTLog.i(TAG, "jdoe test end getSplashAd adType = " + adType);

                    if (SplashAdManager.this.listener != null)
                        SplashAdManager.this.listener.onAdLoaded(adType);
                }

                @Override
                public void onAllAdsFailed() {
                    DTLog.i(TAG, "jdoe test end getSplashAd onAllAdLoadFailed");

                    // The caller is told there is no ad and forgotten, so a later success is kept
                    // as loadedAd instead.
                    if (SplashAdManager.this.listener != null) {
                        SplashAdManager.this.listener.onNoAd();
                        SplashAdManager.this.listener = null;
                    }

                    // Retries call getSplashAd with a null context and listener, which skips the
                    // promotion branch. Example: failures 1 to 3 each trigger a retry, and the
                    // fourth consecutive failure (retryCount 4) stops.
                    retryCount++;
                    if (retryCount <= 3 && loadedAd == null) {
                        getSplashAd(null, null, 2021);
                    }
                }

                @Override
                public void onAdLoaded(int adType, NativeAdData adData) {
                    DTLog.i(TAG, "jdoe test end onAdLoaded getSplashAd adType = " + adType);
                    retryCount = 0;
                    loadedAd = adData;

                    // With a caller waiting, the ad is shown at once and cleared. With no caller
                    // it stays in loadedAd as the prefetch.
                    if (SplashAdManager.this.listener != null) {
                        AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "requestLaunchADSuccess", "" + adType + " splash manager", 0);
                        SplashAdManager.this.listener.onViewReady(createSplashAdView(loadedAd));

                        loadedAd = null;
                        SplashAdManager.this.listener = null;
                    }

                    // Runs only after a delivery, so a prefetched ad is never overwritten by a new
                    // load.
                    if (loadedAd == null) {
                        getSplashAd(null, null, 2021);
                    }

                    AdCacheManager.getInstance().clearCache();
                }
            });
        } else {
            // A prefetched ad is served without loading. If no listener was given it stays cached,
            // and this path starts no refill load.
            DTLog.i(TAG, "jdoe test end getSplashAd has already load adType = " + loadedAd.getAdType());
            if (SplashAdManager.this.listener != null) {
                AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "requestLaunchADSuccess", "" + loadedAd.getAdType() + " splash manager", 0);
                // The view can be null when there is no current activity; the ad is dropped either
                // way.
                SplashAdManager.this.listener.onViewReady(createSplashAdView(loadedAd));

                loadedAd = null;
                SplashAdManager.this.listener = null;
            }
        }
    }

    /**
     * Counts a show when the view is built, not on impression. The daily time and count stored
     * here feed the interval and limit checks in canShowSplashAd.
     */
    public final View createSplashAdView(NativeAdData loadedAdData) {
        DTLog.i(TAG, "getSplashAdView loadedAdData = " + loadedAdData);
        DTActivity activity = DTApplication.getInstance().getCurrentActivity();
        if (loadedAdData == null || activity == null) {
            return null;
        }

        SkyPreferences.setSplashAdPlayedTime(System.currentTimeMillis());
        SkyPreferences.setSplashAdPlayedCount(SkyPreferences.getSplashAdPlayedCount() + 1);
        loadedAdData.setListener(new NativeAdEventListener2() {
            @Override
            public void onImpression(int adType, NativeAdData s) {
                DTLog.i(TAG, "getSplashAdView onImpression adType = " + adType);
                AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "onAdImpression", "" + adType, 0);
                // Type 34 additionally reports the title and call to action taken from the AdMob
                // loader singleton.
                if (adType == 34) {
                    AdEventReporter.reportAdEvent("adNativeCategory", "impression", 34, 2021, AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(), 0);
                }

            }

            @Override
            public void onClick(int adType, NativeAdData s, boolean isLeft) {
                DTLog.i(TAG, "getSplashAdView onClick adType = " + adType);
                AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "clickLaunchAD", adType + "", 0);
                // The listener is cleared on the first click, so later clicks on this ad are not
                // tracked.
                loadedAdData.setListener(null);

                if (adType == 34) {
                    AdEventReporter.reportAdEvent("adNativeCategory", "click", 34, 2021, AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(), 0);
                }
            }
        });

        NativeViewFactory viewFactory = new NativeViewFactory();
        return viewFactory.createView(activity, loadedAdData, 4, 2021);
    }

    /**
     * Builds the promotion view. Config type 2 selects the full-screen layout and any other type
     * the standard one.
     */
    public final View createOperationView(Context context) {

        final PhoneDiversionPCConfig config = SkyAppInfo.getInstance().getConfig().getPhoneDiversionPCConfig();
        View view;
        if (config.getType() == 2) {
            view = LayoutInflater.from(context).inflate(LayoutRes.splash_full_screen_activity, null);
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes.splash_view_activity, null);
        }

        TextView title = view.findViewById(ViewIds.tv_title);
        TextView content = view.findViewById(ViewIds.tv_content);
        ImageView imageView = view.findViewById(ViewIds.img_content);
        view.findViewById(ViewIds.rl_ad_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty jump link makes taps do nothing and track nothing.
                if (StringUtils.isEmpty(config.getJumpLink())) {
                    return;
                }

                AnalyticsTracker.getInstance().trackEventImpl("operational_activities", "clickLaunchAD", "" + config.getStartTime(), 0);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(config.getJumpLink());
                intent.setData(content_url);
                context.startActivity(intent);
            }
        });

        title.setText(config.getTitle());
        content.setText(config.getSubheading());

        // The saved file is preferred, with the remote picture link as a fallback.
        if (isImageDownloaded("" + config.getEndTime())) {
            File file = new File(getLocalImagePath("" + config.getEndTime()));
            Glide.with(context).load(file).into(imageView);
        } else {
            Glide.with(context).load(config.getPicturesLink()).into(imageView);
        }

        // These are the counters canShowByCount reads, so building this view uses up one of the
        // day's allowed shows.
        SkyPreferences.setSplashAdShowTimeForMine(System.currentTimeMillis());
        SkyPreferences.setSplashAdShowCountForMine(SkyPreferences.getSplashAdShowCountForMine() + 1);
        AnalyticsTracker.getInstance().trackEventImpl("operational_activities", "show", "" + config.getStartTime(), 0);

        return view;
    }

    /**
     * Zero means not yet measured. The measurement is taken once from the current activity and
     * then reused.
     */
    public int screenWidthDp = 0;
    public int screenHeightDp = 0;

    /**
     * 判断高宽是否是小屏
     */
    public final boolean isSmallScreen() {
        if (screenWidthDp == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            DTApplication.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Measuring also fills the shared ScreenMetrics fields as a side effect.
            ScreenMetrics.widthPixels = dm.widthPixels;
            ScreenMetrics.heightPixels = dm.heightPixels;
            ScreenMetrics.density = dm.density;
            screenWidthDp = (int) (ScreenMetrics.widthPixels / ScreenMetrics.density);
            screenHeightDp = (int) (ScreenMetrics.heightPixels / ScreenMetrics.density);
        }

        // Example: 720x1280 at density 2.0 gives 360x640 dp, not small. 480x800 at density 1.5
        // gives 320x533 dp, also not small, because the width test is strictly under 320.
        return (screenWidthDp < 320 || screenHeightDp < 500);

    }

    public void saveBitmap(Context context, String endTime, byte[] bitmap) {
        // Writes only when external storage is mounted. Otherwise the image is skipped and only
        // logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fOut = null;

            try {
                File path = new File(PathUtil.splashImageDir);
                if (!path.exists()) {
                    path.mkdirs();
                }

                String splashAdImgFile = getLocalImagePath(endTime);
                // An existing file for the same end time is overwritten.
                fOut = new FileOutputStream(splashAdImgFile);
                fOut.write(bitmap);

                DTLog.i(TAG, "saveBitmap success = " + splashAdImgFile);
                AnalyticsTracker.getInstance().trackEventImpl("operational_activities", "image_download_success", "" + splashAdImgFile, 0);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the stream is released even when the write fails.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            DTLog.i(TAG, "saveBitmap sdcard unable");
        }
    }

    /**
     * Detaches the interaction and expand listeners from both loader singletons.
     */
    public void clearAdCallbacks() {
        AdMobNativeAdLoader2.getInstance().setInteractionListener(null);
        AmazonBigNativeAdLoader.getInstance().setExpandListener(null);
    }

    /**
     * Without a waiting caller, a load that completes later is kept as loadedAd rather than
     * delivered.
     */
    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * onAdLoaded reports a type while loading is under way. onViewReady delivers the view, which
     * may be null, and onNoAd means nothing will be shown.
     */
    public interface SplashAdListener {
        void onAdLoaded(int source);

        void onViewReady(View view);

        void onNoAd();
    }

    /**
     * Returns true only when the promotion view was delivered to the listener. In every other case
     * the caller continues with the ad path.
     */
    public final boolean showPhoneDiversionIfActive(Context context, SplashAdListener listener) {
        if (context == null) {
            return false;
        }

        SkyAppInfo skyAppInfo = SkyAppInfo.getInstance();
        if (skyAppInfo.getConfig() == null) {
            return false;
        }

        final PhoneDiversionPCConfig config = SkyAppInfo.getInstance().getConfig().getPhoneDiversionPCConfig();
        // A start or end time of 0 means no campaign is configured. The times are multiplied by
        // 1000 below, so they are held in seconds.
        if (config == null || (config.getStartTime() == 0 || config.getEndTime() == 0)) {
            return false;
        }

        boolean alreadyDownloadImage = isImageDownloaded("" + config.getEndTime());
        DTLog.i(TAG, "alreadyDownloadImage = " + alreadyDownloadImage);

        // Before the campaign, as judged day by day by isTimeAfter, the image is preloaded so it
        // is ready once the window opens.
        if (!isTimeAfter(System.currentTimeMillis(), (config.getStartTime() * 1000L))) {
            //活动未开始
            if (!isImageDownloaded("" + config.getEndTime())) {
                downloadImage(context, config.getPicturesLink(), "" + config.getEndTime());
                DTLog.i(TAG, "活动未开始，下载图片");
                AnalyticsTracker.getInstance().trackEventImpl("operational_activities", "image_download_start", config.getEndTime() + " preload ", 0);
            }

            DTLog.i(TAG, "活动未开始");
            return false;
        } else {
            if (isTimeAfter(System.currentTimeMillis(), (config.getStartTime() * 1000L)) && !isTimeAfter(System.currentTimeMillis(), (config.getEndTime() * 1000L))) {
                //活动开始但是未结束

                if (!isImageDownloaded("" + config.getEndTime())) {
                    downloadImage(context, config.getPicturesLink(), "" + config.getEndTime());
                    DTLog.i(TAG, "活动已经开始本地没图片，下载图片");
                    AnalyticsTracker.getInstance().trackEventImpl("operational_activities", "image_download_start", config.getEndTime() + " in activities ", 0);
                    return false;
                } else {

                    if(!canShowByCount(config.getDisplayTimes())){
                        DTLog.i(TAG, "活动已经开始次数不满足，不显示运营图片");
                        return false;
                    }

                    DTLog.i(TAG, "活动已经开始次数满足，显示运营图片");
                    // Delivered directly to the passed listener without setting the listener
                    // field, so loadedAd and pending loads are untouched.
                    listener.onViewReady(createOperationView(context));

                    return true;
                }
            } else {

                // After the end day the stored image is removed, and the method returns false so
                // the ad path runs.
                deleteDownloadedImage("" + config.getEndTime());
                DTLog.i(TAG, "活动已经结束，删除本地运营图片");
            }
        }

        return false;
    }

}
