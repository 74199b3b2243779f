/*
 * Broadcast receiver that, on each broadcast, reads the current Wi-Fi connection and caches its
 * SSID and a signal level from 0 to 4, or -1 when Wi-Fi is off, no connection info exists, or the
 * query throws. getStrength and getLevel both return that same cached level.
 */
package me.elrania.app.im.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import me.elrania.app.im.log.DTLog;

public class WifiSignalListener extends BroadcastReceiver {
	private String ssid = "unknown";
	private int signalLevel = -1;

	public int getStrength() {
		return signalLevel;
	}

	public int getLevel() {
		return getStrength();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DTLog.d("WifiSignalListener", "WifiSignalListener::onReceive");

		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		try {
			WifiInfo wInfo = wifiMgr.getConnectionInfo();

			if (null == wInfo || false == wifiMgr.isWifiEnabled()) {
				ssid = "unavailable";
				signalLevel = -1;
				DTLog.d("WifiSignalListener", "wifi is disabled");
				return;
			}
			
			String bssid = wInfo.getBSSID();
			
			// A null BSSID leaves the previous SSID and level untouched.
			if (bssid == null) {
				DTLog.w("WifiSignalListener", "wifi info is null");
			} else {
				ssid = wInfo.getSSID();
				// With 5 levels the result lies between 0 and 4.
				signalLevel = WifiManager.calculateSignalLevel(wInfo.getRssi(), 5);
			}
		} catch(Throwable t) {
			ssid = "unavailable";
			signalLevel = -1;
			DTLog.d("WifiSignalListener", "wifi is disabled");
		}

	}
	
	@Override
	public String toString()
	{
		return "level=" + getLevel() + ", strength=" + getStrength();
	}
}
