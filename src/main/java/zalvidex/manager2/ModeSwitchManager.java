/*
 * Moves the app between two service modes, told apart by the quota value in SkyAppInfo:
 * defaultState for basic mode and instanceCount for pre mode. A switch updates that value and the
 * stored current mode, tears down a live connection and posts a VpnModeChangeEvent so listeners
 * can react. Most switches also pick a zone from SkyAppInfo's zone list that fits the new mode.
 * switchToBasic and upgradeToPre are direct requests, while onReceiveBasicMode and
 * onReceivePreMode react to a reported mode and also update the stored isBasic flag.
 */
package zalvidex.manager2;

import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.List;

import app.event2.VpnModeChangeEvent;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;
import app.alvirio.SkyAppInfo;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.secretary.UtilSecretary;

import zalvidex.bean.NewCountryBean;
import zalvidex.ui.activity.SkyMainActivity;

public class ModeSwitchManager {

	public static void switchToBasic() {
		// The connection is dropped before the basic setup and zone change. The second check
		// further down closes the VPN if it still reports connected after those steps.
		if (ZalviDexManager.getInstance().isZalviDexConnected()) {
			DTLog.i("ModeSwitchManager", "VPN disConnected for mode change");
			ZalviDexManager.getInstance().disconnect();
		}

		UtilSecretary.CreatesecretaryForBasicVpn();
		SkyAppInfo.getInstance().setQuota(SkyAppInfo.defaultState);
		SkyPreferences.setCurrentVpnMode(DTApplication.getInstance(),SkyAppInfo.defaultState);

		selectBasicZone();

		if (ZalviDexManager.getInstance().isZalviDexConnected()) {
			ZalviDexManager.getInstance().closeVpn();
		}
		// The session counter restarts at zero on every mode change made by switchToBasic or
		// upgradeToPre.
		SkyMainActivity.vpnSessionCount = 0;
		// The event is posted last, after the mode and zone are already stored.
		EventBus.getDefault().post(new VpnModeChangeEvent(SkyAppInfo.defaultState));

	}


	public static boolean upgradeToPre(String ids, String zone) {
		// When already in pre mode, this returns true at once without touching the zone,
		// connection or toast.
		if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
			return true;
		} else if (SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount || SubsManager.getInstance().ensurePlanLoaded()) {
			// The upgrade goes ahead when the page value already equals instanceCount or when
			// SubsManager.ensurePlanLoaded returns true. Otherwise the method returns false and
			// changes nothing.
			DTLog.i("ModeSwitchManager", "upgrade to pre");
		} else {
			DTLog.i("ModeSwitchManager", "upgrade to pre failed");
			return false;
		}

		UtilSecretary.CreatesecretaryForPreVpn();

		SkyAppInfo.getInstance().setQuota(SkyAppInfo.instanceCount);

		SkyPreferences.setCurrentVpnMode(DTApplication.getInstance(),SkyAppInfo.instanceCount);

		// When both ids and zone are given, the entry matching both, ignoring case, is stored. If
		// none matches, nothing is stored and the earlier selection stays; if several match, the
		// last one wins.
		if (ids != null && SkyAppInfo.getInstance().getZoneList() != null && SkyAppInfo.getInstance().getZoneList().size() > 0 && zone != null) {
			for (NewCountryBean.ZoneListBean zoneListBean : SkyAppInfo.getInstance().getZoneList()) {
				if (zoneListBean.getIds().equalsIgnoreCase(ids) && zoneListBean.getZone().equalsIgnoreCase(zone)) {
					SkyPreferences.setSelectedCountry(DTApplication.getInstance(),zoneListBean.getZone());
					SkyPreferences.setIds(DTApplication.getInstance(),zoneListBean.getIds());
				}
			}
		} else {

			String selectedCountry = SkyPreferences.getSelectedCountry(DTApplication.getInstance());
			// Without an explicit zone, the stored country is kept if some entry for it has
			// isBasic 0, taking the ids of the last such entry. Otherwise the first entry with
			// isBasic 0 replaces both country and ids. Example: stored country A with only an
			// isBasic 1 entry, and list [B isBasic 1, C isBasic 0], selects C.
			boolean hasZoneInBasic = false;
			if (SkyAppInfo.getInstance().getZoneList() != null && SkyAppInfo.getInstance().getZoneList().size() > 0) {
				List<NewCountryBean.ZoneListBean> zoneList = SkyAppInfo.getInstance().getZoneList();
				for (NewCountryBean.ZoneListBean zoneListBean : zoneList) {
					if (selectedCountry.equalsIgnoreCase(zoneListBean.getZone()) && zoneListBean.getIsBasic() == 0){
						SkyPreferences.setIds(DTApplication.getInstance(),zoneListBean.getIds());
						hasZoneInBasic = true;
					}
				}
				if (!hasZoneInBasic) {
					for (NewCountryBean.ZoneListBean zoneListBean : zoneList) {
						if (zoneListBean.getIsBasic() == 0) {
							SkyPreferences.setSelectedCountry(DTApplication.getInstance(),zoneListBean.getZone());
							SkyPreferences.setIds(DTApplication.getInstance(),zoneListBean.getIds());
							break;
						}
					}
				}
			}
		}
		EventBus.getDefault().post(new VpnModeChangeEvent(SkyAppInfo.instanceCount));
		// Unlike switchToBasic, the event here is posted before the connection is closed and the
		// counter reset.
		if (ZalviDexManager.getInstance().isZalviDexConnected()) {
			ZalviDexManager.getInstance().closeVpn();
		}
		SkyMainActivity.vpnSessionCount = 0;

