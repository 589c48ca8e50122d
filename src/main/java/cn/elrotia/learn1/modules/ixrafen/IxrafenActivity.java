/*
 * Shows a menu of tutoring course entries and opens a conversation screen for each course whose id
 * for the signed-in account is nonzero. Course ids come from a UserRepository record keyed by the
 * account. When no record exists, requestData fetches privileges from IxrafenRepository on an io
 * thread, saves them as a new record and reloads the fields on the main thread. The fetch's
 * Disposable is kept so onStop can cancel it and onRestart can retry while nothing is cached. Each
 * course click also sends analytics events.
 */
package cn.elrotia.learn1.modules.ixrafen;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.analytics.EventTracker;
import app.core.access.AccountStore;
import app.course.model.User;
import app.course.model.UserRepository;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.ixrafen.IxrafenRepository;
import app.ixrafen.IxrafenService;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class IxrafenActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    /**
     * Local store of per-account course ids; onCreate creates it only when logged in, so it stays
     * null otherwise.
     */
    public UserRepository ixrafenCache;
    /**
     * Filled from the cached record by loadCachedData; 0, the field default, means no access and
     * leads to a toast instead of navigation.
     */
    public int politicsCourseId;
    public int englishCourseId;
    public int mathCourseId;
    public int specialtyCourseId;
    public int colligateCourseId;
    public int studentCourseId;

    /**
     * Set in onSubscribe of the privilege fetch and disposed in onStop.
     */
    public Disposable disposable;

    public static Intent getIntent(Context context) {
        return new Intent(context, IxrafenActivity.class);
    }

    public final void initView() {
        findViewById(R.id.ll_politics).setOnClickListener(this);
        findViewById(R.id.ll_english).setOnClickListener(this);
        findViewById(R.id.ll_math).setOnClickListener(this);
        findViewById(R.id.ll_specialty).setOnClickListener(this);
        findViewById(R.id.ll_colligate).setOnClickListener(this);
        findViewById(R.id.ll_student).setOnClickListener(this);
        findViewById(R.id.ll_best).setOnClickListener(this);
    }

    public final void requestData() {
        // The dialog is skipped while the activity is finishing; both onNext and showError dismiss
        // it.
        if (!isFinishing()) {
            showProgressDialog(R.string.requesting);
        }
        IxrafenRepository.getInstance()
                .fetchPrivileges(AccountStore.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new HttpErrorObserver<IxrafenService.PrivilegeInfo>() {
                            @Override
                            public void showError(int code, @NonNull ErrorResponse error) {
                                super.showError(code, error);
                                ToastHelper.showShort(IxrafenActivity.this, error.msg);
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                disposable = d;
                            }

                            @Override
                            public void onNext(IxrafenService.PrivilegeInfo info) {
                                // Builds a fresh record for the current account from the server's
                                // values and saves it, then rereads it through loadCachedData, so
                                // the fields are filled the same way as on a cache hit.
                                User record = new User();
                                record.setAccount(AccountStore.getAccount());
                                record.setPoliticsCourseId(Integer.valueOf(info.politics));
                                record.setColligateCourseId(Integer.valueOf(info.colligate));
                                record.setMathCourseId(Integer.valueOf(info.math));
                                record.setEnglishCourseId(Integer.valueOf(info.english));
                                record.setSpecialtyCourseId(Integer.valueOf(info.specialty));
                                record.setStudentCourseId(Integer.valueOf(info.student));
                                record.setBestCourseId(Integer.valueOf(info.best));
                                ixrafenCache.saveUser(record);
                                loadCachedData();
                                dismissProgressDialog();
                            }
                        }
                );
    }

    public final void loadCachedData() {
        // Expects a saved record for the current account: onCreate calls this only after
        // findUserByPhone returned non-null, and onNext only after saveUser.
        User record = ixrafenCache.findUserByPhone(AccountStore.getAccount());
        politicsCourseId = record.getPoliticsCourseId();
        colligateCourseId = record.getColligateCourseId();
        mathCourseId = record.getMathCourseId();
        englishCourseId = record.getEnglishCourseId();
        specialtyCourseId = record.getSpecialtyCourseId();
        studentCourseId = record.getStudentCourseId();
        int bestCourseId = record.getBestCourseId();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_politics:
                // For example, a politicsCourseId of 0 shows the no-privilege toast, but the click
                // is still tracked below.
                if (politicsCourseId != 0) {
                    startActivity(IxrafenConversationActivity.getIntent(this, politicsCourseId,
                            "政治", 1, 1));
                } else {
                    ToastHelper.showShort(this, R.string.ixrafen_no_privilege);
                }
                trackCourseClick("政治");
                break;
            case R.id.ll_english:
                if (englishCourseId != 0) {
                    startActivity(IxrafenConversationActivity.getIntent(this, englishCourseId,
                            "英语", 1, 1));
                } else {
                    ToastHelper.showShort(this, R.string.ixrafen_no_privilege);
                }
                trackCourseClick("英语");
                break;
            case R.id.ll_math:
                if (mathCourseId != 0) {
                    startActivity(IxrafenConversationActivity.getIntent(this, mathCourseId,
                            "数学", 1, 1));
                } else {
                    ToastHelper.showShort(this, R.string.ixrafen_no_privilege);
                }
                trackCourseClick("数学");
                break;
            case R.id.ll_colligate:
                if (colligateCourseId != 0) {
                    startActivity(IxrafenConversationActivity.getIntent(this, colligateCourseId,
                            "综合", 1, 1));
                } else {
                    ToastHelper.showShort(this, R.string.ixrafen_no_privilege);
                }
                trackCourseClick("综合");
                break;
            case R.id.ll_specialty:
                if (specialtyCourseId != 0) {
                    startActivity(IxrafenConversationActivity.getIntent(this, specialtyCourseId,
                            "专业课", 1, 1));
                } else {
                    ToastHelper.showShort(this, R.string.ixrafen_no_privilege);
                }
                trackCourseClick("专业课");
                break;
            case R.id.ll_student:
                // The student entry passes 2 instead of 1 as the fourth argument and logs its own
                // events instead of calling trackCourseClick.
                if (studentCourseId != 0) {
                    startActivity(IxrafenConversationActivity.getIntent(this, studentCourseId,
                            "同学", 2, 1));
                } else {
                    ToastHelper.showShort(this, R.string.ixrafen_no_privilege);
                }
                StatsAgent.onEvent(this, "hackspace_student");
                EventTracker.getInstance().track(this, "点击“同学-交流空间”");
                break;
            case R.id.ll_best:
                // Opens the link in whichever app handles ACTION_VIEW; no privilege check applies
                // to this entry.
                Uri uri = Uri.parse("http://g.tutoring-portal.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            default:

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("辅导矩阵");
        setHomeAsUpEnabled(true);
        initView();
        // Course data is loaded only when logged in; otherwise every id stays 0 and each course
        // tap shows the no-privilege toast.
        if (MyApplication.getApp().isLogined()) {
            if (ixrafenCache == null) {
                ixrafenCache = new UserRepository();
            }
            if (ixrafenCache.findUserByPhone(AccountStore.getAccount()) == null) {
                requestData();
            } else {
                loadCachedData();
            }
        }
        // Counts visits per user under a fixed key, so a stored 3 becomes 4; a user id of -1 skips
        // the count.
        int userId = AccountStore.getUserId();
        if (userId != -1) {
            AccountStore.putInt(userId, "辅导矩阵",
                    AccountStore.getInt(userId, "辅导矩阵") + 1);
        }
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_ixrafen;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Retries only when an earlier fetch was disposed, as onStop does, and no record has been
        // saved yet, so a fetch cut off by leaving the screen is started again on return.
        if (ixrafenCache != null && disposable != null && disposable.isDisposed()
                && ixrafenCache.findUserByPhone(AccountStore.getAccount()) == null) {
            requestData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Sends the course name under the same key to both StatsAgent and EventTracker.
     */
    public final void trackCourseClick(String courseName) {
        HashMap<String, String> paramsEvent = new HashMap<>();
        HashMap<String, Object> paramsBaiDu = new HashMap<>();
        paramsEvent.put("课程名字", courseName);
        StatsAgent.onEvent(this, "ixrafen_course", paramsEvent);
        paramsBaiDu.put("课程名字", courseName);
        EventTracker.getInstance().track(this, "点击“辅导矩阵-课程名称”", paramsBaiDu);
    }
}
