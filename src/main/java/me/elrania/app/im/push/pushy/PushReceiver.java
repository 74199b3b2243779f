/*
 * Receives push broadcasts, logs their extras and hands each one to a fresh PushyPushHandler.
 */
package me.elrania.app.im.push.pushy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.pushy.PushyPushHandler;

import me.elrania.app.im.log.DTLog;

public class PushReceiver extends BroadcastReceiver {
	private final static String TAG = "PushReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {

		DTLog.i(TAG, "Received: " + intent.getExtras().toString() );
		// A new handler is built for each broadcast, so nothing is kept between pushes.
		new PushyPushHandler(context,intent).handlePushMessage();
	}
}
