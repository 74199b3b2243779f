/*
 * Builds a fixed 12-row ListView of tips with section headers at positions 0 and 6 and ten
 * expandable tip rows. Tip titles and bodies come from two string arrays, and rows map to array
 * indices by skipping the headers. At most one row is expanded at a time, tracked in
 * selectedPosition. Tapping a row toggles that state and redraws the whole list, which rebinds
 * every visible row's arrow and body visibility.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.dimen.ArrayRes;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

public class SkyTipsAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public String[] titles;
    public String[] contents;
    /**
     * -1 means no row is expanded.
     */
    public int selectedPosition = -1;

    public SkyTipsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        titles = context.getResources().getStringArray(ArrayRes.sky_tips_and_tricks_titles);
        contents = context.getResources().getStringArray(ArrayRes.sky_tips_and_tricks_contents);
    }

    @Override
    public int getCount() {
        // Fixed at 12 regardless of the array lengths, so both arrays need at least ten entries
        // for indices 0 to 9.
        return 12;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; each is built from its position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle header and tip views separately, so a convertView
        // passed back always has the layout of its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 6) {
            return 0;
        } else if (position > 0 && position < 12) {
            return 1;
        } else {
            // Positions outside 0 to 11 return -1, and getView then returns an empty View.
            return -1;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // 两个分组标题不可点击
        if (position != 0 && position != 6) {
            // Tip rows use BaseAdapter's default, which is enabled.
            return super.isEnabled(position);
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            return getHeaderView(position, convertView, parent);
        } else if (viewType == 1) {
            return getItemView(position, convertView, parent);
        }

        return new View(context);
    }

    public final View getItemView(final int position, View convertView, ViewGroup parent) {
        TipViewHolder vh;

        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.item_sky_tips_and_tricks, parent, false);

            vh = new TipViewHolder();
            vh.arrowView = (ImageView) convertView.findViewById(ViewIds.arrow_sky_tips_and_tricks);
            vh.contentView = (TextView) convertView.findViewById(ViewIds.content_sky_tips_and_tricks);
            vh.titleView = (TextView) convertView.findViewById(ViewIds.title_sky_tips_and_tricks);

            convertView.setTag(vh);
        } else {
            vh = (TipViewHolder) convertView.getTag();
        }

        // cindex is -1 only for header positions, which getView routes elsewhere.
        int cindex = toContentIndex(position);

        if (cindex >= 0) {
            vh.titleView.setText(titles[cindex]);
            vh.contentView.setText(contents[cindex]);
        }

        // Visibility and arrow are set on every bind because a recycled view may carry another
        // row's expanded state.
        if (position == selectedPosition) {
            vh.contentView.setVisibility(View.VISIBLE);
            vh.arrowView.setImageResource(DrawableIds.expand_up);
        } else {
            vh.contentView.setVisibility(View.GONE);
            vh.arrowView.setImageResource(DrawableIds.expand_down);
        }

        // A new listener per bind captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it. Tapping another row expands that one and
                // collapses the previous one.
                if (position == selectedPosition) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public final View getHeaderView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.item_sky_tips_and_tricks_section_header, parent, false);
        }

        // findViewById runs on every call because header views keep no holder.
        TextView titleView = (TextView) convertView.findViewById(ViewIds.tips_and_tricks_header);
        if (position == 0) {
            titleView.setText(context.getString(StringResources.sky_tips_and_tricks_general));
        } else {
            titleView.setText(context.getString(StringResources.sky_tips_and_tricks_get_more_traffic));
        }

        return convertView;
    }

    // 列表位置转换为标题/内容数组的下标，标题行返回 -1
    public final int toContentIndex(int position) {
        // For example, position 3 gives 2, 7 gives 5 and 11 gives 9. The single & evaluates both
        // sides but gives the same result as &&.
        if (position > 0 & position <= 5) {
            return position - 1;
        } else if (position > 5 && position < 12) {
            return position - 2;
        } else {
            return -1;
        }
    }

    public class TipViewHolder {
        public TextView contentView;
        public ImageView arrowView;
        public TextView titleView;
    }
}
