/*
 * Shows an about screen with the installed version name and a button that checks for a newer
 * build. A click on the button records two analytics events and then calls checkForUpdate. That
 * method stops with a toast when there is no network; otherwise it hands an update listener to
 * AppUpdater. The listener drives the activity's progress dialog: download start and each progress
 * report show it, while stop, completion and failure dismiss it.
 */
package cn.elrotia.learn1.modules.user;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.NetworkUtils;
import app.util.ToastHelper;
import c.a.update.AppUpdater;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;


/**
 * 关于
 */
public class AboutUsActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * 获取版本号名称
     *
     * @param context 上下文
     * @return 版本号名称，获取失败时为空字符串
     */
    public String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = "";
        PackageInfo info;
        try {
            // Reads the info of this app's own package. Flag 0 requests no optional sections,
            // since only versionName is used. If the lookup throws, name keeps its initial empty
            // value.
            info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 检测新版本
     */
    public final void checkForUpdate() {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(getApplicationContext());
        // When offline, the check ends here with a toast and AppUpdater is never called.
        if (!isNetworkConnected) {
            ToastHelper.showShort(this, R.string.check_update_network_check);
            return;
        }

        AppUpdater.checkForUpdate(this, new AppUpdater.UpdateListener() {
            @Override
            public void onDownloadStart() {
                showProgressDialog(R.string.download_title);
            }

            @Override
            public void onNoUpdate() {
                ToastHelper.showLong(AboutUsActivity.this, "已经是最新版本了");
            }

            @Override
            public Dialog createDialog() {
                return null;
            }

            @Override
            public void onDownloadStop() {
                dismissProgressDialog();
            }

            @Override
            public void onDownloadComplete2(String s) {
                dismissProgressDialog();
            }

            @Override
            public void onDownloadFail(Throwable throwable, String s) {
                dismissProgressDialog();
                ToastHelper.showLong(AboutUsActivity.this, "应用下载失败, 请稍后重试.");
            }

            @Override
            public void onDownloadProgress(int progress, long current, long total) {
                // Each progress report reuses the progress dialog with new text. For example,
                // progress 42 shows 正在更新应用 42%. The current and total arguments are not used.
                showProgressDialog("正在更新应用 " + progress + "%");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public final void setupViews() {
        setTitle("关于");

        TextView mVersionName = findViewById(R.id.version_name);
        AppCompatTextView mCheckUpdate = findViewById(R.id.btn_check_update);

        // The current_version string takes the version name as its format argument, so an empty
        // name from a failed lookup still produces the label.
        mVersionName.setText(getString(R.string.current_version, getVersionName(this)));

        mCheckUpdate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both analytics calls run before the update check starts, so a click is recorded even
        // when the check stops for lack of network.
        if (id == R.id.btn_check_update) {//检测更新
            StatsAgent.onEvent(this, "about_check_update");
            EventTracker.getInstance().track(this, "点击“检测更新”");
            checkForUpdate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
