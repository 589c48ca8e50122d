package app.courses.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.UserInfoPrefs;
import app.core.access.AccountStore;
import app.courses.plan.api.StudyApi;
import app.courses.plan.api.StudyApiClient;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 动态学习规划: the week-by-week plan of a course, the modules to review and the key modules,
 * counting down to the exam day. The course node comes in the arguments (StudyPlanActivity) or
 * in the intent of MonitorActivity.
 */
public class LearnPlanFragment extends BaseFragment {
    public TextView countdownText;
    public LinearLayout weeksLayout;
    public TextView reviewText;
    public TextView pointText;
    private Disposable planDisposable;

    @Override
    public void onDestroyView() {
        if (planDisposable != null) {
            planDisposable.dispose();
            planDisposable = null;
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_plan, container, false);
        countdownText = view.findViewById(R.id.plan_countdown);
        weeksLayout = view.findViewById(R.id.plan_weeks);
        reviewText = view.findViewById(R.id.plan_review);
        pointText = view.findViewById(R.id.plan_points);
        loadPlan();
        return view;
    }

    public final void loadPlan() {
        Container course = getArguments() != null ? getArguments().getParcelable("extra_course_container")
                : getActivity().getIntent().getParcelableExtra("container");
        if (course == null) {
            return;
        }
        showProgress("获取学习规划...");
        StudyApiClient.getInstance()
                .getPlan(AccountStore.getUserId(), course.getCourseInfo().getCategoryId(),
                        course.getCourseInfo().getCourseId(), String.valueOf(UserInfoPrefs.getYear()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        planDisposable = d;
                    }
                })
                .subscribe(new HttpErrorObserver<StudyApi.PlanInfo>() {
                    @Override
                    public void onNext(StudyApi.PlanInfo plan) {
                        dismissProgress2();
                        showPlan(plan);
                    }

                    @Override
                    public void showError(int code, @NonNull ErrorResponse res) {
                        dismissProgress2();
                        super.showError(code, res);
                    }
                });
    }

    public final void showPlan(StudyApi.PlanInfo plan) {
        long days = TimeUnit.MILLISECONDS.toDays(plan.time - System.currentTimeMillis());
        countdownText.setText(getString(R.string.plan_countdown, Math.max(0, days)));
        weeksLayout.removeAllViews();
        if (plan.weeks != null) {
            for (StudyApi.PlanInfo.WeekPlan week : plan.weeks) {
                List<String> names = new ArrayList<>();
                for (StudyApi.PlanInfo.WeekPlan.WeekModule module : week.modules) {
                    names.add(module.name);
                }
                TextView weekText = (TextView) getLayoutInflater().inflate(R.layout.item_plan_week, weeksLayout, false);
                weekText.setText(week.week + "（" + week.startStopTime + "）\n" + TextUtils.join("、", names));
                weeksLayout.addView(weekText);
            }
        }
        List<String> review = new ArrayList<>();
        if (plan.reviewModules != null) {
            for (StudyApi.PlanInfo.ReviewModule module : plan.reviewModules) {
                review.add(module.name);
            }
        }
        reviewText.setText(TextUtils.join("、", review));
        List<String> points = new ArrayList<>();
        if (plan.pointModule != null) {
            for (StudyApi.PlanInfo.PointModule module : plan.pointModule) {
                points.add(module.name);
            }
        }
        pointText.setText(TextUtils.join("、", points));
    }
}
