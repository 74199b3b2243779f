/*
 * Shows offers for reporting missing credits, reusing the offer-wall layout. onCreate finds the
 * views, then setupHeader wires back, hides help, sets the title and calls loadOffers. loadOffers
 * reads the LorviLorManager offer list once and either binds it to MissingCreditsOfferListAdapter
 * or shows the empty state.
 */
package me.elrania.app.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.core.common.R;
import app.adapter.MissingCreditsOfferListAdapter;
import app.analytics.AnalyticsTracker;
import app.lorvilor.LorviLorManager;

import java.util.ArrayList;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaImageView;

public class FeedbackMissingCreditsOfferListActivity extends DTActivity implements View.OnClickListener {

	private static String TAG = "FeedbackMissingCreditsOfferListActivity";

	private AlphaImageView backButton;
	private LinearLayout helpLayout;
	private TextView titleText;
	private RelativeLayout specialLayout;
	private TextView specialText;
	private ListView offerList;
	private LinearLayout noDataLayout;
	private MissingCreditsOfferListAdapter offerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DTLog.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lorvilor);
		findViews();
		setupHeader();
		// The entry event is logged after the list or the empty state is already in place.
		AnalyticsTracker.getInstance().trackEventImpl("super_offerwall", "enter_missing_credit_view", null, 0L);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DTLog.i(TAG, "onDestory...");
	}

	public void findViews() {
		backButton = (AlphaImageView) findViewById(R.id.offer_wall_back);
		helpLayout = (LinearLayout) findViewById(R.id.offer_wall_help);
		titleText = (TextView) findViewById(R.id.offer_wall_title);
		specialLayout = (RelativeLayout) findViewById(R.id.offer_wall_special_layout);
		specialText = (TextView) findViewById(R.id.offer_wall_special_text);
		offerList = (ListView) findViewById(R.id.offer_wall_list);
		noDataLayout = (LinearLayout) findViewById(R.id.offer_wall_no_data);
	}

	public void setupHeader() {
		backButton.setOnClickListener(FeedbackMissingCreditsOfferListActivity.this);
		helpLayout.setVisibility(View.GONE);
		titleText.setText(R.string.sky_missing_traffic);
		loadOffers();
	}
	
	public void loadOffers() {
		// Raw ArrayList taken as-is from LorviLorManager. This local variable shadows the
		// ListView field, so the view is reached through this.offerList.
		ArrayList offerList = LorviLorManager.getInstance().getOfferList();

		// A null or empty list shows the no-data view and hides both the list and the special
		// header; returning here skips adapter creation, so offerAdapter stays null.
		if (offerList == null || offerList.size() == 0) {
			DTLog.d(TAG, "offerList == null || offerList.size() == 0...");
			noDataLayout.setVisibility(View.VISIBLE);
			this.offerList.setVisibility(View.GONE);
			specialLayout.setVisibility(View.GONE);
			return;
		}

		DTLog.d(TAG, "show Missing credit offer list size = " + offerList.size());
		noDataLayout.setVisibility(View.GONE);
		this.offerList.setVisibility(View.VISIBLE);
		specialLayout.setVisibility(View.VISIBLE);
		
		// The adapter receives the list object returned by getOfferList; the list and special
		// header are visible only on this path.
		offerAdapter = new MissingCreditsOfferListAdapter(this, offerList);
		this.offerList.setAdapter(offerAdapter);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener in this class, so other ids pass
		// through with no action.
		if (v.getId() == R.id.offer_wall_back) {
			finish();
		}
	}
}
