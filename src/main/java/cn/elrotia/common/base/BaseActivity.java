package cn.elrotia.common.base;

import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/**
 * Activity 基类: 进度对话框的显示与隐藏.
 * 对话框的参数 "msg" 与 "cancelable" 由 LoadingDialogFragment 读取.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private DialogFragment progressDialog;

    public void setProgressDialogFragment(DialogFragment dialog) {
        progressDialog = dialog;
    }

    public void showProgressDialog(@StringRes int messageId) {
        showProgressDialog(getString(messageId));
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        if (progressDialog == null) {
            return;
        }
        Bundle args = progressDialog.getArguments();
        if (args == null) {
            args = new Bundle();
            progressDialog.setArguments(args);
        }
        args.putString("msg", message);
        args.putBoolean("cancelable", cancelable);
        progressDialog.show(getSupportFragmentManager(), "progress_dialog");
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
