/*
 * Builds each row in code as a horizontal LinearLayout holding two TextViews of equal weight, the
 * date on the left and the event text on the right. A recycled row is reused by reading its
 * children by index, so the child order set on creation must stay date first, then event. A null
 * history list becomes an empty one, so getCount returns 0.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.stats.AppConfig;
import app.res.dimen.StringResources;
import app.tools.TimeTools;
import app.tools.TrafficFormatter;

import java.util.ArrayList;

import me.elrania.app.im.datatype.UserCheckinHistory;

/**
 * Rows of the check-in history (CheckinHistoryActivity): the day, and what happened: a check-in
 * with the traffic it earned (credits times the credit-to-traffic ratio), or a level change with
 * the new level (changedType above 0 is an upgrade, else a loss).
 */
public class CheckinHistoryAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<UserCheckinHistory> histories;

    public CheckinHistoryAdapter(Context context, ArrayList<UserCheckinHistory> histories) {
        this.context = context;
        // Replacing null here lets getCount and getView use the list without checks.
        this.histories = histories == null ? new ArrayList<UserCheckinHistory>() : histories;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The history's text: "+2.5 MB" for a check-in, the level text for a level change.
     */
    public String describe(UserCheckinHistory history) {
        // Only type 0 is a check-in; every other type is treated as a level change.
        if (history.type == 0) {
            // The product is narrowed to float before formatting, e.g. 5 credits at a ratio of 0.5
            // give 2.5.
            float traffic = (float) (history.earnedCredits * AppConfig.getInstance().getCreditToTrafficRatio());
            return "+" + TrafficFormatter.format(traffic, true);
        }
        // A changedType of 0 or below falls through to the level-lost text.
        if (history.changedType > 0) {
            return context.getString(StringResources.checkin_level_change_upgrade, String.valueOf(history.newLevel));
        }
        return context.getString(StringResources.checkin_level_change_lost, String.valueOf(history.newLevel));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes convertView is a row this adapter built.
        LinearLayout row = (LinearLayout) convertView;
        TextView dateText;
        TextView eventText;
        if (row == null) {
            // 12 dp in pixels, e.g. 24 px at a density of 2.0.
            int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            dateText = new TextView(context);
            // Width 0 with weight 1 for both texts splits the row into two equal halves.
            row.addView(dateText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            eventText = new TextView(context);
            eventText.setGravity(Gravity.RIGHT);
            row.addView(eventText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        } else {
            // Child 0 is the date and child 1 the event, in the order they were added above.
            dateText = (TextView) row.getChildAt(0);
            eventText = (TextView) row.getChildAt(1);
        }
        UserCheckinHistory history = histories.get(position);
        dateText.setText(TimeTools.formatDate(history.checkinTime));
        eventText.setText(describe(history));
        return row;
    }
}
