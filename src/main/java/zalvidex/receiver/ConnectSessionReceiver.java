/*
 * Handles staged connection-time broadcasts, checking for each stage number from the intent's
 * action_type extra whether the ZalviDex connection is up and the network is available. While both
 * hold, stages 1 to 5 pass the next stage number to SessionNotifier. Once either fails, the stage
 * records an analytics event naming the duration bucket the session ended in.
 */
package zalvidex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsTracker;
import app.util.NetworkUtils2;

import l.j.SessionNotifier;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import zalvidex.manager2.ZalviDexManager;

/**
 * 连接时长 接收
 */
public class ConnectSessionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays 0 when the extra is missing or not a number, because the parse exception is
        // swallowed, and 0 makes the broadcast be ignored.
        int type = 0;

        try {
            String actionType = intent.getStringExtra("action_type");
            type = Integer.parseInt(actionType);
        } catch (Exception e) {

        }

        DTLog.i("ConnectSessionReceiver", "onReceive type: " + type);

        if (type == 0) {
            DTLog.i("ConnectSessionReceiver", "action is 0, return");
            return;
        }

        doAction(type);
    }


    /**
     * Stage numbers outside 1 to 6 do nothing. In each stage the connected branch hands
     * SessionNotifier type + 1, so stage 2 passes 3, while the other branch records a bucket, so
     * stage 2 sends "[1-5]" with value 0.
     */
    public final void doAction(int type) {
        if (1 == type) {
            if (ZalviDexManager.getInstance().isZalviDexConnected() && NetworkUtils2.isNetworkAvailable()) {
                //用户1-5分钟，连接1-5分钟
                SessionNotifier.notifySession(DTApplication.getInstance(), 2);

                DTLog.i("ConnectSessionReceiver", "user connect 1 min");
            } else {
                DTLog.i("ConnectSessionReceiver", "user [1-5]");
                // Every analytics event here shares action do_connect and category
                // sky_connect_session; only the bucket label differs by stage.
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "sky_connect_session", "[0-1]", 0L);
            }
        } else if (2 == type) {
            if (ZalviDexManager.getInstance().isZalviDexConnected() && NetworkUtils2.isNetworkAvailable()) {
                //用户5-10 分钟，连接5-10 分钟
                SessionNotifier.notifySession(DTApplication.getInstance(), 3);

                DTLog.i("ConnectSessionReceiver", "user connect 5 min");
            } else {
                DTLog.i("ConnectSessionReceiver", "user session is [1-5]");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "sky_connect_session", "[1-5]", 0L);
            }
        } else if (3 == type) {
            if (ZalviDexManager.getInstance().isZalviDexConnected() && NetworkUtils2.isNetworkAvailable()) {
                //用户10-30分钟，连接10-30分钟
                SessionNotifier.notifySession(DTApplication.getInstance(), 4);

                // Only stage 3 sets the manager's pending flag, alongside passing stage 4 on.
                ZalviDexManager.getInstance().pending = true;

                DTLog.i("ConnectSessionReceiver", "user connect 10 min");
            } else {
                DTLog.i("ConnectSessionReceiver", "user session is [5-10]");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "sky_connect_session", "[5-10]", 0L);
            }
        } else if (4 == type) {
            if (ZalviDexManager.getInstance().isZalviDexConnected() && NetworkUtils2.isNetworkAvailable()) {
                //用户30-60分钟，连接30-60分钟
                DTLog.i("ConnectSessionReceiver", "user connect 30 min");

                SessionNotifier.notifySession(DTApplication.getInstance(), 5);
            } else {
                DTLog.i("ConnectSessionReceiver", "user session is [10-30]");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "sky_connect_session", "[10-30]", 0L);
            }
        } else if (5 == type) {
            if (ZalviDexManager.getInstance().isZalviDexConnected() && NetworkUtils2.isNetworkAvailable()) {
                //用户60-120分钟，连接60-120分钟
                DTLog.i("ConnectSessionReceiver", "user connect 1 hour");
                SessionNotifier.notifySession(DTApplication.getInstance(), 6);
            } else {
                DTLog.i("ConnectSessionReceiver", "user session is [30-60]");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "sky_connect_session", "[30-60]", 0L);
            }
        } else if (6 == type) {
            // Stage 6 is the last: nothing is passed to SessionNotifier, and a connection that is
            // still active is recorded as "[120-...]" instead.
            if (ZalviDexManager.getInstance().isZalviDexConnected() && NetworkUtils2.isNetworkAvailable()) {
                //120以上
                DTLog.i("ConnectSessionReceiver", "user connect 2 hour, user session is [120-...]");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "sky_connect_session", "[120-...]", 0L);
            } else {
                DTLog.i("ConnectSessionReceiver", "user session is [60-120]");
                AnalyticsTracker.getInstance().trackEventImpl("do_connect", "sky_connect_session", "[60-120]", 0L);
            }
        }

    }
}
