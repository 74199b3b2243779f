/*
 * Static helpers for the VPN side. They turn an IpBean into an IpNativeBean string and tag hosts
 * with type suffixes. They find the device's IPv4 address and read the app name, app version and
 * system language. They rename port keys in a text and check screen, service and VPN-consent
 * state. They also zip log files and map numbers to rating levels, code validity and IP-source
 * labels. No state is kept: getActiveIpAddress combines getFirstIpv4Address with
 * getLocalIpv4Address, getAppVersionOrDefault falls back to getVersionName, and replaceIcmpPort
 * may call replaceDnsPort. Many methods catch exceptions and return a fallback instead of
 * throwing.
 */
package app.vpn.diagnosis;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.VpnService;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import me.elrania.app.vpn.beans.IpNativeBean;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;

public class VpnUtils {
    /**
     * Converts an IpBean to IpNativeBean via a JSON round trip and returns that bean's toString;
     * returns null on null input, any failure, or an empty result. The bean's cached ipJson is
     * left out (its getter comes back here). A bean typed by hand (DiagnoseActivity) has its one
     * port and a protocol like "tcp://": the port goes under that protocol's field (tcpPort).
     */
    public static String ipToNativeString(IpBean ipBean) {
        // Null input returns at once, before any fastjson work.
        if (ipBean == null)
            return null;
        try {
            SimplePropertyPreFilter withoutIpJson = new SimplePropertyPreFilter();
            withoutIpJson.getExcludes().add("ipJson");
            // Serializing and re-parsing gives a mutable JSONObject keyed by the bean's property
            // names, so an extra key can be added before mapping onto IpNativeBean.
            JSONObject json = JSON.parseObject(JSON.toJSONString(ipBean, withoutIpJson));
            String protocol = ipBean.getProtocol();
            if (ipBean.getPort() > 0 && protocol != null && protocol.contains("://")) {
                json.put(protocol.substring(0, protocol.indexOf("://")) + "Port", String.valueOf(ipBean.getPort()));
            }
            IpNativeBean ipNativeBean = json.toJavaObject(IpNativeBean.class);
            // An empty toString counts as failure and falls through to null, the same as any
            // exception.
            if (ipNativeBean != null && !TextUtils.isEmpty(ipNativeBean.toString())) {
                return ipNativeBean.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * isAd is checked first and always gives host + ".ad". Otherwise types 2, 3 and 4 append
     * ".basic", ".ad" and ".tel", and type 1 or any unlisted type leaves host unchanged. For
     * example, (4, "a.b", false) gives "a.b.tel". A null host makes the StringBuffer constructor
     * throw NullPointerException.
     */
    public static String withTypeSuffix(int ipType, String host, boolean isAd) {
        StringBuffer sb = new StringBuffer(host);
        if (isAd) {
            sb.append(".ad");
            return sb.toString();
        }
        switch (ipType) {
            case 1:
                break;
            case 2:
                sb.append(".basic");
                break;
            case 3:
                sb.append(".ad");
                break;
            case 4:
                sb.append(".tel");
                break;
        }
        return sb.toString();
    }

    /**
     * Calls getAllAddresses by reflection and returns the first IPv4 address that is neither
     * loopback nor link-local. Null link properties or an empty list give null, while a non-empty
     * list with no such address gives the empty string. Reflection failures propagate as the
     * declared exceptions.
     */
    public static String getFirstIpv4Address(LinkProperties lp) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (lp == null) {
            return null;
        }

        String result = "";
        List addresses = ((List<InetAddress>) lp.getClass().getMethod("getAllAddresses").invoke(lp));
        if (addresses.isEmpty()) {
            return null;
        } else {
            for (Iterator<InetAddress> i = addresses.iterator(); i.hasNext(); ) {
                InetAddress addr = i.next();
                if (addr instanceof Inet4Address && !addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {

                    result = addr.getHostAddress();
                    break;
                }
            }

            return result;
        }
    }


    /**
     * Returns the label the package manager shows for this app, or the empty string if the lookup
     * throws.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appName;
    }


    /**
     * Reads versionName through AppContext's context and logs the code and name under tag
     * "DtUtil"; any exception, a null context included, gives "1.0.0".
     */
    public static String getVersionName() {
        Context context = AppContext.getContext();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int verCode = info.versionCode;
            String verName = info.versionName;
            String log = String.format("verCode = %d, verName = %s", verCode, verName);
            Log.i("DtUtil", log);
            return verName;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "1.0.0";
        }
    }

    /**
     * A null context gives the empty string. On Lollipop and later, the active link properties are
     * fetched by reflection and searched with getFirstIpv4Address, and any failure leaves the
     * result null. Below Android R a null or empty result falls back to scanning the interfaces;
     * from R on there is no fallback, so null or "" can be returned.
     */
    public static String getActiveIpAddress(Context con) {
        if (con == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        String publicIpAddress = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getActiveLinkPropertiesMethod =
                        manager.getClass().getMethod("getActiveLinkProperties");
                LinkProperties lp = (LinkProperties) getActiveLinkPropertiesMethod
                        .invoke(manager);
                publicIpAddress = getFirstIpv4Address(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && TextUtils.isEmpty(publicIpAddress)) {
            publicIpAddress = getLocalIpv4Address();
        }
        return publicIpAddress;
    }

    /**
     * Null gives ""; otherwise the result is the whole trace as printStackTrace writes it, causes
     * included.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }


    /**
     * Both format helpers pass the pattern "#.###" to NumberFormatter, and the "" + turns its
     * result into a String.
     */
    public static String formatDouble(double num) {
        NumberFormatter numF = NumberFormatter.getInstance();
        String ret = "" + numF.formatNumber("#.###", num);
        return ret;
    }

    public static String formatFloat(float num) {
        NumberFormatter numF = NumberFormatter.getInstance();
        String ret = "" + numF.formatNumber("#.###", num);
        return ret;
    }


    /**
     * Locale.getLanguage returns an empty string when the default locale has no language, and that
     * case is mapped to "en".
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String sl = locale.getLanguage();
        if (sl == null || "".equals(sl)) {
            return "en";
        }
        return sl;
    }


    /**
     * Returns the first IPv4 address that is not loopback and sits on an interface that is not
     * point-to-point, in the order the system lists interfaces. Returns null when none is found or
     * the enumeration throws.
     */
    public static String getLocalIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !intf.isPointToPoint() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static int randomNumber() {
        try {
            Random r = new Random();
            final int max = 3000;
            // nextInt(3000) yields 0 to 2999, so after the +1 the result lies in 1 to 3000; if
            // anything throws, the fixed value 123 is returned.
            int rand = r.nextInt(max);
            rand += 1;
            return rand;
        } catch (Exception e) {
            return 123;
        }
    }


    /**
     * Prefers the appVersion from the user settings; missing settings or an empty value fall back
     * to the installed versionName.
     */
    public static String getAppVersionOrDefault() {
        if (UserInfo.getInstance().getSettings() == null) {
            return VpnUtils.getVersionName();
        }
        String appVersion = UserInfo.getInstance().getSettings().getAppVersion();

        return TextUtils.isEmpty(appVersion) ? VpnUtils.getVersionName() : appVersion;
    }

    public static String replaceDnsPort(String content) {
        try {
            // replaceAll takes a regex, but "dnsPort" has no special characters, so every literal
            // occurrence is replaced. A null content throws inside the try and comes back
            // unchanged as null.
            String result = content.replaceAll("dnsPort", "dnes");
            return result;
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * 动态修改icmp端口
     */
    public static String replaceIcmpPort(String content) {
        try {
            // For example, "icmpPort=7;dnsPort=53" with DNS disabled becomes "icmp=7;dnes=53";
            // with no user param bean, or with DNS enabled, only the icmp key changes. Any
            // exception returns content unchanged.
            String result = content.replaceAll("icmpPort", "icmp");
            // DNS 未启用时，同时把 dnsPort 替换为 dnes
            if (UserInfo.getInstance().getUserParamBean() != null && !UserInfo.getInstance().getUserParamBean().isDnsEnable()) {
                return replaceDnsPort(result);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Uses PowerManager.isScreenOn; a null context, a missing service or any exception gives
     * false.
     */
    public static boolean isScreenOn3(Context context) {
        if (context == null) {
            return false;
        }
        try {
            //屏幕是否可用
            boolean isScreenOn = false;
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
            return isScreenOn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks at most 400 running services and matches on a substring of the class name, so
     * className "ConnectService" matches any service whose full class name contains it. An empty
     * list or any exception gives false.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager)
                    mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(400);
            if (servicesList == null || servicesList.size() <= 0) {
                return false;
            }
            for (int i = 0; i < servicesList.size(); i++) {
                if (servicesList.get(i).service.getClassName().indexOf(className) >= 0) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isRunning;
    }

    /**
     * VpnService.prepare returns null when this app already holds the user's VPN consent, and
     * otherwise an Intent that asks for it, so null means ready; an exception counts as not ready.
     */
    public static boolean isVpnPrepared(Context connectService) {
        VpnLogger.logInfo("VPNUtils", "prepareVpnServicePre()");
        try {
            Intent intent = VpnService.prepare(connectService);
            return intent == null;
        } catch (Exception e) {
            VpnLogger.logError("VPNUtils", "Exception:", e);
            return false;
        }
    }

    /**
     * 检查vpn准备情况
     */
    public static boolean checkVpnPrepared(Context connectService, VpnService s) {
        VpnLogger.logInfo("ConnectService", "prepareVpnServicePre()");
        try {
            // Same test as isVpnPrepared, but the outcome is also logged either way.
            Intent intent = VpnService.prepare(connectService);
            if (intent != null) {
                VpnLogger.logInfo("VPNUtils", "prepareVpnServicePre() false");
                return false;
            }
            VpnLogger.logInfo("VPNUtils", "prepareVpnServicePre() true");
            return true;
        } catch (Exception e) {
            VpnLogger.logError("VPNUtils", "Exception:", e);
            return false;
        }
    }


    /**
     * Writes logFiles into a new zip at zipFileString after deleting any existing file there. Each
     * file becomes one entry, stamped with the file's lastModified time and copied in 1 KB chunks.
     */
    public static void zipLogFiles(String zipFileString, File[] logFiles) {
        File zipFile = new File(zipFileString);
        if (zipFile.exists() && zipFile.isFile()) {
            zipFile.delete();
        }
        ZipOutputStream zipOut = null;
        FileInputStream inStream = null;
        FileOutputStream outputStream = null;
        try {
            byte[] data = new byte[1024];
            outputStream = new FileOutputStream(zipFileString);
            zipOut = new ZipOutputStream(outputStream);
            for (int index = 0; index < logFiles.length; index++) {

                inStream = new FileInputStream(logFiles[index]);
                String logFileName = logFiles[index].getName();
                String tmpFileName = logFileName;

                // Only these two names are renamed with the time of zipping: "elrania.log" becomes
                // "yyyy-MM-dd-HH-mm-ss.log" and "elrania-2.log" the same pattern with "-2.log",
                // while other files keep their names. If two files end up with the same entry
                // name, putNextEntry throws a ZipException, which lands in the IOException handler
                // and stops the loop.
                if ("elrania.log".equals(logFiles[index].getName()))
                    tmpFileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ".log";
                else if ("elrania-2.log".equals(logFiles[index].getName()))
                    tmpFileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + "-2.log";
                ZipEntry zipEntry = new ZipEntry(tmpFileName);
                zipEntry.setTime(logFiles[index].lastModified());
                zipOut.putNextEntry(zipEntry);
                int len = 0;
                while ((len = inStream.read(data)) > 0) {
                    zipOut.write(data, 0, len);
                }
                zipOut.closeEntry();
                inStream.close();
            }
            zipOut.close();
        } catch (IOException e) {
            Log.e("vpnfile", e.getStackTrace().toString());
        } finally {
            // The finally block closes the zip stream, the file stream and the last input stream
            // whether copying succeeded or not; errors while closing are only printed.
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 按数值区间换算等级，不落入任何区间时返回 0
     */
    @Deprecated
    public static int getRatingLevel(float val) {
        // The bands are half-open: 2.2 gives 2, 4.5 gives 5, 7 gives 7 and 12 gives 8. The val > 7
        // branch is reached only from 10 on. Values from 3.5 up to 4, and NaN, match no band and
        // reach the final 0.
        if (val < 1.5) {
            return 0;
        } else if (1.5 <= val && val < 2) {
            return 1;
        } else if (2 <= val && val < 2.5) {
            return 2;
        } else if (2.5 <= val && val < 3) {
            return 3;
        } else if (3 <= val && val < 3.5) {
            return 4;
        } else if (5 > val && val >= 4) {
            return 5;
        } else if (7 > val && val >= 5) {
            return 6;
        } else if (10 > val && val >= 7) {
            return 7;
        } else if (val > 7) {
            return 8;
        }
        return 0;
    }

    /**
     * 判断code是否不属于错误码
     */
    public static boolean isValidCode(int code) {
        // Returns false for 0 and the eleven listed codes and true for every other value; for
        // example, 8036 gives false and 8038 gives true.
        return !(code == 0
                || code == 8036
                || code == 8037
                || code == -45
                || code == -46
                || code == -47
                || code == -48
                || code == -44
                || code == -49
                || code == -3001
                || code == -81
                || code == -52
        );
    }

    public static String getIpSourceName(int anInt) {
        // Maps the numbers 1 to 5 to log labels; any other value gives "Unknown ip source".
        switch (anInt) {
            case 1:
                return "getIp source ";
            case 2:
                return "edge ip source";
            case 3:
                return "sp local ip source";
            case 4:
                return "cachedIps ip source";
            case 5:
                return "ad ip source";
            default:
                return "Unknown ip source";
        }
    }

}
