/*
 * Lets a user enter an activation code and unlock courses with it. A submit click validates the
 * text and shows the progress dialog, then verifyCode asks the server for the code's status and
 * type. The status decides the next step: an error toast, direct activation through
 * submitActivation, or a count lookup in openCourseSelection that opens a selection screen for a
 * result. Both a successful activation and an OK result from that screen end in loadCourseList,
 * which replaces the local course permission records. The fields code, status and type carry
 * values between these asynchronous steps, and each request runs on the io scheduler with results
 * delivered on the main thread.
 */
package cn.elrotia.learn1.modules.user;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.EventTracker;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.course.cache.ContainerBitsCache;
import app.course.model.ExerciseBitmap;
import app.course.model.UserCategoryRepository;
import app.config.UserInfoPrefs;
import app.network.user.ApiRepository;
import app.network.user.ApiService;
import app.activation.ActivationHelper;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写激活码
 */
public class ActivateSubjectActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    public TextView mSubmitBtn;
    public EditText mCode;

    /**
     * Built in initData; loadCourseList clears and refills it.
     */
    public UserCategoryRepository mUserCategoryDatabase;
    public int userId;
    /**
     * code holds the submitted text, status holds the server status when course selection is
     * needed, and type holds the code type from verifyCode. All three are read later by
     * openCourseSelection.
     */
    public String code;
    public ApiRepository mGaStore;
    public TextView mApplyBtn;
    public String status;
    public Integer type;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_activate_subject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHomeAsUpEnabled(true);

        // initView must run before bindClickListeners, which attaches listeners to the views it
        // finds. initData sets mGaStore, which the requests started by a click use.
        initView();
        initData();

        bindClickListeners();
    }

    public final void initData() {

        setTitle(R.string.title_acivate_subject);
        //获取用户数据
        userId = AccountStore.getUserId();

        mGaStore = ApiRepository.getInstance();
        mUserCategoryDatabase = new UserCategoryRepository();
    }

    public final void initView() {
        //获取激活码
        mCode = findViewById(R.id.edCode);
        //提交
        mSubmitBtn = findViewById(R.id.tv_btn_submit);
        //申请流程
        mApplyBtn = findViewById(R.id.tv_apply_code);
    }

    /**
     * 提交激活码，直接激活课程
     */
    public final void submitActivation() {
        // Reached only for status Subject, with the progress dialog still showing from the click,
        // and both outcomes dismiss it. On success the input is cleared and permissions are
        // reloaded so the local records include the new course.
        mGaStore.activateCourses(userId, code, "ActiveSubject", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        dismissProgressDialog();
                        ToastHelper.showShort(getApplicationContext(), "课程激活成功！");
                        mCode.setText("");//清空编辑框
                        loadCourseList();//刷新列表
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgressDialog();
                        ToastHelper.showShort(getApplicationContext(), "课程激活失败！");
                    }
                });
    }

    public final void openCourseSelection() {
        //查询一共可以激活几个章节
        mGaStore.getActiveCount(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(@NonNull String value) {
                        //解析数据
                        JSONObject jsonObject = ((JSONObject) JSON.parse(value));
                        // The reply's count field gives how many items the code can activate. It
                        // goes to the selection screen together with status, code and type.
                        Integer total = jsonObject.getInteger("count");

                        // Request code 720 is matched in onActivityResult, and a null type is sent
                        // as -1.
                        dismissProgressDialog();
                        //跳转界面
                        startActivityForResult(SelectActivateCourseActivity.getIntent(getApplicationContext(),
                                status, total, code,
                                (type == null ? -1 : type)), 720);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgressDialog();
                        ToastHelper.showShort(getApplicationContext(), "课程激活失败！");

                    }
                });

    }

    public final void verifyCode() {
        mGaStore.getActiveStatus(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(@NonNull String value) {
                        //JSon 处理
                        JSONObject jsonObject = ((JSONObject) JSON.parse(value));
                        String mStatus = jsonObject.getString("status");
                        // type is stored before branching so openCourseSelection can forward it.
                        // Statuses None and Used end the flow here, Subject activates directly,
                        // and any other value is kept in status and leads to course selection.
                        type = jsonObject.getInteger("type");
                        if ("None".equals(mStatus)) {
                            dismissProgressDialog();
                            ToastHelper.showShort(getApplicationContext(), "该激活码为无效激活码!");

                        } else if ("Used".equals(mStatus)) {
                            dismissProgressDialog();
                            ToastHelper.showShort(getApplicationContext(), "该激活码已失效!");

                        } else if ("Subject".equals(mStatus)) {
                            submitActivation();

                        } else {
                            status = mStatus;
                            openCourseSelection();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgressDialog();
                        ToastHelper.showShort(getApplicationContext(), "激活课程失败，请重试！");

                    }
                });


    }

    /**
     * 重新获取用户的课程权限并写入本地
     */
    public final void loadCourseList() {
        ApiRepository.getInstance()
                .getCoursePermissions(AccountStore.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<ApiService.CoursePermission>>() {
                    @Override
                    public void onNext(@androidx.annotation.NonNull List<ApiService.CoursePermission> coursePermissions) {
                        List<ExerciseBitmap> categoryArrayList = new ArrayList<>();
                        // Each CoursePermission becomes one ExerciseBitmap: courseId becomes the
                        // category id, group is parsed into a bit set, productType becomes the
                        // package base id and startRelationId becomes the module id.
                        for (ApiService.CoursePermission coursePermission : coursePermissions) {
                            ExerciseBitmap modelCategory = new ExerciseBitmap();
                            modelCategory.setCategoryId(coursePermission.courseId);
                            modelCategory.setBits(ContainerBitsCache.parseBitSet(coursePermission.group));
                            modelCategory.setPackageBaseId(coursePermission.productType);
                            modelCategory.setModuleId(coursePermission.startRelationId);
                            categoryArrayList.add(modelCategory);
                        }
                        //清空本地数据
                        mUserCategoryDatabase.deleteAll2();
                        //本地数据存储
                        mUserCategoryDatabase.insertAll(categoryArrayList);

                        // Old rows are deleted only after a successful response has been fully
                        // mapped, so a failed request leaves them in place. After the insert, the
                        // shared bits cache is reset and the category flag is set to true.
                        ContainerBitsCache.getInstance().resetCache();

                        UserInfoPrefs.setCategoryFlag(true);
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        // On failure the flag is cleared only when getAll returns null; otherwise
                        // it keeps its current value.
                        if (mUserCategoryDatabase.getAll() == null) {
                            UserInfoPrefs.setCategoryFlag(false);
                        }
                        ToastHelper.showShort(ActivateSubjectActivity.this, R.string.ccl_load_failure);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void bindClickListeners() {
        mSubmitBtn.setOnClickListener(this);
        mApplyBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选课开通服务成功
        if (resultCode == RESULT_OK && requestCode == 720) {
            // 720 matches the request code used in openCourseSelection, and only an OK result
            // reloads permissions.
            loadCourseList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_btn_submit) {//输验证码
            StatsAgent.onEvent(this, "apply_submit");
            EventTracker.getInstance().track(this, "点击“提交”");

            //获取激活码
            code = mCode.getText().toString();
            //正则表达式限制激活码不能输入空格
            Pattern pattern = Pattern.compile("\\s+");
            // Whitespace anywhere in the code rejects it before the dialog is shown, for example
            // "AB 12" or a trailing space. An empty string has no match and continues.
            Matcher matcher = pattern.matcher(code);
            if (matcher.find()) {
                ToastHelper.showShort(getApplicationContext(), "激活码有误!");

            } else {
                showProgressDialog("课程激活中。。。");

                // The dialog is already showing at this point, so the empty branch must dismiss
                // it. Otherwise verifyCode and the requests it starts are responsible for
                // dismissing it.
                if (!code.isEmpty()) {
                    verifyCode();
                } else {
                    dismissProgressDialog();
                    ToastHelper.showShort(getApplicationContext(), "请输入激活码!");
                }
            }
        }else if (id == R.id.tv_apply_code) { //激活码申请流程
            StatsAgent.onEvent(this, "apply_code");
            EventTracker.getInstance().track(this, "点击“申请激活码”");
            ActivationHelper.open(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_zixun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_mendian_time) {
            // This menu entry records the consult event and opens the same activation help as the
            // apply button. The item is still passed to super afterwards.
            reportConsultEvent();
            ActivationHelper.open(this);
        }


        return super.onOptionsItemSelected(item);
    }

    public final void reportConsultEvent() {
        // Both analytics agents get the same page-name attribute. StatsAgent takes a String map
        // and EventTracker takes an Object map, so two maps are built.
        HashMap<String, String> hp = new HashMap<>();
        hp.put("页面名称", "激活课程");
        StatsAgent.onEvent(this.getApplicationContext(), "consult_course", hp);
        HashMap<String, Object> m = new HashMap<>();
        m.put("页面名称", "激活课程");
        EventTracker.getInstance().track(this.getApplicationContext(), "点击“咨询课程”", m);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ActivateSubjectActivity.class);
    }
}
