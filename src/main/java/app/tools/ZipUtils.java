/*
 * Packs files into a zip archive in two ways. zipFilesEncrypted uses zip4j and can protect the
 * entries with a password. zipFiles writes a new, flat, unencrypted archive with java.util.zip.
 * Both do nothing for a null or empty array. zipFilesEncrypted reports failure by returning null,
 * while zipFiles only logs it.
 */
package app.tools;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import me.elrania.app.im.log.DTLog;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public class ZipUtils {

    public static File zipFilesEncrypted(File[] files, String filePath, String password) {
        if (files == null || files.length == 0) {
            return null;
        }
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(8);
        zipParameters.setCompressionLevel(5);
        // A null or empty password leaves the archive unencrypted.
        if (!TextUtils.isEmpty(password)) {
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(0);
            zipParameters.setPassword(password);
        }
        ArrayList<File> fileList = new ArrayList<>();
        // Null entries are dropped, so zip4j receives only real files.
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null) {
                fileList.add(files[i]);
            }
        }
        try {
            // zip4j writes the entries to filePath and the archive's File is returned; a
            // ZipException is printed and gives null.
            ZipFile zipFile = new ZipFile(filePath);
            zipFile.addFiles(fileList, zipParameters);
            return zipFile.getFile();
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void zipFiles(String zipFileName, File[] files) {
        DTLog.d("ZipUtil", "zipFiles begin");
        if (files == null || files.length == 0) {
            DTLog.i("ZipUtil", "files is null return");
            return;
        }
        long beginTime = System.nanoTime();
        File zipFile = new File(zipFileName);
        // Any earlier archive at this path is deleted, so the output holds only this call's files.
        if (zipFile.exists() && zipFile.isFile()) {
            zipFile.delete();
            DTLog.i("ZipUtil", "delete " + zipFileName + " successsully!");
        }

        try {
            if (!zipFile.exists()) {
                zipFile.createNewFile();
            }
            int BUFFER = 1024;
            FileInputStream fi;
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(dest);
            byte data[] = new byte[BUFFER];

            // Entries are named by file name only, so folders are flattened. Two files with the
            // same name make putNextEntry throw a ZipException; the IOException handler logs it,
            // which ends the loop.
            for (int i = 0; i < files.length; i++) {
                DTLog.d("ZipUtil", "Adding " + files[i].getName());
                // Directories are skipped and the loop continues, whatever the log text says.
                if (files[i].isDirectory()) {
                    DTLog.i("ZipUtil", "is directory, return");
                    continue;
                }
                fi = new FileInputStream(files[i]);
                String fileName = files[i].getName();
                ZipEntry entry = new ZipEntry(fileName);
                // Each entry keeps its source file's modification time.
                entry.setTime(files[i].lastModified());
                out.putNextEntry(entry);
                int count;
                while ((count = fi.read(data)) > 0) {
                    out.write(data, 0, count);
                }
                out.closeEntry();
                fi.close();
            }

            out.close();

            DTLog.d("ZipUtil", "Zip file has been created!");
        } catch (IOException e) {
            DTLog.d("ZipUtil", e.toString());
        }

        long endTime = System.nanoTime();
        long total = endTime - beginTime;
        // Dividing the nanoTime difference by 1,000,000 gives milliseconds; for example,
        // 25,000,000 ns logs 25.
        DTLog.d("ZipUtil", "zipFiles end cost time=" + (total) / 1000000);
    }
}
