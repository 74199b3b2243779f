/*
 * Shows the dialog that reports a change in the user's daily check-in level. The server response
 * passed to the constructor is copied into plain fields by bindResponse, and onCreate runs it
 * before showLayout. updateLayout then picks one of three layouts: star upgrade, star lost, or a
 * reminder on the last check-in of a window. On the reminder layout, some text views are hidden
 * depending on level and progress. Each layout wires its close button to onClick, which dismisses
 * the dialog and, when an activity is current and the app is in the foreground, posts an
 * EmptyEventE on the default EventBus.
 */
package app.checkin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import app.ui.base.BaseDialog;
import app.tools.LevelPrefs;
import app.event.EmptyEventE;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.datatype.UserCheckinLevelInfo;
import me.elrania.app.im.datatype.UserCheckinWindow;
import me.elrania.app.im.manager.DTApplication;

public class CheckinLevelChangeDialog extends BaseDialog implements View.OnClickListener {

    public Context context;
    /**
     * Source of every value bindResponse copies; the dialog keeps no other link to the server
     * data.
     */
    public DTGetDoDailyCheckinResponse response;
    public Button closeAllButton;

    /**
     * Earned and purchased credits come from the check-in window. updateLayout adds them and
     * compares the sum with upgradeMinCredits.
     */
    public float earnedCredits;
    public float purchasedCredits;
    public float upgradeMinCredits;
    /**
     * When true, this takes priority over lastCheckin in updateLayout; the reminder layout is then
     * never chosen.
     */
    public boolean levelChanged;
    public boolean lastCheckin;
    /**
     * These five views are looked up only by inflateRemindLayout and stay null on the upgrade and
     * star-lost layouts.
     */
    public TextView oneStarTitle;
    public TextView oneStarMessage;
    public TextView twoStarTitle;
    public TextView twoStarMessage;
    public TextView oneStarTimes;
    public int level;
    /**
     * The three star images are filled only by inflateStarUpgradeLayout.
     */
    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;
    public int lastLevel;
    public int upgradeMinCheckinTimes;
    public int keepMinCheckinTimes;
    public int checkinTimes;

    public CheckinLevelChangeDialog(Context context, int theme, DTGetDoDailyCheckinResponse response){
        super(context, theme);
        this.context = context;
        this.response = response;
    }

    /**
     * Must run before showLayout, since updateLayout reads only these fields. The response and
     * both of its nested objects must be non-null, or this throws.
     */
    public void bindResponse(){
        UserCheckinLevelInfo userCheckinLevelInfo = response.checkinLevelInfo;
        UserCheckinWindow lastCheckinWindow = response.checkinWindow;

        this.earnedCredits = lastCheckinWindow.earnCredits;
        this.purchasedCredits = lastCheckinWindow.purchasedCredits;
        this.upgradeMinCredits = userCheckinLevelInfo.upgradeMinCreditsEarn;

        this.upgradeMinCheckinTimes = userCheckinLevelInfo.upgradeMinCheckinTimes;
        this.keepMinCheckinTimes = userCheckinLevelInfo.keepMinCheckinTimes;

        this.levelChanged = userCheckinLevelInfo.levelChangeTriggered;
        this.lastCheckin = lastCheckinWindow.isLastCheckin;
        this.level = userCheckinLevelInfo.level;
        this.lastLevel = userCheckinLevelInfo.lastLevel;
        this.checkinTimes = lastCheckinWindow.checkinTimes;
    }

    public void showLayout(){
        updateLayout();
    }

    public void inflateRemindLayout(){
        setContentView(LayoutRes.activity_checkin_level_change_remind);
        closeAllButton = (Button)findViewById(ViewIds.button_close_all);

        oneStarTitle = (TextView)findViewById(ViewIds.checkin_onestar);
        oneStarMessage = (TextView)findViewById(ViewIds.checkin_onestar_message);
        twoStarTitle = (TextView)findViewById(ViewIds.checkin_twostar);
        twoStarMessage = (TextView)findViewById(ViewIds.checkin_twostar_message);
        oneStarTimes = (TextView)findViewById(ViewIds.checkin_onestar_times);
        closeAllButton.setOnClickListener(this);
    }

