package cn.elrotia.learn1.modules.downloads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.download.courses.ui.DownloadListFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Course;

/** The downloads of one course: the finished ones (已下载 opens it so), or those still downloading. */
public class DownloadListActivity extends NavSlideQuiteBaseActivity {

    public static void start(Context context, Course course, boolean downloading) {
        Intent intent = new Intent(context, DownloadListActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("downloading", downloading);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_download_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
        Course course = getIntent().getParcelableExtra("course");
        setTitle(course.getName());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_container, DownloadListFragment.newInstance(course, null,
                            !getIntent().getBooleanExtra("downloading", false)))
                    .commit();
        }
    }
}
