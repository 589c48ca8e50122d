package cn.elrotia.learn1.modules.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.AccountApi;
import app.account.AccountRepository;
import app.network.HttpErrorObserver;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.regex.Pattern;

/**
 * 手机验证: 填手机号、短信验证码和密码.
 * 注册时转到 RegisterActivity 填写其余资料; 找回密码时直接重设密码.
 */
public class CheckPhoneActivity extends LoginBaseActivity {

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET_PWD = 2;
    /** 重新获取验证码前的等待时间 */
    public static final long CODE_INTERVAL = 60 * 1000L;

    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText passwordEdit;
    public EditText confirmEdit;
    public TextView codeButton;
    public TextView submitButton;

    public int type;
    /** 服务器发来的验证码, 和它所属的手机号 */
    public String sentCode;
    public String sentPhone;

    public static Intent getIntentRegister(Context context, int from) {
        return getIntent(context, TYPE_REGISTER, from);
    }

    public static Intent getIntentForgetPwd(Context context, int from) {
        return getIntent(context, TYPE_FORGET_PWD, from);
    }

    public static Intent getIntent(Context context, int type, int from) {
        Intent intent = new Intent(context, CheckPhoneActivity.class);
        intent.putExtra("extra.type", type);
        intent.putExtra("extra.from", from);
        return intent;
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_check_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("extra.type", TYPE_REGISTER);
        loginFrom = getIntent().getIntExtra("extra.from", FROM_NORMAL);
        setTitle(type == TYPE_REGISTER ? R.string.title_register : R.string.title_forget_pwd);
        setHomeAsUpEnabled(true);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        passwordEdit = findViewById(R.id.et_password);
        confirmEdit = findViewById(R.id.et_password_confirm);
        codeButton = findViewById(R.id.tv_get_code);
        submitButton = findViewById(R.id.tv_submit);
        setFocusHighlight(phoneEdit, findViewById(R.id.view_phone_underline));
        setFocusHighlight(codeEdit, findViewById(R.id.view_code_underline));
        setFocusHighlight(passwordEdit, findViewById(R.id.view_pwd_underline));
        setFocusHighlight(confirmEdit, findViewById(R.id.view_pwd_confirm_underline));
        InputWatcher watcher = new InputWatcher(phoneEdit, codeEdit, passwordEdit, confirmEdit, submitButton, 1);
        phoneEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        confirmEdit.addTextChangedListener(watcher);
        submitButton.setEnabled(false);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            requestCode();
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    public final boolean isValidPhone(String phone) {
        return Pattern.matches("^1\\d{10}$", phone);
    }

    /** 注册要求手机号尚未注册, 找回密码要求已经注册; 符合才发验证码 */
    public final void requestCode() {
        final String phone = phoneEdit.getText().toString().trim();
        if (!isValidPhone(phone)) {
            ToastHelper.showShort(this, R.string.hint_phone_error);
            phoneEdit.requestFocus();
            return;
        }
        codeButton.setEnabled(false);
        final AccountRepository repository = AccountRepository.getInstance();
        repository.getAccountStatus(phone)
                .flatMap(new Function<AccountApi.AccountStatus, Observable<AccountApi.VerifyCodeRequest>>() {
                    @Override
                    public Observable<AccountApi.VerifyCodeRequest> apply(AccountApi.AccountStatus status) {
                        if (type == TYPE_REGISTER && status.status) {
                            return Observable.error(new IllegalStateException(getString(R.string.phone_registered)));
                        }
                        if (type == TYPE_FORGET_PWD && !status.status) {
                            return Observable.error(new IllegalStateException(getString(R.string.phone_not_registered)));
                        }
                        return repository.requestVerifyCode(phone);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<AccountApi.VerifyCodeRequest>() {
                    @Override
                    public void onNext(AccountApi.VerifyCodeRequest request) {
                        sentCode = request.code;
                        sentPhone = phone;
                        ToastHelper.showShort(CheckPhoneActivity.this, R.string.code_sent);
                        codeButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                codeButton.setEnabled(true);
                            }
                        }, CODE_INTERVAL);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        codeButton.setEnabled(true);
                        if (e instanceof IllegalStateException) {
                            ToastHelper.showShort(CheckPhoneActivity.this, e.getMessage());
                        }
                    }
                });
    }

    public final void submit() {
        final String phone = phoneEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (!isValidPhone(phone)) {
            ToastHelper.showShort(this, R.string.hint_phone_error);
            phoneEdit.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(sentCode) || !phone.equals(sentPhone) || !sentCode.equals(code)) {
            ToastHelper.showShort(this, R.string.hint_code_error);
            codeEdit.requestFocus();
            return;
        }
        if (!validateInput(password, passwordEdit)) {
            return;
        }
        if (!password.equals(confirmEdit.getText().toString().trim())) {
            ToastHelper.showShort(this, R.string.login_password_consistent);
            confirmEdit.requestFocus();
            return;
        }
        if (type == TYPE_REGISTER) {
            startActivity(RegisterActivity.getIntentRegister(this, phone, password, code, loginFrom));
            finish();
            return;
        }
        showProgressDialog(R.string.progress_message_reset_pwd);
        AccountRepository.getInstance().resetPassword(phone, password, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<AccountApi.UpdateAccountResult>() {
                    @Override
                    public void onNext(AccountApi.UpdateAccountResult result) {
                        dismissProgressDialog();
                        ToastHelper.showShort(CheckPhoneActivity.this, R.string.reset_pwd_success);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }
}
