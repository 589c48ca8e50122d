/*
 * Holds the shared login flow for account screens. startLogin checks the network and calls
 * requestLogin, whose success handler clears old user data, saves the new user and password, and
 * installs a fresh UserCategoryRepository. It then fetches course permissions and course URLs and
 * records analytics. loadUserCourses turns each permission into an ExerciseBitmap stored through
 * that repository, then calls onLoginSuccess, which finishes the screen or opens MainActivity
 * depending on loginFrom. Static helpers forward to instance methods or read and set userInfo, and
 * the inner InputWatcher keeps a submit button's clickable and enabled state, plus field icons,
 * matched to inputs chosen by inputMode.
 */
package cn.elrotia.learn1.modules.account;

import analytics.stats.agent.StatsAgent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.EventTracker;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.account.AccountRepository;
import app.category.ui.CacheSettings;
import app.category.ui.CategoryRepository;
import app.course.home.CourseStorage;
import app.course.cache.ContainerBitsCache;
import app.course.model.ExerciseBitmap;
import app.course.model.UserCategoryRepository;
import app.course.remote.CourseRepository;
import app.config.UserInfo;
import app.config.UserInfoPrefs;
import app.network.user.ApiRepository;
import app.network.user.ApiService;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.common.MainActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 基础登录页面
 */
