/*
 * Hosts a LearnPlanFragment for one course container. start stores the Container under
 * EXTRA_COURSE_CONTAINER, and initData reads it back and looks up its root course to build the
 * title. addPlanFragment puts the container into the fragment's arguments under the same key. The
 * fragment is added only on first creation.
 */
package cn.elrotia.learn1.modules.courses.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.course.cache.CourseRepository;
import app.courses.plan.LearnPlanFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

public class StudyPlanActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_COURSE_CONTAINER = "extra_course_container";

    public static void start(Context context, Container container) {
        Intent intent = new Intent(context, StudyPlanActivity.class);
        intent.putExtra(EXTRA_COURSE_CONTAINER, container);
        context.startActivity(intent);
    }

    public Container container;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_study_plan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        if (savedInstanceState == null) {
            addPlanFragment();
        }
    }

    public final void initData() {
        // This runs before addPlanFragment so the container field is set before it is copied into
        // the fragment arguments.
        container = getIntent().getParcelableExtra(EXTRA_COURSE_CONTAINER);
        Container courseRoot = CourseRepository.getInstance().findCourseRoot(container);
        // The title is the root course's name followed by a fixed suffix, not the passed
        // container's own name.
        setTitle(courseRoot.getName() + "动态学习规划");
    }

    public final void addPlanFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LearnPlanFragment planFragment = new LearnPlanFragment();
        Bundle args = new Bundle();
        // The fragment reads its argument under the same key the intent uses.
        args.putParcelable(EXTRA_COURSE_CONTAINER, container);
        planFragment.setArguments(args);
        transaction.add(R.id.layout_container, planFragment);
        transaction.commit();
    }
}
