package me.elrania.app.im.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.vpn.diagnosis.VpnUtils;

/**
 * The app's log. Every call goes to android.util.Log: warnings and errors always, the other
 * levels only in a debug build (DBG), in local debug, or when logging is switched on in the
 * settings (enableLog). Once initLog has named a directory, every line is also appended to the
 * day's file there, "log_yyyyMMdd.data"; zipPreviousLogs packs the files of earlier days into
 * ".zip" files beside them, which the feedback mail collects together with the ".data" files.
 */
public class DTLog {
    /**
     * Debug build flag; a release build keeps it false.
     */
    public static boolean DBG = false;

    /**
     * Set from the settings (SkyAppInfo.setLogEnabled) to log in a release build too.
     */
    public static volatile boolean enableLog = false;

    private static volatile boolean localDebug = false;

    /**
     * Directory given to initLog; null while no file is written.
     */
    private static volatile String logDir = null;

    /**
     * zipPreviousLogs uses the same extension to pick which files to pack.
     */
    private static final String LOG_FILE_EXTENSION = ".data";

    /**
     * File writes run one at a time on their own thread, in call order.
     */
    private static final ExecutorService fileWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "DTLog-file");
            // A daemon thread does not hold the process open; lines still queued when it ends are
            // not written.
            t.setDaemon(true);
            return t;
        }
    });

    public static boolean isDbg() {
        return DBG;
    }

    public static boolean isLocalDebug() {
        return localDebug;
    }

    public static void setLocalDebug(boolean value) {
        localDebug = value;
    }

    /**
     * Whether debug, info and verbose lines reach logcat.
     */
    private static boolean isLoggable() {
        return DBG || enableLog || localDebug;
    }

    /**
     * Starts writing log files into dir (created if missing). With consoleOnly true no file is
     * written and the directory is forgotten.
     */
    public static void initLog(String dir, boolean consoleOnly) {
        // A null or empty directory means logcat only, the same as consoleOnly.
        if (consoleOnly || dir == null || dir.isEmpty()) {
            logDir = null;
            return;
        }
        File folder = new File(dir);
        // A failed mkdirs only warns; logDir is still set, so each later write fails in the writer
        // and logs a warning.
        if (!folder.exists() && !folder.mkdirs()) {
            Log.w("DTLog", "initLog cannot create " + dir);
        }
        logDir = dir;
    }

    public static void v(String tag, String msg) {
        if (isLoggable()) {
            // String.valueOf turns a null message into "null", since Log rejects a null message.
            Log.v(tag, String.valueOf(msg));
        }
        // File lines do not depend on isLoggable: every level is written whenever a directory is
        // set.
        writeToFile("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, true);
    }

    /**
     * Debug line; with toFile false it stays out of the log file (logcat only).
     */
    public static void d(String tag, String msg, boolean toFile) {
        if (isLoggable()) {
            Log.d(tag, String.valueOf(msg));
        }
        if (toFile) {
            writeToFile("D", tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, true);
    }

    /**
     * Info line; with toFile false it stays out of the log file (logcat only).
     */
    public static void i(String tag, String msg, boolean toFile) {
        if (isLoggable()) {
            Log.i(tag, String.valueOf(msg));
        }
        if (toFile) {
            writeToFile("I", tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        writeToFile("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        writeToFile("E", tag, msg);
    }

    /**
     * The file the lines of the given day go to, "log_yyyyMMdd.data" in dir.
     */
    private static File getLogFile(String dir, Date day) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII.
        String name = "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(day) + LOG_FILE_EXTENSION;
        return new File(dir, name);
    }

    /**
     * Packs each ".data" file in dir into a ".zip" of the same name ("log_20240105.data" gives
     * "log_20240105.zip"). Today's file is left out unless includeToday; with deleteZipped the
     * packed ".data" files are removed.
     */
    public static void zipPreviousLogs(String dir, boolean includeToday, boolean deleteZipped) {
        if (dir == null) {
            return;
        }
        File folder = new File(dir);
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        String today = getLogFile(dir, new Date()).getName();
        ArrayList<File> zipped = new ArrayList<File>();
        for (File file : files) {
            String name = file.getName();
            // Directories and files that are not ".data", including earlier ".zip" files, are
            // skipped.
            if (!file.isFile() || !name.endsWith(LOG_FILE_EXTENSION)) {
                continue;
            }
            if (!includeToday && name.equals(today)) {
                continue;
            }
            // Drops ".data" from the name, so "log_X.data" is packed into "log_X.zip".
            String base = name.substring(0, name.length() - LOG_FILE_EXTENSION.length());
            VpnUtils.zipLogFiles(new File(folder, base + ".zip").getAbsolutePath(), new File[]{file});
            zipped.add(file);
        }
        // Deleting waits until every file has been packed.
        if (deleteZipped) {
            for (File file : zipped) {
                file.delete();
            }
        }
    }

    private static void writeToFile(String level, String tag, String msg) {
        // The volatile is read once, so an initLog during this call cannot switch the directory
        // halfway.
        final String dir = logDir;
        if (dir == null) {
            return;
        }
        // The time is taken on the calling thread, so the line and the day's file follow the call,
        // not the later write.
        final Date now = new Date();
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + level + "/" + tag + ": " + msg + "\n";
        try {
            // Once the writer is shut down, execute throws and the line is dropped with a warning.
            fileWriter.execute(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream out = null;
                    try {
                        // Opened in append mode and closed after each line.
                        out = new FileOutputStream(getLogFile(dir, now), true);
                        out.write(line.getBytes("UTF-8"));
                    } catch (IOException e) {
                        Log.w("DTLog", "write log failed: " + e);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.w("DTLog", "log writer unavailable: " + e);
        }
    }
}
