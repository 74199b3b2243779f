/*
 * Displays a list of invite options, each as an icon and a name, in a RecyclerView. A click
 * listener is attached to each row when the row is created. The clicked row's view is passed to an
 * optional ItemClickListener, and the receiver must map that view to an item itself.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import java.util.List;

import app.ui.callback.ItemClickListener;

import zalvidex.bean.InviteItemBean;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteViewHolder> {

    public List<InviteItemBean> items;
	public ItemClickListener listener;

	public InviteAdapter(List<InviteItemBean> list) {
		this.items = list;
	}



	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be created before its data exists.
		return items==null? 0 :items.size();
	}

	/**
	 * Reads the list directly: the list must be non-null and the position must be within range.
	 */
	public InviteItemBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(InviteViewHolder holder, int position) {
		holder.imageView.setImageResource(items.get(position).getImg());
		holder.nameView.setText(items.get(position).getName());
	}


	@Override
	public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_invite, null);
		InviteViewHolder holder = new InviteViewHolder(v);
		// The handler is attached once per created holder, not on each bind. It reads the listener
		// when the click happens and passes only the clicked view, not a position or an item.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v);
				}
			}
		});
		return holder;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}


	public class InviteViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public ImageView imageView;

		public InviteViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(ViewIds.tv_name);
			imageView = itemView.findViewById(ViewIds.iv_img);
		}
	}
}
