package cn.elrotia.learn1.modules.courses;

import static cn.elrotia.learn1.modules.courses.ScreenTests.click;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.ui.NoteAddFragment;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.common.MainActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseTypeActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.NoticeActiveActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.VideoListActivity;
import cn.elrotia.learn1.modules.player.VideoActivity;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 课程 tab → 考研 → 考研英语 → a stage of its guide: the lesson opens once a code is redeemed, and not before;
 * 考研数学, of two kinds, opens its kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Logs in (redeeming a code on ActivateSubjectActivity if asked), gets the course tree as the splash does, clicks a course of 考研 on the 课程 tab. */
    private Intent openCourse(String phone, boolean redeem, String course) throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestLogin.login(phone);
        if (redeem) {
            TestLogin.redeem("EN-" + phone, 1, "英语");
        }
        TestLogin.courseTree();

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> click(main.getWindow().getDecorView(), "考研"));
        waitUntil(() -> click(main.getWindow().getDecorView(), course));
        return next();
    }

    /** 考研英语's guide, opened from the 课程 tab. */
    private CourseGuideActivity openGuide(String phone, boolean redeem) throws Exception {
        return Robolectric.buildActivity(CourseGuideActivity.class, openCourse(phone, redeem, "考研英语")).setup().get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void openFirstStage(CourseGuideActivity guide) throws InterruptedException {
        RecyclerView stages = guide.findViewById(R.id.recycler_view);
        waitUntil(() -> stages.getAdapter().getItemCount() > 0);
        ScreenTests.row(stages, 0).performClick();
        // a flow that reopens itself without end would keep the looper busy: give it a bounded number of tasks
        for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("the flow keeps reopening", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void aRedeemedCourseOpensItsLessonOnceAndAgainAfterLeaving() throws Exception {
        CourseGuideActivity guide = openGuide("13800001101", true);
        openFirstStage(guide);
        Intent video = next();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertNull(next());

        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, video).setup();
        waitUntil(() -> player.get().playerView.getPlayer().isPlaying());
        waitUntil(() -> player.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoteAddFragment));
        player.pause().stop().destroy();

        openFirstStage(guide);
        assertEquals(VideoActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void beforeACodeIsRedeemedTheLessonIsRefused() throws Exception {
        CourseGuideActivity guide = openGuide("13800001102", false);
        openFirstStage(guide);
        Intent started = next();
        assertEquals(NoticeActiveActivity.class.getName(), started.getComponent().getClassName());
        NoticeActiveActivity notice = Robolectric.buildActivity(NoticeActiveActivity.class, started).setup().get();
        assertEquals("该课程尚未开通, 激活后即可学习", notice.noticeText.getText().toString());
    }

    @Test
    public void aCourseOfTwoKindsOpensItsKindsAndAKindItsScreen() throws Exception {
        Intent started = openCourse("13800001103", false, "考研数学");
        assertEquals(CourseTypeActivity.class.getName(), started.getComponent().getClassName());
        CourseTypeActivity kinds = Robolectric.buildActivity(CourseTypeActivity.class, started).setup().get();
        assertEquals(2, kinds.gridView.getAdapter().getCount());
        assertEquals("数学视频课", kinds.children.get(1).getName());
        kinds.gridView.performItemClick(null, 1, 1);
        assertEquals(VideoListActivity.class.getName(), next().getComponent().getClassName());
    }
}