    /**
     * The star-lost layout has no text to adjust, so only the close button is wired before the
     * change type is recorded as -1.
     */
    public void inflateStarLostLayout(){
        setContentView(LayoutRes.activity_checkin_level_change_starlost);
        closeAllButton = (Button)findViewById(ViewIds.button_close_all);
        closeAllButton.setOnClickListener(this);
        LevelPrefs.setChangeType(-1);
    }

    /**
     * A level change wins. A higher level shows the upgrade stars; a lower or equal level shows
     * the star-lost layout. Otherwise, only the last check-in of a window shows the reminder, with
     * some of its text views hidden.
     */
    public void updateLayout(){

        if(levelChanged){
            if(level > lastLevel){
                showStarUpgrade();
            }else{
                inflateStarLostLayout();
            }
            return;
        }
        if(lastCheckin){
            inflateRemindLayout();
            // Level 1 below the keep threshold, e.g. 2 check-ins with keepMinCheckinTimes 3,
            // leaves only the one-star title and times visible.
            if(level == 1 && checkinTimes < keepMinCheckinTimes){
                twoStarTitle.setVisibility(View.GONE);
                twoStarMessage.setVisibility(View.GONE);
                oneStarMessage.setVisibility(View.GONE);
                return;
            }
            // Check-ins reached the upgrade count but credits fell short, e.g. 1.5 earned + 2.0
            // purchased = 3.5 < 5. Level 1 then keeps only the one-star title and message, and
            // level 2 keeps only the two-star title and message.
            if(checkinTimes == upgradeMinCheckinTimes && (earnedCredits + purchasedCredits) < upgradeMinCredits){
                if(level == 1){
                    twoStarTitle.setVisibility(View.GONE);
                    twoStarMessage.setVisibility(View.GONE);
                    oneStarTimes.setVisibility(View.GONE);
                    return;
                }
                if(level == 2){
                    oneStarTitle.setVisibility(View.GONE);
                    oneStarMessage.setVisibility(View.GONE);
                    oneStarTimes.setVisibility(View.GONE);
                    return;
                }
            }

        }
    }

    public void inflateStarUpgradeLayout(){
        setContentView(LayoutRes.activity_checkin_level_change_starupgrade);
        starOne = (ImageView)findViewById(ViewIds.star_one);
        starTwo = (ImageView)findViewById(ViewIds.star_two);
        starThree = (ImageView)findViewById(ViewIds.star_three);
        closeAllButton = (Button)findViewById(ViewIds.button_close_all);
        closeAllButton.setOnClickListener(this);
    }

    /**
     * Stars are made visible cumulatively: level 2 shows stars one and two, and level 3 shows all
     * three. After that, the change type is recorded as 1.
     */
    public void showStarUpgrade() {
        inflateStarUpgradeLayout();
        if(level == 1){
            starOne.setVisibility(View.VISIBLE);
            // The pop flag is set only for level 1, and only while LevelPrefs.isTwo() is false.
            if(!LevelPrefs.isTwo()){
                LevelPrefs.setPop(true);
            }
        }else if(level == 2){
            starOne.setVisibility(View.VISIBLE);
            starTwo.setVisibility(View.VISIBLE);
        }else if(level == 3){
            starOne.setVisibility(View.VISIBLE);
            starTwo.setVisibility(View.VISIBLE);
            starThree.setVisibility(View.VISIBLE);
        }
        LevelPrefs.setChangeType(1);

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the checks, so the close button always closes it even
        // when no event is posted.
        if (v.getId() == ViewIds.button_close_all) {
            this.dismiss();
            // The event is posted only when an activity is current and the app is not in the
            // background.
            if (DTApplication.getInstance().getCurrentActivity() == null) {
                return;
            }
            if (DTApplication.getInstance().isInBackground()) {
                return;
            }
            EventBus.getDefault().post(new EmptyEventE());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because showLayout reads only the fields bindResponse fills.
        bindResponse();
        showLayout();
    }
}
