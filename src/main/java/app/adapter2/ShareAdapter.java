/*
 * Displays share options as an icon, a name and a bonus badge in a RecyclerView. Items with id 11,
 * 12 or 13 each show the badge only when a matching SkyAppInfo condition is true and
 * SubsManager.ensurePlanLoaded() returns false. Clicks pass the row's view to an optional
 * ItemClickListener.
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
import app.alvirio.SkyAppInfo;

import java.util.List;

import app.ui.callback.ItemClickListener;
import zalvidex.manager2.SubsManager;

import zalvidex.bean.InviteItemBean;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    public List<InviteItemBean> items;
	public ItemClickListener listener;

	public ShareAdapter(List<InviteItemBean> list) {
		this.items = list;
	}



	@Override
	public int getItemCount() {
		// Unlike getItem, this has no null check, so items must be non-null before the adapter is
		// attached.
		return items.size();
	}

	public InviteItemBean getItem(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(ShareViewHolder holder, int position) {
		holder.imageView.setImageResource(items.get(position).getImg());
		holder.nameView.setText(items.get(position).getName());
		// Each case tests its own SkyAppInfo flag: id 11 uses isShareFbBonus, 12 uses isLoggedIn
		// and 13 uses isShareTTBonus. All three cases also need ensurePlanLoaded() to be false.
		// Items with other ids leave bonusView untouched.
		switch (items.get(position).getId()) {
			case 11:
				if (SkyAppInfo.getInstance().isShareFbBonus() && !SubsManager.getInstance().ensurePlanLoaded()) {
					holder.bonusView.setVisibility(View.VISIBLE);
				} else {
					holder.bonusView.setVisibility(View.GONE);
				}
				break;
			case 12:
				if (SkyAppInfo.getInstance().isLoggedIn() && !SubsManager.getInstance().ensurePlanLoaded()) {
					holder.bonusView.setVisibility(View.VISIBLE);
				} else {
					holder.bonusView.setVisibility(View.GONE);
				}
				break;
			case 13:
				if (SkyAppInfo.getInstance().isShareTTBonus() && !SubsManager.getInstance().ensurePlanLoaded()) {
					holder.bonusView.setVisibility(View.VISIBLE);
				} else {
					holder.bonusView.setVisibility(View.GONE);
				}
				break;
		}


	}


	@Override
	public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_share, null);
		ShareViewHolder holder = new ShareViewHolder(v);
		// The handler is attached once per created holder. It reads the listener when the click
		// happens and passes only the clicked view.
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


	public class ShareViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public ImageView imageView;
		public TextView bonusView;

		public ShareViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(ViewIds.tv_name);
			imageView = itemView.findViewById(ViewIds.iv_img);
			bonusView = itemView.findViewById(ViewIds.tv_bonus);
		}
	}
}
