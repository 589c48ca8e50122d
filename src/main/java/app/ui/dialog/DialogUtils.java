/*
 * Gates actions that need the network behind dialogs chosen by network type. checkActivation runs
 * the pass action at once for type 1, shows a message whose negative button runs fail for type -1,
 * and for type 4 checks per-network activation, cached in WifiChecker by network ident or fetched
 * from the server, before either running activated or falling through to buildConfirmDialog.
 * buildConfirmDialog skips its dialog entirely when DownloadSettings allows mobile use. Every
 * caller-supplied Action runs through runSafely, so an exception from a callback is printed
 * instead of propagating. The file also holds a non-cancelable download progress dialog and a
 * low-storage prompt.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.download.courses.ui.DownloadSettings;
import app.category.ui.FileApi;
import app.category.ui.FileInfoRepository;
import app.ident.IdentLocator;
import app.ident.IdentLocatorModel;
import app.ident.NetworkNameProvider;
import app.ident.WifiChecker;
import app.network.HttpErrorObserver;
import app.util.FormatUtils;
import app.util.NetworkUtils;
import app.util.StorageUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.common.SettingStorageActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import download.dao.DownloadTask;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

public class DialogUtils {
    /**
     * RxJava's Action.run declares Exception, so it must be caught; any Exception, including the
     * NullPointerException from a null action, is printed and swallowed.
     */
    public static void runSafely(Action action) {
        try {
            action.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress dialog for a sequence of download tasks; create it once, then call bind for each
     * task update.
     */
    public static class SeekProgressDialog {
        public final MaterialDialog dialog;
        public final SeekBar progressBar;
        public final TextView sizeView;
        public final TextView titleView;
        public final TextView countView;

        public SeekProgressDialog(Context context) {
            MaterialDialog.Builder builder =
                    new MaterialDialog.Builder(context);

            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_seek_progress, null);
            progressBar = layout.findViewById(R.id.dialog_progress);
            progressBar.setPadding(0, 0, 0, 0);

            titleView = layout.findViewById(R.id.title);
            sizeView = layout.findViewById(R.id.dialog_progress_text);
            countView = layout.findViewById(R.id.dialog_progress_count_text);

            builder.customView(layout, true);
            // Not cancelable, so only hide closes it and the back key cannot.
            builder.cancelable(false);

            dialog = builder.build();
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        public void hide() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public void show() {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        /**
         * index and totalCount only feed the counter text, e.g. 2 and 5 show "2/5".
         */
        public void bind(DownloadTask task, int index, int totalCount) {
            titleView.setText(task.getTitle());

            int progress = 0;

            if (task.getTotalSize() > 0) {
                // 100L forces long arithmetic so large byte counts do not overflow; 52,428,800 of
                // 104,857,600 bytes gives 50. A total of zero or less keeps progress at 0.
                progress = (int) (100L * task.downloadedSize / task.getTotalSize());
            }

            progressBar.setProgress(progress);

            String totalSize = FormatUtils.formatSize(task.getTotalSize(), true);
            String downloadedSize = FormatUtils.formatSize(task.downloadedSize, true);

            sizeView.setText(downloadedSize + "/" + totalSize);

            String countText = index + "/" + totalCount;
            int state = task.getTaskState();

            // States 4 and 7 replace the counter with the error or canceled label in red; any
            // other state shows the counter in the primary color.
            switch (state) {
                case 4:
                    countView.setText(R.string.label_task_error);
                    countView.setTextColor(
                            ContextCompat.getColor(dialog.getContext(), R.color.red_text_primary));
                    break;
                case 7:
                    countView.setText(R.string.label_task_canceled);
                    countView.setTextColor(
                            ContextCompat.getColor(dialog.getContext(), R.color.red_text_primary));
                    break;
                default:
                    countView.setText(countText);
                    countView.setTextColor(
                            ContextCompat.getColor(dialog.getContext(), R.color.primary_text_primary));
                    break;
            }
        }
    }

    /**
     * Returns the dialog already visible; the caller later calls bind and hide on it.
     */
    public static SeekProgressDialog createProgressDialog(Context context) {
        SeekProgressDialog dialog = new SeekProgressDialog(context);
        dialog.show();
        return dialog;
    }

    public static void checkActivation(
            final Context context,
            final boolean checkCode,
            @NonNull final Action pass,
            @Nullable final Action fail,
            @Nullable final Action activated
    ) {
        int netType = NetworkUtils.getNetworkType(context);

        // No dialog and no activation check happen for type 1.
        if (netType == 1) {
            runSafely(pass);
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        // Any type other than 1, -1 or 4 reaches no branch, so no dialog appears and no action
        // runs.
        if (netType == -1) {
            builder.content(2131755199);
            builder.negativeText(2131755480);

            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (fail != null) {
                        runAction(fail);
                    }
                }
            });
            builder.show();
        } else if (netType == 4) {
            // With WifiChecker disabled, type 4 is handled exactly like the mobile confirmation
            // path.
            if (!WifiChecker.isEnabled()) {
                buildConfirmDialog(context, checkCode, pass, fail);
                return;
            }

            // The ident keys the cached checked and active flags, so each network is looked up
            // once.
            final String ident = NetworkNameProvider.getIdent(context);

            // already checked
            if (WifiChecker.isChecked(ident)) {
                // already active
                if (WifiChecker.isActive(ident)) {
                    runSafely(activated);
                    ToastHelper.showLong(context, 2131755137);
                } else {
                    buildConfirmDialog(context, checkCode, pass, fail);
                }
            } else {
                // The client IP comes back first because both the lookup URL and the request need
                // it.
                FileInfoRepository.getInstance()
                        .getClientIp()
                        .flatMap(new Function<FileApi.ClientIpResponse, Observable<IdentLocatorModel.Response>>() {
                            @Override
                            public Observable<IdentLocatorModel.Response> apply(FileApi.ClientIpResponse clientIpResponse) {
                                IdentLocator locator = new IdentLocator();

                                String activeUrl = NetworkNameProvider.buildUrl(context,
                                        clientIpResponse.clientIp, "/userident/find");

                                return locator.find(
                                        app.util.DeviceUtils.getUniqueId(context),
                                        clientIpResponse.clientIp,
                                        1005,
                                        ident,
                                        NetworkNameProvider.getClientInfo(context),
                                        2,
                                        activeUrl);
                            }
                        })
                        .subscribe(new HttpErrorObserver<IdentLocatorModel.Response>() {
                            // Only onNext is handled here; on an error none of pass, fail or
                            // activated runs in this code and the ident stays unchecked, so the
                            // next call queries again.
                            @Override
                            public void onNext(IdentLocatorModel.Response response) {
                                boolean isActive = true;
                                WifiChecker.setChecked(ident, true);
                                // A product value of 0 marks the network as not active; any other
                                // value counts as active.
                                if (response.product.intValue() == 0) {
                                    isActive = false;
                                }

                                WifiChecker.setActive(ident, isActive);

                                if (isActive) {
                                    runAction(activated);
                                    ToastHelper.showLong(context, 2131755137);
                                } else {
                                    showConfirm(context, checkCode, pass, fail);
                                }
                            }
                        });
            }
        }
    }

    public static void showConfirm(
            Context context,
            final boolean checkCode,
            final Action pass,
            final Action fail) {
        buildConfirmDialog(context, checkCode, pass, fail);
    }

    /**
     * checkCode only picks which warning text is shown; both variants use the same buttons and
     * callbacks.
     */
    public static void buildConfirmDialog(
            final Context context,
            final boolean checkCode,
            @NonNull final Action pass,
            @Nullable final Action fail
    ) {
        // With mobile use allowed, pass runs immediately and only a toast is shown.
        if (DownloadSettings.isMobileAllowed()) {
            runSafely(pass);
            ToastHelper.showLong(context, R.string.common_mobile_allowed);
            return;
        }

        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(context);
        if (checkCode) {
            builder.content(R.string.common_mobile_code_tip);
        } else {
            builder.content(R.string.common_mobile_download_tip);
        }

        builder.negativeColorRes(R.color.red);
        builder.positiveText(R.string.common_continue);
        builder.negativeText(R.string.cancel);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                runAction(pass);
            }
        });

        // Cancelling with a null fail action just closes the dialog.
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (fail != null) {
                    runAction(fail);
                }
            }
        });
        builder.show();
    }

    public static void runAction(Action action) {
        runSafely(action);
    }

    /**
     * The message and button depend on whether a secondary external cache exists.
     */
    public static void showLowStorageDialog(final Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        if (StorageUtils.hasSecondaryExternalCache(context)) {
            builder.content("存储空间不足，请清理存储空间或者在设置中切换存储卡");
            builder.positiveText(R.string.common_settings);
        } else {
            builder.content("存储空间不足，请清理存储空间");
            builder.negativeText(R.string.cancel);
        }

        // Registered in both cases, but without positive text no positive button is shown, so it
        // fires only when the settings button exists.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                SettingStorageActivity.start(context);
            }
        });

        builder.show();
    }
}
