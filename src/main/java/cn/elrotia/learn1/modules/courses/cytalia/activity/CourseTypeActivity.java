package cn.elrotia.learn1.modules.courses.cytalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.courses.adapter.CourseContainerAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;

import java.util.List;

/**
 * 一门课程下的几类子课程 (视频课、智能课……), 选一类进入
 */
public class CourseTypeActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_CONTAINER = "container";

    public Container course;
    public List<Container> children;
    public GridView gridView;

    public static void start(Context context, Container course) {
        Intent intent = new Intent(context, CourseTypeActivity.class);
        intent.putExtra(EXTRA_CONTAINER, course);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_course_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = getIntent().getParcelableExtra(EXTRA_CONTAINER);
        setTitle(course.getName());
        children = course.getChildren();
        gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new CourseContainerAdapter(this, children));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChild(children.get(position));
            }
        });
    }

    public final void openChild(Container child) {
        if (child.code.isKindOne() || child.code.isKindSeven()) {
            VideoListActivity.start(this, child);
        } else if (child.code.isBlankKindFour()) {
            CourseGuideActivity.start(this, child);
        } else {
            Course.openCourse(this, child);
        }
    }
}
