package cn.elrotia.learn1.modules.courses.monitor;

import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.course.cache.CourseRepository;
import app.course.result.CourseStudyRecord;
import app.course.stage.StageTasksFragment;
import app.course.result.ScoreRecord;
import app.course.result.StudyEntriesBody;
import app.course.result.StudyTimeRecord;
import app.courses.plan.LearnPlanFragment;
import app.courses.plan.MonitorReportFragment;
import app.courses.plan.api.StudyApi;
import app.network.user.ApiRepository;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.modules.courses.CourseNoticeActivity;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user who redeemed a code for 考研英语 and studied two of its modules opens the course menu's
 * screens: the figures come from the seed report and the records the app uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseMenuScreensTest {

    CourseGuideActivity guide;

    @Before
    public void studyDone() throws Exception {
        int userId = TestLogin.login("13800001401");
        BackendServer.grantActivationCode("EN-14", "Subject", 0, 1, Arrays.asList("英语"),
                System.currentTimeMillis() + 86_400_000L);
        AtomicBoolean done = new AtomicBoolean();
        ApiRepository.getInstance().activateCourses(userId, "EN-14", "ActiveSubject", null).subscribe(answer -> done.set(true));
        waitUntil(done::get);
        TestLogin.courseTree();
        Container course = CourseRepository.getInstance().findContainer(1, 2); // 考研英语 智能学习

        // 词汇 (module 111): video 25 min, exercises 10 min, 85 points; 语法 (112): handout and exercises 5 min each, 55 points
        CourseStudyRecord study = new CourseStudyRecord();
        study.setUserRecord(new ArrayList<>(Arrays.asList(time(111, 2, 1500), time(111, 3, 600), time(112, 1, 300), time(112, 3, 300))));
        study.setUserScore(new ArrayList<>(Arrays.asList(score(111, 85, 17), score(112, 55, 11))));
        StudyEntriesBody body = new StudyEntriesBody();
        body.setEntries(study);
        AtomicBoolean uploaded = new AtomicBoolean();
        new app.course.remote.CourseRepository().submitAnswer(userId, 1, body).subscribe(answer -> uploaded.set(true));
        waitUntil(uploaded::get);

        guide = Robolectric.buildActivity(CourseGuideActivity.class,
                new Intent().putExtra(CourseGuideActivity.EXTRA_CONTAINER, course)).setup().get();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    static StudyTimeRecord time(int module, int content, long seconds) {
        StudyTimeRecord record = new StudyTimeRecord();
        record.setModuleId(module);
        record.setExerciseBaseId(content);
        record.setTotalTime(seconds);
        return record;
    }

    static ScoreRecord score(int module, int score, int right) {
        ScoreRecord record = new ScoreRecord();
        record.setModuleId(module);
        record.setScore(score);
        record.setRightNum(right);
        return record;
    }

    <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        shadowOf(guide).clickMenuItem(item);
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void theReportCountsTheModulesOfEachBucketAndABucketListsThem() throws Exception {
        StudyReportActivity report = openFromMenu(R.id.study_report, StudyReportActivity.class);
        waitUntil(() -> report.summaryInfo != null);
        assertEquals("1", report.qualityExcellentText.getText().toString());
        assertEquals("0", report.qualityQualifiedText.getText().toString());
        assertEquals("1", report.qualityUnqualifiedText.getText().toString());
        assertEquals("2", report.qualityNotMadeText.getText().toString());
        assertEquals("3", report.timeLessText.getText().toString());
        assertEquals("1", report.efficiencyExcellentText.getText().toString());
        assertEquals("1", report.usedDaysView.getText().toString());

        report.qualityExcellentLayout.performClick();
        StudyPadSummaryActivity summary = Robolectric.buildActivity(StudyPadSummaryActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        assertEquals("优良 1", ((TextView) summary.findViewById(R.id.stat_option1)).getText().toString());
        RecyclerView modules = summary.findViewById(R.id.recycle_view);
        waitUntil(() -> modules.getAdapter() != null);
        assertEquals(1, modules.getAdapter().getItemCount());
        View row = ScreenTests.row(modules, 0);
        assertEquals("词汇", ((TextView) row.findViewById(R.id.module_name)).getText().toString());
        assertEquals("85%", ((TextView) row.findViewById(R.id.right_accuracy)).getText().toString());
    }

    @Test
    public void theMonitorScreensShowRankEnergyAndEachModulesStudy() throws Exception {
        MonitorActivity control = openFromMenu(R.id.course_monitor, MonitorActivity.class);
        waitUntil(() -> control.pagerAdapter != null && control.pagerAdapter.getCount() == 4);
        MonitorReportFragment rank = (MonitorReportFragment) control.getSupportFragmentManager().findFragmentById(R.id.fl_report);
        waitUntil(() -> rank.energyText.getText().length() > 0);
        assertEquals("当前学习能量：28", rank.energyText.getText().toString());
        assertEquals("击败了系统内75%的同学", rank.rankText.getText().toString());
        assertEquals(4, control.preciseFragment.titles.size());

        // 学习详情: each stage's tasks, asked by the stage's number as the records are kept; a studied one opens its details
        ((ViewPager) control.findViewById(R.id.vp_pad)).setCurrentItem(3);
        waitUntil(() -> control.studyDetailFragment.viewPager != null && control.studyDetailFragment.viewPager.getAdapter() != null);
        FragmentPagerAdapter stages = (FragmentPagerAdapter) control.studyDetailFragment.viewPager.getAdapter();
        StageTasksFragment basics = (StageTasksFragment) stages.getItem(0);
        waitUntil(() -> basics.tasks.size() == 2 && ((StageTasksFragment) stages.getItem(1)).tasks.size() == 2);
        assertEquals("阅读", ((StageTasksFragment) stages.getItem(1)).tasks.get(0).getModuleName());
        ScreenTests.row(basics.rootView.findViewById(R.id.task_list), 0).performClick();
        Intent opened = shadowOf(control).getNextStartedActivity();
        assertEquals(ModuleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // left before the module's study has come: the late answer is dropped, and the app does not crash
        AtomicReference<Throwable> crash = new AtomicReference<>();
        RxJavaPlugins.setErrorHandler(crash::set);
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        synchronized (server.store) {
            Robolectric.buildActivity(ModuleDetailActivity.class, opened).setup().pause().stop().destroy();
        }
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
        assertNull(crash.get());

        StudyMonitorActivity monitor = openFromMenu(R.id.study_monitor, StudyMonitorActivity.class);
        waitUntil(() -> monitor.summaryItems.size() == 4 && monitor.moduleProgress.progress > 0); // both of its answers
        assertEquals(4, monitor.moduleProgress.max);
        assertEquals(2, monitor.moduleProgress.progress, 0);
        assertEquals(55, monitor.exerciseProgress.max);
        assertEquals(40, monitor.exerciseProgress.progress, 0);
        assertEquals(70, monitor.scoreProgress.progress, 0);
        StudyApi.ItemInfo first = monitor.summaryItems.get(0);
        assertEquals(2, first.studyTime);
        assertEquals(10, first.allTime, 0);
        assertEquals("85", first.rate);
        assertEquals("--", monitor.summaryItems.get(2).rate);
    }

    @Test
    public void thePlanGivesTheWeeksOfTheModulesNotDone() throws Exception {
        StudyPlanActivity plan = openFromMenu(R.id.study_plan, StudyPlanActivity.class);
        LearnPlanFragment fragment = (LearnPlanFragment) plan.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        waitUntil(() -> fragment.weeksLayout.getChildCount() > 0);
        assertEquals(1, fragment.weeksLayout.getChildCount());
        assertTrue(((TextView) fragment.weeksLayout.getChildAt(0)).getText().toString().endsWith("\n阅读、写作"));
        assertEquals("语法", fragment.reviewText.getText().toString());
        assertEquals("词汇、阅读", fragment.pointText.getText().toString());
    }

    @Test
    public void theCourseNoticesListAndOneOpens() throws Exception {
        CourseNoticeActivity notices = openFromMenu(R.id.course_notice, CourseNoticeActivity.class);
        waitUntil(() -> notices.adapter.getItemCount() > 0);
        assertEquals("寒假课程安排", notices.adapter.getItem(0).title);
        ScreenTests.row(notices.recyclerView, 0).performClick();
        BaseWebActivity notice = Robolectric.buildActivity(BaseWebActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        waitUntil(() -> notice.htmlContent != null);
        assertTrue(notice.htmlContent.contains("寒假课程于1月10日开始"));
    }
}
