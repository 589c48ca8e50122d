/*
 * Drives the in-app update flow on top of the Baidu auto-update SDK. checkForUpdate asks the SDK
 * for an update; when only update info comes back, it shows a dialog (the listener's own or a
 * default one). The default dialog's confirm button starts the SDK download and, on completion,
 * installs the file through installApk. When the SDK already has an installable package, that
 * package is installed directly with no dialog. Download events go to the optional UpdateListener,
 * and from Android O on, installing needs the unknown-sources permission; without it the settings
 * screen opens instead.
 */
package c.a.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;

public class AppUpdater {

    /**
     * createDialog may return null to fall back to the default dialog; a custom dialog gets no
     * buttons wired here, so starting the download is up to it.
     */
    public interface UpdateListener {
        Dialog createDialog();

        void onNoUpdate();
        void onDownloadStart();
        void onDownloadProgress(int percent, long receivedLength, long contentLength);
        void onDownloadComplete2(String path);
        void onDownloadStop();
        void onDownloadFail(Throwable throwable, String errStr);
        void onCancel();
    }

    public static void showUpdate(final Context context, final AppUpdateInfo update, final UpdateListener callback) {
        showDialog(context, update, callback);
    }

    public static Dialog createUpdateDialog(final Context context, final AppUpdateInfo appUpdate, final UpdateListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(Layouts.update_dialog, null);
        TextView txt_update_content = view.findViewById(ViewIds.content);
        TextView btn_update_ignore = view.findViewById(ViewIds.update_delay);
        TextView btn_update_now = view.findViewById(ViewIds.update_now);
        // The change log is rendered as HTML markup, so tags in it become formatting.
        txt_update_content.setText(Html.fromHtml(appUpdate.getAppChangeLog()));
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // dismiss it.
        final Dialog dialog = builder.setCancelable(false).setView(view).create();
        final Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout supply the visible frame.
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_update_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null)
                    callback.onCancel();
            }
        });
        btn_update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each SDK download event is forwarded to the listener when one is set.
                BDAutoUpdateSDK.cpUpdateDownload(context.getApplicationContext(), appUpdate, new CPUpdateDownloadCallback() {

                    @Override
                    public void onDownloadComplete(String s) {
                        // Installation is attempted before the listener hears of completion. The
                        // listener is told even when installApk only opened the permission
                        // settings.
                        installUpdate(context, s);
                        if (callback != null)
                            callback.onDownloadComplete2(s);
                    }

                    @Override
                    public void onStart() {
                        if (callback != null)
                            callback.onDownloadStart();
                    }

                    @Override
                    public void onPercent(int percent, long rcvLen, long fileSize) {
                        if (callback != null)
                            callback.onDownloadProgress(percent, rcvLen, fileSize);
                    }

                    @Override
                    public void onFail(Throwable throwable, String reason) {
                        if (callback != null)
                            callback.onDownloadFail(throwable, reason);
                    }

                    @Override
                    public void onStop() {
                        if (callback != null)
                            callback.onDownloadStop();
                    }
                });
            }
        });
        return dialog;
    }
    public static void showDialog(final Context context, AppUpdateInfo update, final UpdateListener callback) {
        Dialog dialog = null;
        if (callback != null)
            dialog = callback.createDialog();
        // A null listener, or one whose createDialog returns null, gets the built-in dialog from
        // createUpdateDialog.
        if (dialog == null)
            dialog = createUpdateDialog(context, update, callback);
        dialog.show();
    }

    public static void installUpdate(Context context, String installPath) {
        installApk(context, installPath);
    }
    public static void checkForUpdate(final Context context, final UpdateListener callback) {
        CPCheckUpdateCallback callbackV2 = new CPCheckUpdateCallback() {
            @Override
            public void onCheckUpdateCallback(AppUpdateInfo update, AppUpdateInfoForInstall install) {
                // With no listener the check result is dropped entirely, including the
                // direct-install case.
                if (callback == null)
                    return;
                // Both null means no update. Update info alone means a download is needed, so the
                // dialog is shown. Install info means a package path is ready, and it is installed
                // at once.
                if (update == null && install == null) {
                    callback.onNoUpdate();
                } else if (install == null) {
                    showUpdate(context, update, callback);
                } else {
                    //directly install with CPUpdateInstall
                    BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), install.getInstallPath());
                }
            }
        };
        BDAutoUpdateSDK.cpUpdateCheck(context.getApplicationContext(), callbackV2);
    }

// 安装apk之前，检查是否允许安装来自未知来源的应用
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void installIfAllowed(Context context, String installPath) {
        // Installs only when unknown-source installs are permitted and the path is non-empty;
        // otherwise it does nothing, so it can be called again once the user returns from
        // settings.
        boolean bUnknownSourceAllowed = context.getPackageManager().canRequestPackageInstalls();
        if (bUnknownSourceAllowed && !TextUtils.isEmpty(installPath)) {
            BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), installPath);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openUnknownSourcesSettings(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());

        // The settings screen is launched for a result with request code 101, which requires
        // context to be an Activity; the install is not retried here.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity)context).startActivityForResult(intent, 101);

    }
    public static void installApk(Context context, String installPath) {

        // Below Android O no per-app unknown-sources permission exists, so the SDK installs
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                openUnknownSourcesSettings(context);
            } else {
                BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), installPath);
            }
        } else {
            BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), installPath);
        }
    }
}
