/*
 * Shows one offer from a DTLorviLorObject in a dialog. onCreate binds the views and fills the
 * title, the detail text and the button label from the offer. A tap on the button dismisses the
 * dialog, launches the offer through LorviLorManager, then records analytics events; the close
 * image only dismisses. show() does nothing while the app is in the background or the activity is
 * finishing. The offer is stored by the constructor and read without a null check in onCreate and
 * onClick.
 */
package app.checkin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.lorvilor.OfferUtils;
import app.lorvilor.LorviLorManager;
import app.tools.VpnChecker;

import org.apache.commons.lang3.exception.ExceptionUtils;
import me.elrania.app.im.headimg.FacebookHeadImageFetcher;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.lorvilor.DTLorviLorObject;

public class LorviLorDialog extends Dialog implements View.OnClickListener {
    public Activity mActivity;
    public ImageView closeImage;
    public ImageView photoView;
    public TextView titleView;
    public TextView btnText;
    public TextView detailView;
    public TextView hintView;
    public LinearLayout btnLayout;
    
    /**
     * Offer that fills the views in onCreate and is handed to LorviLorManager.launchOffer when the
     * button is tapped.
     */
    public DTLorviLorObject offerObject;
    
    public LorviLorDialog(Activity context, int theme, DTLorviLorObject object) {
        super(context, StyleIds.dialog_new);
        
        this.mActivity = context;
        this.offerObject = object;
    }
    
    @Override
    public void onClick(View v) {
        // Only the close image and the button layout get this listener in onCreate, so these two
        // ids are the only cases.
        int id = v.getId();
        if (id == ViewIds.dialog_close_image) {
            this.dismiss();
        } else if (id == ViewIds.dialog_btn) {
            // Dismissal comes before the try block, so the dialog closes even when launching the
            // offer throws.
            this.dismiss();
            try {
                LorviLorManager.getInstance().launchOffer(mActivity, offerObject);
                
                // The same action is tracked under two categories; the VPN event is added only
                // when VpnChecker reports its feature enabled, and it carries the device uuid as
                // its label.
                AnalyticsTracker.getInstance().trackEventImpl("super_offerwall", "click_offer_url", null, 0L);
                AnalyticsTracker.getInstance().trackEventImpl("sky_earn_traffic", "click_offer_url", null, 0L);
                if (VpnChecker.getInstance().isFeatureEnabled()) {
                    AnalyticsTracker.getInstance().trackEvent("VPNTipV2", "vpn_click_offer_url", AppInfo.getInstance().getDeviceUuid(), 0L);
                }
                
            } catch (Exception e) {
                // If launchOffer throws, none of the events above are tracked; the full stack
                // trace is logged instead.
                DTLog.e("lorvilor", ExceptionUtils.getStackTrace(e));
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(LayoutRes.activity_sponsorpay_dialog);
        
        closeImage = (ImageView) findViewById(ViewIds.dialog_close_image);
        photoView = (ImageView) findViewById(ViewIds.dialog_photo);
        titleView = (TextView) findViewById(ViewIds.dialog_title);
        detailView = (TextView) findViewById(ViewIds.dialog_text_detail);
        hintView = (TextView) findViewById(ViewIds.dialog_text_hint);
        btnLayout = (LinearLayout) findViewById(ViewIds.dialog_btn);
        btnText = (TextView) findViewById(ViewIds.dialog_btn_text);
                
        closeImage.setOnClickListener(this);
        btnLayout.setOnClickListener(this);
        
        FacebookHeadImageFetcher.D(offerObject.getImageUrl(), photoView);
        
        titleView.setText(offerObject.getName());
        // For offer type 1 the hint is shown. Provider type 6 uses the raw detail HTML only when
        // the reward parses to at least 100 and a detail exists. For example, "150" with a detail
        // uses the detail, while "abc" parses to nothing, keeps reward at 0, and falls back to
        // OfferUtils.getDisplayDetail.
        if (offerObject.getOffertype() == 1) {
            hintView.setVisibility(View.VISIBLE);
            if (offerObject.getAdProviderType() == 6) {
                // Starting at 0 sends an unparsable reward to the generated-detail branch.
                float reward = 0;
                try {
                    reward = Float.parseFloat(offerObject.getReward());
                } catch (NumberFormatException e) {
                    DTLog.e("lorvilor", e.toString());
                }
                if (reward >= 100 && offerObject.getDetail() != null) {
                    Spanned span = Html.fromHtml(offerObject.getDetail());
                    detailView.setText(span);
                    detailView.setGravity(Gravity.LEFT);
                } else {
                    String detailStr = OfferUtils.getDisplayDetail(mActivity, offerObject);
                    Spanned span = Html.fromHtml(detailStr);
                    detailView.setText(span);
                    detailView.setGravity(Gravity.LEFT);
                }
            } else {
                // For other provider types, if isSupportedAdType returns false, the raw detail is
                // used when it is non-null; otherwise detailView keeps the layout's text.
                if (!OfferUtils.isSupportedAdType(offerObject.getAdProviderType())) {
                    if (offerObject.getDetail() != null) {
                        Spanned span = Html.fromHtml(offerObject.getDetail());
                        detailView.setText(span);
                        detailView.setGravity(Gravity.LEFT);
                    }
                } else {
                    String detailStr = OfferUtils.getDisplayDetail(mActivity, offerObject);
                    Spanned span = Html.fromHtml(detailStr);
                    detailView.setText(span);
                    detailView.setGravity(Gravity.LEFT);
                }
            }
        } else {
            // Offer types other than 1 show only the raw detail, if present, and hide the hint.
            if (offerObject.getDetail() != null) {
                Spanned span = Html.fromHtml(offerObject.getDetail());
                detailView.setText(span);
                detailView.setGravity(Gravity.LEFT);
            }
            hintView.setVisibility(View.GONE);
        }
        
        String offerPrice = offerObject.getReward();
        // Reward is parsed as a float like above, and an unparsable reward counts as 0; "5" shows
        // 150 credits.
        int price = 0;
        try {
            // The cast truncates toward zero, so "2.5" gives 75 and "1.01" (about 30.3) gives 30.
            price = (int) (Float.parseFloat(offerPrice) * 30);
        } catch (NumberFormatException | NullPointerException e) {
            DTLog.e("lorvilor", e.toString());
        }
        // The credit count is passed as a string argument to the format resource.
        String earnCredit = mActivity.getString(StringResources.sky_offerwall_dialog_earncredits, price+"");
        btnText.setText(earnCredit);
    }
    
    @Override
    public void show() {
        // When any condition fails the call silently does nothing, so callers cannot assume the
        // dialog is visible afterwards.
        if (!DTApplication.getInstance().isInBackground() && mActivity != null && !mActivity.isFinishing()) {
            super.show();
       }
    }
}
