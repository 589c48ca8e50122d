package cn.elrotia.learn1.modules.courses;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.category.ui.CategoryFragment;
import app.course.home.CourseHomeFragment;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.common.MainActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.VideoListActivity;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 课程 tab: a series course (id below -200) lists its courses, and each opens as any course does. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void theSeriesOnTheCourseTabListsItsCoursesAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app.getString(R.string.api_base_url));
        TestLogin.courseTree();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> category(main) != null && category(main).getView().findViewById(R.id.child) != null);
        row((RecyclerView) category(main).getView().findViewById(R.id.child), 0).performClick(); // 考研
        waitUntil(() -> courses(main) != null);
        RecyclerView courses = courses(main);
        assertEquals("考研专项课程", ((TextView) row(courses, 3).findViewById(R.id.name)).getText().toString());
        row(courses, 3).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), started.getComponent().getClassName());
        CourseListActivity series = Robolectric.buildActivity(CourseListActivity.class, started).setup().get();
        RecyclerView list = series.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("全国非统考专业课", ((TextView) row(list, 1).findViewById(R.id.text)).getText().toString());
        assertEquals("考研启动全项指导", ((TextView) row(list, 0).findViewById(R.id.text)).getText().toString());
        row(list, 0).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent course = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("全项指导视频", ((Container) course.getParcelableExtra(VideoListActivity.EXTRA_CONTAINER)).getName());
    }

    static CategoryFragment category(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment && fragment.getView() != null) {
                return (CategoryFragment) fragment;
            }
        }
        return null;
    }

    /** The course list of the 考研 page of the 课程 tab. */
    static RecyclerView courses(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CourseHomeFragment && page.getView() != null) {
                Category category = page.getArguments().getParcelable("category");
                if ("考研".equals(category.getName())) {
                    return page.getView().findViewById(R.id.course_list);
                }
            }
        }
        return null;
    }
}
