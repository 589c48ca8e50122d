package cn.elrotia.learn1.modules.courses.eeo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import course.list.ui.CourseListFragment;

/**
 * 双师课程 (type 1) / 小班课 (type 2): 用户的 ClassIn 班级列表, 点班级进入直播课堂
 */
public class EEOCourseActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_TYPE = "type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, EEOCourseActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        setTitle(type == 2 ? "小班课" : "双师课程");
        if (savedInstanceState == null) {
            CourseListFragment fragment = CourseListFragment.newInstance();
            Bundle args = new Bundle();
            args.putInt(EXTRA_TYPE, type);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
