package cn.elrotia.learn1.modules.courses.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.exercise.remote.ExerciseRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.exercises.api.ExerciseService;

import exercise.subject.ui.ExerciseSubjectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 全阶深度特训: 考试分组列表, 选分组后选科目, 进入该科目的试卷
 */
public class ExercisesSystemActivity extends NavSlideQuiteBaseActivity {

    public RecyclerView recyclerView;
    public LoadMoreAdapter<ExerciseService.ExamFeedback> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExercisesSystemActivity.class));
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_exercises_system;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("全阶深度特训");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoadMoreAdapter<ExerciseService.ExamFeedback>(R.layout.item_exam_group) {
            @Override
            public void bindItem(ViewHolder<ExerciseService.ExamFeedback> holder, int position) {
                holder.setText(R.id.name, holder.item.name);
                int count = holder.item.phpSubjectList == null ? 0 : holder.item.phpSubjectList.size();
                holder.setText(R.id.count, count + "个科目");
            }
        };
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ExerciseService.ExamFeedback group = adapter.getItem(position);
                ExerciseSubjectDialog.newInstance(group.phpSubjectList, group.id, group.name)
                        .show(getSupportFragmentManager(), "subject");
            }
        });
        recyclerView.setAdapter(adapter);
        loadGroups();
    }

    public final void loadGroups() {
        ExerciseRepository.getInstance().listExamGroups()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<ExerciseService.ExamFeedback>>() {
                    @Override
                    public void onNext(List<ExerciseService.ExamFeedback> groups) {
                        adapter.setItems(groups);
                    }
                });
    }
}
