/*
 * Dialog that tries a list of native ad type codes in order until one delivers a view, then shows
 * it with analytics, an optional reward bar and a close button that appears after a delay.
 * resetAndLoad starts tryNextAd, which hands each code to loadAdWithType. Only type 34 actually
 * loads, and unknown codes fall through to the next entry. In the AdMob listener, onAdClicked
 * advances to the next type and onAdFailed, while the dialog is showing, is handled as the user's
 * click. State shared across these steps includes adType, placement, rewardType and isPlayable:
 * showAdDelayed sets rewardType, and grantReward consumes it when the ad is clicked.
 */
package app.showcase.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import ad.manager.AdEventListener;
import ad.manager.AdEventReporter;
import ad.manager.NativeAdRatioControl;
import ad.manager.ShowcaseAdView;
import ads.offer.EndOfferManager;
import ads.provider.AdMobNativeManager;
import app.ad.install.admob.AdMobNativeAdLoader2;
import app.ad.video.PreloadListener;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AdCacheManager;
import app.checkin.dialog.OfferWallDialog;
import app.event.NativeAdClosedEvent;
import app.showcase.listener.EmptyInterceptListener;
import app.showcase.listener.InterceptListener;
import app.util.NativeAdTools;

import java.util.Arrays;
import java.util.List;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AdInstallRewardController;
import me.elrania.app.im.ad.layout.implement.InterceptLinearLayout;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class NativeAdDialog extends OfferWallDialog implements View.OnClickListener{
    public Context context;
    public int adType;
    public int placement;
    public RelativeLayout adContainer;
    public InterceptLinearLayout interceptLayout;
    public RelativeLayout loadingContainer;
    public ImageView closeButton;
    /**
     * Set in onCreate and cleared by every dismiss call; dismiss calls super only while it is
     * true.
     */
    public boolean isActive = false;
    public List<Integer> adTypeList = null;
    /**
     * Position of the next entry in adTypeList; tryNextAd increments it before loading, so it
     * equals the count of types already tried.
     */
    public int adTypeIndex = 0;
    /**
     * Refreshed by resetListener from the ratio control for the current type and placement; it
     * keeps its previous value when no ratio control is configured.
     */
    public boolean inRatio = false;
    public PreloadListener dialogListener = null;
    /**
     * 0 means no reward, 1 means a click reward and 2 means an install reward; showAdDelayed sets
     * it and grantReward resets it to 0.
     */
    public int rewardType = 0;
    public boolean isPlayable;
    /**
     * Null until setupBonusView runs, which is why every use below checks for null.
     */
    public RelativeLayout bonusContainer;
    public String adName = "";

    public NativeAdDialog(Context context) {
        super(context, app.res.dimen.StyleIds.mydialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        DTLog.i("NativeAdDialogNativeAdLog", "try dismiss");
        DTActivity activity = DTApplication.getInstance().getCurrentActivity();
        if (context != null
                && (context instanceof Activity)
                && isShowing()
                && activity != null
                && isActive
                && !((Activity)context).isFinishing()) {
            DTLog.i("NativeAdDialogNativeAdLog", "dismiss success");
            super.dismiss();
        }
        isActive = false;
    }

    public final void grantReward(int adProviderType) {
        // 1: reward for a click, 2: reward for an install
        if (rewardType == 1) {
            NativeAdTools.grantRewardDelayed(adProviderType);
        } else if (rewardType == 2) {
            AdInstallRewardController.Companion.getInstance().saveOfferClick(adProviderType, placement);
        }

        // Cleared after granting, so a second click grants nothing until showAdDelayed computes a
        // new reward type.
        rewardType = 0;
    }

    /**
     * Needs the content view already set, because it looks up views; install rewards (2) show the
     * video offer weight under the download title, and every other non-zero type shows
     * NativeAdTools.getRewardAmount under the click title. A tap on the bar only shows a toast.
     */
    public final void setupBonusView() {
        bonusContainer = (RelativeLayout) findViewById(app.res.dimen.ViewIds.view_bonus);
        TextView bonusTitle = (TextView) findViewById(app.res.dimen.ViewIds.tv_bonus);
        if (rewardType == 2) {
            String bonusText = context.getString(app.res.dimen.StringResources.bonus_m, EndOfferManager.getInstance().getVideoOfferWeight() + "");
            bonusTitle.setText(String.format("%s %s", context.getString(app.res.dimen.StringResources.native_download_ad_title), bonusText));
        } else {
            String bonusText = context.getString(app.res.dimen.StringResources.bonus_m, NativeAdTools.getRewardAmount() + "");
            bonusTitle.setText(String.format("%s %s", context.getString(app.res.dimen.StringResources.native_click_ad_title), bonusText));
        }
        ImageView arrowView = (ImageView) findViewById(app.res.dimen.ViewIds.iv_arrow);
        Glide.with(DTApplication.getInstance())
                .load(app.res.dimen.DrawableIds.ad_native_arrow_up)
                .into(arrowView);
        bonusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DTApplication.getInstance(), DTApplication.getInstance().getString(app.res.dimen.StringResources.toast_click_ad_bar),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run after setContentView, which onCreate ensures; clicks on the ad layout go to the
     * overridable onAdClicked hook with the current adType.
     */
    public final void initViews() {
        adContainer = (RelativeLayout) findViewById(app.res.dimen.ViewIds.rl_ad_layout);
        interceptLayout = (InterceptLinearLayout) findViewById(app.res.dimen.ViewIds.ll_ad);
        loadingContainer = (RelativeLayout) findViewById(app.res.dimen.ViewIds.rl_loading_content);
            interceptLayout.setInterceptLayoutListener(new InterceptListener() {
                @Override
                public void onClick() {
                    onAdClicked(adType);
                }

                @Override
                public void onIntercept() {
                }
            });
        closeButton = (ImageView) findViewById(app.res.dimen.ViewIds.iv_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * adType is stored before the switch, so later analytics and reward code see the type being
     * loaded.
     */
    public final void loadAdWithType(int adType) {
        DTLog.d("NativeAdDialogNativeAdLog", "yxw test NativeAdDialog loadAdWithType adType = " + adType);
        this.adType = adType;
        switch (adType) {
            case 34: {
                DTLog.i("NativeAdDialogNativeAdLog", "load Admob");
                AdMobNativeManager admobNative = new AdMobNativeManager(context, 2);
                admobNative.setCallback(new AdEventListener() {
                    @Override
                    public void onAdClicked(int index) {
                        DTLog.i("NativeAdDialogNativeAdLog", "yxw test NativeAdDialog native ad request failed admob");
                        tryNextAd();
                    }

                    @Override
                    public void onAdShown(int type) {
                        // Impression report that takes the title and call-to-action from the
                        // AdMobNativeAdLoader2 singleton along with the current rewardType.
                        AdEventReporter.reportAdEvent("adNativeCategory", "impression", 34, placement, AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(), rewardType);
                    }

                    @Override
                    public void onAdFailed(int type) {
                        if (isShowing()) {
                            AdEventReporter.reportAdEvent("adNativeCategory", "click", 34, placement, AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(), rewardType);
                            onClickAd(type);
                        }
                    }

                    @Override
                    public void onAdData(ShowcaseAdView v) {
                        DTLog.i("NativeAdDialogNativeAdLog", "yxw test NativeAdDialog onRequestSuccess admob");
                        View nativeAdView = v.getView();
                        isPlayable = v.isAdReady();
                        showAd(nativeAdView, 34);
                        showAdDelayed(34);
                    }
                });
                // Placement must already be set through setPlacement before a load, since it is
                // passed to the manager here.
                admobNative.setPlacement(placement);
                admobNative.showAd(context);
                break;
            }
            case 39: {
                break;
            }
            // Unhandled codes skip straight to the next entry in the list.
            default: {
                tryNextAd();
                break;
            }
        }
    }

    /**
     * Empty hook that subclasses may override; the intercept listeners call it with the current
     * adType.
     */
    public void onAdClicked(int type) {}

    /**
     * Notifies dialogListener, hides the reward bar, tracks the click by the field adType, grants
     * the reward for the given provider type and then dismisses; the grant comes before dismiss
     * and reads rewardType before it is reset.
     */
    public final void onClickAd(int adProviderType) {
        DTLog.i("NativeAdDialogNativeAdLog", "onClickAd adProviderType = " + adProviderType);
        if (dialogListener != null) {
            dialogListener.onAdShown();
        }
        if (bonusContainer != null) {
            bonusContainer.setVisibility(View.GONE);
        }
        String eventActionTitle = null;
        String eventName = null;
        switch (adType) {
            case 34:
                eventActionTitle = "native_ad_clikced";
                eventName = "admob_native";
                break;
            case 22:
                eventActionTitle = "native_ad_clikced";
                eventName = "flurry_native";
                break;
            case 112:
                eventActionTitle = "native_ad_clikced";
                eventName = "mopub_native";
                break;
            case 39:
                eventActionTitle = "native_ad_clikced";
                eventName = "facebook_native";
                break;
            default:
                break;
        }

        if (eventName != null) {
            AnalyticsTracker.getInstance().trackEventImpl(eventName, BannerInfo.getGaActionPrefix(placement) + eventActionTitle, "", 0);
        }

        grantReward(adProviderType);

        dismiss();
    }

    /**
     * Replaces whatever is in the loading container with the ad view at full width and wrapped
     * height; it does nothing if either view is null.
     */
    public void showAdView(View adView) {
        if (adView != null && loadingContainer != null) {
            loadingContainer.removeAllViews();
            adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingContainer.addView(adView);
        }
    }

    /**
     * Blacklist flags are looked up only for the current type and are only logged; the one stored
     * result is inRatio.
     */
    public final void resetListener() {
        boolean flurryNativeInBlack = false;
        boolean fbNativeInBlack = false;
        boolean  admobNativeInBlack = false;

        if (adType == 22) {
            flurryNativeInBlack = AdConfig.getSharedInstance().isAdInBlackList(22);
        }
        if (adType == 39) {
            fbNativeInBlack = AdConfig.getSharedInstance().isAdInBlackList(39);
        }
        if (adType == 34) {
            admobNativeInBlack = AdConfig.getSharedInstance().isAdInBlackList(34);
        }
        DTLog.i("NativeAdDialogNativeAdLog", "mAdType = " + adType + " ; resetListener flurryNativeInBlack = " + flurryNativeInBlack + " ; fbNativeInBlack = " + fbNativeInBlack +
                " ; admobNativeInBlack = " + admobNativeInBlack);

        NativeAdRatioControl ratioControl =  AdConfig.getSharedInstance().getAdConfigSettings().getNewNativeAdRatioControl();
        if (ratioControl != null) {
            inRatio = ratioControl.isInRatio(adType, placement);
        }

        DTLog.i("NativeAdDialogNativeAdLog", "resetListener mIsInRatio = " + inRatio);
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == app.res.dimen.ViewIds.rl_close || vId == app.res.dimen.ViewIds.iv_close) {
            DTLog.i("NativeAdDialogNativeAdLog", "close Dialog mWaitingAdListener");

            EventBus.getDefault().post(new NativeAdClosedEvent());

            dismiss();
            if (dialogListener != null) {
                dialogListener.onClosed();
            }
            NativeAdTools.reportCancelEvent(adType, placement, rewardType);



        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(app.res.dimen.LayoutRes.dialog_native_ad);
        initViews();
        isActive = true;
        DTLog.i("NativeAdDialogNativeAdLog", "Adprovidertype is " + adType);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setAdTypeList(List<Integer> adTypeList) {
        this.adTypeList = adTypeList;
    }

    public void showAd(View adView, int type) {

        // Returns early before initViews has run or when there is no ad view.
        if (interceptLayout == null || adContainer == null || adView == null) {
            return;
        }

        AdCacheManager.getInstance().takeCachedAd();

        interceptLayout.removeAllViews();
        interceptLayout.addView(adView);
        adContainer.setVisibility(View.VISIBLE);

        // Refreshes inRatio for the type that is now on screen.
        resetListener();

        String eventActionTitle = null;
        String eventName = null;
        // Switches on the field adType, and a type outside these four records no show event.
        switch (adType) {
            case 34:
                eventActionTitle = "native_ad_show";
                eventName = "admob_native";
                break;
            case 22:
                eventActionTitle = "native_ad_show";
                eventName = "flurry_native";
                break;
            case 112:
                eventActionTitle = "native_ad_show";
                eventName = "mopub_native";
                break;
            case 39:
                eventActionTitle = "native_ad_show";
                eventName = "facebook_native";
                break;
        }

        if (eventName != null) {
            AnalyticsTracker.getInstance().trackEventImpl(eventName, BannerInfo.getGaActionPrefix(placement) + eventActionTitle, "", 0);
        }

    }

    /**
     * Needs initViews to have run; it replaces the listener set there with one that also tracks
     * intercepted taps, which are tracked with an empty event name for types other than 34, 22 and
     * 39.
     */
    public void setClickableRects(List<RectF> clickableRects) {
        interceptLayout.setClickableRectList(clickableRects);
        interceptLayout.setInterceptLayoutListener(new EmptyInterceptListener() {
            @Override
            public void onIntercept() {
                String eventName = "";
                if (adType == 34) {
                    eventName = "admob_native";
                } else if (adType == 22) {
                    eventName = "flurry_native";

                } else if (adType == 39) {
                    eventName = "facebook_native";
                }
                AnalyticsTracker.getInstance().trackEventImpl(eventName, BannerInfo.getGaActionPrefix(placement) + "native_ad_clicked_intercept", "", 0);

            }

            @Override
            public void onClick() {
                // The EmptyInterceptListener base does nothing, so the click reaches only the
                // onAdClicked hook.
                super.onClick();
                onAdClicked(adType);
            }
        });
    }

    public void setShouldIntercept(boolean should) {
        interceptLayout.setShouldIntercept(should);
    }
    /**
     * Does nothing unless the dialog is showing; the reward bar is built only when canShowReward
     * returns non-zero, for example 1 builds the click-reward text, which appears 2000 ms later
     * together with the close button.
     */
    public void showAdDelayed(int adType) {
        if (!isShowing()) {
            return;
        }
        this.adName = NativeAdTools.getTagForAdType(adType);
        this.rewardType = NativeAdTools.canShowReward(adType, placement, adName, isPlayable);

        if (rewardType != 0) {
            setupBonusView();
        }


        // the close button and bonus bar appear only after a delay
        DTApplication.getInstance().postDelayedTask(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                if (bonusContainer != null) {
                    bonusContainer.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);
    }


    /**
     * Restarts the chain from the first configured type.
     */
    public void resetAndLoad() {
        adTypeIndex = 0;
        tryNextAd();
    }

    /**
     * With list [34, 22], the first call loads 34 and sets the index to 1; if AdMob fails, the
     * next call loads 22, which falls to default, and the third call finds index 2 equal to the
     * size and reports onLoadFailed; a null list reports the failure at once.
     */
    public void tryNextAd() {
        DTLog.i("NativeAdDialogNativeAdLog", "yxw test NativeAdDialog mAdTypeList = " + (adTypeList != null ? Arrays.toString(adTypeList.toArray()) : null));
        if (adTypeList != null && adTypeIndex < adTypeList.size()) {
            int adType = adTypeList.get(adTypeIndex);
            DTLog.i("NativeAdDialogNativeAdLog", "tryNextAd adType = " + adType);
            adTypeIndex++;
            loadAdWithType(adType);
        } else {
            DTLog.i("NativeAdDialogNativeAdLog", "tryNextAd Don't have next ad ");

            if (dialogListener != null) {
                dialogListener.onLoadFailed();
            }
        }
    }
}
