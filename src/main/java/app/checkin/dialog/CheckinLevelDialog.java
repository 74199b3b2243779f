/*
 * Shows the user's check-in star level in a dialog. onCreate inflates the layout, then initViews
 * binds the views, reads the current level from LevelPrefs, arranges the two bottom button
 * backgrounds by platform version and attaches the click listeners. applyLevel then fills the
 * stars and texts for that level. Both close buttons dismiss the dialog; the history button opens
 * CheckinHistoryActivity and then dismisses.
 */
package app.checkin.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.BaseDialog;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.tools.LevelPrefs;

import me.elrania.app.im.activity.CheckinHistoryActivity;

public class CheckinLevelDialog extends BaseDialog implements View.OnClickListener {
    public Button closeButton;
    public LinearLayout leftButtonContainer;
    public Button closeAllButton;
    public LinearLayout historyButtonContainer;
    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;
    public TextView conditionsView;
    public TextView starMessage;
    public TextView messageView;
    /**
     * Read from LevelPrefs in initViews and used by applyLevel; it must be set before applyLevel
     * runs.
     */
    public int starLevel;
    public Context context;
    public LinearLayout closeAllLayout;
    public LinearLayout buttonLayout;

    public CheckinLevelDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void initViews() {
        closeButton = (Button) findViewById(ViewIds.button_close);
        leftButtonContainer = (LinearLayout)findViewById(ViewIds.button_left);
        historyButtonContainer = (LinearLayout) findViewById(ViewIds.button_history);
        closeAllButton = (Button) findViewById(ViewIds.button_close_all);
        starOne = (ImageView) findViewById(ViewIds.star_one);
        starTwo = (ImageView) findViewById(ViewIds.star_two);
        starThree = (ImageView) findViewById(ViewIds.star_three);
        conditionsView = (TextView) findViewById(ViewIds.checkin_message_conditions);
        starMessage = (TextView) findViewById(ViewIds.checkin_message_star);
        messageView = (TextView) findViewById(ViewIds.checkin_message);
        buttonLayout = (LinearLayout) findViewById(ViewIds.linearlayout_button);
        closeAllLayout = (LinearLayout) findViewById(ViewIds.linearlayout_close_all);

        // The level is read before the views are filled, so the dialog shows the stored level at
        // the time it is created.
        starLevel = LevelPrefs.getCurrentLevel();
        updateButtonBackgrounds();

        closeButton.setOnClickListener(this);
        closeAllButton.setOnClickListener(this);
        // leftButtonContainer gets only a background and no click listener here.
        historyButtonContainer.setOnClickListener(this);
    }

    public void applyLevel() {
        showLevel(starLevel);
    }

    /**
     * Level 0 swaps the two-button row for the single close-all row. Levels 1 to 3 fill that many
     * stars with the tip icon and set the texts for that level; levels 0 and 1 share the same
     * conditions text. Any other value leaves the layout as inflated.
     */
    public void showLevel(int startLevel) {
        switch (startLevel) {
            case 0: {
                conditionsView.setText(StringResources.skycheckin_level_message_one);
                closeAllLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
            }
            break;
            case 1: {
                conditionsView.setText(StringResources.skycheckin_level_message_one);
                starOne.setImageResource(DrawableIds.icon_star_tip);
            }
            break;
            case 2: {
                conditionsView.setText(StringResources.skycheckin_level_message_two);
                starOne.setImageResource(DrawableIds.icon_star_tip);
                starTwo.setImageResource(DrawableIds.icon_star_tip);
                messageView.setText(StringResources.checkin_level_title_two);
            }
            break;

            case 3: {
                starOne.setImageResource(DrawableIds.icon_star_tip);
                starTwo.setImageResource(DrawableIds.icon_star_tip);
                starThree.setImageResource(DrawableIds.icon_star_tip);

                conditionsView.setText(StringResources.skycheckin_level_message_three);
                // 添加title
                messageView.setText(StringResources.checkin_level_title_full);
                starMessage.setText(StringResources.checkin_level_benefits_full);
            }
            break;
        }
    }

    public final void updateButtonBackgrounds() {
        // Below API level 12 the left and right bottom-button drawables are swapped between the
        // two containers. If either container is missing, neither background is changed.
        if (Build.VERSION.SDK_INT < 12) {
            if (leftButtonContainer != null && historyButtonContainer != null) {
                leftButtonContainer.setBackgroundResource(DrawableIds.bg_dialog_bottom_button_right);
                historyButtonContainer.setBackgroundResource(DrawableIds.bg_dialog_bottom_button_left);
            }
        } else {
            if (leftButtonContainer != null && historyButtonContainer != null) {
                leftButtonContainer.setBackgroundResource(DrawableIds.bg_dialog_bottom_button_left);
                historyButtonContainer.setBackgroundResource(DrawableIds.bg_dialog_bottom_button_right);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.button_close || id == ViewIds.button_close_all) {
            dismiss();
        } else if (id == ViewIds.button_history) { // 查看历史
            Intent intent = new Intent();
            // A new-task flag is needed because the stored context may not be an activity, and
            // Android requires this flag when starting an activity from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, CheckinHistoryActivity.class);
            context.startActivity(intent);
            // The dialog is closed after the history screen is launched.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_checkin_level);
        initViews();
        applyLevel();
    }
}
