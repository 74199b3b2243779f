/*
 * Builds the rows of a device list with a check icon and a device name. BaseListAdapter supplies
 * the list, the inflater and the context. Each row's look follows its DeviceBean's isSelected
 * flag, and getDevices hands the backing list back so callers can read those flags.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.dimen.ColorResources;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import java.util.List;

import app.ui.base.BaseListAdapter;

import zalvidex.bean.DeviceBean;

public class DeviceListAdapter extends BaseListAdapter<DeviceBean> {

    public DeviceListAdapter(Context context, List<DeviceBean> list) {
        super(context, list);
    }

    /**
     * Cached in the row view's tag so that a recycled row skips the findViewById lookups.
     */
    public class DeviceViewHolder {

        public ImageView checkBox;

        public TextView deviceNameView;

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // A null convertView means there is no row to recycle, so the row is inflated and its
        // holder is stored as the tag. Otherwise the tag is read back as a DeviceViewHolder.
        if (convertView == null) {
            holder = new DeviceViewHolder();
            convertView = inflater.inflate(LayoutRes.item_multi_devices,null);
            holder.checkBox = (ImageView) convertView.findViewById(ViewIds.iv_checkbox);
            holder.deviceNameView = (TextView) convertView.findViewById(ViewIds.tv_device_name);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        holder.deviceNameView.setText(items.get(position).getDeviceName());
        // A selected device gets the checked icon and orange text; any other device gets the empty
        // box and blue text. Both branches set both values, so a recycled row never keeps the
        // previous device's state.
        if (items.get(position).isSelected()) {
            holder.checkBox.setImageResource(DrawableIds.icon_sbox_sel);
            holder.deviceNameView.setTextColor(context.getResources().getColor(ColorResources.text_orange));
        } else {
            holder.checkBox.setImageResource(DrawableIds.icon_sbox);
            holder.deviceNameView.setTextColor(context.getResources().getColor(ColorResources.sky_text_blue));
        }
        return convertView;
    }

    /**
     * Returns the adapter's own items reference, not a copy, so callers see the selection flags as
     * they are shown.
     */
    public List<DeviceBean> getDevices() {
        return items;
    }

}
