/*
 * Provides helpers to check for and launch other installed apps, and to update this app. An update
 * is enqueued with the system DownloadManager into the app's external Downloads folder. A one-shot
 * receiver then waits for that download's completion broadcast and opens the package installer on
 * the downloaded file.
 */
package com.quarilia.mit_atrade.commons.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * 应用安装工具类：判断/启动已安装应用，下载并安装新版本
 */
public final class AppInstallUtil {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context context;

    public AppInstallUtil(Context context) {
        // The application context is kept so the receiver registered in download does not hold on
        // to an Activity that may finish before the download ends.
        this.context = context.getApplicationContext();
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // PackageManager throws NameNotFoundException for a package that is not installed, and
            // that exception is the only path to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动已安装的应用
     */
    public static void launchApp(Context context, String packageName) {
        // The launch intent is null when the package is missing or has no launcher activity, and
        // then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 更新提示的“立刻升级”：与 download 相同，下载 url 处的安装包并在完成后打开安装界面
     */
    public void dial(String url) {
        download(url);
    }

    /**
     * 下载安装包，下载完成后打开安装界面
     */
    public void download(String url) {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("版本更新");
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the last segment of the URL path, so a URL ending in /update.apk is
        // saved as update.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                Uri.parse(url).getLastPathSegment());
        final long downloadId = manager.enqueue(request);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Completion broadcasts arrive for every DownloadManager download. Only the one
                // matching this enqueue id is handled, and a broadcast without an id reads as -1
                // and is ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) {
                    return;
                }
                // The receiver unregisters itself once its download is done, so each call to
                // download handles exactly one completion.
                ctx.unregisterReceiver(this);
                // This returns null when the download did not succeed, and then no installer is
                // opened.
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, APK_MIME_TYPE);
                    // The read-URI grant lets the installer open the content URI of the downloaded
                    // file.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ctx.startActivity(install);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 the registration takes an explicit export flag, and older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
