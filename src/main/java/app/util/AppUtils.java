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

import zalvidex.manager2.ApkDownloadManager;
import app.res.dimen.StringResources;
import app.tools.FileCopier;
import app.tools.NotificationHelper;
import java.io.File;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class AppUtils {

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
            DTLog.i("AppUtils", "Exception: " + e);
        }
    }

    public static void openGoogleMarket(final Context context, final String packageName, final String downloadUrl) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + packageName));
            i.setPackage("com.android.vending");
            if (i.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(i);
            } else {
                // 没有安装google market应用
                if (downloadUrl == null) {
                    return;
                }
                // 需要判断是否安装
                if (isAppInstalled(context, packageName)) {
                    Toast.makeText(context, "You have installed BitVPN", Toast.LENGTH_SHORT).show();
                    return;
                }

                String dstFilePath = ApkDownloadManager.getInstance().buildFilePath(packageName, downloadUrl);

                File oldApkFile = new File(dstFilePath);
                if (oldApkFile.exists()) {
                    ApkDownloadManager.getInstance().install(DTApplication.getInstance());
                    return;
                }

                final String tempFilePath = dstFilePath + ".temp";

                ApkDownloadManager.getInstance().setFilePath(dstFilePath);

                ApkDownloadManager.getInstance().download(downloadUrl, tempFilePath, new ApkDownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess() {
                        NotificationHelper.createProgressNotification(context, context.getString(StringResources.title_activity_main),
                                context.getString(StringResources.download_notification_success), -1);
                        boolean result = FileCopier.fixFileName(tempFilePath, dstFilePath);

                        if (result) {
                            ApkDownloadManager.getInstance().install(DTApplication.getInstance());
                        } else {
                            DTLog.i("AppUtils", "FileUtil.fixFileName failed");
                        }
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(context, "failed to download apk.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int progress) {
                        NotificationHelper.createProgressNotification(context, context.getString(StringResources.title_activity_main),
                                context.getString(StringResources.download_notification_downloading, ((progress + "%"))), progress);
                    }
                });
            }
        } catch (Exception e) {
            DTLog.i("AppUtils", "GoogleMarket Intent not found");
        }
    }
}
