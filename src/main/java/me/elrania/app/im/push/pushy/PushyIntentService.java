/*
 * Background service that, for each non-null intent with extras, logs the whole bundle plus its
 * "age" and "name" string extras; nothing else is done with those values.
 */
package me.elrania.app.im.push.pushy;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class PushyIntentService extends IntentService {

	private final static String TAG = "PushyIntentService";

	public PushyIntentService() {

		// The string given to IntentService names its worker thread.
		super("GcmIntentService");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			DTLog.i(TAG, "Received: " + extras.toString());

		
			// Either extra is logged as null when it is absent.
			String age = intent.getStringExtra("age");
			String name = intent.getStringExtra("name");
			DTLog.i(TAG, "age: " + age);
			DTLog.i(TAG, "name: " + name);

			DTApplication.getInstance().getApplicationContext();

		}
	}

}
