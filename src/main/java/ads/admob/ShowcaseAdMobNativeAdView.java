/*
 * Turns AdMob native ads taken from the shared AdMobNativeAdLoader2 cache into a
 * UnifiedNativeAdView with one of several layouts, and reports progress through an
 * AdMobNativeCallback. An ad arrives either by loadNextAd, which asks the loader and waits for its
 * callback, or by isLoaded, which polls the cache at once; both store the ad in nativeAd and then
 * call makeAdView. makeAdView picks a builder from adType4, and each builder inflates a layout
 * into adView and fills it from nativeAd, so nativeAd must be set before any builder runs. getView
 * returns whatever adView the last build produced.
 */
package ads.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.greenrobot.event.EventBus;

import ad.manager.ShowcaseAdView;

import app.ad.banner.BannerTrickUtil;
import app.ad.install.admob.AdMobNativeAdLoader2;
import app.ad.install.admob.NativeAdCallback;
import app.ads.stats.AdCacheManager;
import app.ads.stats.UploadAdDataManager;
import app.analytics.AnalyticsTracker;
import app.event.IntEvent;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.tools.ScreenUtils;
import app.util.DisplayUtils;

import java.util.List;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTTimer;

/**
 * This is the concrete ad view wrapping Admob Native Ad view
 */
public class ShowcaseAdMobNativeAdView extends ShowcaseAdView {
    /**
     * Used to create the wrapper view and inflate layouts; it is also what the large-screen checks
     * measure.
     */
    public Context context;

    /**
     * The ad currently bound to adView; isLoaded destroys it before replacing it with a newly
     * polled ad.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Chooses the layout in makeAdView (for example 102 gives the middle banner), kept apart from
     * the provider type 34 set in the constructor.
     */
    public int adType4;


    /**
     * Points to the loader singleton, so every instance of this view draws from one shared cache.
     */
    public AdMobNativeAdLoader2 adCache;

    /**
     * Returned by getView; makeMiddleBannerView and makeBlackBannerView reuse an existing
     * instance, while the other builders always replace it.
     */
    public UnifiedNativeAdView adView;
    /**
     * May be null; every use is guarded by a null check.
     */
    public AdMobNativeCallback callback;


    /**
     * The provider type is fixed at 34 via setAdType, while the adType argument only chooses the
     * layout; adCache is still null here, so initCache runs the loader's init on each
     * construction.
     */
    public ShowcaseAdMobNativeAdView(Context context, int adType, AdMobNativeCallback callback) {
        this.context = context;
        this.setAdType(34);
        this.adType4 = adType;
        this.callback = callback;
        initCache();
    }


    /**
     * Reads the shared loader directly, so the count is the same for every instance.
     */
    public static int getCachedAdCount() {
        return AdMobNativeAdLoader2.getInstance().getCachedAdCount();
    }


    public static boolean hasCachedAds() {
        return getCachedAdCount() > 0;
    }


    /**
     * Always builds a new wrapper; removeAllViews on it leaves it empty before the lucky-box
     * layout is added and bound.
     */
    public final UnifiedNativeAdView makeLuckyBoxView() {
        adView = new UnifiedNativeAdView(context);
        adView.removeAllViews();
        View view = LayoutInflater.from(context).inflate(LayoutRes.admob_native_ad_for_lucky_box, null);
        adView.addView(view);
        bindAdViews(adView);

        return adView;
    }

    /**
     * Unlike the lucky-box builder, the existing wrapper is kept and only emptied before the new
     * layout goes in.
     */
    public final UnifiedNativeAdView makeMiddleBannerView() {
        if (adView == null) {
            adView = new UnifiedNativeAdView(context);
        }

        View view = null;
        if(ScreenUtils.isLargeScreen(context)) {
            view = LayoutInflater.from(context).inflate(LayoutRes.admob_middle_banner2, null);
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes.admob_middle_banner, null);
        }