		SkyPreferences.setUpgradePre(true);
		Toast.makeText(DTApplication.getInstance(), DTApplication.getInstance().getString(StringResources.sky_toast_upgrade), Toast.LENGTH_SHORT).show();
		return true;
	}


	public static void selectBasicZone() {
		// This is the same choice as the fallback branch of upgradeToPre, but over entries with
		// isBasic 1. It keeps the stored country if such an entry exists for it, else takes the
		// first isBasic 1 entry. A null or empty zone list leaves the stored values unchanged.
		String selectedCountry = SkyPreferences.getSelectedCountry(DTApplication.getInstance());
		List<NewCountryBean.ZoneListBean> zoneList = SkyAppInfo.getInstance().getZoneList();
		if (zoneList != null && zoneList.size() > 0) {
			boolean hasZoneInBasic = false;
			for (NewCountryBean.ZoneListBean zoneListBean : zoneList) {
				if (selectedCountry.equalsIgnoreCase(zoneListBean.getZone()) && zoneListBean.getIsBasic() == 1){
					SkyPreferences.setIds(DTApplication.getInstance(),zoneListBean.getIds());
					hasZoneInBasic = true;
				}
			}
			if (!hasZoneInBasic) {
				for (NewCountryBean.ZoneListBean zoneListBean : zoneList) {
					if (zoneListBean.getIsBasic() == 1) {
						SkyPreferences.setSelectedCountry(DTApplication.getInstance(),zoneListBean.getZone());
						SkyPreferences.setIds(DTApplication.getInstance(),zoneListBean.getIds());
						break;
					}
				}
			}
		}
	}


	public static void onReceiveBasicMode() {
		DTLog.i("ModeSwitchManager", "onRcvModeBasic");
		// When ensurePlanLoaded returns true, the reported basic mode is ignored entirely, so
		// page, flag and quota stay as they were.
		boolean loadPlan = SubsManager.getInstance().ensurePlanLoaded();
		if (loadPlan) return;
		SkyAppInfo.getInstance().setPage(SkyAppInfo.defaultState);
		SkyPreferences.setIsBasic(DTApplication.getInstance(),SkyAppInfo.defaultState);
		// Zone, event, quota and connection change only if the app was in pre mode. Here the event
		// goes out before the quota and stored mode are set to defaultState.
		if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
			selectBasicZone();
			EventBus.getDefault().post(new VpnModeChangeEvent(SkyAppInfo.defaultState));
			SkyAppInfo.getInstance().setQuota(SkyAppInfo.defaultState);
			SkyPreferences.setCurrentVpnMode(DTApplication.getInstance(),SkyAppInfo.defaultState);
			if (ZalviDexManager.getInstance().isZalviDexConnected()) {
				ZalviDexManager.getInstance().disconnect();
			}
		}
	}

	public static void onReceivePreMode() {
		DTLog.i("ModeSwitchManager", "onRcvModePre");
		// This runs only when auto upgrade is enabled, and it switches off the can-auto-upgrade
		// preference before changing anything else.
		if (SkyPreferences.isAutoUpgradeEnabled()) {
			DTLog.i("ModeSwitchManager", "auto upgrade to Pre");
			SkyPreferences.setCanAutoUpgrade(false);
			// Unlike upgradeToPre, no plan check, zone selection or session counter reset happens
			// here.
			SkyAppInfo.getInstance().setQuota(SkyAppInfo.instanceCount);
			SkyPreferences.setCurrentVpnMode(DTApplication.getInstance(),SkyAppInfo.instanceCount);
			SkyPreferences.setIsBasic(DTApplication.getInstance(),SkyAppInfo.instanceCount);

			EventBus.getDefault().post(new VpnModeChangeEvent(SkyAppInfo.instanceCount));

			// The toast is handed to the application's postTask instead of being shown directly.
			DTApplication.getInstance().postTask(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DTApplication.getInstance(),
							DTApplication.getInstance().getText(StringResources.toast_auto_upgrade),
							Toast.LENGTH_SHORT).show();
				}
			});
			if (ZalviDexManager.getInstance().isZalviDexConnected()) {
				ZalviDexManager.getInstance().disconnect();
			}
		}

	}



}
