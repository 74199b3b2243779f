/*
 * Forwards each connectivity broadcast to the application's network monitor.
 */
package me.elrania.app.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.elrania.app.im.manager.DTApplication;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    // When the application instance or its monitor is null, the broadcast is silently dropped.
	    if (DTApplication.getInstance() != null && DTApplication.getInstance().getNetworkMonitor() != null) {
	    	DTApplication.getInstance().getNetworkMonitor().onConnectionChange();
        }
	}

}
