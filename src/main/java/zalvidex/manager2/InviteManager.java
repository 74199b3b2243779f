/*
 * Builds a fixed catalogue of invite and share channels once and exposes three ordered lists drawn
 * from it. The constructor fills itemsByType with beans keyed by channel number, then calls
 * loadInviteOrder. That method orders inviteList by the comma-separated numbers in the remote
 * config value "inviteOrder" and fills shareList and extraShareList with fixed entries. Callers
 * reach the shared object through getInstance, whose holder class creates it on first use.
 */
package zalvidex.manager2;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.res.dimen.DrawableIds;
import app.res.dimen.StringResources;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.bean.InviteItemBean;

public class InviteManager {
	public List<InviteItemBean> inviteList = new ArrayList<>();

	/**
	 * Keys 12 and 13 are the ones the share lists use. Key 11 repeats the label and icon of key 2
	 * under another number.
	 */
	public SparseArray<InviteItemBean> itemsByType;
	public List<InviteItemBean> shareList = new ArrayList<>();
	public List<InviteItemBean> extraShareList = new ArrayList<>();

	public InviteManager() {
		itemsByType = new SparseArray<>();
		itemsByType.put(0, new InviteItemBean(0,
				"SMS", DrawableIds.icon_sms));
		itemsByType.put(1, new InviteItemBean(1,
				"Email", DrawableIds.icon_email1));
		itemsByType.put(2, new InviteItemBean(2,
				"FaceBook", DrawableIds.icon_facebook));
		itemsByType.put(3, new InviteItemBean(3,
				"WhatsApp", DrawableIds.icon_whatsapp));
		itemsByType.put(4, new InviteItemBean(4,
				"SnapChat", DrawableIds.icon_snapchat));
		itemsByType.put(5, new InviteItemBean(5,
				"Messenger", DrawableIds.icon_messenger));
		itemsByType.put(6, new InviteItemBean(6,
				"Telegram", DrawableIds.icon_telegram));

		itemsByType.put(11, new InviteItemBean(11,
				"FaceBook", DrawableIds.icon_facebook));
		itemsByType.put(13, new InviteItemBean(13,
				"Twitter", DrawableIds.icon_twitter));
		itemsByType.put(12, new InviteItemBean(12,
				"Instagram", DrawableIds.icon_ins));
		loadInviteOrder();
	}


	public static InviteManager getInstance() {
		return InviteManagerHolder.instance;
	}


	/**
	 * Class initialization runs once, so instance is built the first time getInstance touches this
	 * holder. The public constructor still lets other code build separate instances, each of which
	 * reads the remote config again.
	 */
	public static class InviteManagerHolder {
		public static final InviteManager instance = new InviteManager();
	}


	// type 0 is the invite list, any other type the share list
	public List<InviteItemBean> getListForType(int type) {
		// Returns the stored list itself rather than a copy, so a change made by one caller is
		// seen by every later caller.
		if (type == 0) {
			return inviteList;
		} else {
			return shareList;
		}
	}

	public List<InviteItemBean> getExtraShareList() {
		return extraShareList;
	}

	public final void loadInviteOrder() {
		String s = DTApplication.getInstance().getRemoteConfig().getString("inviteOrder");
		s.trim();
		// Example: "3,0,1" fills inviteList with the beans for keys 3, 0 and 1 in that order. An
		// empty piece, such as the middle of "3,,1", is skipped by the isEmpty check.
		String[] inviteOrderArray = s.split(",");
		DTLog.i("InviteManager", "orderArray: " + Arrays.toString(inviteOrderArray));
		if (inviteOrderArray != null && inviteOrderArray.length > 0) {
			for (String i : inviteOrderArray) {
				try {
					if (!TextUtils.isEmpty(i)) {
						int index = Integer.parseInt(i);
						inviteList.add(itemsByType.get(index));
					}

				} catch (NumberFormatException e) {
					// A piece that is not an integer, such as "x" in "3,x", is logged and skipped
					// while the remaining pieces are still added.
					DTLog.e("InviteManager", "initOder NumberFormatException i = " + i + " " + e);
				}


			}
		}

		// shareList always gets key 12 and then key 13, whatever the remote config says.
		shareList.add(itemsByType.get(12));
		shareList.add(itemsByType.get(13));


		//extra share list

		extraShareList.add(new InviteItemBean(13,
				DTApplication.getInstance().getString(StringResources.sky_shared_ontwitter), DrawableIds.icon_twitter));

		// Like the entry above, this is a new bean rather than the one held in itemsByType,
		// labelled from a string resource. The order here, 13 then 12, is the reverse of
		// shareList.
		extraShareList.add(new InviteItemBean(12,
				DTApplication.getInstance().getString(StringResources.sky_share_on_instagram), DrawableIds.icon_ins));


		DTLog.i("InviteManager", "mInviteList: " + inviteList
				+ " mShareList: " + shareList);
	}


}
