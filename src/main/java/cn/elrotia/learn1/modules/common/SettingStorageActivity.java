package cn.elrotia.learn1.modules.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import app.download.courses.ui.DownloadSettings;
import app.util.FormatUtils;
import app.util.StorageUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

/**
 * 下载的存储位置: 手机存储或 SD 卡 (有第二张存储卡时).
 */
public class SettingStorageActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    public RadioButton internalButton;
    public RadioButton extraButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingStorageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_setting_storage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_setting_storage);
        setHomeAsUpEnabled(true);
        internalButton = findViewById(R.id.rb_storage_internal);
        extraButton = findViewById(R.id.rb_storage_extra);
        internalButton.setText(getString(R.string.storage_internal,
                FormatUtils.formatSize(StorageUtils.getExternalUsableSpace(), true)));
        boolean hasExtra = StorageUtils.hasSecondaryExternalCache(this);
        extraButton.setEnabled(hasExtra);
        extraButton.setText(hasExtra ? getString(R.string.storage_extra,
                FormatUtils.formatSize(StorageUtils.getSecondaryExternalCacheUsableSpace(this), true))
                : getString(R.string.storage_extra_none));
        boolean extra = hasExtra && DownloadSettings.isExtraStorageAllowed();
        internalButton.setChecked(!extra);
        extraButton.setChecked(extra);
        internalButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean extra = v.getId() == R.id.rb_storage_extra;
        DownloadSettings.setExtraStorageAllowed(extra);
        internalButton.setChecked(!extra);
        extraButton.setChecked(extra);
    }
}
