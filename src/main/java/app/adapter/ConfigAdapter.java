/*
 * Shows two kinds of rows: a bold TextView for a header, or a horizontal row of key text, value
 * text and arrow for an entry. getViewTypeCount of 2 together with getItemViewType means the
 * ListView only hands back a recycled view of the same kind, which keeps the casts of convertView
 * in getView valid. Views are built in code with ids from ViewIds and found again by those ids on
 * reuse. Padding is derived from 10 dp at the screen density.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.dimen.ViewIds;

import java.util.List;
import java.util.Map;

/**
 * Rows of the "Client Console" config browser (ConfigActivity). Each item is a map with "Type"
 * (1 = section header, 0 = entry), "Key" and "Value". An entry shows its key and value; a value
 * that is a list gets an arrow, because tapping it opens that list. A null item list shows
 * nothing.
 */
public class ConfigAdapter extends BaseAdapter {
    public static final int TYPE_ENTRY = 0;
    public static final int TYPE_HEADER = 1;

    public final Context context;
    public final List<Map<String, Object>> items;

    public ConfigAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        // The list is kept as given; null is allowed and makes getCount return 0.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing or non-Integer Type counts as an entry, e.g. the string "1" is shown as an
        // entry row, not a header.
        Object type = items.get(position).get("Type");
        return (type instanceof Integer && (Integer) type == TYPE_HEADER) ? TYPE_HEADER : TYPE_ENTRY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> item = items.get(position);
        Object key = item.get("Key");
        Object value = item.get("Value");
        // 10 dp in pixels, e.g. 30 px at a density of 3.0.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10);

        if (getItemViewType(position) == TYPE_HEADER) {
            TextView title = (TextView) convertView;
            if (title == null) {
                title = new TextView(context);
                title.setId(ViewIds.tv_config_title);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                // The header's bottom padding is half the others, e.g. 15 px against 30 px.
                title.setPadding(padding, padding, padding, padding / 2);
            }
            title.setText(key == null ? "" : key.toString());
            return title;
        }

        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            TextView keyText = new TextView(context);
            keyText.setId(ViewIds.tv_config_key);
            // The key takes the remaining width through weight 1; the value and arrow take only
            // the width they need.
            row.addView(keyText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            TextView valueText = new TextView(context);
            valueText.setId(ViewIds.tv_config_value);
            valueText.setPadding(padding, 0, 0, 0);
            row.addView(valueText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView arrow = new ImageView(context);
            arrow.setId(ViewIds.iv_config_array);
            arrow.setImageResource(android.R.drawable.ic_media_play);
            row.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Lookup by id works for a fresh row and a recycled one alike.
        TextView keyText = (TextView) row.findViewById(ViewIds.tv_config_key);
        TextView valueText = (TextView) row.findViewById(ViewIds.tv_config_value);
        ImageView arrow = (ImageView) row.findViewById(ViewIds.iv_config_array);
        keyText.setText(key == null ? "" : key.toString());
        // Both branches set text and visibility, because a recycled row keeps the state of the
        // item it showed before.
        if (value instanceof List) {
            valueText.setText("");
            arrow.setVisibility(View.VISIBLE);
        } else {
            // A null value shows as an empty string; any other value shows its toString.
            valueText.setText(value == null ? "" : value.toString());
            arrow.setVisibility(View.GONE);
        }
        return row;
    }
}
