/*
 * Lists the user's check-ins and level changes in one time-ordered list, with footer rows for the
 * earned and purchased credit totals converted by the configured credit-to-traffic ratio. onCreate
 * binds the views and calls loadHistory, whose callback merges both record kinds into histories,
 * sorts them, fills the adapter, and sizes the list's bottom padding to the footer rows it shows.
 * onDestroy clears the history listener on CheckinManager.
 */
package me.elrania.app.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CheckinHistoryAdapter;
import app.ads.stats.AppConfig;
import app.checkin.CheckinManager;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.tools.TimeTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.elrania.app.im.datatype.DTGetUserCheckinHistoryResponse;
import me.elrania.app.im.datatype.UserCheckinHistory;
import me.elrania.app.im.datatype.UserCheckinRecord;
import me.elrania.app.im.datatype.UserLevelChangedRecord;
import me.elrania.app.im.view.AlphaImageView;

public class CheckinHistoryActivity extends DTActivity implements View.OnClickListener {
	public AlphaImageView backButton;
	public ListView listView;
	/**
	 * Holds both record kinds. Entries are appended on each callback and never removed here.
	 */
	public ArrayList<UserCheckinHistory> histories = new ArrayList<UserCheckinHistory>();
	/**
	 * Scratch reference reassigned for each entry built in the callback.
	 */
	public UserCheckinHistory currentHistory;
	public CheckinHistoryAdapter adapter;
	public TextView earnSumText;
	public TextView purchasedSumText;
	public LinearLayout earnLayout;
	public LinearLayout purchasedLayout;
	/**
	 * Format string with one placeholder, later filled with the converted earned-credits total.
	 */
	public String levelSumTemplate;
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.checkin_back) {
			this.finish();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_checkin_history);
		
		levelSumTemplate = getResources().getString(StringResources.skycheckin_level_sum_credits);
		earnSumText = (TextView) findViewById(ViewIds.earn_sum_credits_sevenday);
		purchasedSumText = (TextView) findViewById(ViewIds.purchased_sum_credits_sevenday);
		earnLayout = (LinearLayout) findViewById(ViewIds.earn_sum_credits);
		purchasedLayout = (LinearLayout) findViewById(ViewIds.purchased_sum_credits);
		listView = (ListView) findViewById(ViewIds.list_view);
		backButton = (AlphaImageView) findViewById(ViewIds.checkin_back);
		backButton.setOnClickListener(this);
		loadHistory();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		CheckinManager.clearHistoryListener();
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onStop() {
		super.onStop();
	}


	public void loadHistory(){
		CheckinManager.requestCheckinHistory(new CheckinManager.CheckinHistoryListener() {
			@Override
			public void onCheckinHistoryResult(DTGetUserCheckinHistoryResponse response) {
				if(response == null){
					return;
				}
				// Type 0 marks a check-in entry carrying earned credits. Type 1 below marks a
				// level change carrying its change type and new level, with changedTime stored in
				// checkinTime so both kinds share one sort key.
				for(UserCheckinRecord record : response.userCheckinRecordList){
					currentHistory = new UserCheckinHistory();
					currentHistory.type = 0;
					currentHistory.timezone = record.timezone;
					currentHistory.checkinTime = record.checkinTime;
					currentHistory.earnedCredits = record.earnedCredits;
					histories.add(currentHistory);
				}
				
				for(UserLevelChangedRecord record : response.userLevelChangedRecordList){
					currentHistory = new UserCheckinHistory();
					currentHistory.type = 1;
					currentHistory.timezone = record.timezone;
					currentHistory.checkinTime = record.changedTime;
					currentHistory.changedType = record.changedType;
					currentHistory.newLevel = record.currentLevel;
					histories.add(currentHistory);
				}
				
				// Sorts ascending by checkinTime, so the oldest entry comes first. Entries with
				// equal times keep their insertion order because Collections.sort is stable.
				Collections.sort(histories, new Comparator<UserCheckinHistory>() {
					@Override
					public int compare(UserCheckinHistory lhs, UserCheckinHistory rhs) {
						if (lhs.checkinTime > rhs.checkinTime) {
							return 1;
						} else if (lhs.checkinTime < rhs.checkinTime) {
							return -1;
						} else {
							return 0;
						}
						
					}
				});
				
				// Each total is multiplied by the ratio and formatted with one decimal in the
				// default locale. For example, 25 credits at a ratio of 0.2 shows "5.0".
				earnSumText.setText(String.format(levelSumTemplate, String.format(TimeTools.getDefaultLocale(), "%.1f", (response.earnedCredits * AppConfig.getInstance().getCreditToTrafficRatio()))));
				purchasedSumText.setText(getResources().getString(StringResources.checkin_level_sum_purchased_credits, 
						String.format(TimeTools.getDefaultLocale(), "%.1f", (response.purchasedCredits * AppConfig.getInstance().getCreditToTrafficRatio()))));
	
				adapter = new CheckinHistoryAdapter(CheckinHistoryActivity.this, histories);
				listView.setAdapter(adapter);
				
				// UNSPECIFIED specs measure the earn row at its natural size even while it may
				// still be hidden, so its height can drive the padding.
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				earnLayout.measure(w, h);
				int height = earnLayout.getMeasuredHeight();
				int width =earnLayout.getMeasuredWidth();
				// Padding per visible footer row is twice the measured row height. With a 40-pixel
				// row, both rows visible gives 160 pixels of padding and one row gives 80.
				int bottomHeight = height * 2;
				// When both totals are zero or less, neither row is made visible and the padding
				// is left unchanged.
				if(response.earnedCredits > 0 && response.purchasedCredits > 0){
					listView.setPadding(0, 0, 0, bottomHeight*2);
					earnLayout.setVisibility(View.VISIBLE);
					purchasedLayout.setVisibility(View.VISIBLE);
				}else if(response.earnedCredits > 0 && response.purchasedCredits <= 0){
					listView.setPadding(0, 0, 0, bottomHeight);
					earnLayout.setVisibility(View.VISIBLE);
				}else if(response.earnedCredits <= 0 && response.purchasedCredits > 0){
					listView.setPadding(0, 0, 0, bottomHeight);
					purchasedLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	


}
