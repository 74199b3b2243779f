/*
 * Downloads a file over HTTP with OkHttp into a path the caller gives, reports progress as whole
 * percentages through a DownloadListener, and installs an APK from a separately stored path. A
 * single shared instance comes from a holder class that the JVM initialises when getInstance is
 * first called. Downloads run asynchronously: listener callbacks arrive on an OkHttp dispatcher
 * thread, not on the caller's thread. The stored filePath is independent of download, so callers
 * set it with setFilePath before install reads it, and deleteApkFile targets the whole download
 * directory.
 */
package zalvidex.manager2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.tools.FileCopier;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DtUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloadManager {
    private String filePath;

    /**
     * Last percentage passed to onProgress. It lives on the singleton and carries over between
     * downloads, and a new report is made only when the computed value differs from it.
     */
    private int progress;

    public String getFilePath() {
        return filePath;
    }

    private ApkDownloadManager() {
    }

    /**
     * Returns the one instance, which the JVM builds when InstanceHolder is first loaded, on the
     * first call here.
     */
    public static ApkDownloadManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Hands the download directory path, not a single file path, to FileCopier.delete.
     * getDownloadDir first creates the directory if it is missing, and any Exception is caught and
     * dropped.
     */
    public void deleteApkFile() {
        DTLog.i("ApkDownloadManager", "deleteApkFile");
        try {
            FileCopier.delete(getDownloadDir());
        } catch (Exception e) {
        }
    }

    public interface DownloadListener {
        void onFailure();

        void onComplete();

        void onProgress(int progress);
    }

    /**
     * Queues the request and returns at once; the outcome arrives later on an OkHttp worker thread
     * as onProgress calls followed by onComplete or onFailure. A malformed url makes
     * Request.Builder throw right here, on the caller's thread.
     */
    public void download( String url, final String savePath, final DownloadListener listener) {
        DTLog.i("ApkDownloadManager", "download url: "+url);
        // A fresh client for each call, so downloads share no connection pool or settings.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        DTLog.i("ApkDownloadManager", "filePath: "+filePath);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DTLog.i("ApkDownloadManager", "onFailure " + e);
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response){
                DTLog.i("ApkDownloadManager", "onResponse");
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A status outside 200 to 299 ends here with onFailure before the target file
                    // is touched, so any existing file at savePath survives.
                    if (!response.isSuccessful()) {
                        DTLog.i("ApkDownloadManager", "onResponse code: " + response.code());
                        listener.onFailure();
                        return;
                    }
                    // Byte count announced by the server; it is the denominator of the percentage
                    // computed below.
                    long total = response.body().contentLength();
                    File file = new File(savePath);
                    // Replaces any file at savePath with a fresh empty one. The parent directory
                    // must already exist; otherwise createNewFile throws and the catch reports
                    // onFailure.
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The ratio is computed in float and truncated to int. For example, 1,500
                        // of 3,000 bytes gives 0.5 × 100 = 50, and 2,999 bytes gives 99.96,
                        // truncated to 99, until the last read reaches 100.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // only report when the percentage changes
                        if (ApkDownloadManager.this.progress != progress) {
                            listener.onProgress(progress);
                            ApkDownloadManager.this.progress = progress;
                        }
                    }
                    // Flushes buffered bytes before onComplete; the streams are closed afterwards,
                    // in finally.
                    fos.flush();
                    listener.onComplete();
                } catch (Exception e) {
                    DTLog.i("ApkDownloadManager", "Exception : " + e);
                    listener.onFailure();
                } finally {
                    // Each stream closes in its own try, so a failure while closing the input does
                    // not stop the output from being closed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Builds Android/data/<package>/files/ApkDownload under external storage and creates it,
     * including parent directories, when it does not exist.
     */
    private String getDownloadDir(){
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "Android"
                + File.separator + "data" + File.separator
                + DtUtil.getPackageName(DTApplication.getInstance()) + File.separator
                + "files/ApkDownload";
        if(!FileCopier.exists(filePath)){
            new File(filePath).mkdirs();
        }
        return filePath;
    }
    public String buildFilePath(String name, String url){
       // Joins the directory, the name, a dash and the text after the URL's last slash. For
       // example, name app and a URL ending in /files/b.apk give .../ApkDownload/app-b.apk. With
       // no slash, lastIndexOf returns -1, so substring(0) keeps the whole URL.
       return getDownloadDir()+"/"+name+"-"+url.substring(url.lastIndexOf("/")+1);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Installs from the path last given to setFilePath; download does not set it.
     */
    public void install(Context context){
        installApk(context, getFilePath());
    }

    public void installApk(Context context, String filePath) {
        DTLog.i("ApkDownloadManager", "installApk:"+filePath);
        // A null or empty path only logs and returns, so nothing is installed.
        if (TextUtils.isEmpty(filePath)) {
            DTLog.i("ApkDownloadManager", "filePath is null return");
            return;
        }
        AppUtils.installApp(context, filePath);
    }

    /**
     * Holder idiom: the JVM runs this static initializer once under its class-initialisation lock,
     * even when several threads call getInstance at the same moment.
     */
    private static class InstanceHolder{
        static ApkDownloadManager instance = new ApkDownloadManager();
    }

}
