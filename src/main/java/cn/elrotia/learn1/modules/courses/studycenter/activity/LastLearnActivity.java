package cn.elrotia.learn1.modules.courses.studycenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.course.model.UserRecordManager;
import app.course.result.CourseRecordHolder;
import app.courses.adapter.StudyRecordAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 最近学习 (全部): 每门课程最近一次学习的位置, 点开回到该课程的导学页
 */
public class LastLearnActivity extends NavSlideQuiteBaseActivity {
    public final List<CourseRecordHolder> records = new ArrayList<>();
    public StudyRecordAdapter adapter;
    public ListView listView;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_last_learn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("最近学习");
        listView = findViewById(R.id.list);
        adapter = new StudyRecordAdapter(this, records, 1);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.empty_layout));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseGuideActivity.start(LastLearnActivity.this,
                        records.get(position).getUserRecord().getContainer());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Observable.fromCallable(new Callable<List<CourseRecordHolder>>() {
            @Override
            public List<CourseRecordHolder> call() {
                return new UserRecordManager().getRecordSummaries();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CourseRecordHolder>>() {
                    @Override
                    public void accept(List<CourseRecordHolder> list) {
                        records.clear();
                        records.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
