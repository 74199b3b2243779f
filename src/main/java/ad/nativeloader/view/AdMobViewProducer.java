/*
 * Builds Android views for one AdMob unified native ad. createView picks a layout by layoutType
 * and inflates it into a new UnifiedNativeAdView. It then binds the ad's headline, body,
 * call-to-action, advertiser and images into that view: the banner layout through bindBannerViews,
 * and the loading, end and splash layouts through bindMediaViews. Each bind method ends by
 * attaching the ad to the view, and images load asynchronously through Glide with
 * DTApplication.getInstance() as its context.
 */
package ad.nativeloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ads.offer.EndOfferManager;
import app.ad.banner.BannerTrickUtil;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import java.util.List;

public class AdMobViewProducer implements NativeViewProducer {
    public static String logTag = "AMAdViewProducer";
    public UnifiedNativeAd nativeAd;
    public int layoutType;
    public int viewStyle;
    public AdMobViewProducer(UnifiedNativeAd ad, int layoutType, int viewStyle) {
        nativeAd = ad;
        this.layoutType = layoutType;
        this.viewStyle = viewStyle;
    }

    @Override
    public View createView(Context context) {
        // layoutType 1 is banner, 2 loading, 3 end and 4 splash; any other value returns null, so
        // callers must handle a missing view.
        switch (layoutType) {
            case 1:
                return createBannerView(context);
            case 2:
                return createLoadingView(context);
            case 3:
                return createEndView(context);
            case 4:
                return createSplashView(context);
        }
        return null;
    }

    public final UnifiedNativeAdView createBannerView(Context context) {
        UnifiedNativeAdView view = new UnifiedNativeAdView(context);
        // The layout is inflated with no parent and added as a child, so the returned root is the
        // UnifiedNativeAdView and the bind step's findViewById calls search the inflated content.
        View content = LayoutInflater.from(context).inflate(LayoutRes.admob_native_banner_black, null);
        view.addView(content);
        bindBannerViews(view, nativeAd);
        return view;
    }

    public final UnifiedNativeAdView createEndView(Context context) {
        UnifiedNativeAdView view = new UnifiedNativeAdView(context);
        View content = LayoutInflater.from(context).inflate(LayoutRes.admob_native_end, null);
        view.addView(content);
        bindMediaViews(view, nativeAd);
        return view;
    }

    public final UnifiedNativeAdView createLoadingView(Context context) {
        UnifiedNativeAdView view = new UnifiedNativeAdView(context);
        View content = LayoutInflater.from(context).inflate(LayoutRes.admob_native_loading, null);
        view.addView(content);
        bindMediaViews(view, nativeAd);
        return view;
    }

    public final View createSplashView(Context context) {
        UnifiedNativeAdView view = new UnifiedNativeAdView(context);
        View content = LayoutInflater.from(context).inflate(LayoutRes.splash_ad_view_for_admob, null);
        view.addView(content);
        bindMediaViews(view, nativeAd);
        return view;
    }

    /**
     * Any asset view may be null when the layout lacks its id. Headline, body, call-to-action and
     * icon views are registered even if null, the advertiser view only when present, and each text
     * is written only when its registered view exists.
     */
    public final void bindMediaViews(UnifiedNativeAdView view, UnifiedNativeAd adMobAd) {
        TextView headerTV = view.findViewById(ViewIds.tv_title);
        TextView contentTV = view.findViewById(ViewIds.tv_content);
        TextView socialTV = view.findViewById(ViewIds.tv_social);
        ImageView iconIV = view.findViewById(ViewIds.iv_icon);
        ImageView contentIV = view.findViewById(ViewIds.iv_content);
        TextView ctaTV = view.findViewById(ViewIds.iv_call_to_action);
        MediaView mediaView = view.findViewById(ViewIds.mv_content);

        view.setHeadlineView(headerTV);
        view.setBodyView(contentTV);
        view.setCallToActionView(ctaTV);
        view.setIconView(iconIV);
        if (socialTV != null) {
            view.setAdvertiserView(socialTV);
        }
        // Forces the call-to-action view visible whatever its layout visibility.
        if (ctaTV != null) {
            ctaTV.setVisibility(View.VISIBLE);
        }

        if (view.getHeadlineView() != null) {
            ((TextView) view.getHeadlineView()).setText(adMobAd.getHeadline());
        }

        if (view.getBodyView() != null) {
            ((TextView) view.getBodyView()).setText(adMobAd.getBody());
        }

        if (view.getCallToActionView() != null) {
            ((TextView) view.getCallToActionView()).setText(adMobAd.getCallToAction());
        }

        if (socialTV != null && view.getAdvertiserView() != null) {
            ((TextView) view.getAdvertiserView()).setText(adMobAd.getAdvertiser());
        }
        // getImages is read once and reused for the content image and for the icon fallback.
        List<NativeAd.Image> images = adMobAd.getImages();
        String imageHear = "";
        // The media view is used only when the layout has both views; otherwise the first static
        // image loads into the content image view when the layout has one.
        if((mediaView == null) || (contentIV == null)){
            DTLog.d(logTag, "resetViewWithData hasVideoContent no");
            // With only a content image view, nothing loads when the ad has no images, and both
            // views keep their layout visibility.
            if (contentIV != null && images.size() > 0) {
                imageHear += images.get(0).getUri();
                if (mediaView != null) {
                    mediaView.setVisibility(View.GONE);
                }
                contentIV.setVisibility(View.VISIBLE);
                view.setImageView(contentIV);
                Glide.with(DTApplication.getInstance())
                        .load(imageHear)
                        .into(contentIV);
            }
        }else{
            DTLog.d(logTag, "resetViewWithData hasVideoContent");
            // With both views present, the MediaView is shown and registered, while the static
            // image view is hidden and left unregistered.
            mediaView.setVisibility(View.VISIBLE);
            contentIV.setVisibility(View.GONE);
            view.setMediaView(mediaView);
        }

        // The icon URL comes from the ad's icon, falling back to the first large image; with
        // neither, imageHear stays empty.
        if (iconIV != null) {
            imageHear = "";
            NativeAd.Image ico = adMobAd.getIcon();
            if (ico != null) {
                imageHear += ico.getUri();
            } else if (images != null && images.size() > 0) {
                imageHear += images.get(0).getUri();
            }
            DTLog.d(logTag, "resetViewWithData hearUrl = "+imageHear);
            Glide.with(DTApplication.getInstance())
                    .load(imageHear)
                    .into(iconIV);
        }
        // setNativeAd runs after all asset views are assigned, so the SDK sees the final set of
        // views.
        view.setNativeAd(adMobAd);
    }

