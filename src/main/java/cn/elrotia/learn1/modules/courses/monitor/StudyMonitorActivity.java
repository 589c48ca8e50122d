/*
 * Shows a course's study monitoring: four arc gauges filled from one network request, and a list
 * of per-module summary rows built from a second request. onCreate looks up the views and builds
 * the row adapter before calling loadData, because both response observers write into those
 * fields. The module response is a flat parent/child list that loadData turns into dotted-number
 * rows up to three levels deep. After the rows are set, updateCollapsingHeight resizes the
 * collapsing header's minimum height from the row count. The course id comes from the launch
 * intent and the user id from AccountStore.
 */
package cn.elrotia.learn1.modules.courses.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.courses.plan.api.StudyApi;
import app.courses.plan.api.StudyApiClient;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.monitor.widget.ArcProgress;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyMonitorActivity extends NavSlideQuiteBaseActivity {
    /**
     * Intent extra key for the course id; loadData reads it back with 0 as the default when
     * absent.
     */
    public static final String COURSE_ID = "course_id";
    public ArcProgress moduleProgress;
    public ArcProgress studyRateProgress;
    public ArcProgress exerciseProgress;
    public ArcProgress scoreProgress;

    public CollapsingToolbarLayout collapsingToolbar;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout headerLayout;
    public LoadMoreAdapter<StudyApi.ItemInfo> summaryAdapter;
    /**
     * Rows appended by the module observer in loadData, then handed as a whole to summaryAdapter.
     */
    public List<StudyApi.ItemInfo> summaryItems = new ArrayList<>();

    /**
     * Launch helper; the id stored here is what loadData sends to both monitoring requests.
     */
    public static void start(Context context, int courseId) {
        Intent intent = new Intent(context, StudyMonitorActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_study_monitor;
    }

    /**
     * Any caller that started this screen for a result always receives RESULT_CANCELED, however
     * the screen is closed.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_CANCELED);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("学习监控");
        moduleProgress = findViewById(R.id.progress_module);
        studyRateProgress = findViewById(R.id.study_rate);
        exerciseProgress = findViewById(R.id.progress_exercise);
        scoreProgress = findViewById(R.id.progress_score);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        headerLayout = findViewById(R.id.headerLayout);
        RecyclerView recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binds one flattened module row built in loadData: number, study count, exercise state
        // and score rate.
        summaryAdapter = new LoadMoreAdapter<StudyApi.ItemInfo>(R.layout.item_study_monitor_summary) {
            @Override
            public void bindItem(ViewHolder<StudyApi.ItemInfo> holder, int position) {
                StudyApi.ItemInfo itemInfo = holder.getItem();
                holder.setText(R.id.tv_module_number, itemInfo.moduleNumber);
                int studyRate = itemInfo.studyTime;
                TextView tvRate = (TextView) holder.getView(R.id.study_rate);
                // A zero study count is drawn in the grey colour resource; any other value uses
                // the dark one.
                if (studyRate == 0) {
                    tvRate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bebec4));
                } else {
                    tvRate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_262626));
                }
                holder.setText(R.id.study_rate, String.valueOf(studyRate));
                TextView tvExercise = (TextView) holder.getView(R.id.tv_exercise);
                // Three exercise states. An empty or missing exercise list shows the no-exercise
                // text. Exercises with allTime 0 show the grey not-done text. Otherwise the
                // allTime count is shown.
                if (itemInfo.hasExercise) {
                    if (itemInfo.allTime == 0) {
                        tvExercise.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bebec4));
                        holder.setText(R.id.tv_exercise, "未做");
                    } else {
                        tvExercise.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_262626));
                        holder.setText(R.id.tv_exercise, String.valueOf(itemInfo.allTime));
                    }
                } else {
                    tvExercise.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_262626));
                    holder.setText(R.id.tv_exercise, "无习题");
                }
                // "--" is the placeholder loadData stores when the server rate is null, so it is
                // shown bare; any other rate gets a percent sign, e.g. "85" becomes "85%".
                if ("--".equals(itemInfo.rate)) {
                    holder.setText(R.id.tv_exercise_score, itemInfo.rate);
                } else {
                    holder.setText(R.id.tv_exercise_score, itemInfo.rate + "%");
                }
            }
        };
        recyclerView.setAdapter(summaryAdapter);
        loadData();
    }

    /**
     * Computes the header's minimum height so that the header plus every row fits the coordinator.
     * Worked case at density 2 with header 400, coordinator 800 and 5 rows: titleHeight 88 and
     * padding 24 give rawMinHeight 512. The list needs 400+24+88*6=952, an overflow of 152, so the
     * minimum becomes 360. With no overflow it stays 512. It is never set below one row height.
     */
    public final void updateCollapsingHeight(int summaryItemCount) {
        int coordinatorLayoutHeight = coordinatorLayout.getHeight();
        int headerHeight = headerLayout.getHeight();
        float scale = this.getResources().getDisplayMetrics().density;
        // Converts dp to pixels; adding 0.5f before the int cast rounds to the nearest pixel.
        int titleHeight = (int) (44 * scale + 0.5f);//单个item高度
        int paddingBottom = (int) (12 * scale + 0.5f);//底部区域高度
        //获取计算出来的最小高度
        int rawMinHeight = headerHeight + paddingBottom + titleHeight;
        // The extra row (count + 1) covers the title row above the items.
        int listViewHeight = headerHeight + paddingBottom + titleHeight * (summaryItemCount + 1);
        int offset = listViewHeight - coordinatorLayoutHeight;
        if (offset >= 0) {
            rawMinHeight -= offset;
            if (rawMinHeight < titleHeight) {
                rawMinHeight = titleHeight;
            }
        }
        collapsingToolbar.setMinimumHeight(rawMinHeight);
    }

    /**
     * Two independent requests. Each observer updates only its own views, so neither result
     * depends on the other.
     */
    public final void loadData() {
        int userId = AccountStore.getUserId();
        int courseId = getIntent().getIntExtra(COURSE_ID, 0);
        StudyApiClient client = StudyApiClient.getInstance();
        client.getMonitoringData(userId, courseId).subscribe(new HttpErrorObserver<StudyApi.MonitoringData>() {
            @Override
            public void onNext(StudyApi.MonitoringData monitoring) {
                // Module gauge: max is the total module count and progress is the studied count.
                moduleProgress.setMax(monitoring.totalModuleCount);
                moduleProgress.setProgress(monitoring.studyModuleCount);
                String studyRate = monitoring.studyNum;
                // A null studyNum skips the update and leaves the study-rate gauge at its prior
                // value.
                if (studyRate != null) {
                    studyRateProgress.setProgress(Float.parseFloat(studyRate));
                }
                exerciseProgress.setMax(monitoring.exercisesCount);
                exerciseProgress.setProgress(monitoring.completedExercisesCount);
                String exerciseScore = monitoring.avgScoreRate;
                if (exerciseScore != null) {
                    // avgScoreRate is treated as a fraction: it is scaled by 100 and truncated,
                    // e.g. "0.756" gives 75.
                    scoreProgress.setProgress((int) (Float.parseFloat(exerciseScore) * 100));
                }
            }
        });

        client.getModuleMonitoring(userId, courseId).subscribe(new HttpErrorObserver<List<StudyApi.ModuleMonitoring>>() {
            @Override
            public void onNext(List<StudyApi.ModuleMonitoring> list) {
                // Flattens the list depth-first. Each top-level module (parentId 0) is added in
                // list order, followed by each of its children, each child followed by its
                // grandchildren. Entries nested deeper are not added. Example: a top module with
                // index 2, a child with index 3 and a grandchild with index 1 give rows "2",
                // "2.3", "2.3.1".
                for (StudyApi.ModuleMonitoring m : list) {
                    if (m.parentId == 0) {
                        StudyApi.ItemInfo itemInfo = new StudyApi.ItemInfo();
                        itemInfo.allTime = m.allTime;
                        itemInfo.moduleNumber = String.valueOf(m.moduleIndex);
                        itemInfo.studyTime = m.studyTime;
                        String rate = m.rate;
                        // A null rate becomes the "--" placeholder that bindItem prints without a
                        // percent sign.
                        if (rate == null) {
                            itemInfo.rate = "--";
                        } else {
                            itemInfo.rate = rate;
                        }
                        List<?> exerciseList = m.exerciseList;
                        // hasExercise is true only for a non-null, non-empty exercise list.
                        itemInfo.hasExercise = exerciseList != null && exerciseList.size() != 0;
                        summaryItems.add(itemInfo);
                        // Rescans the whole list for children of this module, so children keep
                        // their order in the response.
                        for (StudyApi.ModuleMonitoring m1 : list) {
                            if (m1.parentId == m.moduleId) {
                                StudyApi.ItemInfo itemInfo1 = new StudyApi.ItemInfo();
                                itemInfo1.allTime = m1.allTime;
                                itemInfo1.moduleNumber = m.moduleIndex + "." + m1.moduleIndex;
                                itemInfo1.studyTime = m1.studyTime;
                                String rate1 = m1.rate;
                                if (rate1 == null) {
                                    itemInfo1.rate = "--";
                                } else {
                                    itemInfo1.rate = rate1;
                                }
                                List<?> exerciseList1 = m1.exerciseList;
                                itemInfo1.hasExercise = exerciseList1 != null && exerciseList1.size() != 0;
                                summaryItems.add(itemInfo1);
                                for (StudyApi.ModuleMonitoring  m2 : list) {
                                    if (m2.parentId == m1.moduleId) {
                                        StudyApi.ItemInfo itemInfo2 = new StudyApi.ItemInfo();
                                        itemInfo2.allTime = m2.allTime;
                                        // The grandchild number joins all three indexes with dots.
                                        itemInfo2.moduleNumber = m.moduleIndex + "." + m1.moduleIndex + "." + m2.moduleIndex;
                                        itemInfo2.studyTime = m2.studyTime;
                                        String rate2 = m2.rate;
                                        if (rate2 == null) {
                                            itemInfo2.rate = "--";
                                        } else {
                                            itemInfo2.rate = rate2;
                                        }
                                        List<?> exerciseList2 = m2.exerciseList;
                                        itemInfo2.hasExercise = exerciseList2 != null && exerciseList2.size() != 0;
                                        summaryItems.add(itemInfo2);
                                    }
                                }
                            }
                        }
                    }
                }
                // The row count passed on includes every nested row, not just top-level modules.
                summaryAdapter.setItems(summaryItems);
                updateCollapsingHeight(summaryItems.size());
            }
        });
    }
}
