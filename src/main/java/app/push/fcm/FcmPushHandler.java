/*
 * Converts an FCM data-message map into a PushInfo tagged with push type 7 for the
 * PushMessageHandler base class. Returns null when there is no map or no msgType. Otherwise it
 * copies the string fields and decodes la as a JSON array of strings and sc as an integer. It also
 * records a receipt event with AnalyticsTracker.
 */
package app.push.fcm;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.ads.stats.AppInfo;

import java.util.Arrays;
import java.util.Map;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.push.parse.PushInfo;
import me.elrania.app.im.push.parse.PushMessageHandler;

import org.json.JSONArray;

public class FcmPushHandler extends PushMessageHandler {

    public Map<String, String> mData;

    public FcmPushHandler(Context context, Map<String, String> data) {
        // The payload arrives as a map rather than an Intent, so the base class gets a null
        // intent.
        super(context, null);
        mData = data;
    }

    @Override
    public PushInfo initPushData() {
        DTLog.i("FCMHandlePushMessage", "initPushData");
        if (mData == null) {
            DTLog.i("FCMHandlePushMessage", "initPushData...mData == null");
            return null;
        }
        PushInfo info = new PushInfo();
        info.setPushType(7);
        String msgType = mData.get("msgType");

        // Without a message type the payload cannot be classified, so no PushInfo is produced.
        if (msgType == null || msgType.isEmpty()) {
            DTLog.i("FCMHandlePushMessage", "initPushData info:" + mData);
            return null;
        }
        int notificationType = Integer.valueOf(msgType);
        String displayName = mData.get("displayName");
        String metaData = mData.get("metaData");
        String title = mData.get("title");
        String content = mData.get("content");
        String la = mData.get("la");
        String sc = mData.get("sc");
        String noSound = mData.get("noSound");
        boolean silence = false;
        // Only "1", in any letter case, silences the notification; an absent or different value
        // keeps sound.
        if (noSound != null && noSound.equalsIgnoreCase("1")) {
            silence = true;
        }

        DTLog.i("FCMHandlePushMessage", "handle gcm push message type = " + notificationType);

        boolean isBackground = DTApplication.getInstance().isInBackground();
        String deviceToken = AppInfo.getInstance().getDeviceUuid();

        // The event label joins type, background flag and device uuid with spaces, for example "3
        // true " followed by the uuid.
        AnalyticsTracker.getInstance().trackEventImpl("push", "gcm_message_received", notificationType + " " + isBackground + " " + deviceToken, 0L);

        DTLog.d("FCMHandlePushMessage", "handle gcm push message type = " + notificationType + " displayName = " + displayName + " title = " + title + " content = " + content + " meta = " + metaData + " la = " + la + "sc = " + sc);

        String[] localArgs = null;
        // la such as ["a","b"] becomes {"a","b"}; text that is not a JSON array leaves localArgs
        // null.
        if (la != null) {
            try {
                JSONArray array = new JSONArray(la);
                int l = array.length();
                localArgs = new String[l];
                for (int i = 0; i < l; i++) {
                    localArgs[i] = array.getString(i);
                }
            } catch (Exception e) {

            }
        }

        if (localArgs != null) {
            DTLog.d("FCMHandlePushMessage", "localArgs = " + Arrays.toString(localArgs));
        }
        info.setNotificationType(notificationType);
        info.setTitle(title);
        info.setDisplayName(displayName);
        info.setContent(content);
        info.setMetaData(metaData);
        info.setLocalArgs(localArgs);
        info.setNoSound(silence);
        // sc "2" gives scheme type 2, while a missing or non-numeric sc keeps -1.
        int tmpSc = -1;
        try {
            if (sc != null) {
                tmpSc = Integer.valueOf(sc);
            }
        } catch (Exception e) {
            //DO NOTHING NOW
        }
        info.setSchemeType(tmpSc);

        return info;
    }
}
