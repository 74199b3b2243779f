/*
 * Shows and runs the daily check-in from locally stored state: updateViews redraws everything from
 * LevelPrefs, SkyPreferences and the checkinPending flag, and each path that changes that state
 * calls it afterwards. onCreate wires the views, registers for EventBus events and asks the server
 * for the level before any automatic check-in. checkin sets checkinPending and starts the request
 * under a timed waiting dialog. Either the timeout or onCheckinResponse, run on the UI thread,
 * clears the flag again. onDestroy undoes the EventBus registration and clears the manager's
 * listeners.
 */
package me.elrania.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import app.ads.stats.AppConfig;
import app.analytics.AnalyticsTracker;
import app.checkin.CheckinManager;
import app.checkin.dialog.CheckinLevelChangeDialog;
import app.checkin.dialog.CheckinLevelDialog;
import app.event.EmptyEventE;
import app.event2.LoginEvent;
import app.pref.SkyPreferences;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.tools.LevelPrefs;
import app.tools.TimeTools;
import app.tools.TrafficFormatter;

import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTGetCheckinLevelResponse;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.log.DTLog;

/**
 * The daily check-in screen: the user's check-in level (stars), traffic balance and whether
 * today's check-in is done; the button checks in (CheckinManager, rest call 1001). A check-in
 * that earned traffic is kept (SkyPreferences: last check-in time, total check-ins) and, when it
 * changed the level or ended a check-in window, CheckinLevelChangeDialog tells so. Started with
 * extra "auto_link" 3 (from the check-in buttons elsewhere) it checks in at once. The level opens
 * CheckinLevelDialog, the history icon CheckinHistoryActivity, the video icon the watch-video
 * entry of the get-credits screen; the check box switches the daily reminder.
 */
public class CheckinActivity extends DTActivity implements View.OnClickListener {
    private static final String TAG = "CheckinActivity";
    /**
     * Read in onCreate; only the value AUTO_LINK_CHECKIN starts a check-in, and a missing extra
     * reads as 0.
     */
    public static final String EXTRA_AUTO_LINK = "auto_link";
    public static final int AUTO_LINK_CHECKIN = 3;