    /**
     * Binds the banner layout. Unlike bindMediaViews, it never registers an icon view, registers a
     * content image view whenever one exists, and always registers the MediaView.
     */
    public final void bindBannerViews(UnifiedNativeAdView view, UnifiedNativeAd adMobAd) {
        TextView headerTV = view.findViewById(ViewIds.tv_title);
        TextView contentTV = view.findViewById(ViewIds.tv_content);
        TextView socialTV = view.findViewById(ViewIds.tv_social);
        ImageView iconIV = view.findViewById(ViewIds.iv_icon);
        ImageView contentIV = view.findViewById(ViewIds.iv_content);
        TextView ctaTV = view.findViewById(ViewIds.iv_call_to_action);
        MediaView mediaView = view.findViewById(ViewIds.mv_content);

        view.setHeadlineView(headerTV);
        view.setBodyView(contentTV);
        view.setCallToActionView(ctaTV);
        if (socialTV != null) {
            view.setAdvertiserView(socialTV);
        }
        if (contentIV != null) {
            view.setImageView(contentIV);
        }

        TextView rewardView = view.findViewById(ViewIds.tv_reward);
        // The reward label shows only when the layout has it, the call-to-action passes
        // isInstallText, and EndOfferManager allows a video offer for type 34; a weight of 50
        // reads "+50MB".
        if (rewardView != null && BannerTrickUtil.isInstallText(adMobAd.getCallToAction())
                && EndOfferManager.getInstance().canShowVideoOfferByAdType(34)) {
            rewardView.setVisibility(View.VISIBLE);
            rewardView.setText("+" + EndOfferManager.getInstance().getVideoOfferWeight() + "MB");
        }

        if (view.getHeadlineView() != null) {
            ((TextView) view.getHeadlineView()).setText(adMobAd.getHeadline());
        }

        if (view.getBodyView() != null) {
            ((TextView) view.getBodyView()).setText(adMobAd.getBody());
        }

        if (view.getCallToActionView() != null) {
            ((TextView) view.getCallToActionView()).setText(adMobAd.getCallToAction());
        }

        if (socialTV != null && view.getAdvertiserView() != null) {
            ((TextView) view.getAdvertiserView()).setText(adMobAd.getAdvertiser());
        }
        List<NativeAd.Image> images = adMobAd.getImages();
        String imageHear = "";
        // The first image loads into the content image view alongside the MediaView rather than
        // instead of it.
        if (contentIV != null && images.size() > 0) {
            imageHear += images.get(0).getUri();
            Glide.with(DTApplication.getInstance())
                    .load(imageHear)
                    .into(contentIV);
        }
        view.setMediaView(mediaView);

        // iconIV and mediaView are dereferenced without null checks, so every banner layout must
        // contain both ids. The icon is hidden and the media view shown.
        iconIV.setVisibility(View.GONE);
        mediaView.setVisibility(View.VISIBLE);

        // The ad is attached last, after every asset view is set.
        view.setNativeAd(adMobAd);
    }
}
