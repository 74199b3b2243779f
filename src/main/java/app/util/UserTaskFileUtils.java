package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import me.elrania.app.im.log.DTLog;

/**
 * The promotion task files on shared storage, in the folder ".zalvidex" at the storage root so
 * they outlive a reinstall: "task.json" holds the task config (written by the promotion and
 * updated by OfferTaskManager) and "info" the time of the first launch in milliseconds.
 */
public class UserTaskFileUtils {
    private static final String TAG = "UserTaskFileUtils";

    private static File getTaskDir() {
        // Reads and writes here fail soft: a missing or unreadable file gives null or 0, and a
        // failed write gives false.
        return new File(Environment.getExternalStorageDirectory(), ".zalvidex");
    }

    /**
     * The task config; null when the file does not exist or cannot be read.
     */
    public static String readTask() {
        return readText(new File(getTaskDir(), "task.json"));
    }

    public static boolean writeTask(String config) {
        return writeText(new File(getTaskDir(), "task.json"), config);
    }

    /**
     * The stored first-launch time; 0 when none was written.
     */
    public static long readInfoTime() {
        String text = readText(new File(getTaskDir(), "info"));
        if (text == null) {
            return 0;
        }
        try {
            // trim drops a trailing newline or spaces. Text that is not a number reads as 0, the
            // same as no file.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean writeCurrentTimestamp() {
        // Overwrites any earlier time, so calling this again loses the first-launch time unless
        // readInfoTime() is checked first.
        return writeText(new File(getTaskDir(), "info"), String.valueOf(System.currentTimeMillis()));
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized once from the current length, so bytes added after this point
            // are not read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // A file that shrank meanwhile ends early, and only the bytes read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            DTLog.e(TAG, "read " + file + " failed: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private static boolean writeText(File file, String text) {
        File dir = file.getParentFile();
        // The folder is created on the first write.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            DTLog.e(TAG, "cannot create " + dir);
            return false;
        }
        OutputStream out = null;
        try {
            // false truncates, so each write replaces the whole file.
            out = new FileOutputStream(file, false);
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            DTLog.e(TAG, "write " + file + " failed: " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Close errors are ignored because the result has already been decided.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