    public TextView levelText;
    public TextView balanceText;
    public TextView hintText;
    public TextView checkinButton;
    public CheckBox remindCheckBox;
    public View upgradeTip;
    public View lostTip;
    public View[] stars;
    /**
     * True from the moment a check-in request is sent until its answer or the timeout; while set,
     * checkin returns early and the button stays disabled.
     */
    public boolean checkinPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_checkin);
        AnalyticsTracker.getInstance().trackScreenView("checkin");

        levelText = (TextView) findViewById(ViewIds.checkin_level_user);
        balanceText = (TextView) findViewById(ViewIds.checkin_account_blance);
        hintText = (TextView) findViewById(ViewIds.checkin_detailhint);
        checkinButton = (TextView) findViewById(ViewIds.checkin_button);
        remindCheckBox = (CheckBox) findViewById(ViewIds.checkin_remind_checkbox);
        upgradeTip = findViewById(ViewIds.checkin_lvl_upgrade_tip);
        lostTip = findViewById(ViewIds.checkin_lvl_lost_tip);
        stars = new View[]{findViewById(ViewIds.star_one_tip), findViewById(ViewIds.star_two_tip), findViewById(ViewIds.star_three_tip)};

        findViewById(ViewIds.checkin_back).setOnClickListener(this);
        findViewById(ViewIds.im_history).setOnClickListener(this);
        findViewById(ViewIds.checkin_lvl).setOnClickListener(this);
        findViewById(ViewIds.checkin_watchvidio_imageview).setOnClickListener(this);
        checkinButton.setOnClickListener(this);

        // The stored reminder setting is applied before the listener is attached, so this initial
        // setChecked does not write the setting back.
        remindCheckBox.setChecked(CheckinManager.isRemindAuto());
        remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CheckinManager.setRemindCheckin(isChecked);
            }
        });

        EventBus.getDefault().register(this);
        updateViews();
        loadLevel();

        // Runs after the views are wired, so checkin's own redraw can disable the button at once;
        // on a day already checked in, checkin returns without a request.
        if (getIntent() != null && getIntent().getIntExtra(EXTRA_AUTO_LINK, 0) == AUTO_LINK_CHECKIN) {
            checkin();
        }
    }

    public final boolean isCheckedInToday() {
        // Compares the stored last check-in time with now by calendar day, so after the day
        // changes the next redraw (e.g. onResume) enables the button again.
        return TimeTools.isSameDay(SkyPreferences.getLastCheckInTime(), System.currentTimeMillis());
    }

    /**
     * Level, stars, level change tips, balance and the button's state.
     */
    public final void updateViews() {
        int level = LevelPrefs.getCurrentLevel();
        levelText.setText(getString(StringResources.checkin_level_user, String.valueOf(level)));
        // level > i shows the first level stars: level 2 shows stars 0 and 1 and hides star 2,
        // level 0 hides all, and any level above 3 shows all three; INVISIBLE keeps each star's
        // space in the layout.
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] != null) {
                stars[i].setVisibility(level > i ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // The change tips stay up until the user taps the level, whose click handler clears this
        // flag; a positive change type shows the upgrade tip, a negative one the lost tip, zero
        // neither.
        boolean changed = LevelPrefs.isFirst();
        upgradeTip.setVisibility(changed && LevelPrefs.getChangeType() > 0 ? View.VISIBLE : View.GONE);
        lostTip.setVisibility(changed && LevelPrefs.getChangeType() < 0 ? View.VISIBLE : View.GONE);

        balanceText.setText(getString(StringResources.checkin_acount_blance,
                TrafficFormatter.format(SkyPreferences.getAvailableTraffic(this), true)));

        boolean done = isCheckedInToday();
        // Disabled both when today is done and while a request is in flight, so repeated taps
        // cannot send two check-ins.
        checkinButton.setEnabled(!done && !checkinPending);
        checkinButton.setText(done ? StringResources.checkin_result_repeat : StringResources.checkin_check_in);
        hintText.setText(StringResources.sky_daily_checkin_earn_traffic);
    }

    public final void loadLevel() {
        CheckinManager.requestCheckinLevel(new CheckinManager.CheckinLevelListener() {
            @Override
            public void onCheckinLevelResult(DTGetCheckinLevelResponse response) {
                // A failed or empty answer keeps the stored level and the current screen.
                if (response == null || response.checkinLevelInfo == null) {
                    return;
                }
                LevelPrefs.setCurrentLevel(response.checkinLevelInfo.level);
                LevelPrefs.setMinCheckinTimes(response.checkinLevelInfo.keepMinCheckinTimes);
                LevelPrefs.setMinCreditsEarn(response.checkinLevelInfo.keepMinCreditsEarn);
                // The answer can arrive while the screen is closing; the preferences are still
                // updated and only the redraw is skipped.
                if (!isFinishing()) {
                    updateViews();
                }
            }
        });
    }

    /**
     * Sends today's check-in, unless it is done or already on its way; a waiting dialog covers
     * the request and a missing answer shows the network error.
     */
    public final void checkin() {
        if (checkinPending || isCheckedInToday()) {
            return;
        }
        AnalyticsTracker.getInstance().trackEventImpl("checkin", "click_checkin", null, 0L);
        // Setting the flag and redrawing before the request disables the button for the whole
        // round trip.
        checkinPending = true;
        updateViews();
        // The dialog times out after 15000 ms; onTimeout clears the manager's check-in listener
        // and the flag so the user can try again.
        showWaitingDialog(15000, StringResources.wait, new TimeoutListener() {
            @Override
            public void onTimeout() {
                CheckinManager.clearCheckinListener();
                checkinPending = false;
                updateViews();
                Toast.makeText(CheckinActivity.this, StringResources.network_error_title, Toast.LENGTH_LONG).show();
            }
        });
        CheckinManager.checkinWithListener(BOOL.FALSE, new CheckinManager.DoCheckinListener() {
            @Override
            public void onCheckinResult(final DTGetDoDailyCheckinResponse response) {
                // The result is moved to the UI thread because onCheckinResponse changes views and
                // shows toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckinResponse(response);
                    }
                });
            }
        });
    }

    public final void onCheckinResponse(DTGetDoDailyCheckinResponse response) {
        // The flag and the dialog are cleared before the finishing check, so a closing screen
        // keeps neither.
        checkinPending = false;
        dismissWaitingDialog();
        DTLog.i(TAG, "onCheckinResponse " + response);
        if (isFinishing()) {
            return;
        }
        // A null answer or any non-zero error code counts as a network error; the redraw enables
        // the button again since the flag is now clear.
        if (response == null || response.getErrCode() != 0) {
            updateViews();
            Toast.makeText(this, StringResources.network_error_title, Toast.LENGTH_LONG).show();
            return;
        }
        // The server already has today's check-in: the time is stored so the button shows the
        // repeat text and stays disabled, while the total count and the level are left alone.
        if (response.duplicated) {
            SkyPreferences.setLastCheckInTime(System.currentTimeMillis());
            updateViews();
            Toast.makeText(this, StringResources.checkin_result_repeat, Toast.LENGTH_LONG).show();
            return;
        }

        // Only a new check-in stores the time and adds one to the total count.
        SkyPreferences.setLastCheckInTime(System.currentTimeMillis());
        SkyPreferences.setTotalCheckinTimes(SkyPreferences.getTotalCheckinTimes() + 1);
        if (response.checkinLevelInfo != null) {
            LevelPrefs.setCurrentLevel(response.checkinLevelInfo.level);
        }
        // Credits become traffic by the configured ratio and are rounded for the toast: 5 credits
        // at a ratio of 2.5 give 12.5, shown as 13.
        float traffic = (float) (response.rewardCredits * AppConfig.getInstance().getCreditToTrafficRatio());
        Toast.makeText(this, getString(StringResources.check_in_ok_text, String.valueOf(Math.round(traffic))), Toast.LENGTH_LONG).show();
        AnalyticsTracker.getInstance().trackEventImpl("checkin", "checkin_success", "" + response.rewardCredits, 0L);
        updateViews();

        // The change dialog needs both the level info and the window; if either is missing, no
        // dialog appears even when the level changed.
        if (response.checkinLevelInfo != null && response.checkinWindow != null
                && (response.checkinLevelInfo.levelChangeTriggered || response.checkinWindow.isLastCheckin)) {
            new CheckinLevelChangeDialog(this, StyleIds.dialog, response).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.checkin_back) {
            finish();
        } else if (id == ViewIds.checkin_button) {
            checkin();
        } else if (id == ViewIds.im_history) {
            startActivity(new Intent(this, CheckinHistoryActivity.class));
        } else if (id == ViewIds.checkin_lvl) {
            // Marks the change as seen, so this redraw hides the upgrade and lost tips.
            LevelPrefs.setFirst(false);
            updateViews();
            new CheckinLevelDialog(this, StyleIds.dialog).show();
        } else if (id == ViewIds.checkin_watchvidio_imageview) {
            GetCreditsActivity.launch(this, 2);
        }
    }

    /**
     * "Close all" of the level change dialog also leaves the check-in screen.
     */
    public void onEventMainThread(EmptyEventE event) {
        finish();
    }

    /**
     * The balance answer (RequestUtils.onQueryBalance) stored the new balance.
     */
    public void onEventMainThread(LoginEvent event) {
        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return, since the button depends on the current day and the stored values may
        // have changed meanwhile.
        updateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, and clears the check-in and level listeners that
        // checkin and loadLevel handed to the manager.
        EventBus.getDefault().unregister(this);
        CheckinManager.clearCheckinListener();
        CheckinManager.clearLevelListener();
    }
}
