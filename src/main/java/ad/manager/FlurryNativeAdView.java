package ad.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import me.elrania.app.im.adinterface.NativeAd;
import me.elrania.app.im.adinterface.NativeAdEventListener;
import me.elrania.app.im.adinterface.NativeAdInfo;
import me.elrania.app.im.headimg.FacebookHeadImageFetcher;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;

import org.droidparts.util.Strings;
import org.droidparts.util.ui.ViewUtils;

import app.analytics.AnalyticsTracker;
import app.ads.stats.AdCacheManager;
import app.ads.stats.UploadAdDataManager;
import app.event.EmptyEventF;
import app.event.IntEvent;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.lorvilor.OfferUtils;
import app.tools.ImageLoaderUtil;

public class FlurryNativeAdView extends ShowcaseAdView
{

    public final static String TAG = "ShowcaseFlurryAdView";
    public Context context;
    public NativeAd nativeAd = null;
    public View rootView;
    
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public LinearLayout starburstLayout;
    public NativeAdInfo currentAd = null; // binded ad info
    public NativeAdInfo pendingAd = null;
    public NativeAdEventListener eventListener = null;

    public ImageView imageView;
    public LinearLayout imageLayout;
    public RelativeLayout collapseLayout;
    public RelativeLayout ctaLayout;
    public boolean expanded;

    @Override
    public View getView() {
        return rootView;
    }

    public FlurryNativeAdView(Context context, NativeAd nativeAd) {
        this.context = context;
        this.nativeAd = nativeAd;
        EventBus.getDefault().register(this);
    }


    @Override
    public boolean isLoaded() {
        // Either reuses an ad already staged by loadNextAd or tries to stage one now; only a
        // staged ad gets bound and counted.
        if (pendingAd != null || loadNextAd()) {
            if (pendingAd != null) {
                bindAd(pendingAd);
                AnalyticsTracker.getInstance().trackEventImpl("flurry_native", "sms_click_showad", null, 0);
                UploadAdDataManager.getInstance().saveAdToDatabase(System.currentTimeMillis(), this.getAdType(), this.getPlacement());
                // Clearing the staged ad means the next call must fetch a fresh one instead of
                // rebinding the same ad.
                pendingAd = null;
                return true;
            }
        }

        return false;
    }

    public final String getActionPrefix() {
        // The root view's tag holds the placement number, so this throws if createView has not run
        // or the tag is unset.
        int placement = (int) rootView.getTag();
        DTLog.d(TAG,"GetGaActionPrefix placement "+placement);
        String gaActionPrefix = "";
        if(placement == 8) {
            gaActionPrefix = "chat_";
        }else if (placement == 7){
            gaActionPrefix = "msg4th_";
        }else if (placement == 6){
            gaActionPrefix = "msglsit_";
        }else{
            gaActionPrefix = "";
        }
        return gaActionPrefix;
    }

    public boolean loadNextAd() {
        if (nativeAd == null)
            return false;

        NativeAdInfo next = null;

        int count = 0;

        // Tries at most 10 candidates, skipping ones already clicked or matching the bound ad by
        // trimmed title.
        for (count = 0; count < 10; count++) {
            Log.d(TAG, "hasNext() count : " + count);
            NativeAdInfo candidate = nativeAd.getNextAdInfo();

            next = candidate;

            if (candidate == null) {
                break;
            }

            if (!ShowcaseAdHistory.getInstance().hasClicked(candidate.title, 22) ) {
                // check is duplicated

                if (!isDuplicate(candidate)) {

                    break;
                }
            }
        }

        // All 10 candidates were rejected, so fall back to the secondary ad's already-shown list,
        // excluding the current ad.
        if (count >= 10) {
            if (null != ShowcaseAdManager.getInstance().secondaryAd)
            {
                next = ShowcaseAdManager.getInstance().secondaryAd.getShowedAdInfo(currentAd);
                DTLog.d(TAG, "get ad info from showed list, info: " + next);
            }

            if (null == next) {
                DTLog.d(TAG, "all ads are clicked.");
                pendingAd = null;
                return false;
            }
        } else if (next == null) {
            pendingAd = null;
            return false;
        } else if (isDuplicate(next)) {
            if (null != ShowcaseAdManager.getInstance().secondaryAd)
            {
                next = ShowcaseAdManager.getInstance().secondaryAd.getShowedAdInfo(next);
            }

            if (null == next)
            {
                pendingAd = null;
                return false;
            }
        }

        pendingAd = next;

        return true;
    }

    // EventBus callback on the main thread
    public void onEventMainThread(EmptyEventF ev) {
        // Collapses the image by halving its current height; repeated events keep halving it.
        expanded = false;
        if (imageView != null) {
            imageView.setMaxHeight(imageView.getHeight() / 2);
        }
    }

    @Override
    public void onTimer(DTTimer timer) {
        // Stages the next ad and binds it; when none is available, posts this view's ad type so
        // listeners can react.
        if (this.loadNextAd()) {
            this.isLoaded();
        } else {
            EventBus.getDefault().post(new IntEvent(this.getAdType()));
        }
    }

    /**
     * Treats null as a duplicate so it is never shown; with nothing bound yet, any ad counts as
     * new.
     */
    public final boolean isDuplicate(NativeAdInfo info) {

        if (null == info)
            return true;

        if (null == currentAd)
            return false;

        // Titles are compared only after trimOfferName, so names that differ in the parts it
        // removes still match.
        String newName = OfferUtils.trimOfferName(info.title);
        String oldName = OfferUtils.trimOfferName(currentAd.title);

        if (oldName.equals(newName) ) {
            return true;
        }

        return false;
    }

