/*
 * Drives the account-and-password login screen on top of LoginBaseActivity. onCreate binds views,
 * reads the launch origin and the screen height, then wires listeners. A login tap passes the
 * trimmed inputs and that origin to startLogin, while two InputWatchers keep the login button
 * state and field icons in step with the inputs. In landscape, a layout-change listener on the
 * scroll view tightens the logo margins when the layout loses more than a third of the screen
 * height, and restores them when it regains that much.
 */
package cn.elrotia.learn1.modules.account;

import analytics.stats.agent.StatsAgent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.analytics.EventTracker;
import cn.elrotia.learn1.R;

/**
 * LoginActivity：账号密码登录界面
 */
public class LoginActivity extends LoginBaseActivity implements View.OnLayoutChangeListener {

    public EditText etAccount;
    public EditText etPassword;
    public View accountUnderline;
    public View passwordUnderline;
    public ScrollView scrollView;
    public ImageView logoImage;
    /**
     * Created in initView and reused for every margin change in onLayoutChange, so the logo stays
     * WRAP_CONTENT and only its margins vary.
     */
    public LinearLayout.LayoutParams logoLayoutParams;

    public TextView loginButton;
    public TextView forgetPwdButton;
    public TextView registerButton;

    /**
     * Hold the last trimmed values read by login().
     */
    public String account;
    public String password;

    public int screenHeight = 0;
    /**
     * A third of screenHeight, set in initData; onLayoutChange reacts only to bottom-edge jumps
     * larger than this.
     */
    public int keyboardThreshold = 0;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_login;
    }

    public final void initData() {
        setTitle(R.string.login_title);
        // Defaults to FROM_USER when the extra is missing, unlike the base field default of
        // FROM_NORMAL; onLoginSuccess branches on this value.
        loginFrom = getIntent().getIntExtra("extra.from", LoginBaseActivity.FROM_USER);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Example: a display height of 1080 gives a threshold of 360 pixels.
        keyboardThreshold = screenHeight / 3;
    }

    public final void initView() {
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        accountUnderline = findViewById(R.id.view_acc_underline);
        passwordUnderline = findViewById(R.id.view_pwd_underline);
        loginButton = findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);
        forgetPwdButton = findViewById(R.id.tv_forget_pwd);
        registerButton = findViewById(R.id.tv_register);
        scrollView = findViewById(R.id.sv_container);
        logoImage = findViewById(R.id.iv_logo);
        logoLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
    }

    public void login() {
        // Both inputs are trimmed, so leading or trailing spaces never reach startLogin.
        account = etAccount.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        startLogin(account, password, loginFrom);
    }

    public final void setupListeners() {
        setFocusHighlight(etAccount, accountUnderline);
        setFocusHighlight(etPassword, passwordUnderline);
        loginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        etAccount.addTextChangedListener(new InputWatcher(etAccount, etPassword, loginButton, 0));
        etPassword.addTextChangedListener(new InputWatcher(etAccount, etPassword, loginButton, 0));
        if (isLandscape) {
            scrollView.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base onClick is empty, so the switch below does all click handling; the register
        // path forwards loginFrom.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                StatsAgent.onEvent(this, "pwd_forget");
                EventTracker.getInstance().track(this, "点击“忘记密码”");
                startActivity(CheckPhoneActivity.getIntentForgetPwd(this, 2));
                break;
            case R.id.tv_register:
                StatsAgent.onEvent(this, "register_login");
                EventTracker.getInstance().track(this, "点击“立即注册”");
                startActivity(CheckPhoneActivity.getIntentRegister(this, loginFrom));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setupListeners, which dereferences every bound view; initData
        // sets keyboardThreshold before the layout listener can fire.
        initView();
        initData();
        setupListeners();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        if (!isLandscape) {
            return;
        }
        // 布局高度明显变小（键盘弹出）时收紧 logo 边距，明显变大时恢复
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {
            logoLayoutParams.setMargins(0, 0, 0, 40);
            logoImage.setLayoutParams(logoLayoutParams);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {
            logoLayoutParams.setMargins(0, 280, 0, 180);
            logoImage.setLayoutParams(logoLayoutParams);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extra.from", FROM_NORMAL);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start but tags the launch FROM_USER, so a successful login opens MainActivity
     * instead of finishing.
     */
    public static void startFromUser(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extra.from", FROM_USER);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
