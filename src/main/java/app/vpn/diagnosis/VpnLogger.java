/*
 * Sends log lines to logcat, to VPNClient's log, and optionally appends them to a file, rotating
 * that file by size. init records the base file name, sets the size limit and starts a background
 * checker. Every interval, checkLogFileSize zips and deletes the current file once it exceeds the
 * limit, builds the next numbered name from the base name, and points VPNClient's log system at
 * it. The current path, base name and index are static state shared by the caller's thread and the
 * checker thread.
 */
package app.vpn.diagnosis;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.net.diagnose.HostConfig;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.vpn.VPNClient;

public class VpnLogger {
    /**
     * Path being written now; starts as the base name and moves to numbered names on each
     * rotation.
     */
    public static volatile String currentLogPath;
    public static volatile String logFileName;
    /**
     * Number used for the next rotated file name; reset to 1 by init.
     */
    public static volatile int logFileIndex = 1;

    // log file checker tasks
    public static ScheduledThreadPoolExecutor logScheduler;
    public static long checkIntervalMs = 60 * 1000; // 1 min
    public static long maxLogFileSize = 1024 * 1024; // 1M
    public static long maxLogTotalSize = 50 * 1024 * 1024; // 50M

    /**
     * Opens, appends and closes the file on every call, adding "\r\n" before each entry, so the
     * file begins with an empty line. Returns without writing when no path is known or external
     * storage is not mounted; write errors are dropped.
     */
    public static void writeToFile(String viewClass, String message) {
        String fileName = getLogFilePath();
        if (TextUtils.isEmpty(fileName)) {
            Log.e("VpnLog", "fileName is empty");
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.e("VpnLog", "sd card not available!");
            return;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ex) {
                Log.e("VpnLog", "file.exists()" + ex.toString());
                return;
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            String str = "\r\n" + viewClass + ": " + message;
            byte[] bt = str.getBytes("UTF-8");
            out.write(bt);
        } catch (Exception e) {

        } finally {
            // 关闭FileOutputStream
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void logToVpnClient(String tag, String message) {
        VPNClient.log(tag + ": " + message);
    }

    /**
     * Turns each byte into two uppercase hex digits, high nibble first: byte -1 gives 255 after
     * masking, so "FF"; 0x0A gives "0A". Without the mask a negative byte would give a negative
     * index. An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        int v;
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Runs on the scheduler thread. Passing true deletes the full file once it is zipped, and
     * initLogSys makes the native log continue in the new file.
     */
    public static void checkLogFileSize() {
        File file = new File(currentLogPath);
        if (file.exists() && file.length() > maxLogFileSize) {
            Log.i("VpnLog", "checkLogFileSize" + currentLogPath + " extraSize：" + file.length());
            ArrayList<File> list = new ArrayList<File>();
            list.add(new File(currentLogPath));
            VpnLogger.zipAndRemoveLogs(list, true);
            currentLogPath = nextLogFileName();
            VPNClient.initLogSys(currentLogPath, 1);
            Log.i("VpnLog", "checkLogFileSize new file" + currentLogPath);
            return;
        }

        if (file.exists()) {
            Log.i("VpnLog", "checkLogFileSize:" + currentLogPath + " " + file.length());
        }
    }

    /**
     * Always built from the base name, not the current one: base "/data/vpn.log" with index 1
     * gives "/data/vpn-1.log", and the next call gives "vpn-2.log". A path with no dot makes
     * substring throw.
     */
    public static String nextLogFileName() {
        String newFileName = "";

        File oldLog = new File(VpnLogger.logFileName);
        String logPath = oldLog.getAbsolutePath();
        String oldName = oldLog.getName();
        String suffix = oldName.substring(oldName.lastIndexOf(".") + 1);

        String prefixPath = logPath.substring(0, logPath.lastIndexOf("."));
        newFileName = prefixPath + "-" + logFileIndex + "." + suffix;

        logFileIndex++;

        return newFileName;
    }

    /**
     * Logcat output depends on the debug or log flags, but the message always reaches VPNClient; a
     * null obj is appended as "null".
     */
    public static void logError(String tag, String message, Object obj) {
        if (HostConfig.isDebug() || HostConfig.isLogEnabled()) {
            Log.e(tag, message + obj);
        }
        logToVpnClient(tag, message + obj);
    }

    public static String getLogFilePath() {
        // Read from the user settings only while no path is set; stays null if the settings are
        // null.
        if (currentLogPath == null && UserInfo.getInstance().getSettings() != null) {
            currentLogPath = UserInfo.getInstance().getSettings().getLogPath();
        }
        return currentLogPath;
    }

    public static void init(String fileName, int maxLogSizeM) {
        VPNClient.initLogSys(fileName, 1);
        VpnLogger.logFileName = fileName;
        currentLogPath = fileName; // 当前的log文件名称
        Log.d("VpnLog", "fileName:" + VpnLogger.logFileName + " 大小（M）" + maxLogSizeM);
        // 日志文件大小
        if (HostConfig.isDebug()) {
            // Set before scheduleLogCheck so the first schedule uses it. The scheduler is created
            // only once, so later init calls do not change the interval.
            VpnLogger.checkIntervalMs = 10000;// 进程会每过10s去检查日志文件的大小
            maxLogFileSize = 1024 * 1024 * 1;
        } else {
            // Limit in bytes: for example, maxLogSizeM 5 gives 5,242,880.
            maxLogFileSize = 1024 * 1024 * maxLogSizeM;
        }
        scheduleLogCheck();
        logFileIndex = 1;
    }

    public static void logInfo(String tag, String message) {
        if (HostConfig.isDebug() || HostConfig.isLogEnabled()) {
            logChunked(tag, message);
        }
        logToVpnClient(tag, message);
    }

    public static void logInfoWithObject(String tag, String message, Object object) {
        if (HostConfig.isDebug() || HostConfig.isLogEnabled()) {
            Log.i(tag, message + object);
        }
        logToVpnClient(tag, message + object);
    }

    /**
     * The boolean decides only whether the message is forwarded to VPNClient.
     */
    public static void logConditional(String tag, String message, boolean method) {
        if (HostConfig.isDebug() || HostConfig.isLogEnabled()) {
            logChunked(tag, message);
        }
        if (method) {
            logToVpnClient(tag, message);
        }
    }

    public static void logAndWriteFile(String tag, String message) {
        if (HostConfig.isDebug() || HostConfig.isLogEnabled()) {
            Log.i(tag, message);
        }
        logToVpnClient(tag, message);
        writeToFile(tag, message);
    }

    public static void logChunked(String tag, String longMessage) {
        try {
            if (tag == null || tag.length() == 0 || longMessage == null || longMessage.length() == 0)
                return;

            // Splits long text into 3072-character pieces, because logcat cuts long entries short.
            // For example, 7000 characters are logged as 3072, then 3072, then the last 856.
            int maxLogSize = 3 * 1024;
            if (longMessage.length() > maxLogSize) {
                while (longMessage.length() > maxLogSize) {
                    String subMessage = longMessage.substring(0, maxLogSize);
                    // replace removes every copy of the chunk, not only the leading one, before
                    // the loop checks the length again.
                    longMessage = longMessage.replace(subMessage, "");
                    Log.i(tag, subMessage);
                }
                Log.i(tag, longMessage);
            } else {
                Log.i(tag, longMessage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses a single thread; the first check runs one interval after start, and each next check
     * runs one interval after the previous one ends.
     */
    public static void scheduleLogCheck() {
        if (logScheduler == null) {
            logScheduler = new ScheduledThreadPoolExecutor(1);
            logScheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    checkLogFileSize();
                }
            }, checkIntervalMs, checkIntervalMs, TimeUnit.MILLISECONDS);
        }
    }

    public static void zipAndRemoveLogs(ArrayList<File> files, boolean isDebug) {
        if (files == null) return;

        for (File file : files) {
            // Files larger than twice maxLogTotalSize (100 MB by default) are deleted without
            // zipping.
            if (file.length() > maxLogTotalSize * 2) {
                file.delete();
                continue;
            }
            String filename = file.getName();
            int index = filename.lastIndexOf('.');
            // Only names with a dot are zipped; the zip goes in the same folder under the base
            // name, so "vpn-1.log" becomes "vpn-1.zip".
            if (index > -1 && index < filename.length()) {
                String name = filename.substring(0, index);
                VpnUtils.zipLogFiles(file.getParent() + File.separator + name + ".zip", new File[]{file});
                if (isDebug) {
                    file.delete();
                }
            }
        }
    }

}
