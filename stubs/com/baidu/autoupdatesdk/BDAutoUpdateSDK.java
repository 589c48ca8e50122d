package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for Baidu's app update service (closed SDK, remote service; not served). The version on
 * offer is a setting: the shared preferences file "autoupdate" with "versionCode" (int), "changeLog"
 * and "url" (where the apk is, file: or http:). By default nothing is set, so there is no newer
 * version. A newer version is downloaded into the cache directory, and one already downloaded is
 * offered for installing.
 */
public final class BDAutoUpdateSDK {
    public static final String PREFS = "autoupdate";

    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int offered = prefs.getInt("versionCode", 0);
        if (offered <= installedVersion(context)) {
            callback.onCheckUpdateCallback(null, null);
            return;
        }
        File apk = apkFile(context, offered);
        if (apk.exists()) {
            callback.onCheckUpdateCallback(null, new AppUpdateInfoForInstall(apk.getPath()));
        } else {
            callback.onCheckUpdateCallback(new AppUpdateInfo(offered,
                    prefs.getString("changeLog", ""), prefs.getString("url", "")), null);
        }
    }

    public static void cpUpdateDownload(Context context, final AppUpdateInfo update, final CPUpdateDownloadCallback callback) {
        final File apk = apkFile(context, update.versionCode);
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(apk.getPath() + ".part");
                try {
                    URLConnection connection = new URL(update.url).openConnection();
                    final long size = connection.getContentLengthLong();
                    long received = 0;
                    int percent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            received += n;
                            final long done = received;
                            final int now = size > 0 ? (int) (received * 100 / size) : 0;
                            if (now != percent) {
                                percent = now;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onPercent(now, done, size);
                                    }
                                });
                            }
                        }
                    }
                    if (!part.renameTo(apk)) {
                        throw new IOException("can't write " + apk);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(apk.getPath());
                        }
                    });
                } catch (final IOException e) {
                    part.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /** Hands the apk to the system installer. */
    public static void cpUpdateInstall(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static int installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static File apkFile(Context context, int versionCode) {
        return new File(context.getCacheDir(), "update-" + versionCode + ".apk");
    }
}
