/*
 * Builds the offer tip view in code from one offer and handles its three taps. The caller creates
 * it with the screen, the tip and the offer, then calls showOfferTip. That method checks the offer
 * and the screen, logs a show event and shows the dialog. onCreate then builds the layout, which
 * reads the offer throughout; getDifficultyText and OfferUtils supply the derived texts. A tap on
 * either button dismisses the dialog, logs an event, and opens the wall or launches the offer; the
 * cross only dismisses.
 */
package app.checkin.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.lorvilor.LorviLorManager;
import app.lorvilor.OfferUtils;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.ui.base.BaseDialog;

import me.elrania.app.im.activity.LorvilorActivity;
import me.elrania.app.im.datatype.OfferTip;
import me.elrania.app.im.headimg.FacebookHeadImageFetcher;
import me.elrania.app.im.lorvilor.DTLorviLorObject;

/**
 * The offer tip (OfferTipManager): points the user to one offer of the super offer wall with its
 * icon, name, detail, reward and how easy it is. "More offers" opens the wall, the reward button
 * launches the offer, the cross closes the tip.
 */
public class OfferTipDialog extends BaseDialog implements View.OnClickListener {
    public final Activity activity;
    public final OfferTip offerTip;
    /**
     * Must be non-null by onCreate: the layout, difficulty and click code all use it without
     * checks, so showOfferTip is the entry point that filters out a null offer.
     */
    public final DTLorviLorObject offer;

    public OfferTipDialog(Activity activity, int theme, OfferTip offerTip, DTLorviLorObject offer) {
        super(activity, theme);
        this.activity = activity;
        this.offerTip = offerTip;
        this.offer = offer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContent());
        // Taps outside the dialog do not close it, so only the cross and the two buttons can.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the tip for its offer; nothing is shown without an offer or once the screen is
     * finishing.
     */
    public void showOfferTip() {
        // Returns without any signal, so the caller cannot tell that nothing was shown.
        if (offer == null || activity.isFinishing()) {
            return;
        }
        // The show event is logged before the dialog appears, labelled with the offer name.
        AnalyticsTracker.getInstance().trackEventImpl("offer_tip", "show", offer.getName(), 0L);
        show();
    }

    /**
     * How easy the offer is, from its conversion rate: from 0.3 "easiest", from 0.1 "easy",
     * below that "value".
     */
    public int getDifficultyText() {
        // For example, a rate of 0.25 fails the 0.3 test and passes 0.1, giving easy; 0.3 itself
        // gives easiest, and 0.05 falls through to value.
        float rate = offer.getConverationRate();
        if (rate >= 0.3f) {
            return StringResources.offer_value_type_easiest;
        } else if (rate >= 0.1f) {
            return StringResources.offer_value_type_easy;
        }
        return StringResources.offer_value_type_value;
    }

    public final View buildContent() {
        // Padding is 12 dp truncated to whole pixels, e.g. 36 px at density 3.0; the icon size and
        // button padding are derived from it.
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(activity);
        title.setId(ViewIds.offertip_title);
        title.setText(StringResources.offer_tips_dialog_title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // A zero width with weight 1 lets the title take the row's spare width, which pushes the
        // close icon to the right edge.
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView close = new ImageView(activity);
        close.setId(ViewIds.offertip_close);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(this);
        titleRow.addView(close);
        root.addView(titleRow);

        LinearLayout offerRow = new LinearLayout(activity);
        offerRow.setId(ViewIds.offertip_offer_detail_layout);
        offerRow.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(activity);
        icon.setId(ViewIds.offertip_offer_icon);
        // The icon is a square four paddings wide: 144 px at density 3.0.
        int iconSize = pad * 4;
        offerRow.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        FacebookHeadImageFetcher.E(offer.getImageUrl(), icon, FacebookHeadImageFetcher.Shape.Rectangle);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        TextView name = new TextView(activity);
        name.setId(ViewIds.offertip_offer_name);
        name.setText(offer.getName());
        name.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(name);
        TextView detail = new TextView(activity);
        detail.setId(ViewIds.offertip_offer_detail);
        // The detail is parsed as HTML, so its markup shows as styled text rather than raw tags.
        detail.setText(Html.fromHtml(OfferUtils.getDisplayDetail(activity, offer)));
        texts.addView(detail);
        TextView level = new TextView(activity);
        level.setId(ViewIds.offertip_difficult_level);
        // Joins the label and the difficulty word with a single space.
        level.setText(activity.getString(StringResources.difficult_level) + " " + activity.getString(getDifficultyText()));
        texts.addView(level);
        TextView award = new TextView(activity);
        award.setId(ViewIds.offertip_offer_award);
        // The amount shown is the offer's reward times 30, so a reward of 5 shows 150; the right
        // button repeats this same text.
        award.setText(activity.getString(StringResources.sky_offerwall_dialog_earncredits, String.valueOf(OfferUtils.rewardOf(offer) * 30)));
        texts.addView(award);
        offerRow.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(offerRow);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setId(ViewIds.offertip_two_btn_layout);
        TextView more = new TextView(activity);
        more.setId(ViewIds.offertip_left_btn);
        more.setText(StringResources.more_offers);
        more.setGravity(Gravity.CENTER);
        more.setPadding(pad, pad, pad, pad);
        more.setOnClickListener(this);
        // Equal weights on zero widths split the row evenly between the two buttons.
        buttons.addView(more, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView go = new TextView(activity);
        go.setId(ViewIds.offertip_right_btn);
        go.setText(activity.getString(StringResources.sky_offerwall_dialog_earncredits, String.valueOf(OfferUtils.rewardOf(offer) * 30)));
        go.setGravity(Gravity.CENTER);
        go.setPadding(pad, pad, pad, pad);
        go.setTypeface(Typeface.DEFAULT_BOLD);
        go.setOnClickListener(this);
        buttons.addView(go, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        return root;
    }

    @Override
    public void onClick(View v) {
        // The id is read before dismissing; a tap on the cross matches neither branch below, so it
        // only closes the dialog.
        int id = v.getId();
        dismiss();
        if (id == ViewIds.offertip_left_btn) {
            AnalyticsTracker.getInstance().trackEventImpl("offer_tip", "more_offers", null, 0L);
            LorvilorActivity.launchFrom(activity);
        } else if (id == ViewIds.offertip_right_btn) {
            // The launch event uses the offer name as its label, the same label as the show event.
            AnalyticsTracker.getInstance().trackEventImpl("offer_tip", "launch_offer", offer.getName(), 0L);
            LorviLorManager.getInstance().launchOffer(activity, offer);
        }
    }
}