    public final void createView() {

        DTLog.d(TAG, "ShowcaseMultiAdView make view");

        rootView = LayoutInflater.from(this.context)
                .inflate(LayoutRes.pn_view_row_native_delegate, null);

        // create icon view.
         iconView = (ImageView) rootView.findViewById(ViewIds.view_icon);

        // create title view.
         titleView = (TextView) rootView.findViewById(ViewIds.view_title);
         descriptionView = (TextView) rootView.findViewById(ViewIds.view_description);
         starburstLayout = rootView.findViewById(ViewIds.ad_Starburst);

         collapseLayout = rootView.findViewById(ViewIds.rl_collapse);
         ctaLayout = rootView.findViewById(ViewIds.rl_cta);
         imageView = rootView.findViewById(ViewIds.img);

        imageLayout = rootView.findViewById(ViewIds.ll_img);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindAd(NativeAdInfo info) {

        // Recorded before any view work so isDuplicate compares against this ad even if binding
        // stops partway.
        currentAd = info;

        // record the bound ad info
        if (ShowcaseAdManager.getInstance().secondaryAd != null)
        {
            ShowcaseAdManager.getInstance().secondaryAd.addShowedAdInfo(info);
        }


        // Views are built lazily on the first bind and reused afterward.
        if (null == rootView) {
            createView();
        }

        if (null != titleView) {
            titleView.setText(info.title);
        }

        if (null != descriptionView) {
            descriptionView.setText(info.summary);
            ViewUtils.setInvisible(Strings.isEmpty(info.summary),
                    descriptionView);
        }

        if (null != starburstLayout) {
            starburstLayout.setVisibility(View.VISIBLE);
        }

        // load icon.
        if (null != iconView) {

            // Prefers the 82x82 image and falls back to the 40x40 logo when the larger one is
            // absent.
            String url = info.imageUrl_82x82;
            if (null == url) {
                url = info.logoUrl_40x40;
            }
            FacebookHeadImageFetcher.E(url,
                    iconView, FacebookHeadImageFetcher.Shape.Rectangle);
        }

        if (null != imageView) {

            WindowManager wm =
                    (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            imageView.setMaxHeight(height / 3);
            // The default aspect is for the 1200x627 image; a square 627x627 fallback uses ratio
            // 1, for example width 432 gives height 432.
            double ratio = 1200.0 / 627.0;
            String url = info.imageUrl_1200x627;
            if (url == null) {
                url = info.imageUrl_627x627;
                if (url != null) {
                    ratio = 627.0 / 627.0;
                }
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageLayout.getLayoutParams();
            // Portrait sizing uses 40% of the display width, for example 1080 px gives 432 wide
            // and 432 / 1.914 = 225 high.
            params.width = (int)(width * 0.4);
            params.height = (int)(params.width / ratio);

            Configuration mConfiguration = this.context.getResources().getConfiguration();
            int ori = mConfiguration.orientation; //获取屏幕方向
            // In landscape, 40% of the display height is used instead so the image does not take
            // up too much of the row.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                DTLog.d(TAG, "landscape");
                params.width = (int)(height * 0.4);
                params.height = (int)(params.width / ratio);
            }

            imageLayout.setLayoutParams(params);

            ImageLoaderUtil.displayImage(url, imageView);
        }

        if (null != this.nativeAd) {
            // A new listener replaces the previous one on every bind; it captures this ad's info
            // for click bookkeeping.
            this.eventListener = new NativeAdEventListener() {

                @Override
                public void onClicked() {

                    UploadAdDataManager.getInstance().saveClickToDatabase(System.currentTimeMillis(), getAdType(), getPlacement());

                    // Only non-empty titles are saved to click history, since loadNextAd filters
                    // candidates by title.
                    if (null != info.title && !"".equals(info.title)) {
                        ShowcaseAdHistory.getInstance().addAndSave(info.title, FlurryNativeAdView.this.getAdType());
                    }
                    if (null != ShowcaseAdManager.getInstance().secondaryAd)
                        ShowcaseAdManager.getInstance().secondaryAd.addClickedAdInfo(info);
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", getActionPrefix() + "native_ad_clikced", null, 0);
                }

                @Override
                public void onCollapsed() {
                    expanded = false;
                    hideAdLayouts();
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", getActionPrefix() + "native_ad_collapsed", null, 0);
                }

                @Override
                public void onExpanded() {
                    expanded = true;
                    hideAdLayouts();
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", getActionPrefix() + "native_ad_expanded", null, 0);
                }

                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onFetched() {
                }

                @Override
                public void onUnavailable() {

                }

                @Override
                public void onCancelled() {
                    DTLog.d(TAG, "on cancelled");
                }

                @Override
                public void onCloseFullscreen() {
                    DTLog.d(TAG, "on close full screen");
                }

                @Override
                public void onShowFullscreen() {
                    DTLog.d(TAG, "on show full screen");
                }

                @Override
                public void onImpressioned() {
                    DTLog.d(TAG, "Flurry native on Impressioned in adbanner");
                    AdCacheManager.getInstance().recordImpression(22);
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", getActionPrefix() + "native_ad_impression", null, 0);
                }
            };

            this.nativeAd.setNativeAdEventListener(eventListener);

            // Image, call-to-action and collapse areas start hidden; expand and collapse callbacks
            // hide them again.
            hideAdLayouts();
        }
    }

    /**
     * Requires createView to have run; all three layouts are dereferenced without null checks.
     */
    public final void hideAdLayouts() {
        imageLayout.setVisibility(View.GONE);
        ctaLayout.setVisibility(View.GONE);
        collapseLayout.setVisibility(View.GONE);
    }
}
