package cn.elrotia.learn1.modules.courses.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.exercise.remote.ExerciseRepository;
import app.network.HttpErrorObserver;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.ClassInWebActivity;
import cn.elrotia.learn1.modules.courses.exercises.api.ExerciseService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 一个考试分组、一个科目下的试卷; 点试卷先查能否作答, 能则打开作答页
 */
public class ExercisesListActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_GROUP_ID = "extra_exam_group_id";
    public static final String EXTRA_SUBJECT_ID = "extra_subject_id";
    public static final String EXTRA_TITLE = "extra_exam_title";

    public RecyclerView recyclerView;
    public LoadMoreAdapter<ExerciseService.ExamItem> adapter;
    public int groupId;
    public Integer subjectId;

    public static void start(Context context, int groupId, Integer subjectId, String title) {
        Intent intent = new Intent(context, ExercisesListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_exercises_system;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        subjectId = (Integer) getIntent().getSerializableExtra(EXTRA_SUBJECT_ID);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoadMoreAdapter<ExerciseService.ExamItem>(R.layout.item_exam_group) {
            @Override
            public void bindItem(ViewHolder<ExerciseService.ExamItem> holder, int position) {
                holder.setText(R.id.name, holder.item.name);
                holder.setText(R.id.count, holder.item.score == null
                        ? holder.item.questionCount + "题"
                        : "得分 " + holder.item.score);
            }
        };
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openPaper(adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
        loadPapers();
    }

    public final void loadPapers() {
        ExerciseRepository.getInstance().listExercises(AccountStore.getUserId(), groupId, subjectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<ExerciseService.ExamItem>>() {
                    @Override
                    public void onNext(List<ExerciseService.ExamItem> papers) {
                        adapter.setItems(papers);
                    }
                });
    }

    public final void openPaper(final ExerciseService.ExamItem paper) {
        ExerciseRepository.getInstance().getExamPaper(AccountStore.getUserId(), paper.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<ExerciseService.ExamCheckResult>() {
                    @Override
                    public void onNext(ExerciseService.ExamCheckResult result) {
                        if (TextUtils.isEmpty(result.url)) {
                            ToastHelper.showShort(ExercisesListActivity.this, result.msg);
                        } else {
                            ClassInWebActivity.start(ExercisesListActivity.this, result.url, paper.name);
                        }
                    }
                });
    }
}