public abstract class LoginBaseActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    /**
     * Launch origins stored in loginFrom; onLoginSuccess finishes on FROM_NORMAL and opens
     * MainActivity on FROM_USER.
     */
    public static final int FROM_NORMAL = 2;
    public static final int FROM_USER = 1;

    /**
     * Null until requestLogin's success handler sets it; loadUserCourses reads it through
     * getUserInfo, so it must be set before the permissions request.
     */
    public UserCategoryRepository userInfo;

    /**
     * Overwritten by startLogin on every attempt, so routing follows the origin of the latest
     * login.
     */
    public int loginFrom = FROM_NORMAL;

    /**
     * 登录成功
     */
    public final void onLoginSuccess() {
        // A loginFrom other than the two constants only marks the login, shows the toast and hides
        // the dialog, leaving this screen open.
        AccountStore.setLoggedIn(true);
        ToastHelper.showShort(this, R.string.login_success);
        dismissProgressDialog();
        if (loginFrom == FROM_NORMAL) {
            finish();
        } else if (loginFrom == FROM_USER) {
            // The cached lock category code goes to MainActivity together with the category codes
            // CategoryRepository finds for it.
            String lockCategoryCode = CacheSettings.getLockMessage();
            MainActivity.start(this, new CategoryRepository().findIncludedCategoryCodes(lockCategoryCode), lockCategoryCode);
        }
    }

    /**
     * 获取用户课程权限
     */
    public final void loadUserCourses() {
        // Super users skip the permission request and finish login at once.
        if (UserInfoPrefs.isSuper()) {
            onLoginSuccess();
        } else {
            int userId = AccountStore.getUserId();
            // The request runs on the io scheduler and results return on the main thread, where
            // onLoginSuccess touches the UI.
            ApiRepository.getInstance().getCoursePermissions(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpErrorObserver<List<ApiService.CoursePermission>>() {
                        @Override
                        public void onNext(List<ApiService.CoursePermission> bitstring) {
                            List<ExerciseBitmap> exerciseBitmaps = new ArrayList<>();
                            // Holds the VIP type for the identify call; every permission writes
                            // the same key, so a later match overwrites an earlier one, and a
                            // permission matching no branch leaves the previous value.
                            HashMap<String, Object> map = new HashMap<>();  // Add for event statistics
                            for (ApiService.CoursePermission coursePermission : bitstring) {
                                ExerciseBitmap exerciseBitmap = new ExerciseBitmap();
                                exerciseBitmap.setCategoryId(coursePermission.courseId);
                                String group = coursePermission.group;
                                // 已购用户类型在此进行赋值
                                if (group.contains("36")) { // 全科钻石卡
                                    map.put("VIP用户类型", "全科钻石卡");
                                } else if (group.contains("14") || group.contains("15") || group.contains("16")) {  // 加强钻石卡
                                    map.put("VIP用户类型", "加强钻石卡");
                                } else if (group.contains("47") || group.contains("48") || group.contains("49")) {  // 特级钻石卡
                                    map.put("VIP用户类型", "特级钻石卡");
                                } else if (group.contains("67")) {  // 特训营
                                    map.put("VIP用户类型", "特训营");
                                } else if (group.contains("50") || group.contains("51") || group.contains("52") || group.contains("53")) { // 至尊钻石卡
                                    map.put("VIP用户类型", "至尊钻石卡");
                                }
                                // The same group string is also parsed into the bit set stored
                                // with this permission.
                                exerciseBitmap.setBits(ContainerBitsCache.parseBitSet(group));
                                exerciseBitmap.setPackageBaseId(coursePermission.productType);
                                exerciseBitmap.setModuleId(coursePermission.startRelationId);
                                exerciseBitmaps.add(exerciseBitmap);
                            }
                            // Bitmaps are stored first, then the bits cache is reset and the
                            // category flag set, so onLoginSuccess runs with the new permissions
                            // in place; an empty list stores nothing and still sets the flag and
                            // succeeds.
                            getUserInfo(LoginBaseActivity.this).insertAll(exerciseBitmaps);
                            ContainerBitsCache.getInstance().resetCache();
                            UserInfoPrefs.setCategoryFlag(true);
                            onLoginSuccess();
                            // Identify runs after onLoginSuccess, using the userId read before the
                            // request and the VIP type collected above.
                            EventTracker.getInstance().identify(LoginBaseActivity.this, String.valueOf(userId), map);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当账号为无购买及注册账号时，第一次无法拿到此信息 避免此情况每秒都请求课程信息问题
                            if (null == getUserInfo(LoginBaseActivity.this).getAll()) {
                                UserInfoPrefs.setCategoryFlag(false);
                            }
                            onLoginSuccess();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public final void loadCourseInfo() {
        CourseRepository courseRepository = new CourseRepository();
        // No onError override here, so failures fall to HttpErrorObserver's own handling; only a
        // successful list is saved.
        courseRepository.listMessages()
                .subscribe(new HttpErrorObserver<List<CourseService.CourseUrl>>() {
                    @Override
                    public void onNext(List<CourseService.CourseUrl> courseUrls) {
                        // The whole course URL list is stored as one JSON string.
                        CourseStorage.saveCourseUrls(JSON.toJSONString(courseUrls));
                    }
                });
    }

    // 显式获取
    public static UserCategoryRepository getUserInfo(LoginBaseActivity activity) {
        // Returns whatever setUserInfo last stored, or null before the first successful login.
        return activity.userInfo;
    }

    /**
     * This and the next forwarders are called from the anonymous observer in requestLogin; each
     * only invokes the instance method on the given activity.
     */
    public static void callLoadUserCourses(LoginBaseActivity activity) {
        activity.loadUserCourses();
    }

    public static void callLoadCourseInfo(LoginBaseActivity activity) {
        activity.loadCourseInfo();
    }

    public static void callOnLoginSuccess(LoginBaseActivity activity) {
        activity.onLoginSuccess();
    }

    /**
     * Both focus helpers return the same isLandscape flag; setFocusHighlight uses them to skip
     * underline recoloring in landscape.
     */
    public static boolean isLandscapeOnFocus(LoginBaseActivity activity) {
        return activity.isLandscape;
    }

    public static boolean isLandscapeOnBlur(LoginBaseActivity activity) {
        return activity.isLandscape;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 显式赋值
    public static UserCategoryRepository setUserInfo(LoginBaseActivity activity, UserCategoryRepository userInfo) {
        // Returns the repository it stores, so a caller can assign and use it in one expression.
        activity.userInfo = userInfo;
        return userInfo;
    }

    /**
     * 登录完成后统计用户特征
     */
    public final void trackLoginSuccess(String username) {
        // Records login_success with the user ID, then identifies the user and tracks a login
        // event, both carrying the username under "name".
        int userId = AccountStore.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("用户ID", String.valueOf(userId));
        StatsAgent.onEvent(this, "login_success", params);
        HashMap<String, Object> map = new HashMap<>();  // Add for event statistics
        map.put("name", username);
        EventTracker.getInstance()
                .identify(getApplicationContext(), String.valueOf(userId), map);
        EventTracker.getInstance()
                .track(getApplicationContext(), "登录成功", map);
    }

    public static void trackLoginSuccessFor(LoginBaseActivity activity, String username) {
        activity.trackLoginSuccess(username);
    }

    // 显式调用
    public static void setIconDrawable(LoginBaseActivity activity, EditText editText, int resId) {
        activity.applyIconDrawable(editText, resId);
    }

    /**
     * 校验填入密码
     */
    public boolean validateInput(String password, EditText editText) {
        boolean isPwdValid;
        // Emptiness is checked before the pattern so an empty password gets its own hint; on
        // either failure a toast shows, the field takes focus and false is returned.
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showShort(this, R.string.hint_pwd_empty);
            isPwdValid = false;
            editText.requestFocus();
        } else if (!isValidPassword(password)) {
            ToastHelper.showShort(this, R.string.hint_pwd_error);
            isPwdValid = false;
            editText.requestFocus();
        } else {
            isPwdValid = true;
        }
        return isPwdValid;
    }

    public final boolean isValidPassword(String password) {
        // Whole-string match of 6 to 18 ASCII letters or digits: "abc123" passes, while "abc12"
        // (five characters) and "abc 123" (a space) fail.
        return Pattern.matches("^[0-9a-zA-Z]{6,18}$", password);
    }

    /**
     * 开始登录
     */
    public void startLogin(final String account, final String password, int from) {
        // Stored before the network check, so onLoginSuccess routes by the origin of this attempt.
        loginFrom = from;
        // 网络不可用
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        requestLogin(account, password);
    }

    /**
     * 请求登录
     */
    public final void requestLogin(final String account, final String password) throws SecurityException {
        // The dialog is skipped when the activity is finishing; the error handler and
        // onLoginSuccess still call dismissProgressDialog.
        if (!isFinishing()) {
            showProgressDialog(R.string.label_login_now);
        }
        AccountRepository.getInstance()
                .login(account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo user) {
                        // 先清除上一次登录留下的数据
                        MyApplication.resetUserData();
                        // 保存新的登录信息
                        UserInfoPrefs.saveUserInfo(user);
                        // Previous data is cleared before the new user info is saved, so the reset
                        // cannot wipe the new login; the password is stored as passed in.
                        AccountStore.setPassword(password);
                        // The fresh repository must be set before callLoadUserCourses, whose
                        // handlers read it through getUserInfo.
                        setUserInfo(LoginBaseActivity.this, new UserCategoryRepository());
                        // 加载用户课程权限
                        callLoadUserCourses(LoginBaseActivity.this);
                        // 请求课程ui信息
                        callLoadCourseInfo(LoginBaseActivity.this);
                        // 用户特征统计推送
                        trackLoginSuccessFor(LoginBaseActivity.this, user.username);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base handling, the dialog is hidden and both a login_fail
                        // event and a failure track are recorded; on success the dialog stays up
                        // until onLoginSuccess hides it.
                        super.onError(e);
                        dismissProgressDialog();
                        StatsAgent.onEvent(LoginBaseActivity.this, "login_fail");
                        EventTracker.getInstance().track(getApplicationContext(), "登录失败");
                    }

                    @Override
                    public void showError(int code, @NonNull ErrorResponse errorResponse) {
                        // Shows the server's message from the error body as a toast; the code is
                        // not used.
                        ToastHelper.showShort(LoginBaseActivity.this, errorResponse.msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 设置输入框焦点状态
     */
    public void setFocusHighlight(final EditText editText, final View underline) {
        // Hint color changes on every focus change; the underline is recolored only outside
        // landscape.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setHintTextColor(getResources().getColor(R.color.c_account_hintcolor_focus));
                    if (!isLandscapeOnFocus(LoginBaseActivity.this)) {
                        underline.setBackgroundColor(getResources().getColor(R.color.c_account_hintcolor_focus));
                    }
                } else {
                    editText.setHintTextColor(getResources().getColor(R.color.c_account_hintcolor));
                    if (!isLandscapeOnBlur(LoginBaseActivity.this)) {
                        underline.setBackgroundColor(getResources().getColor(R.color.c_account_border));
                    }
                }
            }
        });
    }

    public final void applyIconDrawable(EditText editText, int iconId) {
        Drawable drawable = getResources().getDrawable(iconId);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; the icon goes at the left and any top, right or bottom drawables are
        // cleared.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Does nothing here; LoginActivity calls super.onClick and then handles its own view ids.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * 根据输入情况切换提交按钮状态及输入框图标，inputMode 为 0 时用于登录界面
     */
    public class InputWatcher implements TextWatcher {

        public EditText fifthInput;
        public EditText sixthInput;
        public EditText firstInput;
        public EditText secondInput;
        public EditText thirdInput;
        public EditText fourthInput;

        public TextView submitButton;

        /**
         * Selects the form: 0 is the login pair (account, password), 2 is two fields with password
         * icons, 3 is phone and code, 1 covers four fields and 4 covers six; other values change
         * nothing.
         */
        public int inputMode;

        /**
         * Two-field form for modes 0, 2 and 3; thirdInput and fourthInput stay null.
         */
        public InputWatcher(EditText firstInput, EditText secondInput, TextView submitButton, int inputMode) {
            this.firstInput = firstInput;
            this.secondInput = secondInput;
            this.submitButton = submitButton;
            this.inputMode = inputMode;
        }

        /**
         * Four-field form used by mode 1.
         */
        public InputWatcher(
                EditText firstInput,
                EditText secondInput,
                EditText thirdInput,
                EditText fourthInput,
                TextView submitButton,
                int inputMode) {
            this.firstInput = firstInput;
            this.secondInput = secondInput;
            this.thirdInput = thirdInput;
            this.fourthInput = fourthInput;
            this.submitButton = submitButton;
            this.inputMode = inputMode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sets clickability from raw lengths, so whitespace counts as filled; afterTextChanged
            // separately sets the enabled state.
            switch (inputMode) {
                case 0:
                case 2:
                case 3: {
                    int hasFirst = firstInput.getText().length() > 0 ? 1 : 0;
                    int hasSecond = secondInput.getText().length() > 0 ? 1 : 0;
                    // Each flag is 1 or 0, and bitwise AND is nonzero only when all are 1; for
                    // example 1 & 0 gives 0, so the button is not clickable.
                    boolean allFilled = (hasFirst & hasSecond) != 0;
                    submitButton.setClickable(allFilled);
                }
                break;
                case 1: {
                    int hasFirst = firstInput.getText().length() > 0 ? 1 : 0;
                    int hasSecond = secondInput.getText().length() > 0 ? 1 : 0;
                    int hasThird = thirdInput.getText().length() > 0 ? 1 : 0;
                    int hasFourth = fourthInput.getText().length() > 0 ? 1 : 0;
                    boolean allFilled = (hasFirst & hasSecond & hasThird & hasFourth) != 0;
                    submitButton.setClickable(allFilled);
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (inputMode) {
                case 0:
                case 2:
                case 3: {
                    boolean isFirstInputEmpty = TextUtils.isEmpty(firstInput.getText().toString().trim());
                    boolean isSecondInputEmpty = TextUtils.isEmpty(secondInput.getText().toString().trim());
                    // Enable needs every trimmed field non-empty, while disable fires when any raw
                    // field is empty; for account "bob" and password "   " neither fires, and the
                    // button keeps its previous enabled state.
                    if (!isFirstInputEmpty && !isSecondInputEmpty) {
                        submitButton.setEnabled(true);
                    }

                    if (TextUtils.isEmpty(firstInput.getText().toString()) || TextUtils.isEmpty(secondInput.getText().toString())) {
                        submitButton.setEnabled(false);
                    }
                    // Each field shows its filled or empty icon based on trimmed text; the mode
                    // picks the icon pair.
                    if (inputMode == 0) { // 登录界面
                        if (!TextUtils.isEmpty(firstInput.getText().toString().trim())) {
                            setIconDrawable(LoginBaseActivity.this, firstInput, R.drawable.ic_acc_filled);
                        } else {
                            setIconDrawable(LoginBaseActivity.this, firstInput, R.drawable.ic_acc_empty);
                        }
                        if (!TextUtils.isEmpty(secondInput.getText().toString().trim())) {
                            setIconDrawable(LoginBaseActivity.this, secondInput, R.drawable.ic_pwd_eye_normal_filled);
                        } else {
                            setIconDrawable(LoginBaseActivity.this, secondInput, R.drawable.ic_pwd_eye_normal_unfill);
                        }
                    } else if (inputMode == 2) {
                        // Mode 2 uses the password icon pair for both fields.
                        if (!TextUtils.isEmpty(firstInput.getText().toString().trim())) {
                            setIconDrawable(LoginBaseActivity.this, firstInput, R.drawable.ic_pwd_eye_normal_filled);
                        } else {
                            setIconDrawable(LoginBaseActivity.this, firstInput, R.drawable.ic_pwd_eye_normal_unfill);
                        }
                        if (!TextUtils.isEmpty(secondInput.getText().toString().trim())) {
                            setIconDrawable(LoginBaseActivity.this, secondInput, R.drawable.ic_pwd_eye_normal_filled);
                        } else {
                            setIconDrawable(LoginBaseActivity.this, secondInput, R.drawable.ic_pwd_eye_normal_unfill);
                        }
                    } else if (inputMode == 3) {
                        if (!TextUtils.isEmpty(firstInput.getText().toString().trim())) {
                            setIconDrawable(LoginBaseActivity.this, firstInput, R.drawable.ic_phone_filled);
                        } else {
                            setIconDrawable(LoginBaseActivity.this, firstInput, R.drawable.ic_phone_empty);
                        }
                        if (!TextUtils.isEmpty(secondInput.getText().toString().trim())) {
                            setIconDrawable(LoginBaseActivity.this, secondInput, R.drawable.ic_code_filled);
                        } else {
                            setIconDrawable(LoginBaseActivity.this, secondInput, R.drawable.ic_code_empty);
                        }
                    }
                }
                break;
                case 1: {
                    // Same enable and disable rules as the two-field modes, applied across four
                    // fields.
                    boolean isFirstInputEmpty = TextUtils.isEmpty(firstInput.getText().toString().trim());
                    boolean isSecondInputEmpty = TextUtils.isEmpty(secondInput.getText().toString().trim());
                    boolean isThirdInputEmpty = TextUtils.isEmpty(thirdInput.getText().toString().trim());
                    boolean isFourthInputEmpty = TextUtils.isEmpty(fourthInput.getText().toString().trim());
                    if (!isFirstInputEmpty
                            && !isSecondInputEmpty
                            && !isThirdInputEmpty
                            && !isFourthInputEmpty
                            ) {
                        submitButton.setEnabled(true);
                    }

                    if (TextUtils.isEmpty(firstInput.getText().toString())
                            || TextUtils.isEmpty(secondInput.getText().toString())
                            || TextUtils.isEmpty(thirdInput.getText().toString())
                            || TextUtils.isEmpty(fourthInput.getText().toString())
                            ) {
                        submitButton.setEnabled(false);
                    }
                    // Mode 1 sets icons for the first three fields only; fourthInput keeps its
                    // existing icon.
                    if (!TextUtils.isEmpty(firstInput.getText().toString().trim())) {
                        setIconDrawable(LoginBaseActivity.this, firstInput, R.drawable.ic_phone_filled);
                    } else {
                        setIconDrawable(LoginBaseActivity.this, firstInput, R.drawable.ic_phone_empty);
                    }
                    if (!TextUtils.isEmpty(secondInput.getText().toString().trim())) {
                        setIconDrawable(LoginBaseActivity.this, secondInput, R.drawable.ic_code_filled);
                    } else {
                        setIconDrawable(LoginBaseActivity.this, secondInput, R.drawable.ic_code_empty);
                    }
                    if (!TextUtils.isEmpty(thirdInput.getText().toString().trim())) {
                        setIconDrawable(LoginBaseActivity.this, thirdInput, R.drawable.ic_pwd_eye_normal_filled);
                    } else {
                        setIconDrawable(LoginBaseActivity.this, thirdInput, R.drawable.ic_pwd_eye_normal_unfill);
                    }
                    if (!TextUtils.isEmpty(thirdInput.getText().toString().trim())) {
                        setIconDrawable(LoginBaseActivity.this, thirdInput, R.drawable.ic_pwd_eye_normal_filled);
                    } else {
                        setIconDrawable(LoginBaseActivity.this, thirdInput, R.drawable.ic_pwd_eye_normal_unfill);
                    }
                }
                break;
                case 4: {
                    // Mode 4 applies the same enable and disable rules across six fields and sets
                    // no icons.
                    boolean isFirstInputEmpty = TextUtils.isEmpty(firstInput.getText().toString().trim());
                    boolean isSecondInputEmpty = TextUtils.isEmpty(secondInput.getText().toString().trim());
                    boolean isThirdInputEmpty = TextUtils.isEmpty(thirdInput.getText().toString().trim());
                    boolean isFourthInputEmpty = TextUtils.isEmpty(fourthInput.getText().toString().trim());
                    boolean isFifthInputEmpty = TextUtils.isEmpty(fifthInput.getText().toString().trim());
                    boolean isSixthInputEmpty = TextUtils.isEmpty(sixthInput.getText().toString().trim());
                    if (!isFirstInputEmpty
                            && !isSecondInputEmpty
                            && !isThirdInputEmpty
                            && !isFourthInputEmpty
                            && !isFifthInputEmpty
                            && !isSixthInputEmpty
                            ) {
                        submitButton.setEnabled(true);
                    }

                    if (TextUtils.isEmpty(firstInput.getText().toString())
                            || TextUtils.isEmpty(secondInput.getText().toString())
                            || TextUtils.isEmpty(thirdInput.getText().toString())
                            || TextUtils.isEmpty(fourthInput.getText().toString())
                            || TextUtils.isEmpty(fifthInput.getText().toString())
                            || TextUtils.isEmpty(sixthInput.getText().toString())
                            ) {
                        submitButton.setEnabled(false);
                    }
                }
                break;

                default:
                    break;
            }

        }
    }

}
