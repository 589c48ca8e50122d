/*
 * Lets a user change their password from three text fields: old, new and confirmation. Typing in
 * any field re-evaluates the submit button. A submit tap validates the fields locally and compares
 * the old password with the one held by AccountStore. It then sends a change request through
 * AccountRepository, whose subscription handle is kept so a later submit or the activity's
 * destruction can cancel it. On success the activity shows a toast and closes itself.
 */
package cn.elrotia.learn1.modules.account;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.account.AccountRepository;
import app.config.UserInfoManager;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;


public class ModifyPwdActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener, TextWatcher {
    public EditText confirmEdit;
    public TextInputLayout confirmLayout;
    /**
     * Set in the observer's onSubscribe; disposed both before each new submit and in onDestroy.
     */
    public Disposable disposable;
    public EditText newPwdEdit;
    public TextInputLayout newPwdLayout;
    public EditText oldPwdEdit;
    public TextInputLayout oldPwdLayout;
    public TextView submitButton;

    public ModifyPwdActivity() {
        UserInfoManager.getInstance().getUser();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ModifyPwdActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
        setTitle(R.string.modify_password);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this one item id is tracked; every item, including this one, still goes to the
        // superclass handler.
        if (item.getItemId() == 16908332) {
            EventTracker.getInstance().track(this, "点击“修改密码-返回”");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    /**
     * Registers this activity as the text watcher of all three fields and as the submit click
     * listener, so afterTextChanged and onClick both read the fields assigned here.
     */
    public final void initView() {
        this.oldPwdLayout = findViewById(R.id.tl_old_pwd);
        this.oldPwdEdit = findViewById(R.id.ed_old_pwd);
        this.newPwdLayout = findViewById(R.id.tl_new_pwd);
        this.newPwdEdit = findViewById(R.id.ed_new_pwd);
        this.confirmLayout = findViewById(R.id.tl_new_pwd_confirm);
        this.confirmEdit = findViewById(R.id.ed_new_pwd_confirm);
        TextView textView = findViewById(R.id.tv_submit);
        this.submitButton = textView;
        this.oldPwdEdit.addTextChangedListener(this);
        this.newPwdEdit.addTextChangedListener(this);
        this.confirmEdit.addTextChangedListener(this);
        textView.setOnClickListener(this);
    }

    public boolean validateOldPassword() {
        // Clears the previous error first, so a value that is now valid leaves no stale message on
        // the field.
        this.oldPwdLayout.setError(null);
        // Trimmed, so " abc123 " is judged as "abc123"; onClick trims the same way, so the trimmed
        // value is what gets compared and sent.
        String oldPwd = this.oldPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            this.oldPwdLayout.setError(getString(R.string.hint_input_password));
            this.oldPwdEdit.requestFocus();
            return false;
        } else if (!isValidPassword(oldPwd)) {
            this.oldPwdLayout.setError(getString(R.string.login_password_match));
            this.oldPwdEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public boolean validateNewPassword() {
        this.newPwdLayout.setError(null);
        String newPwd = this.newPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            this.newPwdLayout.setError(getString(R.string.hint_input_password));
            this.newPwdEdit.requestFocus();
            return false;
        } else if (!isValidPassword(newPwd)) {
            this.newPwdLayout.setError(getString(R.string.login_password_match));
            this.newPwdEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public boolean validateConfirm() {
        this.confirmLayout.setError(null);
        String newPwd = this.newPwdEdit.getText().toString().trim();
        String confirmPwd = this.confirmEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd)) {
            this.confirmLayout.setError(getString(R.string.hint_input_password));
            this.confirmEdit.requestFocus();
            return false;
        } else if (!confirmPwd.equals(newPwd)) {
            this.confirmLayout.setError(getString(R.string.login_password_consistent));
            this.confirmEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    // 6 to 18 ASCII letters or digits
    public final boolean isValidPassword(String password) {
        // Whole-string match: "abc12" fails (5 chars), "abc_123" fails (underscore), "abc123"
        // passes.
        return Pattern.matches("^[0-9a-zA-Z]{6,18}$", password);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_submit) {
            return;
        }
        // Short-circuits, so only the first failing field gets an error and focus; later
        // validators are not run.
        if (!validateOldPassword() || !validateNewPassword() || !validateConfirm()) {
            return;
        }
        // Cancels any earlier request before this point, so it is dropped even if the local
        // old-password check below then fails.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        String oldPwd = this.oldPwdEdit.getText().toString().trim();
        String newPwd = this.newPwdEdit.getText().toString().trim();
        // Checked against the locally stored password, so a mismatch shows a toast and no request
        // is sent.
        if (!oldPwd.equals(AccountStore.getPassword())) {
            ToastHelper.showShort(this, "原密码错误");
            return;
        }
        StatsAgent.onEvent(this, "setting_modify_pwd_ok");
        EventTracker.getInstance().track(this, "点击“修改密码-确定”");
        // The observer's onSubscribe stores the new Disposable into the field cleared above.
        AccountRepository.getInstance().changePassword(AccountStore.getUserId(), oldPwd, newPwd).subscribe(createObserver());
    }

    public final HttpErrorObserver<String> createObserver() {
        return new HttpErrorObserver<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Keeps the handle so onClick and onDestroy can cancel this request.
                ModifyPwdActivity.this.disposable = disposable;
            }

            @Override
            public void onNext(String s) {
                ToastHelper.showShort(ModifyPwdActivity.this, "密码修改成功");
                // Finishing closes the screen only after the success toast has been queued.
                ModifyPwdActivity.this.finish();
            }

            @Override
            public void showError(int code, @NonNull ErrorResponse errorResponse) {
                // For this one error code the server's own message is shown; every other code
                // falls back to the base observer's handling.
                if (errorResponse.error.equals("x001010008")) {
                    ToastHelper.showShort(ModifyPwdActivity.this, errorResponse.msg);
                } else {
                    super.showError(code, errorResponse);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending request, if any, so its callbacks do not run on the destroyed
        // activity.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String oldPwd = this.oldPwdEdit.getText().toString().trim();
        String newPwd = this.newPwdEdit.getText().toString().trim();
        String confirmPwd = this.confirmEdit.getText().toString().trim();
        // Whitespace-only input counts as empty after trimming, so "   " in any field keeps submit
        // disabled.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            this.submitButton.setEnabled(false);
        } else {
            this.submitButton.setEnabled(true);
        }
    }
}
