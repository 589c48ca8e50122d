/*
 * Shows the notices of one course for the signed-in user. onCreate sets up an empty-state view and
 * a recycler list. loadNotices then asks the course repository for notices by user id and by the
 * course id from the intent. A non-empty result fills the list; a null or empty one shows only the
 * empty view. Tapping a notice opens it in the shared web activity, and leaving always reports
 * RESULT_CANCELED.
 */
package cn.elrotia.learn1.modules.courses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Description :课程通知
 */
public class CourseNoticeActivity extends NavSlideQuiteBaseActivity {
    public TextView emptyView;
    public RecyclerView recyclerView;
    public LoadMoreAdapter<CourseService.CourseNotice> adapter;
    /**
     * Intent extra key for the course id. start writes it, and loadNotices reads it with 0 as the
     * default.
     */
    public static final String COURSE_ID = "course_id";

    public static void start(Context context, int courseId) {
        Intent intent = new Intent(context, CourseNoticeActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Every exit, including back, sets RESULT_CANCELED before finishing. A caller waiting for
        // a result therefore never gets RESULT_OK from this screen.
        setResult(RESULT_CANCELED);
        super.finish();
    }

    public final void loadNotices() {
        int cliendId = AccountStore.getUserId();
        // If the extra is missing, the course id is 0, and that value is still sent to the
        // repository.
        int courseId = getIntent().getIntExtra(COURSE_ID, 0);
        new CourseRepository().listCoursesByKey(cliendId, courseId)
                .subscribe(new HttpErrorObserver<List<CourseService.CourseNotice>>() {

                    @Override
                    public void onNext(List<CourseService.CourseNotice> stringListDataModel) {
                        // A null list and an empty list both take the empty-state branch, which
                        // hides the list and shows the empty view.
                        if (stringListDataModel != null && stringListDataModel.size() > 0) {

                            adapter.setItems(stringListDataModel);
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_course_notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公告");
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoadMoreAdapter<CourseService.CourseNotice>(R.layout.adapter_notice_binder) {
            @Override
            public void bindItem(ViewHolder<CourseService.CourseNotice> holder, int position) {
                CourseService.CourseNotice workInfo = getItem(position);
                holder.setText(androidx.room.R.id.title, workInfo.title);
                // The date is shown as a four-digit year, then a two-digit month and day, using
                // the device's default locale. A new formatter is created on every bind.
                holder.setText(R.id.time, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(workInfo.time));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CourseService.CourseNotice item = adapter.getItem(position);
                // Null items are skipped. Otherwise the notice and the value 7 go to
                // BaseWebActivity.getIntent as given.
                if (item != null) {
                    startActivity(BaseWebActivity.getIntent(CourseNoticeActivity.this, item, 7));
                }
            }
        });
        // Runs last because onNext writes to adapter, emptyView and recyclerView, which must
        // already be set.
        loadNotices();
    }
}
