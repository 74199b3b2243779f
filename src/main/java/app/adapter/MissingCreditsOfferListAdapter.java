package app.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;
import app.lorvilor.OfferUtils;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.tools.SupportMailer;

import java.util.ArrayList;

import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.headimg.FacebookHeadImageFetcher;
import me.elrania.app.im.lorvilor.DTLorviLorObject;

/**
 * The offers the user clicked but got no traffic for (FeedbackMissingCreditsOfferListActivity),
 * in the offer wall's row layout. Tapping an offer writes the missing-credit claim e-mail for it:
 * to the provider's support for NativeX, in the GrowMobile form for GrowMobile, else to the app's
 * support.
 */
public class MissingCreditsOfferListAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<DTLorviLorObject> offers = new ArrayList<DTLorviLorObject>();

    public MissingCreditsOfferListAdapter(Activity activity, ArrayList<?> offers) {
        this.activity = activity;
        if (offers != null) {
            for (Object offer : offers) {
                if (offer instanceof DTLorviLorObject) {
                    this.offers.add((DTLorviLorObject) offer);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(LayoutRes.activity_lorvilor_item, parent, false);
            LinearLayout right = (LinearLayout) row.findViewById(ViewIds.ll_right);
            right.removeAllViews();
            right.addView(LayoutInflater.from(activity).inflate(LayoutRes.activity_lorvilor_item_right, right, false));
        }
        final DTLorviLorObject offer = offers.get(position);

        FacebookHeadImageFetcher.E(offer.getImageUrl(), (ImageView) row.findViewById(ViewIds.imageview_offer_image),
                FacebookHeadImageFetcher.Shape.Rectangle);
        row.findViewById(ViewIds.imageview_offer_image_new).setVisibility(View.GONE);
        ((TextView) row.findViewById(ViewIds.tv_ad_type)).setText(OfferUtils.offerTypeCode(offer.getAdProviderType()));
        ((TextView) row.findViewById(ViewIds.textview_title)).setText(offer.getName());
        ((TextView) row.findViewById(ViewIds.textview_content)).setText(Html.fromHtml(OfferUtils.getDisplayDetail(activity, offer)));
        row.findViewById(ViewIds.textview_bottom_img).setVisibility(View.GONE);
        row.findViewById(ViewIds.ll_img).setVisibility(View.GONE);
        row.findViewById(ViewIds.rl_collapse).setVisibility(View.GONE);
        row.findViewById(ViewIds.textview_converation_rate).setVisibility(View.GONE);

        int reward = OfferUtils.rewardOf(offer);
        TextView creditNum = (TextView) row.findViewById(ViewIds.tv_credit_num);
        creditNum.setText("+" + (reward * 30));
        creditNum.setVisibility(reward > 0 ? View.VISIBLE : View.GONE);
        row.findViewById(ViewIds.tv_credit_text).setVisibility(reward > 0 ? View.VISIBLE : View.GONE);

        TextView claim = (TextView) row.findViewById(ViewIds.textview_claim);
        claim.setVisibility(View.VISIBLE);
        claim.setText(StringResources.sky_missing_traffic);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claim(offer);
            }
        });
        return row;
    }

    /**
     * Writes the claim e-mail for the offer.
     */
    public void claim(DTLorviLorObject offer) {
        AnalyticsTracker.getInstance().trackEventImpl("super_offerwall", "claim_missing_credit",
                OfferUtils.offerTypeCode(offer.getAdProviderType()), 0L);
        AdvertisingIdClient.Info info = AppInfo.getInstance().getAdvertisingInfo();
        String advertisingId = info != null && info.getId() != null ? info.getId() : "";
        if (offer.getAdProviderType() == AdProviderType.AD_PROVIDER_TYPE_NATIVEX) {
            SupportMailer.sendNativeXClaimEmail(activity, activity.getPackageName(), offer.getName(), offer.getOfferId(),
                    offer.getReward(), offer.getClickedTime(), advertisingId);
        } else if (offer.getAdProviderType() == AdProviderType.AD_PROVIDER_TYPE_GROW) {
            SupportMailer.sendMissingGrowCreditsEmail(activity, offer.getName(), offer.getOfferId(), offer.getReward(),
                    offer.getClickedTime());
        } else {
            SupportMailer.sendMissingCreditsEmail(activity, offer, advertisingId);
        }
    }
}
