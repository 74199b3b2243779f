/*
 * Builds views for an Audience Network NativeAd. createView inflates the banner, loading or end
 * layout by layoutType, and bindAdViews fills it with text from the ad and an AdChoices view. It
 * then registers the root view and selected children with the SDK for interaction. Each bind first
 * unregisters the ad from any earlier view, so one ad can be rebound to a fresh layout.
 */
package ad.nativeloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import me.elrania.app.im.log.DTLog;

import java.util.ArrayList;
import java.util.List;

public class FacebookViewProducer implements NativeViewProducer {
    public NativeAd nativeAd;
    public int layoutType;
    public int viewStyle;
    public FacebookViewProducer(NativeAd ad, int layoutType, int viewStyle) {
        nativeAd = ad;
        this.layoutType = layoutType;
        this.viewStyle = viewStyle;
    }

    @Override
    public View createView(Context context) {
        // layoutType 1 is banner, 2 loading and 3 end; any other value returns null, including the
        // splash type 4 that other producers accept.
        switch (layoutType) {
            case 1:
                return createBannerView(context);
            case 2:
                return createLoadingView(context);
            case 3:
                return createEndView(context);
        }
        return null;
    }

    public final View createBannerView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.audience_network_banner_item, null);
        bindAdViews(context, view, nativeAd);
        return view;
    }

    public final View createEndView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.audience_network_end, null);
        bindAdViews(context, view, nativeAd);
        return view;
    }

    public final View createLoadingView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.audience_network_loading, null);
        bindAdViews(context, view, nativeAd);
        return view;
    }

    public final void bindAdViews(Context context, View view, NativeAd ad) {
        ad.unregisterView();
        // The title, body and install button are used without null checks, so every layout must
        // contain tv_title, tv_content and btn_install; the other views are optional.
        AdIconView iconView = view.findViewById(ViewIds.iv_icon);
        TextView headerTV = view.findViewById(ViewIds.tv_title);
        TextView contentTV = view.findViewById(ViewIds.tv_content);
        Button ctaButton = view.findViewById(ViewIds.btn_install);
        RelativeLayout adChoicesContainer = view.findViewById(ViewIds.layout_ad_choice);
        TextView socialTV = view.findViewById(ViewIds.tv_social);
        MediaView mediaView = view.findViewById(ViewIds.mv_media);
        TextView adTag = view.findViewById(ViewIds.ad_tag);
        TextView sponsored = view.findViewById(ViewIds.native_ad_sponsored_label);
        // The title shows the advertiser name, not a headline.
        headerTV.setText(ad.getAdvertiserName());
        contentTV.setText(ad.getAdBodyText());
        ctaButton.setText(ad.getAdCallToAction());
        DTLog.i("FBAdViewProducer", "FB getAdCallToAction = "+ad.getAdCallToAction());
        if (adTag != null) {
            adTag.setText(ad.getAdTranslation());
        }
        // Add the Ad choices icon
        if (adChoicesContainer != null) {
            AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
            // Clearing the container before inserting at index 0 keeps a rebind from stacking a
            // second AdChoices view.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView, 0);
        }
        if (socialTV != null) {
            socialTV.setText(ad.getAdSocialContext());
        }
        if (sponsored != null) {
            sponsored.setText(ad.getSponsoredTranslation());
        }

        // The title, button and body are always clickable, while the tag, media and icon views
        // join only when the layout has them. The media and icon views passed to registration may
        // be null.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(headerTV);
        clickableViews.add(ctaButton);
        clickableViews.add(contentTV);
        if (adTag != null) {
            clickableViews.add(adTag);
        }
        if (mediaView != null) {
            clickableViews.add(mediaView);
        }
        if (iconView != null) {
            clickableViews.add(iconView);
        }
        ad.registerViewForInteraction(view, mediaView, iconView, clickableViews);
    }


}
