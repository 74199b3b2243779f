package app.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File and folder helpers: paths, sizes, lookups by extension and deletes.
 */
public class FileCopier {

    /**
     * parent and child joined with exactly one separator.
     */
    public static String joinPath(String parent, String child) {
        // An empty side returns the other side unchanged, with no separator added.
        if (parent == null || parent.isEmpty()) {
            return child;
        }
        if (child == null || child.isEmpty()) {
            return parent;
        }
        boolean parentEnds = parent.endsWith(File.separator);
        boolean childStarts = child.startsWith(File.separator);
        // Only one separator is dropped, e.g. "a/" + "/b" gives "a/b", but "a/" + "//b" still
        // keeps two.
        if (parentEnds && childStarts) {
            return parent + child.substring(1);
        }
        if (parentEnds || childStarts) {
            return parent + child;
        }
        return parent + File.separator + child;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes the file, or the folder with everything in it. A last name segment ending in "*"
     * (e.g. "files/amazon*") deletes every entry of the folder whose name starts with the part
     * before the "*". True when nothing of it is left.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        // Only a trailing "*" is special; no other wildcard characters are recognised.
        if (path.endsWith("*")) {
            File pattern = new File(path.substring(0, path.length() - 1));
            File folder = pattern.getParentFile();
            String prefix = pattern.getName();
            // With no parent folder, or a folder that cannot be listed, nothing is deleted and the
            // result is true.
            File[] entries = folder == null ? null : folder.listFiles();
            boolean result = true;
            if (entries != null) {
                for (File entry : entries) {
                    if (entry.getName().startsWith(prefix)) {
                        // &= keeps the loop going after a failed delete, so every match is tried
                        // and any single failure makes the result false.
                        result &= deleteRecursively(entry);
                    }
                }
            }
            return result;
        }
        return deleteRecursively(new File(path));
    }

    /**
     * Deletes the file or folder at path with its content.
     */
    public static boolean delete(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    public static void deleteAll(List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * A missing file counts as deleted. Child results are not collected, but a folder with content
     * left fails its own delete, and that failure is returned.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Renames from to to, replacing a file already at to.
     */
    public static boolean fixFileName(String from, String to) {
        File source = new File(from);
        if (!source.exists()) {
            return false;
        }
        File target = new File(to);
        // The old target is removed first. If that delete fails, the result of renameTo decides
        // the outcome.
        if (target.exists()) {
            target.delete();
        }
        return source.renameTo(target);
    }

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * Total size of the files in the folder and its sub-folders.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            size += child.isDirectory() ? getDirSize(child) : child.length();
        }
        return size;
    }

    /**
     * Bytes as text with one decimal in the largest fitting unit: "512B", "1.5KB", "20.0MB",
     * "1.2GB".
     */
    public static String formatSize(long size) {
        // Each unit starts at 1024 of the unit below: 1023 stays "1023B" and 1536 gives "1.5KB".
        // Locale.US always uses a dot as the decimal point.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024 * 1024));
    }

    /**
     * Files directly in dir whose extension (after the last ".", any case) is one of extensions
     * (given without the dot). Empty when dir cannot be listed.
     */
    public static ArrayList<File> findFilesByExtensions(String dir, List<String> extensions) {
        ArrayList<File> result = new ArrayList<File>();
        File[] children = dir == null ? null : new File(dir).listFiles();
        if (children == null || extensions == null) {
            return result;
        }
        for (File child : children) {
            if (!child.isFile()) {
                continue;
            }
            String name = child.getName();
            // Names without a dot are skipped. A name ending in a dot has an empty extension,
            // which only an empty entry in extensions matches.
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                continue;
            }
            String ext = name.substring(dot + 1);
            for (String wanted : extensions) {
                if (ext.equalsIgnoreCase(wanted)) {
                    result.add(child);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The list as an array; null for a null list.
     */
    public static File[] toFileArray(List<File> files) {
        if (files == null) {
            return null;
        }
        // The array is sized to the list, so toArray fills it instead of allocating another.
        return files.toArray(new File[files.size()]);
    }
}
