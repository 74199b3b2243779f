/*
 * Helpers for app packages: checking whether a package is installed, starting the installer for an
 * APK file, and opening a package's market page. When no market app can take the link, the APK is
 * downloaded, with progress notifications, and then installed. Failed network requests are also
 * answered with a local error reply, so the caller still gets a response.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.manager2.ApkDownloadManager;
import app.res.dimen.StringResources;
import app.tools.FileCopier;
import app.tools.NotificationHelper;
import app.restcall.http.CommonHttpCallManager;
import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import java.io.File;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class AppUtils {

    /**
     * Returns false for an empty name or a null context. Any lookup failure, such as a package
     * that is not found, also returns false. The GET_UNINSTALLED_PACKAGES flag also finds packages
     * that were uninstalled but kept their data.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static void installApp(Context context, String path) {
        try {
            DTLog.i("AppUtils", "installApp");
            File apkFile = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a context that is not an Activity start the installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = context.getPackageName() + ".FileProvider";
                DTLog.i("AppUtils", authority);
                apkUri = FileProvider.getUriForFile(context, authority, new File(path));
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(new File(path));
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a path the provider does not cover or no installer, is only
            // logged, so the caller gets no signal.
            DTLog.i("AppUtils", "Exception: " + e);
        }
    }

    public static void openGoogleMarket(final Context context, final String packageName, final String downloadUrl) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + packageName));
            i.setPackage("com.android.vending");
            // The market details page opens only if an installed market app can handle the intent.
            // Otherwise the code falls back to a direct download.
            if (i.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(i);
            } else {
                // 没有安装google market应用
                if (downloadUrl == null) {
                    // With no download URL there is no fallback, so nothing happens.
                    return;
                }
                // 需要判断是否安装
                if (isAppInstalled(context, packageName)) {
                    Toast.makeText(context, "You have installed BitVPN", Toast.LENGTH_SHORT).show();
                    return;
                }

                String dstFilePath = ApkDownloadManager.getInstance().buildFilePath(packageName, downloadUrl);

                File oldApkFile = new File(dstFilePath);
                // A file already at the final path counts as a finished download and is installed
                // at once, without downloading again.
                if (oldApkFile.exists()) {
                    ApkDownloadManager.getInstance().install(DTApplication.getInstance());
                    return;
                }

                // The download writes to a ".temp" file and is renamed only on completion. A
                // partial download therefore never sits at the final path, where the exists()
                // check above would mistake it for a finished one.
                final String tempFilePath = dstFilePath + ".temp";

                // The final path is stored in the download manager before the download starts;
                // install() is later called with no path.
                ApkDownloadManager.getInstance().setFilePath(dstFilePath);

                ApkDownloadManager.getInstance().download(downloadUrl, tempFilePath, new ApkDownloadManager.DownloadListener() {
                    @Override
                    public void onComplete() {
                        // A progress value of -1 is passed with the success text.
                        NotificationHelper.createProgressNotification(context, context.getString(StringResources.title_activity_main),
                                context.getString(StringResources.download_notification_success), -1);
                        // If the rename from the temp file fails, the install is skipped and only
                        // a log line is left.
                        boolean result = FileCopier.fixFileName(tempFilePath, dstFilePath);

                        if (result) {
                            ApkDownloadManager.getInstance().install(DTApplication.getInstance());
                        } else {
                            DTLog.i("AppUtils", "FileUtil.fixFileName failed");
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Called on the download's thread; a toast needs the main thread.
                        DTApplication.getInstance().postTask(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "failed to download apk.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The percent text is built from the raw value, so progress 42 shows "42%"
                        // next to a bar at 42.
                        NotificationHelper.createProgressNotification(context, context.getString(StringResources.title_activity_main),
                                context.getString(StringResources.download_notification_downloading, ((progress + "%"))), progress);
                    }
                });
            }
        } catch (Exception e) {
            // Every exception from this method ends up here, including download set-up failures,
            // and all are logged with the same message.
            DTLog.i("AppUtils", "GoogleMarket Intent not found");
        }
    }

    /**
     * A request that failed on the network is answered locally, so its caller is not left
     * waiting: the reply {"Result":-987,"Reason":"Request failed","ErrCode":-1} goes through
     * CommonHttpCallManager.handleResponse, which also clears the request's pending mark.
     */
    public static void handleRequestError(int commandTag, DTCommonRestCallCmd cmd) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("Result", -987);
            reply.put("Reason", "Request failed");
            reply.put("ErrCode", -1);
            DTLog.i("AppUtils", "handleRequestError tag " + commandTag);
            CommonHttpCallManager manager = CommonHttpCallManager.getInstance();
            // The local reply is wrapped for the original command and handled like a real server
            // response.
            manager.handleResponse(manager.createResponse(reply.toString(), cmd));
        } catch (JSONException e) {
            DTLog.e("AppUtils", "handleRequestError " + e);
        }
    }

    /**
     * Conversation type 3 is the SMS (PSTN) conversation; its group form keeps PSTN members.
     */
    public static boolean isPstnGroupConversation(int conversationType) {
        return conversationType == 3;
    }
}
