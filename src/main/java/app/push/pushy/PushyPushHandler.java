/*
 * Converts a Pushy delivery Intent into a PushInfo tagged with push type 4 for the
 * PushMessageHandler base class. It reads the same extras as the FCM handler: msgType,
 * displayName, metaData, title, content, la, sc and noSound. It returns null when there is no
 * intent or no msgType. Otherwise it decodes la as a JSON array of strings and sc as an integer.
 */
package app.push.pushy;

import android.content.Context;
import android.content.Intent;

import app.ads.stats.AppInfo;

import java.util.Arrays;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.push.parse.PushInfo;
import me.elrania.app.im.push.parse.PushMessageHandler;

import org.json.JSONArray;

public class PushyPushHandler extends PushMessageHandler {
    public final String tag = "PushyHandlePushMessage";

    public PushyPushHandler(Context context, Intent it) {
        super(context, it);
    }

    @Override
    public PushInfo initPushData() {
        DTLog.i(tag, "initPushData");
        // intent is the field the base class stores from the constructor argument.
        if (intent == null) {
            DTLog.d(tag, "initPushData...intent == null");
            return null;
        }
        PushInfo info = new PushInfo();

        info.setPushType(4);

        String msgType = intent.getStringExtra("msgType");

        DTLog.i(tag, "msgType: " + msgType);

        // A missing or empty msgType means the extras are not a recognised message, so null is
        // returned.
        if (msgType == null || msgType.isEmpty()) {
            DTLog.i(tag, "initPushData info:" + intent.toString());
            return null;
        }
        int notificationType = Integer.valueOf(msgType);
        String displayName = intent.getStringExtra("displayName");
        String metaData = intent.getStringExtra("metaData");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String la = intent.getStringExtra("la");
        String sc = intent.getStringExtra("sc");
        String noSound = intent.getStringExtra("noSound");
        boolean silence = false;
        // Silence is on only when noSound is "1", ignoring case.
        if (noSound != null && noSound.equalsIgnoreCase("1")) {
            silence = true;
        }

        DTLog.i(tag, "handle pushy push message type = " + notificationType);

        boolean isBackground = DTApplication.getInstance().isInBackground();
        String deviceToken = AppInfo.getInstance().getDeviceUuid();

        DTLog.d(tag, "handle pushy push message type = " + notificationType + " displayName = " + displayName + " title = " + title + " content = " + content + " meta = " + metaData + " la = " + la + "sc = " + sc);

        String[] localArgs = null;
        // A JSON array string such as ["x"] becomes a one-element array; text that is not a JSON
        // array leaves localArgs null.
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
            DTLog.d(tag, "localArgs = " + Arrays.toString(localArgs));
        }

        info.setNotificationType(notificationType);
        info.setTitle(title);
        info.setDisplayName(displayName);
        info.setContent(content);
        info.setMetaData(metaData);
        info.setLocalArgs(localArgs);
        info.setNoSound(silence);
        // A missing or non-numeric sc leaves the scheme type at -1.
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