        if (ScreenUtils.isLargeScreen(context)) {
            // On large screens the media view gets the screen width less 140 and a height of width
            // / 1.91, cast down: a 1080-wide screen gives 940 by 492; a screen no wider than 140
            // keeps the layout's own size.
            int width = DisplayUtils.getScreenWidth(context) - 140;
            if (width > 0) {
                int height = (int) (width / 1.91);
                MediaView mv = (MediaView) view.findViewById(ViewIds.mv_content);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        width,
                        height
                );
                mv.setLayoutParams(lp);
                DTLog.d("ShowcaseAdMobNativeAdView", "makeBigBannerAdView width =" + width + "  height = " + height);
            }
        }

        // Clears any layout from an earlier build so the wrapper holds only one child.
        adView.removeAllViews();
        adView.addView(view);
        bindAdViews(adView);

        return adView;
    }

    /**
     * Registers the layout's views with the AdMob wrapper, fills them from nativeAd, and finally
     * attaches the ad; a layout without a tv_social view simply gets no advertiser line.
     */
    public final void bindAdViews(UnifiedNativeAdView unifiedAdView) {
        TextView heading = (TextView) unifiedAdView.findViewById(ViewIds.tv_title);
        TextView message = (TextView) unifiedAdView.findViewById(ViewIds.tv_content);
        TextView advertiser = (TextView) unifiedAdView.findViewById(ViewIds.tv_social);
        ImageView icon = (ImageView) unifiedAdView.findViewById(ViewIds.iv_icon);
        TextView button = (TextView) unifiedAdView.findViewById(ViewIds.iv_call_to_action);
        MediaView mv = (MediaView) unifiedAdView.findViewById(ViewIds.mv_content);

        unifiedAdView.setHeadlineView(heading);
        unifiedAdView.setBodyView(message);
        unifiedAdView.setCallToActionView(button);
        unifiedAdView.setIconView(icon);

        if (advertiser != null) {
            unifiedAdView.setAdvertiserView(advertiser);
        }

        if (unifiedAdView.getHeadlineView() != null) {
            ((TextView)unifiedAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (unifiedAdView.getBodyView() != null) {
            ((TextView)unifiedAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (unifiedAdView.getCallToActionView() != null) {
            ((TextView)unifiedAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            // The ready flag follows BannerTrickUtil.isInstallText on the call-to-action text, and
            // is only set when the layout has a call-to-action view.
            this.setAdReady(BannerTrickUtil.isInstallText(nativeAd.getCallToAction()));
        }

        if((advertiser != null && unifiedAdView.getAdvertiserView() != null)) {
            ((TextView) unifiedAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        List<NativeAd.Image> images = nativeAd.getImages();
        // The media view is registered only when the layout has one; images are read here so the
        // icon fallback below can use them.
        if (mv != null) {
            mv.setVisibility(View.VISIBLE);
            unifiedAdView.setMediaView(mv);
        }


        if (icon != null) {
            // Prefer the ad icon; fall back to the first ad image
            NativeAd.Image iconImage = nativeAd.getIcon();
            // getUri is appended to a String, so the URI object is turned into text for Glide;
            // with neither an icon nor any image the string stays as initialised and is still
            // handed to Glide.
            String iconUrl = "";
            if (iconImage != null) {
                iconUrl += iconImage.getUri();
            } else if (images != null && images.size() > 0) {
                iconUrl += images.get(0).getUri();
            }

            Glide
                    .with(DTApplication.getInstance())
                    .load(iconUrl)
                    .into(icon);
        }


        // setNativeAd comes after all asset views are registered, so the wrapper knows every view
        // that belongs to the ad.
        unifiedAdView.setNativeAd(nativeAd);
    }

    /**
     * Same binding as bindAdViews, but for layouts that show media instead of an icon: the icon
     * view is hidden and never registered, and the media view is always made visible.
     */
    public final void bindBannerViews(UnifiedNativeAdView unifiedAdView) {
        TextView heading = (TextView) unifiedAdView.findViewById(ViewIds.tv_title);
        TextView message = (TextView) unifiedAdView.findViewById(ViewIds.tv_content);
        TextView advertiser = (TextView) unifiedAdView.findViewById(ViewIds.tv_social);
        MediaView mediaView = (MediaView) unifiedAdView.findViewById(ViewIds.mv_content);
        ImageView icon = (ImageView) unifiedAdView.findViewById(ViewIds.iv_icon);
        TextView button = (TextView) unifiedAdView.findViewById(ViewIds.iv_call_to_action);


        unifiedAdView.setHeadlineView(heading);
        unifiedAdView.setBodyView(message);
        unifiedAdView.setCallToActionView(button);
        if(advertiser != null) {
            unifiedAdView.setAdvertiserView(advertiser);
        }

        if (unifiedAdView.getHeadlineView() != null) {
            ((TextView)unifiedAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (unifiedAdView.getBodyView() != null) {
            ((TextView)unifiedAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (unifiedAdView.getCallToActionView() != null) {
            ((TextView)unifiedAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            this.setAdReady(BannerTrickUtil.isInstallText(nativeAd.getCallToAction()));
        }

        if((advertiser != null && unifiedAdView.getAdvertiserView() != null)) {
            ((TextView) unifiedAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        unifiedAdView.setMediaView(mediaView);

        icon.setVisibility(View.GONE);
        mediaView.setVisibility(View.VISIBLE);
        unifiedAdView.setNativeAd(nativeAd);
    }

    /**
     * Each invalid ad (no headline) triggers a fresh request through this same method, so the
     * listener keeps asking until a usable ad or an error arrives; the 2000 argument is passed
     * through to the loader unchanged.
     */
    public void loadNextAd() {
        adCache.getNextAdWithListener(new NativeAdCallback() {
            @Override
            public void onAdLoaded(UnifiedNativeAd ad) {
                if (!isValidAd(ad)) {
                    loadNextAd();
                } else {
                    // The ad is stored before makeAdView, because every builder reads nativeAd
                    // while binding.
                    nativeAd = ad;
                    makeAdView();
                    if (callback != null) {
                        callback.onAdReady(ad, ShowcaseAdMobNativeAdView.this);
                    }
                }
            }

            @Override
            public void onAdLoadError(String errorCode) {
                DTLog.d("ShowcaseAdMobNativeAdView", "tryLoadNext onAdLoadError errorCode = " + errorCode);
                if (callback != null) {
                    // Concatenating with "" makes a null error code arrive as the text null rather
                    // than a null reference.
                    callback.onError(errorCode + "");
                }
            }

            @Override
            public void onAdImpression() {
                if (callback != null) {
                    callback.onAdLoaded(null);
                }
            }

            @Override
            public void onAdClicked() {
                DTLog.d("ShowcaseAdMobNativeAdView", "AdmobNative clicked mCurrentAdmobNativeAd = " + nativeAd);
                if (callback != null) {
                    callback.onAdClicked(nativeAd);
                }
            }
        }, 2000);
    }

    @Override
    public View getView() {
        return this.adView;
    }

    /**
     * Not a plain query: it destroys the current ad, takes the next valid one from the cache,
     * rebuilds the view, logs analytics and stores a record, then reports onAdReady and returns
     * true; with nothing usable it reports onAdLoadFailed(0) and returns false.
     */
    @Override
    public boolean isLoaded() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = pollValidAd();
        if (nativeAd != null) {
            // Replaces the loader's interaction listener so clicks on this ad reach
            // callback.onAdClicked through NoOpAdCallback.
            adCache.setInteractionListener(new NoOpAdCallback());
            makeAdView();
            AnalyticsTracker.getInstance().trackEventImpl("flurry_native", "sms_click_showad", null, 0L);
            UploadAdDataManager.getInstance().saveAdToDatabase(System.currentTimeMillis(), this.getAdType(), this.getPlacement());
            if (callback != null) {
                callback.onAdReady(nativeAd, this);
            }
            return true;
        } else {
            if(callback != null) {
                callback.onAdLoadFailed(0);
            }
            return false;
        }
    }

    /**
     * Serves as the loader's interaction listener in isLoaded: onImpression goes to the empty
     * onAdImpression here, while onClick reaches callback.onAdClicked with the current ad.
     */
    public class NoOpAdCallback implements NativeAdCallback, AdMobNativeAdLoader2.AdInteractionListener {

        /**
         * The loader's interaction events, passed on to the callbacks below.
         */
        @Override
        public void onImpression() {
            onAdImpression();
        }

        @Override
        public void onClick() {
            onAdClicked();
        }


        @Override
        public void onAdLoaded(UnifiedNativeAd ad) {}

        @Override
        public void onAdLoadError(String errorCode) {
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdClicked() {
            if (callback != null){
                callback.onAdClicked(nativeAd);
            }
        }
    }

    /**
     * With ads still cached, the timer shows the next one via isLoaded; otherwise it posts an
     * IntEvent carrying this view's ad type, which is 34.
     */
    @Override
    public void onTimer(DTTimer timer) {
        if (hasNext()) {
            isLoaded();
        } else {
            EventBus.getDefault().post(new IntEvent(getAdType()));
        }
    }

    /**
     * Takes ads from the cache until a valid one is found or the cache is empty.
     * @return the last {@link UnifiedNativeAd} taken from the cache,
     *         null, if the cache was empty.
     */
    public final UnifiedNativeAd pollValidAd() {
        UnifiedNativeAd ad = null;
        // The loop checks the shared singleton's count while taking ads from adCache, which is the
        // same loader, so each pass shrinks the count it tests.
        while (AdMobNativeAdLoader2.getInstance().getCachedAdCount() > 0) {
            ad = adCache.getNextAd();
            if (isValidAd(ad)) break;
        }
        return ad;
    }



    public boolean hasNext() {
        boolean hasAd = hasCachedAds();
        DTLog.d("ShowcaseAdMobNativeAdView", "hasNext mCurrentAdmobNativeAd = " + nativeAd + "; hasAd = " + hasAd);
        return hasAd;
    }


    /**
     * Only runs the loader's init when adCache has not yet been set on this instance.
     */
    public final void initCache() {
        if (adCache == null) {
            adCache = AdMobNativeAdLoader2.getInstance();
            adCache.init(DTApplication.getInstance());
        }
    }

    /**
     * A missing headline counts as invalid, since the headline view is the one text field every
     * layout binds.
     */
    public final boolean isValidAd(UnifiedNativeAd ad) {
        return (ad != null && ad.getHeadline() != null);
    }


    /**
     * Reuses the existing wrapper if present and binds with bindBannerViews, so the black layout
     * must provide both iv_icon and mv_content.
     */
    public final UnifiedNativeAdView makeBlackBannerView() {
        if (adView == null) {
            adView = new UnifiedNativeAdView(context);
        }

        adView.removeAllViews();
        View view = LayoutInflater.from(context).inflate(LayoutRes.admob_native_banner_black, null);
        adView.addView(view);
        bindBannerViews(adView);
        return adView;
    }

    public final void makeAdView() {

        // A null ad leaves adView and the impression count untouched.
        if(nativeAd == null) {
            // nothing to build without an ad
            return;
        }

        // The impression is recorded for provider 34 before the switch, so it is counted even when
        // adType4 matches no layout.
        AdCacheManager.getInstance().recordImpression(34);
        DTLog.d("ShowcaseAdMobNativeAdView", "ShowcaseMultiAdView make view with adtype = " + adType4);
        // Codes 1 and 101 share the black banner; any code not listed leaves adView as it was.
        switch (adType4) {
            case 1:
            case 101:
                adView = makeBlackBannerView();
                break;
            case 102:
                adView = makeMiddleBannerView();
                break;

            case 103:
                adView = makeBigBannerView();
                break;

            case 2:
                adView = makeLoadingView();
                break;
            case 3:
                adView = makeEndView();
                break;

            case 104:
                adView = makeLuckyBoxView();
                break;

            default:
                break;

        }

    }

    /**
     * Small screens are tested first, so a device that is both small and large gets the
     * small-device layout but still has its media view resized below.
     */
    public final UnifiedNativeAdView makeBigBannerView() {
        adView = new UnifiedNativeAdView(context);
        adView.removeAllViews();
        View view = null;
        if (ScreenUtils.isSmallScreen()) {
            view = LayoutInflater.from(context).inflate(LayoutRes.admob_big_banner_for_small_device, null);
        } else if(ScreenUtils.isLargeScreen(context)) {
            view = LayoutInflater.from(context).inflate(LayoutRes.admob_big_banner3, null);
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes.admob_big_banner, null);
        }

        if (ScreenUtils.isLargeScreen(context)) {
            // The media view spans the full screen width with height width / 1.91, cast down: a
            // 1080-wide screen gives 1080 by 565.
            int width = DisplayUtils.getScreenWidth(context);
            int height = (int) (width / 1.91);
            MediaView mv = (MediaView) view.findViewById(ViewIds.mv_content);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height
            );
            mv.setLayoutParams(lp);
            DTLog.d("ShowcaseAdMobNativeAdView", "makeBigBannerAdView width =" + width + "  height = " + height);
        }

        adView.addView(view);
        bindAdViews(adView);

        return adView;
    }

    /**
     * Always starts from a new wrapper, then binds the end layout like any icon-based layout.
     */
    public final UnifiedNativeAdView makeEndView() {
        adView = new UnifiedNativeAdView(context);
        adView.removeAllViews();
        View view = LayoutInflater.from(context).inflate(LayoutRes.admob_native_end, null);
        adView.addView(view);
        bindAdViews(adView);

        return adView;
    }

    /**
     * Always starts from a new wrapper, then binds the loading layout like any icon-based layout.
     */
    public final UnifiedNativeAdView makeLoadingView() {
        adView = new UnifiedNativeAdView(context);
        adView.removeAllViews();
        View view = LayoutInflater.from(context).inflate(LayoutRes.admob_native_loading, null);
        adView.addView(view);
        bindAdViews(adView);

        return adView;
    }


}
