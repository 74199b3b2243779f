package me.elrania.app.im.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import app.ads.stats.ActivityStack;
import app.ads.stats.AppInfo;
import app.ads.stats.MessageUtil;
import app.market.MarketUtils;
import app.res.dimen.StringResources;
import app.tools.ScreenMetrics;
import app.util.AesCrypto;
import app.util.AppUtils;
import me.elrania.app.im.datatype.enums.DTConstDef;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.manager.NetworkMonitor;

/**
 * Device, package, date and network helpers used across the app.
 */
public class DtUtil {
    private static final String TAG = "DtUtil";

    /**
     * True when both dates fall on the same calendar day in the local time zone.
     */
    public static boolean areSameDay(Date first, Date second) {
        // A null date never matches.
        if (first == null || second == null) {
            return false;
        }
        // Both calendars use the default time zone, so 23:59 and 00:01 of the next day are
        // different days.
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True while less than period seconds have passed since firstTime (milliseconds), e.g. a
     * period of 3600 is one hour. A firstTime in the future counts as the same period.
     */
    public static boolean areInSamePeriod(int period, long firstTime) {
        // period * 1000L is computed in long; in int, a period above about 2.1 million seconds
        // would overflow. For example, period 3600 with firstTime 30 minutes ago gives true. A
        // period of 0 is true only for a future firstTime.
        return System.currentTimeMillis() - firstTime < period * 1000L;
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes (32 characters); "" for null input.
     */
    public static String md5HexDigest(String content) {
        if (content == null) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xFF turns negative bytes into 0..255, and %02x keeps the leading zero, so
                // 0x0a gives "0a". Locale.US keeps the digits ASCII.
                hex.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            DTLog.e(TAG, "md5HexDigest " + e);
            return "";
        }
    }

    /**
     * content encrypted with AES/CBC/PKCS5Padding, using the first 16 characters of key as the key
     * and characters 16 to 32 as the IV (key is an MD5 hex string), Base64 coded and then
     * URL-encoded so it can stand in a query. Null when key is shorter than 32 characters or
     * encryption fails.
     */
    public static String getEncrypt(String content, String key) {
        // Characters after the 32nd are ignored.
        if (content == null || key == null || key.length() < 32) {
            return null;
        }
        try {
            String encrypted = AesCrypto.encryptWithKey(content.getBytes(StandardCharsets.UTF_8),
                    key.substring(0, 16), key.substring(16, 32));
            // Uri.encode escapes the "+", "/" and "=" that Base64 can contain, so the value
            // survives in a query.
            return encrypted == null ? null : Uri.encode(encrypted);
        } catch (Exception e) {
            DTLog.e(TAG, "getEncrypt " + e);
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName() {
        return getAppVersionName(DTApplication.getInstance());
    }

    /**
     * The versionName of this package, "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        // A null context also gives "".
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The versionCode of this package, 0 when it cannot be read.
     */
    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Version name followed by the build number (version code), e.g. "2.3.1(231)".
     */
    public static String getAppVersionCodeWithBuildNumber() {
        Context context = DTApplication.getInstance();
        return getAppVersionName(context) + "(" + getAppVersion(context) + ")";
    }

    /**
     * Null for a null context or when the package manager fails; callers map this to "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            DTLog.e(TAG, "getPackageInfo " + e);
            return null;
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    /**
     * Opens this app's page in the store.
     */
    public static void gotoAppStore(Context context) {
        MarketUtils.openStore(context);
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * Finishes every activity on the stack and ends the process.
     */
    public static void exit() {
        // Activities are finished before the process is killed. The call does not return once
        // killProcess has ended the process.
        DTLog.i(TAG, "exit");
        ActivityStack.getInstance().finishAll();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Build values that emulators and the SDK images report.
     */
    public static boolean isRunningOnEmulator() {
        // String.valueOf turns a null Build field into "null", so the checks never meet null. A
        // device matching any single value counts as an emulator.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(product)
                || product.startsWith("sdk_")
                || "sdk".equals(product)
                || hardware.contains("goldfish")
                || hardware.contains("ranchu");
    }

    /**
     * True when an interface that is up carries a tunnel: its name starts with "tun", "ppp" or
     * "pptp".
     */
    public static boolean checkVPNConnectionByNetworkInterface() {
        try {
            // getNetworkInterfaces can return null when there are no interfaces. The exception
            // from Collections.list is caught below and the answer is false.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp()) {
                    continue;
                }
                String name = nif.getName();
                if (name != null && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            DTLog.e(TAG, "checkVPNConnectionByNetworkInterface " + e);
        }
        return false;
    }

    /**
     * Country of the mobile network, else of the SIM, upper-cased; "" when neither is known.
     */
    public static String getLocalISOCountryCode() {
        try {
            TelephonyManager tm = (TelephonyManager) DTApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The network country comes first because it follows the network the device is on;
                // the SIM gives its home country. Both are empty on devices without telephony.
                String iso = tm.getNetworkCountryIso();
                if (TextUtils.isEmpty(iso)) {
                    iso = tm.getSimCountryIso();
                }
                if (!TextUtils.isEmpty(iso)) {
                    // Locale.US keeps "tr" as "TR" under a Turkish default locale, where "i" would
                    // upper-case to a dotted capital I.
                    return iso.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
            DTLog.e(TAG, "getLocalISOCountryCode " + e);
        }
        return "";
    }

    /**
     * Country code reported with ad events (OfferEvent.ipCountryCode): the dial code of the
     * device's country, see DTSystemContext.getCountryCode.
     */
    public static int getADCountryCode() {
        return DTSystemContext.getCountryCode();
    }

    public static boolean isUAEuser() {
        // Exact match on the upper-case ISO code "AE".
        return "AE".equals(DTSystemContext.getISOCode());
    }

    /**
     * Whether the anti mode of the connection is switched on (AppConnectionManager.setAntiModeEnabled).
     */
    public static boolean userAntiMode() {
        return AppConnectionManager.getInstance().antiModeEnabled;
    }

    /**
     * The system's default browser user agent, or the VM's http.agent when it cannot be read.
     */
    public static String getCheckAndGetUserAgent() {
        String userAgent = null;
        try {
            // Caught as Throwable because this call can fail with errors as well as exceptions
            // when WebView cannot be loaded.
            userAgent = WebSettings.getDefaultUserAgent(DTApplication.getInstance());
        } catch (Throwable e) {
            DTLog.e(TAG, "getDefaultUserAgent " + e);
        }
        if (TextUtils.isEmpty(userAgent)) {
            // May still be "" when http.agent is unset.
            userAgent = System.getProperty("http.agent", "");
        }
        return userAgent;
    }

    /**
     * Makes sure AppInfo holds the user agent and returns it.
     */
    public static String checkAndGetUserAgent() {
        return AppInfo.getInstance().getUserAgent();
    }

    /**
     * Reads the screen size of the activity into ScreenMetrics.
     */
    public static void getDeviceInfo(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The three width and height pairs all get the same pixel values. They reflect the current
        // orientation of the activity.
        ScreenMetrics.width = dm.widthPixels;
        ScreenMetrics.height = dm.heightPixels;
        ScreenMetrics.widthPixels = dm.widthPixels;
        ScreenMetrics.heightPixels = dm.heightPixels;
        ScreenMetrics.widthPx = dm.widthPixels;
        ScreenMetrics.heightPx = dm.heightPixels;
        ScreenMetrics.density = dm.density;
        DTLog.i(TAG, "getDeviceInfo " + dm.widthPixels + "x" + dm.heightPixels + " density " + dm.density);
    }

    /**
     * On a background thread: reads the Google advertising id into AppInfo and stamps the
     * network monitor's last check time.
     */
    public static void getGADInfoAndPingTime() {
        // AdvertisingIdClient must not be called on the main thread. The check time is stamped
        // even when reading the id failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(DTApplication.getInstance());
                    if (info != null) {
                        AppInfo.getInstance().setAdvertisingInfo(info);
                    }
                } catch (Throwable e) {
                    DTLog.e(TAG, "getGADInfoAndPingTime " + e);
                }
                NetworkMonitor monitor = DTApplication.getInstance().getNetworkMonitor();
                if (monitor != null) {
                    monitor.setLastCheckTime(System.currentTimeMillis());
                }
            }
        }, "GADInfo").start();
    }

    /**
     * Whether the launcher holds a shortcut titled with the app's shortcut name. Launchers that
     * cannot be asked give false.
     */
    public static boolean isShortCutExist(Context context) {
        String title = context.getString(StringResources.vpn_main_drawer_title);
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                ShortcutManager sm = context.getSystemService(ShortcutManager.class);
                // From API 26 any pinned shortcut of this app counts, whatever its title. When
                // there is none, the launcher tables are still asked.
                if (sm != null && !sm.getPinnedShortcuts().isEmpty()) {
                    return true;
                }
            } catch (Exception e) {
                DTLog.e(TAG, "isShortCutExist " + e);
            }
        }
        String[] authorities = {"com.android.launcher3.settings", "com.android.launcher2.settings", "com.android.launcher.settings"};
        ContentResolver resolver = context.getContentResolver();
        for (String authority : authorities) {
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
                // The title must match exactly. Launchers outside these three authorities are not
                // asked.
                cursor = resolver.query(uri, new String[]{"title"}, "title=?", new String[]{title}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                // this launcher is not there or does not share its table
            } finally {
                // The finally block also closes the cursor on the return-true path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Builds a chat message from its JSON form, keyed as in DTConstDef ("msgType", "conType",
     * "msgId", "sndId", "conid", "message") plus "conversationUserId" and "timestamp". Null when
     * the text is not JSON or MessageUtil makes no message for the types.
     */
    public static DTMessage JsonRepToDTMessage(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A missing type key reads as 0.
            int msgType = obj.optInt(DTConstDef.MESSAGE_TYPE);
            int conversationType = obj.optInt(DTConstDef.CONVERSATION_TYPE);
            DTMessage message = MessageUtil.createMessage(msgType, conversationType);
            if (message == null) {
                return null;
            }
            message.setMsgType(msgType);
            message.setMsgId(obj.optString(DTConstDef.MESSAGEID));
            message.setSenderId(obj.optString(DTConstDef.SENDERID));
            message.setConversationId(obj.optString(DTConstDef.CONVERSATION_ID));
            // Defaults to the sender id when the key is absent.
            String conversationUserId = obj.optString("conversationUserId", obj.optString(DTConstDef.SENDERID));
            message.setConversationUserId(conversationUserId);
            message.setContent(obj.optString(DTConstDef.MESSAGE));
            // An absent timestamp takes the parse time.
            message.setMsgTimestamp(obj.optLong("timestamp", System.currentTimeMillis()));
            return message;
        } catch (Exception e) {
            DTLog.e(TAG, "JsonRepToDTMessage " + e);
            return null;
        }
    }
}
