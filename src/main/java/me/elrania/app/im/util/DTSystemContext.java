/*
 * Gathers device, locale, network, carrier and clock facts for the rest of the app and for native
 * code, and keeps a persistent device identifier. The static initializer registers a callback with
 * DTSystemContextForJNI, and every override in it forwards to a static getter here, so native
 * callers reach these getters through that object. The identifier path uses the shared static
 * sUuidFromKeyStore. readUuidFromKeyStore fills it from checksummed files, and getMacAddress
 * returns it. When it is still null, getMacAddress derives a new value from ANDROID_ID or a random
 * UUID and persists it through writeUuidToKeyStore on a background task. The client-info methods
 * build JSON snapshots from the same getters.
 */
package me.elrania.app.im.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.keystore.KeyStoreClient;
import app.analytics.AnalyticsTracker;
import app.tools.CountryCodes;
import app.tools.DeviceInfo;
import app.tools.PathUtil;
import app.tools.RootDetector;
import app.tools.TimeTools;
import app.res.dimen.ArrayRes;
import app.ads.stats.AppInfo;
import app.config.AppConstants;
import app.network.NetworkUtils2;
import common.util.ExceptionFormatter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;

import zalvidex.manager2.ZalviDexManager;

import me.elrania.app.im.androidkeystore.KeyStore;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DTSystemContext {
    private static final String tag = "DTSystemContext";
    /**
     * Computed when the class is first loaded, so DTApplication.getInstance() must already return
     * a usable application by then. The package name is the key under which writeUuidToKeyStore
     * stores the identifier in the KeyStore.
     */
    private static final String UUID_KEY = DTApplication.getInstance().getPackageName();
    /**
     * Fixed once at class load. It picks KeyStoreClient over KeyStore.getInstance() in getKeyStore
     * on SDK 18 and above.
     */
    private static final boolean IS_JB43 = android.os.Build.VERSION.SDK_INT >= 18;

    /**
     * Process-wide cache of the device identifier, where null means not yet resolved.
     * readDeiveIdFromFile and getMacAddress set it through setUuidFromKeychain, and every reader
     * goes through getUuidFromKeychain.
     */
    private static String sUuidFromKeyStore = null;
    /**
     * One file name is shared by writeDeviceIdToFile and readDeiveIdFromFile in every directory,
     * so changing it makes identifiers already on disk unreadable.
     */
    private static String keyFileName = ".ringtone";

    private static KeyStore sKs = null;
    /**
     * Built lazily on first lookup by getCountryCodeByTimezoneID and kept for the life of the
     * process.
     */
    private static HashMap<String, String> timezoneCCMap;
    private static boolean isCountryCodeSaved = false;

    /**
     * Synchronized so that concurrent first callers create one KeyStore. The instance is then
     * cached in sKs and reused for the rest of the process.
     */
    private static synchronized KeyStore getKeyStore() {
        if (sKs == null) {
            DTLog.d(tag, "sdk version = " + android.os.Build.VERSION.SDK_INT);
            if (IS_JB43) {
                sKs = KeyStoreClient.create();
            } else {
                sKs = KeyStore.getInstance();
            }
        }

        return sKs;
    }

    static {
        // Runs once at class load, so native code can call back only after this class has been
        // initialized. Each method of the callback delegates to the static method of matching
        // name, with no extra logic.
        DTSystemContextForJNI.setNativeCallback(new DTSystemContextForJNI.NativeCallback() {
            @Override
            public boolean deleteTempFile2(String filePath) {
                return deleteTempFile(filePath);
            }

            @Override
            public String createTempFile2() {
                return createTempFile();
            }

            @Override
            public boolean isFileExist2(String filePath) {
                return isFileExist(filePath);
            }

            @Override
            public boolean createFolder2(String folderPath) {
                return createFolder(folderPath);
            }

            @Override
            public String getDocumentHomeFolder2() {
                return getDocumentHomeFolder();
            }

            @Override
            public long getTimeIntervalFromReference2() {
                return getTimeIntervalFromReference();
            }

            @Override
            public String getLocalDate2() {
                return getLocalDate();
            }

            @Override
            public String getTimeZone() {
                return DTSystemContext.getTimeZone();
            }

            @Override
            public String getLocalIpAddress2() {
                return getLocalIpAddress();
            }

            @Override
            public int getNetworkType2() {
                return getNetworkType();
            }

            @Override
            public String getISOLanguageCode2() {
                return DTSystemContext.getISOLanguageCode();
            }

            @Override
            public String getISOCode2() {
                return getISOCode();
            }

            @Override
            public String getISOCodeForEdge2() {
                return getISOCodeForEdge();
            }

            @Override
            public String getLocalDateTime2() {
                return DTSystemContext.getLocalDateTime();
            }

            @Override
            public String getMacAddress2() {
                return getMacAddress();
            }

            @Override
            public int getAppType2() {
                return getAppType();
            }

            @Override
            public String getSubAppId2() {
                return getSubAppId();
            }

            @Override
            public String getAppShortName2() {
                return getAppShortName();
            }

            @Override
            public String getGMTDateTime2() {
                return getGMTDateTime();
            }

            @Override
            public String getWifiBssid2() {
                return getWifiBssid();
            }

            @Override
            public CarrierInfo getCarrierInfo2() {
                return getCarrierInfo();
            }

            @Override
            public int getNetworkFlag2() {
                return getNetworkFlag();
            }

        });
    }

    ;

    /**
     * Returns true either when mkdir created the directory or when the path already is a
     * directory. For example, an existing folder makes mkdir return false, but isDirectory then
     * yields true. A missing parent or a plain file at that path gives false, because mkdir does
     * not create parents.
     */
    public static boolean createFolder(String folderPath) {
        DTLog.d(tag, String.format("CreateFolder %s", folderPath));
        File dir = new File(folderPath);
        boolean ret = dir.mkdir();
        if (ret == true) {
            return true;
        } else if (dir.isDirectory()) {
            return true;
        }

        return false;
    }

    /**
     * Creates an empty file in the app cache directory, named with a timestamp prefix and a .tmp
     * suffix, and returns its absolute path. On IOException, f stays null and the caller receives
     * an empty string rather than null.
     */
    public static String createTempFile() {
        File cacheDir = DTApplication.getInstance().getCacheDir();

        File f = null;
        try {
            f = File.createTempFile(TimeTools.currentTimeStamp(), ".tmp", cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String filePath = "";
        if (f != null) {
            filePath = f.getAbsolutePath();
            DTLog.d(tag, String.format("createTemp path(%s)", filePath));
        }

        return filePath;
    }

    /**
     * The result of delete is only logged. Callers receive true whether or not a file was removed.
     */
    public static boolean deleteTempFile(String filePath) {
        File file = new File(filePath);
        boolean ret = file.delete();
        DTLog.d(tag, String.format("deleteTempFile(%b)", ret));
        return true;
    }

    /**
     * A null path is answered with false before a File is built, since new File(null) would throw.
     */
    public static boolean isFileExist(String filePath) {
        DTLog.d(tag, String.format("isFileExist filePath(%s)", filePath));
        if (filePath == null) {
            return false;
        }
        return new File(filePath).exists();
    }

    public static String getAppShortName() {
        return AppConstants.appSlug;
    }

    public static int getAppType() {
        return AppConstants.maxRetryCount;
    }

    /**
     * Context.getDir creates the private "config" directory if it is absent, so the returned path
     * exists after this call.
     */
    public static String getDocumentHomeFolder() {
        String homeFolder = DTApplication.getInstance().getDir("config", Context.MODE_PRIVATE).getAbsolutePath();
        DTLog.d(tag, String.format("getDocumentHomeFolder %s", homeFolder));
        return homeFolder;
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe. It is
     * pinned to GMT, so the result does not depend on the device time zone.
     */
    public static String getGMTDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date());
    }

    /**
     * Tries DtUtil's country code first and falls back to the configuration locale's country, then
     * upper-cases the result. An exception on any step returns "US". An empty locale country is
     * not an exception, so in that case an empty string is returned instead.
     */
    public static String getISOCode() {
        try {
            String isoCode = DtUtil.getLocalISOCountryCode();
            if (isoCode == null || ("").equals(isoCode)) {
                isoCode = DTApplication.getInstance().getResources().getConfiguration().locale.getCountry();
                DTLog.d(tag, "getISOCode...locale code :" + isoCode);
            }
            DTLog.d(tag, String.format("getISOCode...get iso code %s", isoCode));
            return isoCode.toUpperCase();
        } catch (Exception e) {
        }

        return "US";
    }

    /**
     * Returns the default locale's language code as given, and "en" only when that code is null or
     * empty.
     */
    public static String getISOLanguageCode() {
        String isoLanguage = Locale.getDefault().getLanguage();
        if (isoLanguage == null || ("").equals(isoLanguage)) {
            return "en";
        }
        return isoLanguage;
    }

    public static String getLocalDate() {
        return DateFormat.getDateFormat(DTApplication.getInstance()).format(new java.util.Date());
    }

    public static String getLocalDateTime() {
        java.util.Date dateNow = new Date();
        return DateFormat.getDateFormat(DTApplication.getInstance()).format(dateNow)
                + DateFormat.getTimeFormat(DTApplication.getInstance()).format(dateNow);
    }

    public static String getSubAppId() {
        return AppConstants.imPackageName;
    }

    /**
     * Returns milliseconds since the Unix epoch. The native callback exposes this as the
     * time-interval value.
     */
    public static long getTimeIntervalFromReference() {
        return System.currentTimeMillis();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Tries four ISO country sources in a fixed order: SIM, DtUtil's local code, the IP-derived
     * code from AppInfo, then the configuration locale. Each is upper-cased and turned into a dial
     * code by CountryCodes, and the first non-empty dial code is parsed as a short. An exception
     * on any step, including a dial code that does not parse, abandons the remaining sources and
     * returns 1.
     */
    public static short getCountryCode() {
        try {
            TelephonyManager tManager = (TelephonyManager) DTApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String countryIso = tManager.getSimCountryIso();
            if (!TextUtils.isEmpty(countryIso)) {
                String code = CountryCodes.getDialCode(countryIso.toUpperCase());
                if (!TextUtils.isEmpty(code)) {
                    return Short.valueOf(code);
                }
            }

            countryIso = DtUtil.getLocalISOCountryCode();
            if (!TextUtils.isEmpty(countryIso)) {
                String code = CountryCodes.getDialCode(countryIso.toUpperCase());
                if (!TextUtils.isEmpty(code)) {
                    return Short.valueOf(code);
                }
            }

            countryIso = AppInfo.getInstance().getIp2CountryCode();
            if (!TextUtils.isEmpty(countryIso)) {
                String code = CountryCodes.getDialCode(countryIso.toUpperCase());
                if (!TextUtils.isEmpty(code)) {
                    return Short.valueOf(code);
                }
            }

            countryIso = DTApplication.getInstance().getResources().getConfiguration().locale.getCountry();
            if (!TextUtils.isEmpty(countryIso)) {
                String code = CountryCodes.getDialCode(countryIso.toUpperCase());
                if (!TextUtils.isEmpty(code)) {
                    return Short.valueOf(code);
                }
            }
        } catch (Exception e) {
        }

        return 1;

    }

    /**
     * Same source order as getCountryCode, but keeps the ISO letters instead of a dial code. The
     * first non-empty source wins, otherwise "US". The result is upper-cased and cached in
     * mISOCodeForEdge for the rest of the process, so later SIM or locale changes are not seen. An
     * exception on any step caches "US".
     */
    public static String getISOCodeForEdge() {
        // Fast path without the lock once a value is cached. The check is repeated inside the
        // synchronized block so that only one thread computes the value.
        if (!TextUtils.isEmpty(mISOCodeForEdge)) {
            return mISOCodeForEdge;
        }

        synchronized (DTSystemContext.class) {
            if (TextUtils.isEmpty(mISOCodeForEdge)) {
                String countryIso = "US";
                try {
                    TelephonyManager tManager = (TelephonyManager) DTApplication.getInstance()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String candidate = tManager.getSimCountryIso();
                    if (TextUtils.isEmpty(candidate)) {
                        candidate = DtUtil.getLocalISOCountryCode();
                        if (TextUtils.isEmpty(candidate)) {
                            candidate = AppInfo.getInstance().getIp2CountryCode();
                            if (TextUtils.isEmpty(candidate)) {
                                candidate = DTApplication.getInstance().getResources().getConfiguration().locale.getCountry();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(candidate)) {
                        countryIso = candidate;
                    }

                } catch (Exception e) {
                }

                mISOCodeForEdge = countryIso.toUpperCase();
            }

            return mISOCodeForEdge;
        }
    }

    /**
     * Returns null for a zone ID that is not listed in the resource array.
     */
    public static String getCountryCodeByTimezoneID(String tzID) {
        if (timezoneCCMap == null) {
            initTimezoneCCMap();
        }

        return timezoneCCMap.get(tzID);
    }

    /**
     * Each array entry is split on '#' into a zone ID and a country code. For example,
     * "Europe/Paris#FR" maps Europe/Paris to FR. An entry without '#' throws
     * ArrayIndexOutOfBoundsException and leaves the map partly filled.
     */
    private static void initTimezoneCCMap() {
        String[] tzCCPairs = DTApplication.getInstance().getResources().getStringArray(ArrayRes.timezone_cc);
        timezoneCCMap = new HashMap<String, String>();

        for (String tcPair : tzCCPairs) {
            String[] pair = tcPair.split("#");
            timezoneCCMap.put(pair[0], pair[1]);
        }
    }

    /**
     * The empty string marks "not computed yet" for getISOCodeForEdge.
     */
    private static String mISOCodeForEdge = "";

    public static int getNetworkType() {
        int networkType = DTApplication.getInstance().getNetworkMonitor().getNetworkType();
        DTLog.d(tag, String.format("getNetworkType %d", networkType));
        return networkType;
    }

    /**
     * Maps the network monitor's numeric codes to labels through the listed cases. Any code not
     * listed yields "UNSURE", while 0 yields "UNREACHABLE".
     */
    public static String getNetworkTypeDesc() {
        int networkType = DTApplication.getInstance().getNetworkMonitor().getNetworkType();
        switch (networkType) {
            case 16:
                return "WIFI";
            case 33:
                return "2G";
            case 37:
                return "3G";
            case 38:
                return "4G";
            case 34:
                return "EDGE";
            case 35:
                return "GPRS";
            case 41:
                return "CELLUAR_UNSURE";
            case 0:
                return "UNREACHABLE";
            default:
                return "UNSURE";
        }
    }

    /**
     * From Android R onward this delegates to NetworkUtils2. Below R, it walks the interfaces in
     * enumeration order and returns the first IPv4 address that is not loopback on an interface
     * that is not point-to-point, skipping IPv6 addresses. It returns null when nothing matches or
     * when an exception occurs, and the exception is reported to analytics.
     */
    public static String getLocalIpAddress() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return NetworkUtils2.getLocalIpAddress();
            } else {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && !intf.isPointToPoint()) {
                            if (inetAddress instanceof Inet4Address) {
                                String ipAddr = inetAddress.getHostAddress().toString();
                                DTLog.d(tag, String.format("ip address %s", ipAddr));
                                return ipAddr;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

            AnalyticsTracker.getInstance().trackExceptionFlag("DTSystemContext:getLocalIpAddress():\n" + ExceptionFormatter.format(ex), false);
            Log.e(tag, ex.toString());

        }
        return null;
    }

    /**
     * Returns "" when no WifiManager is available or when an exception occurs. Otherwise it
     * returns whatever WifiInfo.getMacAddress gives, which may be null if the platform returns
     * null.
     */
    public static String getWifiMacAddress() {
        try {
            String mac = "";
            WifiManager wm = (WifiManager) DTApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            if (wm == null) {
                DTLog.e(tag, "wifiMgr is null can't get wifi address through wifiINfo");
                return mac;
            }
            if (wm.getConnectionInfo() != null) {
                mac = wm.getConnectionInfo().getMacAddress();
                DTLog.d(tag, "mac address : " + mac);
            } else {
                DTLog.e(tag, "WifiInfo is null can't get wifi address through wifiINfo");
            }
            return mac;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Any exception, including a null WifiManager dereferenced inside the try, is logged to
     * Crashlytics with device details, and null is returned.
     */
    public static String getWifiBssid() {
        String bssid = null;
        WifiManager wm = (WifiManager) DTApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        try {
            if (wm.getConnectionInfo() != null) {
                bssid = wm.getConnectionInfo().getBSSID();
            }
        } catch (Exception ex) {
            String msg = DeviceInfo.getDeviceInfoWithTrace(ex);
            FirebaseCrashlytics.getInstance().log(msg);
        }
        return bssid;
    }

    /**
     * Handles failures the same way as getWifiBssid. The SSID is returned exactly as WifiInfo
     * gives it, or null.
     */
    public static String getWifiSSID() {
        String ssid = null;
        WifiManager wm = (WifiManager) DTApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        try {
            if (wm.getConnectionInfo() != null) {
                ssid = wm.getConnectionInfo().getSSID();
            }
        } catch (Exception ex) {
            String msg = DeviceInfo.getDeviceInfoWithTrace(ex);
            FirebaseCrashlytics.getInstance().log(msg);
        }

        return ssid;
    }

    /**
     * Splits the operator numeric string into a 3-digit MCC and the next 2 digits as the MNC. For
     * example, "310260" gives mcc 310 and mnc 26, and any further digits are not read. A string
     * shorter than 5 characters or with non-digits leaves both values at 1 and reports to
     * analytics. A null operator leaves the CarrierInfo fields at their defaults. The operator
     * name is set independently whenever it is non-null.
     */
    public static CarrierInfo getCarrierInfo() {
        TelephonyManager tm = (TelephonyManager) DTApplication.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);

        String networkOperator = tm.getNetworkOperator();
        CarrierInfo carrierInfo = new CarrierInfo();
        if (networkOperator != null) {
            DTLog.d(tag, "getCarrierInfo networkOperator = " + networkOperator);
            int mcc = 1;
            int mnc = 1;
            try {
                if (networkOperator.length() >= 5) {
                    String mccString = networkOperator.substring(0, 3);
                    String mncString = networkOperator.substring(3, 5);

                    mcc = Integer.parseInt(mccString);
                    mnc = Integer.parseInt(mncString);
                } else {
                    AnalyticsTracker.getInstance().trackExceptionFlag("networkOperator is not correct " + networkOperator, false);
                }
            } catch (Exception ex) {
                String msg = ExceptionFormatter.format(ex);
                DTLog.e(tag, "getCarrierInfo exception = " + msg);
                AnalyticsTracker.getInstance().trackExceptionFlag(msg, false);
            }

            carrierInfo.mcc = mcc;
            carrierInfo.mnc = mnc;
            DTLog.d(tag, String.format("mcc(%d) mnc(%d)", mcc, mnc));
        } else {
            DTLog.e(tag, "Can't get network operator");
        }

        String networkOperatorName = tm.getNetworkOperatorName();
        if (networkOperatorName != null) {
            carrierInfo.carrierName = networkOperatorName;
            DTLog.d(tag, String.format("carrier name %s", networkOperatorName));
        }

        return carrierInfo;
    }

    /**
     * Returns 1 when the network-interface VPN check reports a connection, and 0 otherwise.
     */
    public static int getNetworkFlag() {
        boolean vpnConnected = DtUtil.checkVPNConnectionByNetworkInterface();
        DTLog.i(tag, "getNetworkFlag vpnConnected " + vpnConnected);
        int networkFlag = 0;
        if (vpnConnected) {
            networkFlag = 1;
        } else {
            networkFlag = 0;
        }
        return networkFlag;
    }

    /**
     * Returns the persistent device identifier despite its name. readUuidFromKeyStore should run
     * first so that an identifier saved earlier is reused. Otherwise a fresh one is generated
     * here, cached in memory at once, and written to storage asynchronously, so a second call in
     * the same process returns the cached value even before the write finishes.
     */
    public static String getMacAddress() {
        Log.i(tag, "getMacAddress");
        if (getUuidFromKeychain() != null) {
            Log.d(tag, "uuid from keychain has value");
            return getUuidFromKeychain();
        }

        Log.i(tag, "uuid from keyChain is null, general a new one");
        String macAddress = getMacAddressInternal();
        Log.i(tag, "new uuid : " + macAddress);
        writeUuidToKeyStore(macAddress);
        setUuidFromKeychain(macAddress);

        return macAddress;
    }

    /**
     * Prefers Settings.Secure.ANDROID_ID and uses a random UUID string only when that is empty or
     * null.
     */
    private static String getMacAddressInternal() {
        DTLog.i(tag, "getMacAddressInternal");

        String mac = Settings.Secure.getString(DTApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(mac)) {
            mac = UUID.randomUUID().toString();
        }
        DTLog.d(tag, String.format("mac address is %s", mac));

        return mac;
    }

    /**
     * Build.SERIAL is passed through unchanged.
     */
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(DTApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Runs runInBackground on the AsyncTask worker thread. Any exception is stored in error and
     * logged, and null is returned. onPostExecute, which runs on the main thread, then skips
     * onResult whenever error was set, so subclasses see results only from a run that did not
     * throw.
     */
    public abstract static class BackgroundStringsTask extends AsyncTask<Void, Void, String[]> {
        public Exception error;

        @Override
        public void onPreExecute() {

        }

        @Override
        public String[] doInBackground(Void... params) {
            try {
                return runInBackground();
            } catch (Exception e) {
                error = e;
                Log.e(tag, "Error: " + e.getMessage(), e);
                return null;
            }
        }

        public abstract String[] runInBackground() throws Exception;

        @Override
        public void onPostExecute(String[] result) {
            if (error != null) {
                return;
            }

            onResult(result);
        }

        public abstract void onResult(String[] results);
    }

    public static void main(String[] args) {
        Log.i("aaaaaaaaaaaaaa", "main: coutry+" + Locale.getDefault().getCountry());
    }


    /**
     * The work runs on a background task, so this returns before anything is persisted. The
     * KeyStore entry is written only while the store is UNLOCKED, and a KeyStore failure is
     * recorded to Crashlytics without stopping the file writes. Copies go to the two external
     * directories when storage is ready, and to the private "KeyStore" directory in every case.
     */
    public static void writeUuidToKeyStore(final String uuid) {
        new BackgroundStringsTask() {
            @Override
            public String[] runInBackground() throws Exception {
                // The bytes use the platform default charset, which matches new String(deviceId)
                // in readDeiveIdFromFile.
                byte[] deviceId = uuid.getBytes();
                try {
                    KeyStore ks = getKeyStore();
                    Log.i(tag, "KeyStore state = " + ks.getState());
                    if (ks.getState() == KeyStore.State.UNLOCKED) {
                        ks.putEntry(UUID_KEY, deviceId);
                        Log.d(tag, "device id=" + uuid);
                    }
                } catch (Exception e) {
                    Log.i(tag, "writeUuidToKeyStore  Exception " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                if (PathUtil.isExternalStorageReady()) {
                    Log.i(tag, "write uuid to ringtone path");
                    writeDeviceIdToFile(new File(PathUtil.ringtoneDir), deviceId);
                    writeDeviceIdToFile(new File(PathUtil.defaultDir), deviceId);
                }
                Log.i(tag, "write uuid to localFile");
                writeDeviceIdToFile(DTApplication.getInstance().getDir("KeyStore", 0), deviceId);

                return null;
            }

            @Override
            public void onResult(String[] results) {
            }
        }.execute();

    }

    public static void setUuidFromKeychain(String uuid) {
        DTSystemContext.sUuidFromKeyStore = uuid;
    }

    public static String getUuidFromKeychain() {
        return DTSystemContext.sUuidFromKeyStore;
    }

    /**
     * Reads only the checksummed files, not the KeyStore entry. The order is ringtoneDir, then
     * defaultDir (both only when external storage is ready), then the private "KeyStore"
     * directory. It stops at the first file whose checksum matches, and it returns at once when an
     * identifier is already cached.
     */
    public static void readUuidFromKeyStore() {
        Log.i(tag, "readUuidFromKeyStore start");

        if (getUuidFromKeychain() != null) {
            Log.i(tag, "keyChain is not null, return ");
            return;
        }

        if (PathUtil.isExternalStorageReady()) {
            if (getUuidFromKeychain() == null) {
                readDeiveIdFromFile(new File(PathUtil.ringtoneDir));
            }

            if (getUuidFromKeychain() == null) {
                Log.i(tag, "read from Default path");
                readDeiveIdFromFile(new File(PathUtil.defaultDir));
            }
        }

        if (getUuidFromKeychain() == null) {
            readDeiveIdFromFile(DTApplication.getInstance().getDir("KeyStore", 0));
        }


        Log.i(tag, "readUuidFromKeyStore end");
    }

    /**
     * Expects the layout written by writeDeviceIdToFile: an 8-byte CRC32 long, a 4-byte length,
     * then the identifier bytes. For example, "abc" is stored as 15 bytes. On a checksum mismatch
     * the file is deleted, so the next directory in readUuidFromKeyStore is tried. Any Throwable,
     * such as a negative length, is logged and leaves the cache untouched.
     */
    private static void readDeiveIdFromFile(File directory) {
        DataInputStream dis = null;

        try {
            Log.d(tag, "readDeiveIdFromFile directory=" + directory.getAbsolutePath());
            File f = new File(directory, keyFileName);

            if (f.exists()) {
                Log.i(tag, "readDeiveIdFromFile start read");

                dis = new DataInputStream(new FileInputStream(f));
                long checkSum = dis.readLong();
                Log.d(tag, "read checksum=" + checkSum);

                int idSize = dis.readInt();
                byte[] deviceId = new byte[idSize];
                dis.read(deviceId);

                CRC32 crc32 = new CRC32();
                crc32.update(deviceId);
                long value = crc32.getValue();
                DTLog.d(tag, "generated checksum=" + value);

                if (checkSum == value) {
                    DTLog.d(tag, "read keyChain success from : " + directory.getAbsolutePath());
                    setUuidFromKeychain(new String(deviceId));

                } else {
                    DTLog.e(tag, "checksum is not equal user has modify the file");
                    dis.close();
                    f.delete();
                }
            } else {
                Log.i(tag, "readDeiveIdFromFile file not exists");
            }

        } catch (Throwable e) {
            DTLog.e(tag, "exception e=" + e.getMessage());
        } finally {

            try {
                if (dis != null) dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Computes the CRC32 of the bytes, creates missing parent directories, and overwrites the file
     * with the checksum, the length and the bytes, in the order readDeiveIdFromFile reads them.
     * Failures are logged and otherwise ignored, so one unwritable directory does not stop writes
     * to the others.
     */
    private static void writeDeviceIdToFile(File directory, byte[] deviceId) {
        DTLog.d(tag, "write device id to directory =" + directory.getAbsolutePath());
        DataOutputStream dos = null;

        try {
            File f = new File(directory, keyFileName);

            CRC32 crc32 = new CRC32();
            crc32.update(deviceId);
            long value = crc32.getValue();
            Log.d(tag, "checksum=" + value);

            directory.mkdirs();

            if (!f.exists()) {
                f.createNewFile();
            }

            dos = new DataOutputStream(new FileOutputStream(f));
            dos.writeLong(value);
            dos.writeInt(deviceId.length);
            dos.write(deviceId);
            dos.close();

        } catch (Exception e) {
            DTLog.e(tag, "write uuid exception = " + ExceptionFormatter.format(e));
        } finally {
            try {
                if (dos != null) dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Because the leading operand is a String, each term is appended as one digit rather than
     * added. A Build field of length 12, for example, contributes '2'. The hash of that digit
     * string becomes the high 64 bits of the UUID and the hash of Build.SERIAL the low bits, so
     * the same build values always give the same UUID. Any exception yields an empty string.
     */
    public static String getDeviceUUID() {
        try {
            String m_szDevIDShort = "3883756" + //we begin with a constant number

                    Build.BOARD.length() % 10 +

                    Build.BRAND.length() % 10 +

                    Build.DEVICE.length() % 10 +

                    Build.HARDWARE.length() % 10 +

                    Build.ID.length() % 10 +

                    Build.MODEL.length() % 10 +


                    Build.PRODUCT.length() % 10 +

                    Build.SERIAL.length() % 10;


            UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), Build.SERIAL.hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Scans /proc/cpuinfo for lines containing any listed key and appends the text after the first
     * ':' with all whitespace removed, joining values with no separator. For example, "Hardware :
     * Foo Bar" adds "FooBar". The matching is case-sensitive, and the first matching key wins, so
     * a "CPU revision" line is not counted again under "Revision". An IOException leaves whatever
     * was gathered so far.
     */
    public static String getCpuInfo() {
        String cpuInfo = new String("");

        File cpuFile = new File("/proc/cpuinfo");
        if (cpuFile.exists()) {
            try {
                FileReader fileReader = new FileReader(cpuFile);
                BufferedReader bufferedReaderCpuInfo = new BufferedReader(fileReader);
                String line = "";

                while (true) {
                    line = bufferedReaderCpuInfo.readLine();

                    if (line == null) {
                        break;
                    }
                    if (line.contains("Processor")) {
                        String[] sc = line.split(":");
                        sc[1] = sc[1].replaceAll("\\s*", "");
                        cpuInfo += sc[1];
                    } else if (line.contains("architecture")) {
                        String[] sc = line.split(":");
                        sc[1] = sc[1].replaceAll("\\s*", "");
                        cpuInfo += sc[1];
                    } else if (line.contains("CPU variant")) {
                        String[] sc = line.split(":");
                        sc[1] = sc[1].replaceAll("\\s*", "");
                        cpuInfo += sc[1];
                    } else if (line.contains("CPU part")) {
                        String[] sc = line.split(":");
                        sc[1] = sc[1].replaceAll("\\s*", "");
                        cpuInfo += sc[1];
                    } else if (line.contains("CPU revision")) {
                        String[] sc = line.split(":");
                        sc[1] = sc[1].replaceAll("\\s*", "");
                        cpuInfo += sc[1];
                    } else if (line.contains("Hardware")) {
                        String[] sc = line.split(":");
                        sc[1] = sc[1].replaceAll("\\s*", "");
                        cpuInfo += sc[1];
                    } else if (line.contains("Revision")) {
                        String[] sc = line.split(":");
                        sc[1] = sc[1].replaceAll("\\s*", "");
                        cpuInfo += sc[1];
                    }
                }

                fileReader.close();
                bufferedReaderCpuInfo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DTLog.d(tag, String.format("Cpu info %s", cpuInfo));
        return cpuInfo;
    }

    /**
     * Serializes the object from getClientInfoAsJsonObject to a string and logs it.
     */
    public static String getClientInfo() {
        JSONObject clientInfoObj = getClientInfoAsJsonObject();
        String clientInfo = clientInfoObj.toString();

        DTLog.i(tag, "client info: " + clientInfo);
        return clientInfo;
    }

    /**
     * Fields are added in order. If any step throws, the keys after it are missing but the partial
     * object is still returned. advertisingId is left out when the advertising info or its ID is
     * null or empty. tzOffset is the standard-time short name of the zone in the US locale,
     * ignoring daylight saving.
     */
    public static JSONObject getClientInfoAsJsonObject() {
        DTLog.i(tag, "getClientInfoAsJsonObject start ");
        JSONObject clientInfoObj = new JSONObject();
        try {
            clientInfoObj.put("deviceOriginalId", getAndroidId());

            AdvertisingIdClient.Info advertisingIdInfo = AppInfo.getInstance().getAdvertisingInfo();
            if (advertisingIdInfo != null && advertisingIdInfo.getId() != null && !advertisingIdInfo.getId().isEmpty()) {
                clientInfoObj.put("advertisingId", advertisingIdInfo.getId());
            }

            clientInfoObj.put("appVersion", DtUtil.getAppVersionName());
            clientInfoObj.put("timezone", getTimeZone());
            clientInfoObj.put("tzOffset", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US));
            clientInfoObj.put("language", getISOLanguageCode());
            clientInfoObj.put("isoCountryCode", getISOCodeForEdge());

            clientInfoObj.put("isSimulator", DtUtil.isRunningOnEmulator() ? 1 : 0);
            clientInfoObj.put("rooted", RootDetector.isRooted() ? 1 : 0);
            clientInfoObj.put("connectedVPN", DtUtil.checkVPNConnectionByNetworkInterface() ? 1 : 0);

            clientInfoObj.put("appId", DTApplication.getInstance().getPackageName());
            clientInfoObj.put("deviceId", TpClient.getInstance().getDeviceId());
            clientInfoObj.put("platform", "Android");
            clientInfoObj.put("manufacture", Build.MANUFACTURER);
            clientInfoObj.put("osVersion", Build.VERSION.RELEASE);
            clientInfoObj.put("deviceModel", Build.MODEL);
            clientInfoObj.put("clientTime", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        DTLog.i(tag, "getClientInfoAsJsonObject end ");

        return clientInfoObj;
    }

    /**
     * Returns null if any put fails. Here the VPN flag comes from ZalviDexManager and is a boolean,
     * while getClientInfoAsJsonObject reports it as 0 or 1 from the interface check.
     */
    public static String getClientInfoForGooglePay() {
        // Only JSONException is caught here, so an exception of any other kind from the helpers
        // propagates to the caller instead of returning partial data.
        JSONObject clientInfoObj = new JSONObject();
        try {
            clientInfoObj.put("os", 2);
            clientInfoObj.put("osVersion", Build.VERSION.RELEASE);
            clientInfoObj.put("domainId", 10);
            clientInfoObj.put("appType", 1);
            clientInfoObj.put("appVersion", DtUtil.getAppVersionName());
            clientInfoObj.put("deviceModel", AppInfo.getInstance().getDeviceModel());
            clientInfoObj.put("deviceType", 1);
            clientInfoObj.put("deviceName", AppInfo.getInstance().getDeviceName());
            clientInfoObj.put("rooted", RootDetector.isRooted() ? 1 : 0);
            clientInfoObj.put("simulator", DtUtil.isRunningOnEmulator() ? 1 : 0);
            clientInfoObj.put("connectedVPN", ZalviDexManager.getInstance().isZalviDexConnected());
            clientInfoObj.put("language", getISOLanguageCode());
            clientInfoObj.put("timezone", getTimeZone());
            clientInfoObj.put("tzOffset", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return clientInfoObj.toString();
    }
}
