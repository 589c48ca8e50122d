package cn.elrotia.learn1.modules.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.download.courses.ui.DownloadSettings;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.account.ModifyPwdActivity;
import cn.elrotia.learn1.modules.user.BindEmailActivity;

/**
 * 设置: 修改密码、绑定邮箱、移动网络下载、存储位置、退出登录.
 */
public class SettingsActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    public SwitchCompat mobileSwitch;
    public View logoutButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settings);
        setHomeAsUpEnabled(true);
        findViewById(R.id.tv_modify_pwd).setOnClickListener(this);
        findViewById(R.id.tv_bind_email).setOnClickListener(this);
        findViewById(R.id.tv_storage).setOnClickListener(this);
        logoutButton = findViewById(R.id.tv_logout);
        logoutButton.setOnClickListener(this);
        mobileSwitch = findViewById(R.id.switch_mobile_download);
        mobileSwitch.setChecked(DownloadSettings.isMobileAllowed());
        mobileSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DownloadSettings.setMobileAllowed(isChecked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        logoutButton.setVisibility(MyApplication.getApp().isLogined() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify_pwd:
                if (MyApplication.getApp().applyLogin(this)) {
                    startActivity(ModifyPwdActivity.getIntent(this));
                }
                break;
            case R.id.tv_bind_email:
                if (MyApplication.getApp().applyLogin(this)) {
                    startActivity(BindEmailActivity.getIntent(this));
                }
                break;
            case R.id.tv_storage:
                SettingStorageActivity.start(this);
                break;
            case R.id.tv_logout:
                MyApplication.getApp().logout();
                ToastHelper.showShort(this, R.string.logout_success);
                finish();
                break;
            default:
                break;
        }
    }
}
