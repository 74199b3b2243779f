/*
 * Keeps a list of offers on screen in step with LorviLorManager. onCreate wires the views and the
 * refresh receiver, shows whatever the manager already holds, then asks it to prepare the list.
 * Each refresh broadcast re-runs showOffers, which swaps between the list and the no-data view and
 * reuses one adapter once it is created. Taps go through openOffer to a dialog, and the receiver
 * is unregistered in onDestroy.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.manager.AdManager;
import app.adapter.LorviLorAdapter;
import app.analytics.AnalyticsTracker;
import app.checkin.dialog.LorviLorDialog;
import app.lorvilor.LorviLorManager;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.tools.BroadcastActions;

import java.util.ArrayList;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.view.AlphaImageView;

/**
 * The super offer wall: the offers of LorviLorManager (and the native ad offer, when one is
 * loaded) in LorviLorAdapter's list. Tapping an offer shows it in LorviLorDialog, from where it is
 * launched; help leads to the missing-traffic feedback. The list follows the manager's refresh
 * broadcast.
 */
public class LorvilorActivity extends DTActivity implements View.OnClickListener {
    private static final String TAG = "LorvilorActivity";

    public AlphaImageView backButton;
    public LinearLayout helpLayout;
    public TextView titleText;
    public RelativeLayout specialLayout;
    public ListView offerListView;
    public LinearLayout noDataLayout;
    public LorviLorAdapter adapter;

    /**
     * Registered in onCreate and unregistered in onDestroy; the action check ignores any other
     * intent delivered to it.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.refreshLorviLorAction.equals(intent.getAction())) {
                showOffers();
            }
        }
    };

    /**
     * Opens the wall from the screen; without one it is started as a new task from the
     * application.
     */
    public static void launchFrom(Activity activity) {
        // From an activity the wall joins that activity's task; the application context is not an
        // activity, so Android requires FLAG_ACTIVITY_NEW_TASK to start it there.
        if (activity != null) {
            activity.startActivity(new Intent(activity, LorvilorActivity.class));
        } else {
            Intent intent = new Intent(DTApplication.getInstance(), LorvilorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DTApplication.getInstance().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_lorvilor);
        backButton = (AlphaImageView) findViewById(ViewIds.offer_wall_back);
        helpLayout = (LinearLayout) findViewById(ViewIds.offer_wall_help);
        titleText = (TextView) findViewById(ViewIds.offer_wall_title);
        specialLayout = (RelativeLayout) findViewById(ViewIds.offer_wall_special_layout);
        offerListView = (ListView) findViewById(ViewIds.offer_wall_list);
        noDataLayout = (LinearLayout) findViewById(ViewIds.offer_wall_no_data);

        titleText.setText(StringResources.more_offers);
        // The special offer area is hidden on this screen and nothing here shows it again.
        specialLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        offerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Anything in the list that is not an offer object is ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof DTLorviLorObject) {
                    openOffer((DTLorviLorObject) item);
                }
            }
        });

        // Registered before the first showOffers and the prepare call, so a refresh broadcast sent
        // while the list is being prepared is received.
        registerReceiver(refreshReceiver, new IntentFilter(BroadcastActions.refreshLorviLorAction));
        AnalyticsTracker.getInstance().trackEventImpl("super_offerwall", "enter_offerwall", null, 0L);
        showOffers();
        // The list shown just above is what the manager held before this call; any later list
        // reaches the screen only through the refresh broadcast, which calls showOffers again.
        LorviLorManager.getInstance().prepareLorviLorList();
    }

    /**
     * Shows the offer; native ad rows handle their own taps.
     */
    public final void openOffer(DTLorviLorObject offer) {
        if (offer.getOffertype() == DTLorviLorObject.OFFER_TYPE_NATIVE) {
            return;
        }
        AnalyticsTracker.getInstance().trackEventImpl("super_offerwall", "click_offer", offer.getName(), 0L);
        new LorviLorDialog(this, StyleIds.dialog_new, offer).show();
    }

    /**
     * Shows the manager's offers, or the no-data view when there are none.
     */
    public final void showOffers() {
        ArrayList<DTLorviLorObject> offers = LorviLorManager.getInstance().getDisplayOffers();
        // The native offer, when one is loaded, is appended after the manager's offers, so it is
        // the last row, and it alone can make the list non-empty.
        DTLorviLorObject nativeOffer = AdManager.getInstance().getFlurryNativeOfferItem();
        if (nativeOffer != null) {
            offers.add(nativeOffer);
        }
        DTLog.i(TAG, "showOffers count = " + offers.size());
        // With no offers the no-data view replaces the list and the adapter is left as it was.
        if (offers.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            offerListView.setVisibility(View.GONE);
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        offerListView.setVisibility(View.VISIBLE);
        // The first non-empty list creates and sets the adapter; later ones replace its data and
        // notify the list.
        if (adapter == null) {
            adapter = new LorviLorAdapter(this, offerListView, offers);
            offerListView.setAdapter(adapter);
        } else {
            adapter.updateOffers(offers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.offer_wall_back) {
            finish();
        } else if (id == ViewIds.offer_wall_help) {
            startActivity(new Intent(this, FeedbackMissingCreditsActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so refresh broadcasts stop reaching this
        // finished screen.
        unregisterReceiver(refreshReceiver);
    }
}
