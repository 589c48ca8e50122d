package cn.elrotia.learn1.modules.courses.cytalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.ViewHolder;
import app.course.flow.CourseEntryHandler;
import app.course.flow.StudyNavigator;
import app.course.model.UserRecordManager;
import app.courses.adapter.CourseNodeAdapter;
import app.download.courses.ui.DownloadManager;
import app.ui.dialog.DialogUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.CourseNoticeActivity;
import cn.elrotia.learn1.modules.courses.ExeListActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.monitor.MonitorActivity;
import cn.elrotia.learn1.modules.courses.monitor.StudyMonitorActivity;
import cn.elrotia.learn1.modules.courses.monitor.StudyPlanActivity;
import cn.elrotia.learn1.modules.courses.monitor.StudyReportActivity;
import cn.elrotia.learn1.modules.mentoring.MentoringActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 课程导学: 一门智能课程 (或其中一个阶段) 的各个阶段/模块; "超级智能学习"从学到的地方接着学,
 * 自由学习时点哪一项学哪一项. 学习流程打开的页面关闭后回到这里.
 */
public class CourseGuideActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {
    public static final String EXTRA_CONTAINER = "container";

    public Container container;
    public RecyclerView recyclerView;
    public CourseNodeAdapter adapter;

    public static void start(Context context, Container container) {
        Intent intent = new Intent(context, CourseGuideActivity.class);
        intent.putExtra(EXTRA_CONTAINER, container);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_course_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = getIntent().getParcelableExtra(EXTRA_CONTAINER);
        setTitle(container.getName());
        findViewById(R.id.smart_learn).setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseNodeAdapter(container, false);
        ViewHolder.OnItemClickListener openItem = new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openNode(adapter.getItem(position));
            }
        };
        adapter.setPrimaryListener(openItem);
        adapter.setSecondaryListener(openItem);
        adapter.setOnItemClickListener(openItem);
        adapter.setDetailListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CourseGuideActivity.this, DescActivity.class);
                intent.putExtra(DescActivity.EXTRA_CONTAINER, adapter.getItem(position));
                startActivity(intent);
            }
        });
        adapter.setActionListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 下载: 这一项 (阶段) 的习题包; 未激活的课同打开这一项时一样被拒
                if (!adapter.getItem(position).isAvailable()) {
                    openNode(adapter.getItem(position));
                    return;
                }
                // 移动网络上先问 (DialogUtils.checkActivation)，同播放页的下载
                Action download = () -> {
                    DownloadManager.getInstance().downloadExercises(adapter.getItem(position)).subscribe(task -> {
                    }, Throwable::printStackTrace);
                    ToastHelper.showShort(CourseGuideActivity.this, R.string.download_started);
                };
                DialogUtils.checkActivation(CourseGuideActivity.this, true, download, null, download);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNodes();
    }

    /** 子节点与学到的位置 (有学习记录的最后一项) 在后台读出 */
    public final void loadNodes() {
        final UserRecordManager records = new UserRecordManager();
        Observable.fromCallable(new Callable<List<Container>>() {
            @Override
            public List<Container> call() {
                return container.getChildren();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Container>>() {
                    @Override
                    public void accept(List<Container> nodes) {
                        int position = 0;
                        for (int i = 0; i < nodes.size(); i++) {
                            if (records.hasRecords(nodes.get(i))) {
                                position = i;
                            }
                        }
                        adapter.setPosition(position);
                        adapter.setItems(nodes);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.smart_learn) {
            openNode(container);
        }
    }

    /** 这门课的进度管控、学习报告、学习监控、动态学习规划、公告与答疑, 错题通练与错题收藏夹 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.course_guide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.course_monitor:
                startActivity(new Intent(this, MonitorActivity.class).putExtra("container", container));
                return true;
            case R.id.study_report:
                StudyReportActivity.start(this, container);
                return true;
            case R.id.study_monitor:
                StudyMonitorActivity.start(this, container.code.getCourseId());
                return true;
            case R.id.study_plan:
                StudyPlanActivity.start(this, container);
                return true;
            case R.id.course_notice:
                CourseNoticeActivity.start(this, container.code.getCourseId());
                return true;
            case R.id.course_mentoring:
                // 班级答疑: 只带课程 id (没有 CvcCourseChild), 答疑参与者里进入一对一交流
                startActivity(new Intent(this, MentoringActivity.class)
                        .putExtra(MentoringActivity.COURSE_ID, container.code.getCourseId()));
                return true;
            case R.id.wrong_exercises:
                ExeListActivity.start(this, container, ExeListActivity.PAGE_TYPE_WRONG);
                return true;
            case R.id.collected_exercises:
                ExeListActivity.start(this, container, ExeListActivity.PAGE_TYPE_FAVORITE);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** 高难/突破 (kind 6) 走阶段导航, 其余走课程学习流程 */
    public final void openNode(Container node) {
        if (node.code.isKindSix()) {
            StudyNavigator.getInstance(this).loadContainer(node);
        } else {
            CourseEntryHandler handler = CourseEntryHandler.getInstance(this);
            handler.setPendingNoticeFlag(true);
            handler.openContainerSync(node);
        }
    }
}
