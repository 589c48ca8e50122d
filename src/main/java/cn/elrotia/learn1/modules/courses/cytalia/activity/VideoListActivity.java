package cn.elrotia.learn1.modules.courses.cytalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.course.tabs.CourseTabsFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

/**
 * 视频课程: "视频"与"资料"两个标签页
 */
public class VideoListActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_CONTAINER = "extra.container";

    public Container container;

    public static void start(Context context, Container container) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(EXTRA_CONTAINER, container);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = getIntent().getParcelableExtra(EXTRA_CONTAINER);
        setTitle(container.getName());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, CourseTabsFragment.newInstance(container))
                    .commit();
        }
    }
}
